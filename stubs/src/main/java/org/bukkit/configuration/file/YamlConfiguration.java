// Stand-in for Bukkit's YamlConfiguration: a YAML file read with SnakeYAML, as Bukkit reads it.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
    private YamlConfiguration(Map<?, ?> map) {
        super(map);
    }

    /** A missing file gives an empty configuration. */
    public static YamlConfiguration loadConfiguration(File file) {
        try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return new YamlConfiguration(new Yaml().<Map<?, ?>>load(in));
        } catch (IOException e) {
            return new YamlConfiguration(null);
        }
    }
}
