package com.SoldeBex.Data;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

/** Typed values by key, with named sub-trees; saved to and read from a properties file. */
public class ParameterTree {

    // joins a sub-tree's name to the keys under it in the file
    private static final String SEPARATOR = "\u001f";

    private final Map<String, String> values = new LinkedHashMap<>();
    private final Map<String, ParameterTree> trees = new LinkedHashMap<>();

    /** Whether the tree holds any value. */
    public boolean isEnabled() {
        return !values.isEmpty();
    }

    public boolean string_exists(String key) {
        return values.containsKey(key);
    }

    public String string_get(String key) {
        return values.get(key);
    }

    public String string_get(String key, String def) {
        return values.getOrDefault(key, def);
    }

    public void string_put(String key, String value) {
        values.put(key, value);
    }

    public boolean bool_get(String key, boolean def) {
        String value = values.get(key);
        return value == null ? def : Boolean.parseBoolean(value);
    }

    public void bool_put(String key, boolean value) {
        values.put(key, Boolean.toString(value));
    }

    public int int_get(String key) {
        return Integer.parseInt(values.get(key));
    }

    // the default also stands for a value that is not a number
    public int int_get(String key, int def) {
        try {
            return int_get(key);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public void int_put(String key, int value) {
        values.put(key, Integer.toString(value));
    }

    public void double_put(String key, double value) {
        values.put(key, Double.toString(value));
    }

    /** Removes every value, the sub-trees' too; the sub-trees stay. */
    public void clear() {
        values.clear();
        trees.values().forEach(ParameterTree::clear);
    }

    public ParameterTree ParameterTree_get(String name) {
        return trees.computeIfAbsent(name, n -> new ParameterTree());
    }

    public void save(String path) throws IOException {
        try (Writer writer = new FileWriter(path, StandardCharsets.UTF_8)) {
            properties().store(writer, null);
        }
    }

    /** The tree's values as flat properties, a sub-tree's keys led by its name. */
    public Properties properties() {
        Properties properties = new Properties();
        flatten(properties, "");
        return properties;
    }

    private void flatten(Properties properties, String prefix) {
        values.forEach((key, value) -> properties.setProperty(prefix + key, value));
        trees.forEach((name, tree) -> tree.flatten(properties, prefix + name + SEPARATOR));
    }

    public void read(String path) throws IOException {
        Properties properties = new Properties();
        try (Reader reader = new FileReader(path, StandardCharsets.UTF_8)) {
            properties.load(reader);
        }
        read(properties);
    }

    /** Adds the values of flat properties as written by properties(). */
    public void read(Properties properties) {
        for (String key : properties.stringPropertyNames()) {
            String[] names = key.split(SEPARATOR, -1);
            ParameterTree tree = this;
            for (int i = 0; i < names.length - 1; i++) {
                tree = tree.ParameterTree_get(names[i]);
            }
            tree.values.put(names[names.length - 1], properties.getProperty(key));
        }
    }
}
