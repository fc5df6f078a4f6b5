// Stand-in (remplaçant) : net.minecraft.network.syncher.EntityDataSerializers de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.network.syncher;

import net.minecraft.world.item.ItemStack;

public class EntityDataSerializers {
	public static final EntityDataSerializer<ItemStack> ITEM_STACK = new EntityDataSerializer<>() {
		public ItemStack copy(ItemStack valeur) { return valeur.copy(); }
	};
}
