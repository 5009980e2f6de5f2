package com.BrasaLin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/** The project's model volumes, by name, in the order they were added. */
public class DataVolumeManager {

	protected final LinkedHashMap<String, ComputeState> volumes = new LinkedHashMap<>();

	public void add(String name, ComputeState volume) {
		volumes.put(name, volume);
	}

	public List<String> keys() {
		return new ArrayList<>(volumes.keySet());
	}

	public ComputeState find(String key) {
		return volumes.get(key);
	}
}
