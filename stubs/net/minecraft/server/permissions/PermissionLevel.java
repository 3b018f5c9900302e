// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.server.permissions;

public enum PermissionLevel {
    ALL, GAMEMASTERS, OWNERS
}
