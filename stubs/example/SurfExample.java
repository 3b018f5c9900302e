// Stand-in for the host (the example host): starts the stand-in game and loads the mod as a loader does.
package example;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.creativetab.v1.FabricCreativeModeTabOutput;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.FluidStateModelSet;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.resources.model.sprite.SpriteId;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.common.NeoForge;

/**
 * The host's part and no more: start the game, load the mod through one loader's entry point, fire that
 * loader's registration and client set-up events, join one player on open water, then run each line of
 * standard input as the player's chat command and print what the player was told.
 */
public final class SurfExample {
    public final String loader;
    public final Minecraft client;
    public MinecraftServer server;
    public ServerLevel level;
    public ServerPlayer player;
    /** The client set-up events the loader fired, for reading what the mod registered. */
    public final List<Object> clientEvents = new ArrayList<>();
    private FMLJavaModLoadingContext forgeContext;
    private IEventBus neoBus;
    private ModContainer neoContainer;
    private Runnable clientTick = () -> { };

    private SurfExample(String loader, Path gameDir) throws Exception {
        this.loader = loader;
        MinecraftServer.bootstrap();
        client = new Minecraft();
        switch (loader) {
            case "fabric" -> loadFabric(gameDir);
            case "forge" -> loadForge(gameDir);
            case "neoforge" -> loadNeoForge(gameDir);
            default -> throw new IllegalArgumentException("Unknown loader: " + loader);
        }
        server = new MinecraftServer();
        level = server.overworld();
        switch (loader) {
            case "fabric" -> {
                // Fabric passes a registry context and the command environment to these callbacks;
                // here both are null, so a callback that reads them gets null.
                CommandRegistrationCallback.EVENT.invoker().register(server.getCommands().getDispatcher(), null, null);
                server.tickHooks.add(s -> ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(s));
                server.stopHooks.add(s -> ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(s));
                clientTick = () -> ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
            }
            case "forge" -> {
                net.minecraftforge.event.RegisterCommandsEvent.BUS.post(
                        new net.minecraftforge.event.RegisterCommandsEvent(server.getCommands().getDispatcher()));
                server.tickHooks.add(s -> net.minecraftforge.event.TickEvent.ServerTickEvent.Post.BUS.post(
                        new net.minecraftforge.event.TickEvent.ServerTickEvent.Post(s)));
                server.stopHooks.add(s -> net.minecraftforge.event.server.ServerStoppedEvent.BUS.post(
                        new net.minecraftforge.event.server.ServerStoppedEvent(s)));
                clientTick = () -> net.minecraftforge.event.TickEvent.ClientTickEvent.Post.BUS.post(
                        new net.minecraftforge.event.TickEvent.ClientTickEvent.Post());
            }
            default -> {
                NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.RegisterCommandsEvent(server.getCommands().getDispatcher()));
                server.tickHooks.add(s -> NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.tick.ServerTickEvent.Post(s)));
                server.stopHooks.add(s -> NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.server.ServerStoppedEvent(s)));
                clientTick = () -> NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.client.event.ClientTickEvent.Post());
            }
        }
        // Open water from y 41 to 62 over a stone floor, everywhere.
        level.setFlatLayer(40, Blocks.STONE.defaultBlockState());
        for (int y = 41; y <= 62; y++) level.setFlatLayer(y, Blocks.WATER.defaultBlockState());
        player = new ServerPlayer(server, level, "Surfer");
        player.setPos(0.5, 63, 0.5);
        level.addNewPlayer(player);
        client.joinWorld(server, player);
    }

    /** Loads the mod on one loader (fabric, forge or neoforge), its config in gameDir/config, and starts the game. */
    public static SurfExample start(String loader, Path gameDir) throws Exception {
        return new SurfExample(loader, gameDir);
    }

    private void loadFabric(Path gameDir) throws Exception {
        FabricLoader.getInstance().configDir = gameDir.resolve("config");
        JsonObject entrypoints;
        try (var in = new InputStreamReader(SurfExample.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            // Each entry under main and client is then taken as a bare class name with a
            // no-argument constructor; Fabric also accepts entries written as objects with an
            // adapter and a value, and Class::member references.
            entrypoints = JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("entrypoints");
        }
        // Main entry points first, then the client ones, as Fabric runs them.
        for (JsonElement name : entrypoints.getAsJsonArray("main")) {
            ((ModInitializer) Class.forName(name.getAsString()).getDeclaredConstructor().newInstance()).onInitialize();
        }
        for (JsonElement name : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) Class.forName(name.getAsString()).getDeclaredConstructor().newInstance()).onInitializeClient();
        }
    }

    /** Registries in the order their contents need each other. */
    private static List<Registry<?>> registries(Registry<?> fluidTypes) {
        return List.of(fluidTypes, BuiltInRegistries.SOUND_EVENT, BuiltInRegistries.FLUID, BuiltInRegistries.BLOCK,
                BuiltInRegistries.ENTITY_TYPE, BuiltInRegistries.ITEM, BuiltInRegistries.PARTICLE_TYPE,
                BuiltInRegistries.CREATIVE_MODE_TAB);
    }

    private void loadForge(Path gameDir) throws Exception {
        net.minecraftforge.fml.loading.FMLPaths.loadAbsolutePaths(gameDir);
        net.minecraftforge.fml.ModList.get().mods.add("surfboard");
        BusGroup modBus = BusGroup.create("surfboard");
        forgeContext = new FMLJavaModLoadingContext(modBus);
        Class.forName("com.milelor.surfboard.forge.SurfForge").getConstructor(FMLJavaModLoadingContext.class).newInstance(forgeContext);
        for (Registry<?> registry : registries(net.minecraftforge.registries.ForgeRegistries.FLUID_TYPES)) {
            net.minecraftforge.registries.RegisterEvent.getBus(modBus).post(
                    new net.minecraftforge.registries.RegisterEvent(registry.key(), registry));
        }
        postForge(net.minecraftforge.client.event.EntityRenderersEvent.RegisterRenderers.BUS,
                new net.minecraftforge.client.event.EntityRenderersEvent.RegisterRenderers());
        postForge(net.minecraftforge.client.event.RegisterParticleProvidersEvent.BUS,
                new net.minecraftforge.client.event.RegisterParticleProvidersEvent());
        postForge(net.minecraftforge.client.event.RegisterKeyMappingsEvent.BUS,
                new net.minecraftforge.client.event.RegisterKeyMappingsEvent());
        postForge(net.minecraftforge.client.event.AddGuiOverlayLayersEvent.BUS,
                new net.minecraftforge.client.event.AddGuiOverlayLayersEvent(new net.minecraftforge.client.gui.overlay.ForgeLayeredDraw()));
        postForge(net.minecraftforge.client.event.ModelEvent.BakeFluidModels.BUS,
                new net.minecraftforge.client.event.ModelEvent.BakeFluidModels((material, name) ->
                        client.getAtlasManager().get(new SpriteId(TextureAtlas.LOCATION_BLOCKS, material.sprite())),
                        new FluidStateModelSet()));
    }

    private <E> void postForge(net.minecraftforge.eventbus.api.bus.EventBus<E> bus, E event) {
        bus.post(event);
        clientEvents.add(event);
    }

    private void loadNeoForge(Path gameDir) throws Exception {
        net.neoforged.fml.loading.FMLPaths.loadAbsolutePaths(gameDir);
        neoBus = BusBuilder.builder().build();
        neoContainer = new ModContainer("surfboard");
        var constructor = Class.forName("com.milelor.surfboard.neoforge.SurfNeoForge").getDeclaredConstructor(IEventBus.class, ModContainer.class);
        constructor.setAccessible(true);
        constructor.newInstance(neoBus, neoContainer);
        for (Registry<?> registry : registries(net.neoforged.neoforge.registries.NeoForgeRegistries.FLUID_TYPES)) {
            neoBus.post(new net.neoforged.neoforge.registries.RegisterEvent(registry.key(), registry));
        }
        neoBus.post(new net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent());
        for (Event event : List.of(new net.neoforged.neoforge.client.event.EntityRenderersEvent.RegisterRenderers(),
                new net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent(),
                new net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent(),
                new net.neoforged.neoforge.client.event.RegisterGuiLayersEvent(),
                new net.neoforged.neoforge.client.event.RegisterFluidModelsEvent(),
                new net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent())) {
            neoBus.post(event);
            clientEvents.add(event);
        }
    }

    /** The mod's config screen as the loader's mod list opens it, over the given parent. */
    public Object configScreen(net.minecraft.client.gui.screens.Screen parent) {
        return switch (loader) {
            case "fabric" -> new com.milelor.surfboard.fabric.SurfModMenu().getModConfigScreenFactory().create(parent);
            case "forge" -> forgeContext.getCustomExtension(net.minecraftforge.client.ConfigScreenHandler.ConfigScreenFactory.class)
                    .orElseThrow().screenFunction().apply(client, parent);
            default -> neoContainer.getCustomExtension(net.neoforged.neoforge.client.gui.IConfigScreenFactory.class)
                    .orElseThrow().createScreen(neoContainer, parent);
        };
    }

    /** Builds a creative tab's contents through the loader's tab event. */
    public List<ItemStack> tabContents(ResourceKey<CreativeModeTab> tab) {
        switch (loader) {
            case "fabric" -> {
                FabricCreativeModeTabOutput output = new FabricCreativeModeTabOutput();
                CreativeModeTabEvents.modifyOutputEvent(tab).invoker().modifyOutput(output);
                return output.stacks;
            }
            case "forge" -> {
                var event = new net.minecraftforge.event.BuildCreativeModeTabContentsEvent(tab);
                net.minecraftforge.event.BuildCreativeModeTabContentsEvent.BUS.post(event);
                return event.getEntries();
            }
            default -> {
                var event = new net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent(tab);
                neoBus.post(event);
                return event.getParentEntries();
            }
        }
    }

    /** One game tick: the server, then the client with the loader's client tick event. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tick();
            client.tick();
            clientTick.run();
        }
    }

    /** Runs a chat command as the player, ticks once, and returns what the player was told meanwhile. */
    public List<Component> command(String line) {
        int before = player.messages.size();
        server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), line);
        tick(1);
        return List.copyOf(player.messages.subList(before, player.messages.size()));
    }

    public static void main(String[] args) throws Exception {
        SurfExample game = start(args.length > 0 ? args[0] : "fabric", Path.of("run"));
        // A single-player world with cheats on: its player is an operator.
        game.player.setOp(true);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            if (line.isBlank()) continue;
            System.out.println("> " + line);
            for (Component message : game.command(line.trim())) System.out.println(message.getString());
        }
        game.server.stop();
    }
}
