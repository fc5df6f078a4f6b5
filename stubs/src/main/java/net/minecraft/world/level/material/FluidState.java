// Stand-in (remplaçant) : net.minecraft.world.level.material.FluidState de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.level.material;
import java.util.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.tags.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;
public final class FluidState extends StateHolder<Fluid, FluidState> {
	public FluidState(Fluid owner, Map<Property<?>, Comparable<?>> values) { super(owner, values); }
	public Fluid getType() { return owner; }
	public boolean isEmpty() { return owner.isEmpty(); }
	public boolean isSource() { return owner.isSource(this); }
	public float getHeight(BlockGetter level, BlockPos pos) { return owner.getHeight(this, level, pos); }
	public boolean is(Fluid fluid) { return owner == fluid; }
	public boolean is(TagKey<Fluid> tag) { return BuiltInRegistries.FLUID.wrapAsHolder(owner).is(tag); }
	public BlockState createLegacyBlock() { return owner.createLegacyBlock(this); }
}
