// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.server.permissions.Permissions;

/** Who runs a command: a player, or the console (which keeps its messages in a list). */
public class CommandSourceStack {
    private final ServerPlayer player;
    private final ServerLevel level;
    private final PermissionSet permissions;
    private final List<Component> messages = new ArrayList<>();

    /** A player's source, with the player's permissions. */
    public CommandSourceStack(ServerPlayer player) {
        this.player = player;
        this.level = player.level();
        this.permissions = null;
    }

    /** The console's source in a level. */
    public CommandSourceStack(ServerLevel level, PermissionSet permissions) {
        this.player = null;
        this.level = level;
        this.permissions = permissions;
    }

    public PermissionSet permissions() {
        return player != null ? player.permissions() : permissions;
    }

    public ServerPlayer getPlayer() {
        return player;
    }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (player == null) throw CommandSyntaxException.error("A player is required to run this command here");
        return player;
    }

    public ServerLevel getLevel() {
        return level;
    }

    /** Messages sent to a console source. */
    public List<Component> getMessages() {
        return messages;
    }

    private void tell(Component message) {
        if (player != null) player.sendSystemMessage(message);
        else messages.add(message);
    }

    /** Tells the source; with broadcastToOps also every other operator in the level. */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToOps) {
        Component text = message.get();
        tell(text);
        if (!broadcastToOps) return;
        Component name = player != null ? player.getName() : Component.literal("Server");
        for (ServerPlayer other : level.players()) {
            if (other != player && other.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER)) {
                other.sendSystemMessage(Component.literal("[").append(name).append(": ").append(text).append("]")
                        .withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC));
            }
        }
    }

    public void sendFailure(Component message) {
        tell(message.copy().withStyle(ChatFormatting.RED));
    }
}
