// Stand-in (remplaçant) : net.minecraft.world.level.SignalGetter de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.level;
import net.minecraft.core.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.*;
/** Signaux de redstone avec la sémantique du jeu ; tout est par défaut (RedstoneNavire.Circuit en hérite). */
public interface SignalGetter extends BlockGetter {
	Direction[] DIRECTIONS = Direction.values();
	default int getDirectSignal(BlockPos pos, Direction direction) { return getBlockState(pos).getDirectSignal(this, pos, direction); }
	default int getDirectSignalTo(BlockPos pos) {
		int max = 0;
		for (Direction d : DIRECTIONS) if ((max = Math.max(max, getDirectSignal(pos.relative(d), d))) >= 15) break;
		return max;
	}
	default int getControlInputSignal(BlockPos pos, Direction direction, boolean diodesOnly) {
		BlockState s = getBlockState(pos);
		if (diodesOnly) return DiodeBlock.isDiode(s) ? getDirectSignal(pos, direction) : 0;
		if (s.is(Blocks.REDSTONE_BLOCK)) return 15;
		if (s.is(Blocks.REDSTONE_WIRE)) return s.getValue(RedStoneWireBlock.POWER);
		return s.isSignalSource() ? getDirectSignal(pos, direction) : 0;
	}
	default boolean hasSignal(BlockPos pos, Direction direction) { return getSignal(pos, direction) > 0; }
	/** Signal émis par le bloc en pos vers direction ; un conducteur relaie la puissance forte qu'il reçoit. */
	default int getSignal(BlockPos pos, Direction direction) {
		BlockState s = getBlockState(pos);
		int i = s.getSignal(this, pos, direction);
		return s.isRedstoneConductor(this, pos) ? Math.max(i, getDirectSignalTo(pos)) : i;
	}
	default boolean hasNeighborSignal(BlockPos pos) {
		for (Direction d : DIRECTIONS) if (getSignal(pos.relative(d), d) > 0) return true;
		return false;
	}
	default int getBestNeighborSignal(BlockPos pos) {
		int max = 0;
		for (Direction d : DIRECTIONS) if ((max = Math.max(max, getSignal(pos.relative(d), d))) >= 15) return 15;
		return max;
	}
}
