/*
 * Tests the calendar by continuing from records at chosen dates. A week spent by training steps
 * the date and autosaves; the step into month 10 opens a random scene; contest() reaches the
 * month-10 contest, cooks and waits for the judge. The contest tests then check the judge
 * counters, the rank and its save, the ending fetched from a local HTTP server, and the return
 * screen when that fetch fails.
 */
import static org.junit.Assert.*;

import java.io.File;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/** The calendar: week/month/year steps with autosave, month 10's scene and contest, the ending. */
public class SeasonTest {
    static final int[] START = {30, 15, 40, 40, 0};

    @Test
    public void weekStepRollsOverMonthAndYearAndSaves() throws Exception {
        // Year 3, month 12, week 4 plus one week rolls over to year 4, month 1, week 1.
        Game g = Game.continueFrom(Game.record(START, 3, 12, 4)).train();
        assertEquals(4, g.c.year);
        assertEquals(1, g.c.month);
        assertEquals(1, g.c.week);
        byte[] saved = Game.save();
        assertArrayEquals(new byte[] {4, 1, 1}, new byte[] {saved[13], saved[14], saved[15]});
        // 礼节 15 + 7 = 22 is saved as 1 and 6.
        assertEquals(22, saved[2] * 16 + saved[3]);
    }

    @Test
    public void monthTenOpensARandomScene() throws Exception {
        final Game g = Game.continueFrom(Game.record(START, 3, 9, 4));
        // Dice at 0 pick scene 4 when training moves month 9 into month 10.
        g.roll(0).train();
        assertEquals(1020, g.c.phase);
        assertEquals(4, g.c.animState[0]);
        g.keys("555");
        assertEquals(3, g.c.animState[1]);
        assertTrue(g.drawn().contains("料理 +3"));
        g.keys("5");
        assertEquals(1000, g.c.phase);
        assertEquals(2, g.c.place);
    }

    /** Month 10, week 1: 比赛场地 opens the contest; cooks the basic dish and waits for the judge (20). */
    static Game contest(byte[] record) throws Exception {
        // "66" moves to place 2, and "55" opens the contest (1300).
        final Game g = Game.continueFrom(record).roll(0).keys("66" + "55");
        assertEquals(1300, g.c.phase);
        g.keys("5555");
        assertEquals(1, g.c.counters[7]);
        return g.keys("5");
    }

    @Test
    public void contestJudgesTheDishAndRaisesRank() throws Exception {
        final Game g = contest(Game.record(new int[] {500, 100, 40, 40, 0}, 3, 10, 1));
        g.wait(new Game.Check() { public boolean ok() { return g.c.counters[7] == 20; } });
        g.keys("5");                    // score 50 + 10 against 50
        // The judge's counter steps from 20 to 23, then to 28.
        assertEquals(23, g.c.counters[7]);
        g.keys("5");
        assertEquals(28, g.c.counters[7]);
        assertTrue(g.drawn().contains("很不错呀!"));
        assertTrue(g.c.stats[4] >= 1);
        g.keys("5");
        assertEquals(1000, g.c.phase);
        assertEquals(2, g.c.week);
        // Byte 8 of the autosave holds the rank.
        assertEquals(g.c.stats[4], Game.save()[8]);
    }

    @Test
    public void finalContestDownloadsTheEnding() throws Exception {
        // The ending is served from stubs/download on port 18398; the server is stopped in finally
        // even if the test fails.
        HttpServer server = DownloadServer.start(18398, new File("stubs/download"));
        try {
            // Year 9, month 10 is the final contest, begun here at the top rank 5.
            final Game g = contest(Game.record(new int[] {2000, 2000, 40, 40, 5}, 9, 10, 1));
            g.wait(new Game.Check() { public boolean ok() { return g.c.endingPlaying; } });
            assertEquals(10, g.c.frames.length);
            for (int i = 0; i < 10; i++) assertNotNull(g.c.frames[i]);
            assertEquals(5, g.c.stats[4]);   // a winning score at the top rank keeps 最高尚宫
            g.wait(new Game.Check() { public boolean ok() { return g.c.endingLine2.endsWith("最高尚宫"); } });
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void failedDownloadShowsReturnScreen() throws Exception {
        // No server runs here, so the download fails and shows the return screen (999).
        final Game g = contest(Game.record(START, 9, 10, 1));
        g.wait(new Game.Check() { public boolean ok() { return g.c.phase == 999; } });
        assertNull(g.c.frames);
        assertTrue(g.drawn().contains("返回主菜单"));
        g.keys("5");
        // Confirming returns to the title (20).
        assertEquals(20, g.c.phase);
    }
}
