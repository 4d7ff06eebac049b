// Stand-in for the Bukkit server: how a YamlConfiguration is saved.
package org.bukkit.configuration.file;

public class YamlConfigurationOptions {

    private String header;

    public String header() {
        return header;
    }

    public YamlConfigurationOptions header(String value) {
        this.header = value;
        return this;
    }

    /** YamlConfiguration always copies its defaults. */
    public YamlConfigurationOptions copyDefaults(boolean value) {
        return this;
    }
}
