// Stand-in for the host (Minecraft): only what Surf's Up calls.
package net.minecraft.server;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.Identifier;

/** What one player was awarded. */
public class PlayerAdvancements {
    /** Ids of the advancements done, in award order. */
    public final Set<Identifier> done = new LinkedHashSet<>();

    /** Grants a criterion; an advancement is done once it has one of its criteria. True when newly done. */
    public boolean award(AdvancementHolder advancement, String criterion) {
        return advancement.value().criteria().contains(criterion) && done.add(advancement.id());
    }
}
