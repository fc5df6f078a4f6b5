// Stand-in (remplaçant) : net.minecraft.nbt.NbtUtils de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.nbt;

import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

/** NBT des positions et des états de bloc. */
public final class NbtUtils {
	public static Tag writeBlockPos(BlockPos p) { return new IntArrayTag(new int[] {p.getX(), p.getY(), p.getZ()}); }

	public static Optional<BlockPos> readBlockPos(CompoundTag tag, String cle) {
		int[] t = tag.getIntArray(cle);
		return t.length == 3 ? Optional.of(new BlockPos(t[0], t[1], t[2])) : Optional.empty();
	}

	/** {Name, Properties} ; bloc inconnu → air, propriété inconnue ignorée. */
	public static BlockState readBlockState(HolderGetter<Block> blocs, CompoundTag tag) {
		if (!tag.contains("Name", Tag.TAG_STRING)) return Blocks.AIR.defaultBlockState();
		ResourceLocation id = ResourceLocation.parse(tag.getString("Name"));
		Optional<? extends Holder<Block>> bloc = blocs.get(ResourceKey.create(Registries.BLOCK, id));
		if (bloc.isEmpty()) return Blocks.AIR.defaultBlockState();
		BlockState etat = bloc.get().value().defaultBlockState();
		CompoundTag proprietes = tag.getCompound("Properties");
		for (String nom : proprietes.getAllKeys()) {
			Property<?> p = bloc.get().value().getStateDefinition().getProperty(nom);
			if (p != null) etat = fixer(etat, p, proprietes.getString(nom));
		}
		return etat;
	}

	private static <T extends Comparable<T>> BlockState fixer(BlockState etat, Property<T> p, String valeur) {
		Optional<T> v = p.getValue(valeur);
		// An unparsable value leaves the state unchanged, as in vanilla, but without the warning
		// that vanilla logs.
		return v.isPresent() ? etat.setValue(p, v.get()) : etat;
	}

	public static CompoundTag writeBlockState(BlockState etat) {
		CompoundTag tag = new CompoundTag();
		tag.putString("Name", BuiltInRegistries.BLOCK.getKey(etat.getBlock()).toString());
		CompoundTag proprietes = new CompoundTag();
		etat.getValues().forEach((p, v) -> proprietes.putString(p.getName(), nom(p, v)));
		if (!proprietes.isEmpty()) tag.put("Properties", proprietes);
		return tag;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Comparable<T>> String nom(Property<T> p, Comparable<?> v) { return p.getName((T) v); }
}
