// Stand-in for Bukkit's chat colours: only those the plug-ins name, each printing as § and its code.
package org.bukkit;

public enum ChatColor
{
	GRAY('7'), GREEN('a'), RED('c'), YELLOW('e');

	private final char code;

	ChatColor(char code)
	{
		this.code = code;
	}

	public String toString()
	{
		return "§" + code;
	}
}
