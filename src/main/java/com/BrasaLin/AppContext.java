package com.BrasaLin;

import com.SoldeBex.Application.Environment;
import com.SoldeBex.Data.DataType;
import com.SoldeBex.Data.ParameterTree;
import com.SoldeBex.Data.Table_Abstract;
import com.SoldeBex.Data.Table_Memory;
import com.SoldeBex.Data.TraceTable.Huge.ITraceTable;
import com.SoldeBex.Ensemble.Ensemble;
import com.SoldeBex.Ensemble.EnsembleTrace;
import com.SoldeBex.Ensemble.Worker.EnsembleWorker_Sequence;
import com.SoldeBex.Geometry.TableParserConflict;
import com.SoldeBex.Map.HashMap_Integer;
import com.SoldeBex.Map.HashMap_Integers;
import com.SoldeBex.Math.Grid3D_Conversion;
import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Shared.Pecos;
import com.SoldeBex.Shared.SharedApplicationData;
import com.SoldeBex.Tools.Tools_FileSystem;

import java.io.File;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * The program's access point to the open project: a folder among the statics projects, whose data folder holds the
 * project's SQL database; the shot and receiver tables and the parameters read from it; its seismic files; and the
 * project's document (trace table, layers, history). There is one; it opens again the project that was open when the
 * program last ran. Changes to the tables are kept by writing them to the database.
 */
public class AppContext implements ShotRecTables {

	// flags that their users only read or toggle
	public static boolean flag;
	public static boolean sharedFlag;
	public static boolean toggle;
	public static boolean alternateMode;
	public static boolean verifyFlag;
	public static boolean debugEnabled;
	public static boolean stateFlag;
	public static boolean enabled;
	public static boolean toggleLenientMode;

	// the shared setting that names the open project
	protected static final String ProjectSetting = "OpenProject";

	// the project parameter that tells whether its lengths are in feet, not metres
	protected static final String UnitsSetting = "UnitsFeet";

	// the database table of the project's parameters
	protected static final String ParameterTable = "Parameters";

	protected static AppContext s_instance;

	protected String m_name;
	protected DatabaseAccess m_database;
	protected boolean m_tracePanelFront;
	protected DataVolumeManager m_volumes = new DataVolumeManager();
	protected Table_Abstract[] m_tables = new Table_Abstract[2];
	protected ParameterTree m_parameters;
	protected ArrayList<SeismicFileRef> m_seismicFiles = new ArrayList<>();
	protected ProjectDocument m_project;
	protected CurveInput m_curveInput;
	protected DelayTimeAnalysis m_delayAnalysis;
	protected TaskRunner m_runner = new TaskRunner(this::refreshTables);
	protected ItemRegistry m_items = new ItemRegistry();
	protected FoldStatsProvider m_foldStats = new FoldStatsProvider();
	protected HashMap_Integers<TableParserConflict> m_primaryConflicts = new HashMap_Integers<>();
	protected HashMap_Integers<TableParserConflict> m_secondaryConflicts = new HashMap_Integers<>();
	protected Surface m_surface = new Surface();
	protected EnsembleWorker_Sequence m_sequence = new EnsembleWorker_Sequence(EnsembleWorker_Sequence.SequenceType.Interactive);

	public static synchronized AppContext getInstance() {
		if (s_instance == null) {
			s_instance = new AppContext();
			String name = SharedApplicationData.singleton().getParameterTree().string_get(ProjectSetting, "");
			if (!name.isEmpty() && Tools_FileSystem.exists_path(SharedApplicationData.staticsProjectPath() + name)) {
				s_instance.open(name);
			}
		}
		return s_instance;
	}

	/** The open project's document; null when there is no project. */
	public static ProjectDocument getProject() {
		return getInstance().m_project;
	}

	// whether the trace panel is in front of the ensemble panel
	public boolean isTracePanelFront() {
		return m_tracePanelFront;
	}

	public boolean hasProject() {
		return m_name != null;
	}

	public String projectName() {
		return m_name;
	}

	/** The project's folder, ending in a separator; there is none, and nothing is made on disk, while no project is open. */
	public String projectPath() {
		if (!hasProject()) {
			throw new IllegalStateException("No project is open");
		}
		return SharedApplicationData.staticsProjectPath() + m_name + File.separator;
	}

