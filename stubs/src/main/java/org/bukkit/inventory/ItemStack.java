// Stand-in for a Bukkit item stack: only its type ID.
package org.bukkit.inventory;

public class ItemStack
{
	private final int typeId;

	public ItemStack(int typeId)
	{
		this.typeId = typeId;
	}

	public int getTypeId()
	{
		return typeId;
	}
}
