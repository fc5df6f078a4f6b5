/*
 * Describes a block that faces one horizontal direction, taken from where the placer is looking,
 * and whose outline depends on that facing. The codec, state definition and default state all deal
 * with FACING alone. getShape reads a per-facing shape from a map that the static block fills
 * once, so every reachable state needs an entry there.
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

/** L'ancre à son bossoir, tournée vers le large ({@link #FACING} : le regard de qui la pose). */
public class AncreBlock extends HorizontalDirectionalBlock {

    public static final MapCodec<AncreBlock> CODEC = simpleCodec(AncreBlock::new);

    /**
     * Holds one entry per horizontal direction, filled by the static block. HORIZONTAL_FACING
     * never takes UP or DOWN, so getShape never looks up a key that is missing.
     */
    private static final Map<Direction, VoxelShape> FORMES = new EnumMap<>(Direction.class);

    public AncreBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // NORTH is a horizontal value, so even the default state finds its shape in FORMES.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected MapCodec<AncreBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The placer's horizontal look becomes the facing. A player looking east places an anchor
        // with FACING EAST.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection());
    }

    @Override
    protected VoxelShape getShape(
            BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return FORMES.get(state.getValue(FACING));
    }

    static {
        // Static initialisers run in text order, so FORMES already exists here. The same box is
        // reoriented once for each of the four horizontal directions.
        for (Direction large : Direction.Plane.HORIZONTAL) {
            FORMES.put(large, BlockShapes.orient(large, 2, 0, 6, 14, 16, 10));
        }
    }
}
