/*
 * Checks how the server treats board actions sent from the client through the platform: the test
 * player rides one longboard and a second player rides another. Actions naming the other player's
 * board or no board change nothing; the ability fires only once its cooldown has fallen far
 * enough; state data keeps the server's upper flag bits; unknown actions are ignored; and trick
 * ids award the ten advancements. Client board events are recorded in a shared list so the tests
 * can count them, and each send is followed by one tick so the server handles it before the next
 * check.
 */
package com.milelor.surfboard.board;

import static com.milelor.surfboard.board.SurfboardEntity.*;
import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static org.junit.jupiter.api.Assertions.*;

import com.milelor.surfboard.SurfMod;
import com.milelor.surfboard.network.BoardActionPayload;
import com.milelor.surfboard.registry.SurfContent;
import example.SurfExample;
import java.nio.file.Path;
import java.util.*;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

/** Board actions and advancements: board actions sent from the client through the platform meet the server's checks. */
class BoardActionTest {
    @TempDir static Path dir;
    static SurfExample game;
    static ServerPlayer p, friend;
    static SurfboardEntity mine, theirs;
    /**
     * Every event byte the client receives, in order, recorded by the wrapped hook.
     */
    static final List<Byte> events = new ArrayList<>();

    @BeforeAll
    static void start() throws Exception {
        game = SurfExample.start("fabric", dir);
        p = game.player;
        var hook = clientEvent;
        // The previous hook still runs after each byte is recorded, so normal client handling goes
        // on.
        clientEvent = (b, e) -> { events.add(e); hook.accept(b, e); };
        friend = new ServerPlayer(game.server, game.level, "Friend");
        game.level.addNewPlayer(friend);
        // The friend's board is placed at x -20 and the player's at x 20, each with its rider on
        // it.
        friend.interactOn(theirs = place(-20), MAIN_HAND, null);
        p.interactOn(mine = place(20), MAIN_HAND, null);
        game.tick(5);
    }

    /**
     * Stands the player at x, looking straight down, and uses a longboard item; the newest board,
     * the one with the highest entity id, is returned.
     */
    static SurfboardEntity place(double x) {
        p.setPos(x, 63, 0.5);
        p.setXRot(90);
        ItemStack stack = new ItemStack(SurfContent.boardItem(BoardType.LONGBOARD));
        p.gameMode.useItem(p, game.level, stack, MAIN_HAND);
        return (SurfboardEntity) game.level.getAllEntities().stream().filter(e -> e instanceof SurfboardEntity).reduce((a, b) -> a.getId() > b.getId() ? a : b).get();
    }

    static void send(SurfboardEntity board, int action, int data) {
        // A null board is sent as id -7, standing for a board that does not exist.
        SurfMod.platform().sendToServer(new BoardActionPayload(board == null ? -7 : board.getId(), action, data));
        game.tick(1);
    }

    @Test
    void checks() {
        int awarded = p.getAdvancements().done.size();
        // Only the rider of that board is heard.
        for (int action = 0; action < 4; action++) send(theirs, action, 3);
        send(null, 0, 0);
        // After the foreign and missing-board sends both riders are unchanged, the friend's board
        // has no cooldown and only its water flag, and no event or advancement was given.
        assertTrue(p.getVehicle() == mine && friend.getVehicle() == theirs && theirs.abilityCooldown() == 0);
        assertEquals(FLAG_REAL_WATER, theirs.flags());
        assertTrue(events.isEmpty() && p.getAdvancements().done.size() == awarded);
        // The ability waits until the cooldown is down to 5.
        send(mine, 0, 0);
        game.tick(13);
        send(mine, 0, 0);
        assertEquals(5, mine.abilityCooldown());
        send(mine, 0, 0);
        assertEquals(19, mine.abilityCooldown());
        assertEquals(List.of(EVENT_ABILITY, EVENT_ABILITY), events);
        // State keeps the server's upper bits; unknown actions change nothing.
        send(mine, 1, 0xFFF00005);
        send(mine, 9, 0);
        assertEquals(FLAG_REAL_WATER | 5, mine.flags());
        // Neither send added an event.
        assertEquals(2, events.size());
    }

    @Test
    void trickIdsAwardTheTenAdvancements() {
        // Action 3 with ids -1 to 11 must award exactly these ten advancements in this order,
        // matched by path after its first 8 characters.
        for (int id = -1; id <= 11; id++) send(mine, 3, id);
        assertEquals(List.of("first_wave", "barreled", "big_air", "spin_720", "titan", "wipeout", "combo", "glowtide", "lava", "sky"),
                p.getAdvancements().done.stream().map(id -> id.getPath().substring(8)).toList());
    }
}
