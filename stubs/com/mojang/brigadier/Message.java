// Stand-in for the host (Brigadier): only what Surf's Up calls.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
