// Stand-in for net.minecraft.world.item.enchantment.Enchantments: the enchantment keys the code names.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class Enchantments {
    public static final ResourceKey<Enchantment> EFFICIENCY = ResourceKey.create(Registries.ENCHANTMENT,
            ResourceLocation.withDefaultNamespace("efficiency"));

    private Enchantments() {
    }
}
