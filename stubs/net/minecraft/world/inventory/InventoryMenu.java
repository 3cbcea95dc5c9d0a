// Stand-in for net.minecraft.world.inventory.InventoryMenu: the player's inventory screen handler; counts resyncs.
package net.minecraft.world.inventory;

public class InventoryMenu {
    public int broadcasts;

    public void broadcastChanges() {
        broadcasts++;
    }
}
