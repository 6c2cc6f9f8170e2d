// Stand-in for Minecraft's brain activities: only the panic activity the mod names.
package net.minecraft.world.entity.schedule;

public final class Activity {

    public static final Activity f_37984_ = new Activity();

    private Activity() {
    }
}
