// Stand-in for Bukkit's plug-in type: what the server calls to enable and disable it.
package org.bukkit.plugin;

public interface Plugin
{
	void onEnable();

	void onDisable();
}
