/*
 * Builds a menu tree of plain and check-box items, with view, tools and data submenus nested
 * inside the top menu, and handles every item's action in one listener. The listener tells items
 * apart by comparing the event source with the item fields. Labels, titles and parameter keys come
 * from a static string table that is filled once when the class loads. Depending on the item, an
 * action saves a setting to the shared parameter tree, opens a dialog, asks the component manager
 * to show a panel by class name, submits a task to the application context, or starts a
 * native-backed tool after a library check. Every method catches its own exceptions and passes
 * them to ExceptionMonitor rather than throwing them.
 */
package com.BrasaLin;

import com.SoldeBex.Data.Table_Abstract;
import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Shared.SharedApplicationData;
import com.SoldeBex.Tools.Tools_Chooser;
import com.SoldeBex.Tools.Tools_FileSystem;
import com.SoldeBex.Windows.Shared.IComponentManager;
import com.BrasaLin.Echos.EchosBridge;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Calendar;
import java.util.Iterator;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

/**
 * Builds the main menu and handles the actions of its items.
 *
 */
public class MainMenu implements ActionListener {

    /**
     * Lookup table indexed by fixed positions in the code below; because it is filled in the
     * static initializer, it is ready before any instance field initializer reads it for a menu
     * label.
     */
    private static final String[] strings;

