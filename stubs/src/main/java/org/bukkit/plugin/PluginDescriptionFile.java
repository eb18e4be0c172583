// Stand-in for Bukkit's plugin.yml view: its name and declared commands.
package org.bukkit.plugin;

import java.util.Map;

public class PluginDescriptionFile
{
	private final Map<String, Object> yml;

	public PluginDescriptionFile(Map<String, Object> yml)
	{
		this.yml = yml;
	}

	public String getName()
	{
		// A missing name gives null, whereas Bukkit rejects such a plugin.yml.
		return (String) yml.get("name");
	}

	@SuppressWarnings("unchecked")
	public Map<String, Map<String, Object>> getCommands()
	{
		return (Map<String, Map<String, Object>>) yml.get("commands");
	}
}
