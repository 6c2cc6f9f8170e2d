// Stand-in for Minecraft's villager: declares the methods the mod's mixin hooks, and its brain.
package net.minecraft.world.entity.npc;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ReputationEventHandler;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.level.Level;

public class Villager extends AbstractVillager implements ReputationEventHandler, VillagerDataHolder {

    private final Brain<Villager> brain = new Brain<>();

    public Villager(EntityType<? extends Villager> type, Level level) {
        super(type, level);
    }

    @Override
    protected void defineSynchedData() {
        super.defineSynchedData();
    }

    /** The server runs the AI step after the base tick. */
    @Override
    public void tick() {
        super.tick();
        if (!m_9236_().f_46443_) {
            customServerAiStep();
        }
    }

    /** The game's brain behaviours are not run here. */
    protected void customServerAiStep() {
    }

    public Brain<Villager> m_6274_() {
        return brain;
    }
}
