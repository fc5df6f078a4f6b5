// Stand-in (remplaçant) : net.minecraft.world.phys.AABB de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.phys;

import java.util.Optional;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

/** Boîte alignée sur les axes (min rangés avant max). */
public class AABB {
	public final double minX;
	public final double minY;
	public final double minZ;
	public final double maxX;
	public final double maxY;
	public final double maxZ;

	public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
		minX = Math.min(x1, x2);
		minY = Math.min(y1, y2);
		minZ = Math.min(z1, z2);
		maxX = Math.max(x1, x2);
		maxY = Math.max(y1, y2);
		maxZ = Math.max(z1, z2);
	}

	public AABB(Vec3 a, Vec3 b) { this(a.x, a.y, a.z, b.x, b.y, b.z); }
	public double min(Direction.Axis a) { return a.choose(minX, minY, minZ); }
	public double max(Direction.Axis a) { return a.choose(maxX, maxY, maxZ); }
	public AABB expandTowards(Vec3 v) { return expandTowards(v.x, v.y, v.z); }
	public AABB expandTowards(double dx, double dy, double dz) { return new AABB(minX + Math.min(dx, 0), minY + Math.min(dy, 0), minZ + Math.min(dz, 0), maxX + Math.max(dx, 0), maxY + Math.max(dy, 0), maxZ + Math.max(dz, 0)); }
	public AABB inflate(double dx, double dy, double dz) { return new AABB(minX - dx, minY - dy, minZ - dz, maxX + dx, maxY + dy, maxZ + dz); }
	public AABB inflate(double d) { return inflate(d, d, d); }
	public AABB deflate(double d) { return inflate(-d); }
	public AABB move(double dx, double dy, double dz) { return new AABB(minX + dx, minY + dy, minZ + dz, maxX + dx, maxY + dy, maxZ + dz); }
	public AABB move(BlockPos p) { return move(p.getX(), p.getY(), p.getZ()); }
	public AABB move(Vec3 v) { return move(v.x, v.y, v.z); }
	public boolean intersects(AABB b) { return minX < b.maxX && maxX > b.minX && minY < b.maxY && maxY > b.minY && minZ < b.maxZ && maxZ > b.minZ; }
	public boolean contains(Vec3 v) { return v.x >= minX && v.x < maxX && v.y >= minY && v.y < maxY && v.z >= minZ && v.z < maxZ; }
	public double getSize() { return (getXsize() + getYsize() + getZsize()) / 3.0; }
	public double getXsize() { return maxX - minX; }
	public double getYsize() { return maxY - minY; }
	public double getZsize() { return maxZ - minZ; }

	/** Le point d'entrée du segment dans la boîte ; vide s'il part du dedans ou la manque. */
	public Optional<Vec3> clip(Vec3 from, Vec3 to) {
		double[] t = {1.0};
		Vec3 d = to.subtract(from);
		return face(this, from, t, null, d) == null ? Optional.empty() : Optional.of(from.add(d.scale(t[0])));
	}

	@Nullable
	public static BlockHitResult clip(Iterable<AABB> boites, Vec3 de, Vec3 a, BlockPos pos) {
		double[] t = {1.0};
		Vec3 d = a.subtract(de);
		Direction face = null;
		for (AABB b : boites) face = face(b.move(pos), de, t, face, d);
		return face == null ? null : new BlockHitResult(de.add(d.scale(t[0])), face, pos, false);
	}

	@Nullable
	private static Direction face(AABB b, Vec3 de, double[] tMin, @Nullable Direction face, Vec3 d) {
		for (Direction.Axis axe : Direction.Axis.values()) {
			double da = axe.choose(d.x, d.y, d.z);
			if (Math.abs(da) <= 1.0E-7) continue;
			double t = ((da > 0 ? b.min(axe) : b.max(axe)) - axe.choose(de.x, de.y, de.z)) / da;
			boolean dedans = t > 0.0 && t < tMin[0];
			for (Direction.Axis autre : Direction.Axis.values()) {
				double p = autre.choose(de.x, de.y, de.z) + t * autre.choose(d.x, d.y, d.z);
				dedans &= autre == axe || b.min(autre) - 1.0E-7 < p && p < b.max(autre) + 1.0E-7;
			}
			if (dedans) {
				tMin[0] = t;
				face = Direction.getNearest(axe.choose(-da, 0, 0), axe.choose(0, -da, 0), axe.choose(0, 0, -da));
			}
		}
		return face;
	}
}
