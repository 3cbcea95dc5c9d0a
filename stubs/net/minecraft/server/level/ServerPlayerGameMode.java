// Stand-in for net.minecraft.server.level.ServerPlayerGameMode: a player's game type and the survival block break.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ClientboundBlockUpdatePacket;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.GameMasterBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;

public class ServerPlayerGameMode {
    protected final ServerPlayer player;
    private GameType gameModeForPlayer = GameType.SURVIVAL;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    public GameType getGameModeForPlayer() {
        return gameModeForPlayer;
    }

    public boolean changeGameModeForPlayer(GameType gameType) {
        if (gameType == gameModeForPlayer) {
            return false;
        }
        // Only stores the mode; the game also remembers the previous mode and updates the player's
        // abilities.
        gameModeForPlayer = gameType;
        return true;
    }

    public boolean isCreative() {
        return gameModeForPlayer.isCreative();
    }

    // As the game's: BreakEvent (pre-cancelled when the player may not break here), then removal and tool wear.
    public boolean destroyBlock(BlockPos pos) {
        ServerLevel level = player.serverLevel();
        BlockState state = level.getBlockState(pos);
        BlockEvent.BreakEvent event = new BlockEvent.BreakEvent(level, pos, state, player);
        if (player.blockActionRestricted(level, pos, gameModeForPlayer)) {
            event.setCanceled(true);
        }
        NeoForge.EVENT_BUS.post(event);
        if (event.isCanceled()) {
            player.connection.send(new ClientboundBlockUpdatePacket(pos, state));
            return false;
        }
        BlockEntity blockEntity = level.getBlockEntity(pos);
        Block block = state.getBlock();
        if (block instanceof GameMasterBlock && !player.canUseGameMasterBlocks()) {
            player.connection.send(new ClientboundBlockUpdatePacket(pos, state));
            return false;
        }
        BlockState destroyed = block.playerWillDestroy(level, pos, state, player);
        if (isCreative()) {
            removeBlock(pos, destroyed, false);
            return true;
        }
        ItemStack held = player.getMainHandItem();
        ItemStack heldBefore = held.copy();
        boolean canHarvest = destroyed.canHarvestBlock(level, pos, player);
        held.mineBlock(level, destroyed, pos, player);
        boolean removed = removeBlock(pos, destroyed, canHarvest);
        if (canHarvest && removed) {
            block.playerDestroy(level, player, pos, destroyed, blockEntity, heldBefore);
        }
        return true;
    }

    private boolean removeBlock(BlockPos pos, BlockState state, boolean canHarvest) {
        ServerLevel level = player.serverLevel();
        boolean removed = state.onDestroyedByPlayer(level, pos, player, canHarvest, level.getFluidState(pos));
        if (removed) {
            state.getBlock().destroy(level, pos, state);
        }
        return removed;
    }
}
