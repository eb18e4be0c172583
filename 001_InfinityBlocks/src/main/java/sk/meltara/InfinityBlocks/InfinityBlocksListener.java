/*
 * Records the block a player right-clicks with a stick, given the iblock.select permission, into
 * the plugin's shared selection, then tells the player its coordinates, type and data, whether
 * that position is already registered and its delay. A later /iblock add, remove or delay command
 * reads and then clears that selection.
 */
package sk.meltara.InfinityBlocks;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class InfinityBlocksListener implements Listener
{
	/**
	 * Only used within one call to build the message.
	 */
	private String tmp_status;
	private int tmp_delay;
	public InfinityBlocks plugin;
  
	public InfinityBlocksListener(InfinityBlocks instance) 
	{
    plugin = instance;
  	}
	@EventHandler 
	public void onPlayerInteract(PlayerInteractEvent event)
	{ 
		if (event.getPlayer().getItemInHand().getTypeId() == Material.STICK.getId() && event.getAction() == Action.RIGHT_CLICK_BLOCK && event.getPlayer().hasPermission("iblock.select"))
		{
			// selectedblock is static and shared, so one player's click replaces another player's
			// pending selection.
			plugin.selectedblock.SetStatus(true);
			plugin.selectedblock.SetX(event.getClickedBlock().getX());
			plugin.selectedblock.SetY(event.getClickedBlock().getY());
			plugin.selectedblock.SetZ(event.getClickedBlock().getZ());
			plugin.selectedblock.SetID(event.getClickedBlock().getTypeId());
			plugin.selectedblock.SetData(event.getClickedBlock().getData());
			plugin.selectedblock.SetWorld(event.getPlayer().getWorld());
			tmp_status="§aNO";
			// Shown when the position is not registered.
			tmp_delay=1;
			for(int i=0; i<InfinityBlocks.MAX_ADD_BLOCKS;i++)
			{
				// Uses the same matching as remove and delay, so the status and delay come from
				// the lowest-index slot at this position.
				if((plugin.usedblock[i].GetX()==plugin.selectedblock.GetX()) && (plugin.usedblock[i].GetY()==plugin.selectedblock.GetY()) && (plugin.usedblock[i].GetZ()==plugin.selectedblock.GetZ()) && (plugin.usedblock[i].GetWorld()==plugin.selectedblock.GetWorld()))
				{
					tmp_status="§cYES";
					tmp_delay=plugin.usedblock[i].GetDelay();
					break;
				}
			}
			event.getPlayer().sendMessage("You selected block §b{IN: "+tmp_status+"§b, X: "+plugin.selectedblock.GetX()+", Y: "+plugin.selectedblock.GetY()+", Z: "+plugin.selectedblock.GetZ()+", ID: "+plugin.selectedblock.GetID()+":"+plugin.selectedblock.GetData()+", D: "+tmp_delay+"}");
		}
	
	}
	
}
