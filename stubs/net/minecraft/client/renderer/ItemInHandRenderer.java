// Stand-in for net.minecraft.client.renderer.ItemInHandRenderer: the held-item heights updated each tick.
package net.minecraft.client.renderer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.item.ItemStack;

public class ItemInHandRenderer {
    private final Minecraft minecraft;
    private ItemStack mainHandItem = ItemStack.EMPTY;
    private ItemStack offHandItem = ItemStack.EMPTY;
    private float mainHandHeight;
    private float oMainHandHeight;
    private float offHandHeight;
    private float oOffHandHeight;

    public ItemInHandRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    // Each hand moves at most 0.4 a tick: down while its item changes or the hands are busy, else up to 1.
    public void tick() {
        oMainHandHeight = mainHandHeight;
        oOffHandHeight = offHandHeight;
        LocalPlayer player = minecraft.player;
        if (player == null) {
            return;
        }
        ItemStack main = player.getMainHandItem();
        ItemStack off = player.getOffhandItem();
        boolean busy = player.isHandsBusy();
        mainHandHeight = step(mainHandHeight, !busy && main == mainHandItem ? 1.0F : 0.0F);
        offHandHeight = step(offHandHeight, !busy && off == offHandItem ? 1.0F : 0.0F);
        // A lowered hand takes up the new item.
        if (mainHandHeight < 0.1F) {
            mainHandItem = main;
        }
        if (offHandHeight < 0.1F) {
            offHandItem = off;
        }
    }

    private static float step(float height, float target) {
        return height + Math.max(-0.4F, Math.min(0.4F, target - height));
    }
}
