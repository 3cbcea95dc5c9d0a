// Stand-in for net.minecraft.core.registries.BuiltInRegistries: the block, item and sound registries.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public final class BuiltInRegistries {
    public static final Registry<SoundEvent> SOUND_EVENT = new Registry<>(Registries.SOUND_EVENT, null);
    public static final Registry<Block> BLOCK = new Registry<>(Registries.BLOCK, ResourceLocation.withDefaultNamespace("air"));
    public static final Registry<Item> ITEM = new Registry<>(Registries.ITEM, ResourceLocation.withDefaultNamespace("air"));
    private static boolean bootstrapped;

    private BuiltInRegistries() {
    }

    // Loads the classes that fill the registries (sounds, sound types, fluids, blocks, items) before the first lookup.
    public static void bootstrap() {
        // The flag is set before the classes load, so lookups made while they initialise return at
        // once; the game instead runs one explicit bootstrap.
        if (bootstrapped) {
            return;
        }
        bootstrapped = true;
        for (String name : new String[]{"net.minecraft.sounds.SoundEvents", "net.minecraft.world.level.block.SoundType",
                "net.minecraft.world.level.material.Fluids", "net.minecraft.world.level.block.Blocks",
                "net.minecraft.world.item.Items"}) {
            try {
                Class.forName(name, true, BuiltInRegistries.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
