/*
 * Builds a Swing menu whose items export project data and run maintenance tasks. The exports take
 * the trace, shot and receiver tables to a MongoDB server on port 27017, to text files, or to a
 * SQL database opened through DataSourceFactory; other items time queries or list collections on
 * that server. One listener, actionPerformed, serves every item and picks the task by comparing
 * the event source with the item fields set in the constructor. Long loops poll the static aborted
 * flag between rows or documents. Each method records its own exceptions with ExceptionMonitor
 * instead of throwing, and prints timings to standard output.
 */
package com.BrasaLin;

import com.SoldeBex.Data.DataType;
import com.SoldeBex.Data.Table_Abstract;
import com.SoldeBex.Data.Table_Memory;
import com.SoldeBex.Data.TraceTable.Huge.ITraceTable;
import com.SoldeBex.Ensemble.Ensemble;
import com.SoldeBex.Ensemble.EnsembleTrace;
import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Shared.SharedApplicationData;
import com.SoldeBex.Tools.Tools_Strings;
import com.mongodb.BasicDBObject;
import com.mongodb.BulkWriteOperation;
import com.mongodb.DB;
import com.mongodb.DBCollection;
import com.mongodb.DBCursor;
import com.mongodb.MongoClient;
import com.mongodb.client.MongoCollection;
import com.mongodb.client.MongoDatabase;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.nio.ByteBuffer;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import org.bson.Document;

public class DatabaseExportMenu implements ActionListener {
    protected JMenuItem fullExportItem;
    protected JMenuItem listCollectionsItem;
    protected JMenuItem loadItem;
    protected JMenuItem viewTracesItem;
    protected JMenuItem textExportItem;
    protected JMenuItem sqlExportItem;
    protected JMenuItem indexItem;
    protected JMenuItem bulkExportItem;
    protected JMenuItem textExportItemAlt;
    /**
     * Built while the instance fields are initialised, using a label from the static strings
     * table; class initialisation fills that table before any constructor runs, so the lookup is
     * always ready.
     */
    protected JMenu menu = new JMenu(strings[29]);

    /**
     * Shared cancellation flag read by every loop below. Nothing in this class sets it to true or
     * resets it to false, so once it is set, every later export in this class stops at its first
     * check.
     */
    public static boolean aborted = false;

    /**
     * Items are created in the order they appear, with separators between groups, and the menu is
     * attached to rootMenu last. If createMenuItem fails it returns null, that field stays null,
     * and actionPerformed can never match it.
     */
    public DatabaseExportMenu(JMenuBar rootMenu) {
        try{
            this.fullExportItem = createMenuItem(menu,strings[25]);
            this.listCollectionsItem= createMenuItem(menu, strings[24]);
            this.bulkExportItem = createMenuItem(menu, strings[31]);

            this.indexItem= createMenuItem(menu, strings[27]);
            this.menu.addSeparator();

            this.viewTracesItem=createMenuItem(menu,strings[33]);
            this.menu.addSeparator();

            this.loadItem= createMenuItem(menu, strings[30]);
            this.menu.addSeparator();

            this.sqlExportItem= createMenuItem(menu, strings[28]);
            this.textExportItem= createMenuItem(menu, strings[26]);
            this.textExportItemAlt= createMenuItem(menu, strings[32]);

            rootMenu.add(this.menu);
        }catch (Exception e){
            ExceptionMonitor.add(e);
        }
    }

    /**
     * Registers this object as the item's listener, so every item created here reaches
     * actionPerformed. On any exception it records the error and returns null instead of an item.
     */
    protected JMenuItem createMenuItem(JMenu parent,String text){
        try {
            JMenuItem button = new JMenuItem(text);
            parent.add(button);
            button.addActionListener(this);
            return button;
        }catch (Exception e){
            ExceptionMonitor.add(e);
            return null;
        }
    }

