// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.SubmitNodeCollection;
import net.minecraft.client.resources.model.AtlasManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * The client of the integrated game: its own level and local player beside the server's. Each
 * {@link #tick()} copies the server's entities in, ticks the client level and sends the local
 * player's movement and its vehicle back.
 */
public class Minecraft {
    private static Minecraft instance;

    public final Gui gui = new Gui();
    public final Options options = new Options();
    public final Font font = new Font();
    private final Window window = new Window();
    public final GameRenderer gameRenderer = new GameRenderer();
    public final ParticleEngine particleEngine = new ParticleEngine();
    public final LevelRenderer levelRenderer = new LevelRenderer();
    private final SoundManager soundManager = new SoundManager();
    private final AtlasManager atlasManager = new AtlasManager();
    private final ResourceManager resourceManager = new ResourceManager();
    public @Nullable ClientLevel level;
    public @Nullable LocalPlayer player;
    private @Nullable ClientPacketListener connection;
    /** The local player's place, look and sneak as last sent to the server. */
    private Vec3 sentPos = Vec3.ZERO;
    private float sentYRot, sentXRot;
    private boolean sentShift;

    public Minecraft() {
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public Window getWindow() {
        return window;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public AtlasManager getAtlasManager() {
        return atlasManager;
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    public @Nullable ClientPacketListener getConnection() {
        return connection;
    }

    /** Host: the server player joins; the client gets its own level and a local player with the same id. */
    public void joinWorld(MinecraftServer server, ServerPlayer serverPlayer) {
        level = new ClientLevel(serverPlayer.level());
        player = new LocalPlayer(level, serverPlayer.getScoreboardName());
        player.setId(serverPlayer.getId());
        player.setUUID(serverPlayer.getUUID());
        level.addFreshEntity(player);
        connection = new ClientPacketListener(server, serverPlayer);
        sentPos = null;
        syncFromServer();
    }

    /** Host: one client tick, after the server's tick. The loader's client tick event follows it. */
    public void tick() {
        if (connection != null) {
            syncFromServer();
            player.input.keyPresses = new Input(options.keyUp.isDown(), options.keyDown.isDown(), options.keyLeft.isDown(),
                    options.keyRight.isDown(), options.keyJump.isDown(), options.keyShift.isDown(), options.keySprint.isDown());
            level.tickEntities();
            gameRenderer.mainCamera().setup(player);
            particleEngine.tick();
            syncToServer();
        }
        soundManager.tick();
    }

    /** Host: draws one frame of the client level from the camera; returns what was submitted. */
    public SubmitNodeCollection renderFrame(float partialTick) {
        gameRenderer.mainCamera().setup(level, player, false, false, partialTick);
        return levelRenderer.renderLevel(level, gameRenderer.mainCamera(), partialTick);
    }

    /** Copies the server level's entities: spawn, removal, position, look, motion, synced data, passengers, events. */
    private void syncFromServer() {
        // Unlike the game, whose client learns of entities only through network packets, this stub
        // reads the integrated server's level directly on each tick and copies its state across.
        ServerPlayer serverPlayer = connection.player();
        ServerLevel server = serverPlayer.level();
        for (Entity copy : level.getAllEntities()) {
            if (server.getEntity(copy.getId()) == null) copy.discard();
        }
        for (Entity source : server.getAllEntities()) {
            Entity copy = level.getEntity(source.getId());
            if (copy == null) {
                copy = source.getType().create(level, EntitySpawnReason.LOAD);
                if (copy == null) continue;
                copy.setId(source.getId());
                copy.setUUID(source.getUUID());
                copy.setPos(source.position());
                copy.setYRot(source.getYRot());
                copy.setXRot(source.getXRot());
                copy.setOldPosAndRot();
                source.getEntityData().packDirty();
                copy.getEntityData().assignValues(source.getEntityData().getNonDefaultValues());
                level.addFreshEntity(copy);
            } else {
                copy.getEntityData().assignValues(source.getEntityData().packDirty());
            }
            if (copy == player || copy == player.getVehicle() && copy.isLocalInstanceAuthoritative()) continue;
            if (copy.getInterpolation() != null) {
                copy.getInterpolation().interpolateTo(source.position(), source.getYRot(), source.getXRot());
            } else {
                copy.setPos(source.position());
                copy.setYRot(source.getYRot());
                copy.setXRot(source.getXRot());
            }
            copy.setDeltaMovement(source.getDeltaMovement());
        }
        for (Entity source : server.getAllEntities()) {
            Entity copy = level.getEntity(source.getId());
            Entity vehicle = source.getVehicle() == null ? null : level.getEntity(source.getVehicle().getId());
            if (copy != null && copy.getVehicle() != vehicle) {
                if (vehicle == null) copy.stopRiding();
                else copy.startRiding(vehicle);
            }
        }
        for (ServerLevel.EntityEvent event : server.entityEvents) {
            Entity copy = level.getEntity(event.entity().getId());
            if (copy != null) copy.handleEntityEvent(event.event());
        }
        server.entityEvents.clear();
        // The server moved or turned the local player (a teleport, a dismount): the client follows.
        if (sentPos == null || !serverPlayer.position().equals(sentPos) && !player.isPassenger()) {
            player.setPos(serverPlayer.position());
        }
        if (sentPos == null || serverPlayer.getYRot() != sentYRot || serverPlayer.getXRot() != sentXRot) {
            player.setYRot(serverPlayer.getYRot());
            player.setXRot(serverPlayer.getXRot());
        }
        if (serverPlayer.needsSync) {
            player.setDeltaMovement(serverPlayer.getDeltaMovement());
            serverPlayer.needsSync = false;
        }
    }

    /** The client runs the local player's movement and look and its vehicle's: the server gets them. */
    private void syncToServer() {
        ServerPlayer serverPlayer = connection.player();
        if (!player.isPassenger()) serverPlayer.setPos(player.position());
        serverPlayer.setYRot(player.getYRot());
        serverPlayer.setXRot(player.getXRot());
        if (player.isShiftKeyDown() != sentShift) serverPlayer.setShiftKeyDown(player.isShiftKeyDown());
        sentPos = serverPlayer.position();
        sentYRot = player.getYRot();
        sentXRot = player.getXRot();
        sentShift = player.isShiftKeyDown();
        Entity vehicle = player.getVehicle();
        Entity serverVehicle = vehicle == null ? null : serverPlayer.level().getEntity(vehicle.getId());
        if (serverVehicle != null && vehicle.isLocalInstanceAuthoritative()) {
            serverVehicle.setPos(vehicle.position());
            serverVehicle.setYRot(vehicle.getYRot());
            serverVehicle.setXRot(vehicle.getXRot());
            serverVehicle.setDeltaMovement(vehicle.getDeltaMovement());
        }
    }
}
