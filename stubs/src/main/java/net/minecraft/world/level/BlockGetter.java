// Stand-in (remplaçant) : net.minecraft.world.level.BlockGetter de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.level;
import java.util.*;
import java.util.function.*;
import org.jetbrains.annotations.*;
import net.minecraft.core.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.material.*;
import net.minecraft.world.phys.*;
/** Lecture de blocs. Seuls getBlockEntity, getBlockState, getFluidState (et la hauteur) sont abstraits. */
public interface BlockGetter extends LevelHeightAccessor {
	@Nullable
	BlockEntity getBlockEntity(BlockPos pos);
	BlockState getBlockState(BlockPos pos);
	FluidState getFluidState(BlockPos pos);
	default BlockHitResult clip(ClipContext context) {
		return traverseBlocks(context.getFrom(), context.getTo(), context, (c, pos) -> {
			Vec3 de = c.getFrom();
			// The block hit comes straight from the collision shape; vanilla passes it through
			// clipWithInteractionOverride, which can take the hit face from the block's
			// interaction shape.
			BlockHitResult b = c.getBlockShape(getBlockState(pos), this, pos).clip(de, c.getTo(), pos), f = c.getFluidShape(getFluidState(pos), this, pos).clip(de, c.getTo(), pos);
			return f == null || b != null && de.distanceToSqr(b.getLocation()) <= de.distanceToSqr(f.getLocation()) ? b : f;
		}, c -> {
			Vec3 v = c.getFrom().subtract(c.getTo());
			return BlockHitResult.miss(c.getTo(), Direction.getNearest(v.x, v.y, v.z), BlockPos.containing(c.getTo()));
		});
	}
	static <T, C> T traverseBlocks(Vec3 from, Vec3 to, C context, BiFunction<C, BlockPos, T> tester, Function<C, T> onFail) {
		if (from.equals(to)) return onFail.apply(context);
		double tx = to.x + (from.x - to.x) * -1.0E-7, ty = to.y + (from.y - to.y) * -1.0E-7, tz = to.z + (from.z - to.z) * -1.0E-7;
		double fx = from.x + (to.x - from.x) * -1.0E-7, fy = from.y + (to.y - from.y) * -1.0E-7, fz = from.z + (to.z - from.z) * -1.0E-7;
		int i = (int) Math.floor(fx), j = (int) Math.floor(fy), k = (int) Math.floor(fz);
		BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos(i, j, k);
		T t = tester.apply(context, pos);
		double dx = tx - fx, dy = ty - fy, dz = tz - fz;
		int sx = (int) Math.signum(dx), sy = (int) Math.signum(dy), sz = (int) Math.signum(dz);
		double px = sx == 0 ? Double.MAX_VALUE : sx / dx, py = sy == 0 ? Double.MAX_VALUE : sy / dy, pz = sz == 0 ? Double.MAX_VALUE : sz / dz;
		double ax = px * (sx > 0 ? 1 - frac(fx) : frac(fx)), ay = py * (sy > 0 ? 1 - frac(fy) : frac(fy)), az = pz * (sz > 0 ? 1 - frac(fz) : frac(fz));
		while (t == null && (ax <= 1.0 || ay <= 1.0 || az <= 1.0)) {
			if (ax < ay) {
				if (ax < az) { i += sx; ax += px; } else { k += sz; az += pz; }
			} else if (ay < az) { j += sy; ay += py; } else { k += sz; az += pz; }
			t = tester.apply(context, pos.set(i, j, k));
		}
		return t != null ? t : onFail.apply(context);
	}
	private static double frac(double v) { return v - Math.floor(v); }
}
