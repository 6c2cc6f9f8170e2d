// Stand-in for Minecraft's player: a position, and whether it is a spectator.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class Player extends Entity {

    public boolean spectator;

    public Player(Level level) {
        super(null, level);
    }

    public boolean m_5833_() {
        return spectator;
    }
}
