package com.SoldeBex.Data;

import java.nio.ByteBuffer;

/**
 * Reusable byte buffers, one a slot (0 and 1), so that large reads and writes don't allocate a new buffer each time.
 */
public class ByteBuffer_Shared {

     protected static ByteBuffer[] s_buffers = new ByteBuffer[2];

     /** The slot's buffer, at least minBytes long, cleared and at position 0. */
     public static synchronized ByteBuffer buffer(int slot, int minBytes) {
          if (s_buffers[slot] == null || s_buffers[slot].capacity() < minBytes) {
               s_buffers[slot] = ByteBuffer.allocate(minBytes);
          }
          s_buffers[slot].clear();
          return s_buffers[slot];
     }
}
