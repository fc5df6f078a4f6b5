// Stand-in (remplaçant) : net.minecraft.world.phys.shapes.Shapes de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.phys.shapes;

import java.util.List;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;

/** Fabrique et opérations des formes. */
public final class Shapes {
	private static final VoxelShape EMPTY = de(List.of());
	private static final VoxelShape BLOCK = de(List.of(new AABB(0, 0, 0, 1, 1, 1)));

	static VoxelShape de(List<AABB> boites) { return new VoxelShape(boites) {}; }
	public static VoxelShape empty() { return EMPTY; }
	public static VoxelShape block() { return BLOCK; }

	public static VoxelShape box(double x1, double y1, double z1, double x2, double y2, double z2) {
		if (x1 > x2 || y1 > y2 || z1 > z2) throw new IllegalArgumentException("The min values need to be smaller or equals to the max values");
		return create(new AABB(x1, y1, z1, x2, y2, z2));
	}

	public static VoxelShape create(AABB b) { return b.getXsize() < 1.0E-7 || b.getYsize() < 1.0E-7 || b.getZsize() < 1.0E-7 ? EMPTY : de(List.of(b)); }

	/** Déplacement permis le long de l'axe face à toutes les formes, comme vanilla. */
	public static double collide(Direction.Axis axe, AABB boite, Iterable<VoxelShape> formes, double voulu) {
		for (VoxelShape s : formes) {
			if (Math.abs(voulu) < 1.0E-7) return 0.0;
			voulu = s.collide(axe, boite, voulu);
		}
		return voulu;
	}
}
