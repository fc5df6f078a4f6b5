// Stand-in (remplaçant) : net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.level.block.entity;
import net.minecraft.core.*;
import net.minecraft.nbt.*;
import net.minecraft.world.level.block.state.*;
/** Fourneau, fumoir ou haut fourneau : 3 emplacements et compteurs au format du jeu ; pas de cuisson dans le monde. */
public class AbstractFurnaceBlockEntity extends BaseContainerBlockEntity {
	int litTime, cookingProgress, cookingTotalTime;
	public AbstractFurnaceBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state, 3); }
	protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
		super.loadAdditional(tag, registries);
		litTime = tag.getShort("BurnTime");
		cookingProgress = tag.getShort("CookTime");
		cookingTotalTime = tag.getShort("CookTimeTotal");
	}
	protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
		super.saveAdditional(tag, registries);
		tag.putShort("BurnTime", (short) litTime);
		tag.putShort("CookTime", (short) cookingProgress);
		tag.putShort("CookTimeTotal", (short) cookingTotalTime);
	}
}
