package com.SoldeBex.Plugins;

import com.BrasaLin.AzimuthOffsetWorker;
import com.BrasaLin.HeaderMergeWorker;
import com.BrasaLin.RmsNormalizeWorker;
import com.BrasaLin.TraceDumpWorker;
import com.SoldeBex.Ensemble.Worker.EnsembleWorker_Base;
import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Shared.SharedApplicationData;

import java.io.File;
import java.util.ArrayList;
import java.util.ServiceLoader;

/**
 * The program's plug-in loader: each jar in the plug-in folder that the settings name is loaded through a
 * {@link PluginClassLoader}, and the ensemble workers of the loaded plug-ins join the program's own in the worker list.
 */
public class PluginManager {

	// the setting that names the plug-in folder; without it, "plugins" in the program's home folder
	public static final String FolderSetting = "PluginFolder";

	protected static PluginManager s_instance;

	protected ArrayList<IPlugin> m_plugins = new ArrayList<>();

	public static synchronized PluginManager singleton() {
		if (s_instance == null) {
			SharedApplicationData data = SharedApplicationData.singleton();
			s_instance = new PluginManager();
			s_instance.loadPlugins(data.getParameterTree().string_get(FolderSetting,
					data.homeDirectory() + File.separator + "plugins"));
		}
		return s_instance;
	}

	public void loadPlugins(String folder) {
		File[] jars = new File(folder).listFiles((dir, name) -> name.endsWith(".jar"));
		if (jars == null)
			return;
		for (File jar : jars) {
			try {
				PluginClassLoader loader = new PluginClassLoader(jar.toURI().toURL());
				IPlugin plugin = loader.loadPlugin();
				// the loader picks the class by entry names that are hidden strings; a jar that names its plug-in as a service is loaded so
				if (plugin == null)
					plugin = ServiceLoader.load(IPlugin.class, loader).findFirst().orElse(null);
				if (plugin != null)
					m_plugins.add(plugin);
			} catch (Exception e) {
				ExceptionMonitor.add(e);
			}
		}
	}

	public ArrayList<EnsembleWorker_Base> getEnsembleWorkerList() {
		ArrayList<EnsembleWorker_Base> workers = new ArrayList<>();
		workers.add(new AzimuthOffsetWorker());
		workers.add(new RmsNormalizeWorker());
		workers.add(new HeaderMergeWorker());
		workers.add(new TraceDumpWorker());
		for (IPlugin plugin : m_plugins) {
			ArrayList<EnsembleWorker_Base> list = plugin.getEnsembleWorkerList();
			if (list != null)
				workers.addAll(list);
		}
		return workers;
	}
}
