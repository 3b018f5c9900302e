// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.server.permissions;

/** The permissions of an operator level: every command level up to its own. */
public record LevelBasedPermissionSet(PermissionLevel level) implements PermissionSet {
    public static final LevelBasedPermissionSet ALL = new LevelBasedPermissionSet(PermissionLevel.ALL);
    public static final LevelBasedPermissionSet OWNER = new LevelBasedPermissionSet(PermissionLevel.OWNERS);

    @Override
    public boolean hasPermission(Permission permission) {
        return permission instanceof Permission.HasCommandLevel p && p.level().compareTo(level) <= 0;
    }
}