    /**
     * Drops the named database and then hands every database name still on the server to a
     * DatabaseNameHandler. Callers use it to clear the target before they write, so each export
     * starts from an empty database.
     */
    protected void dropDatabase(MongoClient client, String dbName){
        try {
            // The monitor is built with this menu but the reference is not kept; whatever it does
            // comes from its constructor.
            new ExportProgressMonitor(this);

            MongoDatabase db = client.getDatabase(dbName);
            db.drop();

            // forEach walks the server's name list after the drop, so the dropped database is
            // normally absent from what the handler receives.
            client.listDatabaseNames().forEach(new DatabaseNameHandler(this));
        } catch (Exception e) {
            ExceptionMonitor.add(e);
        }
    }

    /**
     * Turns each row into one document and sends the whole table in a single insertMany. The id
     * value comes from the column whose name is the table name plus the suffix in strings[37].
     * Every column, including that key column, is then added as a string under its own column
     * name. All documents stay in memory until the end.
     */
    protected void insertTable(MongoDatabase db, Table_Abstract table){
        try {
            long startTime = System.currentTimeMillis();

            MongoCollection<Document> collection = db.getCollection(table.name());

            List<Document> batch = new ArrayList<>();

            // The key column index is looked up once, outside the row loop, and reused for every
            // row.
            int keyColumn =table.column_indexOfColumn(table.name()+strings[37]);
            for(int i=0; i<table.row_count() && !aborted;i++){
                    int key = table.getInt(i,keyColumn);

                    Document document = new Document(strings[38], key);
                    try {
                        // This inner loop also checks aborted, so the last document may be only
                        // partly filled. That is harmless, because the final insert is skipped
                        // when aborted is set.
                        for (int c = 0; c < table.column_count() && !aborted; c++) {
                            String str=table.getString(i, c);
                            document = document.append(table.column_name(c),str);
                        }
                        batch.add(document);
                    }catch (Exception e){
                        throw e;
                    }
            }

            // The size check skips the call for an empty table. The aborted check means a
            // cancelled export writes nothing for this table.
            if(!aborted && batch.size() > 0) {
                collection.insertMany(batch);
            }

            long elapsed = System.currentTimeMillis() - startTime;
            System.out.println(strings[39] + elapsed);

        } catch (Exception e) {
            ExceptionMonitor.add(e);
        }
    }
    /**
     * Writes one document per trace-table row into collection strings[12]. Each document takes the
     * long row index p as its id plus four int columns. Documents are flushed in chunks, and then
     * two indexes are built. Unlike insertTable, a cancelled run keeps what it has already read:
     * earlier chunks are already stored, and the remainder is still inserted after the loop.
     */
    protected void insertTraceTable(MongoDatabase db, ITraceTable traceTable){
        try {
            long startTime = System.currentTimeMillis();

            MongoCollection<Document> collection = db.getCollection(strings[12]);

            // This timer is reset after every flush, so each strings[41] line times one chunk,
            // while startTime covers the whole export.
            long traceTableStartTime = System.currentTimeMillis();

            int shotCol=traceTable.column_indexOfColumn(strings[14]);
            int receiverCol=traceTable.column_indexOfColumn(strings[2]);
            int soCol=traceTable.column_indexOfColumn(strings[13]);
            int roCol=traceTable.column_indexOfColumn(strings[10]);

            List<Document> batch = new ArrayList<>();
            for(long p = 0; p< traceTable.rowCount() && !aborted; p++){

                    Document doc=new Document(strings[38], p)
                        .append("",traceTable.getInt(p, shotCol))
                        .append("",traceTable.getInt(p, receiverCol))
                        .append("",traceTable.getInt(p, soCol))
                        .append("",traceTable.getInt(p, roCol));

                batch.add(doc);

                    // The test runs after the add, so a flush happens when the batch reaches 50001
                    // documents. With 120000 rows the inserts are 50001, 50001 and then 19998
                    // after the loop.
                    if(batch.size() > 50000) {
                        collection.insertMany(batch);
                        batch.clear();

                        long end = System.currentTimeMillis() - traceTableStartTime;
                        System.out.println(strings[41] + end);
                        traceTableStartTime = System.currentTimeMillis();
                    }
                }

            // This runs even when the loop ended on aborted, so the rows read before cancellation
            // are stored too.
            if(batch.size() > 0) {
                collection.insertMany(batch);
                batch.clear();

                long end = System.currentTimeMillis() - traceTableStartTime;
                System.out.println(strings[41] + end);
            }

            long elapsed = System.currentTimeMillis() - startTime;
            System.out.println(strings[40] + elapsed);

            // The indexes are built after all inserts, so the inserts themselves never update an
            // index.
            createIndex(collection,"");
            createIndex(collection,"");

        } catch (Exception e) {
            ExceptionMonitor.add(e);
        }
    }

