// Stand-in (remplaçant) : net.minecraft.network.syncher.SyncedDataHolder de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.network.syncher;

import java.util.List;

public interface SyncedDataHolder {
	void onSyncedDataUpdated(EntityDataAccessor<?> cle);

	void onSyncedDataUpdated(List<SynchedEntityData.DataValue<?>> valeurs);
}
