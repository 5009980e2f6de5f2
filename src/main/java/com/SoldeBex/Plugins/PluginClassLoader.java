package com.SoldeBex.Plugins;

import com.SoldeBex.Shared.ExceptionMonitor;
import com.BrasaLin.StringDecoder;

import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/** <p> 
 *  Custom ClassLoader used for the loading of Plugins within the {@link PluginManager}.
 *  Finds the plugin class inside a JAR and returns a new instance of it as an {@link IPlugin}.
 * </p>
 */
public class PluginClassLoader extends URLClassLoader {
	protected String m_path;
	protected URL m_url;
	protected String m_className = "";

	private static final String[] STRINGS = {
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode("")
	};

	/** <p> Create a new <code>PluginClassLoader</code> for the {@link URL} of the Plugin JAR file </p>
	 * 
	 * @param url - Url pointing to the JAR file.
	 */
	public PluginClassLoader(URL url) {
		super(new URL[] { url }, PluginClassLoader.class.getClassLoader());
		this.m_url = url;
		this.m_path = url.getPath();
	}

	// Strings are stored XOR-encoded with a repeating five-value key.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
				case 0:
					key = 100;
					break;
				case 1:
					key = 90;
					break;
				case 2:
					key = 122;
					break;
				case 3:
					key = 75;
					break;
				default:
					key = 103;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	/** <p> Loads a Plugin class from the JAR </p>
	 * 
	 * <p>Decodes the path of this loader's {@link URL}, searches the JAR entries for the
	 * plugin class and instantiates it.</p>
	 * 
	 * @return plugin - A new <code>IPlugin</code>, or null if none could be loaded.
	 */
	public IPlugin loadPlugin() {
		try {
			m_path = URLDecoder.decode(m_path, STRINGS[2]);
			JarFile jar = new JarFile(m_path);
			Enumeration allEntries = jar.entries();

			while (allEntries.hasMoreElements()) {
				String entryName = ((JarEntry) allEntries.nextElement()).getName();

				if (entryName.contains(STRINGS[5]) || !entryName.endsWith(STRINGS[9])) {
					continue;
				}
				if (entryName.contains(STRINGS[7]) || entryName.contains(STRINGS[6])
						|| entryName.contains(STRINGS[0]) || entryName.contains(STRINGS[1])) {
					m_className = entryName;
				}
			}
			jar.close();


			m_className = m_className.substring(0, m_className.length() - 6); // Cut off the trailing six characters
			m_className = m_className.replace("", "");
  
			Class<?> loaded = Class.forName(StringDecoder.decode(m_className), true, this);

			if (loaded == null) return null;

			System.out.println(STRINGS[4] + loaded.getCanonicalName());
			Object instance = loaded.newInstance();

			System.out.println(STRINGS[8] + IPlugin.class.getName());

			if (instance instanceof IPlugin) return (IPlugin)instance;

			System.out.println(STRINGS[3]);
		} catch (Exception exception){
			ExceptionMonitor.add(exception);
		}
		return null;
	}
}
