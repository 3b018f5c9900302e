/*
 * Lists biomes as checkboxes and toggles each biome's id in SurfConfig.VALUES.naturalWaveBiomes.
 * It reads the biomes from the loaded level's registry, or from SurfConfig.DEFAULT_BIOMES when no
 * level is loaded, then sorts them with ocean biomes first and by name after. The entries are laid
 * out in one to three columns inside a clipped, scrollable area. init sets the geometry fields,
 * and both rendering and click hit-testing read them, so a drawn row and its click target always
 * match. Closing the screen saves the config and returns to the parent.
 */
package com.milelor.surfboard.client.screen;

import com.milelor.surfboard.config.SurfConfig;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.BiomeTags;
import net.minecraft.util.Util;

import org.jspecify.annotations.Nullable;

/**
 * Checkbox list of every registered biome. Biomes with the vanilla ocean tags sort to
 * the top in aqua.
 */
public class BiomePickerScreen extends Screen {

    /**
     * Pixel height of one row, which is also the scroll unit: each wheel notch moves two rows (24
     * px).
     */
    private static final int ROW_HEIGHT = 12;

    private final @Nullable Screen parent;
    private final List<Entry> entries = new ArrayList<>();
    /**
     * Pixel offset subtracted from every row's y position; mouseScrolled clamps it between 0 and
     * the list's overflow.
     */
    private double scroll;

    /**
     * The list area's position and size, set in init and shared by extractRenderState and
     * mouseClicked.
     */
    private int listX;
    private int listY;
    private int listW;
    private int listH;
    private int columns = 1;

    public BiomePickerScreen(@Nullable Screen parent) {
        super(Component.translatable("biomes.surfboard.title"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // init runs again on every rebuild or resize, so the list is cleared first to avoid
        // duplicate entries.
        entries.clear();
        if (minecraft != null && minecraft.level != null) {
            // Each biome that has a registry key becomes an entry; it counts as ocean if it
            // carries either the IS_OCEAN or the IS_DEEP_OCEAN tag.
            minecraft.level.registryAccess().lookupOrThrow(Registries.BIOME).listElements().toList().forEach(holder -> {
                holder.unwrapKey().ifPresent(key -> {
                    Identifier id = key.identifier();
                    entries.add(new Entry(id.toString(), Component.translatable(Util.makeDescriptionId("biome", id)),
                            holder.is(BiomeTags.IS_OCEAN) || holder.is(BiomeTags.IS_DEEP_OCEAN)));
                });
            });
        } else {
            // No level loaded: fall back to the default biome list.
            for (String id : SurfConfig.DEFAULT_BIOMES) {
                // Fallback entries are all flagged as ocean, so they render in aqua and the oceans
                // button selects every one of them.
                entries.add(new Entry(id, Component.translatable(Util.makeDescriptionId("biome", Identifier.parse(id))), true));
            }
        }
        // Ocean biomes first, then alphabetical.
        entries.sort(Comparator.<Entry, Boolean>comparing(e -> !e.ocean).thenComparing(e -> e.name.getString()));

        listX = 16;
        listY = 46;
        listW = this.width - 32;
        listH = this.height - listY - 48;
        // One column per 150 px, clamped to 1..3; for example, width 400 gives listW 368 and 2
        // columns, while width 300 gives 268 and 1 column.
        columns = Math.max(1, Math.min(3, listW / 150));

        addRenderableWidget(Button.builder(Component.translatable("biomes.surfboard.oceans"), b -> {
            // Replaces the current selection with exactly the ocean-flagged entries.
            SurfConfig.VALUES.naturalWaveBiomes.clear();
            entries.stream().filter(e -> e.ocean).forEach(e -> SurfConfig.VALUES.naturalWaveBiomes.add(e.id));
        }).bounds(this.width / 2 - 158, 22, 100, 18).build());
        addRenderableWidget(Button.builder(Component.translatable("biomes.surfboard.none"),
                        b -> SurfConfig.VALUES.naturalWaveBiomes.clear())
                .bounds(this.width / 2 - 50, 22, 100, 18).build());
        addRenderableWidget(Button.builder(Component.translatable("biomes.surfboard.all"), b -> {
            SurfConfig.VALUES.naturalWaveBiomes.clear();
            entries.forEach(e -> SurfConfig.VALUES.naturalWaveBiomes.add(e.id));
        }).bounds(this.width / 2 + 58, 22, 100, 18).build());

        addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, b -> onClose())
                .bounds(this.width / 2 - 50, this.height - 26, 100, 20).build());
    }

