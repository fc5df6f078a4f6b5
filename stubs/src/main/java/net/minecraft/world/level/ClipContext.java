// Stand-in (remplaçant) : net.minecraft.world.level.ClipContext de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.level;
import org.jetbrains.annotations.*;
import net.minecraft.core.*;
import net.minecraft.tags.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.material.*;
import net.minecraft.world.phys.*;
import net.minecraft.world.phys.shapes.*;
/** Lancer de rayon : segment, forme des blocs (collision ou contour), fluides pris en compte. */
public class ClipContext {
	/**
	 * Only the collider and outline shape modes exist in this stub; the game's enum also has
	 * VISUAL and FALLDAMAGE_RESETTING.
	 */
	private final Vec3 from, to;
	private final Block block;
	private final Fluid fluid;
	private final CollisionContext ctx;
	public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, @Nullable Entity entity) {
		this.from = from;
		this.to = to;
		this.block = block;
		this.fluid = fluid;
		ctx = entity == null ? CollisionContext.empty() : CollisionContext.of(entity);
	}
	public Vec3 getFrom() { return from; }
	public Vec3 getTo() { return to; }
	public VoxelShape getBlockShape(BlockState state, BlockGetter level, BlockPos pos) { return block == Block.OUTLINE ? state.getShape(level, pos, ctx) : state.getCollisionShape(level, pos, ctx); }
	public VoxelShape getFluidShape(FluidState s, BlockGetter level, BlockPos pos) {
		boolean pris = fluid == Fluid.ANY ? !s.isEmpty() : fluid == Fluid.SOURCE_ONLY ? s.isSource() : fluid == Fluid.WATER && s.is(FluidTags.WATER);
		return pris ? Shapes.box(0, 0, 0, 1, s.getHeight(level, pos), 1) : Shapes.empty();
	}
	public enum Block { COLLIDER, OUTLINE }
	public enum Fluid { NONE, SOURCE_ONLY, ANY, WATER }
}