    /**
     * Builds an ascending single-field index (value 1) on field and prints how long it took. A
     * failure is recorded rather than thrown, so the caller goes on to its next step.
     */
    protected void createIndex(MongoCollection<Document> collection, String field ){
        try {
            long start=System.currentTimeMillis();

            Document index = new Document(field, 1);

            collection.createIndex(index);

            long end=System.currentTimeMillis()-start;
            System.out.println(strings[0] +end);
        }catch (Exception e){
            ExceptionMonitor.add(e);
        }
    }

    /**
     * Times equality lookups on collection strings[12] in the database named after the project,
     * using the legacy DB API and its own client. Each pass queries the values 1000, 1300, …,
     * 3700, which is ten lookups. Each line printed shows the elapsed milliseconds and how many
     * documents matched.
     */
    protected void queryBenchmark(){
        try {
            AppContext context = AppContext.getInstance();

            MongoClient client = new MongoClient(strings[20], 27017);
            DB database = client.getDB(context.projectName());
            DBCollection collection=database.getCollection(strings[12]);

            // First pass, labelled with strings[36].
            for(int i=1000; i< 4000 && !aborted; i+=300) {
                long startTime = System.currentTimeMillis();

                DBCursor cursor = collection.find(new BasicDBObject("", i));

                int resultCount = 0;
                // The cursor is drained only to count the matches, so the elapsed time includes
                // fetching every matching document, not just running the query. On abort, the
                // partial count is still printed.
                while(cursor.hasNext() && !aborted){
                    cursor.next();

                    resultCount++;
                }

                long elapsed = System.currentTimeMillis() - startTime;
                System.out.println(strings[36] + elapsed + strings[34] + resultCount);
            }

            // The second pass repeats the same ten lookups under the label strings[35], so the two
            // runs appear side by side in the output.
            for(int i=1000; i< 4000 && !aborted; i+=300) {
                long startTime = System.currentTimeMillis();

                DBCursor cursor = collection.find(new BasicDBObject("", i));

                int resultCount = 0;
                while(cursor.hasNext() && !aborted){
                    cursor.next();

                    resultCount++;
                }

                long elapsed = System.currentTimeMillis() - startTime;
                System.out.println(strings[35] + elapsed + strings[34] + resultCount);
            }

        }catch (Exception e){
            ExceptionMonitor.add(e);
        }
    }

