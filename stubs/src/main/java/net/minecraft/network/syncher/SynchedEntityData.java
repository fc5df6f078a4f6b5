// Stand-in (remplaçant) : net.minecraft.network.syncher.SynchedEntityData de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.network.syncher;

import java.util.*;
import javax.annotation.Nullable;

/** Données synchronisées ; ids suivis le long de la hiérarchie de classes. */
public class SynchedEntityData {
	private static final Map<Class<?>, Integer> ENTITY_ID_POOL = new HashMap<>();
	private final SyncedDataHolder entity;
	private final DataItem<?>[] itemsById;
	private boolean isDirty;

	SynchedEntityData(SyncedDataHolder entity, DataItem<?>[] itemsById) { this.entity = entity; this.itemsById = itemsById; }

	@Nullable
	private static Integer dernier(Class<?> c) {
		for (; c != null; c = c.getSuperclass()) if (ENTITY_ID_POOL.containsKey(c)) return ENTITY_ID_POOL.get(c);
		return null;
	}

	public static <T> EntityDataAccessor<T> defineId(Class<? extends SyncedDataHolder> classe, EntityDataSerializer<T> serialiseur) {
		Integer d = dernier(classe);
		int id = d == null ? 0 : d + 1;
		ENTITY_ID_POOL.put(classe, id);
		return serialiseur.createAccessor(id);
	}

	@SuppressWarnings("unchecked")
	private <T> DataItem<T> item(EntityDataAccessor<T> cle) { return (DataItem<T>) itemsById[cle.id()]; }
	public <T> T get(EntityDataAccessor<T> cle) { return item(cle).value; }

	/** Change la valeur ; si elle diffère, la marque à envoyer et prévient l'entité. */
	public <T> void set(EntityDataAccessor<T> cle, T valeur) {
		DataItem<T> item = item(cle);
		if (!Objects.equals(valeur, item.value)) {
			item.value = valeur;
			entity.onSyncedDataUpdated(cle);
			item.dirty = true;
			isDirty = true;
		}
	}

	/** Valeurs changées depuis le dernier envoi (null s'il n'y en a pas). */
	@Nullable
	public List<DataValue<?>> packDirty() {
		if (!isDirty) return null;
		isDirty = false;
		List<DataValue<?>> l = new ArrayList<>();
		for (DataItem<?> i : itemsById) if (i.dirty) { i.dirty = false; l.add(i.value()); }
		return l;
	}

	/** Valeurs différentes de leur valeur initiale (null s'il n'y en a pas). */
	@Nullable
	public List<DataValue<?>> getNonDefaultValues() {
		List<DataValue<?>> l = new ArrayList<>();
		for (DataItem<?> i : itemsById) if (!Objects.equals(i.value, i.initialValue)) l.add(i.value());
		return l.isEmpty() ? null : l;
	}

	/** Applique des valeurs reçues et prévient l'entité, comme vanilla. */
	@SuppressWarnings("unchecked")
	public void assignValues(List<DataValue<?>> valeurs) {
		for (DataValue<?> v : valeurs) {
			DataItem<Object> i = (DataItem<Object>) itemsById[v.id()];
			i.value = v.value();
			entity.onSyncedDataUpdated(i.accessor);
		}
		entity.onSyncedDataUpdated(valeurs);
	}

	public static class Builder {
		private final SyncedDataHolder entity;
		private final DataItem<?>[] itemsById;

		public Builder(SyncedDataHolder entity) {
			this.entity = entity;
			Integer d = dernier(entity.getClass());
			this.itemsById = new DataItem<?>[d == null ? 0 : d + 1];
		}

		public <T> Builder define(EntityDataAccessor<T> cle, T valeur) {
			itemsById[cle.id()] = new DataItem<>(cle, valeur);
			return this;
		}

		public SynchedEntityData build() {
			for (int i = 0; i < itemsById.length; i++)
				if (itemsById[i] == null) throw new IllegalStateException("Entity " + entity.getClass() + " has not defined synched data value " + i);
			return new SynchedEntityData(entity, itemsById);
		}
	}

	static class DataItem<T> {
		final EntityDataAccessor<T> accessor;
		final T initialValue;
		T value;
		boolean dirty;

		DataItem(EntityDataAccessor<T> accessor, T value) { this.accessor = accessor; this.value = value; this.initialValue = value; }
		DataValue<T> value() { return new DataValue<>(accessor.id(), accessor.serializer().copy(value)); }
	}

	public record DataValue<T>(int id, T value) {
	}
}
