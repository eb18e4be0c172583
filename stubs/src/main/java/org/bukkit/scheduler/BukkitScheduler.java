// Stand-in for Bukkit's scheduler: repeating tasks run by their delay and period, counted in ticks.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler
{
	private static class Task
	{
		Plugin plugin;
		Runnable runnable;
		long next;
		long period;
	}

	private final List<Task> tasks = new ArrayList<Task>();
	private long tick;
	private int lastId;

	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable runnable, long delay, long period)
	{
		Task task = new Task();
		task.plugin = plugin;
		task.runnable = runnable;
		task.next = tick + delay;
		task.period = period;
		tasks.add(task);
		return ++lastId;
	}

	public void cancelTasks(Plugin plugin)
	{
		tasks.removeIf(task -> task.plugin == plugin);
	}

	/**
	 * Time moves only when this is called, unlike Bukkit, whose server ticks its scheduler by
	 * itself.
	 */
	public void tick()
	{
		for (Task task : new ArrayList<Task>(tasks))
		{
			if (task.next <= tick)
			{
				task.next += task.period;
				try
				{
					task.runnable.run();
				}
				catch (Throwable e)
				{
					e.printStackTrace();
				}
			}
		}
		tick++;
	}
}
