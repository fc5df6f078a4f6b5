// Stand-in (remplaçant) : net.minecraft.world.level.block.entity.BrewingStandBlockEntity de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.level.block.entity;
import net.minecraft.core.*;
import net.minecraft.nbt.*;
import net.minecraft.world.level.block.state.*;
/** Alambic : 5 emplacements, "BrewTime" et "Fuel" ; pas de distillation dans le monde. */
public class BrewingStandBlockEntity extends BaseContainerBlockEntity {
	int brewTime, fuel;
	public BrewingStandBlockEntity(BlockPos pos, BlockState state) { super(BlockEntityType.BREWING_STAND, pos, state, 5); }
	protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
		super.loadAdditional(tag, registries);
		brewTime = tag.getShort("BrewTime");
		fuel = tag.getByte("Fuel");
	}
	protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
		super.saveAdditional(tag, registries);
		tag.putShort("BrewTime", (short) brewTime);
		tag.putByte("Fuel", (byte) fuel);
	}
}