    /**
     * Copies trace headers and sample data into collection strings[46] of database strings[47],
     * which is dropped first. Traces are loaded into one reused Ensemble in windows of 10000 rows,
     * and each window is written as one unordered bulk operation. For example, with 25000 rows,
     * windows start at 0, 10000 and 20000. The inner loop is bounded by ens.traceCount(), not by
     * batchSize, so only traces actually loaded are written.
     */
    protected void exportTracesBulk(){
        try {
            long start0 = System.currentTimeMillis();

            AppContext context = AppContext.getInstance();
            Ensemble ens = new Ensemble();
            long rowCount = context.getProject().traceTable().rowCount();
            long rowBegin = 0;
            int batchSize = 10000;

            //-> Tracetable Export

            MongoClient client = new MongoClient(strings[20], 27017);
            String dbName = strings[47];
            dropDatabase(client,dbName);
            DB db= client.getDB(dbName);
            DBCollection collection = db.getCollection(strings[46]);

            // The float array and byte buffer are reused across traces and reallocated only when
            // the sample count changes, so traces of one length allocate once.
            float[] dataArray = new float[3];
            ByteBuffer buffer = null;
            while ((rowBegin < rowCount) && !aborted) {
                // The previous window's traces are cleared and a garbage collection is requested
                // before loading the next window, so two windows of samples are not held in memory
                // at once.
                ens.clearTraces(false);
                System.gc();
                System.gc();
                context.loadTraces(ens, rowBegin, batchSize, true);

                // Both header indexes are looked up again from the ensemble's dictionary after
                // every load.
                int traceNrCol = ens.dictionary().getEntryIndex(strings[48], strings[14]);
                int offsetCol = ens.dictionary().getEntryIndex(strings[44], strings[2]);

                int i = 0;
                BulkWriteOperation bulk = collection.initializeUnorderedBulkOperation();
                while (!aborted && (i < ens.traceCount())) {
                    EnsembleTrace trace = ens.trace(i);

                    // The id is rowBegin + i, so it matches the row's position in the whole trace
                    // table, not just its place in the window.
                    BasicDBObject document = new BasicDBObject(strings[38], rowBegin + i);

                    try {
                        document.append(strings[14], trace.header().getInt(traceNrCol))
                                .append(strings[2], trace.header().getInt(offsetCol));
                        if (trace.data().length() != dataArray.length) {
                            dataArray = new float[trace.data().length()];
                            buffer = ByteBuffer.allocate(4 * dataArray.length);
                        }

                        trace.data().copyToArray(dataArray);
                        // Absolute puts write sample b at byte offset b*4 in the buffer's default
                        // big-endian order without moving its position, so the buffer needs no
                        // rewind between traces. If aborted interrupts this loop, the rest of the
                        // bytes still hold the previous trace.
                        for (int b = 0; ((b < dataArray.length) && !aborted); b++) {
                            buffer.putFloat(b * 4, dataArray[b]);
                        }
                    }catch (Exception e){
                        throw e;
                    }

                    // The clone is needed because the buffer is overwritten for the next trace.
                    // Without it, every document in the window would share one array and carry the
                    // last trace's bytes when the bulk is executed.
                    document.append(strings[45], buffer.array().clone());
                    bulk.insert(document);
                    i++;
                }

                // The bulk is executed once per window, including the window in which aborted was
                // seen, so documents built before cancellation are written.
                bulk.execute();

                System.out.println(strings[42] + rowBegin);
                rowBegin += batchSize;
            }

            long executionTime=System.currentTimeMillis()-start0;
            System.out.println(strings[43]+ executionTime);

            long start2 = System.currentTimeMillis();

            System.out.println(strings[49]+ (System.currentTimeMillis()-start2));

        }catch (Exception e){
            ExceptionMonitor.add(e);
        }
    }
    /**
     * Writes the shot table, the receiver table and the trace table, in that order, into one
     * freshly dropped database. The database name is the project name passed through
     * Tools_Strings.removeCrap. Each insert method catches its own failures, so a failing table
     * does not stop the next one.
     */
    protected void exportAllToMongo(){
        try {
            AppContext context = AppContext.getInstance();
            MongoClient client = new MongoClient(strings[20], 27017);
            String dbName = Tools_Strings.removeCrap(context.projectName(), false);

            // Drop database
            dropDatabase(client,dbName);

            //-> Table Export
            MongoDatabase db = client.getDatabase(dbName);

            // Shotpoints
            Table_Abstract table=context.shotTable();
            System.out.println(strings[50]+ dbName);
            insertTable(db, table);

            // Receivers
            table=context.receiverTable();
            insertTable(db, table);

            // Tracetable
            insertTraceTable(db,context.getProject().traceTable());

        }catch (Exception e){
            ExceptionMonitor.add(e);
        }
    }

    /**
     * Prints a blank line for each database on the server, then one line per collection giving the
     * database name, collection name and document count, formatted with strings[21]. The count is
     * narrowed to int.
     */
    protected void listDatabaseCollections(){
        try {
            MongoClient client = new MongoClient(strings[20], 27017);

            List<String> dbs = client.getDatabaseNames();
            OUTER:
            for (String dbName : dbs) {
                System.out.println(" ");

                DB db = client.getDB(dbName);
                Set<String> collections = db.getCollectionNames();
                for (String colName : collections) {

                    DBCollection col = db.getCollection(colName);

                    int count = (int) col.count();

                    String msg= String.format(strings[21],dbName,colName,count);

                    System.out.println(msg);

                    // The labelled break leaves both loops right after printing the current
                    // collection's line.
                    if(aborted)break OUTER;
                }

                // This second check covers a database with no collections, where the inner check
                // never runs.
                if(aborted)break;
            }
        }catch (Exception e){
            ExceptionMonitor.add(e);
        }

    }

