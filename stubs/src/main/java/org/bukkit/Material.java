// Stand-in for Bukkit's Material: only the stick, item 280, that 1.0.5 selects with and 1.1.0 by default.
package org.bukkit;

public enum Material
{
	STICK(280);

	private final int id;

	Material(int id)
	{
		this.id = id;
	}

	public int getId()
	{
		return id;
	}
}
