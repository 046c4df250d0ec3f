/*
 * Serves as a full-screen canvas base that turns key presses and bottom-edge touches into one
 * action code in static fields, draws clipped or flipped image regions, and runs a bank of six
 * audio players. Touches go through keyPressed as soft keys, and keyReleased clears lastKey and
 * notifies GameState. Audio loaded with loadPlayer is started by playTrack, restarted without
 * rewinding by resumeTrack, and halted by stopTrack. All of this state is static, and each
 * construction calls resetState, which replaces the player array. Players must therefore be loaded
 * after a canvas is created.
 */
import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public abstract class GameCanvas extends Canvas {
    /**
     * Holds the raw code of the latest press, or 0 if that press came within 150 ms of the
     * previous one. It is also set to 0 by every release.
     */
    public static int lastKey = 0;
    /**
     * Holds the action resolved by the latest press: -6 or -7 for the soft keys, the key code for
     * digits, star and pound, a Canvas game action, or 0 if none matched. Release does not clear
     * it here.
     */
    public static int currentAction;
    public static boolean busy;
    private static long lastKeyTime;
    public static boolean soundOn;
    /**
     * Holds the index of the player last started, or -1 when none is playing. trackIndex keeps the
     * last requested track even if starting it failed.
     */
    private static int currentTrack;
    public static int trackIndex;
    /**
     * Starts at 60. volumeUp and volumeDown keep it on multiples of 10 between 10 and 100.
     */
    public static int volume;
    private static Player[] players;
    private static VolumeControl volumeControl;

    public GameCanvas() {
        resetState();
        setFullScreenMode(true);
    }

    private static void resetState() {
        currentAction = 0;
        busy = false;
        lastKeyTime = -1;
        soundOn = false;
        currentTrack = -1;
        trackIndex = 2;
        volume = 60;
        players = new Player[6];
        volumeControl = null;
    }

    // Touches in the bottom eighth of the screen act as the left/right soft keys.
    public void pointerPressed(int x, int y) {
        // On a 176 by 220 screen, a touch counts only when y is above 192, and x below 88 maps to
        // the left soft key.
        if (y > (getHeight() * 7 >> 3)) {
            if (x < getWidth() >> 1)
                keyPressed(-6);
            else
                keyPressed(-7);
        }
    }

    /**
     * Both soft keys are released because the press that came first is not recorded.
     */
    public void pointerReleased(int x, int y) {
        keyReleased(-6);
        keyReleased(-7);
    }

    public void keyPressed(int keyCode) {
        // While paused, 5 is the only key that does anything.
        if (keyCode == KEY_NUM5 && GameState.paused) {
            GameState.paused = false;
            // Calls showNotify as if the canvas had just been shown again.
            showNotify();
            return;
        }
        if (GameState.paused) {
            return;
        }
        int action = 0;
        // A repeat within 150 ms of the previous press is not recorded as the last key.
        if (GameState.currentTime - 150 >= lastKeyTime) {
            lastKey = keyCode;
        } else {
            lastKey = 0;
        }
        switch (keyCode) {
            case -7:
                action = -7;
                break;
            case -6:
                action = -6;
                break;
        }
        // Digit keys are checked before game actions, so 2 gives KEY_NUM2 rather than UP. Game
        // action values are small positives, so they never overlap the digit, star, pound or
        // negative soft-key codes.
        if (action == 0) {
            switch (keyCode) {
                case KEY_NUM0:
                case KEY_NUM1:
                case KEY_NUM2:
                case KEY_NUM3:
                case KEY_NUM4:
                case KEY_NUM5:
                case KEY_NUM6:
                case KEY_NUM7:
                case KEY_NUM8:
                case KEY_NUM9:
                case KEY_POUND:
                case KEY_STAR:
                    action = keyCode;
                    break;
            }
        }
        if (action == 0) {
            switch (getGameAction(keyCode)) {
                case Canvas.LEFT:
                case Canvas.RIGHT:
                case Canvas.UP:
                case Canvas.DOWN:
                case Canvas.FIRE:
                    action = getGameAction(keyCode);
                    break;
            }
        }
        if (action == 0) {
            switch (keyCode) {
                case -7:
                    action = -7;
                    break;
                case -6:
                    action = -6;
                    break;
            }
        }
        currentAction = action;
        // Every accepted press moves the window forward, so a stream of presses each under 150 ms
        // apart keeps lastKey at 0.
        lastKeyTime = GameState.currentTime;
    }

    public void keyReleased(int keyCode) {
        lastKey = 0;
        GameState.onKeyReleased();
    }

    public static final void setClipRect( Graphics g, int x, int y, int w, int h) {
        g.setClip(x, y, w, h);
    }

    public static final void resetClip(Graphics g) {
        // Uses a fixed 176 by 220 screen.
        g.setClip(0, 0, 176, 220);
    }

    // Draws a w x h region of img at (sx, sy); anchor uses the Graphics anchor bits.
    public static final void drawSprite(Graphics g, Image img, int x, int y,
            int sx, int sy, int w, int h, boolean flipH, boolean flipV, int anchor) {
        // For example, HCENTER|BOTTOM at (50, 100) with w 20 and h 30 gives a top-left of (40, 70).
        int anchorX = x;
        int anchorY = y;
        if ((anchor & Graphics.RIGHT) != 0)
            anchorX -= w;
        if ((anchor & Graphics.BOTTOM) != 0)
            anchorY -= h;
        if ((anchor & Graphics.HCENTER) != 0)
            anchorX -= w >> 1;
        if ((anchor & Graphics.VCENTER) != 0)
            anchorY -= h >> 1;
        // Without flipping, the clip is set to the destination box and the whole image is shifted
        // so that only the region shows. That clip is left in place after the call. Flipped
        // drawing clears the clip and uses drawRegion instead.
        if (!(flipH || flipV)) {
            setClipRect(g, anchorX, anchorY, w, h);
            g.drawImage(img, anchorX - sx, anchorY - sy, Graphics.TOP | Graphics.LEFT);
        } else {
            int flip = 0;
            resetClip(g);
            // TRANS_MIRROR_ROT180 is a vertical flip. With TRANS_MIRROR it gives TRANS_ROT180.
            if (flipH)
                flip = Sprite.TRANS_MIRROR;
            if (flipV)
                flip |= Sprite.TRANS_MIRROR_ROT180;
            g.drawRegion(img, sx, sy, w, h, flip, anchorX, anchorY, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * If creation fails, the slot stays null and the error is not reported. The third argument is
     * not read.
     */
    public static final void loadPlayer(byte[] data, int id, int unused) {
        try {
            players[id] = Manager.createPlayer(new ByteArrayInputStream(data),
                    AudioFormats.contentTypes[0]);
        } catch (Exception ex) {
        }
    }

    public static final void playTrack(int track) {
        // Tracks 0, 1 and 4 play once; the others loop.
        boolean loop = !(track == 4 || track == 0 || track == 1);
        // Asking for the track that is already current does nothing, so it does not restart.
        if (soundOn && track < players.length && track != currentTrack) {
            stopTrack();
            try {
                // This is set before realising. If playback then fails, it is cleared again, so a
                // later request for this track tries once more.
                currentTrack = track;
                trackIndex = track;
                // Each step runs only if the player has not yet passed it.
                if (players[track].getState() <= Player.REALIZED)
                    players[track].realize();
                if (players[track].getState() <= Player.PREFETCHED)
                    players[track].prefetch();
                // The stored volume is applied each time a track starts. A loop count of -1
                // repeats without end.
                volumeControl = (VolumeControl) players[currentTrack]
                        .getControl("VolumeControl");
                volumeControl.setLevel(volume);
                players[track].setLoopCount(loop ? -1 : 1);
                players[track].setMediaTime(0);
                players[track].start();
            } catch (Exception ex) {
                System.out.println("Couldn't play audio file: " + track);
                currentTrack = -1;
            }
        }
    }

    public static final void resumeTrack() {
        // Does nothing when no track is current, which includes after stopTrack or a failed
        // playTrack.
        if (soundOn && currentTrack != -1) {
            if (players == null || players[currentTrack] == null)
                return;
            // Unlike playTrack, this continues from the current position without rewinding.
            if (players[currentTrack].getState() >= Player.STARTED)
                return;
            try {
                players[currentTrack].start();
            } catch (Exception ex) {
            }
        }
    }

    public static final void stopTrack() {
        try {
            if (currentTrack == -1 || players[currentTrack] == null)
                return;
            // currentTrack is cleared only after stop succeeds. If stop throws, the track stays
            // current.
            players[currentTrack].stop();
            currentTrack = -1;
        } catch (Exception ex) {
        }
    }

    public static final void setSoundEnabled(boolean enabled) {
        soundOn = enabled;
        // With sound off, playTrack and resumeTrack do nothing until sound is enabled again.
        if (!enabled)
            stopTrack();
    }

    public static final void volumeUp() {
        if (volume == 100)
            return;
        volume += 10;
        applyVolume();
    }

    public static final void volumeDown() {
        if (volume == 10)
            return;
        volume -= 10;
        applyVolume();
    }

    /**
     * Only the current player is changed. Other players pick up the volume when playTrack starts
     * them.
     */
    private static void applyVolume() {
        try {
            if (currentTrack == -1 || players[currentTrack] == null)
                return;
            volumeControl = (VolumeControl) players[currentTrack]
                    .getControl("VolumeControl");
            volumeControl.setLevel(volume);
        } catch (Exception ex) {
        }
    }
}
