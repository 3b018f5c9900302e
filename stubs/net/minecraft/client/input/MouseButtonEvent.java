// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, int button) {}
