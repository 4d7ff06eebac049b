// Stand-in for the Bukkit server: a flat YAML settings file, read and written by SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration {

    private final Map<String, Object> values = new LinkedHashMap<>();
    private final YamlConfigurationOptions options = new YamlConfigurationOptions();

    /** Reads the file; a missing file gives an empty configuration. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                Map<String, Object> loaded = new Yaml().load(in);
                if (loaded != null) {
                    config.values.putAll(loaded);
                }
            } catch (IOException ex) {
                // Bukkit's loadConfiguration logs a read failure and returns an empty
                // configuration; this stub throws instead.
                throw new IllegalStateException("Cannot read " + file, ex);
            }
        }
        return config;
    }

    public YamlConfigurationOptions options() {
        return options;
    }

    public boolean isSet(String path) {
        // Paths are whole top-level keys here; Bukkit splits them at dots into nested sections.
        return values.containsKey(path);
    }

    /** A default goes straight into the values, as if copyDefaults were always on. */
    public void addDefault(String path, Object value) {
        values.putIfAbsent(path, value);
    }

    public boolean getBoolean(String path, boolean def) {
        Object value = values.get(path);
        return value instanceof Boolean ? (Boolean) value : def;
    }

    public String getString(String path) {
        Object value = values.get(path);
        return value == null ? null : value.toString();
    }

    /** Writes the header as comments, then the values. */
    public void save(File file) throws IOException {
        Files.createDirectories(file.getAbsoluteFile().getParentFile().toPath());
        DumperOptions dumper = new DumperOptions();
        dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try (Writer out = new OutputStreamWriter(Files.newOutputStream(file.toPath()), StandardCharsets.UTF_8)) {
            if (options.header() != null) {
                out.write("# " + options.header().replace("\n", "\n# ") + "\n");
            }
            new Yaml(dumper).dump(values, out);
        }
    }
}
