import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet that the phone starts.
 */
public class GameMIDlet extends MIDlet {
    private MainCanvas canvas;

    protected void startApp() {
        // startApp runs again after a pause; the game is built only the first time.
        if (canvas == null) {
            canvas = new MainCanvas();
            // The canvas's constructor replaces the player array, so the tracks load after it.
            for (int id = 0; id < 6; id++)
                GameCanvas.loadPlayer(readTrack(id), id, 0);
            GameCanvas.setSoundEnabled(true);
            GameCanvas.playTrack(GameCanvas.trackIndex);
            new Thread(canvas).start();
        }
        Display.getDisplay(this).setCurrent(canvas);
    }

    // Track id's music ships as /track<id>.mid.
    private byte[] readTrack(int id) {
        try {
            InputStream in = getClass().getResourceAsStream("/track" + id + ".mid");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[256];
            int count;
            while ((count = in.read(buffer)) != -1)
                out.write(buffer, 0, count);
            in.close();
            return out.toByteArray();
        } catch (IOException ex) {
            // loadPlayer then leaves the slot empty.
            return null;
        }
    }

    // The host hides the canvas, and hideNotify pauses the game.
    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        GameCanvas.stopTrack();
    }
}
