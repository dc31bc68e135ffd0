// Stand-in of the server API, for building and running the plug-in here; not the real one.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A section of a configuration: a map whose values are plain values or nested maps (the child
 * sections). Paths split on '.', and an empty part stays on the same section.
 */
public class ConfigurationSection {

    protected final Map<String, Object> map;

    public ConfigurationSection(Map<String, Object> map) {
        this.map = map;
    }

    public Object get(String path) {
        Object value = map;
        for (final String key : path.split("\\.")) {
            if (!key.isEmpty()) {
                value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
            }
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        Map<String, Object> section = map;
        final String[] keys = path.split("\\.");
        for (int i = 0; i < keys.length - 1; i++) {
            if (!keys[i].isEmpty()) {
                if (!(section.get(keys[i]) instanceof Map)) {
                    section.put(keys[i], new LinkedHashMap<String, Object>());
                }
                section = (Map<String, Object>) section.get(keys[i]);
            }
        }
        section.put(keys[keys.length - 1], value);
    }

    /** The section at that path, or null where there is none. */
    @SuppressWarnings("unchecked")
    public ConfigurationSection getConfigurationSection(String path) {
        final Object value = get(path);
        return value instanceof Map ? new ConfigurationSection((Map<String, Object>) value) : null;
    }

    public int getInt(String path) {
        final Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public double getDouble(String path) {
        final Object value = get(path);
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }

    public String getString(String path) {
        final Object value = get(path);
        return value == null ? null : value.toString();
    }

    /** The direct child names, in the order they were written (the plug-in asks for no deep keys). */
    public Set<String> getKeys(boolean deep) {
        return map.keySet();
    }
}
