// Stand-in for Forge's renderer events: AddLayers hands out the entity renderers.
package net.minecraftforge.client.event;

import java.util.Map;

import net.minecraft.world.entity.EntityType;

public class EntityRenderersEvent {

    public static class AddLayers extends EntityRenderersEvent {

        private final Map<EntityType<?>, Object> renderers;

        /**
         * Forge's constructor also takes player skins and a context.
         */
        public AddLayers(Map<EntityType<?>, Object> renderers) {
            this.renderers = renderers;
        }

        @SuppressWarnings("unchecked")
        public <R> R getRenderer(EntityType<?> type) {
            return (R) renderers.get(type);
        }
    }
}
