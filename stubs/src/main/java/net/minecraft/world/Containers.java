// Stand-in (remplaçant) : net.minecraft.world.Containers de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Containers {
	/** Lâche la pile au sol par paquets de 10 à 30, comme vanilla. */
	public static void dropItemStack(Level level, double x, double y, double z, ItemStack stack) {
		double px = Math.floor(x) + level.random.nextDouble() * 0.75 + 0.125;
		double py = Math.floor(y) + level.random.nextDouble() * 0.75;
		double pz = Math.floor(z) + level.random.nextDouble() * 0.75 + 0.125;
		while (!stack.isEmpty()) {
			ItemEntity e = new ItemEntity(level, px, py, pz, stack.split(level.random.nextInt(21) + 10));
			level.addFreshEntity(e);
		}
	}
}
