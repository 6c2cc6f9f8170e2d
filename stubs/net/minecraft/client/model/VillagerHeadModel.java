// Stand-in for a Minecraft model interface; nothing here calls it.
package net.minecraft.client.model;

public interface VillagerHeadModel {
}
