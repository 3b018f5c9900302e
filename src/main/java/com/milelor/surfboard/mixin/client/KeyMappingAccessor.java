package com.milelor.surfboard.mixin.client;

import java.util.Map;

import net.minecraft.client.KeyMapping;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Exposes the private key-category sort-order map of {@link KeyMapping}.
 */
@Mixin(KeyMapping.class)
public interface KeyMappingAccessor {
    /**
     * Mixin generates this accessor's body. The throw runs only if the mixin was not applied.
     */
    @Accessor("CATEGORY_SORT_ORDER")
    static Map<String, Integer> surf$categorySortOrder() {
        throw new AssertionError();
    }
}
