// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.server.permissions;

public interface Permission {
    /** Granted from a command permission level up. */
    record HasCommandLevel(PermissionLevel level) implements Permission {
    }
}
