// Stand-in (remplaçant) : net.minecraft.world.level.Explosion de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.level;
import org.jetbrains.annotations.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.phys.*;
/** Explosion enregistrée par le niveau (pas de destruction de terrain dans le remplaçant). */
public class Explosion {
	@Nullable
	private final Entity source;
	private final Vec3 center;
	private final float radius;
	public Explosion(@Nullable Entity source, Vec3 center, float radius) {
		this.source = source;
		this.center = center;
		this.radius = radius;
	}
	public Vec3 center() { return center; }
	public float radius() { return radius; }
	@Nullable
	public Entity getDirectSourceEntity() { return source; }
}
