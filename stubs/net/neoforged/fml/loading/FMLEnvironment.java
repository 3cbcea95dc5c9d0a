// Stand-in for net.neoforged.fml.loading.FMLEnvironment: the physical side, set by StandInLoader.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public class FMLEnvironment {
    /**
     * Mutable here and CLIENT until StandInLoader sets it. In FML the field is final and fixed at
     * launch.
     */
    public static Dist dist = Dist.CLIENT;
}
