import static org.junit.Assert.*;

import org.junit.Test;

import org.microemu.MIDletBridge;

/** 结束游戏 on the title menu and 游戏结束 in the in-game menu end the MIDlet. */
public class ExitTest {
    static void assertEnded(final Jangum midlet) throws Exception {
        Game.waitFor(new Game.Check() { public boolean ok() { return MIDletBridge.getCurrentMIDlet() != midlet; } }, 10000);
    }

    @Test
    public void titleMenuExit() throws Exception {
        Game g = Game.title().keys("52");
        assertEquals(30, g.c.phase);
        assertEquals(5, g.c.titleMenu[0]);
        MIDletBridge.getMIDletAccess(Game.midlet).getDisplayAccess().keyPressed('5');
        assertEnded(Game.midlet);
    }
}
