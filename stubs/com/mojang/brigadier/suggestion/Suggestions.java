// Stand-in for the host (Brigadier): only what Surf's Up calls.
package com.mojang.brigadier.suggestion;

import java.util.List;

public record Suggestions(List<Suggestion> getList) {
    public boolean isEmpty() {
        return getList.isEmpty();
    }
}
