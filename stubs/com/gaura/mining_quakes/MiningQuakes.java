// Replacement for Mining Quakes' main class MiningQuakes: holds the config and answers the block blacklist.
package com.gaura.mining_quakes;

import com.gaura.mining_quakes.config.MiningQuakesConfig;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

public final class MiningQuakes {
    public static MiningQuakesConfig CONFIG = new MiningQuakesConfig();

    private MiningQuakes() {
    }

    public static boolean isBlockBlacklisted(BlockState state) {
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        return id != null && CONFIG.blacklist.contains(id.toString());
    }
}
