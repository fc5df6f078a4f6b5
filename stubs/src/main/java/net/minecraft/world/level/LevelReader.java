// Stand-in (remplaçant) : net.minecraft.world.level.LevelReader de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.level;
import org.jetbrains.annotations.*;
import net.minecraft.core.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.phys.*;
import net.minecraft.world.phys.shapes.*;
/** Lecture d'un niveau ; noCollision (de CollisionGetter dans le jeu) ne regarde que les blocs. */
public interface LevelReader extends BlockAndTintGetter, SignalGetter {
	boolean isClientSide();
	default boolean noCollision(@Nullable Entity entity, AABB box) {
		CollisionContext ctx = entity == null ? CollisionContext.empty() : CollisionContext.of(entity);
		BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
		for (int x = (int) Math.floor(box.minX) - 1; x <= box.maxX; x++)
			for (int y = (int) Math.floor(box.minY) - 1; y <= box.maxY; y++)
				for (int z = (int) Math.floor(box.minZ) - 1; z <= box.maxZ; z++)
					for (AABB b : getBlockState(pos.set(x, y, z)).getCollisionShape(this, pos, ctx).move(x, y, z).toAabbs())
						if (b.intersects(box)) return false;
		return true;
	}
}
