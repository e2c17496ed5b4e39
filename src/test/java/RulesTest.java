/*
 * Calls BattleCanvas methods directly, on canvases built but never shown, with the emulator
 * started once in @BeforeClass so that the record store and resources work. The tests cover the
 * save record round trip, the loader's image id list, the recipe check on own ingredients, the
 * ten-slot item list and map warps with an encounter.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the jobs rest on, on a canvas built as Jangum builds its own. */
public class RulesTest {
    @BeforeClass
    public static void emulator() throws Exception {
        Game.start(1);
    }

    static BattleCanvas canvas() {
        return new BattleCanvas(Game.midlet);
    }

    @Test
    public void saveAndLoadRoundTripTheRecord() throws Exception {
        Game.deleteSave();
        BattleCanvas a = canvas();
        // Values above 255 survive the two-byte form used in Game.record: 999 is 62 × 16 + 7.
        a.stats[0] = 999; a.stats[1] = 255; a.stats[2] = 7; a.stats[3] = 120; a.stats[4] = 5;
        a.partners[0][2] = 300; a.partners[1][2] = 0;
        a.year = 8; a.month = 12; a.week = 4;
        a.addEntry(16, -2, 8);
        a.addEntry(-1, 5, 120);
        a.flagsSaved[0] = 1;
        a.saveGame();
        // The record always has 47 bytes.
        assertEquals(47, Game.save().length);

        BattleCanvas b = canvas();
        b.loadGame();
        assertArrayEquals(new int[] {999, 255, 7, 120, 5}, java.util.Arrays.copyOf(b.stats, 5));
        assertEquals(300, b.partners[0][2]);
        assertEquals(0, b.partners[1][2]);
        assertEquals(8, b.year);
        assertEquals(12, b.month);
        assertEquals(4, b.week);
        assertArrayEquals(a.entries, b.entries);
        assertEquals(1, b.flagsSaved[0]);

        a.year = 9; a.month = 10; a.week = 1;   // the final contest's week is never saved
        a.saveGame();
        // Byte 13, the year, still holds 8.
        assertEquals(8, Game.save()[13]);
    }

    @Test
    public void loadPhaseParsesTheImageIdList() {
        BattleCanvas c = canvas();
        // The colon-separated list becomes the bytes {0, 3, 16, 24}; the phase turns to the loader
        // (777), with 1200 as the next phase.
        c.loadPhase(1200, "00:03:16:24:", true);
        assertEquals(777, c.phase);
        assertEquals(1200, c.nextPhase);
        assertFalse(c.loaderFlags[0]);
        assertTrue(c.loaderFlags[1]);
        assertArrayEquals(new byte[] {0, 3, 16, 24}, c.imageIds);
        c.loadPhase(30, null, false);
        assertEquals(30, c.nextPhase);
        // A null list keeps the ids already loaded.
        assertArrayEquals(new byte[] {0, 3, 16, 24}, c.imageIds);
    }

    @Test
    public void ownIngredientsPassOnlyTheRecipeGroups() {
        BattleCanvas c = canvas();
        c.dishCombo.selectCombo(2);        // 蒸鲜鱼: any meat, then water
        c.dishCombo.slots[3] = 19;
        c.dishCombo.slots[4] = 12;
        assertTrue(c.conditions.isConditionMet(1500));
        assertEquals(4 + 4, c.dishCombo.totalCost());   // 兔子 and 清水, the recipe's own slots
        c.dishCombo.slots[4] = 14;         // 白菜 is no water
        assertFalse(c.conditions.isConditionMet(1500));
        c.dishCombo.slots[3] = 8;          // a fish is no meat
        c.dishCombo.slots[4] = 11;
        assertFalse(c.conditions.isConditionMet(1500));
    }

    @Test
    public void entriesFillRemoveAndCompact() {
        BattleCanvas c = canvas();
        for (int i = 0; i < 10; i++) assertTrue(c.addEntry(i, -2, i));
        // Ten entries fill the list, so an eleventh is refused.
        assertFalse(c.addEntry(19, -2, 1));
        assertTrue(c.removeEntry(3));
        // Removing an entry that is already gone returns false.
        assertFalse(c.removeEntry(3));
        assertTrue(c.removeEntry(0));
        c.compactEntries();
        int[] ids = new int[10];
        for (int i = 0; i < 10; i++) ids[i] = c.entries[i][0];
        // Compacting moves the remaining entries up and leaves the empties (-2) at the end.
        assertArrayEquals(new int[] {1, 2, 4, 5, 6, 7, 8, 9, -2, -2}, ids);
        assertTrue(c.addEntry(19, -2, 1));
        // The next add takes the first empty slot, 8.
        assertEquals(19, c.entries[8][0]);
    }

    @Test
    public void warpsMoveBetweenHuntMaps() {
        BattleCanvas c = canvas();
        LevelScreen map = c.mapView;
        map.loadLevel(5);
        c.position[0] = 3; c.position[1] = 1;
        // Row 1 triggers nothing; only the top row 0 warps.
        assertFalse(map.checkTrigger(0));
        assertEquals(5, map.levelNo);
        c.position[1] = 0;
        assertTrue(map.checkTrigger(0));
        assertEquals(6, map.levelNo);
        assertEquals(8, c.position[0]);
        // Leaving level 5 at the top enters level 6 on its bottom row at x 8, scrolled to 5.
        assertEquals(map.dims[1] - 1, c.position[1]);
        assertEquals(5, map.scrollX);
        assertArrayEquals(new int[] {8, map.dims[1] - 1}, c.encounterOrigin);
        c.position[0] = 7; c.position[1] = 0;
        // The top edge of level 6 at x 7 leads to level 7 at (9, 29).
        assertTrue(map.checkTrigger(0));
        assertEquals(7, map.levelNo);
        assertEquals(9, c.position[0]);
        assertEquals(29, c.position[1]);
        // A Game wraps the canvas only so that roll() can fix its dice.
        Game g = new Game();
        g.c = c;
        g.roll(99);
        c.position[1] = 13;             // 16 cells from where level 7 was entered: an encounter
        c.maybeSpawn();
        assertEquals("鹿 来了", c.messages[0]);
    }
}
