// Stand-in (remplaçant) : net.minecraft.world.level.block.SmithingTableBlock de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.level.block;
import net.minecraft.world.level.block.state.*;
public class SmithingTableBlock extends CraftingTableBlock {
	public SmithingTableBlock(BlockBehaviour.Properties properties) { super(properties); }
}