    /**
     * Creates a SegyVolumeExporter and passes it to AppContext.submit; any failure while building
     * or submitting it is recorded.
     */
    protected void runTraceLoader(){
        try {
            SegyVolumeExporter loader = new SegyVolumeExporter();

            // Add to app context
            AppContext.getInstance().submit(loader);
        }catch (Exception e){
            ExceptionMonitor.add(e);
        }
    }

    /**
     * Writes a header line, strings[23], and then one line per trace-table row to the file
     * strings[22] + strings[15]. Each line is formatted with strings[19] from the row index and
     * four int columns.
     */
    protected void exportTextFile(){
        try {
            long start=System.currentTimeMillis();
            long gcTimer=0;

            // Open output file
            String fileName= strings[22] +strings[15];
            BufferedWriter out = new BufferedWriter(new FileWriter(fileName));

            Runtime runtime = Runtime.getRuntime();

            // Create table columns
            out.write(strings[23]);
            out.newLine();

            // Get tracetable reference and existing column indexes
            ITraceTable traceTable=AppContext.getInstance().getProject().traceTable();
            int shotCol=traceTable.column_indexOfColumn(strings[14]);
            int receiverCol=traceTable.column_indexOfColumn(strings[2]);
            int soCol=traceTable.column_indexOfColumn(strings[13]);
            int roCol=traceTable.column_indexOfColumn(strings[10]);

            String formatString=strings[19];

            for(int i=0; i<traceTable.rowCount() && !aborted; i++){

                // Create and write line
                String line = String.format(formatString
                        ,i
                        ,traceTable.getInt(i, shotCol)
                        ,traceTable.getInt(i, receiverCol)
                        ,traceTable.getInt(i, soCol)
                        ,traceTable.getInt(i, roCol)
                );
                try {
                    out.write(line);
                }catch (Exception e){
                    throw e;
                }
                // Check for cancellation
                if(aborted)break;

                // Progress report
                if(i%50000==0){
                    // Used heap is measured in decimal megabytes and truncated, so 1,523,400,000
                    // bytes prints as 1523.
                    long usedMB=(runtime.totalMemory() - runtime.freeMemory()) / 1000000;
                    // Adding 0.0 forces floating-point division, so the percentage keeps its
                    // fraction instead of dropping it.
                    double percent=100*(i+0.0)/traceTable.rowCount();
                    long executionTime=System.currentTimeMillis()-start;
                    System.out.println(strings[11]+ (executionTime) +strings[4]+percent+strings[17]+ usedMB);
                }

                // EOL
                out.newLine();
            }

            long end=System.currentTimeMillis()-start;
            System.out.println(strings[18]+end);

            out.close();

        }catch (Exception e){
            ExceptionMonitor.add(e);
        }
    }
 /**
  * Runs the same row loop as exportTextFile with the same line format strings[19], but writes to
  * strings[1] + strings[15] under the header strings[16]. A change to the row format in one method
  * has to be repeated in the other to keep the two files alike.
  */
 protected void exportTextFileAlt(){
        try {
            long start=System.currentTimeMillis();
            long gcTimer=0;

            // Open output file
            String fileName= strings[1] +strings[15];
            BufferedWriter out = new BufferedWriter(new FileWriter(fileName));

            Runtime runtime = Runtime.getRuntime();

            // Create table columns
            out.write(strings[16]);
            out.newLine();

            // Get tracetable reference and existing column indexes
            ITraceTable traceTable=AppContext.getInstance().getProject().traceTable();
            int shotCol=traceTable.column_indexOfColumn(strings[14]);
            int receiverCol=traceTable.column_indexOfColumn(strings[2]);
            int soCol=traceTable.column_indexOfColumn(strings[13]);
            int roCol=traceTable.column_indexOfColumn(strings[10]);

            String formatString=strings[19];

            for(int i=0; i<traceTable.rowCount() && !aborted; i++){

                // Create and write line
                String line = String.format(formatString
                        ,i
                        ,traceTable.getInt(i, shotCol)
                        ,traceTable.getInt(i, receiverCol)
                        ,traceTable.getInt(i, soCol)
                        ,traceTable.getInt(i, roCol)
                );
                try {
                    out.write(line);
                }catch (Exception e){
                    throw e;
                }
                // Check for cancellation
                if(aborted)break;

                // Progress report
                if(i%50000==0){
                    long usedMB=(runtime.totalMemory() - runtime.freeMemory()) / 1000000;
                    double percent=100*(i+0.0)/traceTable.rowCount();
                    long executionTime=System.currentTimeMillis()-start;
                    System.out.println(strings[11]+ (executionTime) +strings[4]+percent+strings[17]+ usedMB);
                }

                // EOL
                out.newLine();
            }

            long end=System.currentTimeMillis()-start;
            System.out.println(strings[18]+end);

            out.close();

        }catch (Exception e){
            ExceptionMonitor.add(e);
        }
    }

