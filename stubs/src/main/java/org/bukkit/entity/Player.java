// Stand-in for a Bukkit player: a name in a world, holding one item, with every permission once opped and none before.
package org.bukkit.entity;

import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;

public class Player extends CommandSender
{
	private final String name;
	private final World world;
	private ItemStack itemInHand = new ItemStack(0);
	private boolean op;

	public Player(String name, World world)
	{
		this.name = name;
		this.world = world;
	}

	public void sendMessage(String message)
	{
		System.out.println("[" + name + "] " + message);
	}

	public boolean hasPermission(String permission)
	{
		// Ignores the name, whereas Bukkit gives non-ops permissions that default to true.
		return op;
	}

	public void setOp(boolean op)
	{
		this.op = op;
	}

	public World getWorld()
	{
		return world;
	}

	public ItemStack getItemInHand()
	{
		return itemInHand;
	}

	public void setItemInHand(ItemStack item)
	{
		itemInHand = item;
	}
}
