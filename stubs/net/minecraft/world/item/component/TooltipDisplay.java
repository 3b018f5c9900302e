// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.world.item.component;

/** Which tooltip parts are hidden; none here. */
public record TooltipDisplay(boolean hideTooltip) {
}
