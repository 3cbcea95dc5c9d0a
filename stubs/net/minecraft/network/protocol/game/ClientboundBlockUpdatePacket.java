// Stand-in for net.minecraft.network.protocol.game.ClientboundBlockUpdatePacket: tells a client the block at a position.
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Lacks the game's stream codec and handle method, so it only carries the two values.
 */
public class ClientboundBlockUpdatePacket {
    private final BlockPos pos;
    private final BlockState blockState;

    public ClientboundBlockUpdatePacket(BlockPos pos, BlockState blockState) {
        this.pos = pos;
        this.blockState = blockState;
    }

    public BlockPos getPos() {
        return pos;
    }

    public BlockState getBlockState() {
        return blockState;
    }

    @Override
    public String toString() {
        return "ClientboundBlockUpdatePacket{" + pos + " " + blockState + "}";
    }
}
