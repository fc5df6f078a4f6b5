// Stand-in (remplaçant) : net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.client.renderer.blockentity;

import java.util.*;

import net.minecraft.world.level.block.entity.*;

import org.jetbrains.annotations.Nullable;

public class BlockEntityRenderDispatcher {
    private final Map<BlockEntityType<?>, BlockEntityRenderer<?>> renderers = new HashMap<>();

    public void creerRendus(Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> fabriques,
            BlockEntityRendererProvider.Context contexte) {
        renderers.clear();
        fabriques.forEach((type, fabrique) -> renderers.put(type, fabrique.create(contexte)));
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <E extends BlockEntity> BlockEntityRenderer<E> getRenderer(E blockEntity) {
        return (BlockEntityRenderer<E>) renderers.get(blockEntity.getType());
    }
}
