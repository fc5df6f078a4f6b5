// Stand-in (remplaçant) : net.minecraft.world.level.block.state.BlockState de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.level.block.state;
import java.util.*;
import net.minecraft.core.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.properties.*;
public class BlockState extends BlockBehaviour.BlockStateBase {
	public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) { super(owner, values); }
	protected BlockState asState() { return this; }
	public float getEnchantPowerBonus(LevelReader level, BlockPos pos) { return getBlock().getEnchantPowerBonus(this, level, pos); }
}
