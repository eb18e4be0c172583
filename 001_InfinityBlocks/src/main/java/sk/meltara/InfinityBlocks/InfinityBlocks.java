/*
 * Keeps a table of up to MAX_ADD_BLOCKS registered block positions, each with a type, a data value
 * and a delay, and puts back any in-use entry whose live block type has changed once its delay has
 * passed. onEnable fills the table from blocks.dat through LoadBlocks and LoadObject, registers
 * the listener and schedules Loop to run every tick. onDisable and the save command write the
 * table back through SaveBlocks and SaveObject. The /iblock commands in onCommand act on the
 * static selectedblock, which the listener fills on a stick click: add puts it into the first free
 * slot, and remove and delay edit the first slot at the same position. The arrays usedblock,
 * delaytimer and delaytimerbreaked share one index per slot.
 */
package sk.meltara.InfinityBlocks;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class InfinityBlocks extends JavaPlugin
{
	/**
	 * Sizes all three per-slot arrays, bounds every scan over them, and is the limit that add
	 * reports when no slot is free.
	 */
	static final int MAX_ADD_BLOCKS = 512;
	/**
	 * Advanced once per call by Loop and passed back in as its tick argument; it starts again from
	 * zero after reaching one million.
	 */
	public static int TickCounter=0;
	/**
	 * The pending stick selection for the whole server, written by the listener and replaced with
	 * a fresh object after every add, remove or delay command.
	 */
	public static SelectedBlock selectedblock = new SelectedBlock();
	/**
	 * A slot is in use when its entry's GetStatus is true; free slots hold a fresh SelectedBlock
	 * rather than null, so scans can call its getters without null checks.
	 */
	public static SelectedBlock[] usedblock = new SelectedBlock[MAX_ADD_BLOCKS];
	/**
	 * The phase recorded for each slot when its block is first seen changed, read by Loop to
	 * decide the restore tick.
	 */
	public static int[] delaytimer = new int[MAX_ADD_BLOCKS];
	/**
	 * True while a slot's block is changed and waiting to be restored; it is cleared on restore
	 * and whenever the live type matches again.
	 */
	public static boolean[] delaytimerbreaked = new boolean[MAX_ADD_BLOCKS];
	public static String version = "1.0.5";
	protected Logger logger = Logger.getLogger("Minecraft", null);
	protected UpdateChecker updatechecker;
	 
	/**
	 * Called once per server tick with the current TickCounter. A block whose live type differs
	 * from its stored ID has its phase recorded on the first tick that sees it, and is restored
	 * when (tick - delaytimer[i]) is next a multiple of its delay, e.g. delay 20, seen at tick = 25
	 * (phase 5): restore at tick = 45.
	 */
	public void Loop(int tick)
	{
		TickCounter++;
		// The reset is keyed on tick, the value passed in, which the scheduler takes from TickCounter
		// before this increment.
		if(tick>=1000000) TickCounter=0;
		// restore every registered block whose type changed, once its delay has passed
		for(int i=0; i<MAX_ADD_BLOCKS;i++)
		{
			// The live type is read at the stored coordinates in the stored world, so only in-use
			// slots whose block has actually changed go on to the timing check.
			if((usedblock[i].GetStatus()) && (usedblock[i].GetWorld().getBlockAt(usedblock[i].GetX(),usedblock[i].GetY(),usedblock[i].GetZ()).getTypeId() != usedblock[i].GetID()))
			{
				// A slot only reaches the restore on a tick after the one that set its flag, so a
				// change is never undone on the tick it is first seen; with delay 1 every tick
				// matches and the block comes back one tick later.
				if(delaytimerbreaked[i] && (tick - delaytimer[i])%(usedblock[i].GetDelay())==0){
					delaytimerbreaked[i]=false;
					// The data value is written after the type so that it is applied to the
					// restored type.
					usedblock[i].GetWorld().getBlockAt(usedblock[i].GetX(),usedblock[i].GetY(),usedblock[i].GetZ()).setTypeId(usedblock[i].GetID());
					usedblock[i].GetWorld().getBlockAt(usedblock[i].GetX(),usedblock[i].GetY(),usedblock[i].GetZ()).setData(usedblock[i].GetData());
					
				}else{
					if(!delaytimerbreaked[i]){
						delaytimerbreaked[i]=true;
						// Records the phase as tick modulo the delay, so the restore lands on a later
						// tick congruent to it.
						delaytimer[i]=tick%usedblock[i].GetDelay();
					}
				}	
			}	
			else delaytimerbreaked[i]=false;
		}
	}
	
	public void onEnable() 
	{
		logger.info("[InfinityBlocks] Plugin activated !");
		PluginManager pm = this.getServer().getPluginManager();
		pm.registerEvents(new InfinityBlocksListener(this), this);
		
		// The update check runs before the table is loaded, and its result only chooses which
		// console message is shown.
		updatechecker = new UpdateChecker(this, "http://dev.bukkit.org/bukkit-plugins/infinity-blocks/files.rss");
		if (updatechecker.UpdateNeeded())
		{
			ConsoleMsg("§cA new version is avaible: "+updatechecker.GetVersion());
			ConsoleMsg("§cGet it from: "+ChatColor.GRAY+updatechecker.GetLink());
		}
		else
		{
			ConsoleMsg("§aNo update avaible, this is the latest version :) "+updatechecker.GetVersion());
		}
		
		// The table must be filled before the task is scheduled, because Loop reads every slot
		// without a null check.
		this.LoadBlocks();
		// Runs on the main server thread with no initial delay and a period of one tick.
		getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable()
		{
			public void run() 
			{
				// TickCounter is read at each run, so Loop sees the value from before its own
				// increment.
				InfinityBlocks.this.Loop(InfinityBlocks.TickCounter);
			}
		}, 0, 1);
		

	ConsoleMsg("Enabled !");
  }
	/**
	 * Saving here keeps adds, removes and delay changes made since the last save, and reload and
	 * load depend on it because they disable and then enable the plugin.
	 */
	public void onDisable() 
	{
		logger.info("[InfinityBlocks] Plugin deactivated !");
		ConsoleMsg("Saving block configuration ...");
		SaveBlocks();
		ConsoleMsg("Disabled !");
	}
	private void LoadBlocks()
	{
		SelectedBlock[] loaded;
		// Filling the table first means that, with no readable file, every slot starts free.
		for(int i=0;i<MAX_ADD_BLOCKS;i++) usedblock[i]=new SelectedBlock();
		    File dir = this.getDataFolder();
		    if (!dir.exists()) {
		      // A failed mkdir is only reported; loading goes on, and LoadObject then returns null
		      // for the missing file.
		      if (!dir.mkdir()) {
		        ConsoleMsg("§cERROR Can not make directory for plugin: " + this.getDescription().getName());
		      }
		    }
		    loaded = (SelectedBlock[]) this.LoadObject(new File(this.getDataFolder(), "blocks.dat"));
		    if (loaded != null)
		    {
		      // The loaded array replaces the table as a whole, so its entries, not the ones just
		      // created, become the slots.
		      usedblock = loaded;
		    }
		    int count=0;
		   for (int i=0; i<MAX_ADD_BLOCKS; i++)
		    {
		    	// Null entries from the file are replaced with empty ones so that later scans can
		    	// call GetStatus safely.
		    	if(usedblock[i]==null) usedblock[i] = new SelectedBlock();
		    	if(usedblock[i].GetStatus())
		    	{
		    		ConsoleMsg("§b["+i+"] {X: "+usedblock[i].GetX()+", Y: "+usedblock[i].GetY()+", Z: "+usedblock[i].GetZ()+", ID: "+usedblock[i].GetID()+":"+usedblock[i].GetData()+", D: "+usedblock[i].GetDelay()+"}");
		    		count++;
		    	}
		    }
		    ConsoleMsg("Loaded "+count+" blocks !");
	}
	public void SaveBlocks()
	{
		File dir = this.getDataFolder();
	    if (!dir.exists()) {
	      if (!dir.mkdir()) {
	        ConsoleMsg("§cERROR Can not make directory for plugin: " + this.getDescription().getName());
	      }
	    }
	    // The whole array is written, free slots included, so the file always holds one entry per
	    // slot.
	    this.SaveObject(usedblock, new File(this.getDataFolder(), "blocks.dat"));
	    
	    int count=0;
	    for (int i=0; i<MAX_ADD_BLOCKS; i++)
	    {
	    	if(usedblock[i]==null) usedblock[i] = new SelectedBlock();
	    	if(usedblock[i].GetStatus())
	    	{
	    		ConsoleMsg("§b["+i+"] {X: "+usedblock[i].GetX()+", Y: "+usedblock[i].GetY()+", Z: "+usedblock[i].GetZ()+", ID: "+usedblock[i].GetID()+":"+usedblock[i].GetData()+", D: "+usedblock[i].GetDelay()+"}");
	    		count++;
	    	}
	    }
	    ConsoleMsg("Saved "+count+" blocks !");
	}
	
	public void SaveObject(Object o, File f) 
	{
	    try 
	    {
	      // FileOutputStream would create the file as well; any exception is only printed, so the
	      // caller carries on as though the save succeeded.
	      if (!f.exists()) f.createNewFile();
	      // try-with-resources closes the stream even when writeObject throws.
	      try (ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(f))) {
	      oos.writeObject(o);
	      oos.flush();
	      }
	    } catch (Exception e) 
	    {
	      e.printStackTrace();
	    }
	}
	/**
	 * Returns null on any failure, including a missing file, which LoadBlocks treats as "keep the
	 * empty table". A file that is there but can not be read is first moved to blocks.dat.bak, so
	 * that the next save does not write the empty table over the blocks it holds.
	 */
	public Object LoadObject(File f)
	{
	    try (FileInputStream in = new FileInputStream(f); ObjectInputStream ois = new ObjectInputStream(in)) {
	      return ois.readObject();
	    } catch(Exception e) {
	      if (f.exists()) {
	        ConsoleMsg("§cERROR Can not load "+f.getName()+": "+e);
	        if (f.renameTo(new File(f.getPath()+".bak"))) ConsoleMsg("§c"+f.getName()+" is kept as "+f.getName()+".bak");
	      }
	      return null;
	    }
	}
	/**
	 * Returns false when the command is not iblock or the arguments reach no branch, which Bukkit
	 * treats as a request to show the command's usage.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) 
	{ 
		 Player player = null;
		 if(sender instanceof Player) player = (Player) sender;
		 
		if (cmd.getName().equalsIgnoreCase("iblock"))
		{ 
			
			// Console senders get no permission checks, and add, delay and remove are refused
			// because only a player can make a stick selection.
			if(player==null)
			{
				if(args.length==0)
				{
					sender.sendMessage("§bAll commands /iblock help");
					sender.sendMessage("§7About this plugin /iblock about");
					return true;
				}
				else if(args.length==1)
				{
					if(args[0].equals("about"))
					{
						sender.sendMessage("§b******** §eABOUT §b********");
						sender.sendMessage("§7Programmer: §aexampledev");
						sender.sendMessage("§7Version: §a"+version);
						sender.sendMessage("§7WEB: §awww.exampledev.example");
						return true;
					}
					if(args[0].equals("help"))
					{
						sender.sendMessage("§b******** §eCOMMANDS §b********");
						sender.sendMessage("§a/iblock reload §7reload plugin");
						sender.sendMessage("§a/iblock about  §7informations about plugin");
						sender.sendMessage("§a/iblock help   §7list of commands");
						sender.sendMessage("§a/iblock add    §7add selected block");
						sender.sendMessage("§a/iblock remove §7remove selected block");
						sender.sendMessage("§a/iblock list   §7list of saved blocks");
						sender.sendMessage("§a/iblock save   §7save plugin");
						sender.sendMessage("§a/iblock load   §7load plugin");
						sender.sendMessage("§a/iblock delay [value] §7place delay [1 = 0,1 sec]");
						return true;
					}
					if(args[0].equals("reload"))
					{
						// Writes the plugin's config before disabling and re-enabling it; the
						// table is saved by onDisable and read back by onEnable, so both reload
						// and load go through blocks.dat.
						this.getConfig();
						this.saveConfig();
				        this.getServer().getPluginManager().disablePlugin(this);
				        this.getServer().getPluginManager().enablePlugin(this);
						return true;
					}
					if(args[0].equals("save"))
					{
						ConsoleMsg("Saving block configuration ...");
						SaveBlocks();
						return true;
					}
					if(args[0].equals("load"))
					{
						this.getConfig();
						this.saveConfig();
				        this.getServer().getPluginManager().disablePlugin(this);
				        this.getServer().getPluginManager().enablePlugin(this);
						return true;
					}
					if(args[0].equals("add"))
					{
						sender.sendMessage("§cOnly for in game users !");							
						return true;
					}
					if(args[0].equals("delay"))
					{
						sender.sendMessage("§cOnly for in game users !");							
						return true;
					}
					if(args[0].equals("remove"))
					{
						sender.sendMessage("§cOnly for in game users !");							
						return true;
					}

					if(args[0].equals("list"))
					{
						    boolean listed=false;
						    for (int i=0; i<MAX_ADD_BLOCKS; i++)
						    {
						    	if(usedblock[i].GetStatus())
						    	{
						    		listed=true;
						    		sender.sendMessage("§b["+i+"] {X: "+usedblock[i].GetX()+", Y: "+usedblock[i].GetY()+", Z: "+usedblock[i].GetZ()+", ID: "+usedblock[i].GetID()+":"+usedblock[i].GetData()+", D: "+usedblock[i].GetDelay()+"}");
						    	}
						    }
						    if(!listed) sender.sendMessage("§aBlocks is not specified please select with stick any block and then type /iblock add.");
						
						return true;
					}
					if(args[0].equals("tc"))
					{
						ConsoleMsg("TC: "+InfinityBlocks.TickCounter);							
						return true;
					}
				}
				else
				{
					// Two or more arguments from the console only get this hint and then fall
					// through to return false.
					sender.sendMessage("§c/iblock help");
				}
			}
			else
			{
				if(args.length==0)
				{
					player.sendMessage("§bAll commands /iblock help");
					player.sendMessage("§7About this plugin /iblock about");
					return true;
				}
				else if(args.length==1)
				{
					if(args[0].equals("about"))
					{
						player.sendMessage("§b******** §eABOUT §b********");
						player.sendMessage("§7Programmer: §aexampledev");
						player.sendMessage("§7Version: "+ChatColor.GREEN+version);
						player.sendMessage("§7WEB: §awww.exampledev.example");
						return true;
					}
					if(args[0].equals("help"))
					{
						player.sendMessage("§b******** §eCOMMANDS §b********");
						player.sendMessage("§a/iblock reload §7reload plugin");
						player.sendMessage("§a/iblock about  §7informations about plugin");
						player.sendMessage("§a/iblock help   §7list of commands");
						player.sendMessage("§a/iblock add    §7add selected block");
						player.sendMessage("§a/iblock remove §7remove selected block");
						player.sendMessage("§a/iblock list   §7list of saved blocks");
						player.sendMessage("§a/iblock save   §7save plugin");
						player.sendMessage("§a/iblock load   §7load plugin");
						player.sendMessage("§a/iblock delay [value] §7place delay [1 = 0,1 sec]");
						return true;
					}
					if(args[0].equals("reload"))
					{
						// Without iblock.admin this branch does not return, so the call falls
						// through the remaining checks to return false.
						if(player.hasPermission("iblock.admin"))
						{
							this.getConfig();
							this.saveConfig();
					        this.getServer().getPluginManager().disablePlugin(this);
					        this.getServer().getPluginManager().enablePlugin(this);
					        player.sendMessage("§b[iBlock] Plugin reloaded!");
							return true;
						}
					}
					if(args[0].equals("save"))
					{
						if(player.hasPermission("iblock.admin"))
						{
							ConsoleMsg("Saving block configuration ...");
							SaveBlocks();
							sender.sendMessage("§b[iBlock] Saved ... :)");
							return true;
						}
						else {if(!sender.hasPermission("iblock.admin")) sender.sendMessage("§cYou dont have permissions, to use this command !");}
						return true;
					}
					if(args[0].equals("load"))
					{
						if(player.hasPermission("iblock.admin"))
						{
							this.getConfig();
							this.saveConfig();
					        this.getServer().getPluginManager().disablePlugin(this);
					        this.getServer().getPluginManager().enablePlugin(this);
					        player.sendMessage("§b[iBlock] Plugin reloaded!");
					        return true;
						}
						else {if(!sender.hasPermission("iblock.admin")) sender.sendMessage("§cYou dont have permissions, to use this command !");}
						return true;
					}
					if(args[0].equals("add"))
					{
								
						if((selectedblock.GetStatus()) && sender.hasPermission("iblock.add"))
						{
							boolean added=false;
							// Takes the first free slot and does not check for an entry already at
							// the same position, so a second add stores a duplicate, and remove
							// and delay then act only on the lowest-index match.
							for(int i=0; i<MAX_ADD_BLOCKS;i++)
							{
								if(!usedblock[i].GetStatus()){
									// The slot holds the selection object itself; replacing
									// selectedblock with a new object afterwards keeps the
									// listener's next click from changing this entry.
									usedblock[i]=selectedblock;
									sender.sendMessage("Added §b["+i+"] {X: "+usedblock[i].GetX()+", Y: "+usedblock[i].GetY()+", Z: "+usedblock[i].GetZ()+", ID: "+usedblock[i].GetID()+":"+usedblock[i].GetData()+", D: "+usedblock[i].GetDelay()+"}");
									added=true;
									break;
								}
							}
							if(!added) sender.sendMessage("§cYou cant add more blocks, limit is "+MAX_ADD_BLOCKS);
						}
						else {
							if(!sender.hasPermission("iblock.add")) sender.sendMessage("§cYou dont have permissions, to use this command !");
							else sender.sendMessage("§aYou dont have selected any block, please select any block with stick.");
							
						}
						// The selection is cleared even when nothing was added, so the player must
						// click again before the next command.
						selectedblock = new SelectedBlock();						
						return true;
					}
					if(args[0].equals("remove"))
					{
						
						if((selectedblock.GetStatus()) && sender.hasPermission("iblock.remove") && (selectedblock.GetWorld()!=null))
						{
							for(int i=0; i<MAX_ADD_BLOCKS;i++)
							{
								// Worlds are compared by reference; when no slot matches, the loop
								// ends without removing anything or sending a message.
								if((usedblock[i].GetX()==selectedblock.GetX()) && (usedblock[i].GetY()==selectedblock.GetY()) && (usedblock[i].GetZ()==selectedblock.GetZ()) && (usedblock[i].GetWorld()==selectedblock.GetWorld()))
								{
									sender.sendMessage("Removed §b["+i+"] {X: "+usedblock[i].GetX()+", Y: "+usedblock[i].GetY()+", Z: "+usedblock[i].GetZ()+", ID: "+usedblock[i].GetID()+":"+usedblock[i].GetData()+", D: "+usedblock[i].GetDelay()+"}");
									// The freed slot gets a fresh empty entry so that add can use
									// it again.
									usedblock[i] = new SelectedBlock();
									break;
								}
							}
						}
						else {
							if(!sender.hasPermission("iblock.remove")) sender.sendMessage("§cYou dont have permissions, to use this command !");
							else sender.sendMessage("§aYou dont have selected any block, please select any block with stick.");
							
						}
						selectedblock = new SelectedBlock();						
						return true;
					}					
					if(args[0].equals("list"))
					{
						if(sender.hasPermission("iblock.list"))	
						{
						    boolean listed=false;
						    for (int i=0; i<MAX_ADD_BLOCKS; i++)
						    {
						    	if(usedblock[i].GetStatus())
						    	{
						    		listed=true;
						    		sender.sendMessage("Block §b["+i+"] {X: "+usedblock[i].GetX()+", Y: "+usedblock[i].GetY()+", Z: "+usedblock[i].GetZ()+", ID: "+usedblock[i].GetID()+":"+usedblock[i].GetData()+", D: "+usedblock[i].GetDelay()+"}");
						    	}
						    }
						    if(!listed) sender.sendMessage("§aBlocks is not specified please select with stick any block and then type /iblock add.");
						    return true;
						}
						else
						{
							sender.sendMessage("§cYou dont have permissions, to use this command !");
							return true;
						}
					}
					if(args[0].equals("delay"))
					{
						{
							// Without iblock.delay this does not return and falls through to
							// return false.
							if(!sender.hasPermission("iblock.delay")) {}
							else 
							{
								sender.sendMessage("§aUsage: /iblock delay <value>   §720 = 1 sec");
								sender.sendMessage("§7Min: 1  Max: 1000000");	
								return true;
							}
							
						}
					}
					if(args[0].equals("tc"))
					{
						// Without iblock.developer this does not return, so the command ends in
						// return false.
						if(!sender.hasPermission("iblock.developer")) {}
						else
						{
							ConsoleMsg("TC: "+InfinityBlocks.TickCounter);							
							player.sendMessage("§b[infinityBlocks] §eTC: "+InfinityBlocks.TickCounter);
							return true;
						}
					}
				}
				else if(args.length==2)
				{
					if(args[0].equals("delay"))
					{
						// isNumeric also accepts forms such as "2.5" or "1e3"; these fail
						// Integer.valueOf below and get the same usage message.
						if(!isNumeric(args[1])) {sender.sendMessage("§aUsage: /iblock delay <value>   §720 = 1 sec");sender.sendMessage("§7Min: 1  Max: 1000000");	return true;}
						int delay;
						try { delay=Integer.valueOf(args[1]); }
						catch(NumberFormatException nfe) {sender.sendMessage("§aUsage: /iblock delay <value>   §720 = 1 sec");sender.sendMessage("§7Min: 1  Max: 1000000");	return true;}
						// A delay of at least 1 keeps the modulo in Loop from dividing by zero;
						// the usage text counts 20 as one second, so 40 restores after about two
						// seconds.
						if((delay<1) || (delay>1000000)) {sender.sendMessage("§aUsage: /iblock delay <value>   §720 = 1 sec");sender.sendMessage("§7Min: 1  Max: 1000000");	return true;}
						if((selectedblock.GetStatus()) && sender.hasPermission("iblock.delay") && (selectedblock.GetWorld()!=null))
						{
							for(int i=0; i<MAX_ADD_BLOCKS;i++)
							{
								if((usedblock[i].GetX()==selectedblock.GetX()) && (usedblock[i].GetY()==selectedblock.GetY()) && (usedblock[i].GetZ()==selectedblock.GetZ()) && (usedblock[i].GetWorld()==selectedblock.GetWorld()))
								{
									// Only the first matching slot is changed, and its recorded
									// phase in delaytimer is left as it is.
									usedblock[i].SetDelay(delay);
									sender.sendMessage("Modified §b["+i+"] {X: "+usedblock[i].GetX()+", Y: "+usedblock[i].GetY()+", Z: "+usedblock[i].GetZ()+", ID: "+usedblock[i].GetID()+":"+usedblock[i].GetData()+", D: "+usedblock[i].GetDelay()+"}");
									break;
								}
							}
						}
						else {
							if(!sender.hasPermission("iblock.delay")) sender.sendMessage("§cYou dont have permissions, to use this command !");
							else sender.sendMessage("§aYou dont have selected any block, please select any block with stick.");
							
						}
						selectedblock = new SelectedBlock();						
						return true;
					}					
				}
				else
				{
					sender.sendMessage("§c/iblock help");
				}	
			}
			return false;
		} 
		else return false;
	  }
	
	/**
	 * Catching Throwable lets this be called even when the Bukkit console is not available, in
	 * which case the message goes to standard output.
	 */
	public static void ConsoleMsg(String msg)
	{
		try{
		Bukkit.getConsoleSender().sendMessage("§b[InfinityBlocks] "+ChatColor.YELLOW+msg);
		}catch(Throwable exc)
		{
			System.out.println("InfinityBlocks: Failed to write cmd-msg: "+msg);
		}
	}
	 
	/**
	 * Only a first filter for the delay command, since it accepts anything Double.parseDouble
	 * does, including decimals and exponents.
	 */
	public static boolean isNumeric(String str)  
	{  
	  try  
	  {  
	    Double.parseDouble(str);  
	  }  
	  catch(NumberFormatException nfe)  
	  {  
	    return false;  
	  }  
	    return true;  
	}
}
