package com.SoldeBex.Plugins;

import com.SoldeBex.Data.DataType;
import com.SoldeBex.Data.Table_Memory;
import com.SoldeBex.Ensemble.Ensemble;
import com.SoldeBex.Ensemble.EnsembleHeaderDictionary;
import com.SoldeBex.Ensemble.Worker.EnsembleWorker_Base;
import com.SoldeBex.Project.ISeismicProject;
import com.SoldeBex.Seismic.ISeismicFile;

import java.util.ArrayList;

/**
 * <p>
 * Interface class for all Plugins to implement.
 * </p>
 */
public interface IPlugin {
	
	/** <p> Opens the project at the given path. </p>
	 * 
	 * @param projectPath - The path of the project.
	 */
	public void openProject(String projectPath);
	
	/** <p> Get the published plugin name </p>
	 * 
	 * @return pluginName - Published plugin name.
	 */
	public String pluginName();
	
	/** <p> Import flag for format specific First Break Pick data. </p>
	 * 
	 * @return importFBP - true if the plugin imports First Break Pick data.
	 */
	public boolean importFBP();
	
	/** <p> All traces were read from the file </p>
	 * 
	 * @return allTracesRead - <code>True</code> if all traces were read, else <code>false</code>.
	 */
	public boolean allTracesRead();
	
	/** <p> Populates the dictionary. </p>
	 * 
	 * @param asynchronous - Whether population runs asynchronously.
	 * @return <code>true</code> if population succeeded, else <code>false</code>.
	 */
	public boolean populateDictionary(boolean asynchronous);
	
	/** <p> Delegate method for opening a dataset. </p>
	 * 
	 * @param filePath - Path to the dataset file.
	 */
	public void openDataset(String filePath);
	
	/** <p> Delegate method for closing a dataset </p>
	 * 
	 * @param filePath - Path of the dataset file.
	 */
	public void closeDataset(String filePath);
	
	/** <p>Read one Ensemble.</p>
	 * 
	 * @param ensemble - The current Ensemble being processed.
	 * 
	 * @return traceReadIndex - The current number of total traces that have been read.
	 */
	public long readEnsemble(Ensemble ensemble);
	
	/** <p> Allow plugins to perform work before the import starts </p>
	 * 
	 * @param infiles - Import path for the file(s)
	 */
	public void prepareForImport(ArrayList<String> infiles);
	
	/** <p> Check's the file to determine if it's well formed for importing </p>
	 * 
	 * @param filePath - String representation of the file's path.
	 * @return ready - true if file is ready for import, else false.
	 */
	public boolean checkFile(String filePath);
	
	/** <p> Performs a quick check of the file </p>
	 * @param filePath - Qualified name for the file.
	 * @return ready - true if the quick check passes, else false.
	 */
	public boolean quickCheckFile(String filePath);
	
	/** <p> Get's the trace count of the file </p>
	 * 
	 * @param filePath - Qualified name for the file.
	 */
	public long getFileTraceCount(String filePath);
	
	/** <p> Reports what type of file we are actually importing </p>
	 * 
	 * @return type - Type of file being imported.
	 */
	public String getImportFileType();
	
	/** <p> Returns a description label of the import file </p>
	 * 
	 * @return label - Label of the file being imported.
	 */
	public String getImportFileLabel();
	
	/** <p> Returns the parent Path of the file </p>
	 * 
	 * @param filePath - The file of which the parent path is needed.
	 */
	public String getFileParentPath(String filePath);
	
	/** <p> Returns an instance of the <code>EnsembleHeaderDictionary</code> from within the plugin </p> */
	public EnsembleHeaderDictionary getDictionary();
	
	/** <p> Testing method </p>
	 * 
	 *  Print's some test data to output .
	 */
	public void printTest();

	/** <p> Allow Outside facilities to Access the Seismic File. <p> 
	 * 
	 * @param filePath - Path of the seismic file.
	 * 
	 * @return seismicFile - Handle to the <code>ISeismicFile</code>.
	 */
	public ISeismicFile getSeismicFile(String filePath);

	/** <p> Reference to the seismic project </p>
	 * 
	 * @return seismic Project - Reference to the corresponding seismic project.
	 */
	public ISeismicProject getSeismicProject();
	/**<p> Retrieve a list of the plugin's Workers. <p> 
	 * 
	 * @return List<EnsembleWorker_Base> 
	 */
	public ArrayList<EnsembleWorker_Base> getEnsembleWorkerList();

	/** <p> For plugins that handle FBP values, allow decorating the ensemble object. </p>
	 * 
	 * @param ensemble
	 */
	public void addFBPTraceHeaderValues(Ensemble ensemble);
	
	/** <p> Get the Index value for the ShotLine </p>
	 * 
	 * @return shotLineIndex - Index of the shot line.
	 */
	public int getIndexShotLine() throws Exception;
	
	/** <p> Get the Index value for the ReceiverLine </p>
	 * 
	 * @return receiverLineIndex - Index of the receiver line.
	 */
	public int getIndexReceiverLine() throws Exception;
	
	/** <p> Returns the header table </p>
	 * 
	 * @return headerTable - The header table.
	 */
	public Table_Memory getHeaderTable() throws Exception;

	/** <p> Set the new config service attribute </p>
	 * @param configService - New config service we want to install.
	 */
	public void setConfigService(IPluginConfigService configService);
	
	/** <p> Return an instance of the <code>IPluginConfigService</code> currently in place </p>
	 * @return configService - The referenced config service.
	 */
	public IPluginConfigService getConfigService();
	
	/** <p> Resets the plugin's trackers </p>
	 * */
	public void resetTrackers();
	/**<p> Whether the plugin overrides the data format. <p>
	 */
	public boolean overrideDataFormat();
	
	/** <p> Return the data type of a file. </p>
	 * 
	 * @param filePath - path for the file we want to determine the data type of.
	 * @return DataType - The data type of the file.
	 */
	public DataType getDataType(String filePath);

	/** <p> Adds the additional headers to the dictionary </p>
	 */
	public void addAdditionalHeadersToDictionary();

	/** <p> Adds an additional header </p>
	 * 
	 * @param table - Table of the header.
	 * @param header - Header to add.
	 * @param value - The header's value.
	 */
	public void addAdditionalHeader(String table, String header, String value); 

	/** <p>
	 * Table and header pair of an additional header entry.
	 * </p>
	 */
	public static class TempHeaderEntry {
		public String Table;
		public String Header;

		public TempHeaderEntry(String table, String header) {
			this.Table = table;
			this.Header = header;
		}
	}
}
