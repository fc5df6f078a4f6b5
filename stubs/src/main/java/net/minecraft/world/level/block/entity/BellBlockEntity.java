// Stand-in (remplaçant) : net.minecraft.world.level.block.entity.BellBlockEntity de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.level.block.entity;
import org.jetbrains.annotations.*;
import net.minecraft.core.*;
import net.minecraft.world.level.block.state.*;
public class BellBlockEntity extends BlockEntity {
	public int ticks;
	public boolean shaking;
	@Nullable
	public Direction clickDirection;
	public BellBlockEntity(BlockPos pos, BlockState state) { super(BlockEntityType.BELL, pos, state); }
}
