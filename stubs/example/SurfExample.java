// Stand-in for the host (the example host): starts the stand-in game and loads the mod as a loader does.
package example;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.creativetab.v1.FabricCreativeModeTabOutput;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

/**
 * The host's part and no more: start the game, load the mod through one loader's entry point, fire that
 * loader's events, join one player on open water, then run each line of standard input as the player's
 * chat command and print what the player was told.
 */
public final class SurfExample {
    public final String loader;
    public final MinecraftServer server;
    public final ServerLevel level;
    public final ServerPlayer player;

    private SurfExample(String loader, Path configDir) throws Exception {
        this.loader = loader;
        MinecraftServer.bootstrap();
        switch (loader) {
            case "fabric" -> loadFabric(configDir);
            default -> throw new IllegalArgumentException("Unknown loader: " + loader);
        }
        server = new MinecraftServer();
        level = server.overworld();
        switch (loader) {
            case "fabric" -> startFabric();
            default -> { }
        }
        // Open water from y 41 to 62 over a stone floor, everywhere.
        level.setFlatLayer(40, Blocks.STONE.defaultBlockState());
        for (int y = 41; y <= 62; y++) level.setFlatLayer(y, Blocks.WATER.defaultBlockState());
        player = new ServerPlayer(server, level, "Surfer");
        player.setPos(0.5, 63, 0.5);
        level.addNewPlayer(player);
    }

    /** Loads the mod on one loader (fabric, forge or neoforge) with its config folder, and starts the game. */
    public static SurfExample start(String loader, Path configDir) throws Exception {
        return new SurfExample(loader, configDir);
    }

    private static void loadFabric(Path configDir) throws Exception {
        FabricLoader.getInstance().configDir = configDir;
        JsonObject meta;
        try (var in = new InputStreamReader(SurfExample.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            meta = JsonParser.parseReader(in).getAsJsonObject();
        }
        JsonObject entrypoints = meta.getAsJsonObject("entrypoints");
        // Main entry points first, as Fabric runs them.
        for (JsonElement name : entrypoints.getAsJsonArray("main")) {
            ((ModInitializer) Class.forName(name.getAsString()).getDeclaredConstructor().newInstance()).onInitialize();
        }
    }

    private void startFabric() {
        CommandRegistrationCallback.EVENT.invoker().register(server.getCommands().getDispatcher(), null, null);
        server.tickHooks.add(s -> ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(s));
        server.stopHooks.add(s -> ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(s));
    }

    /** Builds a creative tab's contents through the loader's tab event. */
    public List<ItemStack> tabContents(ResourceKey<CreativeModeTab> tab) {
        FabricCreativeModeTabOutput output = new FabricCreativeModeTabOutput();
        CreativeModeTabEvents.modifyOutputEvent(tab).invoker().modifyOutput(output);
        return output.stacks;
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) server.tick();
    }

    /** Runs a chat command as the player, ticks once, and returns what the player was told meanwhile. */
    public List<Component> command(String line) {
        int before = player.messages.size();
        server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), line);
        tick(1);
        return List.copyOf(player.messages.subList(before, player.messages.size()));
    }

    public static void main(String[] args) throws Exception {
        SurfExample game = start(args.length > 0 ? args[0] : "fabric", Path.of("run", "config"));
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
