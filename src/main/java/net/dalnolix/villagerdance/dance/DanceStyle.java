/*
 * Lists the dance styles, whose ordinals serve as ids, and picks one at random.
 */
package net.dalnolix.villagerdance.dance;

import net.minecraft.util.RandomSource;

public enum DanceStyle {
    SWAY,
    PIGLIN,
    METAL,
    TWIRL,
    JIG,
    FEVER,
    GLITCH,
    JELLY,
    CANCAN,
    SHIVER,
    PARROT;

    private static final DanceStyle[] VALUES = values();

    /**
     * Any id out of range, including the -1 used for not dancing, maps to SWAY.
     */
    public static DanceStyle byId(int id) {
        return id >= 0 && id < VALUES.length ? VALUES[id] : SWAY;
    }

    /**
     * Keeps drawing until the id differs from exclude and, without allowJump, is not JIG; an
     * exclude of -1 rules nothing out.
     */
    public static int randomId(RandomSource random, int exclude, boolean allowJump) {
        int id;
        do {
            id = random.m_188503_(VALUES.length);
        } while (id == exclude || (!allowJump && VALUES[id] == JIG));
        return id;
    }
}
