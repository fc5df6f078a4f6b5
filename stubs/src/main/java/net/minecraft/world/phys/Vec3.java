// Stand-in (remplaçant) : net.minecraft.world.phys.Vec3 de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.phys;

import net.minecraft.core.Position;
import net.minecraft.core.Vec3i;
import net.minecraft.util.Mth;

/** Vecteur réel immuable. */
public class Vec3 implements Position {
	public static final Vec3 ZERO = new Vec3(0.0, 0.0, 0.0);
	public final double x;
	public final double y;
	public final double z;

	public Vec3(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
	public static Vec3 atLowerCornerOf(Vec3i v) { return new Vec3(v.getX(), v.getY(), v.getZ()); }
	public static Vec3 atCenterOf(Vec3i v) { return new Vec3(v.getX() + 0.5, v.getY() + 0.5, v.getZ() + 0.5); }
	public static Vec3 atBottomCenterOf(Vec3i v) { return new Vec3(v.getX() + 0.5, v.getY(), v.getZ() + 0.5); }
	public Vec3 normalize() { double l = length(); return l < 1.0E-4 ? ZERO : new Vec3(x / l, y / l, z / l); }
	public double dot(Vec3 v) { return x * v.x + y * v.y + z * v.z; }
	public Vec3 subtract(Vec3 v) { return add(-v.x, -v.y, -v.z); }
	public Vec3 subtract(double dx, double dy, double dz) { return add(-dx, -dy, -dz); }
	public Vec3 add(Vec3 v) { return add(v.x, v.y, v.z); }
	public Vec3 add(double dx, double dy, double dz) { return new Vec3(x + dx, y + dy, z + dz); }
	public double distanceTo(Vec3 v) { return Math.sqrt(distanceToSqr(v)); }
	public double distanceToSqr(Vec3 v) { return (v.x - x) * (v.x - x) + (v.y - y) * (v.y - y) + (v.z - z) * (v.z - z); }
	public Vec3 scale(double f) { return multiply(f, f, f); }
	public Vec3 multiply(double fx, double fy, double fz) { return new Vec3(x * fx, y * fy, z * fz); }
	public double length() { return Math.sqrt(lengthSqr()); }
	public double lengthSqr() { return x * x + y * y + z * z; }
	public double horizontalDistance() { return Math.sqrt(horizontalDistanceSqr()); }
	public double horizontalDistanceSqr() { return x * x + z * z; }
	@Override public double x() { return x; }
	@Override public double y() { return y; }
	@Override public double z() { return z; }
	/**
	 * Compares with ==, so 0.0 equals -0.0 and NaN never equals itself, unlike Minecraft, which
	 * uses Double.compare per coordinate.
	 */
	@Override public boolean equals(Object o) { return this == o || o instanceof Vec3 v && v.x == x && v.y == y && v.z == z; }
	@Override public int hashCode() { return java.util.Objects.hash(x, y, z); }

	/** Direction du regard (tangage xRot, lacet yRot, en degrés), comme vanilla. */
	public static Vec3 directionFromRotation(float xRot, float yRot) {
		float c = Mth.cos(-yRot * Mth.DEG_TO_RAD - Mth.PI), s = Mth.sin(-yRot * Mth.DEG_TO_RAD - Mth.PI);
		float cp = -Mth.cos(-xRot * Mth.DEG_TO_RAD), sp = Mth.sin(-xRot * Mth.DEG_TO_RAD);
		return new Vec3(s * cp, sp, c * cp);
	}

	/** Rotation autour de Y (radians, sinus par table comme vanilla). */
	public Vec3 yRot(float a) {
		float c = Mth.cos(a), s = Mth.sin(a);
		return new Vec3(x * c + z * s, y, z * c - x * s);
	}
}
