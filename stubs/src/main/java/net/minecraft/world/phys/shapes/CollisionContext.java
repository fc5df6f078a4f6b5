// Stand-in (remplaçant) : net.minecraft.world.phys.shapes.CollisionContext de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;

public interface CollisionContext {
	boolean isDescending();

	static CollisionContext empty() { return () -> false; }
	static CollisionContext of(Entity entite) { return entite::isDescending; }
}