    /**
     * Creates table strings[12] through DataSourceFactory from a schema of five int columns and
     * one float column, adds two indexes, and then inserts every trace-table row with the prepared
     * statement strings[9]. The six parameters are bound in schema order, so the placeholders in
     * that text must follow it. Rows are sent in batches; after each batch the work is committed,
     * the connection closed, and the same file reopened.
     */
    protected void exportTracesSql(){
        try {

            long start=System.currentTimeMillis();
            long gcTimer=0;

            // Open output file
            AppContext context=AppContext.getInstance();
            String fileName= strings[1] +strings[7];
            DatabaseAccess db = DataSourceFactory.openDatabase(false,fileName);

            ITraceTable traceTable=context.getProject().traceTable();
            Table_Memory exportTable=new Table_Memory();
            exportTable.setName(strings[12]);

            exportTable.column_append(strings[3],DataType.Int);
            exportTable.column_append(strings[14],DataType.Int);
            exportTable.column_append(strings[8],DataType.Int);
            exportTable.column_append(strings[13],DataType.Int);
            exportTable.column_append(strings[10],DataType.Int);
            exportTable.column_append(strings[5],DataType.Float);

            // Create table columns
            db.saveTable(exportTable);

            String shotIndexFieldName=strings[14];
            // Both indexes exist before any insert, so every inserted row also updates them.
            db.createIndex(strings[12],shotIndexFieldName);
            db.createIndex(strings[12],strings[8]);

            // With auto-commit off, rows become permanent only at the explicit commits below.
            db.getConnection().setAutoCommit(false);

            String preparedStatementText=strings[9];
            PreparedStatement ps = db.getConnection().prepareStatement(preparedStatementText);

            // Get existing column indexes of the tracetable
            int shotCol=traceTable.column_indexOfColumn(strings[14]);
            int receiverCol=traceTable.column_indexOfColumn(strings[2]);
            int soCol=traceTable.column_indexOfColumn(strings[13]);
            int roCol=traceTable.column_indexOfColumn(strings[10]);
            int ampCol=traceTable.column_indexOfColumn(strings[6]);

            int batchSize=50000;
            int currentBatch=0;
            boolean createNextDatabase=false;

            for(int i=0; (i<traceTable.rowCount()) && !aborted; i++){

                // A flush closes the connection, so the next row starts by reopening the same file
                // and preparing the statement again.
                if(createNextDatabase){
                    currentBatch=0;
                    createNextDatabase=false;
                    db = DataSourceFactory.openDatabase(false,fileName);
                    db.getConnection().setAutoCommit(false);
                    ps = db.getConnection().prepareStatement(preparedStatementText);
                }

                try {
                    ps.setInt(1, i);
                    ps.setInt(2, traceTable.getInt(i, shotCol));
                    ps.setInt(3, traceTable.getInt(i, receiverCol));
                    ps.setInt(4, traceTable.getInt(i, soCol));
                    ps.setInt(5, traceTable.getInt(i, roCol));
                    ps.setFloat(6, traceTable.getFloat(i, ampCol));

                    ps.addBatch();
                    currentBatch++;

                    if (aborted) break;

                    // The divisor is 50001, so the test is true at rows 0, 50001, 100002 and so
                    // on. The first batch therefore holds one row, and each later batch holds
                    // 50001.
                    if (i % (batchSize + 1) == 0) {
                        // Flush the batch and continue on a new connection

                        double percent = 100 * (i + 0.0) / traceTable.rowCount();
                        // Execute the update.
                        ps.executeBatch();
                        // The statement is closed and createNextDatabase set here, so the next
                        // iteration reopens the connection before binding.
                        ps.close();
                        createNextDatabase = true;

                        long executionTime = System.currentTimeMillis() - start;
                        System.out.println(strings[11] + (executionTime) + strings[4] + percent);
                        currentBatch = 0;

                        // The commit comes before the close, so each finished batch is stored
                        // before its connection goes away.
                        db.getConnection().commit();
                        db.getConnection().close();
                        System.gc();
                    }
                }catch (Exception e){
                    throw e;
                }
            }

            // Rows left after the last flush are sent and committed here. This includes the row
            // added just before an abort break. When the final row was itself a flush point,
            // currentBatch is 0 and the already-closed connection is not touched.
            if(currentBatch>0){
                ps.executeBatch();
                db.getConnection().commit();

                db.getConnection().close();

            }
        }catch (Exception e){
            ExceptionMonitor.add(e);
        }
    }

