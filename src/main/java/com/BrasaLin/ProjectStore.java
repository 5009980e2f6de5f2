package com.BrasaLin;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

/**
 * The batch mode's saved task entries, kept in the session's base folder under the SessionManager's paths; with
 * the tree handlers registered, and the callbacks told when an entry of their name (or of any name, for an empty
 * name) changes.
 */
public class ProjectStore
{
	protected final File directory;
	protected final ArrayList<ParameterTreeHandler> handlers = new ArrayList<>();
	protected final ArrayList<NamedRef> callbacks = new ArrayList<>();

	public ProjectStore(String baseDirectory) throws Exception
	{
		directory = new File(baseDirectory);
		if (!directory.isDirectory())
			throw new FileNotFoundException(baseDirectory);
	}

	public synchronized void addItem(ParameterTreeHandler handler)
	{
		if (!handlers.contains(handler))
			handlers.add(handler);
	}

	public synchronized void removeItem(ParameterTreeHandler handler)
	{
		handlers.remove(handler);
	}

	public synchronized boolean hasItem(ParameterTreeHandler handler)
	{
		return handlers.contains(handler);
	}

	public synchronized void addCallback(String name, EventCallback callback)
	{
		callbacks.add(new NamedRef(name, callback));
	}

	public synchronized boolean checkCallback(String name, EventCallback callback)
	{
		for (NamedRef ref : callbacks)
			if (ref.name.equals(name) && ref.target == callback)
				return true;
		return false;
	}

	public synchronized void removeCallback(EventCallback callback)
	{
		callbacks.removeIf(ref -> ref.target == callback);
	}

	public ParameterNode loadWorkspace(String name) throws Exception
	{
		return ParameterNode.load(SessionManager.getInstance().getTreePath(name));
	}

	/** The names of the entries whose tree file is in the folder. */
	public ArrayList<String> listAll() throws Exception
	{
		String treePath = SessionManager.getInstance().getTreePath("");
		String suffix = treePath.substring(treePath.lastIndexOf(File.separator) + 1);
		ArrayList<String> names = new ArrayList<>();
		File[] files = directory.listFiles();
		for (File file : files == null ? new File[0] : files)
			if (file.isFile() && file.getName().endsWith(suffix))
				names.add(file.getName().substring(0, file.getName().length() - suffix.length()));
		return names;
	}

	public ArrayList<String> listEntries(EntryFilter state) throws Exception
	{
		ArrayList<String> names = new ArrayList<>();
		for (String name : listAll())
			if (loadWorkspace(name).getState() == state)
				names.add(name);
		return names;
	}

	/** Deletes the entry's files and tells the callbacks. */
	public void removeEntry(String name) throws Exception
	{
		SessionManager sessions = SessionManager.getInstance();
		ParameterNode old = loadWorkspace(name);
		for (String path : new String[] {sessions.getTreePath(name), sessions.getIndexPath(name), sessions.getDataPath(name), sessions.getStatePath(name)})
			Files.deleteIfExists(Path.of(path));
		ArrayList<NamedRef> refs;
		synchronized (this) {
			refs = new ArrayList<>(callbacks);
		}
		for (NamedRef ref : refs)
			if (ref.name.isEmpty() || ref.name.equals(name))
				ref.target.onTaskChanged(name, old, null);
	}
}
