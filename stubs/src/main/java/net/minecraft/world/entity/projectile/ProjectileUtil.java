// Stand-in (remplaçant) : net.minecraft.world.entity.projectile.ProjectileUtil de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.*;
import net.minecraft.world.phys.*;
import org.jetbrains.annotations.Nullable;

public final class ProjectileUtil {
	private ProjectileUtil() {}

	public static HitResult getHitResultOnMoveVector(Entity projectile, Predicate<Entity> filter) {
		Vec3 v = projectile.getDeltaMovement(), de = projectile.position(), a = de.add(v);
		Level level = projectile.level();
		HitResult hit = level.clip(new ClipContext(de, a, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, projectile));
		if (hit.getType() != HitResult.Type.MISS) a = hit.getLocation();
		HitResult entite = getEntityHitResult(level, projectile, de, a, projectile.getBoundingBox().expandTowards(v.x, v.y, v.z).inflate(1.0), filter, 0.3F);
		return entite != null ? entite : hit;
	}

	/** L'entité dont la boîte (gonflée) est touchée la première sur le segment, au point touché. */
	@Nullable
	public static EntityHitResult getEntityHitResult(Level level, Entity projectile, Vec3 startVec, Vec3 endVec, AABB boundingBox, Predicate<Entity> filter, float inflationAmount) {
		double d = Double.MAX_VALUE;
		EntityHitResult resultat = null;
		for (Entity e : level.getEntities(projectile, boundingBox, filter)) {
			Optional<Vec3> point = e.getBoundingBox().inflate(inflationAmount).clip(startVec, endVec);
			if (point.isPresent() && startVec.distanceToSqr(point.get()) < d) {
				d = startVec.distanceToSqr(point.get());
				// The hit records the point where the segment meets the inflated box; Minecraft
				// reports the entity's own position instead.
				resultat = new EntityHitResult(e, point.get());
			}
		}
		return resultat;
	}
}
