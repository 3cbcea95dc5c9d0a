// Stand-in for net.minecraft.world.phys.AABB: an axis-aligned box with real math and ray clipping.
package net.minecraft.world.phys;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class AABB {
    public final double minX;
    public final double minY;
    public final double minZ;
    public final double maxX;
    public final double maxY;
    public final double maxZ;

    public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
        this.minX = Math.min(x1, x2);
        this.minY = Math.min(y1, y2);
        this.minZ = Math.min(z1, z2);
        this.maxX = Math.max(x1, x2);
        this.maxY = Math.max(y1, y2);
        this.maxZ = Math.max(z1, z2);
    }

    public AABB(BlockPos pos) {
        this(pos.getX(), pos.getY(), pos.getZ(), pos.getX() + 1, pos.getY() + 1, pos.getZ() + 1);
    }

    public AABB move(double dx, double dy, double dz) {
        return new AABB(minX + dx, minY + dy, minZ + dz, maxX + dx, maxY + dy, maxZ + dz);
    }

    public AABB move(BlockPos pos) {
        return move(pos.getX(), pos.getY(), pos.getZ());
    }

    public AABB inflate(double d) {
        return inflate(d, d, d);
    }

    public AABB inflate(double dx, double dy, double dz) {
        return new AABB(minX - dx, minY - dy, minZ - dz, maxX + dx, maxY + dy, maxZ + dz);
    }

    public AABB expandTowards(Vec3 v) {
        return expandTowards(v.x, v.y, v.z);
    }

    public AABB expandTowards(double dx, double dy, double dz) {
        double x1 = minX, y1 = minY, z1 = minZ, x2 = maxX, y2 = maxY, z2 = maxZ;
        if (dx < 0) x1 += dx; else x2 += dx;
        if (dy < 0) y1 += dy; else y2 += dy;
        if (dz < 0) z1 += dz; else z2 += dz;
        return new AABB(x1, y1, z1, x2, y2, z2);
    }

    public boolean intersects(AABB o) {
        return minX < o.maxX && maxX > o.minX && minY < o.maxY && maxY > o.minY && minZ < o.maxZ && maxZ > o.minZ;
    }

    public boolean contains(Vec3 v) {
        return contains(v.x, v.y, v.z);
    }

    public boolean contains(double x, double y, double z) {
        return x >= minX && x < maxX && y >= minY && y < maxY && z >= minZ && z < maxZ;
    }

    public Optional<Vec3> clip(Vec3 from, Vec3 to) {
        Hit hit = clipHit(from, to);
        return hit == null ? Optional.empty() : Optional.of(hit.point());
    }

    // The entry point and entry face of the segment from -> to, or null if it misses the box.
    public Hit clipHit(Vec3 from, Vec3 to) {
        double dx = to.x - from.x, dy = to.y - from.y, dz = to.z - from.z;
        double tEnter = 0.0, tExit = 1.0;
        Direction face = null;
        double[][] slabs = {{from.x, dx, minX, maxX}, {from.y, dy, minY, maxY}, {from.z, dz, minZ, maxZ}};
        Direction[][] faces = {{Direction.WEST, Direction.EAST}, {Direction.DOWN, Direction.UP}, {Direction.NORTH, Direction.SOUTH}};
        for (int axis = 0; axis < 3; axis++) {
            double start = slabs[axis][0], d = slabs[axis][1], lo = slabs[axis][2], hi = slabs[axis][3];
            if (Math.abs(d) < 1.0E-12) {
                if (start < lo || start > hi) {
                    return null;
                }
                continue;
            }
            double t1 = (lo - start) / d, t2 = (hi - start) / d;
            Direction f1 = faces[axis][0], f2 = faces[axis][1];
            if (t1 > t2) {
                double t = t1; t1 = t2; t2 = t;
                Direction f = f1; f1 = f2; f2 = f;
            }
            if (t1 > tEnter) {
                tEnter = t1;
                face = f1;
            }
            tExit = Math.min(tExit, t2);
            if (tEnter > tExit) {
                return null;
            }
        }
        if (face == null) {
            return null; // the start is inside the box: no entry face
        }
        return new Hit(new Vec3(from.x + dx * tEnter, from.y + dy * tEnter, from.z + dz * tEnter), face, tEnter);
    }

    /**
     * This record and clipHit have no counterpart in Minecraft's AABB, whose clip gives only the
     * entry point, with no face or fraction.
     */
    public record Hit(Vec3 point, Direction face, double fraction) {
    }

    @Override
    public boolean equals(Object o) {
        // Bounds are compared with ==, so 0.0 and -0.0 count as equal and a NaN bound never equals
        // itself; Minecraft's AABB compares each bound with Double.compare, where both cases go
        // the other way.
        return o instanceof AABB b && b.minX == minX && b.minY == minY && b.minZ == minZ
                && b.maxX == maxX && b.maxY == maxY && b.maxZ == maxZ;
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(minX, minY, minZ, maxX, maxY, maxZ);
    }

    @Override
    public String toString() {
        return "AABB[" + minX + ", " + minY + ", " + minZ + "] -> [" + maxX + ", " + maxY + ", " + maxZ + "]";
    }
}
