// Stand-in for net.minecraft.server.level.ServerLevel: the server world; ticks, players, entities, and records of
// cracks, level events, sounds and particles.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public class ServerLevel extends Level {
    private final ResourceKey<Level> dimension;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final List<Entity> entities = new ArrayList<>();
    // The crack shown for each breaker id (destroyBlockProgress), and every crack update in order.
    public final Map<Integer, Crack> cracks = new LinkedHashMap<>();
    public final List<Crack> crackUpdates = new ArrayList<>();
    public final List<LevelEventRecord> levelEvents = new ArrayList<>();
    public final List<SoundRecord> sounds = new ArrayList<>();
    public final List<ParticleRecord> particles = new ArrayList<>();

    public ServerLevel() {
        this(OVERWORLD);
    }

    public ServerLevel(ResourceKey<Level> dimension) {
        super(false);
        this.dimension = dimension;
    }

    @Override
    public ResourceKey<Level> dimension() {
        return dimension;
    }

    // One server tick: game time + 1, PlayerTickEvent.Post for each player, then LevelTickEvent.Post.
    public void tick() {
        // Fires no LevelTickEvent.Pre or PlayerTickEvent.Pre and ticks no entities or blocks, all
        // of which the game does.
        gameTime++;
        for (ServerPlayer player : List.copyOf(players)) {
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
        }
        // Always true here; in the game haveTime reports whether the tick still has time left.
        BooleanSupplier haveTime = () -> true;
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(haveTime, this));
    }

    public void addPlayer(ServerPlayer player) {
        players.add(player);
        entities.add(player);
    }

    public boolean addFreshEntity(Entity entity) {
        // Always accepts and posts no EntityJoinLevelEvent, unlike the game, which can refuse the
        // entity.
        entities.add(entity);
        return true;
    }

    @Override
    public List<ServerPlayer> players() {
        return players;
    }

    @Override
    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> predicate) {
        List<Entity> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (entity != except && entity.getBoundingBox().intersects(box) && predicate.test(entity)) {
                found.add(entity);
            }
        }
        return found;
    }

    // Keeps the crack of one breaker id; a stage outside 0..9 removes it.
    public void destroyBlockProgress(int breakerId, BlockPos pos, int stage) {
        Crack crack = new Crack(breakerId, pos.immutable(), stage);
        crackUpdates.add(crack);
        if (stage >= 0 && stage < 10) {
            cracks.put(breakerId, crack);
        } else {
            cracks.remove(breakerId);
        }
    }

    // The highest crack stage shown on pos, or null if none.
    public Integer crackStage(BlockPos pos) {
        Integer best = null;
        for (Crack crack : cracks.values()) {
            if (crack.pos().equals(pos) && (best == null || crack.stage() > best)) {
                best = crack.stage();
            }
        }
        return best;
    }

    @Override
    public void levelEvent(Player player, int type, BlockPos pos, int data) {
        levelEvents.add(new LevelEventRecord(player, type, pos.immutable(), data));
    }

    @Override
    public void playSound(Player player, double x, double y, double z, SoundEvent sound, SoundSource source,
            float volume, float pitch) {
        sounds.add(new SoundRecord(player, x, y, z, sound, source, volume, pitch));
    }

    public <T extends ParticleOptions> int sendParticles(T options, double x, double y, double z, int count,
            double dx, double dy, double dz, double speed) {
        particles.add(new ParticleRecord(null, options, false, x, y, z, count, dx, dy, dz, speed));
        // Counts every player here; the game counts only players close enough to be sent the
        // particles.
        return players.size();
    }

    public <T extends ParticleOptions> boolean sendParticles(ServerPlayer player, T options, boolean longDistance,
            double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particles.add(new ParticleRecord(player, options, longDistance, x, y, z, count, dx, dy, dz, speed));
        // Always true here; the game returns false when the player is too far away.
        return true;
    }

    public record Crack(int breakerId, BlockPos pos, int stage) {
    }

    public record LevelEventRecord(Player player, int type, BlockPos pos, int data) {
    }

    public record SoundRecord(Player player, double x, double y, double z, SoundEvent sound, SoundSource source,
            float volume, float pitch) {
    }

    // player is null for particles sent to everyone.
    public record ParticleRecord(ServerPlayer player, ParticleOptions options, boolean longDistance, double x,
            double y, double z, int count, double dx, double dy, double dz, double speed) {
    }
}
