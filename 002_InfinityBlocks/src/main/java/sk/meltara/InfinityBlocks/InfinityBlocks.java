/*
 * Keeps a list of registered blocks and puts each one back, with its stored type id and data
 * value, a set number of ticks after it is found changed in the world. onEnable registers the
 * click listener, asks the update checker about new versions, reads the list from blocks.dat with
 * Java serialization, loads ConfigMgr settings and schedules Loop once per tick; onDisable writes
 * the list back. Two statics are shared with the listener: selectedblock, which a click fills and
 * the add, remove and delay commands use and then, once they act, replace with an empty
 * SelectedBlock; and usedblock, which Loop scans and the commands edit. The /iblock command
 * branches separately for the console and for players, and only the player branch checks iblock.*
 * permissions.
 */
package sk.meltara.InfinityBlocks;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class InfinityBlocks extends JavaPlugin {
    protected Logger logger = Logger.getLogger("Minecraft", null);
    /**
     * Counts Loop calls since the last reset; it runs from 0 up to 1000000, is set back to 0 on
     * the call that receives 1000000, and is read by the tc sub-commands.
     */
    public static int TickCounter=0;
    /**
     * Relative path, so java.io.File resolves blocks.dat against the server's working directory,
     * not against getDataFolder().
     */
    public static String iblockDirectory="plugins/InfinityBlocks/";
    /**
     * One selection for the whole server: every qualifying click by any player overwrites it, and
     * a command uses whatever the last click stored.
     */
    public static SelectedBlock selectedblock = new SelectedBlock();
    /**
     * Registered blocks; a list index is the number shown by the list, add, remove and delay
     * messages, and LoadBlocks may replace the whole list object.
     */
    public static ArrayList<SelectedBlock> usedblock = new ArrayList<SelectedBlock>();
    protected UpdateChecker updatechecker;
    /**
     * Only printed by the about sub-commands; on the console the update check result decides its
     * colour.
     */
    public static String version="1.1.0";
    /**
     * Called once per server tick by the repeating task, always with the current TickCounter, so tick
     * is the tick count before this call increments it.
     */
    public void Loop(int tick){
        // The counter moves on before the reset test, so the call that receives 1000000 ends with
        // TickCounter at 0 and the next call gets tick 0.
        TickCounter++;
        if(tick>=1000000){TickCounter=0;}
        // Every entry is checked on every tick; null entries and entries with status false are
        // skipped.
        for(int i=0;i<usedblock.size();i++){
           if(usedblock.get(i)!=null){
           // Entries with status false stay in the list but are never restored.
           if(usedblock.get(i).GetStatus()==true){
           // Only acts when the world block at the stored position no longer has the stored type
           // id; an intact block is left alone, and only its break mark is cleared.
           if(usedblock.get(i).GetWorld().getBlockAt(usedblock.get(i).GetX(),usedblock.get(i).GetY(),usedblock.get(i).GetZ()).getTypeId()!=usedblock.get(i).GetID()){
           //Delay methode: restore the block once the delay since it was broken has passed
           if(usedblock.get(i).GetDelayTimerBreaked() && ((tick-usedblock.get(i).GetDelayTimer()) % usedblock.get(i).GetDelay())==0){
              //OK
              usedblock.get(i).SetDelayTimerBreaked(false);
              // The break mark is already cleared, so a later change starts a new delay with a
              // fresh timer phase; the type id is set before the data value recorded at selection.
              usedblock.get(i).GetWorld().getBlockAt(usedblock.get(i).GetX(),usedblock.get(i).GetY(),usedblock.get(i).GetZ()).setTypeId(usedblock.get(i).GetID());
              usedblock.get(i).GetWorld().getBlockAt(usedblock.get(i).GetX(),usedblock.get(i).GetY(),usedblock.get(i).GetZ()).setData(usedblock.get(i).GetData());
           }else{
               //BREAK
               if(usedblock.get(i).GetDelayTimerBreaked()==false){
               // Marks only on the first tick the mismatch is seen, so the timer phase is taken
               // once per break and later ticks go to the restore test above.
               usedblock.get(i).SetDelayTimerBreaked(true);
               // Stores the phase of the break within the delay cycle. For example, with delay 20
               // and a break seen at tick 105 the timer is 5, and (tick-5)%20 is zero at tick 125, so
               // the block returns 20 ticks later.
               usedblock.get(i).SetDelayTimer(tick % usedblock.get(i).GetDelay());
               }
           }
           }else{usedblock.get(i).SetDelayTimerBreaked(false);}
           }
           }
        }
    }
    @Override
    public void onEnable(){
    logger.info("[InfinityBlocks] Plugin activated !");
    PluginManager pm = getServer().getPluginManager();
    // The listener keeps this instance and writes the static selection on clicks.
    InfinityBlocksListener pluginListener = new InfinityBlocksListener(this);
    
    pm.registerEvents(pluginListener, this);
    // The update check runs while enabling, and its result is printed to the console before the
    // blocks load.
    updatechecker = new UpdateChecker(this, "http://dev.bukkit.org/bukkit-plugins/infinity-blocks/files.rss");
    if (updatechecker.UpdateNeeded()) {
        ConsoleMsg("§cA new version is avaible: " + updatechecker.GetVersion());
        ConsoleMsg("§cGet it from: " + ChatColor.GRAY + updatechecker.GetLink());
    } else {
        ConsoleMsg("§aNo update avaible, this is the latest version :) " + updatechecker.GetVersion());
    }
    // Loading comes before the repeating task is scheduled, so the first Loop call already sees
    // the saved list.
    LoadBlocks();
    ConfigMgr.LoadConfig();
    // No initial delay and a period of 1 run Loop on the main thread every tick; the Runnable
    // passes the current TickCounter, so Loop gets the value before its own increment.
    getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {public void run(){Loop(TickCounter);}}, 0L, 1L);
    
    ConsoleMsg("Enabled !");
    }
    @Override
    public void onDisable(){
     logger.info("[InfinityBlocks] Plugin deactivated !");
     // Writes the list so entries added or changed since the last save survive a restart or a
     // reload, which disables and then enables the plugin.
     SaveBlocks();
     ConsoleMsg("Disabled !");
    }
    /**
     * Rebuilds usedblock from blocks.dat: with no file or an unreadable one LoadObject gives null
     * and the list stays empty after the clear, otherwise the saved list object takes its place;
     * changes not yet saved are dropped either way.
     */
    private void LoadBlocks(){
    long msStart = System.currentTimeMillis();
    usedblock.clear();
    ArrayList<SelectedBlock> loaded = null;
    File dir = getDataFolder();
    // Creates the data folder, which iblockDirectory names as a relative path the file is read
    // from.
    if (!dir.exists() && !dir.mkdir()) {
        ConsoleMsg("§cERROR Can not make directory for plugin: "+getDescription().getName());
    }
    loaded = (ArrayList<SelectedBlock>) LoadObject(new File(iblockDirectory, "blocks.dat"));
    if (loaded != null) { // Exists, use the saved list.
        usedblock=loaded;
    }
    // Only entries with status true are counted for the log line, so the number shown can be lower
    // than the list size.
    int count=0;
    for(int i=0;i<usedblock.size();i++){
       if(usedblock.get(i)==null){
           usedblock.remove(i);
       }else{
       if(usedblock.get(i).GetStatus()==true){count++;}
       }
    }
    long msEnd = System.currentTimeMillis();
    ConsoleMsg("§f========== Loading Infinity Blocks ===========");
    ConsoleMsg("§eiBlock Load  :  "+count+" blocks.  Took "+(msEnd-msStart)+" ms");
    ConsoleMsg("§f==============================================");
    }
    /**
     * Called from the save sub-commands at any time as well as from onDisable; the whole list is
     * written, entries with status false included.
     */
    public void SaveBlocks(){
    long msStart = System.currentTimeMillis();
    File dir = getDataFolder();
    if (!dir.exists() && !dir.mkdir()) {
        ConsoleMsg("§cERROR Can not make directory for plugin: "+getDescription().getName());
    }
    // A failed write is only printed by SaveObject, so the log lines below still appear.
    SaveObject(usedblock, new File(iblockDirectory, "blocks.dat"));
    int count=0;
    for(int i=0;i<usedblock.size();i++){
       if(usedblock.get(i)==null){
           usedblock.remove(i);
       }else{
           if(usedblock.get(i).GetStatus()==true){count++;}
       }
    }
    long msEnd = System.currentTimeMillis();
    ConsoleMsg("§f========== Saving Infinity Blocks ============");
    ConsoleMsg("§eiBlock Save  :  "+count+" blocks.  Took "+(msEnd-msStart)+" ms");
    ConsoleMsg("§f==============================================");
    }
    /**
     * Uses Java serialization, so every object reachable from o must be Serializable; any
     * exception, NotSerializableException included, is caught and printed and the caller is not
     * told.
     */
    public void SaveObject(Object o, File f) {
        try {
            if (!f.exists()) {
                f.createNewFile();
            }
            // try-with-resources closes the stream, and with it the file, even when writeObject
            // throws.
            try (ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(f))) {
            oos.writeObject(o);
            oos.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns null on any failure, including a missing file, a read error or an unknown class, so
     * callers treat null as "no saved data". A file that is there but can not be read is first
     * moved to blocks.dat.bak, so that the next save does not write an empty list over it.
     */
    public Object LoadObject(File f) {

        try (FileInputStream in = new FileInputStream(f); ObjectInputStream ois = new ObjectInputStream(in)) {
            return ois.readObject();
        } catch (Exception e) {
            if (f.exists()) {
                ConsoleMsg("§cERROR Can not load "+f.getName()+": "+e);
                if (f.renameTo(new File(f.getPath()+".bak"))) ConsoleMsg("§c"+f.getName()+" is kept as "+f.getName()+".bak");
            }
        }
        return null;
    }
    @Override
    public boolean onCommand(CommandSender sender,Command cmd,String label,String[] args){
    Player player = null;
    // A null player means a console or other non-player sender, which takes the first branch.
    if (sender instanceof Player) player=(Player) sender;
    if (cmd.getName().equalsIgnoreCase("iblock")) {
        if(player==null){
        //Console
            if (args.length == 0) {
                sender.sendMessage("§bAll commands /iblock help");
                sender.sendMessage("§7About this plugin /iblock about");
                return true;
            }else if (args.length == 1) {
                if (args[0].equals("about")) {
                    sender.sendMessage("§b******** §eABOUT §b********");
                    sender.sendMessage("§7Programmer: §aexampledev");
                    ChatColor color;
                    // The console variant asks the update checker again and shows the version in
                    // red when a newer one exists, followed by where to get it.
                    if (updatechecker.UpdateNeeded()) {
                    color=ChatColor.RED;
                    } else {
                    color=ChatColor.GREEN;
                    }
                    sender.sendMessage("§7Version: "+color+version);
                    sender.sendMessage("§7WEB: §awww.blockdev.example");
                    if (color==ChatColor.RED) {
                      sender.sendMessage("§cA new version is avaible: "+updatechecker.GetVersion());
                      sender.sendMessage("§cGet it from: "+ ChatColor.GRAY + updatechecker.GetLink());
                    }
                    return true;
                }else if (args[0].equals("help")) {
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
                }else if (args[0].equals("reload")){
                    // Disabling runs onDisable, which saves the list, and enabling runs onEnable,
                    // which reloads the list and the config.
                    getServer().getPluginManager().disablePlugin(this);
                    getServer().getPluginManager().enablePlugin(this);
                    return true;
                }else if (args[0].equals("save")){
                  ConsoleMsg("Saving block configuration ...");
                  SaveBlocks();
                  return true;
                }else if (args[0].equals("load")){
                  // Reads the config, then the saved list; edits made since the last save are
                  // lost.
                  ConfigMgr.LoadConfig();
                  LoadBlocks();
                  return true;
                }else if (args[0].equals("add")){
                  //ONLY FOR ONLINE USERS
                  sender.sendMessage("§cOnly for in game users !");
                  return true;
                }else if (args[0].equals("delay")){
                  //ONLY FOR ONLINE USERS
                  sender.sendMessage("§cOnly for in game users !");
                  return true;
                }else if (args[0].equals("remove")){
                  //ONLY FOR ONLINE USERS
                  sender.sendMessage("§cOnly for in game users !");
                  return true;
                }else if (args[0].equals("list")){
                  // Printed indices are positions in usedblock, so entries with status false leave
                  // gaps in the numbering.
                  boolean listed=false;
                  for(int i=0;i<usedblock.size();i++){
                    if(usedblock.get(i).GetStatus()==true){listed=true;
                        sender.sendMessage("§b["+i+"] {X: "
                                +usedblock.get(i).GetX()
                                +", Y: "
                                +usedblock.get(i).GetY()
                                +", Z: "
                                +usedblock.get(i).GetZ()
                                +", ID: "
                                +usedblock.get(i).GetID()
                                +":"
                                +usedblock.get(i).GetData()
                                +", D: "
                                +usedblock.get(i).GetDelay()
                                +"}");
                    }
                  }
                  if(listed==false){
                      sender.sendMessage("§aBlocks is not specified please select with stick any block and then type /iblock add.");
                  }
                  return true;
                }else if (args[0].equals("tc")){
                  ConsoleMsg("TC: "+TickCounter);
                  return true;
                }
            }else{sender.sendMessage("§c/iblock help");}
        }else{
        //Player
            if (args.length == 0) {
                sender.sendMessage("§bAll commands /iblock help");
                sender.sendMessage("§7About this plugin /iblock about");
                return true;
            }else if (args.length == 1) {
                // Unlike the console variant there is no update check here, so the version is
                // always shown green.
                if (args[0].equals("about")) {
                    sender.sendMessage("§b******** §eABOUT §b********");
                    sender.sendMessage("§7Programmer: §aexampledev");
                    sender.sendMessage("§7Version: "+ChatColor.GREEN+version);
                    sender.sendMessage("§7WEB: §awww.blockdev.example");
                    return true;
                }else if (args[0].equals("help")) {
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
                }else if (args[0].equals("reload") && player.hasPermission("iblock.admin")){
                    getServer().getPluginManager().disablePlugin(this);
                    getServer().getPluginManager().enablePlugin(this);
                    player.sendMessage("§b[iBlock] Plugin reloaded!");
                    return true;
                }else if (args[0].equals("save")){
                  // Without iblock.admin the denial is sent and the command still counts as
                  // handled.
                  if(player.hasPermission("iblock.admin")){
                  SaveBlocks();
                  sender.sendMessage("§b[iBlock] Plugin saved!");
                  return true;
                  }else if(sender.hasPermission("iblock.admin")==false){
                  sender.sendMessage("§cYou dont have permissions, to use this command !");
                  }
                  return true;
                }else if (args[0].equals("load")){
                  // Same permission rule as save; the saved list replaces the one in memory,
                  // dropping unsaved edits.
                  if(player.hasPermission("iblock.admin")){
                  ConfigMgr.LoadConfig();
                  LoadBlocks();
                  player.sendMessage("§b[iBlock] Plugin loaded!");
                  return true;
                  }else if(sender.hasPermission("iblock.admin")==false){
                  sender.sendMessage("§cYou dont have permissions, to use this command !");
                  }
                  return true;
                }else if (args[0].equals("add")){
                  // Needs a selection made since the last add, remove or in-range delay, because
                  // each of those resets it, plus the iblock.add permission.
                  if(selectedblock.GetStatus()==true && sender.hasPermission("iblock.add")){
                    // The selection object itself goes into the list; the new SelectedBlock
                    // assigned below keeps later clicks from changing this entry.
                    usedblock.add(selectedblock);
                    // The new entry is last, so its index is the size minus one.
                    int i=usedblock.size()-1;
                    sender.sendMessage("Added §b["+i+"] {X: "
                                +usedblock.get(i).GetX()
                                +", Y: "
                                +usedblock.get(i).GetY()
                                +", Z: "
                                +usedblock.get(i).GetZ()
                                +", ID: "
                                +usedblock.get(i).GetID()
                                +":"
                                +usedblock.get(i).GetData()
                                +", D: "
                                +usedblock.get(i).GetDelay()
                                +"}");
                  }else{
                    if(sender.hasPermission("iblock.add")==false){
                    sender.sendMessage("§cYou dont have permissions, to use this command !");
                    }else{
                    sender.sendMessage("§aYou dont have selected any block, please select any block with stick.");
                    }
                  }
                  // Runs on success and failure alike, so a selection serves one command only.
                  selectedblock=new SelectedBlock();
                  return true;
                }else if (args[0].equals("remove")){
                  // The world must be set, since it is compared by reference below along with the
                  // three coordinates.
                  if(selectedblock.GetStatus()==true && sender.hasPermission("iblock.remove") && selectedblock.GetWorld()!=null){
                    // The first entry at the same coordinates in the same world object is removed;
                    // when none matches, nothing is sent to the player.
                    for(int i=0;i<usedblock.size();i++){
                        if(usedblock.get(i).GetX()==selectedblock.GetX()
                         && usedblock.get(i).GetY()==selectedblock.GetY()
                         && usedblock.get(i).GetZ()==selectedblock.GetZ()
                         && usedblock.get(i).GetWorld()==selectedblock.GetWorld()){
                        sender.sendMessage("Removed §b["+i+"] {X: "
                                +usedblock.get(i).GetX()
                                +", Y: "
                                +usedblock.get(i).GetY()
                                +", Z: "
                                +usedblock.get(i).GetZ()
                                +", ID: "
                                +usedblock.get(i).GetID()
                                +":"
                                +usedblock.get(i).GetData()
                                +", D: "
                                +usedblock.get(i).GetDelay()
                                +"}");
                        // Removing shifts later entries down by one, so their listed indices
                        // change; the break ends the search at once.
                        usedblock.remove(i);
                        break;
                        }
                    }
                  }else{
                    if(sender.hasPermission("iblock.remove")==false){
                    sender.sendMessage("§cYou dont have permissions, to use this command !");
                    }else{
                    sender.sendMessage("§aYou dont have selected any block, please select any block with stick.");
                    }
                  }
                  selectedblock=new SelectedBlock();
                  return true;
                }else if (args[0].equals("list")){
                  if(sender.hasPermission("iblock.list")){
                  boolean listed=false;
                  for(int i=0;i<usedblock.size();i++){
                    if(usedblock.get(i).GetStatus()==true){listed=true;
                        sender.sendMessage("Block §b["+i+"] {X: "
                                +usedblock.get(i).GetX()
                                +", Y: "
                                +usedblock.get(i).GetY()
                                +", Z: "
                                +usedblock.get(i).GetZ()
                                +", ID: "
                                +usedblock.get(i).GetID()
                                +":"
                                +usedblock.get(i).GetData()
                                +", D: "
                                +usedblock.get(i).GetDelay()
                                +"}");
                    }
                  }
                  if(listed==false){
                      sender.sendMessage("§aBlocks is not specified please select with stick any block and then type /iblock add.");
                  }
                  return true;
                  }else{
                     sender.sendMessage("§cYou dont have permissions, to use this command !"); 
                     return true;
                  }
                }else if (args[0].equals("delay") && sender.hasPermission("iblock.delay")){
                    // Delays count Loop calls, one per server tick, so 20 is about a second at the
                    // normal 20 ticks per second.
                    sender.sendMessage("§aUsage: /iblock delay <value>   §720 = 1 sec");
                    sender.sendMessage("§7Min: 1  Max: 1000000");
                    return true;
                }else if (args[0].equals("tc") && sender.hasPermission("iblock.developer")){
                  ConsoleMsg("TC: "+TickCounter);
                  sender.sendMessage("§b[infinityBlocks] §eTC: "+TickCounter);
                  return true;
                }
            }else if (args.length == 2) {
                if (args[0].equals("delay")) {
                    // isNumeric accepts any double, so values such as 2.5 or 1e3 pass here and are
                    // then turned away by Integer.valueOf below.
                    if(isNumeric(args[1])==false){
                       sender.sendMessage("§aUsage: /iblock delay <value>   §720 = 1 sec");
                       sender.sendMessage("§7Min: 1  Max: 1000000");
                       return true;
                    }
                    int delay;
                    try{
                       // Also rejects numbers beyond the int range, such as 3000000000, with the
                       // same usage text.
                       delay=Integer.valueOf(args[1]);
                    }catch(NumberFormatException nfe){
                       sender.sendMessage("§aUsage: /iblock delay <value>   §720 = 1 sec");
                       sender.sendMessage("§7Min: 1  Max: 1000000");
                       return true;
                    }
                    // A delay of at least 1 keeps the modulo by the delay in Loop from dividing by
                    // zero; the upper bound equals the tick value at which Loop resets
                    // TickCounter.
                    if(delay>=1 && delay<=1000000){
                    // The permission is checked only here, so an in-range value from a player
                    // without iblock.delay gets the denial message.
                    if(selectedblock.GetStatus()==true && sender.hasPermission("iblock.delay") && selectedblock.GetWorld()!=null){
                        for(int i=0;i<usedblock.size();i++){
                            if(usedblock.get(i).GetX()==selectedblock.GetX()
                             && usedblock.get(i).GetY()==selectedblock.GetY()
                             && usedblock.get(i).GetZ()==selectedblock.GetZ()
                             && usedblock.get(i).GetWorld()==selectedblock.GetWorld()){
                            // Only the first matching entry changes; the next break of that block
                            // takes its timer phase from the new delay.
                            usedblock.get(i).SetDelay(delay);
                            sender.sendMessage("Modified §b["+i+"] {X: "
                                    +usedblock.get(i).GetX()
                                    +", Y: "
                                    +usedblock.get(i).GetY()
                                    +", Z: "
                                    +usedblock.get(i).GetZ()
                                    +", ID: "
                                    +usedblock.get(i).GetID()
                                    +":"
                                    +usedblock.get(i).GetData()
                                    +", D: "
                                    +usedblock.get(i).GetDelay()
                                    +"}");
                            break;
                            }
                        }
                    }else{
                        if(sender.hasPermission("iblock.delay")==false){
                        sender.sendMessage("§cYou dont have permissions, to use this command !");
                        }else{
                        sender.sendMessage("§aYou dont have selected any block, please select any block with stick.");
                        }
                    }
                      // Cleared only for in-range values; an out-of-range value keeps the
                      // selection for another try.
                      selectedblock=new SelectedBlock();
                    return true;
                    }else{
                       sender.sendMessage("§aUsage: /iblock delay <value>   §720 = 1 sec");
                       sender.sendMessage("§7Min: 1  Max: 1000000");
                       return true;
                    }
                }
            }else{sender.sendMessage("§c/iblock help");}
        }
    }
    return false;
    }
    /**
     * Adds the plugin prefix and yellow text; if the console send throws anything, the plain
     * message goes to standard output instead.
     */
    public static void ConsoleMsg(String msg){
       try{
       Bukkit.getConsoleSender().sendMessage("§b[iBlock] "+ChatColor.YELLOW+msg);
       }
       catch(Throwable exc)
       {
        System.out.println("iBlock: Failed to write cmd-msg: "+msg);
       }
    }
    /**
     * True for any string Double.parseDouble accepts, which covers decimals, exponents such as
     * 1e3, and NaN or Infinity; callers needing an int must parse again.
     */
    public static boolean isNumeric(String str)
    {
      try {
      Double.parseDouble(str);
      }
      catch(NumberFormatException nfe){
          return false;
      }
      return true;
    }
}
