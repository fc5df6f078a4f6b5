// Stand-in (remplaçant) : net.minecraft.core.Vec3i de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.core;

/** Vecteur entier ; égalité par coordonnées. */
public class Vec3i implements Comparable<Vec3i> {
	private int x;
	private int y;
	private int z;

	public Vec3i(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }
	@Override public boolean equals(Object o) { return this == o || o instanceof Vec3i v && x == v.x && y == v.y && z == v.z; }
	@Override public int hashCode() { return (y + z * 31) * 31 + x; }
	@Override public int compareTo(Vec3i v) { return y != v.y ? Integer.compare(y, v.y) : z != v.z ? Integer.compare(z, v.z) : Integer.compare(x, v.x); }
	public int getX() { return x; }
	public int getY() { return y; }
	public int getZ() { return z; }
	protected Vec3i setX(int x) { this.x = x; return this; }
	protected Vec3i setY(int y) { this.y = y; return this; }
	protected Vec3i setZ(int z) { this.z = z; return this; }
	public double distSqr(Vec3i v) { return distToCenterSqr(v.x + 0.5, v.y + 0.5, v.z + 0.5); }
	public double distToCenterSqr(double px, double py, double pz) { double a = x + 0.5 - px, b = y + 0.5 - py, c = z + 0.5 - pz; return a * a + b * b + c * c; }
	/**
	 * Always labels the text BlockPos. Vanilla uses the runtime class name, so a plain Vec3i
	 * prints as Vec3i{x=1, y=2, z=3}.
	 */
	@Override public String toString() { return "BlockPos{x=" + x + ", y=" + y + ", z=" + z + "}"; }
}
