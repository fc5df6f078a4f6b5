// Stand-in (remplaçant) : net.minecraft.world.inventory.MenuConstructor de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.*;
import org.jetbrains.annotations.Nullable;

@FunctionalInterface
public interface MenuConstructor {
	@Nullable
	AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player);
}
