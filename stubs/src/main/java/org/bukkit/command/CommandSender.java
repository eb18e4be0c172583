// Stand-in for a Bukkit command sender; as it is, the console: it prints messages as they are and has every permission.
package org.bukkit.command;

public class CommandSender
{
	public void sendMessage(String message)
	{
		System.out.println(message);
	}

	public boolean hasPermission(String permission)
	{
		return true;
	}
}
