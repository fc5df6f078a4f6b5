// Stand-in (remplaçant) : net.minecraft.world.level.block.entity.BlockEntityType de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.level.block.entity;
import java.util.*;
import com.mojang.datafixers.types.*;
import org.jetbrains.annotations.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.*;
public class BlockEntityType<T extends BlockEntity> {
	public static final BlockEntityType<ChestBlockEntity> CHEST = reg("chest", ChestBlockEntity::new, Blocks.CHEST);
	/**
	 * The game uses a distinct subclass for each furnace kind. Here all three share
	 * AbstractFurnaceBlockEntity and are told apart only by the type passed in.
	 */
	public static final BlockEntityType<AbstractFurnaceBlockEntity> FURNACE = reg("furnace", (p, s) -> new AbstractFurnaceBlockEntity(BlockEntityType.FURNACE, p, s), Blocks.FURNACE);
	public static final BlockEntityType<AbstractFurnaceBlockEntity> SMOKER = reg("smoker", (p, s) -> new AbstractFurnaceBlockEntity(BlockEntityType.SMOKER, p, s), Blocks.SMOKER);
	public static final BlockEntityType<AbstractFurnaceBlockEntity> BLAST_FURNACE = reg("blast_furnace", (p, s) -> new AbstractFurnaceBlockEntity(BlockEntityType.BLAST_FURNACE, p, s), Blocks.BLAST_FURNACE);
	public static final BlockEntityType<BrewingStandBlockEntity> BREWING_STAND = reg("brewing_stand", BrewingStandBlockEntity::new, Blocks.BREWING_STAND);
	public static final BlockEntityType<BellBlockEntity> BELL = reg("bell", BellBlockEntity::new, Blocks.BELL);
	private final Set<Block> validBlocks;
	/**
	 * The factory and data type are discarded, so this stub type cannot create entities the way
	 * the game's create method does.
	 */
	public BlockEntityType(BlockEntitySupplier<? extends T> factory, Set<Block> validBlocks, @Nullable Type<?> dataType) { this.validBlocks = validBlocks; }
	private static <T extends BlockEntity> BlockEntityType<T> reg(String id, BlockEntitySupplier<T> factory, Block block) {
		return Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, ResourceLocation.withDefaultNamespace(id), Builder.of(factory, block).build(null));
	}
	public boolean isValid(BlockState state) { return validBlocks.contains(state.getBlock()); }
	public interface BlockEntitySupplier<T extends BlockEntity> { T create(BlockPos pos, BlockState state); }
	public static final class Builder<T extends BlockEntity> {
		private final BlockEntitySupplier<? extends T> factory;
		private final Set<Block> validBlocks;
		private Builder(BlockEntitySupplier<? extends T> factory, Set<Block> validBlocks) {
			this.factory = factory;
			this.validBlocks = validBlocks;
		}
		public static <T extends BlockEntity> Builder<T> of(BlockEntitySupplier<? extends T> factory, Block... validBlocks) { return new Builder<>(factory, Set.of(validBlocks)); }
		public BlockEntityType<T> build(@Nullable Type<?> dataType) { return new BlockEntityType<>(factory, validBlocks, dataType); }
	}
}
