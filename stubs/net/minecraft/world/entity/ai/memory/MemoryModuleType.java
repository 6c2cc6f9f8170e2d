// Stand-in for Minecraft's brain memory types: only those the mod names.
package net.minecraft.world.entity.ai.memory;

public final class MemoryModuleType<U> {

    public static final MemoryModuleType<Object> f_26323_ = new MemoryModuleType<>();
    public static final MemoryModuleType<Object> f_26381_ = new MemoryModuleType<>();
    public static final MemoryModuleType<Object> f_26382_ = new MemoryModuleType<>();
    public static final MemoryModuleType<Object> f_26370_ = new MemoryModuleType<>();

    private MemoryModuleType() {
    }
}
