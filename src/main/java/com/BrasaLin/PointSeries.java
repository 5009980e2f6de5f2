package com.BrasaLin;

import com.SoldeBex.Data.ByteBuffer_Shared;
import com.SoldeBex.Data.DataType;
import com.SoldeBex.Data.Table_Abstract;
import com.SoldeBex.Data.Table_Memory;
import com.SoldeBex.Shared.ExceptionMonitor;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

public class PointSeries {
    /**
     * Initializes a new instance of the PointSeries class.
     *
     * @param outer the container ShotBinGrid
     * @param originX the X-coordinate of the origin
     * @param originY the Y-coordinate of the origin
     */
    public PointSeries(ShotBinGrid outer, double originX, double originY) {
        this.owner = outer;
        this.table = new Table_Memory();
        this.rowCount = 0;

        try {
            this.table = new Table_Memory();
            this.originX = originX;
            this.originY = originY;

            this.keyColumn =
                    this.table.column_append(PointSeries.strings[1], DataType.Int);

            this.valueColumn =
                    this.table.column_append(PointSeries.strings[5], DataType.Int);

            this.sizeColumn =
                    this.table.column_append(PointSeries.strings[4], DataType.Float);

            this.weightColumn =
                    this.table.column_append(PointSeries.strings[2], DataType.Float);
        } catch (Exception e) {
            ExceptionMonitor.add(e);
        }
    }

    /**
     * Initializes a new instance of the PointSeries class.
     *
     * @param outer the container ShotBinGrid
     * @param reader the open file reader
     */
    public PointSeries(ShotBinGrid outer, RandomAccessFile reader) throws Exception {
        this.owner = outer;
        this.table = new Table_Memory();
        this.rowCount = 0;

        try {
            int id = reader.readInt();
            if (id != 876332) {
                throw new Exception(PointSeries.strings[0]);
            }
            int version = reader.readInt();
            this.keyColumn = this.table.column_append(PointSeries.strings[1], DataType.Int);
            this.valueColumn = this.table.column_append(PointSeries.strings[5], DataType.Int);
            this.sizeColumn = this.table.column_append(PointSeries.strings[4], DataType.Float);
            this.weightColumn = this.table.column_append(PointSeries.strings[2], DataType.Float);
            if (version == 1000) {
                this.originX = reader.readDouble();
                this.originY = reader.readDouble();
                this.rowCount = readRowCount(reader);
                int i = 0;
                int row;
                while (i < this.rowCount) {
                    row = this.table.row_increment();
                    this.table.putInt(row, this.keyColumn, reader.readInt());
                    this.table.putInt(row, this.valueColumn, reader.readInt());
                    this.table.putFloat(row, this.sizeColumn, reader.readFloat());
                    this.table.putFloat(row, this.weightColumn, reader.readFloat());
                    ++i;
                }
                loadFromTable();
                return;
            }
            int size;
            if (version == 1001) {
                this.table = null;
                this.originX = reader.readDouble();
                this.originY = reader.readDouble();
                this.rowCount = readRowCount(reader);
                this.keys = new int[this.rowCount];
                this.values = new int[this.rowCount];
                this.weights = new float[this.rowCount];
                this.sizes = new float[this.rowCount];
                size = 16 * this.rowCount;
                ByteBuffer bytes = ByteBuffer_Shared.buffer(0, size);
                reader.read(bytes.array(), 0, size);
                int i = 0;
                while (i < this.rowCount) {
                    this.keys[i] = bytes.getInt();
                    this.values[i] = bytes.getInt();
                    this.weights[i] = bytes.getFloat();
                    this.sizes[i] = bytes.getFloat();
                    ++i;
                }
                return;
            }
            throw new Exception(PointSeries.strings[3]);
        } catch (Exception e) {
            ExceptionMonitor.add(e);
            throw e;
        }
    }

    /**
     * Reads the row count and checks it against the data left in the file.
     *
     * @param reader the open file reader
     * @return the number of rows
     */
    private static int readRowCount(RandomAccessFile reader) throws Exception {
        int count = reader.readInt();
        long remaining = reader.length() - reader.getFilePointer();
        if (count < 0 || count > remaining / 16) {
            throw new Exception("Row count exceeds the data in the file.");
        }
        return count;
    }

    /**
     * Extract the data from the content table.
     */
    public void loadFromTable() {
        try {
            if (this.table == null) {
                return;
            }

            this.rowCount = this.table.row_count();
            if (this.rowCount < 0) {
                return;
            }

            this.keys = new int[this.rowCount];
            this.values = new int[this.rowCount];
            this.weights = new float[this.rowCount];
            this.sizes = new float[this.rowCount];
            int i = 0;

            while (i < this.rowCount) {
                this.keys[i] = this.table.getInt(i, this.keyColumn);
                this.values[i] = this.table.getInt(i, this.valueColumn);
                this.weights[i] = this.table.getFloat(i, this.sizeColumn);
                this.sizes[i] = this.table.getFloat(i, this.weightColumn);
                ++i;
            }

            this.table = null;
        } catch (Exception e) {
            ExceptionMonitor.add(e);
        }
    }

    /**
     * Saves the data in the binary format.
     *
     * @param writer The open file writer.
     */
    public void save(RandomAccessFile writer) {
        try {
            if (this.rowCount < 1) {
                return;
            }

            int version = 1001;
            writer.writeInt(876332);
            writer.writeInt(version);
            if (version == 1001) {
                writer.writeDouble(this.originX);
                writer.writeDouble(this.originY);
                int size = 16 * this.rowCount;
                ByteBuffer bytes = ByteBuffer_Shared.buffer(0, size);
                writer.writeInt(this.rowCount);
                int i = 0;

                while (i < this.rowCount) {
                    bytes.putInt(this.keys[i]);
                    bytes.putInt(this.values[i]);
                    bytes.putFloat(this.weights[i]);
                    bytes.putFloat(this.sizes[i]);
                    ++i;
                }

                writer.write(bytes.array(), 0, size);
            }
        } catch (Exception e) {
            ExceptionMonitor.add(e);
        }
    }

    /// The X-coordinate of the origin.
    public double originX;

    /// The Y-coordinate of the origin.
    public double originY;

    public int screenX;

    public int screenY;

    /// The primary data table.
    protected Table_Abstract table;

    /// The column in [table] to read and write [keys].
    protected int keyColumn;

    /// The column in [table] to read and write [values].
    protected int valueColumn;

    /// The column in [table] to read and write [weights].
    protected int sizeColumn;

    /// The column in [table] to read and write [sizes].
    protected int weightColumn;

    /// The number of rows in the table.
    public int rowCount;

    /// The keys.
    public int[] keys;

    /// The values.
    public int[] values;

    /// The weights.
    public float[] weights;

    /// The sizes.
    public float[] sizes;

    /// The container ShotBinGrid.
    final ShotBinGrid owner;

    private static final String[] strings;

    // Encoded column names and messages, decoded once with a rotating XOR key.
    static {
        String[] encoded = { "", "", "", "", "", "" };
        int[] key = { 89, 20, 103, 103, 123 };
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int k = 0; k < chars.length; k++) {
                chars[k] = (char) (chars[k] ^ key[k % 5]);
            }
            strings[n] = new String(chars).intern();
        }
    }
}
