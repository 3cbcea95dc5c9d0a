// Stand-in for net.minecraft.world.entity.player.Player: a named player (eye height 1.62) with reach and dig speed.
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public abstract class Player extends LivingEntity {
    private final String name;
    public final InventoryMenu inventoryMenu = new InventoryMenu();
    // Operator level; game-master blocks need 2 (and creative).
    public int permissionLevel;

    protected Player(Level level, String name) {
        super(level);
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.eyeHeight = 1.62F;
    }

    public String getScoreboardName() {
        return name;
    }

    public boolean isCreative() {
        // Always false here; the game asks the player's game mode.
        return false;
    }

    @Override
    public boolean isSpectator() {
        return false;
    }

    public double blockInteractionRange() {
        return getAttributeValue(Attributes.BLOCK_INTERACTION_RANGE);
    }

    public boolean hasCorrectToolForDrops(BlockState state) {
        return !state.requiresCorrectToolForDrops() || getMainHandItem().isCorrectToolForDrops(state);
    }

    // NeoForge: the held tool's speed on the block, passed through PlayerEvent.BreakSpeed (-1 if cancelled).
    public float getDigSpeed(BlockState state, BlockPos pos) {
        // Only the tool speed, where the game also applies efficiency, Haste, Mining Fatigue,
        // water and airborne penalties before the event.
        float speed = getMainHandItem().getDestroySpeed(state);
        PlayerEvent.BreakSpeed event = new PlayerEvent.BreakSpeed(this, state, speed, pos);
        NeoForge.EVENT_BUS.post(event);
        return event.isCanceled() ? -1.0F : event.getNewSpeed();
    }

    // Adventure and spectator players may not break blocks (the stand-in has no can_break item rules).
    public boolean blockActionRestricted(Level level, BlockPos pos, GameType gameType) {
        return gameType.isBlockPlacingRestricted();
    }

    public boolean mayInteract(Level level, BlockPos pos) {
        return true;
    }

    public boolean canUseGameMasterBlocks() {
        return isCreative() && permissionLevel >= 2;
    }

    // Plays a sound only this player hears; the server side has nothing to do here.
    public void playNotifySound(SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    @Override
    public boolean isPickable() {
        return !isSpectator();
    }
}
