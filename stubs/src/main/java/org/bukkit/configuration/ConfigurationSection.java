// Stand-in for Bukkit's ConfigurationSection: values under dotted paths, keys as text in file order. A number read
// with getString gives its text; getInt and getDouble take any number and give 0 where there is none.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public ConfigurationSection(Map<?, ?> map) {
        if (map == null) return;
        for (Map.Entry<?, ?> e : map.entrySet()) {
            Object value = e.getValue();
            values.put(String.valueOf(e.getKey()), value instanceof Map ? new ConfigurationSection((Map<?, ?>) value) : value);
        }
    }

    private Object get(String path) {
        Object value = this;
        for (String key : path.split("\\.")) {
            if (!(value instanceof ConfigurationSection)) return null;
            value = ((ConfigurationSection) value).values.get(key);
        }
        return value;
    }

    /** The keys of this section itself; deep keys are not given. */
    public Set<String> getKeys(boolean deep) {
        return values.keySet();
    }

    public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(path);
        return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    public String getString(String path) {
        return getString(path, null);
    }

    public String getString(String path, String def) {
        Object value = get(path);
        return value == null || value instanceof ConfigurationSection ? def : value.toString();
    }

    public int getInt(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public double getDouble(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        Object value = get(path);
        if (value instanceof List) for (Object o : (List<?>) value) list.add(String.valueOf(o));
        return list;
    }
}