	/** The folder of the project's data folders, ending in a separator. */
	public String dataDirectory() {
		return Tools_FileSystem.confirmSubDirectoryExists(projectPath(), "Data");
	}

	public DatabaseAccess getDatabaseAccess() {
		return m_database;
	}

	/** The conflicts the geometry's parse found in the shot table, by ID. */
	public HashMap_Integers<TableParserConflict> getPrimaryConflicts() {
		return m_primaryConflicts;
	}

	/** The conflicts the geometry's parse found in the receiver table, by ID. */
	public HashMap_Integers<TableParserConflict> getSecondaryConflicts() {
		return m_secondaryConflicts;
	}

	public DatabaseAccess getProjectData() {
		return m_database;
	}

	public DatabaseAccess secondaryData() {
		return m_database;
	}

	/** The open project's folder name among the statics projects. */
	public String getActiveFolderName() {
		return m_name;
	}

	public String primaryData() {
		return m_name;
	}

	/** The folder of the statics projects, where a new project's folder goes. */
	public String getBasePath() {
		return SharedApplicationData.staticsProjectPath();
	}

	/** The program's shared settings. */
	public ParameterTree getSettings() {
		return SharedApplicationData.singleton().getParameterTree();
	}

	/** Makes a project of the next free name, with its folder, its database and empty shot and receiver tables, and opens it. */
	public void newProject() {
		int number = 1;
		while (Tools_FileSystem.exists_path(SharedApplicationData.staticsProjectPath() + "Project" + number)) {
			number++;
		}
		open("Project" + number);
	}

	/** Lets the user choose one of the statics projects, and opens it. */
	public void select() {
		Object name = JOptionPane.showInputDialog(null, null, null, JOptionPane.QUESTION_MESSAGE, null, Tools_FileSystem.subdirectories(getBasePath(), false).toArray(), m_name);
		if (name != null) {
			open(name.toString());
		}
	}

	// opens the project of that name, making its database and its tables when they are missing
	protected void open(String name) {
		try {
			if (m_database != null) {
				m_database.close();
			}
			m_name = name;
			m_database = openDatabase(name);
			for (String tableName : new String[] {Ensemble.Table_Shot, Ensemble.Table_Receiver}) {
				if (!m_database.hasTable(tableName)) {
					Table_Abstract table = new Table_Memory();
					table.setName(tableName);
					m_database.saveTable(table);
				}
			}
			refreshTables();
			m_parameters = m_database.getParameterTree(ParameterTable);
			m_seismicFiles.clear();
			m_project = new ProjectDocument(projectPath());
			m_curveInput = null;
			m_delayAnalysis = null;
			SharedApplicationData.singleton().getParameterTree().string_put(ProjectSetting, name);
			SharedApplicationData.singleton().saveParameterTree();
		}
		catch (Exception e) {
			ExceptionMonitor.add(e);
			m_name = null;
			m_project = null;
		}
	}

	/** Reads the shot and receiver tables again from the database. */
	public void refreshTables() {
		try {
			m_tables[0] = m_database.loadShotTable();
			m_tables[1] = m_database.loadReceiverTable();
		}
		catch (Exception e) {
			ExceptionMonitor.add(e);
		}
	}

	public Table_Abstract shotTable() {
		return m_tables[0];
	}

	public Table_Abstract receiverTable() {
		return m_tables[1];
	}

	public Table_Abstract getShotTable() {
		return shotTable();
	}

	public Table_Abstract getRecTable() {
		return receiverTable();
	}

	/** The row of each shot ID, the first column of the shot table. */
	public HashMap_Integer shotIndexMap() {
		return shotTable().createMapID();
	}

	/** The row of each receiver ID, the first column of the receiver table. */
	public HashMap_Integer receiverIndexMap() {
		return receiverTable().createMapID();
	}

	/** Adds the column to the shot table, here and in the database, every row set to the value, when the table lacks it. */
	public void ensureShotColumn(String columnName, double value) throws Exception {
		ensureColumn(shotTable(), columnName, value);
	}

