import static org.junit.Assert.*;

import org.junit.Test;

import org.microemu.MIDletBridge;

/** 游戏结束 in the in-game menu ends the MIDlet (its own JVM: the MIDlet is gone afterwards). */
public class MenuExitTest {
    @Test
    public void inGameMenuExit() throws Exception {
        Game g = Game.title().keys("55").keys("*2");
        assertEquals(4, g.c.pause_index);
        MIDletBridge.getMIDletAccess(Game.midlet).getDisplayAccess().keyPressed('5');
        ExitTest.assertEnded(Game.midlet);
    }
}
