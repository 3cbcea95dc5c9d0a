// Stand-in for net.minecraft.util.RandomSource: a seedable random number source.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    static RandomSource create() {
        return new JavaRandom(new Random());
    }

    static RandomSource create(long seed) {
        return new JavaRandom(new Random(seed));
    }

    void setSeed(long seed);

    int nextInt(int bound);

    float nextFloat();

    double nextDouble();

    record JavaRandom(Random random) implements RandomSource {
        public void setSeed(long seed) {
            random.setSeed(seed);
        }

        public int nextInt(int bound) {
            return random.nextInt(bound);
        }

        public float nextFloat() {
            return random.nextFloat();
        }

        public double nextDouble() {
            return random.nextDouble();
        }
    }
}
