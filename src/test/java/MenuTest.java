/*
 * Checks the in-game menu that "*" opens, with busy true while it shows, and each of its entries:
 * resume, help, volume and leaving to the title menu. It also checks "#" pausing a place screen,
 * the status screen (5000) using an item and paging to the partners, and the background music
 * stopping when the canvas is hidden and starting again when it is shown.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Form;
import javax.microedition.media.Player;

import org.junit.Test;

/** The in-game menu (*), pause, the status screen (#) and the music on show and hide. */
public class MenuTest {
    @Test
    public void inGameMenuResumesHelpsSetsVolumeAndLeaves() throws Exception {
        Game g = Game.title().keys("55");
        g.keys("*");
        assertTrue(g.c.busy);
        assertTrue(g.drawn().contains("3.音量[1]"));
        // The first entry resumes the game.
        g.keys("5");
        assertFalse(g.c.busy);
        g.keys("*85");
        assertTrue(g.c.inputHandler.helpOpen);
        g.keys("6");
        assertEquals(1, g.c.helpPage);
        // Closing help from the menu also clears busy.
        g.keys("5");                    // closing help closes the menu
        assertFalse(g.c.inputHandler.helpOpen);
        assertFalse(g.c.busy);
        // The third entry raises the volume from 1 to 2, and its label follows.
        g.keys("*885");
        assertEquals(2, g.c.settings[1]);
        assertTrue(g.drawn().contains("3.音量[2]"));
        // The fourth entry leaves to the title menu (30).
        g.keys("85");
        assertEquals(30, g.c.phase);
        assertFalse(g.c.busy);
    }

    @Test
    public void poundPausesAndResumes() throws Exception {
        Game g = Game.title().keys("55").keys("8855");
        assertEquals(1400, g.c.phase);
        g.keys("#");
        assertTrue(g.c.paused);
        assertTrue(g.drawn().contains("暂停"));
        g.keys("5");
        // "5" does not unpause; only "#" resumes.
        assertTrue(g.c.paused);
        g.keys("#");
        assertFalse(g.c.paused);
    }

    @Test
    public void statusScreenUsesItemAndShowsPartners() throws Exception {
        // 体力 is set to 20 so that the item's 8 shows: 20 + 8 = 28.
        Game g = Game.continueFrom(Game.record(new int[] {30, 15, 20, 40, 3}, 3, 5, 1,
                new int[] {16, -2, 8}, new int[] {0, -2, 4}));
        g.keys("#");
        assertEquals(5000, g.c.phase);
        assertTrue(g.drawn().contains("伙伴的状态"));
        g.keys("5");
        assertEquals(1, g.c.statusMenu[0]);
        assertTrue(g.drawn().contains("上内人"));
        g.keys("5");
        assertEquals(28, g.c.stats[2]);
        // The used item's slot is filled by the next item, which moves up.
        assertArrayEquals(new int[] {0, -2, 4}, g.c.entries[0]);
        g.keys("#8");
        assertEquals(1, g.c.statusMenu[1]);
        g.keys("5");
        assertEquals(2, g.c.statusMenu[0]);
        g.drawn();                      // the partners' page paints (drawCardStats) without failing
        // The first "#" leaves the partners' page and the second returns to the place map.
        g.keys("##");
        assertEquals(1000, g.c.phase);
    }

    @Test
    public void musicStopsOnHideAndRestartsOnShow() throws Exception {
        Game g = Game.title();
        final Player player = g.c.midi_mgr.player;
        assertEquals(Player.STARTED, player.getState());
        // Showing another Displayable hides the canvas, which stops the player.
        Game.midlet.display.setCurrent(new Form("other"));
        g.sync();
        Game.waitFor(new Game.Check() { public boolean ok() { return player.getState() != Player.STARTED; } }, 5000);
        new SoundPlayer(0).play(true);  // no /snd/0.mid: a player that failed to build
        // Showing the canvas again must restart the music even after the failed player above.
        Game.midlet.display.setCurrent(g.c);
        Game.waitFor(new Game.Check() { public boolean ok() { return player.getState() == Player.STARTED; } }, 5000);
    }
}
