// Stand-in for net.minecraft.world.item.enchantment.Enchantment: an enchantment (held in the level's registry).
package net.minecraft.world.item.enchantment;

public class Enchantment {
}
