/*
 * Fills the shared InfinityBlocks.selectedblock when a player with iblock.select right-clicks a
 * block while holding the item whose type id equals ConfigMgr.SelectionItemID, then tells that
 * player whether usedblock already holds an entry at that spot.
 */
package sk.meltara.InfinityBlocks;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class InfinityBlocksListener  implements Listener  
{
    public InfinityBlocks plugin;
    /**
     * Scratch values for the reply, reset on each qualifying click.
     */
    private String tmp_status;
    private int tmp_delay;
    public InfinityBlocksListener(InfinityBlocks instance) {
        this.plugin = instance;
    }
    @SuppressWarnings("deprecation")
    @EventHandler 
    public void onPlayerInteract(PlayerInteractEvent event)
    {
       // Left clicks, clicks in the air and other held items never select.
       if(event.getPlayer().getItemInHand().getTypeId()==ConfigMgr.SelectionItemID && event.getAction()==Action.RIGHT_CLICK_BLOCK && event.getPlayer().hasPermission("iblock.select")){
        InfinityBlocks.selectedblock.SetStatus(true);
        InfinityBlocks.selectedblock.SetX(event.getClickedBlock().getX());
        InfinityBlocks.selectedblock.SetY(event.getClickedBlock().getY());
        InfinityBlocks.selectedblock.SetZ(event.getClickedBlock().getZ());
        InfinityBlocks.selectedblock.SetID(event.getClickedBlock().getTypeId());
        // A new selection always gets the configured default delay, even when an entry here has
        // its own.
        InfinityBlocks.selectedblock.SetDelay(ConfigMgr.DefaultReplaceDelay);
        InfinityBlocks.selectedblock.SetData(event.getClickedBlock().getData());
        // The world comes from the player, and the commands compare it by reference with stored
        // entries.
        InfinityBlocks.selectedblock.SetWorld(event.getPlayer().getWorld());
        // Shown when no entry matches: NO and a delay of 1.
        tmp_status="§aNO";
        tmp_delay=1;
        for(int i=0;i<InfinityBlocks.usedblock.size();i++){
            // Same match rule as the remove and delay commands, so YES means those commands will
            // find this entry.
            if(InfinityBlocks.usedblock.get(i).GetX()==InfinityBlocks.selectedblock.GetX() && InfinityBlocks.usedblock.get(i).GetY()==InfinityBlocks.selectedblock.GetY() && InfinityBlocks.usedblock.get(i).GetZ()==InfinityBlocks.selectedblock.GetZ() && InfinityBlocks.usedblock.get(i).GetWorld()==InfinityBlocks.selectedblock.GetWorld()){
                tmp_status="§cYES";
                tmp_delay=InfinityBlocks.usedblock.get(i).GetDelay();
                break;
            }
        }
        event.getPlayer().sendMessage("You selected block "
                +"§b{IN: "
                +tmp_status
                +"§b, X: "
                +InfinityBlocks.selectedblock.GetX()
                +", Y: "
                +InfinityBlocks.selectedblock.GetY()
                +", Z: "
                +InfinityBlocks.selectedblock.GetZ()
                +", ID: "
                +InfinityBlocks.selectedblock.GetID()
                +":"
                +InfinityBlocks.selectedblock.GetData()
                +", D: "
                +tmp_delay
                +"}"
        );
       }
    }
     
}