	/** Adds the column to the receiver table, here and in the database, every row set to the value, when the table lacks it. */
	public void ensureReceiverColumn(String columnName, double value) throws Exception {
		ensureColumn(receiverTable(), columnName, value);
	}

	protected void ensureColumn(Table_Abstract table, String columnName, double value) throws Exception {
		if (!table.column_exists(columnName)) {
			table.column_setToValue(table.column_append(columnName, DataType.Double), value);
			m_database.exportTable(table, columnName);
		}
	}

	/** The project's parameters, as its database keeps them. */
	public ParameterTree parameters() {
		return m_parameters;
	}

	/** The advanced items are shown when the program runs in debug mode. */
	public boolean isEnabled() {
		return Environment.getIsDebug();
	}

	/** The project's layered velocity model, for the modelling. */
	public Holder getHolder() {
		return new Holder();
	}

	/** Opens the open project again: its tables, parameters and trace table are read anew. */
	public void reloadData() {
		if (hasProject()) {
			open(m_name);
		}
	}

	/** The settings menu has its item while a project is open: the settings are the project's parameters. */
	public boolean isSettingsMenuEnabled() {
		return hasProject();
	}

	/** Keeps the project's parameters in its database. */
	public void applySettings() {
		m_database.setParameterTree(ParameterTable, m_parameters);
	}

	/** Puts the processing window among the project's parameters and keeps them. */
	public void applySettings(ProcessingSettings settings) {
		m_parameters.double_put("WindowLength", settings.windowLength);
		m_parameters.double_put("StepLength", settings.stepLength);
		m_parameters.double_put("StartValue", settings.startValue);
		m_parameters.double_put("EndValue", settings.endValue);
		applySettings();
	}

	/** The processing steps that the settings window lists. */
	public EnsembleWorker_Sequence getSequenceWorker() {
		return m_sequence;
	}

	// the settings window's values, kept among the project's parameters as each is set
	public boolean getEnabled() {
		return m_parameters.bool_get("Enabled", false);
	}

	public void setEnabled(boolean enabled) {
		putSetting("Enabled", Boolean.toString(enabled));
	}

	public boolean getUnlimited() {
		return m_parameters.bool_get("Unlimited", false);
	}

	public void setUnlimited(boolean unlimited) {
		putSetting("Unlimited", Boolean.toString(unlimited));
	}

	public double getDistance() {
		return setting("Distance", 0);
	}

	public void setDistance(double distance) {
		putSetting("Distance", Double.toString(distance));
	}

	public double getHeight() {
		return setting("Height", 100);
	}

	public void setHeight(double height) {
		putSetting("Height", Double.toString(height));
	}

	public boolean getAngleEnabled() {
		return m_parameters.bool_get("AngleEnabled", false);
	}

	public void setAngleEnabled(boolean enabled) {
		putSetting("AngleEnabled", Boolean.toString(enabled));
	}

	/** In radians, as the end angle. */
	public double getStartAngle() {
		return setting("StartAngle", 0);
	}

	public void setStartAngle(double angle) {
		putSetting("StartAngle", Double.toString(angle));
	}

	public double getEndAngle() {
		return setting("EndAngle", Math.PI / 4);
	}

	public void setEndAngle(double angle) {
		putSetting("EndAngle", Double.toString(angle));
	}

	protected double setting(String key, double def) {
		return Double.parseDouble(m_parameters.string_get(key, Double.toString(def)));
	}

	protected void putSetting(String key, String value) {
		m_parameters.string_put(key, value);
		applySettings();
	}

	/** Fills the ensemble, emptied first when asked, with the traces of the shot, the trace table's Shot column. */
	public void ensemble_Shot(Ensemble ensemble, int shot, boolean clear) {
		ensemble_Column(ensemble, Ensemble.Table_Shot, shot, clear);
	}

	/** Fills the ensemble, emptied first when asked, with the traces of the receiver, the trace table's Receiver column. */
	public void ensemble_Receiver(Ensemble ensemble, int receiver, boolean clear) {
		ensemble_Column(ensemble, Ensemble.Table_Receiver, receiver, clear);
	}

