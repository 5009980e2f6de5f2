package com.SoldeBex.Plugins;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.SoldeBex.Ensemble.Worker.EnsembleWorker_Base;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PluginManagerTest {

	@TempDir
	Path dir;

	// a plug-in whose only worker is a renamed AzimuthOffsetWorker, compiled into a jar of its own
	@Test
	void aPluginJarInTheFolderIsLoadedAndItsWorkerJoinsTheList() throws Exception {
		StringBuilder source = new StringBuilder("package plug; public class JarPlugin implements com.SoldeBex.Plugins.IPlugin {\n");
		for (Method m : IPlugin.class.getMethods()) {
			Class<?> r = m.getReturnType();
			source.append("public ").append(r.getCanonicalName()).append(' ').append(m.getName()).append('(');
			for (int i = 0; i < m.getParameterCount(); i++)
				source.append(i > 0 ? "," : "").append(m.getParameterTypes()[i].getCanonicalName()).append(" a").append(i);
			String value = r == void.class ? "" : r == boolean.class ? "false" : r.isPrimitive() ? "0" : "null";
			if (m.getName().equals("getEnsembleWorkerList"))
				value = "new java.util.ArrayList<>(java.util.List.of(new com.BrasaLin.AzimuthOffsetWorker() {"
						+ " public String uniqueID() { return \"fromPlugin\"; } }))";
			source.append(") { return ").append(value).append("; }\n");
		}
		Path src = Files.createDirectories(dir.resolve("src/plug")).resolve("JarPlugin.java");
		Files.writeString(src, source.append('}'));
		Path classes = Files.createDirectories(dir.resolve("classes"));
		String classpath = new File(IPlugin.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-cp", classpath, "-d", classes.toString(), src.toString()));

		Path folder = Files.createDirectories(dir.resolve("plugins"));
		try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(folder.resolve("plug.jar").toFile()))) {
			for (String name : new String[] { "JarPlugin.class", "JarPlugin$1.class" }) {
				jar.putNextEntry(new JarEntry("plug/" + name));
				jar.write(Files.readAllBytes(classes.resolve("plug").resolve(name)));
			}
			jar.putNextEntry(new JarEntry("META-INF/services/" + IPlugin.class.getName()));
			jar.write("plug.JarPlugin\n".getBytes());
		}

		PluginManager manager = new PluginManager();
		manager.loadPlugins(folder.toString());
		assertTrue(manager.getEnsembleWorkerList().stream().map(EnsembleWorker_Base::uniqueID).anyMatch("fromPlugin"::equals));
	}
}
