// Stand-in (remplaçant) : net.minecraft.world.level.block.CraftingTableBlock de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.level.block;
import net.minecraft.world.level.block.state.*;
public class CraftingTableBlock extends Block {
	public CraftingTableBlock(BlockBehaviour.Properties properties) { super(properties); }
}
