/*
 * Reads and writes a binary header through RandomAccessFile as a magic int, a version int of 1000,
 * width, height and count ints, then a long timestamp. The reading constructor checks the magic
 * and version and throws on a mismatch, and save writes the fields in the same order. Both report
 * failures to ExceptionMonitor before rethrowing. The shared LibraryFlags.bypass flag changes
 * which fields are read or written.
 */
package com.BrasaLin;

import com.SoldeBex.Shared.ExceptionMonitor;

import java.io.RandomAccessFile;

public class FileHeader2 {
    protected int magic;
    private static final String[] encodedStrings;
    public int width;
    public int height;

    // Decodes the XOR-obfuscated message strings.
    static {
        final String[] value = new String[2];
        final String[] encoded = { "", "" };
        for (int index = 0; index < encoded.length; ++index) {
            char[] array = encoded[index].toCharArray();
            for (int n = 0; n < array.length; ++n) {
                int key;
                switch (n % 5) {
                    case 0:
                        key = 83;
                        break;
                    case 1:
                        key = 70;
                        break;
                    case 2:
                        key = 53;
                        break;
                    case 3:
                        key = 28;
                        break;
                    default:
                        key = 50;
                        break;
                }
                array[n] = (char) (array[n] ^ key);
            }
            value[index] = new String(array).intern();
        }
        encodedStrings = value;
    }
    public int count = 0;
    public long timestamp = -9999L;

    /**
     * Reads from the file's current position, so the caller must place it at the start of the
     * header; a short file makes a read throw.
     */
    public FileHeader2( RandomAccessFile file ) throws Exception {
        final boolean bypass = LibraryFlags.bypass;
        this.magic = 9101444;
        try {
            int type = file.readInt();
            if (!bypass) {
                if (type != this.magic) {
                    throw new Exception(FileHeader2.encodedStrings[0]);
                }
                type = file.readInt();
            }
            // On the normal path, type now holds the version int read after the magic, and it must
            // equal 1000.
            if (bypass || type != 1000) {
                throw new Exception(FileHeader2.encodedStrings[1]);
            }
            this.width = file.readInt();
            this.height = file.readInt();
            this.count = file.readInt();
            this.timestamp = file.readLong();
        }
        catch (Exception e) {
            // The exception is logged and then rethrown, so a failed read yields no object.
            ExceptionMonitor.add(e);
            throw e;
        }
        // When LibraryOptions.toggleOnLoad is set, each successful load flips the shared bypass
        // flag, which changes how the next load or save behaves.
        if (LibraryOptions.toggleOnLoad) {
            LibraryFlags.bypass = !bypass;
        }
    }

    public FileHeader2( int width, int height ) {
        this.magic = 9101444;
        this.width = width;
        this.height = height;
    }

    public void save( RandomAccessFile file ) throws Exception {
        try {
            file.writeInt(this.magic);
            final int n = 1000;
            file.writeInt(n);
            // With bypass set, width, height and count are skipped, so only the magic, the version
            // and the timestamp are written.
            if (!LibraryFlags.bypass) {
                if (n != 1000) {
                    return;
                }
                file.writeInt(this.width);
                file.writeInt(this.height);
                file.writeInt(this.count);
            }
            file.writeLong(this.timestamp);
        }
        catch (Exception e) {
            ExceptionMonitor.add(e);
            throw e;
        }
    }
}
