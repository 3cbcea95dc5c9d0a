// Stand-in for net.minecraft.world.entity.Entity: position, look, box and the water/ground flags (set by tests).
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static int nextId = 1;
    private final int id = nextId++;
    private final Level level;
    protected UUID uuid = UUID.randomUUID();
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    /**
     * Every entity starts with this 0.6 by 1.8 box here, while the game takes the size from the
     * entity type.
     */
    private float width = 0.6F;
    private float height = 1.8F;
    protected float eyeHeight = 1.8F * 0.85F;
    /**
     * Starts true here, whereas a new entity in the game starts off the ground until movement sets
     * it.
     */
    private boolean onGround = true;
    private boolean inWater;
    private boolean underWater;
    private boolean swimming;

    protected Entity(Level level) {
        this.level = level;
    }

    public Level level() {
        return level;
    }

    public int getId() {
        return id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(x, y, z);
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    // Stand-in: the box width and height; the eye sits at 0.85 of the height unless a subclass sets it.
    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
        this.eyeHeight = height * 0.85F;
    }

    public float getEyeHeight() {
        return eyeHeight;
    }

    public Vec3 getEyePosition() {
        return new Vec3(x, y + eyeHeight, z);
    }

    /**
     * Ignores partialTicks; the game interpolates between the previous and current position.
     */
    public Vec3 getEyePosition(float partialTicks) {
        return getEyePosition();
    }

    // The game's view vector: yaw 0 looks south (+z), pitch 90 looks down.
    public Vec3 getViewVector(float partialTicks) {
        // partialTicks is ignored here; the game interpolates the pitch and yaw between ticks.
        double pitch = xRot * (Math.PI / 180.0);
        double yaw = -yRot * (Math.PI / 180.0);
        double cosYaw = Math.cos(yaw);
        double sinYaw = Math.sin(yaw);
        double cosPitch = Math.cos(pitch);
        double sinPitch = Math.sin(pitch);
        return new Vec3(sinYaw * cosPitch, -sinPitch, cosYaw * cosPitch);
    }

    public Vec3 getLookAngle() {
        return getViewVector(1.0F);
    }

    // Clips from the eyes along the look for the given distance (outline shapes; fluids when asked).
    public HitResult pick(double distance, float partialTicks, boolean fluids) {
        Vec3 from = getEyePosition(partialTicks);
        Vec3 to = from.add(getViewVector(partialTicks).scale(distance));
        return level.clip(new ClipContext(from, to, ClipContext.Block.OUTLINE,
                fluids ? ClipContext.Fluid.ANY : ClipContext.Fluid.NONE, this));
    }

    public AABB getBoundingBox() {
        double half = width / 2.0;
        return new AABB(x - half, y, z - half, x + half, y + height, z + half);
    }

    public float getPickRadius() {
        return 0.0F;
    }

    public boolean isPickable() {
        return false;
    }

    public boolean isSpectator() {
        return false;
    }

    public double distanceToSqr(double px, double py, double pz) {
        double dx = x - px;
        double dy = y - py;
        double dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    public double distanceToSqr(Vec3 v) {
        return distanceToSqr(v.x, v.y, v.z);
    }

    public boolean onGround() {
        return onGround;
    }

    public void setOnGround(boolean onGround) {
        this.onGround = onGround;
    }

    public boolean isInWater() {
        return inWater;
    }

    // Stand-in: the game computes this from the fluid around the box each tick.
    public void setInWater(boolean inWater) {
        this.inWater = inWater;
    }

    public boolean isUnderWater() {
        return underWater;
    }

    // Stand-in: the game computes this from the fluid at the eyes each tick.
    public void setUnderWater(boolean underWater) {
        this.underWater = underWater;
    }

    public boolean isSwimming() {
        return swimming;
    }

    public void setSwimming(boolean swimming) {
        this.swimming = swimming;
    }
}
