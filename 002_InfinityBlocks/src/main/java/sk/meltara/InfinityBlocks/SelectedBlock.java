/*
 * Keeps one chosen block as a serializable record: its world name, coordinates, numeric id, data
 * byte, a delay, an in-use flag and a separate delay-timer counter with its own flag, all read and
 * set through plain accessors.
 */
package sk.meltara.InfinityBlocks;

import java.io.Serializable;

import org.bukkit.Bukkit;
import org.bukkit.World;

public class SelectedBlock implements Serializable{
	private static final long serialVersionUID = 8524716626972774612L;
	/**
	 * Kept as the world's name so the field serializes as a plain string; GetWorld looks the world
	 * up again from it.
	 */
	private String world;
	private int X;
	private int Y;
	private int Z;
	private int ID;
	private int delay;
	private byte data;
	private boolean inuse;
	private boolean delaytimerbreaked=false;
	private int delaytimer=0;
	/**
	 * Delay starts at 1 and world at null, so SetWorld must be called before GetWorld can find a
	 * world.
	 */
	SelectedBlock(){
		this.X=0;
		this.Y=0;
		this.Z=0;
		this.ID=0;
		this.data=0;
		this.delay=1;
		this.inuse=false;
		this.world=null;
	}
	public void SetDelayTimerBreaked(boolean state){
		this.delaytimerbreaked=state;
	}
	public boolean GetDelayTimerBreaked(){
		return this.delaytimerbreaked;
	}
	public void SetDelayTimer(int delay){
		this.delaytimer=delay;
	}
	public int GetDelayTimer(){
		return this.delaytimer;
	}
	public void SetWorld(World world){
		// Calling this with null throws a NullPointerException, because getName is called on the
		// argument.
		this.world=world.getName();
	}
	public void SetDelay(int delay){
		this.delay=delay;
	}
	public void SetData(byte data){
		this.data=data;
	}
	public World GetWorld(){
		// Looks the name up again on every call, so this returns null when no loaded world has
		// that name.
		return Bukkit.getWorld(this.world);
	}
	public SelectedBlock GetBlock(){
		// Returns this same instance, so changes made through the result also change this object.
		return this;
	}
	public boolean GetStatus(){
		return inuse;
	}
	public void SetStatus(boolean state){
		this.inuse=state;
	}
	public void SetX(int X){
		this.X=X;
	}
	public void SetY(int Y){
		this.Y=Y;
	}
	public void SetZ(int Z){
		this.Z=Z;
	}
	public int GetX(){
		return this.X;
	}
	public int GetY(){
		return this.Y;
	}
	public int GetZ(){
		return this.Z;
	}
	public void SetID(int ID){
		this.ID=ID;
	}
	public int GetID(){
		return this.ID;
	}
	public byte GetData(){
		return this.data;
	}
	public int GetDelay(){
		return this.delay;
	}
}
