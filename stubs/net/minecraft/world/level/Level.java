// Stand-in for net.minecraft.world.level.Level: a block map (absent = air), game time, voxel ray clipping.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LevelEvent;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Level implements LevelReader {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION,
            ResourceLocation.withDefaultNamespace("overworld"));
    /**
     * One static registry access shared by all levels, with efficiency as its only enchantment;
     * the game's levels take theirs from the loaded world registries.
     */
    private static final RegistryAccess REGISTRY_ACCESS = createRegistryAccess();

    protected final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    protected long gameTime;
    public final RandomSource random = RandomSource.create();
    private final boolean isClientSide;

    protected Level(boolean clientSide) {
        this.isClientSide = clientSide;
    }

    private static RegistryAccess createRegistryAccess() {
        Registry<Enchantment> enchantments = new Registry<>(Registries.ENCHANTMENT, null);
        enchantments.register(Enchantments.EFFICIENCY.location(), new Enchantment());
        return new RegistryAccess(BuiltInRegistries.BLOCK, BuiltInRegistries.ITEM, BuiltInRegistries.SOUND_EVENT, enchantments);
    }

    public boolean isClientSide() {
        return isClientSide;
    }

    /**
     * Always the overworld, unlike the game, where each level reports its own dimension.
     */
    public ResourceKey<Level> dimension() {
        return OVERWORLD;
    }

    public RegistryAccess registryAccess() {
        return REGISTRY_ACCESS;
    }

    public RandomSource getRandom() {
        return random;
    }

    public long getGameTime() {
        return gameTime;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        // Unset positions read as air with no height bound; the game returns void air outside the
        // build height.
        BlockState state = blocks.get(pos);
        return state != null ? state : Blocks.AIR.defaultBlockState();
    }

    @Override
    public FluidState getFluidState(BlockPos pos) {
        return getBlockState(pos).getFluidState();
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        blockEntities.put(blockEntity.getBlockPos(), blockEntity);
    }

    // Flags are accepted and ignored. Returns false when the state is already there.
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // No neighbour updates, placement callbacks or build-height check, all of which the game's
        // setBlock performs.
        BlockState old = getBlockState(pos);
        if (old == state) {
            return false;
        }
        if (state.isAir()) {
            blocks.remove(pos);
        } else {
            blocks.put(pos.immutable(), state);
        }
        if (old.getBlock() != state.getBlock()) {
            blockEntities.remove(pos);
        }
        return true;
    }

    public boolean destroyBlock(BlockPos pos, boolean dropBlock) {
        return destroyBlock(pos, dropBlock, null);
    }

    // As in the game: the destroy-block event (sound and particles), then the block becomes its fluid or air.
    public boolean destroyBlock(BlockPos pos, boolean dropBlock, Entity entity) {
        // dropBlock and entity are ignored, so nothing drops, unlike the game.
        BlockState state = getBlockState(pos);
        if (state.isAir()) {
            return false;
        }
        levelEvent(LevelEvent.PARTICLES_DESTROY_BLOCK, pos, Block.getId(state));
        return setBlock(pos, getFluidState(pos).createLegacyBlock(), 3);
    }

    /**
     * Empty, so level events such as block-break particles go nowhere, where the game sends them
     * on to clients.
     */
    public void levelEvent(Player player, int type, BlockPos pos, int data) {
    }

    public void levelEvent(int type, BlockPos pos, int data) {
        levelEvent(null, type, pos, data);
    }

    public void playSound(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(player, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }

    /**
     * Does nothing; the game's levels play or broadcast the sound.
     */
    public void playSound(Player player, double x, double y, double z, SoundEvent sound, SoundSource source,
            float volume, float pitch) {
    }

    public void playLocalSound(BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch,
            boolean distanceDelay) {
    }

    /**
     * Always empty; the game lists the level's players.
     */
    public List<? extends Player> players() {
        return List.of();
    }

    /**
     * Always empty, whatever the box and predicate.
     */
    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> predicate) {
        return List.of();
    }

    // Walks the voxels from -> to (the game's traversal) and returns the first block or fluid the ray meets.
    public BlockHitResult clip(ClipContext ctx) {
        Vec3 from = ctx.getFrom();
        Vec3 to = ctx.getTo();
        if (!from.equals(to)) {
            double ex = to.x - 1.0E-7 * (from.x - to.x);
            double ey = to.y - 1.0E-7 * (from.y - to.y);
            double ez = to.z - 1.0E-7 * (from.z - to.z);
            double sx = from.x - 1.0E-7 * (to.x - from.x);
            double sy = from.y - 1.0E-7 * (to.y - from.y);
            double sz = from.z - 1.0E-7 * (to.z - from.z);
            int x = (int) Math.floor(sx);
            int y = (int) Math.floor(sy);
            int z = (int) Math.floor(sz);
            BlockHitResult hit = clipVoxel(ctx, new BlockPos(x, y, z));
            if (hit != null) {
                return hit;
            }
            double dx = ex - sx, dy = ey - sy, dz = ez - sz;
            int stepX = (int) Math.signum(dx), stepY = (int) Math.signum(dy), stepZ = (int) Math.signum(dz);
            double deltaX = stepX == 0 ? Double.MAX_VALUE : stepX / dx;
            double deltaY = stepY == 0 ? Double.MAX_VALUE : stepY / dy;
            double deltaZ = stepZ == 0 ? Double.MAX_VALUE : stepZ / dz;
            double tX = deltaX * (stepX > 0 ? 1.0 - frac(sx) : frac(sx));
            double tY = deltaY * (stepY > 0 ? 1.0 - frac(sy) : frac(sy));
            double tZ = deltaZ * (stepZ > 0 ? 1.0 - frac(sz) : frac(sz));
            while (tX <= 1.0 || tY <= 1.0 || tZ <= 1.0) {
                if (tX < tY) {
                    if (tX < tZ) {
                        x += stepX;
                        tX += deltaX;
                    } else {
                        z += stepZ;
                        tZ += deltaZ;
                    }
                } else if (tY < tZ) {
                    y += stepY;
                    tY += deltaY;
                } else {
                    z += stepZ;
                    tZ += deltaZ;
                }
                hit = clipVoxel(ctx, new BlockPos(x, y, z));
                if (hit != null) {
                    return hit;
                }
            }
        }
        Vec3 back = from.subtract(to);
        return BlockHitResult.miss(to, Direction.getNearest(back.x, back.y, back.z), BlockPos.containing(to));
    }

    private static double frac(double v) {
        return v - Math.floor(v);
    }

    private BlockHitResult clipVoxel(ClipContext ctx, BlockPos pos) {
        BlockState state = getBlockState(pos);
        FluidState fluid = getFluidState(pos);
        // Each shape is a single box here, where the game's voxel shapes can join several boxes.
        BlockHitResult blockHit = clipShape(ctx.getFrom(), ctx.getTo(), pos, ctx.getBlockShape(state));
        AABB fluidShape = ctx.canPick(fluid) ? new AABB(0, 0, 0, 1, fluid.getHeight(this, pos), 1) : null;
        BlockHitResult fluidHit = clipShape(ctx.getFrom(), ctx.getTo(), pos, fluidShape);
        double blockDist = blockHit == null ? Double.MAX_VALUE : ctx.getFrom().distanceToSqr(blockHit.getLocation());
        double fluidDist = fluidHit == null ? Double.MAX_VALUE : ctx.getFrom().distanceToSqr(fluidHit.getLocation());
        return blockDist <= fluidDist ? blockHit : fluidHit;
    }

    // As the game's VoxelShape.clip: a start inside the shape hits at once (inside = true), else the entry face.
    private static BlockHitResult clipShape(Vec3 from, Vec3 to, BlockPos pos, AABB localShape) {
        if (localShape == null) {
            return null;
        }
        Vec3 delta = to.subtract(from);
        if (delta.lengthSqr() < 1.0E-7) {
            return null;
        }
        AABB box = localShape.move(pos);
        Vec3 nudged = from.add(delta.scale(0.001));
        if (box.contains(nudged)) {
            return new BlockHitResult(nudged, Direction.getNearest(delta.x, delta.y, delta.z).getOpposite(), pos, true);
        }
        AABB.Hit hit = box.clipHit(from, to);
        return hit == null ? null : new BlockHitResult(hit.point(), hit.face(), pos, false);
    }
}
