// Stand-in (remplaçant) : net.minecraft.world.phys.shapes.VoxelShape de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.phys.shapes;

import it.unimi.dsi.fastutil.doubles.DoubleArrayList;
import it.unimi.dsi.fastutil.doubles.DoubleList;
import java.util.List;
import java.util.stream.DoubleStream;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** Forme de collision : une liste de boîtes (locales au bloc, ou au monde une fois déplacée). */
public abstract class VoxelShape {
	private final List<AABB> boites;

	VoxelShape(List<AABB> boites) { this.boites = List.copyOf(boites); }
	public boolean isEmpty() { return boites.isEmpty(); }
	public double max(Direction.Axis a) { return boites.stream().mapToDouble(b -> b.max(a)).max().orElse(Double.NEGATIVE_INFINITY); }
	public List<AABB> toAabbs() { return boites; }
	public VoxelShape move(double dx, double dy, double dz) { return Shapes.de(boites.stream().map(b -> b.move(dx, dy, dz)).toList()); }
	public DoubleList getCoords(Direction.Axis a) { return DoubleArrayList.wrap(boites.stream().flatMapToDouble(b -> DoubleStream.of(b.min(a), b.max(a))).sorted().distinct().toArray()); }

	/** Déplacement permis à la boîte le long de l'axe avant de heurter la forme (règle vanilla, tolérance 1e-7). */
	public double collide(Direction.Axis axe, AABB boite, double voulu) {
		if (isEmpty()) return voulu;
		if (Math.abs(voulu) < 1.0E-7) return 0.0;
		for (AABB b : boites) {
			boolean face = true;
			for (Direction.Axis a : Direction.Axis.values()) face &= a == axe || b.max(a) > boite.min(a) + 1.0E-7 && b.min(a) < boite.max(a) - 1.0E-7;
			if (!face) continue;
			if (voulu > 0.0 && b.min(axe) - boite.max(axe) >= -1.0E-7) voulu = Math.min(voulu, b.min(axe) - boite.max(axe));
			else if (voulu < 0.0 && b.max(axe) - boite.min(axe) <= 1.0E-7) voulu = Math.max(voulu, b.max(axe) - boite.min(axe));
		}
		return voulu;
	}

	/** Rayon contre la forme placée en pos ; un départ à l'intérieur donne un coup « inside », comme vanilla. */
	@Nullable
	public BlockHitResult clip(Vec3 de, Vec3 a, BlockPos pos) {
		Vec3 d = a.subtract(de);
		if (isEmpty() || d.lengthSqr() < 1.0E-7) return null;
		Vec3 debut = de.add(d.scale(0.001));
		for (AABB b : boites)
			if (b.move(pos).contains(debut)) return new BlockHitResult(debut, Direction.getNearest(d.x, d.y, d.z).getOpposite(), pos, true);
		return AABB.clip(boites, de, a, pos);
	}
}
