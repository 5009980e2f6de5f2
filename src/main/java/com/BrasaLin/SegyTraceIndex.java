/*
 * Indexes a trace store made of three files that share a base path: a header file read through
 * Segy, an index file of records, and a data file of four-byte ints. The constructor checks the
 * files, reads the index records and maps them by two integer keys, and sets loaded only when
 * every step succeeds. loadTraces finds the record for an inline and crossline and has Segy fill
 * the ensemble with a run of consecutive traces. It then copies one int per trace from the data
 * file into a new header entry. Errors are recorded with ExceptionMonitor rather than thrown.
 */
package com.BrasaLin;

import com.SoldeBex.Data.ByteBuffer_Shared;
import com.SoldeBex.Data.DataType;
import com.SoldeBex.Ensemble.Ensemble;
import com.SoldeBex.Map.HashMap_Integers;
import com.SoldeBex.Seismic.Segy.Segy;
import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Tools.Tools_FileSystem;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class SegyTraceIndex {
   protected String basePath;
   protected String headerFilePath;
   protected String indexFilePath;
   protected String dataFilePath;
   protected boolean loaded;
   protected Segy segy;
   /**
    * Reusable list of trace numbers handed to populateEnsemble, grown when a record needs more
    * room.
    */
   protected long[] offsets;
   /**
    * Records keyed by their sampleCount and traceCount, which callers query as inline and
    * crossline.
    */
   protected HashMap_Integers<FileHeader> index;
   protected ArrayList<FileHeader> records;

   public boolean isLoaded() {
      return this.loaded;
   }

   public SegyTraceIndex(String basePath) {
      // Only the false value takes the normal path below.
      boolean flowFlag = BuildConfig.flowFlag;
      this.basePath = "";
      this.headerFilePath = "";
      this.indexFilePath = "";
      this.dataFilePath = "";
      this.loaded = false;
      this.segy = new Segy();
      this.offsets = new long[200];
      this.index = new HashMap_Integers();
      this.records = new ArrayList();

      try {
         this.basePath = basePath;
         // The three files differ from the base path only by a stored suffix.
         this.headerFilePath = this.basePath + "" + strings[5];
         this.indexFilePath = this.basePath + "" + strings[3];
         this.dataFilePath = this.basePath + "" + strings[4];
         // Each check returns early with loaded still false. The order is header file, index file,
         // data file, then Segy's check of the header file.
         boolean exists = Tools_FileSystem.exists_file(this.headerFilePath);
         if (!flowFlag) {
            if (!exists) {
               return;
            }

            exists = Tools_FileSystem.exists_file(this.indexFilePath);
         }

         if (!flowFlag) {
            if (!exists) {
               return;
            }

            exists = Tools_FileSystem.exists_file(this.dataFilePath);
         }

         if (!flowFlag) {
            if (!exists) {
               return;
            }

            this.segy.setFileName(this.headerFilePath);
            exists = this.segy.isFileOK();
         }

         if (!exists) {
            return;
         }

         // readInt reads four big-endian bytes. The file is rejected unless this first int is
         // 1000.
         RandomAccessFile file = new RandomAccessFile(this.indexFilePath, strings[2]);
         int typ = file.readInt();
         if (flowFlag) {
            return;
         }

         if (typ != 1000) {
            file.close();
            return;
         }

         // A record count follows, then that many records stored back to back.
         int num = file.readInt();

         for(int i = 0; i < num; ++i) {
            this.records.add(new FileHeader(file));
         }

         file.close();

         for (FileHeader rec : this.records) {
            // The key order sampleCount, traceCount matches the inline, crossline order used by
            // get and containsKey.
            this.index.put(rec, rec.sampleCount, rec.traceCount);
         }

         // Any exception above skips this line, so loaded stays false.
         this.loaded = true;
      } catch (Exception e) {
         ExceptionMonitor.add(e);
      }

   }

   public void loadTraces(Ensemble ensemble, int inline, int crossline) {
      boolean flowFlag = BuildConfig.flowFlag;

      try {
         Object target = this;
         if (!flowFlag) {
            // An unknown position returns without touching the ensemble.
            if (!this.hasTrace(inline, crossline)) {
               return;
            }

            target = this.index.get(inline, crossline);
         }

         FileHeader rec = (FileHeader)target;
         int start;
         // Growing to format plus 100 leaves headroom, so later records of similar size reuse the
         // array.
         if (this.offsets.length < rec.format) {
            start = 0;
            if (!flowFlag) {
               this.offsets = new long[rec.format + 100];
               start = 0;
            }
         } else {
            start = 0;
         }

         while(!flowFlag) {
            if (start < rec.format) {
               // Trace numbers run on from version; for example, version 500 and format 3 give
               // 500, 501 and 502.
               this.offsets[start] = (long)(start + rec.version);
               ++start;
               if (flowFlag) {
                  break;
               }

               if (!flowFlag) {
                  continue;
               }
            }

            this.segy.populateEnsemble(ensemble, this.offsets, rec.format, false, true);
            break;
         }

         // Room for one four-byte int per trace.
         ByteBuffer bb = ByteBuffer_Shared.buffer(0, 1000 + 4 * rec.format);
         RandomAccessFile file = new RandomAccessFile(this.dataFilePath, strings[2]);
         // The data file holds one int per trace number, so version 500 starts reading at byte
         // 2000.
         file.seek((long)(4 * rec.version));
         file.read(bb.array(), 0, 4 * rec.format);
         file.close();
         // start is reused to hold the header slot of the new Int entry.
         start = ensemble.dictionary().addEntry(strings[1], strings[0], DataType.Int);
         int i = 0;

         // Trace i takes the int at byte 4*i, in the same order as the trace numbers passed to
         // populateEnsemble.
         while(i < ensemble.traceCount()) {
            int value = bb.getInt(4 * i);
            ensemble.trace(i).header().putInt(start, value);
            ++i;
            if (flowFlag) {
               break;
            }

            if (flowFlag) {
               break;
            }
         }
      } catch (Exception e) {
         ExceptionMonitor.add(e);
      }

   }

   public boolean hasTrace(int inline, int crossline) {
      try {
         return this.index.containsKey(inline, crossline);
      } catch (Exception e) {
         // A failed lookup is recorded and reported as absent.
         ExceptionMonitor.add(e);
         return false;
      }
   }
   /**
    * Path suffixes, file mode and dictionary entry text used above, filled by the static block
    * below.
    */
   private static final String[] strings;
   // Decodes the stored strings with a rotating XOR key.
   static {
      String[] ss = new String[6];

      for(int slot = 0; slot < ss.length; ++slot) {
         char[] chars = "".toCharArray();

         for(int index = 0; index < chars.length; ++index) {
            int key;
            switch(index % 5) {
            case 0:
               key = 88;
               break;
            case 1:
               key = 37;
               break;
            case 2:
               key = 16;
               break;
            case 3:
               key = 67;
               break;
            default:
               key = 72;
            }

            chars[index] = (char)(chars[index] ^ key);
         }

         ss[slot] = (new String(chars)).intern();
      }

      strings = ss;
   }
}
