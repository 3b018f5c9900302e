// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.function.Consumer;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.permissions.LevelBasedPermissionSet;
import net.minecraft.server.players.PlayerList;
import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

/**
 * The game server: one overworld, its players, commands and advancements. Each tick runs the queued
 * tasks, ticks the level, then the tick hooks (where a loader's end-of-tick event goes).
 */
public class MinecraftServer {
    private final ServerLevel overworld;
    private final PlayerList playerList = new PlayerList();
    private final Commands commands = new Commands();
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    /** Run after each tick, and once when the server stops (the loaders' server events). */
    public final List<Consumer<MinecraftServer>> tickHooks = new ArrayList<>();
    public final List<Consumer<MinecraftServer>> stopHooks = new ArrayList<>();
    private int tickCount;
    private boolean running = true;

    public MinecraftServer() {
        bootstrap();
        loadFluidTags();
        this.overworld = new ServerLevel(this);
    }

    /** Registers the vanilla content, as the game's bootstrap does. */
    public static void bootstrap() {
        List.of(Fluids.EMPTY, Blocks.AIR, Items.AIR, EntityType.ITEM, MobEffects.FIRE_RESISTANCE, Biomes.OCEAN);
    }

    /** Binds the fluids that the data packs on the class path add to the water and lava tags. */
    private static void loadFluidTags() {
        for (TagKey<Fluid> tag : List.of(FluidTags.WATER, FluidTags.LAVA)) {
            String path = "data/" + tag.location().getNamespace() + "/tags/fluid/" + tag.location().getPath() + ".json";
            try {
                for (URL url : Collections.list(MinecraftServer.class.getClassLoader().getResources(path))) {
                    try (Reader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                        for (JsonElement id : JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("values")) {
                            BuiltInRegistries.FLUID.getOptional(Identifier.parse(id.getAsString()))
                                    .filter(fluid -> !fluid.is(tag)).ifPresent(fluid -> BuiltInRegistries.FLUID.addToTag(tag, fluid));
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public Iterable<ServerLevel> getAllLevels() {
        return List.of(overworld);
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public Commands getCommands() {
        return commands;
    }

    public ServerAdvancementManager getAdvancements() {
        return advancements;
    }

    /** The console's command source: every permission. */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(overworld, LevelBasedPermissionSet.OWNER);
    }

    public int getTickCount() {
        return tickCount;
    }

    /** Queues a task for the start of the next tick (the server thread). */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void tick() {
        tickCount++;
        Runnable task;
        while ((task = tasks.poll()) != null) {
            task.run();
        }
        overworld.tick();
        tickHooks.forEach(hook -> hook.accept(this));
    }

    public void stop() {
        if (running) {
            running = false;
            stopHooks.forEach(hook -> hook.accept(this));
        }
    }
}
