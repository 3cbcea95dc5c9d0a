/*
 * Runs the mod from the command line and prints what mining looks like. It loads the mod for the
 * client dist with its config under run/config and posts server start. It then builds a level with
 * one player holding the item named by the first argument, joins the client as that player, and
 * mines each block named by the later arguments at one fixed position. Last, it opens the mod's
 * config screen and prints its title and the label of each widget, marking inactive ones. An
 * unknown item ends the run, while an unknown block is skipped.
 */
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.StandInLoader;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;

/**
 * The start: loads the mod on the stand-in host, holds attack on each block named on the command
 * line with the named item in hand, prints what each tick showed, then opens the config screen.
 * Usage: MiningExample ITEM BLOCK...
 */
public class MiningExample {
    public static void main(String[] args) {
        // An item and at least one block are required; with fewer arguments nothing is loaded.
        if (args.length < 2) {
            System.out.println("usage: MiningExample ITEM BLOCK...");
            return;
        }
        ModContainer container = StandInLoader.load(Dist.CLIENT, Path.of("run", "config"));
        NeoForge.EVENT_BUS.post(new ServerStartingEvent());

        // tryParse gives null for a malformed id, so a malformed name and an unregistered one both
        // reach the same message.
        ResourceLocation itemId = ResourceLocation.tryParse(args[0]);
        if (itemId == null || !BuiltInRegistries.ITEM.containsKey(itemId)) {
            System.out.println("unknown item: " + args[0]);
            return;
        }
        ServerLevel level = new ServerLevel();
        ServerPlayer player = new ServerPlayer(level, "Miner");
        player.setPos(0.5, 64.0, 0.5);
        // The item goes into the hand before the login event and the client join, so both sides
        // start with it already held.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(BuiltInRegistries.ITEM.get(itemId)));
        level.addPlayer(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        Minecraft mc = Minecraft.getInstance();
        mc.joinWorld(level, player);
        System.out.println("holding " + itemId);

        // The position lies one block up and two blocks south of the player at (0.5, 64, 0.5), and
        // every block reuses it; mine resets it to air at the end so the next block starts on an
        // empty spot.
        BlockPos pos = new BlockPos(0, 65, 2);
        for (int i = 1; i < args.length; i++) {
            ResourceLocation blockId = ResourceLocation.tryParse(args[i]);
            if (blockId == null || !BuiltInRegistries.BLOCK.containsKey(blockId)) {
                System.out.println("unknown block: " + args[i]);
                continue;
            }
            mine(mc, level, pos, BuiltInRegistries.BLOCK.get(blockId), blockId);
        }

        // orElseThrow throws NoSuchElementException if the container has no config screen factory;
        // the null argument is the parent screen.
        Screen screen = container.getCustomExtension(IConfigScreenFactory.class).orElseThrow().createScreen(container, null);
        mc.setScreen(screen);
        System.out.println("config screen: " + screen.getTitle().getString());
        for (GuiEventListener child : screen.children()) {
            // Only AbstractWidget children have a message to print; an inactive one is tagged
            // "(greyed)".
            if (child instanceof AbstractWidget widget) {
                System.out.println("  [" + widget.getMessage().getString() + "]" + (widget.active ? "" : " (greyed)"));
            }
        }
    }

    /**
     * Places the block with flag 3 and holds attack, then runs at most 200 ticks, each one a
     * client tick followed by a server tick. Each counter starts at the current size of its list,
     * so only entries added while this block is mined get reported. The loop stops on the first
     * tick the position reads as air.
     */
    private static void mine(Minecraft mc, ServerLevel level, BlockPos pos, Block block, ResourceLocation blockId) {
        level.setBlock(pos, block.defaultBlockState(), 3);
        System.out.println("mining " + blockId);
        mc.options.keyAttack.setDown(true);
        List<?> played = mc.getSoundManager().played;
        int sounds = played.size();
        int muted = mc.getSoundManager().muted.size();
        int swings = mc.player.swings.size();
        int particles = mc.particleEngine.hitEffects.size();
        // A null stage means no crack. A line is printed only when the stage changes to a non-null
        // value, so a crack being cleared prints nothing.
        Integer stage = null;
        for (int tick = 1; tick <= 200; tick++) {
            mc.tick();
            level.tick();
            StringBuilder line = new StringBuilder();
            Integer newStage = level.crackStage(pos);
            if (newStage != null && !newStage.equals(stage)) {
                line.append(" crack ").append(newStage);
            }
            stage = newStage;
            // Each loop moves its counter up to the list's current size, so every new sound is
            // printed exactly once.
            for (; sounds < played.size(); sounds++) {
                line.append(" sound ").append(mc.getSoundManager().played.get(sounds).getLocation());
            }
            for (; muted < mc.getSoundManager().muted.size(); muted++) {
                line.append(" muted ").append(mc.getSoundManager().muted.get(muted).getLocation());
            }
            // A swing counts when the swings list grew, or when the player is swinging with
            // swingTime at or below 0. The second case covers a swing started directly on the
            // player, which adds no entry to the list.
            if (mc.player.swings.size() > swings || (mc.player.swinging && mc.player.swingTime <= 0)) {
                line.append(" arm swing");
                swings = mc.player.swings.size();
            }
            // Prints how many hit effects this tick added; for example, with 8 before and 16 now
            // it prints x8, and then the baseline moves to 16.
            if (mc.particleEngine.hitEffects.size() > particles) {
                line.append(" hit particles x").append(mc.particleEngine.hitEffects.size() - particles);
                particles = mc.particleEngine.hitEffects.size();
            }
            boolean broken = level.getBlockState(pos).isAir();
            if (broken) {
                line.append(" BROKEN");
            }
            // A tick with nothing new prints no line.
            if (!line.isEmpty()) {
                System.out.println("  tick " + tick + ":" + line);
            }
            if (broken) {
                break;
            }
            // This is reached only when tick 200 passed without a break, because a break leaves
            // the loop first.
            if (tick == 200) {
                System.out.println("  not broken after 200 ticks");
            }
        }
        // After release, 20 more ticks let the release and any trailing effects run before the
        // block is reset; nothing from these ticks is printed.
        mc.options.keyAttack.setDown(false);
        for (int tick = 0; tick < 20; tick++) {
            mc.tick();
            level.tick();
        }
        level.setBlock(pos, net.minecraft.world.level.block.Blocks.AIR.defaultBlockState(), 3);
    }
}
