/*
 * Runs each client tick to decide whether the held attack key should drive incremental mining or
 * be left to vanilla. It reads the crosshair block and sets the custom hold. That hold is cleared
 * for a Better Combat weapon whose press started off a block, when the barehanded compat asks to
 * bypass, or when the target is handled by vanilla. A HoldAttackPacket is then sent while the
 * custom hold is on, and once more on the tick it drops. Static fields carry the previous tick's
 * values, so presses, releases and target changes are found by comparing against them.
 */
package com.ixsanex.incrementalmining.client;

import com.ixsanex.incrementalmining.compat.BetterCombatCompat;
import com.ixsanex.incrementalmining.compat.MiningQuakesCompat;
import com.ixsanex.incrementalmining.compat.PunchyCompat;
import com.ixsanex.incrementalmining.compat.SableBarehandedCompat;
import com.ixsanex.incrementalmining.compat.SimpleSmithingOverhaulCompat;
import com.ixsanex.incrementalmining.config.MiningConfig;
import com.ixsanex.incrementalmining.mining.MiningOverrideConfig;
import com.ixsanex.incrementalmining.mining.MiningTargets;
import com.ixsanex.incrementalmining.network.packet.HoldAttackPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;

public class ClientInputHandler {

    /**
     * Values from the previous tick, compared with this tick's values to detect edges.
     */
    private static boolean lastCustomHeld = false;
    private static boolean lastAttackHeld = false;
    private static boolean lastVanillaHandledTarget = false;
    private static BlockPos lastVanillaSwingTarget = null;
    /**
     * Decided on the tick attack is first pressed and kept for the whole hold.
     */
    private static boolean betterCombatMiningHoldAllowed = false;

    public static void init() {
        NeoForge.EVENT_BUS.addListener(ClientInputHandler::onClientTick);
    }

    private static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        // With no player, tracking is reset and Punchy's mining state is switched off, so a later
        // session starts without a stale target.
        if (mc.player == null) {
            lastVanillaHandledTarget = false;
            lastVanillaSwingTarget = null;
            PunchyCompat.syncMiningState(mc, false, null);
            return;
        }
        MiningQuakesCompat.tick(mc);

        boolean held = mc.options.keyAttack.isDown();

        BlockHitResult blockHit = null;
        BlockPos targetPos = null;
        if (held && mc.hitResult != null && mc.hitResult.getType() == HitResult.Type.BLOCK) {
            blockHit = (BlockHitResult) mc.hitResult;
            targetPos = blockHit.getBlockPos();
        }

        if (!held) {
            betterCombatMiningHoldAllowed = false;
        } else if (!lastAttackHeld) {
            boolean startedOnBlock = targetPos != null;
            boolean bypassForBetterCombat = mc.player != null
                    && BetterCombatCompat.shouldBypassIncrementalMining(mc.player.getMainHandItem());
            betterCombatMiningHoldAllowed = startedOnBlock || !bypassForBetterCombat;
        }

        // Let vanilla own held mining on vanilla-handled targets.
        boolean vanillaHandledTarget = held && targetPos != null && isVanillaHandledTarget(mc, targetPos);
        tickVanillaHandledSwing(mc, vanillaHandledTarget, targetPos);
        boolean customHeld = held;
        if (customHeld && mc.player != null
                && BetterCombatCompat.shouldBypassIncrementalMining(mc.player.getMainHandItem())
                && !betterCombatMiningHoldAllowed) {
            customHeld = false;
        }
        if (customHeld && SableBarehandedCompat.shouldBypassClientMining(held, mc.options.keyUse.isDown(),
                mc.player.getMainHandItem())) {
            customHeld = false;
        }
        if (customHeld && vanillaHandledTarget) {
            customHeld = false;
        }

        // A packet goes out every tick while the custom hold is on, plus one false packet on the
        // tick it turns off. Idle ticks send nothing.
        if (customHeld || customHeld != lastCustomHeld) {
            PacketDistributor.sendToServer(new HoldAttackPacket(customHeld,
                    targetPos,
                    blockHit == null ? null : blockHit.getLocation(),
                    blockHit == null ? null : blockHit.getDirection(),
                    getSentImpactOffset(mc, targetPos)));
        }
        lastCustomHeld = customHeld;
        lastAttackHeld = held;
        lastVanillaHandledTarget = vanillaHandledTarget;

        // Direct swing playback drives the local arm itself, so Punchy stays off.
        if (MiningConfig.useDirectSwingAnimation()) {
            PunchyCompat.syncMiningState(mc, false, null);
        } else {
            PunchyCompat.syncMiningState(mc, customHeld, blockHit);
        }

    }

    /**
     * True when the block or the effective tool matches a vanilla-mining selector, when the block
     * breaks instantly, or when vanilla foliage breaking is on and applies to this block and tool.
     */
    public static boolean isVanillaHandledTarget(Minecraft mc, BlockPos targetPos) {
        if (mc.player == null || mc.level == null) {
            return false;
        }

        BlockState state = mc.level.getBlockState(targetPos);
        ItemStack tool = SimpleSmithingOverhaulCompat.effectiveMiningTool(mc.player.getMainHandItem());
        if (MiningOverrideConfig.matchesAnyBlockSelector(state, ClientState.vanillaMiningBlocks())
                || MiningOverrideConfig.matchesAnyItemSelector(tool, ClientState.vanillaMiningTools())) {
            return true;
        }

        if (MiningTargets.isVanillaInstantBreak(state, mc.player, mc.level, targetPos)) {
            return true;
        }

        return ClientState.vanillaFoliageBreaking() && MiningTargets.usesTrueVanillaFoliageBreaking(state, tool);
    }

    /**
     * A null target skips the vanilla check. Non-tools get 0 only when the config limits the
     * offset to tools.
     */
    private static int getSentImpactOffset(Minecraft mc, BlockPos targetPos) {
        if (targetPos != null && isVanillaHandledTarget(mc, targetPos)) {
            return 0;
        }
        if (MiningConfig.swingImpactOffsetOnlyWithTools() && mc.player != null) {
            ItemStack tool = SimpleSmithingOverhaulCompat.effectiveMiningTool(mc.player.getMainHandItem());
            if (!MiningTargets.isMiningTool(tool)) {
                return 0;
            }
        }
        return MiningConfig.swingImpactOffset();
    }

    /**
     * Swings the main hand once when a vanilla-handled hold starts or moves to a new block.
     * Holding on the same block does not swing again.
     */
    private static void tickVanillaHandledSwing(Minecraft mc, boolean vanillaHandledTarget, BlockPos targetPos) {
        if (!vanillaHandledTarget || mc.player == null || targetPos == null) {
            lastVanillaSwingTarget = null;
            return;
        }

        if (!lastVanillaHandledTarget || !targetPos.equals(lastVanillaSwingTarget)) {
            mc.player.swing(InteractionHand.MAIN_HAND);
            // An immutable copy is stored, so the next tick's equals check compares against a
            // fixed position.
            lastVanillaSwingTarget = targetPos.immutable();
        }
    }
}
