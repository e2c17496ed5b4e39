/*
 * Drives the hunting part through the Game helper on a fresh save record each time. hunt()
 * continues from the record and keys from the place map onto the hunt map (2000); roll() then
 * fixes the dice so that walk() can flee any encounter. The map tests check levelNo and position
 * after each key walk, the digging test checks the item entries, and battle() steps up until an
 * encounter message shows, then waits for the battle phase (2500) before keying commands.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** The hunting jobs: the hunt map and its warps, digging ginseng, and battle. */
public class HuntTest {
    /**
     * The second stat, 礼节, is set to the 20 that Game.train names as the need for 越宫, so hunt()
     * needs no training first.
     */
    static final int[] MANNERS = {30, 20, 40, 40, 0};

    /** From the place map through 菜田 and 越宫 onto the hunt map (2000). */
    static Game hunt(byte[] record) throws Exception {
        // JobsTest shows "8" stepping from place 0 to place 4, so "88" lands on place 3; the rest
        // enters it and picks the trip as PlacesTest does.
        final Game g = Game.continueFrom(record).keys("88" + "55" + "65" + "5");
        // The map opens through the loader, so the phase is polled rather than read right after
        // the keys.
        return g.wait(new Game.Check() { public boolean ok() { return g.c.phase == 2000; } });
    }

    @Test
    public void huntMapWalksAndWarps() throws Exception {
        Game g = hunt(Game.record(MANNERS, 3, 5, 1)).roll(99);
        // Month 5 starts on level 5, while the month 12 record in the digging test starts on level
        // 9.
        assertEquals(5, g.c.mapView.levelNo);
        g.walk("2");
        assertEquals(12, g.c.position[1]);
        // The left step is refused, so x stays at 3.
        g.walk("4");   // (2,12) is no walkable cell
        assertEquals(3, g.c.position[0]);
        g.walk("8" + "2222222 66666666 2222 44444444 222".replace(" ", ""));
        assertEquals(6, g.c.mapView.levelNo);
        assertEquals(8, g.c.position[0]);
        assertEquals(9, g.c.position[1]);
        // After a warp the encounter origin is reset to the arrival cell.
        assertArrayEquals(new int[] {8, 9}, g.c.encounterOrigin);
        g.walk("2222 44444444 4");
        assertEquals(8, g.c.mapView.levelNo);
        assertEquals(14, g.c.position[0]);
        assertEquals(21, g.c.position[1]);
    }

    @Test
    public void leavingTheHuntEndsTheWeek() throws Exception {
        // Two steps up from the entry cell leave the map, which returns to the place map and
        // spends the week.
        Game g = hunt(Game.record(MANNERS, 3, 5, 1)).roll(99).walk("88");
        assertEquals(1000, g.c.phase);
        assertEquals(2, g.c.week);
    }

    @Test
    public void diggingGinsengPaysOncePerLoad() throws Exception {
        Game g = hunt(Game.record(MANNERS, 3, 12, 1)).roll(99);
        assertEquals(9, g.c.mapView.levelNo);
        g.walk("2222222 66666666 2222 44444444 222".replace(" ", ""));
        assertEquals(10, g.c.mapView.levelNo);
        g.walk("22666668");
        assertEquals(13, g.c.position[0]);
        assertEquals(8, g.c.position[1]);
        g.keys("5");
        assertEquals("挖到十年参", g.c.messages[0]);
        // The find is stored as the first item entry.
        assertArrayEquals(new int[] {16, -2, 8}, g.c.entries[0]);
        // Waits for the message to clear so that the second "5" is a new dig; it adds nothing,
        // leaving the next entry empty (-2).
        g.wait(new Game.Check() { public boolean ok() { return g.c.messageTicks == 0; } }).keys("5");
        assertEquals(-2, g.c.entries[1][0]);
    }

    /** Walks up from the start until an encounter opens the battle (2500); dice at 0: one rabbit. */
    static Game battle(byte[] record, int dice) throws Exception {
        final Game g = hunt(record).roll(dice);
        // At most seven steps; the loop stops as soon as a message is showing.
        for (int i = 0; i < 7 && g.c.messageTicks == 0; i++) g.keys("2");
        return g.wait(new Game.Check() { public boolean ok() { return g.c.phase == 2500; } });
    }

    @Test
    public void battleAttackWins() throws Exception {
        final Game g = battle(Game.record(MANNERS, 3, 5, 1), 0);
        assertEquals(0, g.c.battleState);
        assertEquals(-1, g.c.animalState[5]);
        g.keys("6");                    // 姜一道: 攻击, the target, then three hits
        assertEquals(1, g.c.charIndex);
        // The dice are set to 85 only before the last press, and that press yields a combo of
        // three hits.
        g.keys("55").roll(85).keys("5");
        assertEquals(3, g.c.comboCount);
        g.wait(new Game.Check() { public boolean ok() { return g.c.phase == 2000; } });
        assertTrue(g.c.animalState[1] <= 0);
        // Seven steps from the entry y of 13 give y 6; the origin is reset to where the battle
        // began.
        assertArrayEquals(new int[] {3, 6}, g.c.encounterOrigin);
    }

    @Test
    public void battleHealDefendAndEvade() throws Exception {
        final Game g = battle(Game.record(MANNERS, 3, 5, 1, new int[] {16, -2, 8}), 1);
        // 姜一道's value is lowered to 1 so that the heal can be seen: 1 plus the item's 8 gives the
        // 9 checked below.
        g.c.party[1][2] = 1;
        g.keys("565");                  // 长今: 恢复 opens the items
        assertEquals(5000, g.c.phase);
        assertEquals(1, g.c.statusMenu[0]);
        g.keys("5");
        assertEquals(7, g.c.battleState);
        g.keys("6").keys("5");          // on 姜一道
        assertEquals(9, g.c.party[1][2]);
        // The item used up leaves its slot empty.
        assertEquals(-2, g.c.entries[0][0]);
        g.wait(new Game.Check() { public boolean ok() { return g.c.battleState == 0; } });
        int who = g.c.charIndex;
        g.keys("565");                  // 防御
        assertEquals(11, g.c.party[who][4]);
        g.wait(new Game.Check() { public boolean ok() { return g.c.battleState == 0; } });
        // With the dice at 99 the evade succeeds and the hunt map (2000) comes back.
        g.roll(99).keys("5665");        // 回避
        g.wait(new Game.Check() { public boolean ok() { return g.c.phase == 2000; } });
    }
}
