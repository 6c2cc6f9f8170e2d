/*
 * Mod entry point, built by Forge when it loads the mod: the constructor registers the common and
 * client config specs, and only on a client distribution subscribes addLayers to the mod event
 * bus, so the layer is added once the game's entity renderers are built.
 */
package net.dalnolix.villagerdance;

import net.minecraft.client.renderer.entity.VillagerRenderer;
import net.minecraft.world.entity.EntityType;
import net.dalnolix.villagerdance.client.render.layer.DanceLayer;
import net.dalnolix.villagerdance.config.ClientConfig;
import net.dalnolix.villagerdance.config.DanceConfig;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

/**
 * Registers the common and client configs, and on the client adds the dance layer to the villager
 * renderer.
 */
@Mod(VillagerDance.MOD_ID)
public class VillagerDance {

    /**
     * Forge names the default config files after the mod id, so Game writes
     * villagerdance-common.toml and villagerdance-client.toml.
     */
    public static final String MOD_ID = "villagerdance";

    public VillagerDance() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, DanceConfig.SPEC);
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, ClientConfig.SPEC);
        if (FMLEnvironment.dist == Dist.CLIENT) {
            FMLJavaModLoadingContext.get().getModEventBus().addListener(VillagerDance::addLayers);
        }
    }

    private static void addLayers(EntityRenderersEvent.AddLayers event) {
        VillagerRenderer renderer = event.getRenderer(EntityType.f_20492_);
        // getRenderer can give null when no renderer is known for that type, and then no layer is
        // added.
        if (renderer != null) {
            renderer.m_115326_(new DanceLayer(renderer));
        }
    }
}
