// Stand-in for net.minecraft.world.entity.projectile.ProjectileUtil: the nearest entity whose box a segment enters.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public final class ProjectileUtil {
    private ProjectileUtil() {
    }

    // As in the game: entities in the box other than the shooter; an entity whose box holds the start wins at once.
    public static EntityHitResult getEntityHitResult(Entity shooter, Vec3 start, Vec3 end, AABB box,
            Predicate<Entity> filter, double maxDistanceSqr) {
        double best = maxDistanceSqr;
        Entity hitEntity = null;
        Vec3 hitPos = null;
        for (Entity entity : shooter.level().getEntities(shooter, box, filter)) {
            AABB entityBox = entity.getBoundingBox().inflate(entity.getPickRadius());
            Optional<Vec3> clip = entityBox.clip(start, end);
            if (entityBox.contains(start)) {
                if (best >= 0.0) {
                    hitEntity = entity;
                    hitPos = clip.orElse(start);
                    best = 0.0;
                }
            } else if (clip.isPresent()) {
                // Unlike the game, an entity sharing the shooter's root vehicle is not treated
                // specially here.
                double d = start.distanceToSqr(clip.get());
                if (d < best || best == 0.0) {
                    hitEntity = entity;
                    hitPos = clip.get();
                    best = d;
                }
            }
        }
        return hitEntity == null ? null : new EntityHitResult(hitEntity, hitPos);
    }
}
