// Stand-in (remplaçant) : net.minecraft.world.level.portal.DimensionTransition de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.level.portal;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.phys.*;
/** Passage d'une entité vers un niveau (position, vitesse, rotation) et l'action à faire après. */
public record DimensionTransition(ServerLevel newLevel, Vec3 pos, Vec3 speed, float yRot, float xRot, boolean missingRespawnBlock,
		PostDimensionTransition postDimensionTransition) {
	public static final PostDimensionTransition DO_NOTHING = entity -> {};
	public DimensionTransition(ServerLevel newLevel, Vec3 pos, Vec3 speed, float yRot, float xRot, PostDimensionTransition post) {
		this(newLevel, pos, speed, yRot, xRot, false, post);
	}
	@FunctionalInterface
	public interface PostDimensionTransition {
		void onTransition(Entity entity);
	}
}
