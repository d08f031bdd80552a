// Stand-in for the Bukkit API, written for this project's plug-ins; not the real library.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * Keeps what init receives and lazily builds one config from dataFolder/config.yml and the jar's
 * default.
 */
public abstract class JavaPlugin implements Plugin {
    private Server server;
    private PluginDescriptionFile description;
    private File dataFolder;
    private URL defaultConfig;
    private FileConfiguration config;

    /** Called by the server before onEnable; defaultConfig is the jar's config.yml, or null. */
    public final void init(Server server, PluginDescriptionFile description, File dataFolder, URL defaultConfig) {
        this.server = server;
        this.description = description;
        this.dataFolder = dataFolder;
        this.defaultConfig = defaultConfig;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public Server getServer() {
        return server;
    }

    public PluginDescriptionFile getDescription() {
        return description;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            config = new FileConfiguration(configFile(), defaultConfig);
        }
        return config;
    }

    public void saveConfig() {
        getConfig().save(configFile());
    }

    public void saveDefaultConfig() {
        // With no jar config.yml this stub returns quietly, whereas Bukkit's saveResource throws
        // IllegalArgumentException for a missing resource.
        if (configFile().exists() || defaultConfig == null) {
            return;
        }
        dataFolder.mkdirs();
        try (InputStream in = defaultConfig.openStream()) {
            Files.copy(in, configFile().toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private File configFile() {
        return new File(dataFolder, "config.yml");
    }
}
