/*
 * Describes a rudder block that faces the placer's horizontal look and keeps one prebuilt outline
 * per horizontal facing. hauteurFlottaison is a static helper that needs only a position, not the
 * block state. It returns the middle height of that cell, for example y 62 gives 62.5.
 */
package com.fentetia.ship.block;

import com.mojang.serialization.MapCodec;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Le safran : il en faut un pour prendre la mer ; leur hauteur donne la ligne de flottaison. */
public class SafranBlock extends HorizontalDirectionalBlock {

    public static final MapCodec<SafranBlock> CODEC = simpleCodec(SafranBlock::new);

    /**
     * Filled by the static block for each horizontal direction, so FORMES.get never misses for a
     * HORIZONTAL_FACING value.
     */
    private static final Map<Direction, VoxelShape> FORMES = new EnumMap<>(Direction.class);

    public SafranBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Registers a default state whose facing already has an entry in FORMES.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected MapCodec<SafranBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    /** La mi-hauteur de sa case : la case du safran est immergée, le tirant vaut 0,5. */
    public static double hauteurFlottaison(BlockPos pos) {
        return pos.getY() + 0.5;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // A player looking south places the rudder with FACING SOUTH.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection());
    }

    @Override
    protected VoxelShape getShape(
            BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return FORMES.get(state.getValue(FACING));
    }

    static {
        for (Direction axe : Direction.Plane.HORIZONTAL) {
            // The box is thin along X (6 to 10) and spans the full Z depth before being
            // reoriented, so its long side turns with the facing.
            FORMES.put(axe, BlockShapes.orient(axe, 6, 0, 0, 10, 16, 16));
        }
    }
}
