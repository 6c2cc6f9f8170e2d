// Stand-in for Minecraft's entity types: only the villager.
package net.minecraft.world.entity;

import net.minecraft.world.entity.npc.Villager;

public final class EntityType<T extends Entity> {

    public static final EntityType<Villager> f_20492_ = new EntityType<>();

    private EntityType() {
    }
}
