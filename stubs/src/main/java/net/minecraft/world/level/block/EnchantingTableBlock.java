// Stand-in (remplaçant) : net.minecraft.world.level.block.EnchantingTableBlock de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.level.block;
import java.util.*;
import net.minecraft.core.*;
import net.minecraft.world.level.block.state.*;
/** Table d'enchantement (sans entité de bloc : le livre animé n'est pas rendu ici). */
public class EnchantingTableBlock extends Block {
	public static final List<BlockPos> BOOKSHELF_OFFSETS;
	static {
		List<BlockPos> l = new ArrayList<>();
		for (int z = -2; z <= 2; z++)
			for (int y = 0; y <= 1; y++)
				for (int x = -2; x <= 2; x++)
					if (Math.abs(x) == 2 || Math.abs(z) == 2) l.add(new BlockPos(x, y, z));
		BOOKSHELF_OFFSETS = List.copyOf(l);
	}
	public EnchantingTableBlock(BlockBehaviour.Properties properties) { super(properties); }
}
