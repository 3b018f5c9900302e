// Stand-in for the host (Brigadier): only what Surf's Up calls.
package com.mojang.brigadier.suggestion;

/** A text that may replace the input from {@code start} on. */
public record Suggestion(int start, String getText) {
}