    /**
     * Matches the event source against each item field by identity and runs one task; an unmatched
     * source does nothing. textExportItemAlt runs exportTextFile, textExportItem runs
     * exportTextFileAlt, indexItem runs queryBenchmark, loadItem opens a TraceTableViewer, and
     * viewTracesItem runs runTraceLoader. Each task runs to the end before this handler returns.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            AppContext context = AppContext.getInstance();
            SharedApplicationData.singleton().getComponentManager();

            if (e.getSource() == textExportItemAlt) {
                this.exportTextFile();
            } else if (e.getSource() == textExportItem) {
                this.exportTextFileAlt();
            } else if (e.getSource() == sqlExportItem) {
                exportTracesSql();
            }else if(e.getSource() == indexItem) {
                this.queryBenchmark();
            }else if(e.getSource() == bulkExportItem) {
                this.exportTracesBulk();
            }else if(e.getSource() == this.loadItem){
                new TraceTableViewer(context.getProject().traceTable());
            }else if(e.getSource()==viewTracesItem){
                this.runTraceLoader();
            }else if(e.getSource()==this.listCollectionsItem){
                this.listDatabaseCollections();
            }else if(e.getSource()==fullExportItem){
                this.exportAllToMongo();
            }
        } catch (Exception ex) {
            ExceptionMonitor.add(ex);
        }
    }

    /**
     * Holds 51 entries, filled once by the static initializer below; the code above uses indexes 0
     * to 50.
     */
    private static final String[] strings;
    static {
        // Decode the XOR-encoded string table
        String[] decoded = new String[51];
        // counter counts the filled slots, and the loop stops when it reaches the array length, so
        // exactly 51 entries are stored.
        int counter = 0;
        for (String encoded = ""; ; encoded = "") {
            final char[] chars = encoded.toCharArray();
            for (int pos = 0, length = chars.length; pos < length; pos++) {
                final char value = chars[pos];
                // Each character is combined with one of five constants, chosen by its position
                // modulo 5, so the constants repeat every five characters.
                switch (pos % 5) {
                    case 0:
                        chars[pos] = (char) (72 ^ value);
                        break;
                    case 1:
                        chars[pos] = (char) (37 ^ value);
                        break;
                    case 2:
                        chars[pos] = (char) (83 ^ value);
                        break;
                    case 3:
                        chars[pos] = (char) (53 ^ value);
                        break;
                    default:
                        chars[pos] = (char) (84 ^ value);
                        break;
                }
            }
            // Interning makes equal strings share one pooled instance.
            decoded[counter++] = new String(chars).intern();
            if (counter == decoded.length) {
                break;
            }
        }
        strings = decoded;
    }
}
