// Stand-in for Minecraft's synced data key: equal keys share an id.
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(int id) {
}
