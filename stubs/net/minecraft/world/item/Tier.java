// Stand-in for net.minecraft.world.item.Tier: a tool material's durability, speed and harvest level.
package net.minecraft.world.item;

public interface Tier {
    int getUses();

    float getSpeed();

    // Harvest level: 0 wood/gold, 1 stone, 2 iron, 3 diamond, 4 netherite.
    int getLevel();
}
