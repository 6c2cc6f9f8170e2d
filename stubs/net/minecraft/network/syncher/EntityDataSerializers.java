// Stand-in for Minecraft's synced data serializers: the value type stands for its serializer.
package net.minecraft.network.syncher;

public final class EntityDataSerializers {

    public static final Class<Integer> f_135028_ = Integer.class;
    public static final Class<Float> f_135029_ = Float.class;

    private EntityDataSerializers() {
    }
}
