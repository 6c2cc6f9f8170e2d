// Stand-in for Minecraft's villager base (with what the game keeps in LivingEntity, Mob and AgeableMob).
package net.minecraft.world.entity.npc;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class AbstractVillager extends Entity {

    public int f_20916_;
    /**
     * Set directly, where Minecraft derives sleeping from the sleeping position and baby from the
     * age.
     */
    public boolean sleeping;
    public boolean baby;
    public Player tradingPlayer;
    private final PathNavigation navigation = new PathNavigation();
    private final LookControl lookControl = new LookControl();

    protected AbstractVillager(EntityType<? extends AbstractVillager> type, Level level) {
        super(type, level);
    }

    public boolean m_5803_() {
        return sleeping;
    }

    public boolean m_6162_() {
        return baby;
    }

    public Player m_7962_() {
        return tradingPlayer;
    }

    public PathNavigation m_21573_() {
        return navigation;
    }

    public LookControl m_21563_() {
        return lookControl;
    }
}
