// Stand-in (remplaçant) : net.neoforged.neoforge.client.event.EntityRenderersEvent de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.neoforged.neoforge.client.event;

import java.util.Map;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.block.entity.*;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public abstract class EntityRenderersEvent extends Event implements IModBusEvent {
    public static class RegisterRenderers extends EntityRenderersEvent {
        private final Map<EntityType<?>, EntityRendererProvider<?>> entites;
        private final Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> blocs;

        public RegisterRenderers(Map<EntityType<?>, EntityRendererProvider<?>> entites, Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> blocs) {
            this.entites = entites;
            this.blocs = blocs;
        }

        /**
         * Only puts the provider into the map passed to the constructor, whereas NeoForge hands it
         * to EntityRenderers.register.
         */
        public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> type, EntityRendererProvider<T> provider) { entites.put(type, provider); }

        /**
         * NeoForge likewise hands it to BlockEntityRenderers.register.
         */
        public <T extends BlockEntity> void registerBlockEntityRenderer(BlockEntityType<? extends T> type, BlockEntityRendererProvider<T> provider) {
            blocs.put(type, provider);
        }
    }
}
