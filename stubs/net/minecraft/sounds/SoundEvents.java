// Stand-in for net.minecraft.sounds.SoundEvents: the sounds the code names, registered in BuiltInRegistries.SOUND_EVENT.
package net.minecraft.sounds;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent EMPTY = register("intentionally_empty");
    public static final SoundEvent ANVIL_LAND = register("block.anvil.land");
    public static final SoundEvent CHERRY_WOOD_BREAK = register("block.cherry_wood.break");
    public static final SoundEvent SAND_PLACE = register("block.sand.place");
    public static final SoundEvent STONE_HIT = register("block.stone.hit");
    public static final SoundEvent GENERIC_SPLASH = register("entity.generic.splash");
    public static final SoundEvent PLAYER_SWIM = register("entity.player.swim");

    private SoundEvents() {
    }

    // Registers minecraft:<name> once; later calls with the same name get the same event.
    public static SoundEvent register(String name) {
        ResourceLocation id = ResourceLocation.withDefaultNamespace(name);
        return BuiltInRegistries.SOUND_EVENT.register(id, SoundEvent.createVariableRangeEvent(id));
    }
}
