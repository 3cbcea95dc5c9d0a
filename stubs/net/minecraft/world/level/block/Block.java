// Stand-in for net.minecraft.world.level.block.Block: a block with one state; states share one numeric id table.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

public class Block extends BlockBehaviour {
    private static final List<BlockState> STATE_BY_ID = new ArrayList<>();
    private final BlockState defaultState;
    private final int stateId;

    public Block(Properties properties) {
        super(properties);
        this.defaultState = new BlockState(this);
        synchronized (STATE_BY_ID) {
            this.stateId = STATE_BY_ID.size();
            STATE_BY_ID.add(defaultState);
        }
    }

    public static int getId(BlockState state) {
        return state == null ? 0 : state.getBlock().stateId;
    }

    public static BlockState stateById(int id) {
        BuiltInRegistries.bootstrap();
        synchronized (STATE_BY_ID) {
            return id >= 0 && id < STATE_BY_ID.size() ? STATE_BY_ID.get(id) : Blocks.AIR.defaultBlockState();
        }
    }

    public final BlockState defaultBlockState() {
        return defaultState;
    }

    public float destroyTime() {
        return destroyTime;
    }

    public boolean requiresCorrectToolForDrops() {
        return requiresCorrectToolForDrops;
    }

    public SoundType soundType() {
        return soundType;
    }

    public boolean isAir() {
        return isAir;
    }

    public boolean replaceable() {
        return replaceable;
    }

    public FluidState getFluidState(BlockState state) {
        return Fluids.EMPTY.defaultFluidState();
    }

    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        // Returns the state only; the game's version also spawns break particles and sends a
        // block-destroy game event.
        return state;
    }

    public boolean onDestroyedByPlayer(BlockState state, Level level, BlockPos pos, Player player, boolean willHarvest,
            FluidState fluid) {
        return level.setBlock(pos, fluid.createLegacyBlock(), level.isClientSide() ? 11 : 3);
    }

    public void destroy(Level level, BlockPos pos, BlockState state) {
    }

    // The game spawns drops and awards stats here; the stand-in has no item entities.
    public void playerDestroy(Level level, Player player, BlockPos pos, BlockState state, BlockEntity blockEntity,
            ItemStack tool) {
    }

    @Override
    public String toString() {
        return "Block{" + BuiltInRegistries.BLOCK.getKey(this) + "}";
    }
}
