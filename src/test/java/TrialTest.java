import static org.junit.Assert.*;

import org.junit.Test;

import com.fourthpass.billing.midp.TrialOnLaunches;

/** An unpaid start stops at the trial check: the game is never shown. */
public class TrialTest {
    @Test
    public void unpaidStartShowsNothing() throws Exception {
        Jangum midlet = Game.start(0);
        Thread.sleep(1000);
        assertNull(midlet.display.getCurrent());
        assertEquals(0, TrialOnLaunches.launchesLeft);
    }
}
