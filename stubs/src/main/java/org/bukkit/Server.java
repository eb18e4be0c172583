/*
 * Stand-in for a Bukkit server, not a Minecraft server: it loads a plug-in by its plugin.yml, keeps
 * one world, "world", in memory, and turns console lines into commands, player clicks and ticks.
 * Start: java -jar stubs.jar PLUGIN.jar, then type lines (see README.md) until "stop".
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * This is a class with its own main, loader and console, where Bukkit's Server is an interface
 * that the real server implements.
 */
public class Server
{
	final CommandSender console = new CommandSender();
	private final World world = new World("world");
	private final Map<String, Player> players = new HashMap<String, Player>();
	private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final PluginManager pluginManager = new PluginManager(scheduler);

	public Server()
	{
		Bukkit.server = this;
	}

	public static void main(String[] args) throws Exception
	{
		Server server = new Server();
		server.getPluginManager().enablePlugin(server.load(new File(args[0])));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		String line;
		do line = in.readLine(); while (server.run(line == null ? "stop" : line));
	}

	public PluginManager getPluginManager()
	{
		return pluginManager;
	}

	public BukkitScheduler getScheduler()
	{
		return scheduler;
	}

	public World getWorld(String name)
	{
		return world.getName().equals(name) ? world : null;
	}

	/** Loads a plug-in from its jar or classes folder; its own classes come first, so each load has its own static state. */
	@SuppressWarnings("unchecked")
	public JavaPlugin load(File file) throws Exception
	{
		URLClassLoader loader = new URLClassLoader(new URL[] { file.toURI().toURL() }, getClass().getClassLoader())
		{
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException
			{
				synchronized (getClassLoadingLock(name))
				{
					Class<?> loaded = findLoadedClass(name);
					if (loaded == null && !name.startsWith("org.bukkit."))
					{
						try
						{
							loaded = findClass(name);
						}
						catch (ClassNotFoundException e)
						{
						}
					}
					return loaded != null ? loaded : super.loadClass(name, resolve);
				}
			}
		};
		Map<String, Object> yml;
		try (InputStream in = loader.findResource("plugin.yml").openStream())
		{
			yml = (Map<String, Object>) new Yaml().load(in);
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, new PluginDescriptionFile(yml));
		new File("plugins").mkdirs();
		plugins.add(plugin);
		return plugin;
	}

	/** Runs one console line; answers false once it is "stop", after the plug-ins are disabled. */
	public boolean run(String line)
	{
		String[] words = line.trim().split("\\s+");
		try
		{
			switch (words[0])
			{
			case "":
				break;
			case "stop":
				for (JavaPlugin plugin : plugins) pluginManager.disablePlugin(plugin);
				return false;
			case "op":
				getPlayer(words[1]).setOp(true);
				break;
			case "give":
				getPlayer(words[1]).setItemInHand(new ItemStack(Integer.parseInt(words[2])));
				break;
			case "click":
				pluginManager.callEvent(new PlayerInteractEvent(getPlayer(words[1]), Action.RIGHT_CLICK_BLOCK, getBlock(words, 2)));
				break;
			case "block":
				Block block = getBlock(words, 1);
				if (words.length > 4)
				{
					block.setTypeId(Integer.parseInt(words[4]));
					block.setData(words.length > 5 ? Byte.parseByte(words[5]) : 0);
				}
				System.out.println(block.getX() + " " + block.getY() + " " + block.getZ() + " " + block.getTypeId() + ":" + block.getData());
				break;
			case "tick":
				for (int i = Integer.parseInt(words[1]); i > 0; i--) scheduler.tick();
				break;
			case "as":
				command(getPlayer(words[1]), line.trim().split("\\s+", 3)[2]);
				break;
			default:
				command(console, line);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return true;
	}

	private Player getPlayer(String name)
	{
		return players.computeIfAbsent(name, key -> new Player(key, world));
	}

	private Block getBlock(String[] words, int first)
	{
		return world.getBlockAt(Integer.parseInt(words[first]), Integer.parseInt(words[first + 1]), Integer.parseInt(words[first + 2]));
	}

	private void command(CommandSender sender, String line)
	{
		String[] words = line.trim().split("\\s+");
		for (JavaPlugin plugin : plugins)
		{
			Map<String, Object> declared = plugin.getDescription().getCommands().get(words[0]);
			if (declared != null)
			{
				// The usage text is sent as written, and no permission declared for the command is
				// checked first, unlike Bukkit, which tests that permission, puts the label in for
				// <command> and sends the usage line by line.
				if (!plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length))) sender.sendMessage((String) declared.get("usage"));
				return;
			}
		}
		sender.sendMessage("Unknown command: " + words[0]);
	}
}
