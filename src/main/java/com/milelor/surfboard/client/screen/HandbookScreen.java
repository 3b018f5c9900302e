/*
 * Builds a paused, chaptered manual screen whose page is a vertical list of Block objects, each
 * able to report its height for a width and draw itself at a position. Each init lays out the
 * panel, adds one nav button per chapter plus Done, clears and refills the block list for the
 * current chapter, and sums the block heights so scrolling can be clamped. Each frame walks the
 * blocks from the scroll offset inside a scissor, and recipe slots or heading icons under the
 * mouse set the hovered stack that becomes the tooltip. Recipes are parsed once from a JSON
 * resource into static raw data and turned into per-slot item lists on lookup. Chapter and scroll
 * are saved to statics on close and restored by the constructor.
 */
package com.milelor.surfboard.client.screen;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.milelor.surfboard.SurfMod;
import com.milelor.surfboard.board.BoardAbility;
import com.milelor.surfboard.board.BoardType;
import com.milelor.surfboard.client.SurfKeys;
import com.milelor.surfboard.config.SurfConfig;
import com.milelor.surfboard.item.SurfboardItem;
import com.milelor.surfboard.registry.SurfContent;
import com.milelor.surfboard.wave.WaveActions;
import com.milelor.surfboard.wave.WaveType;

import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.tags.TagKey;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Util;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.jspecify.annotations.Nullable;

/**
 * The Surf Handbook — the client-side manual, split into chapters.
 *
 * <p>Key bindings are rendered live (the controls chapter reads whatever you actually
 * bound), and the recipes shown are read from {@code handbook/recipes.json}. Text is
 * lang keys under {@code handbook.surfboard.*}, so an override translates the whole
 * book at once.
 *
 * <p>The screen remembers which chapter you left and how far you scrolled, so
 * closing it and reopening does not start you over.
 */
public class HandbookScreen extends Screen
{
	/**
	 * ARGB colours, alpha in the top byte, shared by the panel chrome and the block classes.
	 */
	private static final int TEXT = 0xFFE4E8EC;
	private static final int DIM = 0xFFA9B4BE;
	private static final int GOLD = 0xFFFFD36A;
	private static final int PANEL = 0xE0101A24;
	private static final int PANEL_EDGE = 0xFF3D93C6;
	private static final int SLOT = 0xFF2A3440;
	private static final int SLOT_EDGE = 0xFF55616D;

	/**
	 * Declaration order is the order of the nav buttons, and buildChapter has a case for every
	 * constant.
	 */
	private enum Chapter
	{
		START,
		CONTROLS,
		BOARDS,
		ABILITIES,
		WAVES,
		TRICKS,
		MACHINE,
		ITEMS,
		SUMMONING,
		SETTINGS;

		/**
		 * The key comes from the lowercased constant name, so ABILITIES reads
		 * "handbook.surfboard.chapter.abilities".
		 */
		Component title()
		{
			return Component.translatable("handbook.surfboard.chapter." + this.name().toLowerCase(Locale.ROOT));
		}
	}

	/** What we opened last — revisiting the manual should not throw away your place. */
	private static Chapter lastChapter = Chapter.START;
	/**
	 * Shared by every instance; written only in onClose and read back by the constructor, with
	 * init clamping it because the restored chapter may now be shorter.
	 */
	private static double lastScroll;

	/**
	 * Screen to return to on close; may be null.
	 */
	private final @Nullable Screen parent;
	private Chapter chapter;

	/**
	 * Rebuilt on every init; list order is top-to-bottom order on the page.
	 */
	private final List<Block> blocks = new ArrayList<>();
	/**
	 * Pixels scrolled from the top of the content, kept in [0, contentHeight - contentH] by
	 * clampScroll.
	 */
	private double scroll;
	/**
	 * Sum of all block heights at contentW, recomputed in init and used for clamping and the
	 * scrollbar.
	 */
	private int contentHeight;

	/** The stack under the mouse, for its tooltip this frame. */
	private @Nullable ItemStack hovered;

	/**
	 * Computed in init and read by both render passes and the hover tests.
	 */
	private int panelX, panelY, panelW, panelH;
	/**
	 * The scrollable page to the right of the nav rail; blocks are clipped to this rectangle.
	 */
	private int contentX, contentY, contentW, contentH;

	/**
	 * Scroll is restored unclamped here because the content height is unknown until init builds
	 * the blocks.
	 */
	public HandbookScreen(@Nullable Screen parent)
	{
		super(Component.translatable("handbook.surfboard.title"));
		this.parent = parent;
		this.chapter = lastChapter;
		this.scroll = lastScroll;
	}

