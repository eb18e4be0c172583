/*
 * Holds the plugin's two settings in static fields and loads them from config.yml in the plugin
 * directory. LoadConfig reads the file line by line, matches keys without regard to case, parses
 * integer values and puts out-of-range values back to their defaults. If the file is missing, it
 * resets the fields and writes a new file through WriteDefaultConfig. A line whose value cannot be
 * parsed leaves the field at the value it already had.
 */
package sk.meltara.InfinityBlocks;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

import org.bukkit.Material;

public class ConfigMgr
{
    /**
     * Replace delay in ticks; LoadConfig never leaves it below 1.
     */
    public static int DefaultReplaceDelay = 1;
    public static int SelectionItemID = Material.STICK.getId();
    
    public static void UseDefaults()
    {
        DefaultReplaceDelay = 1;
        SelectionItemID = Material.STICK.getId();
    }
    
  	/**
  	 * Accepts IDs 256 to 431 except 426, plus 2256 to 2267; for example 280 passes, while 426 and
  	 * 1 fail.
  	 */
  	public static boolean isItem(int id) {
  		return ((id >= 256 && id <= 431 && id != 426) || (id >= 2256 && id <= 2267));
  	}
    
    public static void WriteDefaultConfig()
    {        
        try
        {
        	// The file name is appended with no separator, so iblockDirectory has to end with one.
        	File           file = new File(InfinityBlocks.iblockDirectory + "config.yml");
        	if(!file.exists())
        		file.createNewFile();
        	
            // FileWriter truncates the file, so the whole content is rewritten each time.
            BufferedWriter bw   = new BufferedWriter(new FileWriter(file));
                 
            // Header and comment lines start with no known key, so LoadConfig passes over them.
            bw.write("****************************************\r\n");
            bw.write("*  Infinity Blocks Configuration File  *\r\n");
            bw.write("****************************************\r\n\r\n");

            bw.write("// Default block replace delay in ticks ?  Default is 1 tick (0,05 sec)\r\n");
            bw.write("DefaultReplaceDelay=1\r\n\r\n");
            
            bw.write("// Selection item ID ?  Default is 280 (stick)\r\n");
            bw.write("SelectionItemID=280\r\n");
            
            bw.close();
        }
        catch(Throwable exc)
        {
            // The failure is only logged, and the static fields keep their current values.
            InfinityBlocks.ConsoleMsg("Failed Write Config: " + exc.toString());
        }
    }
    
    // This reads the configuration file
    public static void LoadConfig()
    {
        String line, lwr, key;
        
        try
        {
        	File         file = new File(InfinityBlocks.iblockDirectory + "config.yml");
        	
        	if(!file.exists())
        	{
                InfinityBlocks.ConsoleMsg("No configuration file.  Using defaults and starting new one...");
                // Resetting first makes the fields match the values written to the new file.
                UseDefaults();
                WriteDefaultConfig();
                return;
        	}
        	
            BufferedReader br   = new BufferedReader(new FileReader(file));

            // Lines with unknown keys fall through without effect, and a repeated key overrides
            // the earlier one.
            while((line = br.readLine()) != null)
            {
                // if the line is empty, then skip it
                if(line.isEmpty()) continue;

                // Get rid of whitespace from the beginning and end, then make a lowercase copy
                line = line.trim();
                lwr  = line.toLowerCase();
                // Matching runs on the lowercased copy, but the value is cut from the trimmed
                // original at the key's length; "defaultreplacedelay= 5" gives " 5", then 5.
                key  = "DefaultReplaceDelay=";

                // Is this line defining the default replace delay ?
                if(lwr.startsWith(key.toLowerCase()))
                {
                    try
                    {
                        DefaultReplaceDelay = Integer.parseInt(line.substring(key.length()).trim());
                    }
                    catch(Throwable exc)
                    {
                        InfinityBlocks.ConsoleMsg("Invalid Default Replace Delay: " + line);
                    }
                    
                    // This check runs even after a parse failure, so it also covers the earlier
                    // value; 0 or -3 becomes 1.
                    if(DefaultReplaceDelay < 1)
                    {
                    	InfinityBlocks.ConsoleMsg("Default Replace Delay too small. Using DefaultReplaceDelay=1 instead.");
                    	DefaultReplaceDelay = 1;
                    }
                    
                    continue;
                }

                // Is this line defining the selection item id ?
                key = "SelectionItemID=";
                if(lwr.startsWith(key.toLowerCase()))
                {
                    try
                    {
                    	SelectionItemID = Integer.parseInt(line.substring(key.length()).trim());
                    }
                    catch(Throwable exc)
                    {
                        InfinityBlocks.ConsoleMsg("Invalid Selection Item ID: " + line);
                    }
                    
                    // For example, SelectionItemID=1 fails isItem and reverts to the stick's ID.
                    if(!isItem(SelectionItemID))
                    {
                    	InfinityBlocks.ConsoleMsg("You specify bad SelectionItemID. Using SelectionItemID=280 instead.");
                    	SelectionItemID = Material.STICK.getId();
                    }
                    
                    continue;
                }
            }
            
            br.close(); // We are done reading the config file
        }
        catch(Exception exc)
        {
            // There is an error so we will just go with the defaults if they
            // were not changed yet by some lines we already read from the
            // configuration file
            InfinityBlocks.ConsoleMsg("Failed Load Config: " + exc.toString());
        }
    }
}
