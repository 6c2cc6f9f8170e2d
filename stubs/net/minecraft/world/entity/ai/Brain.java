// Stand-in for Minecraft's mob brain: memories and the active activity.
package net.minecraft.world.entity.ai;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.schedule.Activity;

public class Brain<E> {

    private final Map<MemoryModuleType<?>, Object> memories = new HashMap<>();
    private Activity activity;

    public <U> void setMemory(MemoryModuleType<U> type, U value) {
        memories.put(type, value);
    }

    public boolean m_21874_(MemoryModuleType<?> type) {
        return memories.get(type) != null;
    }

    public void m_21936_(MemoryModuleType<?> type) {
        memories.remove(type);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Minecraft's brain keeps a set of active activities, so core stays active beside another;
     * this stub holds one.
     */
    public boolean m_21954_(Activity activity) {
        return activity == this.activity;
    }
}
