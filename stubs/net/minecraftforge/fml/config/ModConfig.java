// Stand-in for Forge's mod config: a spec, its type, and the file it is read from.
package net.minecraftforge.fml.config;

import net.minecraftforge.common.ForgeConfigSpec;

public record ModConfig(Type type, ForgeConfigSpec spec, String modId) {

    public enum Type {
        COMMON, CLIENT
    }

    public String fileName() {
        return modId + "-" + type.name().toLowerCase() + ".toml";
    }
}
