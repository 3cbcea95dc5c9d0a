// Stand-in for net.minecraft.world.item.Tiers: the vanilla tool materials.
package net.minecraft.world.item;

/**
 * Harvest level here replaces the game's per-tier incorrect-for-drops block tags.
 */
public enum Tiers implements Tier {
    WOOD(0, 59, 2.0F),
    STONE(1, 131, 4.0F),
    IRON(2, 250, 6.0F),
    DIAMOND(3, 1561, 8.0F),
    GOLD(0, 32, 12.0F),
    NETHERITE(4, 2031, 9.0F);

    private final int level;
    private final int uses;
    private final float speed;

    Tiers(int level, int uses, float speed) {
        this.level = level;
        this.uses = uses;
        this.speed = speed;
    }

    @Override
    public int getUses() {
        return uses;
    }

    @Override
    public float getSpeed() {
        return speed;
    }

    @Override
    public int getLevel() {
        return level;
    }
}
