// Stand-in for Forge's mod loader: constructs the @Mod class, then reads each config it registered from
// <game folder>/config/<mod id>-<type>.toml.
package net.minecraftforge.fml;

import java.nio.file.Path;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public final class ModLoader {

    private ModLoader() {
    }

    public static void load(Path gameDir, Class<?> modClass) throws ReflectiveOperationException {
        ModLoadingContext context = ModLoadingContext.get();
        context.modId = modClass.getAnnotation(Mod.class).value();
        context.configs.clear();
        FMLJavaModLoadingContext.get().bus = new IEventBus();
        modClass.getConstructor().newInstance();
        for (ModConfig config : context.configs) {
            config.spec().load(gameDir.resolve("config").resolve(config.fileName()));
        }
    }
}
