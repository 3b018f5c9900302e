// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.server.permissions;

/** What a player or command source may do. */
public interface PermissionSet {
    PermissionSet NO_PERMISSIONS = permission -> false;

    boolean hasPermission(Permission permission);
}
