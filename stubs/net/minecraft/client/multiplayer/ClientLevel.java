// Stand-in for Minecraft's client level: a copy of each server villager, fed the changed synced data each
// tick as the game sends it, then ticked and rendered as a client.
package net.minecraft.client.multiplayer;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.VillagerRenderer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public class ClientLevel extends Level {

    private final ServerLevel server;
    public final VillagerRenderer renderer = new VillagerRenderer();
    public final Map<Integer, Villager> villagers = new LinkedHashMap<>();

    /** Makes the renderers and lets the mods add their layers. */
    public ClientLevel(ServerLevel server) {
        super(true);
        this.server = server;
        FMLJavaModLoadingContext.get().getModEventBus()
                .post(new EntityRenderersEvent.AddLayers(Map.of(EntityType.f_20492_, renderer)));
    }

    public void tick() {
        for (Entity entity : server.entities) {
            if (entity instanceof Villager villager) {
                Villager copy = villagers.computeIfAbsent(villager.m_19879_(), id -> {
                    Villager made = new Villager(EntityType.f_20492_, this);
                    made.setId(id);
                    return made;
                });
                copy.getEntityData().assignValues(villager.getEntityData().packDirty());
                copy.setPos(villager.m_20185_(), villager.m_20186_(), villager.m_20189_());
                copy.invisible = villager.invisible;
                copy.tick();
            }
        }
    }

    public MultiBufferSource render(float partialTick) {
        MultiBufferSource buffer = new MultiBufferSource();
        villagers.values().forEach(villager -> renderer.render(villager, partialTick, buffer));
        return buffer;
    }
}
