// Stand-in for a Minecraft interface the villager implements; nothing here calls it.
package net.minecraft.world.entity.npc;

public interface VillagerDataHolder {
}
