// Stand-in for net.minecraft.client.DeltaTracker: the partial tick between client ticks.
package net.minecraft.client;

public interface DeltaTracker {
    float getGameTimeDeltaPartialTick(boolean runsNormally);

    class Timer implements DeltaTracker {
        // No frames are drawn between ticks here; a start program or test may set it.
        public float partialTick;

        /**
         * Ignores runsNormally, unlike Minecraft.
         */
        @Override
        public float getGameTimeDeltaPartialTick(boolean runsNormally) {
            return partialTick;
        }
    }
}
