// Stand-in for Minecraft's renderer that holds layers.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.world.entity.Entity;

public interface RenderLayerParent<T extends Entity, M extends HierarchicalModel<T>> {

    M m_7200_();
}
