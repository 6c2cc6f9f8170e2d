// Stand-in for Minecraft's render buffers: keeps the textures drawn into it.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;

public class MultiBufferSource {

    public final List<ResourceLocation> drawn = new ArrayList<>();
}