    static {
        // encoded texts, 94 in total
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", ""
        };
        // The loop runs to decoded.length, so the encoded array must hold at least 94 entries; a
        // shorter array throws during class initialization and the class cannot be used at all.
        String[] decoded = new String[94];
        for (int index = 0; index < decoded.length; index++) {
            // Entries are decoded one by one, so entry i of the table always matches entry i of
            // the encoded array.
            decoded[index] = decode(encoded[index]);
        }
        // Assigned only after every entry is decoded, so no code sees a partly filled table.
        strings = decoded;
    }

    /**
     * Decodes a text with the cyclic five-value XOR key.
     */
    private static String decode(String text) {
        // toCharArray returns a new array, so the argument string is left unchanged while its
        // characters are rewritten.
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            // The key cycles through five values by position; for example, index 7 gives 7 % 5 = 2
            // and uses key 121, and index 10 starts the cycle again with 120. Because XOR undoes
            // itself, running decode twice on a string returns the original string.
            switch (index % 5) {
                case 0:
                    key = 120;
                    break;
                case 1:
                    key = 113;
                    break;
                case 2:
                    key = 121;
                    break;
                case 3:
                    key = 66;
                    break;
                default:
                    key = 7;
                    break;
            }
            // Every key is below 128, so only the low seven bits of each character can change and
            // the cast back to char loses nothing.
            chars[index] = (char) (chars[index] ^ key);
        }
        // intern returns the canonical pooled instance, so equal decoded strings share one object.
        return new String(chars).intern();
    }

    // menus
    protected JMenu fileMenu = new JMenu(strings[71]);
    protected JMenuItem newItem;
    protected JMenuItem backupItem;
    protected JMenuItem configItem;
    protected JMenuItem exportItem;
    protected JMenuItem saveItem;
    protected JMenuItem closeItem;
    protected JMenuItem viewItem;
    protected JMenuItem reloadItem;
    protected JMenuItem settingsItem;
    protected JMenuItem listItem;
    protected JMenuItem previewItem;
    protected JMenuItem resultsItem;
    protected JMenuItem reportItem;
    /**
     * Its label index 34 is also used below as the name of the project subdirectory that receives
     * the binary table files.
     */
    protected JMenu toolsMenu = new JMenu(strings[34]);
    protected JMenuItem exportSubItem;
    protected JMenuItem cleanItem;
    protected JMenuItem rebuildItem;
    protected JMenuItem verifyItem;
    protected JMenuItem repairItem;
    /**
     * Built in the field initializer but never added to the bar or to another menu in the
     * constructor.
     */
    protected JMenu helpMenu = new JMenu(strings[61]);
    /**
     * Added to fileMenu as a nested submenu rather than to the menu bar.
     */
    protected JMenu viewMenu = new JMenu(strings[74]);
    protected JMenuItem zoomItem;
    protected JMenuItem fitItem;
    protected JMenuItem unitsItem;
    protected JMenuItem gridItem;
    protected JMenuItem mapItem;
    protected JMenuItem statusItem;
    protected JMenuItem chartItem;
    protected JMenuItem mergeItem;
    protected JMenuItem logItem;
    protected JMenuItem summaryItem;
    protected JMenuItem helpItem;
    /**
     * Also nested inside fileMenu, and it holds the import, sort and dump items.
     */
    protected JMenu dataMenu = new JMenu(strings[78]);
    protected JMenuItem importItem;
    protected JMenuItem sortItem;
    protected JMenuItem filterItem;
    protected JMenuItem statsItem;
    protected JMenuItem aboutItem;
    protected JMenuItem exitItem;
    protected JMenuItem dumpItem;
    protected JMenuItem splitItem;
    /**
     * Its checked state mirrors the boolean parameter stored under key strings[38]. The
     * constructor reads the parameter into the item, and each toggle writes it back.
     */
    protected JCheckBoxMenuItem autoSaveItem;
    protected JMenuItem componentsItem;

    /**
     * The constructor.
     *
     * @param menu: JMenuBar object.
     */
    public MainMenu(JMenuBar menu) 
    {
        // The context singleton is fetched first and the result is discarded, so the context
        // exists before any item is built or any parameter is read.
        try {
            AppContext.getInstance();

            // add the menu bar
            menu.add(fileMenu);
            // Items appear in the order of these calls, and each returned item is kept in a field
            // so actionPerformed can recognise it by identity.
            newItem = addMenuItem(fileMenu, strings[63]);
            backupItem = addMenuItem(fileMenu, strings[87]);
            fileMenu.addSeparator();
            // Comes before the parameter read below, so a failed read leaves the box created but
            // unchecked.
            autoSaveItem = addCheckBoxItem(fileMenu, strings[60]);
            configItem = addMenuItem(fileMenu, strings[88]);

            // If the key is missing, the stored default false applies, so the box starts unchecked
            // on first use.
            boolean autoSave = SharedApplicationData.singleton().getParameterTree()
                    .bool_get(strings[38], false);
            // setState changes the selection without firing an action event, so loading the value
            // does not trigger a save in actionPerformed.
            autoSaveItem.setState(autoSave);
            fileMenu.addSeparator();
            settingsItem = addMenuItem(fileMenu, strings[53]);
            exportItem = addMenuItem(fileMenu, strings[48]);
            saveItem = addMenuItem(fileMenu, strings[66]);
            closeItem = addMenuItem(fileMenu, strings[40]);
            reloadItem = addMenuItem(fileMenu, strings[19]);
            // reopenItem is declared further down the class, which does not matter because it is
            // assigned here in the constructor.
            reopenItem = addMenuItem(fileMenu, strings[20]);
            fileMenu.addSeparator();
            logItem = addMenuItem(fileMenu, strings[89]);
            fileMenu.addSeparator();
            splitItem = addMenuItem(fileMenu, strings[72]);
            fileMenu.addSeparator();
            viewItem = addMenuItem(fileMenu, strings[80]);
            listItem = addMenuItem(fileMenu, strings[75]);
            previewItem = addMenuItem(fileMenu, strings[82]);
            resultsItem = addMenuItem(fileMenu, strings[90]);
            reportItem = addMenuItem(fileMenu, strings[70]);
            fileMenu.addSeparator();
            summaryItem = addMenuItem(fileMenu, strings[69]);
            fileMenu.addSeparator();
            chartItem = addMenuItem(fileMenu, strings[65]);
            mergeItem = addMenuItem(fileMenu, strings[64]);
            fileMenu.addSeparator();
            filterItem = addMenuItem(fileMenu, strings[73]);
            fileMenu.addSeparator();

            statsItem = addMenuItem(fileMenu, strings[59]);
            fileMenu.addSeparator();
            // The next four items go into the viewMenu submenu, while statusItem and mapItem below
            // go back into fileMenu itself.
            fileMenu.add(viewMenu);
            zoomItem = addMenuItem(viewMenu, strings[77]);
            fitItem = addMenuItem(viewMenu, strings[85]);
            gridItem = addMenuItem(viewMenu, strings[83]);
            unitsItem = addMenuItem(viewMenu, strings[76]);
            statusItem = addMenuItem(fileMenu, strings[81]);
            mapItem = addMenuItem(fileMenu, strings[58]);
            fileMenu.addSeparator();
            // toolsMenu receives the export, clean, rebuild and repair items; the verify item is
            // not added here.
            fileMenu.add(toolsMenu);
            exportSubItem = addMenuItem(toolsMenu, strings[92]);
            cleanItem = addMenuItem(toolsMenu, strings[86]);
            rebuildItem = addMenuItem(toolsMenu, strings[79]);
            repairItem = addMenuItem(toolsMenu, strings[93]);
            fileMenu.addSeparator();
            helpItem = addMenuItem(fileMenu, strings[62]);
            fileMenu.addSeparator();
            fileMenu.add(dataMenu);
            importItem = addMenuItem(dataMenu, strings[68]);
            sortItem = addMenuItem(dataMenu, strings[91]);
            dumpItem = addMenuItem(dataMenu, strings[84]);
            fileMenu.addSeparator();
            aboutItem = addMenuItem(fileMenu, strings[67]);
        }
        catch (Exception exception) {

            // An exception part way through stops the build, so the remaining fields stay null.
            // Null fields never equal an event source, so their branches in actionPerformed simply
            // never run.
            ExceptionMonitor.add(exception);
        }
    }

    /**
     * Adds a check box item to the menu.
     * @param menu the menu
     * @param label the label of the menu item.
     * @return the menu item.
     */
    protected JCheckBoxMenuItem addCheckBoxItem(JMenu menu, String label) {

        try {
            // Works like addMenuItem, but the item keeps a checked state that Swing flips before
            // it fires the action event.
            JCheckBoxMenuItem item = new JCheckBoxMenuItem(label);
            menu.add(item);
            // This object is registered as the listener, so toggles reach actionPerformed.
            item.addActionListener(this);
            return item;
        }
        catch (Exception e) {

            ExceptionMonitor.add(e);
        }

        // Reached only after a caught failure; a caller that then uses the null item, as the
        // constructor does with setState, throws and lands in its own catch block.
        return null;
    }

    /**
     * Adds a menu item to the menu.
     *
     * @param menu: the menu
     * @param label: the label of the menu item.
     * @return JMenuItem object.
     */
    protected JMenuItem addMenuItem(JMenu menu, String label) {

        try {
            // The item is added to the menu first and then given this object as its action
            // listener.
            JMenuItem item = new JMenuItem(label);
            menu.add(item);
            item.addActionListener(this);
            return item;
        }
        catch (Exception e) {

            // add the exception
            ExceptionMonitor.add(e);
        }

        // Null means the item was not created, and the caller's field stays null.
        return null;
    }

    protected JMenuItem reopenItem;

    /**
     * About dialog.
     *
     * @throws Exception
     */
    protected void showAboutDialog() throws Exception {

        try {
            // No owner frame is given, the dialog receives the context's database access object,
            // and no reference to the dialog is kept.
            new AboutDialog(null, strings[57],
                    AppContext.getInstance().getDatabaseAccess(), false);
        }
        catch (Exception e) {

            ExceptionMonitor.add(e);
        }
    }

    /**
     * Asks the user to choose the units (feet or metres).
     */
    protected void handleUnitsChoice() {

        try {

            // get the user to choose
            Object[] options = {strings[13], strings[10], strings[11]};
            // showOptionDialog returns the index of the chosen option (0, 1 or 2), or
            // JOptionPane.CLOSED_OPTION (-1) when the dialog is closed. Only 0 and 1 are handled,
            // so the third option and closing both do nothing.
            int result = JOptionPane.showOptionDialog(null,
                    strings[9],
                    strings[8],
                    JOptionPane.YES_NO_CANCEL_OPTION,
                    JOptionPane.QUESTION_MESSAGE,
                    null,
                    options,
                    options[0]);

            // get a reference to the app context
            AppContext program = AppContext.getInstance();

            // switch to feet
            if (result == 0) {
                // Returning early when feet are already active skips both the switch and the
                // confirmation message.
                if (program.units_feet()) return;
                program.setUnitsFeet();
                JOptionPane.showMessageDialog(null, strings[12], strings[14],
                        JOptionPane.INFORMATION_MESSAGE);
            }

            // switch to meters
            else if (result == 1) {
                if (!program.units_feet()) return;
                // This mirrors the feet branch: the switch and the message happen only when the
                // units are currently feet.
                program.setUnitsMeters();
                JOptionPane.showMessageDialog(null, strings[12], strings[7],
                        JOptionPane.INFORMATION_MESSAGE);
            }

        }
        catch (Exception e) {

            ExceptionMonitor.add(e);
        }
    }

    /**
     * Called when any of the resources is actioned by the user.
     *
     * @param event: the action event.
     */
    @Override
    public void actionPerformed(ActionEvent event) {

        // Each branch is a separate if rather than an else-if, but one event has only one source,
        // so at most one branch matches. The early returns inside branches only skip branches that
        // could not match anyway.
        try {

            // Both references are fetched for every event, even when the matching branch does not
            // use them.
            AppContext program = AppContext.getInstance();
            IComponentManager manager = SharedApplicationData.singleton().getComponentManager();

            if (event.getSource() == backupItem) {
                String dataDirectory = AppContext.getInstance().dataDirectory();
                // The backup root is a subdirectory, named by strings[51], of the project path;
                // its returned path is the base for the dated folder names.
                String backupPath = Tools_FileSystem.confirmSubDirectoryExists
                        (AppContext.getInstance().projectPath(), strings[51]);

                int year = Calendar.getInstance().get(Calendar.YEAR);
                // Calendar.MONTH counts from zero, so adding 1 gives 1 to 12.
                int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
                int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                int suffix = 1;
                // Year, month, day and suffix are joined as text. The only separator is
                // strings[18], placed after the year when the month has a single digit; month 3
                // puts strings[18] between the year and "3", while month 11 puts nothing there.
                String dateString = year + strings[18] +
                        month + "" + day + "" + suffix;
                if (month >= 10)
                    dateString = year + "" + month + "" +
                            day + "" + suffix;
                // The suffix rises 1, 2, 3 and so on until the folder name is unused, so repeated
                // backups on one day go to separate folders. The name is rebuilt with the same
                // single-digit-month rule each time.
                while(Tools_FileSystem.exists_path(backupPath + "" + dateString)) {
                    suffix ++;
                    if (month < 10) {
                        dateString = year + strings[18] +
                                month + "" + day + "" + suffix;
                    }
                    else {
                        dateString = year + "" + month + "" +
                                day + "" + suffix;
                    }
                }
                // The dated folder is created under the backup root, and every copied data folder
                // goes into it.
                String currentBackupPath = Tools_FileSystem.confirmSubDirectoryExists
                        (backupPath, dateString);

                // Only the direct subdirectory names of the data directory are listed; the raw
                // Iterator needs the String cast below.
                Iterator iterator = Tools_FileSystem.subdirectories(dataDirectory, false).iterator();
                while (iterator.hasNext()) {
                    String dir = (String) iterator.next();
                    // A data folder is copied only when it contains the file named by strings[29],
                    // and that file's size decides whether the folder is skipped.
                    String filePath = dataDirectory + "" + dir + "" + strings[29];
                    if (Tools_FileSystem.exists_file(filePath)) {
                        File file = new File(filePath);
                        long fileSize = file.length();
                        // oversized folders are skipped
                        if (fileSize > (65000 * 1000)) {
                            System.out.println(strings[22] + fileSize +
                                    strings[49]);
                            continue;
                        }
                        Tools_FileSystem.copySubdirectory(dataDirectory, currentBackupPath, dir);
                    }
                }

            }

            if (event.getSource() == configItem) {
                // The prompt is filled with the stored frequency before it is shown, so the user
                // edits the current value.
                ParameterDialog prompt = new ParameterDialog(null, strings[26], strings[27]);

                // read the stored value
                int autoSaveFreq = SharedApplicationData.singleton().getParameterTree()
                        .int_get(strings[39], 300);
                int seconds = autoSaveFreq;
                prompt.setField(0, Integer.toString(autoSaveFreq));
                prompt.showDialog(strings[55]);
                // Cancelling returns before anything is written, so the stored value is only
                // replaced when the prompt is accepted. getInt receives field 0 together with 300,
                // 100 and 1000.
                if (prompt.accepted)
                    seconds = prompt.getInt(0, 300,
                            100, 1000);
                else
                    return;

                SharedApplicationData.singleton().getParameterTree()
                        .int_put(strings[39], seconds);
                // The value is put into the tree first and then the whole tree is saved, so the
                // new frequency survives a restart.
                SharedApplicationData.singleton().saveParameterTree();
            }

            if (event.getSource() == autoSaveItem) {

                // Swing has already flipped the check state when the action fires, so this is the
                // new state the user just chose.
                boolean state = autoSaveItem.getState();
                SharedApplicationData.singleton().getParameterTree()
                        .bool_put(strings[38], state);
                SharedApplicationData.singleton().saveParameterTree();
            }

            if (event.getSource() == mergeItem) {
                // This item opens the units choice dialog.
                handleUnitsChoice();
            }

            if (event.getSource() == logItem) {

                new LogDialog();
                // The context tables are refreshed after the log dialog is constructed.
                program.refreshTables();
            }

            if (event.getSource() == aboutItem) {
                new ProgramInfoDialog();
            }

            if (event.getSource() == sortItem) {
                new SortDialog();
            }

            if (event.getSource() == exportSubItem) {

                // The task is created before a directory is chosen; if the chosen path does not
                // exist, as after a cancelled chooser, the branch returns without using it.
                ExportTask task = new ExportTask();
                String directory = Tools_Chooser.getDirectory(strings[24]);
                if (!Tools_FileSystem.exists_path(directory)) {
                    return;
                }
                // exportResults runs directly on the calling thread with the primary and secondary
                // data, and null as the last argument.
                task.exportResults(directory, program.primaryData(),
                        program.secondaryData(), null);
            }

            if (event.getSource() == cleanItem) {

                ExportTask task = new ExportTask();
                // Uses the same task type as the export branch above, but sets its output prefix
                // and hands it to the context to run instead of calling it directly.
                task.outputPrefix = Tools_Chooser.getDirectory(strings[24]);
                if (!Tools_FileSystem.exists_path(task.outputPrefix)) return;
                AppContext.getInstance().submit(task);
            }

            if (event.getSource() == verifyItem) {

                Table_Abstract shottable = program.shotTable();
                Table_Abstract rectable = program.receiverTable();

                // Both tables are written in binary form to a project subdirectory named by
                // strings[34], under the file names strings[42] and strings[25].
                String directory = Tools_FileSystem.confirmSubDirectoryExists
                        (AppContext.getInstance().projectPath(),
                                strings[34]);
                String shotPath = directory + "" + strings[42];
                String receiverPath = directory + "" + strings[25];

                shottable.saveBinary(shotPath);
                rectable.saveBinary(receiverPath);
            }

            if (event.getSource() == dumpItem) {
                String homeDir = SharedApplicationData.singleton().homeDirectory();
                // Copies the project subdirectory named by strings[54] into the shared home
                // directory.
                Tools_FileSystem.copySubdirectory(AppContext.getInstance().projectPath(), homeDir, strings[54]);
            }

            if (event.getSource() == helpItem) {

                // open the help window
                HelpDialog.showHelp();
            }

            if (event.getSource() == exitItem) {

                ExitHandler.exit();
            }

            if (event.getSource() == importItem) {
                new ImportDialog();
            }

            if (event.getSource() == chartItem) {
                new ModalPanelDialog(true, false);
            }

            if (event.getSource() == reportItem) {
                // Panels are requested from the component manager by fully qualified class name;
                // the two labels and the flag are passed on unchanged, and the branches below
                // differ only in these values.
                manager.showComponent(ComparisonPanel.class.getName(),
                        strings[35], strings[35], false);
            }

            if (event.getSource() == viewItem) {
                manager.showComponent(ViewPanel.class.getName(),
                        strings[31], strings[31], false);
            }

            if (event.getSource() == resultsItem) {
                manager.showComponent(ResultsPanel.class.getName(),
                        strings[50], strings[50], false);
            }

            if (event.getSource() == listItem) {
                manager.showComponent(ListPanel.class.getName(),
                        strings[30], strings[30], false);
            }

            if (event.getSource() == summaryItem) {

                // dialog.accepted is read right after construction. Only when it is set does the
                // code start a new project and then close every open component.
                SummaryDialog dialog = new SummaryDialog(null);
                if (dialog.accepted) {
                    AppContext.getInstance().newProject();
                    manager.closeAllComponents();
                }
            }

            if (event.getSource() == componentsItem) {

                TraceExporter exporter = new TraceExporter();
                // The exporter goes to the context's submit method rather than being run here.
                AppContext.getInstance().submit(exporter);
            }

            if (event.getSource() == statsItem) {
                new StatsDialog();
            }

            if (event.getSource() == filterItem) {
                new FilterDialog();
            }

            if (event.getSource() == newItem) {

                // Unlike the summary branch, this starts a new project without asking and without
                // closing open components.
                AppContext.getInstance().newProject();
            }

            if (event.getSource() == splitItem) {
                manager.showComponent(SplitTabPane.class.getName(),
                        strings[46],
                        strings[46],
                        true);
            }

            if (event.getSource() == exportItem) {
                manager.showComponent(ExportPanel.class.getName(),
                        strings[48],
                        strings[48], true);
            }

            if (event.getSource() == saveItem) {
                manager.showComponent(SavePanel.class.getName(),
                        strings[28],
                        strings[28], true);
            }

            if (event.getSource() == mapItem) {
                manager.showComponent(MapPanel.class.getName(),
                        strings[43],
                        strings[43], true);
            }

            if (event.getSource() == previewItem) {
                manager.showComponent(PreviewPanel.class.getName(),
                        strings[21],
                        strings[21], false);
            }

            if (event.getSource() == statusItem) {
                // The status dialog returns its result through the shared SharedString field,
                // which is read right after the dialog is constructed; null means nothing was
                // chosen.
                new StatusDialog(null, strings[33], AppContext.getInstance().getDatabaseAccess());
                String selection = SharedApplicationData.singleton().SharedString;

                if (selection == null)
                    return;

                // The comparisons ignore case. Three names open the same panel as reopenItem,
                // three others open the same panel as reloadItem, and any other name gets its own
                // ConflictTabPane.
                if (selection.equalsIgnoreCase(strings[41]) ||
                        selection.equalsIgnoreCase(strings[56]) || selection.equalsIgnoreCase(strings[52])) {
                    manager.showComponent(GeometryTask.class.getName(),
                            strings[41],
                            strings[20], true);
                }
                else if (selection.equalsIgnoreCase(strings[32]) || selection.equalsIgnoreCase(strings[45]) ||
                        selection.equalsIgnoreCase(strings[44])) {
                    manager.showComponent(GeometryConflictTab.class.getName(),
                            strings[32],
                            strings[19], true);
                }
                else {
                    // An instance is passed here instead of a class name, with the selected name
                    // used for both labels.
                    manager.showComponent(new ConflictTabPane(AppContext.getInstance().getDatabaseAccess(),
                            selection, ParserType.Import), selection, selection);

                }

            }

            if (event.getSource() == closeItem) {
                // The second label strings[40] is the same text as this item's own menu label.
                manager.showComponent(ClosePanel.class.getName(),
                        strings[37],
                        strings[40], true);
            }

            if (event.getSource() == reopenItem) {
                manager.showComponent(GeometryTask.class.getName(),
                        strings[41],
                        strings[20], true);
            }

            if (event.getSource() == reloadItem) {
                manager.showComponent(GeometryConflictTab.class.getName(),
                        strings[32],
                        strings[19], true);
            }

            if (event.getSource() == zoomItem) {

                // The zoom item opens the about dialog.
                showAboutDialog();
            }

            if (event.getSource() == gridItem) {
                manager.showComponent(GridPanel.class.getName(),
                        strings[23], strings[17], true);
            }

            if (event.getSource() == fitItem) {
                manager.showComponent(FitPanel.class.getName(),
                        strings[16], strings[36],
                        false);
            }

            if (event.getSource() == settingsItem) {
                manager.showComponent(SettingsPanel.class.getName(),
                        strings[47], strings[53],
                        true);
            }

            // The three tool launchers below catch and report their own exceptions, so a failing
            // tool does not reach this method's catch block.
            if (event.getSource() == rebuildItem)
                launchRebuildTool();

            if (event.getSource() == unitsItem)
                launchUnitsTool();

            if (event.getSource() == repairItem)
                launchRepairTool();
        }
        catch (Exception e) {

            ExceptionMonitor.add(e);
        }
    }

    //======================================================================
    void launchRepairTool() {
        try {
            // AppContext is assigned to ShotRecTables with no cast, so the context itself provides
            // the tables that the tool reads.
            AppContext appContext = AppContext.getInstance();
            ShotRecTables tables = appContext;
            String projectName = "";
            String projectDir = "";
            int columnType = -1;

            // Each of the three parameters is read only when its key exists; otherwise it keeps
            // its default of "", "" or -1, so a missing key never raises an exception here.
            if (appContext.parameters().string_exists(strings[3]))
                projectName = appContext.parameters().string_get(strings[3]);
            if (appContext.parameters().string_exists(strings[2]))
                projectDir = appContext.parameters().string_get(strings[2]);
            if (appContext.parameters().string_exists(strings[4]))
                columnType = appContext.parameters().int_get(strings[4]);

            // report why the native library is not usable
            if (!EchosBridge.loadNativeLibrary()) {
                Exception loadEx = EchosBridge.getLoadException();
                boolean loaded = EchosBridge.isLoaded();
                boolean fallbackUsed = EchosBridge.isFallbackUsed();
                // Later checks overwrite earlier ones. If both loaded and fallbackUsed are true,
                // the message stays strings[5]. If loaded is false and fallbackUsed is true, it is
                // strings[1]. Whenever fallbackUsed is false, it is strings[6], whatever loaded
                // says.
                String message = strings[5];
                if (!loaded)
                    message = strings[1];
                if (!fallbackUsed)
                    message = strings[6];

                // The load exception's message becomes the dialog title, and the title is empty
                // when no exception was recorded.
                String dialogTitle = (loadEx == null) ? "" : loadEx.getMessage();
                JOptionPane.showMessageDialog(null, message,
                        dialogTitle, JOptionPane.ERROR_MESSAGE);
                // Returning here means the tool is never built when the native library is
                // unavailable.
                return;
            }

            // The tool receives the label at index 0 of the tables.
            String trialLabel = tables.getLabel(0);

            RepairTool tool = new RepairTool(strings[0],
                    trialLabel, projectName, projectDir, columnType,
                    tables);
            // run is called directly, so the tool runs on the caller's thread rather than through
            // the context's submit.
            tool.run();
        }
        catch (Exception e) {

            ExceptionMonitor.add(e);
        }
    }

    //======================================================================
    void launchRebuildTool() {
        try {
            // Follows the same steps as launchRepairTool: read the optional parameters, check the
            // native library, then build and run the tool; only the tool class differs.
            AppContext appContext = AppContext.getInstance();
            ShotRecTables tables = appContext;
            String projectName = "";
            String projectDir = "";
            int columnType = -1;

            // Missing keys leave the defaults "", "" and -1 in place.
            if (appContext.parameters().string_exists(strings[3]))
                projectName = appContext.parameters().string_get(strings[3]);
            if (appContext.parameters().string_exists(strings[2]))
                projectDir = appContext.parameters().string_get(strings[2]);
            if (appContext.parameters().string_exists(strings[4]))
                columnType = appContext.parameters().int_get(strings[4]);

            // report why the native library is not usable
            if (!EchosBridge.loadNativeLibrary()) {
                Exception loadEx = EchosBridge.getLoadException();
                boolean loaded = EchosBridge.isLoaded();
                boolean fallbackUsed = EchosBridge.isFallbackUsed();
                // The message is chosen in the same order as in launchRepairTool, so strings[6]
                // wins whenever no fallback was used.
                String message = strings[5];
                if (!loaded)
                    message = strings[1];
                if (!fallbackUsed)
                    message = strings[6];

                String dialogTitle = (loadEx == null) ? "" : loadEx.getMessage();
                JOptionPane.showMessageDialog(null, message,
                        dialogTitle, JOptionPane.ERROR_MESSAGE);
                // No tool is built after the error dialog.
                return;
            }

            String trialLabel = tables.getLabel(0);

            RebuildTool tool = new RebuildTool(strings[0],
                    trialLabel, projectName, projectDir, columnType,
                    tables);
            // Runs synchronously on the calling thread.
            tool.run();
        }
        catch (Exception e) {

            ExceptionMonitor.add(e);
        }
    }

    //======================================================================

    void launchUnitsTool() {
        try {
            // Differs from the other two launchers: it reads the tables and label before any
            // check, and it passes a platform check before the native library check.
            AppContext appContext = AppContext.getInstance();
            String projectName = "";
            String projectDir = "";
            int columnType = -1;

            // Optional parameters fall back to "", "" and -1 when their keys are absent.
            if (appContext.parameters().string_exists(strings[3]))
                projectName = appContext.parameters().string_get(strings[3]);
            if (appContext.parameters().string_exists(strings[2]))
                projectDir = appContext.parameters().string_get(strings[2]);
            if (appContext.parameters().string_exists(strings[4]))
                columnType = appContext.parameters().int_get(strings[4]);

            ShotRecTables tables = appContext;

            // The label is read before the checks, so getLabel(0) runs, and can throw, even when
            // the tool is never launched.
            String trialLabel = tables.getLabel(0);

            // stop unless the platform check passes
            boolean exists = PlatformCheck.check(strings[15]);

            // A failed platform check returns without any message, unlike the library failure
            // below, which shows an error dialog.
            if (!exists) return;

            // report why the native library is not usable
            if (!EchosBridge.loadNativeLibrary()) {
                Exception loadEx = EchosBridge.getLoadException();
                boolean loaded = EchosBridge.isLoaded();
                boolean fallbackUsed = EchosBridge.isFallbackUsed();
                // The message is chosen exactly as in the other launchers, with strings[6] taking
                // priority when no fallback was used.
                String message = strings[5];
                if (!loaded)
                    message = strings[1];
                if (!fallbackUsed)
                    message = strings[6];

                String dialogTitle = (loadEx == null) ? "" : loadEx.getMessage();
                JOptionPane.showMessageDialog(null, message,
                        dialogTitle, JOptionPane.ERROR_MESSAGE);
                return;
            }

            UnitsTool tool = new UnitsTool(strings[0],
                    trialLabel, projectName, projectDir, columnType,
                    tables);
            // The units tool receives the same arguments as the other tools and runs on the
            // calling thread.
            tool.run();
        }
        catch (Exception e) {

            ExceptionMonitor.add(e);
        }
    }
}
