// Stand-in for Minecraft's path navigation: a target that stop() drops.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;

public class PathNavigation {

    public BlockPos target;

    public void m_26573_() {
        target = null;
    }
}
