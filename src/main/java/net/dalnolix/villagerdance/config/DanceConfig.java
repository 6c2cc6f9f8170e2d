/*
 * Builds one config spec that holds every dance setting in the villagerdance section. Each static
 * handle returns its current value once Forge loads this spec. Numeric entries carry a default and
 * an inclusive range, and boolean entries all default to true.
 */
package net.dalnolix.villagerdance.config;

import net.minecraftforge.common.ForgeConfigSpec;

public class DanceConfig {

    public static final ForgeConfigSpec SPEC;

    public static final ForgeConfigSpec.IntValue DANCE_RADIUS;
    public static final ForgeConfigSpec.IntValue RAID_RADIUS;
    public static final ForgeConfigSpec.IntValue DANCE_SECONDS;

    public static final ForgeConfigSpec.BooleanValue RANDOMIZE_SPEEDS;
    public static final ForgeConfigSpec.DoubleValue MIN_SPEED;
    public static final ForgeConfigSpec.DoubleValue MAX_SPEED;

    public static final ForgeConfigSpec.BooleanValue ENABLE_PARTICLES;
    public static final ForgeConfigSpec.BooleanValue ENABLE_SOUNDS;
    public static final ForgeConfigSpec.IntValue PARTICLE_DENSITY;
    public static final ForgeConfigSpec.DoubleValue SOUND_VOLUME;

    public static final ForgeConfigSpec.BooleanValue BABIES_CAN_DANCE;
    public static final ForgeConfigSpec.BooleanValue DANCE_NEAR_JUKEBOX;
    public static final ForgeConfigSpec.BooleanValue DANCE_AFTER_RAID;

    static {
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();
        b.push("villagerdance");

        // defineInRange takes the key, the default, then the inclusive minimum and maximum:
        // danceRadius defaults to 16 and is kept within 4 to 64.
        DANCE_RADIUS = b.defineInRange("danceRadius", 16, 4, 64);
        RAID_RADIUS = b.defineInRange("raidDanceRadius", 48, 8, 128);
        DANCE_SECONDS = b.defineInRange("danceSeconds", 20, 1, 300);

        RANDOMIZE_SPEEDS = b.define("randomizeSpeeds", true);
        MIN_SPEED = b.defineInRange("minSpeed", 0.8d, 0.1d, 2.0d);
        MAX_SPEED = b.defineInRange("maxSpeed", 1.5d, 0.1d, 3.0d);

        ENABLE_PARTICLES = b.define("enableParticles", true);
        ENABLE_SOUNDS = b.define("enableSounds", true);
        PARTICLE_DENSITY = b.defineInRange("particleDensity", 3, 1, 10);
        SOUND_VOLUME = b.defineInRange("soundVolume", 0.7d, 0.0d, 2.0d);

        BABIES_CAN_DANCE = b.define("babiesCanDance", true);
        DANCE_NEAR_JUKEBOX = b.define("danceNearJukebox", true);
        DANCE_AFTER_RAID = b.define("danceAfterRaid", true);

        // pop closes the section opened by push; build comes last so that every define above is
        // part of SPEC.
        b.pop();
        SPEC = b.build();
    }
}
