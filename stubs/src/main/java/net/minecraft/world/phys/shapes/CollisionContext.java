// Stand-in (remplaçant) : net.minecraft.world.phys.shapes.CollisionContext de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;

/** Contexte de forme ; aucune forme du remplaçant n'en dépend. */
public interface CollisionContext {
	static CollisionContext empty() { return new CollisionContext() {}; }
	static CollisionContext of(Entity entite) { return empty(); }
}
