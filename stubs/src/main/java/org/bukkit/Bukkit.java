// Stand-in for Bukkit's static server access, not Bukkit itself: it hands on to the one running stand-in Server.
package org.bukkit;

import org.bukkit.command.CommandSender;

public class Bukkit
{
	static Server server;

	public static CommandSender getConsoleSender()
	{
		return server.console;
	}

	public static World getWorld(String name)
	{
		return server.getWorld(name);
	}
}