	/** Shows the ensemble's traces in a gather window of its own; the flags are its caller's, the window always comes to the front. */
	public void showEnsemble(Ensemble ensemble, boolean select, boolean unique) {
		HelpWindow window = new HelpWindow();
		window.show(ensemble);
		SharedApplicationData.singleton().getComponentManager().showComponent(window, "", "");
	}

	protected void ensemble_Column(Ensemble ensemble, String column, int id, boolean clear) {
		if (clear) {
			ensemble.clearTraces(false);
		}
		if (m_project != null && m_project.traceTable() != null) {
			m_project.populateEnsemble(ensemble, column, id, id);
		}
	}

	/**
	 * The project's survey grid, from its parameters: origin X and Y, azimuth (degrees from north) and the inline and
	 * crossline bin sizes; where they are not set, the origin 0, 0, north and bins of 25 by 25.
	 */
	public Grid3D_Conversion getGridConversion() {
		String[] names = {"GridOriginX", "GridOriginY", "GridAzimuth", "GridInlineBinSize", "GridCrosslineBinSize"};
		double[] values = {0, 0, 0, 25, 25};
		for (int i = 0; m_parameters != null && i < names.length; i++) {
			values[i] = setting(names[i], values[i]);
		}
		return new Grid3D_Conversion(values[0], values[1], values[2], values[3], values[4]);
	}

	/** A new bin grid of the survey grid over the project's shots and receivers. */
	public BinGeometry binGeometry() throws Exception {
		return new BinGeometry(getGridConversion());
	}

	/** A new bin grid of the survey grid with those bin sizes over the shots and receivers, a margin (world units) wider each side. */
	public BinGeometry createGeometry(double inlineBinSize, double crosslineBinSize, double margin) throws Exception {
		Grid3D_Conversion conversion = getGridConversion();
		conversion.setBinSize(inlineBinSize, crosslineBinSize);
		conversion.prepareRangeFinder();
		BinGeometry grid = new BinGeometry(conversion);
		int inlines = (int) Math.ceil(margin / inlineBinSize);
		int crosslines = (int) Math.ceil(margin / crosslineBinSize);
		grid.setExtent(grid.inlineMin() - inlines, grid.inlineMax() + inlines, grid.crosslineMin() - crosslines, grid.crosslineMax() + crosslines);
		return grid;
	}

	public Surface getSurface() {
		return m_surface;
	}

	public boolean units_feet() {
		return m_parameters.bool_get(UnitsSetting, false);
	}

	public void setUnitsFeet() {
		setUnits(true);
	}

	public void setUnitsMeters() {
		setUnits(false);
	}

	// keeps the units among the project's parameters in its database
	protected void setUnits(boolean feet) {
		m_parameters.bool_put(UnitsSetting, feet);
		applySettings();
	}

	public DataVolumeManager volumeManager() {
		return m_volumes;
	}

	/** The name of the project's exported files: the project's name in its folder. */
	public String outputName() {
		return projectPath() + projectName();
	}

	/** Adds the traces of the trace table's rows first to first + count - 1 (those that exist) to the ensemble, with their headers. */
	public void loadTraces(Ensemble ensemble, long first, int count, boolean withHeaders) {
		ITraceTable traces = getProject().traceTable();
		int[] entries = new int[traces.column_count()];
		for (int col = 0; col < entries.length; col++) {
			entries[col] = ensemble.dictionary().addEntry(Ensemble.Table_Trace, traces.column_name(col), traces.column_type(col));
		}
		for (long row = first; row < Math.min(first + count, traces.rowCount()); row++) {
			EnsembleTrace trace = ensemble.addTrace();
			trace.TraceTableIndex = row;
			for (int col = 0; withHeaders && col < entries.length; col++) {
				trace.header().putDouble(entries[col], Double.parseDouble(traces.getString(row, col)));
			}
		}
	}

	/** The velocity above the top layer: the mean of the top layer's velocities in the shot table; 0 without them. */
	public double getTopVelocity() {
		Table_Abstract shots = shotTable();
		int col = shots.column_indexOfColumn(Pecos.getColNameVel(0));
		double sum = 0;
		for (int row = 0; col >= 0 && row < shots.row_count(); row++) {
			sum += shots.getDouble(row, col);
		}
		return col < 0 || shots.row_count() == 0 ? 0 : sum / shots.row_count();
	}

