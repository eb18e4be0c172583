// Stand-in for Bukkit's JavaPlugin: what a plug-in gets from the server, its data folder plugins/<name>, and config.yml kept as YAML.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin implements Plugin
{
	private Server server;
	private PluginDescriptionFile description;
	private File dataFolder;
	private Map<String, Object> config;

	public void init(Server server, PluginDescriptionFile description)
	{
		this.server = server;
		this.description = description;
		this.dataFolder = new File("plugins", description.getName());
	}

	public Server getServer()
	{
		return server;
	}

	public PluginDescriptionFile getDescription()
	{
		return description;
	}

	public File getDataFolder()
	{
		return dataFolder;
	}

	/**
	 * Gives a plain map, empty when config.yml is missing or unreadable, unlike Bukkit, whose
	 * config is a FileConfiguration with the jar's config.yml as defaults.
	 */
	public Map<String, Object> getConfig()
	{
		if (config == null)
		{
			try (InputStream in = new FileInputStream(new File(dataFolder, "config.yml")))
			{
				config = new Yaml().load(in);
			}
			catch (IOException e)
			{
			}
			if (config == null) config = new LinkedHashMap<String, Object>();
		}
		return config;
	}

	public void saveConfig()
	{
		dataFolder.mkdirs();
		try (Writer out = new FileWriter(new File(dataFolder, "config.yml")))
		{
			new Yaml().dump(getConfig(), out);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public void onEnable()
	{
	}

	public void onDisable()
	{
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
	{
		return false;
	}
}
