// Stand-in for Bukkit's JavaPlugin: a plug-in's plugin.yml, data folder, config.yml, logger and server.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {
	private final Yml description = new Yaml().loadAs(getClass().getResourceAsStream("/plugin.yml"), Yml.class);
	private Yml config;

	/** The keys of plugin.yml or config.yml. */
	public static class Yml extends LinkedHashMap<String, Object> {
		public String getName() {
			return (String) get("name");
		}

		public List<String> getStringList(String key) {
			return (List<String>) getOrDefault(key, List.of());
		}
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public Yml getDescription() {
		return description;
	}

	public File getDataFolder() {
		return new File("plugins", description.getName());
	}

	/**
	 * Throws when config.yml already exists; Bukkit's saveDefaultConfig leaves it alone.
	 */
	public void saveDefaultConfig() {
		getDataFolder().mkdirs();
		try {
			Files.copy(getClass().getResourceAsStream("/config.yml"), new File(getDataFolder(), "config.yml").toPath());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * A missing file throws here; Bukkit falls back to the jar's config.yml.
	 */
	public Yml getConfig() throws IOException {
		if (config == null)
			config = new Yaml().loadAs(Files.readString(new File(getDataFolder(), "config.yml").toPath()), Yml.class);
		return config;
	}

	public Logger getLogger() {
		return Logger.getLogger(description.getName());
	}

	public Server getServer() {
		return Bukkit.getServer();
	}
}
