/*
 * Each test builds a new canvas with Game.title and checks phase numbers, fields and painted
 * strings after key presses. All tests share one emulator and its in-memory JSAVE store, so a test
 * that depends on the save deletes or writes it first.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** One short test per user job, through the game as Jangum joins it. */
public class JobsTest {
    @Test
    public void startReachesTitleMenu() throws Exception {
        Game g = Game.title();
        assertTrue(g.drawn().contains("御膳房篇"));
        g.keys("5");
        // From the title screen (20), "5" opens the title menu (30).
        assertEquals(30, g.c.phase);
        assertTrue(g.drawn().contains("1.开始游戏"));
    }

    @Test
    public void newGameOpensPlaceMap() throws Exception {
        // "55" starts a new game on the place map (1000), at year 3, month 3, week 1.
        Game g = Game.title().keys("55");
        assertEquals(1000, g.c.phase);
        assertEquals(0, g.c.mapView.levelNo);
        assertEquals(3, g.c.year);
        assertEquals(3, g.c.month);
        assertEquals(1, g.c.week);
        assertArrayEquals(new int[] {30, 15, 40, 40, 0, 0}, g.c.stats);
        assertTrue(g.drawn().contains("宫人住处"));
    }

    @Test
    public void continueLoadsSavedRecordOrKeepsValuesWithout() throws Exception {
        // The emulator is started before the record store is touched, since the store lives in its
        // memory RMS.
        Game.start(1);
        Game.deleteSave();
        Game g = Game.title().keys("585");
        assertEquals(1000, g.c.phase);
        // With no record, continuing keeps the new-game value 30.
        assertEquals(30, g.c.stats[0]);

        byte[] rec = new byte[47];
        rec[0] = 6; rec[1] = 4;   // stats[0] = 100
        rec[2] = 1; rec[3] = 9;   // stats[1] = 25
        rec[4] = 2; rec[5] = 0;   // stats[2] = 32
        rec[6] = 3; rec[7] = 2;   // stats[3] = 50
        rec[8] = 2;
        rec[9] = 7; rec[10] = 0;  // partners[0][2] = 112
        rec[13] = 5; rec[14] = 7; rec[15] = 2;
        // Item bytes carry the value plus 2, so 18, 0 and 10 load as 16, -2 and 8.
        rec[16] = 18; rec[17] = 0; rec[18] = 10; // entries[0] = {16, -2, 8}
        // Zero bytes load as -2, the empty item entry.
        for (int i = 19; i < 46; i++) rec[i] = 0;
        // Byte 46 loads into flagsSaved[0], as checked below.
        rec[46] = 1;
        Game.writeSave(rec);
        g = Game.title().keys("585");
        assertEquals(1000, g.c.phase);
        assertArrayEquals(new int[] {100, 25, 32, 50, 2}, java.util.Arrays.copyOf(g.c.stats, 5));
        assertEquals(112, g.c.partners[0][2]);
        assertEquals(5, g.c.year);
        assertEquals(7, g.c.month);
        assertEquals(2, g.c.week);
        assertArrayEquals(new int[] {16, -2, 8}, g.c.entries[0]);
        assertEquals(1, g.c.flagsSaved[0]);
    }

    @Test
    public void helpPagesTurnAndReturn() throws Exception {
        Game g = Game.title().keys("5885");
        assertEquals(300, g.c.phase);
        // Ten presses of "6" turn from page 0 to page 10.
        g.keys("6666666666");
        assertEquals(10, g.c.helpPage);
        assertTrue(g.drawn().toString().contains("客服联系人"));
        g.keys("4");
        assertEquals(9, g.c.helpPage);
        g.keys("5");
        assertEquals(30, g.c.phase);
        // Leaving help resets the page to 0.
        assertEquals(0, g.c.helpPage);
    }

    @Test
    public void settingsChangeVolumeAndDateBox() throws Exception {
        Game g = Game.title().keys("58885");
        assertEquals(100, g.c.phase);
        g.keys("6");
        // "6" toggles settings[3] from 0 to 1.
        assertEquals(1, g.c.settings[3]);
        assertTrue(g.drawn().contains("关闭"));
        // Volume starts at 1 (MenuTest shows 音量[1]); "86" moves to it and raises it to 2, and "44"
        // lowers it to 0.
        g.keys("86");
        assertEquals(2, g.c.settings[1]);
        g.keys("44");
        assertEquals(0, g.c.settings[1]);
        assertTrue(g.drawn().contains("无音"));
        g.keys("5");
        assertEquals(30, g.c.phase);
    }

    @Test
    public void aboutShowsAndReturns() throws Exception {
        Game g = Game.title().keys("5225");
        assertEquals(200, g.c.phase);
        assertTrue(g.drawn().toString().contains("示例工作室"));
        g.keys("5");
        assertEquals(30, g.c.phase);
    }

    @Test
    public void placeMapWalksAndEntersEachPlace() throws Exception {
        Game g = Game.title().keys("55");
        for (int place = 0; place < 5; place++) {
            assertEquals(place, g.c.place);
            assertTrue(g.drawn().contains(g.c.locationNames[place]));
            g.keys("5");
            // Place p opens phase 1001 + p; "#" returns to 1000 and "6" steps to the next place.
            assertEquals(1001 + place, g.c.phase);
            g.keys("#");
            assertEquals(1000, g.c.phase);
            g.keys("6");
        }
        // Five steps wrap from place 4 back to 0, and "8" wraps the other way.
        assertEquals(0, g.c.place);
        g.keys("8");
        assertEquals(4, g.c.place);
    }
}
