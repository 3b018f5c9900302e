// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.core;

public interface Position {
    double x();

    double y();

    double z();
}
