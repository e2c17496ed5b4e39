import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.device.j2se.J2SEDisplayGraphics;

import com.fourthpass.billing.midp.TrialOnLaunches;

/**
 * Test helper: runs Jangum in MicroEmulator's headless mode in this JVM, behind the trial check
 * (the test grants the launch), and drives a game canvas with the keys a player presses.
 */
class Game {
    static Jangum midlet;
    BattleCanvas c;

    /** Starts the emulator once per JVM with the given trial launches; returns the MIDlet, if shown. */
    static synchronized Jangum start(int launches) throws Exception {
        if (MIDletBridge.getCurrentMIDlet() == null) {
            TrialOnLaunches.launchesLeft = launches;
            new Thread(new Runnable() {
                public void run() {
                    org.microemu.app.Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "Jangum"});
                }
            }).start();
            waitFor(new Check() { public boolean ok() { return MIDletBridge.getCurrentMIDlet() instanceof Jangum; } }, 20000);
            midlet = (Jangum) MIDletBridge.getCurrentMIDlet();
            Thread.sleep(500);
        }
        return midlet;
    }

    /** A new game canvas, joined to the MIDlet as Jangum joins its own, waited to the title (20). */
    static Game title() throws Exception {
        start(1);
        final Game g = new Game();
        g.c = new BattleCanvas(midlet);
        midlet.display.setCurrent(g.c);
        g.until(20, 15000);
        g.settle();
        return g;
    }

    interface Check { boolean ok(); }

    static void waitFor(Check check, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (!check.ok()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out after " + ms + " ms");
            Thread.sleep(20);
        }
    }

    void until(final int phase, long ms) throws Exception {
        waitFor(new Check() { public boolean ok() { return c.phase == phase; } }, ms);
    }

    /** Waits for a condition that the game loop brings about by itself. */
    Game wait(Check check) throws Exception {
        waitFor(check, 20000);
        settle();
        return this;
    }

    /** Training at 妃子训练场 from the place map: 礼节 +7, so 礼节 reaches the 20 that 越宫 and 恋爱 need. */
    Game train() throws Exception {
        while (c.place != 1) keys("6");
        return keys("55#5");
    }

    /** Fixes the game's dice: every (nextInt() >>> 2) % 100 roll gives percent. */
    Game roll(final int percent) {
        c.random = new java.util.Random() {
            public int nextInt() {
                return percent * 4;
            }
        };
        return this;
    }

    /** Walks the hunt map; an encounter on the way is fled (with the dice at 99, 回避 succeeds). */
    Game walk(String seq) throws Exception {
        for (int i = 0; i < seq.length(); i++) {
            keys(seq.substring(i, i + 1));
            if (c.messageTicks > 6 || c.phase == 2500) {
                wait(new Check() { public boolean ok() { return c.phase == 2500; } });
                roll(99).keys("5665");
                wait(new Check() { public boolean ok() { return c.phase == 2000; } });
            }
        }
        return this;
    }

    /** A 47-byte JSAVE record as saveGame writes it: stats[0..4], year/month/week, items. */
    static byte[] record(int[] stats, int year, int month, int week, int[]... items) {
        byte[] r = new byte[47];
        for (int i = 0; i < 4; i++) {
            r[2 * i] = (byte) (stats[i] / 16);
            r[2 * i + 1] = (byte) (stats[i] % 16);
        }
        r[8] = (byte) stats[4];
        r[9] = 100 / 16; r[10] = 100 % 16; r[11] = 50 / 16; r[12] = 50 % 16;
        r[13] = (byte) year; r[14] = (byte) month; r[15] = (byte) week;
        for (int n = 0; n < 30; n++) r[16 + n] = (byte) ((n / 3 < items.length ? items[n / 3][n % 3] : -2) + 2);
        r[46] = 1;
        return r;
    }

    /** Continues (继续游戏) from the given saved record, landing on the place map (1000). */
    static Game continueFrom(byte[] record) throws Exception {
        start(1);
        writeSave(record);
        return title().keys("585");
    }

    /** Runs after every event already queued on the emulator's event thread. */
    void sync() throws Exception {
        final boolean[] done = {false};
        midlet.display.callSerially(new Runnable() { public void run() { done[0] = true; } });
        waitFor(new Check() { public boolean ok() { return done[0]; } }, 10000);
    }

    /** Waits for the loader (777) to pass and the screen after it to be painted. */
    void settle() throws Exception {
        sync();
        waitFor(new Check() { public boolean ok() { return c.phase != 777; } }, 10000);
        c.repaint();
        sync();
        Thread.sleep(30);
        sync();
    }

    /** Presses keys as the player does: digits 2/4/6/8/5, '*' and '#', each followed by settle(). */
    Game keys(String seq) throws Exception {
        for (int i = 0; i < seq.length(); i++) {
            char k = seq.charAt(i);
            if (k == ' ') continue;
            MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyPressed(k);
            settle();
        }
        return this;
    }

    /** Every string that one paint of the canvas draws. */
    List<String> drawn() throws Exception {
        final List<String> texts = new ArrayList<String>();
        java.awt.Graphics2D awt = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB).createGraphics();
        awt.setClip(0, 0, c.getWidth(), c.getHeight());
        final J2SEDisplayGraphics g = new J2SEDisplayGraphics(awt, null) {
            public void drawString(String s, int x, int y, int anchor) {
                texts.add(s);
                super.drawString(s, x, y, anchor);
            }
        };
        midlet.display.callSerially(new Runnable() { public void run() { c.paint(g); } });
        sync();
        return texts;
    }

    static void deleteSave() {
        try {
            RecordStore.deleteRecordStore("JSAVE");
        } catch (Exception e) {
        }
    }

    static byte[] save() throws Exception {
        RecordStore rs = RecordStore.openRecordStore("JSAVE", false);
        try {
            return rs.getRecord(1);
        } finally {
            rs.closeRecordStore();
        }
    }

    static void writeSave(byte[] data) throws Exception {
        deleteSave();
        RecordStore rs = RecordStore.openRecordStore("JSAVE", true);
        rs.addRecord(data, 0, data.length);
        rs.closeRecordStore();
    }
}