	@Override
	protected void init()
	{
		// Worked example for a 480x300 window: panelW = min(468, 440) = 440, panelH = min(288,
		// 260) = 260, so the panel sits at (20, 20).
		this.panelW = Math.min(this.width - 12, 440);
		this.panelH = Math.min(this.height - 12, 260);
		this.panelX = (this.width - this.panelW) / 2;
		this.panelY = (this.height - this.panelH) / 2;

		// With panelW 440, navW = min(112, 118) = 112, giving contentX 144, contentW 300 and
		// contentH 260 - 54 = 206.
		int navW = Math.min(112, this.panelW / 4 + 8);
		this.contentX = this.panelX + navW + 12;
		this.contentY = this.panelY + 24;
		this.contentW = this.panelW - navW - 28;
		this.contentH = this.panelH - 24 - 30;

		int by = this.panelY + 24;
		// Row pitch is the panel's spare height shared among the ten chapters, held between 16 and
		// 20: panelH 260 gives 202 / 10 = 20, panelH 200 gives 14, raised to 16.
		int step = Math.min(20, Math.max(16, (this.panelH - 58) / Chapter.values().length));

		for (Chapter c : Chapter.values())
		{
			// Picking a chapter resets scroll and calls rebuildWidgets, which re-runs init, so
			// buttons, blocks and contentHeight all follow the new chapter.
			Button b = Button.builder(c.title(), btn -> {
				this.chapter = c;
				this.scroll = 0;
				this.rebuildWidgets();
			}).bounds(this.panelX + 6, by, navW, step - 2).build();
			// The open chapter's button is disabled, which marks it as the current one.
			b.active = c != this.chapter;
			this.addRenderableWidget(b);
			by += step;
		}

		// Done goes through onClose so the chapter and scroll are saved.
		this.addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, btn -> this.onClose()).bounds(this.panelX + this.panelW - 86, this.panelY + this.panelH - 25, 80, 20).build());

		// init runs again on resize and chapter change, so without the clear the blocks would pile
		// up.
		this.blocks.clear();
		this.buildChapter();

		this.contentHeight = 0;
		for (Block b : this.blocks)
			this.contentHeight += b.height(this.contentW);

		// Needed after a resize or a restored scroll, since the old offset can exceed the new
		// maximum.
		this.scroll = clampScroll(this.scroll);
	}

	// --- chapter content ---------------------------------------------------------------------------

	private void buildChapter()
	{
		// Each case appends blocks in display order through the helpers below; key names are read
		// now, so a rebinding shows the next time the page is built.
		Options options = Minecraft.getInstance().options;

		switch (this.chapter)
		{
			case START -> {
				this.text("start.intro");

				this.heading(this.tr("start.quick"), new ItemStack(SurfContent.boardItem(BoardType.SOFT_TOP)));
				this.text("start.step1");
				// Adds nothing if recipes.json has no entry for this item.
				this.recipe(SurfContent.boardItem(BoardType.SOFT_TOP));
				this.text("start.step2");
				// The key components fill the lang entry's placeholders in argument order.
				this.para(this.tr("start.step3", key(SurfKeys.SUMMON_WAVE)), TEXT);
				this.para(this.tr("start.step4", key(SurfKeys.PADDLE), key(options.keyUp)), TEXT);
				this.text("start.step5");
				this.para(this.tr("start.step6", key(options.keyShift)), TEXT);

				this.heading(this.tr("start.barrel_heading"), new ItemStack(SurfContent.CONCHS.get(WaveType.PIPELINE).get()));
				this.text("start.barrel");

				this.heading(this.tr("start.physics_heading"), null);
				this.text("start.physics");
			}
			case CONTROLS -> {
				this.text("controls.intro");

				this.keyRow(key(options.keyUp), "controls.forward");
				this.keyRow(key(SurfKeys.PADDLE), "controls.paddle");
				this.keyRow(key(options.keyDown), "controls.back");
				// The steering row depends on the config value as it is when the page is built.
				if (SurfConfig.mouseSteering())
					this.keyRow(this.tr("controls.mouse").withStyle(ChatFormatting.YELLOW), "controls.steer_mouse");
				else
					this.keyRow(key(options.keyLeft).copy().append(" / ").append(key(options.keyRight)), "controls.steer_keys");
				this.keyRow(key(options.keyJump), "controls.jump");
				this.keyRow(key(options.keySprint), "controls.sprint");
				this.keyRow(key(SurfKeys.TRICK), "controls.trick");
				this.keyRow(key(SurfKeys.ABILITY), "controls.ability");
				this.keyRow(key(SurfKeys.SUMMON_WAVE), "controls.summon");
				this.keyRow(key(SurfKeys.WAVE_PICKER), "controls.picker");
				this.keyRow(key(SurfKeys.SETTINGS), "controls.settings");
				this.keyRow(key(options.keyShift), "controls.sneak");

				this.heading(this.tr("controls.air_heading"), null);
				// Arguments go in the order left, right, sprint, up, sprint, down; sprint is
				// passed twice because the lang entry takes six placeholders.
				this.para(this.tr("controls.air", key(options.keyLeft), key(options.keyRight), key(options.keySprint), key(options.keyUp), key(options.keySprint), key(options.keyDown)), TEXT);
			}
			case BOARDS -> {
				this.para(this.tr("boards.intro", key(SurfKeys.ABILITY)), TEXT);

				// One section per board type in enum order: heading, description, stats, ability,
				// tip, optional lava note, recipe and a gap.
				for (BoardType type : BoardType.values())
				{
					var item = SurfContent.boardItem(type);
					ItemStack stack = new ItemStack(item);
					this.heading(stack.getHoverName(), stack);
					this.para(Component.translatable(type.translationKey() + ".desc"), DIM);
					this.blocks.add(new StatsBlock(SurfboardItem.statLevels(type)));
					this.para(this.tr("ability_line", Component.translatable(type.ability.translationKey()).withStyle(ChatFormatting.AQUA)), TEXT);
					this.para(Component.translatable(type.ability.translationKey() + ".desc"), DIM);
					// Built from the constant name, so SOFT_TOP gives "board.soft_top.tip", which
					// tr prefixes with "handbook.surfboard.".
					String tip = "board." + type.name().toLowerCase(Locale.ROOT) + ".tip";
					// Only the SUPER_SURFER tip receives key arguments (jump and sprint); every
					// other tip is plain.
					this.para(type == BoardType.SUPER_SURFER ? this.tr(tip, key(options.keyJump), key(options.keySprint)) : this.tr(tip), TEXT);
					if (type.ridesLava())
						this.para(Component.translatable("tooltip.surfboard.lava"), GOLD);
					this.recipe(item);
					this.gap(8);
				}
			}
			case ABILITIES -> {
				this.para(this.tr("abilities.intro", key(SurfKeys.ABILITY)), TEXT);

				for (BoardAbility ability : BoardAbility.values())
				{
					// The first board carrying this ability, or null, in which case the heading
					// has no icon and the facts line has no board part.
					BoardType board = boardWith(ability);
					ItemStack icon = board != null ? new ItemStack(SurfContent.boardItem(board)) : null;

					this.heading(Component.translatable(ability.translationKey()), icon);
					this.para(Component.translatable(ability.translationKey() + ".desc"), DIM);
					this.para(this.tr("ability." + ability.name().toLowerCase(Locale.ROOT) + ".more"), TEXT);

					MutableComponent facts = Component.empty();
					if (board != null)
						facts.append(this.tr("ability.board", Component.translatable("item.surfboard." + board.itemId))).append("   ");
					// Toggle wins over the JET_BOOST case; other abilities show cooldown / 20 in
					// seconds with one decimal, so a cooldown of 50 reads "2.5".
					if (ability.toggle)
						facts.append(this.tr("ability.toggle"));
					else if (ability == BoardAbility.JET_BOOST)
						facts.append(this.tr("ability.held"));
					else
						facts.append(this.tr("ability.cooldown", String.format(Locale.ROOT, "%.1f", ability.cooldown / 20f)));
					this.para(facts, GOLD);

					this.gap(4);
				}
			}
			case WAVES -> {
				this.para(this.tr("waves.intro", key(SurfKeys.SUMMON_WAVE), key(SurfKeys.WAVE_PICKER)), TEXT);
				this.text("waves.peel");

				for (WaveType type : WaveType.values())
				{
					var conch = SurfContent.CONCHS.get(type).get();
					ItemStack stack = new ItemStack(conch.asItem());
					this.heading(Component.translatable(type.translationKey()).withStyle(WaveActions.rarityColor(type)), stack);
					this.para(Component.translatable(type.translationKey() + ".desc"), DIM);

					// Height has one decimal; speed is multiplied by 20 then 3.6, so 0.5 shows as
					// 36; lifetime is divided by 20, so 1200 shows as 60.
					this.para(this.tr("wave.facts",
							String.format(Locale.ROOT, "%.1f", type.height),
							String.format(Locale.ROOT, "%.0f", type.speed * 20f * 3.6f),
							String.format(Locale.ROOT, "%.0f", type.lifetime / 20f)), GOLD);

					// The break style's lowercased name picks the paragraph, giving
					// "wave.break.<style>".
					this.text("wave.break." + type.breakStyle.name().toLowerCase(Locale.ROOT));

					// Each flag adds its own coloured line, so a wave can show none, one or
					// several of the three.
					if (type.barrels())
						this.para(this.tr("wave.barrel_yes"), 0xFF6FE8FF);
					if (type.isLava())
						this.para(this.tr("wave.lava"), 0xFFFF9A3A);
					if (type.giant())
						this.para(this.tr("wave.giant"), DIM);

					this.recipe(conch.asItem());
					this.gap(8);
				}
			}
			case TRICKS -> {
				this.text("tricks.intro");

				this.heading(this.tr("tricks.wave_heading"), new ItemStack(SurfContent.boardItem(BoardType.THRUSTER)));
				// Each suffix becomes a "tricks.<name>" bullet, in array order.
				for (String k : new String[] { "cutback", "off_the_lip", "bottom_turn", "carve_360", "floater", "hang_ten", "mach" })
					this.bullet(this.tr("tricks." + k));

				this.heading(this.tr("tricks.barrel_heading"), new ItemStack(SurfContent.CONCHS.get(WaveType.PIPELINE).get()));
				this.text("tricks.barrel");

				this.heading(this.tr("tricks.air_heading"), new ItemStack(SurfContent.boardItem(BoardType.GLIDER)));
				this.bullet(this.tr("tricks.air", key(options.keyJump)));
				this.bullet(this.tr("tricks.spins", key(options.keyLeft), key(options.keyRight)));
				this.bullet(this.tr("tricks.flips", key(options.keySprint), key(options.keyUp), key(options.keySprint), key(options.keyDown)));
				this.bullet(this.tr("tricks.kickflip", key(SurfKeys.TRICK), key(options.keyLeft)));
				this.bullet(this.tr("tricks.camera"));

				this.heading(this.tr("tricks.grab_heading"), null);
				this.para(this.tr("tricks.grabs", key(SurfKeys.TRICK)), TEXT);
				this.bullet(this.tr("tricks.grab.indy"));
				this.bullet(this.tr("tricks.grab.nose", key(options.keyUp)));
				this.bullet(this.tr("tricks.grab.tail", key(options.keyDown)));
				this.bullet(this.tr("tricks.grab.method", key(options.keyLeft)));
				this.bullet(this.tr("tricks.grab.stalefish", key(options.keyRight)));
				this.bullet(this.tr("tricks.grab.superman", key(options.keyJump)));

				this.heading(this.tr("tricks.landing_heading"), null);
				this.text("tricks.landing");

				this.heading(this.tr("tricks.wipeout_heading"), new ItemStack(Items.WATER_BUCKET));
				this.text("tricks.wipeouts");
				this.gap(4);
				this.text("tricks.advancements");
			}
			case MACHINE -> {
				var machine = SurfContent.WAVE_MACHINE_ITEM.get();
				this.heading(new ItemStack(machine).getHoverName(), new ItemStack(machine));
				this.text("machine.intro");
				this.recipe(machine);

				this.heading(this.tr("machine.use_heading"), null);
				this.text("machine.step1");
				this.text("machine.step2");
				this.text("machine.step3");
				this.text("machine.step4");

				this.heading(this.tr("machine.tips_heading"), null);
				this.bullet(this.tr("machine.tip1"));
				this.bullet(this.tr("machine.tip2"));
				this.bullet(this.tr("machine.tip3"));
			}
			case ITEMS -> {
				this.heading(Component.translatable("item.surfboard.pipeline_conch"), new ItemStack(SurfContent.CONCHS.get(WaveType.PIPELINE).get()));
				this.text("items.conch");

				var horn = SurfContent.SWELL_HORN.get();
				this.heading(new ItemStack(horn).getHoverName(), new ItemStack(horn));
				this.text("items.swell_horn");
				this.recipe(horn);

				var machine = SurfContent.WAVE_MACHINE_ITEM.get();
				this.heading(new ItemStack(machine).getHoverName(), new ItemStack(machine));
				this.text("items.wave_machine");
				this.recipe(machine);

				var book = SurfContent.HANDBOOK.get();
				this.heading(new ItemStack(book).getHoverName(), new ItemStack(book));
				this.text("items.handbook");
				this.recipe(book);
			}
			case SUMMONING -> {
				this.para(this.tr("summoning.hotkey", key(SurfKeys.SUMMON_WAVE)), TEXT);
				this.para(this.tr("summoning.picker", key(SurfKeys.WAVE_PICKER)), TEXT);
				this.text("summoning.sessions");
				this.text("summoning.natural");

				this.heading(this.tr("summoning.commands_heading"), null);
				// Each command suffix becomes a "summoning.cmd.<name>" bullet.
				for (String k : new String[] { "wave", "set", "session", "session_wave", "stop", "list", "admin" })
					this.bullet(this.tr("summoning.cmd." + k));
				this.gap(4);
				this.text("summoning.permission");
			}
			case SETTINGS -> {
				this.para(this.tr("settings.open", key(SurfKeys.SETTINGS)), TEXT);
				this.text("settings.tabs");
				this.text("settings.natural");

				this.heading(this.tr("settings.compat_heading"), null);
				this.bullet(this.tr("settings.biome"));
				this.bullet(this.tr("settings.ability_water"));
				this.bullet(this.tr("settings.physics"));
				this.bullet(this.tr("settings.performance"));
			}
		}

		// Appended after every chapter, so the last block does not sit flush against the bottom
		// edge at full scroll.
		this.gap(10);
	}

	/**
	 * Scans board types in enum order and returns the first whose ability matches.
	 */
	private static @Nullable BoardType boardWith(BoardAbility ability)
	{
		for (BoardType type : BoardType.values())
			if (type.ability == ability)
				return type;
		return null;
	}

	// --- content helpers ---------------------------------------------------------------------------

	private static MutableComponent tr(String key, Object... args)
	{
		// Every handbook key shares this prefix; the result is mutable so callers can style it or
		// append to it, and being static lets RecipeBlock use it too.
		return Component.translatable("handbook.surfboard." + key, args);
	}

	/** A key binding, exactly as the player's settings show it. */
	private static Component key(@Nullable KeyMapping mapping)
	{
		// A null mapping shows "?"; copy() gives a MutableComponent that can take the yellow
		// style.
		return mapping == null ? Component.literal("?") : mapping.getTranslatedKeyMessage().copy().withStyle(ChatFormatting.YELLOW);
	}

	private void text(String key)
	{
		// Shorthand for a plain paragraph in TEXT colour with no indent.
		this.para(this.tr(key), TEXT);
	}

	private void para(Component text, int color)
	{
		this.blocks.add(new TextBlock(text, color, 0));
	}

	private void bullet(Component text)
	{
		// A non-zero indent is what makes TextBlock draw the bullet glyph and shift the lines
		// right.
		this.blocks.add(new TextBlock(text, TEXT, 8));
	}

	private void heading(Component text, @Nullable ItemStack icon)
	{
		this.blocks.add(new HeadingBlock(text, icon));
	}

	private void keyRow(Component key, String textKey)
	{
		// The description is wrapped by an inner TextBlock sized to what is left beside the
		// keycap.
		this.blocks.add(new KeyBlock(key, this.tr(textKey)));
	}

	private void gap(int height)
	{
		this.blocks.add(new GapBlock(height));
	}

	/** Adds the item's recipe, if {@code handbook/recipes.json} lists one. */
	private void recipe(Item result)
	{
		// The map from recipes() is keyed by item registry id, so the lookup uses the result's id.
		RecipeView view = recipes().get(BuiltInRegistries.ITEM.getKey(result));
		if (view != null)
			this.blocks.add(new RecipeBlock(new ItemStack(result), view));
	}

	// --- rendering ---------------------------------------------------------------------------------

	@Override
	public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick)
	{
		// Super draws the screen background first; the panel fill and edge go on top of it.
		super.extractBackground(g, mouseX, mouseY, partialTick);

		g.fill(this.panelX, this.panelY, this.panelX + this.panelW, this.panelY + this.panelH, PANEL);
		g.outline(this.panelX, this.panelY, this.panelW, this.panelH, PANEL_EDGE);

		// A faint rule between the nav rail and the page.
		g.fill(this.contentX - 6, this.contentY - 2, this.contentX - 5, this.contentY + this.contentH + 2, 0x603D93C6);
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick)
	{
		super.extractRenderState(g, mouseX, mouseY, partialTick);

		// Widgets are drawn by the super call just above, so the labels go over them.
		g.text(this.font, this.title, this.panelX + 8, this.panelY + 8, GOLD, true);
		Component chapterTitle = this.chapter.title();
		// Right-aligned to the page's right edge by subtracting the title's pixel width.
		g.text(this.font, chapterTitle, this.contentX + this.contentW - this.font.width(chapterTitle), this.panelY + 8, DIM, true);

		// Cleared every frame, then set by any slot or icon the mouse is over during the block
		// draws; a later block overwrites an earlier one.
		this.hovered = null;

		// Clips the blocks to the page, so one that is partly scrolled out is cut at the edge.
		g.enableScissor(this.contentX, this.contentY, this.contentX + this.contentW, this.contentY + this.contentH);
		// The first block starts scroll pixels above the page top.
		int y = this.contentY - (int) Math.round(this.scroll);

		for (Block block : this.blocks)
		{
			int h = block.height(this.contentW);
			// Blocks entirely above or below the page are skipped, but their heights still advance
			// y so later blocks stay in place.
			if (y + h >= this.contentY && y <= this.contentY + this.contentH)
				block.draw(g, this.contentX, y, this.contentW, mouseX, mouseY);
			y += h;
		}
		g.disableScissor();

		// A slim scrollbar, only when there is something off-screen to reach for.
		if (this.contentHeight > this.contentH)
		{
			int barX = this.contentX + this.contentW + 4;
			g.fill(barX, this.contentY, barX + 3, this.contentY + this.contentH, 0x40FFFFFF);
			// The thumb is proportional to the visible share, at least 16 pixels: contentH 206
			// over contentHeight 618 gives 206 * 206 / 618 = 68.
			int thumbH = Math.max(16, this.contentH * this.contentH / this.contentHeight);
			// The thumb travels contentH - thumbH by scroll / max scroll: scroll 206 of max 412
			// puts it 0.5 * 138 = 69 pixels down; the enclosing check keeps the divisor above
			// zero.
			int thumbY = this.contentY + (int) ((this.contentH - thumbH) * (this.scroll / (this.contentHeight - this.contentH)));
			g.fill(barX, thumbY, barX + 3, thumbY + thumbH, 0xC0FFFFFF);
		}

		// Shows the stack found during this frame's block draws.
		if (this.hovered != null)
			g.setTooltipForNextFrame(this.font, this.hovered, mouseX, mouseY);
	}

	@Override
	public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY)
	{
		// Each wheel notch moves the page 18 pixels; returning true consumes the event.
		this.scroll = clampScroll(this.scroll - scrollY * 18);
		return true;
	}

	private double clampScroll(double value)
	{
		// When the content fits the page the upper bound is 0: contentHeight 150 with contentH 206
		// keeps scroll at 0.
		return Math.max(0, Math.min(value, Math.max(0, this.contentHeight - this.contentH)));
	}

	@Override
	public void onClose()
	{
		// Saved here so the next HandbookScreen opens where this one closed; the Done button
		// routes here.
		lastChapter = this.chapter;
		lastScroll = this.scroll;
		this.minecraft.gui.setScreen(this.parent);
	}

	@Override
	public boolean isPauseScreen()
	{
		// Returning true lets the game pause while the manual is open in single player.
		return true;
	}

	/** Draw one slot chrome, and remember it for its tooltip if the mouse is on it. */
	private void slot(GuiGraphicsExtractor g, @Nullable ItemStack stack, int x, int y, int mouseX, int mouseY)
	{
		// An 18x18 cell with the item drawn one pixel in, so a 3x3 grid is 54 pixels wide.
		g.fill(x, y, x + 18, y + 18, SLOT);
		g.outline(x, y, 18, 18, SLOT_EDGE);
		if (stack != null && !stack.isEmpty())
		{
			g.item(stack, x + 1, y + 1);
			// Hover also needs the mouse inside the page, so a slot scrolled out under the scissor
			// cannot raise a tooltip.
			if (mouseX >= x && mouseX < x + 18 && mouseY >= y && mouseY < y + 18 && mouseY >= this.contentY && mouseY < this.contentY + this.contentH)
				this.hovered = stack;
		}
	}

	// --- blocks ------------------------------------------------------------------------------------

	private interface Block
	{
		/**
		 * Must match the space draw uses; it is called with contentW both in init and on every
		 * frame.
		 */
		int height(int width);

		/**
		 * y may lie partly outside the page; the scissor clips it.
		 */
		void draw(GuiGraphicsExtractor g, int x, int y, int width, int mouseX, int mouseY);
	}

	/** A paragraph, wrapped to the page width and cached until the width changes. */
	private final class TextBlock implements Block
	{
		private final Component text;
		private final int color;
		private final int indent;
		/**
		 * Wrapped lines are cached for wrappedWidth; the initial -1 never equals a real width, so
		 * the first call always wraps.
		 */
		private List<FormattedCharSequence> wrapped = List.of();
		private int wrappedWidth = -1;

		TextBlock(Component text, int color, int indent)
		{
			this.text = text;
			this.color = color;
			this.indent = indent;
		}

		private List<FormattedCharSequence> wrap(int width)
		{
			if (this.wrappedWidth != width)
			{
				// Wrapping leaves room for the indent: width 300 with a bullet indent of 8 wraps
				// at 292.
				this.wrapped = HandbookScreen.this.font.split(this.text, width - this.indent);
				this.wrappedWidth = width;
			}
			return this.wrapped;
		}

		@Override
		public int height(int width)
		{
			// Ten pixels per line plus four of spacing, so three lines take 34.
			return this.wrap(width).size() * 10 + 4;
		}

		@Override
		public void draw(GuiGraphicsExtractor g, int x, int y, int width, int mouseX, int mouseY)
		{
			var lines = this.wrap(width);
			if (this.indent > 0)
				g.text(HandbookScreen.this.font, "\u2022", x + 1, y, 0xFF6FE8FF, false);
			for (int i = 0; i < lines.size(); i++)
				g.text(HandbookScreen.this.font, lines.get(i), x + this.indent, y + i * 10, this.color, false);
		}
	}

	/** A chapter's sub-heading, with an optional item icon and an underline. */
	private final class HeadingBlock implements Block
	{
		private final Component text;
		private final @Nullable ItemStack icon;

		HeadingBlock(Component text, @Nullable ItemStack icon)
		{
			this.text = text;
			this.icon = icon;
		}

		@Override
		public int height(int width)
		{
			// Fixed 24 pixels: icon at y+3, text at y+7, underline at y+20.
			return 24;
		}

		@Override
		public void draw(GuiGraphicsExtractor g, int x, int y, int width, int mouseX, int mouseY)
		{
			int tx = x;
			if (this.icon != null)
			{
				g.item(this.icon, x, y + 3);
				// Hover box is the 16x16 icon, limited to the visible page like slot().
				if (mouseX >= x && mouseX < x + 16 && mouseY >= y + 3 && mouseY < y + 19 && mouseY >= HandbookScreen.this.contentY && mouseY < HandbookScreen.this.contentY + HandbookScreen.this.contentH)
					HandbookScreen.this.hovered = this.icon;
				tx = x + 20;
			}

			// Headings default to gold; a name that arrives pre-coloured (a wave, in its
			// rarity colour) keeps its own.
			Component styled = this.text.copy().withStyle(style -> style.getColor() == null ? style.withColor(0xFFD36A) : style);
			// GOLD here is only the default colour; a colour in the component's style overrides
			// it.
			g.text(HandbookScreen.this.font, styled, tx, y + 7, GOLD, true);
			g.fill(x, y + 20, x + width, y + 21, 0x503D93C6);
		}
	}

	/** A bound key, shown in its own little keycap with the action beside it. */
	private final class KeyBlock implements Block
	{
		/**
		 * Width of the keycap column; the shaded cap is KEY_W - 6 = 68 pixels wide and the
		 * description starts at x + 74.
		 */
		private static final int KEY_W = 74;

		private final Component key;
		private final TextBlock text;

		KeyBlock(Component key, Component text)
		{
			this.key = key;
			this.text = new TextBlock(text, TEXT, 0);
		}

		@Override
		public int height(int width)
		{
			// At least 14 pixels; that equals one wrapped line (10 + 4), so only descriptions of
			// two or more lines grow the row, two lines giving 24.
			return Math.max(14, this.text.height(width - KEY_W));
		}

		@Override
		public void draw(GuiGraphicsExtractor g, int x, int y, int width, int mouseX, int mouseY)
		{
			g.fill(x, y - 1, x + KEY_W - 6, y + 10, 0x40000000);
			g.text(HandbookScreen.this.font, this.key, x + 3, y + 1, 0xFFFFFF55, false);
			// Uses the same width as height(), so the inner TextBlock reuses its cached wrap.
			this.text.draw(g, x + KEY_W, y + 1, width - KEY_W, mouseX, mouseY);
		}
	}

	/**
	 * Draws nothing; it only reserves h pixels of vertical space.
	 */
	private static final class GapBlock implements Block
	{
		private final int h;

		GapBlock(int h)
		{
			this.h = h;
		}

		@Override
		public int height(int width)
		{
			return this.h;
		}

		@Override
		public void draw(GuiGraphicsExtractor g, int x, int y, int width, int mouseX, int mouseY)
		{
		}
	}

	/** A board's stat levels, five pips per stat. */
	private final class StatsBlock implements Block
	{
		/**
		 * One level per stat row; pips with index below the level are lit, so a level of 3 lights
		 * three of five.
		 */
		private final int[] levels;

		StatsBlock(int[] levels)
		{
			this.levels = levels;
		}

		@Override
		public int height(int width)
		{
			// One 10-pixel row per stat name plus 4 pixels of spacing.
			return SurfboardItem.STATS.length * 10 + 4;
		}

		@Override
		public void draw(GuiGraphicsExtractor g, int x, int y, int width, int mouseX, int mouseY)
		{
			for (int i = 0; i < this.levels.length; i++)
			{
				int ry = y + i * 10;
				for (int b = 0; b < 5; b++)
				{
					int bx = x + b * 9;
					g.fill(bx, ry + 1, bx + 7, ry + 7, b < this.levels[i] ? 0xFF55FFFF : 0xFF3A4450);
				}
				// Labels start at x + 50, just past the five 9-pixel pips (45 pixels); trim()
				// drops surrounding spaces from the translated name.
				g.text(HandbookScreen.this.font, Component.translatable("tooltip.surfboard.stat." + SurfboardItem.STATS[i]).getString().trim(), x + 50, ry, DIM, false);
			}
		}
	}

	/** A 3x3 recipe grid with an arrow to its result. */
	private final class RecipeBlock implements Block
	{
		private final ItemStack result;
		private final RecipeView view;

		RecipeBlock(ItemStack result, RecipeView view)
		{
			this.result = result;
			this.view = view;
		}

		@Override
		public int height(int width)
		{
			// Fixed height covering the label line and the 3x3 grid.
			return 64;
		}

		@Override
		public void draw(GuiGraphicsExtractor g, int x, int y, int width, int mouseX, int mouseY)
		{
			Component label = this.view.shapeless()
					? HandbookScreen.tr("recipe").append(" (").append(HandbookScreen.tr("shapeless")).append(")")
					: HandbookScreen.tr("recipe");
			g.text(HandbookScreen.this.font, label, x, y + 1, DIM, false);

			int gx = x, gy = y + 11;
			// Wall-clock seconds shared by every slot in the frame, so all cycling slots change
			// together.
			long seconds = Util.getMillis() / 1000L;

			for (int i = 0; i < 9; i++)
			{
				// Positions past the slot list stay empty, so a shapeless recipe of four
				// ingredients fills the first four cells in row order.
				List<ItemStack> options = i < this.view.slots().size() ? this.view.slots().get(i) : List.of();
				// Cycle through a slot's options once a second, so the book shows what a
				// recipe accepts, not just one item it happens to name.
				ItemStack shown = options.isEmpty() ? null : options.get((int) (seconds % options.size()));
				// Index i maps to column i % 3 and row i / 3, so i = 5 lands in column 2, row 1.
				HandbookScreen.this.slot(g, shown, gx + (i % 3) * 18, gy + (i / 3) * 18, mouseX, mouseY);
			}

			// The arrow sits 8 pixels right of the 54-pixel grid at middle-row height, and the
			// result slot 14 pixels beyond it.
			int ax = gx + 54 + 8, ay = gy + 18 + 4;
			g.text(HandbookScreen.this.font, "\u2192", ax, ay, TEXT, false);
			HandbookScreen.this.slot(g, this.result, ax + 14, gy + 18, mouseX, mouseY);
		}
	}

	// --- recipes, read once from handbook/recipes.json ---------------------------------------------

	private record RecipeView(boolean shapeless, List<List<ItemStack>> slots)
	{
	}

	/**
	 * Maps a tag string, including its leading '#', to an item id shown when the tag has no
	 * members; empty until loadRaw runs.
	 */
	private static Map<String, String> tagFallbacks = Map.of();

	/**
	 * One recipe as it appears in the JSON: pattern and key for a shaped grid, or ingredients for
	 * a shapeless list.
	 */
	private record RecipeRaw(@Nullable List<String> pattern, @Nullable Map<String, String> key, @Nullable List<String> ingredients)
	{
	}

	/**
	 * Null until the first loadRaw; after that it stays set, even to an empty map, so the file is
	 * read at most once.
	 */
	private static @Nullable Map<Identifier, RecipeRaw> rawRecipes;

	/**
	 * Each entry with both pattern and key becomes a shaped view padded to nine cells, taking
	 * priority over ingredients; ingredients alone give a shapeless view, and entries with neither
	 * are left out.
	 */
	private static Map<Identifier, RecipeView> recipes()
	{
		loadRaw();
		Map<Identifier, RecipeView> out = new HashMap<>();
		if (rawRecipes == null)
			return out;

		rawRecipes.forEach((id, raw) -> {
			List<List<ItemStack>> slots = new ArrayList<>();

			if (raw.pattern != null && raw.key != null)
			{
				for (int row = 0; row < 3; row++)
				{
					// Missing rows and columns count as spaces: pattern ["AB", "C"] yields A, B,
					// empty, C, empty, empty, then three empty cells.
					String line = row < raw.pattern.size() ? raw.pattern.get(row) : "";
					for (int col = 0; col < 3; col++)
					{
						char c = col < line.length() ? line.charAt(col) : ' ';
						// A character absent from the key passes null to resolve, which returns an
						// empty list, so the cell shows blank.
						slots.add(c == ' ' ? List.of() : resolve(raw.key.get(String.valueOf(c))));
					}
				}
				out.put(id, new RecipeView(false, slots));
			}
			else if (raw.ingredients != null)
			{
				for (String ingredient : raw.ingredients)
					slots.add(resolve(ingredient));
				out.put(id, new RecipeView(true, slots));
			}
		});

		return out;
	}

	/** One slot to the items a recipe accepts: a plain id, or every member of a tag. */
	private static List<ItemStack> resolve(@Nullable String ingredient)
	{
		// A null ingredient resolves to no items.
		List<ItemStack> stacks = new ArrayList<>();
		if (ingredient == null)
			return stacks;

		// A leading '#' names an item tag; it is stripped before parsing, and every registry
		// member of the tag becomes one option.
		if (ingredient.startsWith("#"))
		{
			TagKey<Item> tag = TagKey.create(Registries.ITEM, Identifier.parse(ingredient.substring(1)));
			for (Holder<Item> holder : BuiltInRegistries.ITEM.getTagOrEmpty(tag))
				stacks.add(new ItemStack(holder));

			// A tag with no members in the running game: show the fallback item the data names.
			if (stacks.isEmpty() && tagFallbacks.containsKey(ingredient))
				stacks.add(new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse(tagFallbacks.get(ingredient)))));
		}
		else
		{
			// Unknown ids come back as air from the item registry, so the check leaves the slot
			// empty instead of showing air.
			Item item = BuiltInRegistries.ITEM.getValue(Identifier.parse(ingredient));
			if (item != Items.AIR)
				stacks.add(new ItemStack(item));
		}

		return stacks;
	}

	private static void loadRaw()
	{
		// Runs only once; every later call to recipes() reuses the cached raw data.
		if (rawRecipes != null)
			return;

		Map<Identifier, RecipeRaw> map = new HashMap<>();
		Map<String, String> fallbacks = new HashMap<>();
		// Read from the client's resource manager under the mod's namespace, so a resource pack
		// can replace the file.
		Optional<Resource> resource = Minecraft.getInstance().getResourceManager().getResource(SurfMod.id("handbook/recipes.json"));

		if (resource.isPresent())
		{
			try (Reader reader = resource.get().openAsReader())
			{
				JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();

				// The root's "recipes" object maps each result item id to its recipe object; an
				// absent "recipes" object throws and lands in the catch below.
				for (Map.Entry<String, JsonElement> e : root.getAsJsonObject("recipes").entrySet())
				{
					JsonObject recipe = e.getValue().getAsJsonObject();

					List<String> pattern = recipe.has("pattern") ? strings(recipe.getAsJsonArray("pattern")) : null;

					Map<String, String> key = null;
					if (recipe.has("key"))
					{
						key = new HashMap<>();
						for (Map.Entry<String, JsonElement> k : recipe.getAsJsonObject("key").entrySet())
							key.put(k.getKey(), k.getValue().getAsString());
					}
					List<String> ingredients = recipe.has("ingredients") ? strings(recipe.getAsJsonArray("ingredients")) : null;

					// The key string is parsed so it matches the Identifier that recipe() gets
					// from the item registry.
					map.put(Identifier.parse(e.getKey()), new RecipeRaw(pattern, key, ingredients));
				}

				if (root.has("tag_fallbacks"))
					for (Map.Entry<String, JsonElement> e : root.getAsJsonObject("tag_fallbacks").entrySet())
						fallbacks.put(e.getKey(), e.getValue().getAsString());
			}
			catch (Exception e)
			{
				// Any parse error is logged and reading stops; recipes read before the failure are
				// kept.
				SurfMod.LOGGER.warn("Could not read the handbook's recipes", e);
			}
		}

		// Assigned even when the resource is absent, leaving an empty map so no retry happens.
		rawRecipes = map;
		tagFallbacks = fallbacks;
	}

	private static List<String> strings(JsonArray array)
	{
		List<String> out = new ArrayList<>();
		// Each element must be a JSON string; anything else throws, which loadRaw catches.
		array.forEach(el -> out.add(el.getAsString()));
		return out;
	}
}
