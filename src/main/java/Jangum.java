/*
 * Starts the game as a MIDlet: on the first startApp call it runs the launch-count trial check
 * and, unless that check reports expiry, marks the trial started and shows the BattleCanvas built
 * with this MIDlet. If the check reports expiry, the flag stays false and the next startApp checks
 * again; once set, startApp only shows the canvas.
 */
import com.fourthpass.billing.midp.TrialOnLaunches;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class Jangum extends MIDlet {
    private static boolean trialStarted = false;
    public Display display = Display.getDisplay(this);
    private BattleCanvas canvas = new BattleCanvas(this);

    
       protected void startApp() throws MIDletStateChangeException {
        if (trialStarted == false) {            if ((TrialOnLaunches.expirationOnLaunches(this))) return;
            trialStarted = true;
            TrialOnLaunches.aptxsCheckedExpiration();
        }
        showCanvas();
    }
    
    public void destroyApp(boolean unconditional) {
    }
    
    public void pauseApp() {
    }

    /** 보여주기 */
    public void showCanvas() {
        display.setCurrent(canvas);
    }
}
