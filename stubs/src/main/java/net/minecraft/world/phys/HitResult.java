// Stand-in (remplaçant) : net.minecraft.world.phys.HitResult de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.phys;

public abstract class HitResult {
	protected final Vec3 location;

	protected HitResult(Vec3 location) { this.location = location; }
	public Vec3 getLocation() { return location; }
	public abstract Type getType();

	public enum Type { MISS, BLOCK, ENTITY }
}
