// Stand-in (remplaçant) : net.minecraft.world.level.entity.EntityInLevelCallback de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.level.entity;
import net.minecraft.world.entity.*;
public interface EntityInLevelCallback {
	EntityInLevelCallback NULL = new EntityInLevelCallback() {
		@Override public void onMove() {}
		@Override public void onRemove(Entity.RemovalReason reason) {}
	};
	void onMove();
	void onRemove(Entity.RemovalReason reason);
}
