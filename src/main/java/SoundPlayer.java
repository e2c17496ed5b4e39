/*
 * Wraps one MIDI player per sound id, loaded from /snd/<id>.mid and realized at construction with
 * volume level 30. play starts it only while the static playing flag is clear, and that flag is
 * shared by every instance, so no second start goes through until stop, close or rewind clears it.
 * At end of media the listener sets finished, rewinds and, when the last play asked to repeat,
 * starts again.
 */
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

/** 소리 */
public final class SoundPlayer implements PlayerListener {
    Player player;
    InputStream in;
    boolean repeat;
    static boolean playing = false;
    VolumeControl vc;
    public int finished;

    public SoundPlayer(int id) {
        in = getClass().getResourceAsStream("/snd/"+id+".mid");
        try {
            player = Manager.createPlayer(in, "audio/midi");
            player.realize();
            player.addPlayerListener(this); 
            vc = (VolumeControl)player.getControl("VolumeControl");
            if (vc != null) vc.setLevel(30);
        } catch (Exception e){
            System.out.println("null");
            try { in.close(); } catch (Exception ex) { }
        }
    }
    
    public void playerUpdate(Player player, String event, Object eventData) {
        if (event == PlayerListener.END_OF_MEDIA) {
            finished = 1;
            rewind();
            if (repeat) {
                play(repeat);
            }
        }
        if (event == PlayerListener.ERROR) {
            rewind();
        }
    }
    
    public void play(boolean rep) {
        if (playing) return;
        playing = true;
        try {
            player.start();
            // repeat is stored only after start succeeds; playerUpdate reads it to decide on
            // looping.
            repeat = rep;
        } catch (Exception e) {
            playing = false;
        }
    }
    
    public void stop() {
        try {
            player.stop();
        } catch (Exception e) { }
        playing = false;
    }
    
    public void close() {
        try {
            player.close();
            in.close();
        } catch (Exception e) { }
        playing = false;
    }

    public void rewind() {
        // Clearing the flag first lets the restart in playerUpdate pass the guard in play.
        playing = false;
        try {
            player.setMediaTime(0);
        } catch (Exception e) { }
    }
    
    public void setVolume(int i) {
        try {
            // The level scales by 30 per step: 1 gives 30 and 3 gives 90.
            if (vc != null) vc.setLevel(30*i);
        } catch (Exception e){
            System.out.println("error");
        }
    }
}