    private int rows() {
        // Ceiling division; for example, 10 entries in 3 columns need 4 rows.
        return (entries.size() + columns - 1) / columns;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(g, mouseX, mouseY, partialTick);
        g.text(font, title, this.width / 2 - font.width(title) / 2, 8, 0xFFFFD36A, true);

        int colW = listW / columns;
        g.enableScissor(listX, listY, listX + listW, listY + listH);
        for (int i = 0; i < entries.size(); i++) {
            Entry e = entries.get(i);
            // Entries fill rows left to right: index i goes to column i % columns and row i /
            // columns, the same mapping mouseClicked inverts.
            int col = i % columns;
            int row = i / columns;
            int x = listX + col * colW;
            int y = listY + row * ROW_HEIGHT - (int) Math.round(scroll);
            // Rows lying wholly outside the viewport are skipped, and the scissor clips partly
            // visible ones.
            if (y + ROW_HEIGHT < listY || y > listY + listH) continue;
            boolean on = SurfConfig.VALUES.naturalWaveBiomes.contains(e.id);
            // Hover also requires the pointer to be inside the list area, so a row clipped at the
            // edge does not highlight.
            boolean hover = mouseX >= x && mouseX < x + colW - 4 && mouseY >= y && mouseY < y + ROW_HEIGHT
                    && mouseY >= listY && mouseY < listY + listH;
            // Checkbox.
            g.fill(x, y, x + 9, y + 9, on ? 0xFF55FFFF : 0xFF3A4450);
            g.outline(x, y, 9, 9, hover ? 0xFFFFFFFF : 0xFF6A7682);
            Component name = e.ocean ? e.name.copy().withStyle(ChatFormatting.AQUA) : e.name;
            g.text(font, name, x + 13, y, on ? 0xFFFFFFFF : 0xFF9AA5B0, false);
        }
        g.disableScissor();

        // Scrollbar when the list overflows.
        int maxScroll = Math.max(0, rows() * ROW_HEIGHT - listH);
        if (maxScroll > 0) {
            int barX = width - 12;
            g.fill(barX, listY, barX + 3, listY + listH, 0x40FFFFFF);
            // Thumb height is proportional to the visible fraction, with a minimum of 16; in the
            // example above, 300 × 300 / 480 = 187.
            int thumbH = Math.max(16, listH * listH / (rows() * ROW_HEIGHT));
            // As scroll goes from 0 to maxScroll, the thumb moves from listY to listY + listH −
            // thumbH; the maxScroll > 0 guard prevents division by zero.
            int thumbY = listY + (int) ((listH - thumbH) * (scroll / maxScroll));
            g.fill(barX, thumbY, barX + 3, thumbY + thumbH, 0xC0FFFFFF);
        }

        // The selection only has an effect in "selected" mode; any other mode shows a
        // warning-coloured note instead.
        boolean used = "selected".equals(SurfConfig.VALUES.naturalWaveBiomeMode);
        Component note = used ? Component.translatable("biomes.surfboard.hint") : Component.translatable("biomes.surfboard.unused");
        g.text(font, note, this.width / 2 - font.width(note) / 2, this.height - 40, used ? 0xFFA9B4BE : 0xFFFFD36A, false);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        double mx = event.x();
        double my = event.y();
        if (mx >= listX && mx < listX + listW && my >= listY && my < listY + listH) {
            int colW = listW / columns;
            int col = (int) ((mx - listX) / colW);
            // Adds scroll back before dividing by ROW_HEIGHT, which reverses the offset applied
            // when drawing.
            int row = (int) ((my - listY + scroll) / ROW_HEIGHT);
            int index = row * columns + col;
            if (col >= 0 && col < columns && index >= 0 && index < entries.size()) {
                String id = entries.get(index).id;
                // remove returns false when the id was absent, in which case it is added, so each
                // click flips the entry's state.
                if (!SurfConfig.VALUES.naturalWaveBiomes.remove(id)) {
                    SurfConfig.VALUES.naturalWaveBiomes.add(id);
                }
                // Clicks on empty cells past the last entry fall through to super, which handles
                // the buttons.
                return true;
            }
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        int maxScroll = Math.max(0, rows() * ROW_HEIGHT - listH);
        // A positive scrollY (wheel up) lowers the offset by 24 px per notch; the result is
        // clamped to 0..maxScroll and the event is always consumed.
        scroll = Math.max(0, Math.min(maxScroll, scroll - scrollY * ROW_HEIGHT * 2));
        return true;
    }

    @Override
    public void onClose() {
        SurfConfig.save();
        minecraft.gui.setScreen(parent);
    }

    /**
     * id is the registry id string stored in the config; name is used both for display and for
     * sorting.
     */
    private record Entry(String id, Component name, boolean ocean) {
    }
}
