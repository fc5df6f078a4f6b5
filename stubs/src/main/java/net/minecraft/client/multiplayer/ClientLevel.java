// Stand-in (remplaçant) : net.minecraft.client.multiplayer.ClientLevel de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.client.multiplayer;
import java.util.*;
import java.util.function.*;
import org.jetbrains.annotations.*;
import net.minecraft.core.*;
import net.minecraft.resources.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.*;
/** Niveau du client : reflet des blocs du serveur et copies des entités suivies. */
public class ClientLevel extends Level {
	public ClientLevel(ResourceKey<Level> dimension, RegistryAccess registryAccess) { super(dimension, registryAccess, true); }
	/** Ajoute une copie (remplace celle de même id) ; poste EntityJoinLevelEvent. */
	public void addEntity(Entity entity) {
		removeEntity(entity.getId(), Entity.RemovalReason.DISCARDED);
		ajouterEntite(entity);
	}
	public void removeEntity(int id, Entity.RemovalReason reason) {
		Entity e = getEntity(id);
		if (e != null) e.remove(reason);
	}
	@Nullable public Entity getEntity(int id) { return entites.get(id); }
	public void tickEntities() { tickerTout(); }
	public void tick(BooleanSupplier hasTimeLeft) {
		gameTime++;
		dayTime++;
	}
}
