/*
 * Each test starts a new game, walks to a place and runs its job. The job's screen runs until
 * counters[1] reaches 7, which tick() waits on; after that a key returns to the place map, where
 * stats, partner values, week and autosave are checked. Some jobs are refused until an earlier job
 * has raised 礼节 or lowered 体力.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** The places' jobs: training, rest, field work, hunting trip, affection. */
public class PlacesTest {
    static Game.Check tick(final Game g, final int counter, final int value) {
        // A Check that polls one entry of counters until it equals the value.
        return new Game.Check() { public boolean ok() { return g.c.counters[counter] == value; } };
    }

    @Test
    public void trainingRaisesManners() throws Exception {
        // The save is deleted so that the bytes read below can only come from this week's
        // autosave.
        Game.deleteSave();
        Game g = Game.title().keys("55").keys("655");
        assertEquals(1200, g.c.phase);
        g.wait(tick(g, 1, 7)).keys("5");
        assertEquals(1000, g.c.phase);
        // From {30, 15, 40, 40}: 料理 -1, 礼节 +7, 体力 -7, maximum unchanged.
        assertArrayEquals(new int[] {29, 22, 33, 40}, java.util.Arrays.copyOf(g.c.stats, 4));
        assertEquals(2, g.c.week);
        // Byte 15 of the record holds the week.
        assertEquals(2, Game.save()[15]);
    }

    @Test
    public void restPlaysFirstSceneThenRests() throws Exception {
        Game g = Game.title().keys("55");
        g.keys("55");
        assertEquals(1000, g.c.phase);   // 体力 40/40: "现在不是可以休息的时候"
        // Training leaves the player at place 1; "8" steps back to place 0.
        g.train().keys("8");
        assertEquals(0, g.c.place);
        g.keys("55");
        assertEquals(1010, g.c.phase);
        // The first rest plays a scene (1010) instead of resting.
        assertEquals(1, g.c.animState[0]);
        for (int i = 0; i < 40 && g.c.phase == 1010; i++) {
            // While animState[2] is negative the scene is still running, so the loop sleeps
            // instead of pressing; forty rounds at most.
            if (g.c.animState[2] < 0) Thread.sleep(300); else g.keys("5");
        }
        assertEquals(1000, g.c.phase);
        assertEquals(32, g.c.stats[0]);   // 料理 29 + 3
        assertEquals(1, g.c.flagsSaved[0]);
        assertEquals(3, g.c.week);
        g.keys("55");
        // The second rest opens the rest screen (1100).
        assertEquals(1100, g.c.phase);
        g.keys("#5");
        assertEquals(1000, g.c.phase);
        assertEquals(40, g.c.stats[2]);   // 体力 33 + 22, capped at the 40 maximum
        assertEquals(4, g.c.week);
    }

    @Test
    public void fieldWorkRaisesMaximumStrength() throws Exception {
        Game g = Game.title().keys("55").keys("88555");
        assertEquals(1410, g.c.phase);
        g.keys("5").wait(tick(g, 1, 7)).keys("5");
        assertEquals(1000, g.c.phase);
        // 体力 drops by 7 to 33, and its maximum rises by 7 to 47.
        assertArrayEquals(new int[] {29, 15, 33, 47}, java.util.Arrays.copyOf(g.c.stats, 4));
    }

    @Test
    public void huntingTripNeedsMannersThenOpensHuntMap() throws Exception {
        // With 礼节 at 15, below 20, the trip fails but still spends the week.
        Game g = Game.title().keys("55").keys("8855" + "65");
        assertEquals(1420, g.c.phase);
        g.keys("5").wait(new Game.Check() { public boolean ok() { return g.c.phase == 1000; } });
        assertEquals(2, g.c.week);
        g.train();
        while (g.c.place != 3) g.keys("6");
        g.keys("55" + "65" + "5").wait(new Game.Check() { public boolean ok() { return g.c.phase == 2000; } });
        assertEquals(5, g.c.mapView.levelNo);
        assertEquals(3, g.c.position[0]);
        // After training to 22 the trip opens the hunt map on level 5 at (3, 13).
        assertEquals(13, g.c.position[1]);
    }

    @Test
    public void affectionRaisesPartnerFeeling() throws Exception {
        Game g = Game.title().keys("55");
        int before = g.c.partners[0][2];
        g.keys("88" + "55" + "665" + "5").wait(tick(g, 1, 7));   // 礼节 15: code 302 fails
        assertTrue(g.drawn().contains("姜一道情义 +0"));
        g.keys("5").train();                                    // 礼节 22, 体力 33
        while (g.c.place != 3) g.keys("6");
        g.keys("555" + "5").wait(tick(g, 1, 7)).keys("5");      // 耕田 at 体力 33 leaves lastActionOk false
        assertEquals(before, g.c.partners[0][2]);
        int rival = g.c.partners[1][2];
        // Once a job has left lastActionOk false and 礼节 is 22, affection succeeds.
        g.keys("55" + "665" + "5").wait(tick(g, 1, 7));
        assertTrue(g.c.partners[0][2] > before);
        assertEquals(rival - 1, g.c.partners[1][2]);             // "剩余情义 -1"
        g.keys("5");
        assertEquals(1000, g.c.phase);
    }
}
