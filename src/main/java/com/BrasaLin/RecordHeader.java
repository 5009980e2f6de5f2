/*
 * Reads and writes a fixed-layout record through a RandomAccessFile: a marker int of 1000, an int
 * key, a value count, a boolean flag, a UTF label, then the int values. The reading constructor
 * consumes the fields in the same order that write produces them. It reports success through valid
 * instead of throwing, and maxValue summarizes the loaded values.
 */
package com.BrasaLin;

import java.io.RandomAccessFile;

public class RecordHeader {
   public int capacity;
   /**
    * Stays at -9999 when the reading constructor returns before it reaches the key, for example on
    * a marker other than 1000.
    */
   public int key= -9999;
   public int[] values= new int[100];
   public boolean flag;
   public String label;
   public boolean loaded= false;
   /**
    * Ends true only when every field was read; a wrong marker, an out-of-range count or any read
    * exception leaves it false.
    */
   public boolean valid;

   public RecordHeader(final RandomAccessFile randomAccessFile) {
      final boolean halted = CurveFunctionFactory.halted;
      this.valid= true;
      try {
         // Cleared first so that each early return below leaves the record marked invalid.
         this.valid= false;
         int n = randomAccessFile.readInt();
         try {
            if (!halted) {
               // 1000 marks a record written by write()
               if (n != 1000) {
                  return;
               }
               this.key = randomAccessFile.readInt();
               n = randomAccessFile.readInt();
            }
         } catch (Exception ex) {
            throw ex;
         }
         try {
            if (!halted && n != this.values.length) {
               // each value occupies four bytes of the remaining record data
               if (n < 0 || (long) n * 4 > randomAccessFile.length() - randomAccessFile.getFilePointer()) {
                  return;
               }
               // Only a count other than the default 100 reallocates, so a 100-value record reuses
               // the initial array.
               this.values= new int[n];
            }
         }
         catch (Exception ex2) {
            throw ex2;
         }

         this.flag = randomAccessFile.readBoolean();
         this.label = randomAccessFile.readUTF();
         n = 0;

         while (true) {
            try {
               if (n >= this.values.length || halted) {
                  break;
               }
               this.values[n] = randomAccessFile.readInt();
               ++n;
               if (halted) {
                  break;
               }
               continue;
            }
            catch (Exception ex3) {
               throw ex3;
            }
         }
         this.valid = true;
      }
      catch (Exception throwable) {
         this.valid = false;
      }
   }

   public RecordHeader() {
      this.values = new int[100];
      this.loaded = false;
      this.valid = true;
   }

   /**
    * Unlike the reading constructor, this method lets failures reach the caller; writeUTF rejects
    * a label whose encoded form exceeds 65535 bytes.
    */
   public void write(final RandomAccessFile randomAccessFile) throws Exception {
      final boolean halted = CurveFunctionFactory.halted;
      try {
         randomAccessFile.writeInt(1000);
         int n = 1000;
         try {
            if (!halted) {
               randomAccessFile.writeInt(this.key);
               // The actual array length is written, so reading the record back allocates exactly
               // this many values.
               randomAccessFile.writeInt(this.values.length);
               randomAccessFile.writeBoolean(this.flag);
               randomAccessFile.writeUTF(this.label);
               n = 0;
            }
         } catch (Exception ex) {
            throw ex;
         }
         try {
            while (n < this.values.length) {
               randomAccessFile.writeInt(this.values[n]);
               ++n;
               if (halted) {
                  break;
               }
               continue;
            }
         } catch (Exception ex2) {
            throw ex2;
         }
      } catch (Exception ex3) {
         throw ex3;
      }
   }

   /**
    * Starting from 1 makes the result at least 1: values {0, 5, 3} give 5, while {-2, 0} or an
    * empty array give 1.
    */
   public int maxValue() {
      boolean halted= CurveFunctionFactory.halted;
      int i= 0;
      int n= 1;
      while (i < this.values.length) {
         n= Math.max(n, this.values[i]);
         ++i;
         if (halted) {
            break;
         }
      }
      return n;
   }
}
