/*
 * Reads GameCanvas's private static players array by reflection and checks how the Player states
 * change under the static track methods and the canvas's pause handlers. All tests share the one
 * started MIDlet, so they read trackIndex rather than assume which track is current.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;

import org.junit.Test;

/**
 * The music as the started MIDlet loads and plays it.
 */
public class MusicTest {
    /**
     * Host.canvas() comes first so that the MIDlet has already loaded its tracks into the array.
     * get(null) works because the field is static.
     */
    private static Player[] players() throws Exception {
        Host.canvas();
        Field field = GameCanvas.class.getDeclaredField("players");
        field.setAccessible(true);
        return (Player[]) field.get(null);
    }

    @Test
    public void startPlaysTrackIndex() throws Exception {
        assertEquals(Player.STARTED, players()[GameCanvas.trackIndex].getState());
    }

    @Test
    public void tracksStopStartAndResume() throws Exception {
        Player[] players = players();
        int first = GameCanvas.trackIndex;
        // This picks 5 when the current track is 3 and 3 otherwise, so the two tracks always
        // differ.
        int other = first == 3 ? 5 : 3;
        GameCanvas.playTrack(other);
        assertEquals(other, GameCanvas.trackIndex);
        assertEquals(Player.STARTED, players[other].getState());
        // Switching tracks leaves the old player prefetched rather than closed.
        assertEquals(Player.PREFETCHED, players[first].getState());

        // The host stops the player: a request for the current track changes nothing, but the
        // end of a pause resumes it.
        players[other].stop();
        GameCanvas.playTrack(other);
        assertEquals(Player.PREFETCHED, players[other].getState());
        MainCanvas canvas = Host.canvas();
        canvas.hideNotify();
        canvas.showNotify();
        assertEquals(Player.PREFETCHED, players[other].getState());
        // showNotify did nothing while paused was still true; the 5 key that ends the pause
        // resumes the track.
        canvas.keyPressed(Canvas.KEY_NUM5);
        assertEquals(Player.STARTED, players[other].getState());

        GameCanvas.stopTrack();
        GameCanvas.resumeTrack();
        // After stopTrack, resumeTrack does not restart the player.
        assertEquals(Player.PREFETCHED, players[other].getState());

        GameCanvas.playTrack(first);
        GameCanvas.setSoundEnabled(false);
        assertEquals(Player.PREFETCHED, players[first].getState());
        GameCanvas.playTrack(other);
        assertEquals(Player.PREFETCHED, players[other].getState());
        GameCanvas.setSoundEnabled(true);
        GameCanvas.playTrack(first);
        assertEquals(Player.STARTED, players[first].getState());
    }

    @Test
    public void volumeMovesByTenWithinTenToHundred() throws Exception {
        Host.canvas();
        for (int i = 0; i < 10; i++)
            GameCanvas.volumeUp();
        assertEquals(100, GameCanvas.volume);
        GameCanvas.volumeDown();
        assertEquals(90, GameCanvas.volume);
        for (int i = 0; i < 10; i++)
            GameCanvas.volumeDown();
        assertEquals(10, GameCanvas.volume);
        GameCanvas.volumeUp();
        assertEquals(20, GameCanvas.volume);
    }

    @Test
    public void loadPlayerOutsideTheSlotsChangesNothing() throws Exception {
        // The clone is needed because players() returns the same array object. Slots 6 and -1 fall
        // outside the six loaded slots.
        Player[] before = (Player[]) players().clone();
        GameCanvas.loadPlayer(new byte[0], 6, 0);
        GameCanvas.loadPlayer(new byte[0], -1, 0);
        assertArrayEquals(before, players());
    }
}
