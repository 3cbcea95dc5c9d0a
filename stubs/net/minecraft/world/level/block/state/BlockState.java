// Stand-in for net.minecraft.world.level.block.state.BlockState: the one state of a block, delegating to it.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.FluidState;

public class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }

    public boolean is(Block other) {
        return block == other;
    }

    public boolean is(TagKey<Block> tag) {
        return tag.contains(block);
    }

    public boolean isAir() {
        return block.isAir();
    }

    public float getDestroySpeed(BlockGetter level, BlockPos pos) {
        return block.destroyTime();
    }

    public boolean requiresCorrectToolForDrops() {
        return block.requiresCorrectToolForDrops();
    }

    public SoundType getSoundType() {
        return block.soundType();
    }

    /**
     * Ignores level, pos and entity; in NeoForge these are passed to the block's own getSoundType,
     * so a block can vary its sound by place.
     */
    public SoundType getSoundType(LevelReader level, BlockPos pos, Entity entity) {
        return block.soundType();
    }

    public FluidState getFluidState() {
        return block.getFluidState(this);
    }

    public boolean isCollisionShapeFullBlock(BlockGetter level, BlockPos pos) {
        return BlockBehaviour.isFullCube(block.collisionShape());
    }

    public long getSeed(BlockPos pos) {
        long i = (long) (pos.getX() * 3129871) ^ (long) pos.getZ() * 116129781L ^ (long) pos.getY();
        i = i * i * 42317861L + i * 11L;
        return i >> 16;
    }

    // NeoForge: true when the block drops nothing special or the player's held tool is correct for it.
    public boolean canHarvestBlock(BlockGetter level, BlockPos pos, Player player) {
        return player.hasCorrectToolForDrops(this);
    }

    // NeoForge: removes the block (leaving its fluid) and reports whether it changed.
    public boolean onDestroyedByPlayer(Level level, BlockPos pos, Player player, boolean willHarvest, FluidState fluid) {
        return block.onDestroyedByPlayer(this, level, pos, player, willHarvest, fluid);
    }

    @Override
    public String toString() {
        return "Block{" + BuiltInRegistries.BLOCK.getKey(block) + "}";
    }
}
