/*
 * Holds one block's coordinates, world, numeric id, data byte, delay and in-use flag as a
 * Serializable record. The world is kept only by name and looked up through Bukkit whenever it is
 * read.
 */
package sk.meltara.InfinityBlocks;

import java.io.Serializable;

import org.bukkit.Bukkit;
import org.bukkit.World;

public class SelectedBlock implements Serializable {
	private static final long serialVersionUID = 8524716626972774612L;
	private String world;
	
	private int X;
	private int Y;
	private int Z;
	private int ID;
	private int delay;
	private byte data;
	private boolean inuse;

	SelectedBlock() {
		X = 0;
		Y = 0;
		Z = 0;
		ID = 0;
		data = 0;
		// Delay starts at 1, unlike the other numeric fields, which start at 0.
		delay = 1;
		inuse = false;
		world = null;
	}

	public void SetWorld(World world) {
		// The world argument must be non-null; only its name is stored.
		this.world = world.getName();
	}

	public void SetDelay(int Delay) {
		this.delay = Delay;
	}

	public void SetData(byte Data) {
		this.data = Data;
	}

	public World GetWorld() {
		// Resolved by name on every call, so this gives null when no loaded world has that name.
		return Bukkit.getWorld(world);
	}

	public SelectedBlock GetBlock() {
		// Returns this same instance, not a copy.
		return this;
	}

	public boolean GetStatus() {
		return this.inuse;
	}

	public void SetStatus(boolean status) {
		this.inuse = status;
	}

	public void SetX(int x) {
		this.X = x;
	}

	public void SetY(int y) {
		this.Y = y;
	}

	public void SetZ(int z) {
		this.Z = z;
	}

	public int GetX() {
		return X;
	}

	public int GetY() {
		return Y;
	}

	public int GetZ() {
		return Z;
	}

	public void SetID(int id) {
		this.ID = id;
	}

	public int GetID() {
		return ID;
	}	

	public byte GetData() {
		return this.data;
	}

	public int GetDelay() {
		return this.delay;
	}
}
