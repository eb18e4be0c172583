// Stand-in for Bukkit's plug-in manager: enables and disables plug-ins and hands events to their listeners.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.scheduler.BukkitScheduler;

public class PluginManager
{
	private final BukkitScheduler scheduler;
	private final Map<Listener, Plugin> listeners = new LinkedHashMap<Listener, Plugin>();

	public PluginManager(BukkitScheduler scheduler)
	{
		this.scheduler = scheduler;
	}

	public void registerEvents(Listener listener, Plugin plugin)
	{
		listeners.put(listener, plugin);
	}

	public void callEvent(Object event)
	{
		for (Listener listener : new ArrayList<Listener>(listeners.keySet()))
		{
			for (Method method : listener.getClass().getMethods())
			{
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1 && method.getParameterTypes()[0].isInstance(event))
				{
					try
					{
						method.invoke(listener, event);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Calls onEnable every time, unlike Bukkit, which skips a plug-in that is already enabled.
	 */
	public void enablePlugin(Plugin plugin)
	{
		plugin.onEnable();
	}

	public void disablePlugin(Plugin plugin)
	{
		plugin.onDisable();
		scheduler.cancelTasks(plugin);
		listeners.values().removeIf(owner -> owner == plugin);
	}
}
