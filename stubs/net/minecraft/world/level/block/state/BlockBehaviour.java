// Stand-in for net.minecraft.world.level.block.state.BlockBehaviour: a block's fixed properties (hardness, sound, shapes).
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.phys.AABB;

public abstract class BlockBehaviour {
    private static final AABB FULL = new AABB(0, 0, 0, 1, 1, 1);
    protected final float destroyTime;
    protected final boolean requiresCorrectToolForDrops;
    protected final SoundType soundType;
    protected final boolean hasCollision;
    protected final boolean replaceable;
    protected final boolean isAir;
    protected final AABB outlineShape;
    protected final AABB collisionShape;

    protected BlockBehaviour(Properties properties) {
        this.destroyTime = properties.destroyTime;
        this.requiresCorrectToolForDrops = properties.requiresCorrectToolForDrops;
        this.soundType = properties.soundType;
        this.hasCollision = properties.hasCollision;
        this.replaceable = properties.replaceable;
        this.isAir = properties.isAir;
        this.outlineShape = properties.isAir ? null : properties.shape;
        // Air keeps no shapes; otherwise collision uses the separate collision box when set, else
        // the outline, and none after noCollission.
        AABB collision = properties.collisionShape != null ? properties.collisionShape : properties.shape;
        this.collisionShape = properties.hasCollision && !properties.isAir ? collision : null;
    }

    // Shapes are in block-local coordinates (0..1); null means empty.
    public AABB outlineShape() {
        return outlineShape;
    }

    public AABB collisionShape() {
        return collisionShape;
    }

    static boolean isFullCube(AABB box) {
        return FULL.equals(box);
    }

    public static class Properties {
        private float destroyTime;
        private boolean requiresCorrectToolForDrops;
        private SoundType soundType = SoundType.STONE;
        private boolean hasCollision = true;
        private boolean replaceable;
        private boolean isAir;
        private AABB shape = FULL;
        private AABB collisionShape;

        public static Properties of() {
            return new Properties();
        }

        /**
         * Sets only the destroy time, whereas the game's strength(float) also sets explosion
         * resistance to the same value.
         */
        public Properties strength(float destroyTime) {
            this.destroyTime = destroyTime;
            return this;
        }

        public Properties instabreak() {
            return strength(0.0F);
        }

        public Properties requiresCorrectToolForDrops() {
            this.requiresCorrectToolForDrops = true;
            return this;
        }

        public Properties sound(SoundType soundType) {
            this.soundType = soundType;
            return this;
        }

        /**
         * Only turns collision off, whereas the game's version also clears canOcclude.
         */
        public Properties noCollission() {
            this.hasCollision = false;
            return this;
        }

        public Properties replaceable() {
            this.replaceable = true;
            return this;
        }

        public Properties air() {
            this.isAir = true;
            return this;
        }

        // Stand-in: the outline box in pixels (0..16), as Block.box gives it in the game.
        public Properties shape(double x1, double y1, double z1, double x2, double y2, double z2) {
            this.shape = new AABB(x1 / 16, y1 / 16, z1 / 16, x2 / 16, y2 / 16, z2 / 16);
            return this;
        }

        // Stand-in: a collision box in pixels, for blocks whose collision differs from the outline.
        public Properties collisionShape(double x1, double y1, double z1, double x2, double y2, double z2) {
            this.collisionShape = new AABB(x1 / 16, y1 / 16, z1 / 16, x2 / 16, y2 / 16, z2 / 16);
            return this;
        }
    }
}