	/** The seismic files the project has opened. */
	public ArrayList<SeismicFileRef> getSeismicFiles() {
		return m_seismicFiles;
	}

	public int getCount() {
		return m_tables.length;
	}

	public String getLabel(int index) {
		return m_tables[index].name();
	}

	public Table_Abstract getTable(int index) {
		return m_tables[index];
	}

	public Table_Abstract getTableByIndex(int index) {
		return getTable(index);
	}

	/** The index of the table of that name (case ignored), or -1. */
	public int indexOfTable(String tableName) {
		for (int index = 0; index < m_tables.length; index++) {
			if (m_tables[index].name().equalsIgnoreCase(tableName)) {
				return index;
			}
		}
		return -1;
	}

	public int findTableIndex(String tableName) throws Exception {
		int index = indexOfTable(tableName);
		if (index < 0) {
			throw new Exception(tableName);
		}
		return index;
	}

	/** The project's tables, as the pages that offer a table's columns ask for them. */
	public AppContext dataSources() {
		return this;
	}

	/** The columns of the project's table of that name (case ignored); none when there is no such table. */
	public ArrayList<String> columnsFor(String tableName) {
		return new ArrayList<>(CurveFunctionFactory.getList(tableName));
	}

	/** Saves the table in the project's database under that name, the comments kept as its remarks. */
	public void writeTable(Table_Abstract table, String tableName, List<String> comments) throws Exception {
		table.setName(tableName);
		m_database.saveTable(table);
		try (PreparedStatement statement = m_database.getConnection().prepareStatement("COMMENT ON TABLE " + DatabaseConnectionBase.quote(tableName) + " IS ?")) {
			statement.setString(1, String.join("\n", comments));
			statement.executeUpdate();
		}
		m_database.getConnection().commit();
	}

	/** The project's model of the shot and receiver terms, which the optimisers fit and the correction panels change; null without a project. */
	public CurveInput getCurveInput() {
		if (m_curveInput == null && hasProject()) {
			m_curveInput = new CurveInput();
		}
		return m_curveInput;
	}

	/** The delay-time analysis of the open project, whose settings are kept in its folder. */
	public static DelayTimeAnalysis getDelayAnalysis() throws Exception {
		AppContext context = getInstance();
		if (context.m_delayAnalysis == null) {
			context.m_delayAnalysis = new DelayTimeAnalysis(context.projectPath(), context);
		}
		return context.m_delayAnalysis;
	}

	/** The column of the shot table with the shots' IDs: its first, as its ID map reads them. */
	public int getShotIdColumn() {
		return 0;
	}

	public int getReceiverIdColumn() {
		return 0;
	}

	/** The layer velocities and delay times of the shots and receivers, as their tables hold them now. */
	public LayerValueReader getVelocityModel() {
		return new LayerValueReader();
	}

	/** The database of the statics project of that name. */
	public DatabaseAccess openDatabase(String name) throws Exception {
		String data = Tools_FileSystem.confirmSubDirectoryExists(SharedApplicationData.staticsProjectPath() + name, "Data");
		return DataSourceFactory.openDatabase(false, Tools_FileSystem.confirmSubDirectoryExists(data, "Database") + name);
	}

	/** The trace table is being replaced: the project lets go of the one it holds, and finds the new one when asked. */
	public void traceTableChanging() {
		getProject().m_traceTable = null;
	}

	public void traceTableChanged() {
		traceTableChanging();
	}

	/** Runs the job off the event thread with the progress window; the tables are read again after it. */
	public TaskThread submit(MonitoredTask task) {
		return m_runner.run(task);
	}

	/** The jobs queued to run one after another by processItems. */
	public ItemRegistry getItemRegistry() {
		return m_items;
	}

	public void processItems() {
		m_runner.run(m_items);
	}

	public FoldStatsProvider getFoldStatsProvider() {
		return m_foldStats;
	}

	/** Counts the fold statistics that the request asks for; the widgets show them when they read them again. */
	public void open(FoldStatsRequest request) throws Exception {
		m_foldStats.compute(request);
	}
}
