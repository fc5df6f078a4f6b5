// Stand-in (remplaçant) : net.minecraft.world.level.ItemLike de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.level;
import net.minecraft.world.item.*;
public interface ItemLike {
	Item asItem();
}
