/*
 * Drives the one MainCanvas that Host starts, calling its key, pointer and notify handlers
 * directly and checking the static fields GameCanvas and GameState expose. Because that state is
 * static and shared by every test in the JVM, each test releases what it presses, so the next one
 * starts with currentAction at 0. Tests that read lastKey first sleep, so that their press is not
 * counted as a quick repeat of an earlier one. The drawSprite test paints known pixels into a
 * source image and reads the target back pixel by pixel.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

/**
 * The canvas as the host drives it: keys, touches, pause and drawing.
 */
public class GameCanvasTest {
    // Longer than the 150 ms repeat rule and the loop's 50 ms frame together.
    private static final int PAUSE_BETWEEN_PRESSES = 300;

    /**
     * The expected 176 x 220 size is the area that paint fills.
     */
    @Test
    public void startShowsTheGameCanvas() throws Exception {
        assertTrue(Host.displayed() instanceof MainCanvas);
        assertEquals(176, Host.canvas().getWidth());
        assertEquals(220, Host.canvas().getHeight());
    }

    @Test
    public void keysGiveTheirActions() throws Exception {
        MainCanvas canvas = Host.canvas();
        // { key code, currentAction }: digits, star and pound keep their code; select and the
        // directions give their game action; the soft keys keep theirs; any other key gives 0.
        int[][] cases = { { Canvas.KEY_NUM2, Canvas.KEY_NUM2 },
                { Canvas.KEY_STAR, Canvas.KEY_STAR }, { Canvas.KEY_POUND, Canvas.KEY_POUND },
                { -5, Canvas.FIRE }, { -3, Canvas.LEFT }, { -6, -6 }, { -7, -7 }, { -8, 0 } };
        for (int i = 0; i < cases.length; i++) {
            canvas.keyPressed(cases[i][0]);
            assertEquals("key " + cases[i][0], cases[i][1], GameCanvas.currentAction);
            // Releasing before the next case keeps one press's action from carrying into the next
            // check.
            canvas.keyReleased(cases[i][0]);
        }
    }

    @Test
    public void aQuickRepeatIsNotTheLastKeyAndReleaseClears() throws Exception {
        MainCanvas canvas = Host.canvas();
        // Without this sleep, the press of 1 could fall within 150 ms of an earlier test's press,
        // and lastKey would stay 0.
        Thread.sleep(PAUSE_BETWEEN_PRESSES);
        canvas.keyPressed(Canvas.KEY_NUM1);
        assertEquals(Canvas.KEY_NUM1, GameCanvas.lastKey);
        canvas.keyReleased(Canvas.KEY_NUM1);
        assertEquals(0, GameCanvas.lastKey);
        assertEquals(0, GameCanvas.currentAction);
        // This comes right after the press of 1, inside the repeat window, so currentAction still
        // takes the key's code while lastKey stays 0.
        canvas.keyPressed(Canvas.KEY_NUM3);
        assertEquals(0, GameCanvas.lastKey);
        assertEquals(Canvas.KEY_NUM3, GameCanvas.currentAction);
        canvas.keyReleased(Canvas.KEY_NUM3);
    }

    /**
     * The cases fix the edges: y 193 counts as low but y 192 does not; x 87 gives the left soft
     * key (-6) and x 88 the right (-7).
     */
    @Test
    public void touchesLowDownActAsSoftKeys() throws Exception {
        MainCanvas canvas = Host.canvas();
        // 192 is 7/8 of the height, and 88 half the width.
        int[][] cases = { { 87, 193, -6 }, { 88, 219, -7 }, { 10, 192, 0 } };
        for (int i = 0; i < cases.length; i++) {
            // Each touch waits out the repeat window, so lastKey takes the soft key's code as
            // well.
            Thread.sleep(PAUSE_BETWEEN_PRESSES);
            canvas.pointerPressed(cases[i][0], cases[i][1]);
            assertEquals("touch " + i, cases[i][2], GameCanvas.currentAction);
            assertEquals("touch " + i, cases[i][2], GameCanvas.lastKey);
            canvas.pointerReleased(cases[i][0], cases[i][1]);
            assertEquals(0, GameCanvas.lastKey);
        }
    }

    @Test
    public void whilePausedOnlyFiveActs() throws Exception {
        MainCanvas canvas = Host.canvas();
        // hideNotify sets GameState.paused, the flag that keyPressed checks.
        canvas.hideNotify();
        canvas.keyPressed(-5);
        assertEquals(0, GameCanvas.currentAction);
        // Key 5 ends the pause, but that press sets no action of its own. Only the next FIRE press
        // acts.
        canvas.keyPressed(Canvas.KEY_NUM5);
        assertFalse(GameState.paused);
        assertEquals(0, GameCanvas.currentAction);
        canvas.keyPressed(-5);
        assertEquals(Canvas.FIRE, GameCanvas.currentAction);
        canvas.keyReleased(-5);
    }

    @Test
    public void drawSpritePlacesClipsAndFlips() throws Exception {
        Host.canvas();
        // A 2 x 2 region at (2, 1) of a black image: a b over c d.
        int a = 0xFF0000, b = 0x00FF00, c = 0x0000FF, d = 0xFFFF00;
        // The black background around the region would show up in the target if drawing leaked
        // past the clip.
        Image source = Image.createImage(6, 4);
        Graphics s = source.getGraphics();
        s.setColor(0);
        s.fillRect(0, 0, 6, 4);
        int[][] region = { { 2, 1, a }, { 3, 1, b }, { 2, 2, c }, { 3, 2, d } };
        for (int i = 0; i < region.length; i++) {
            s.setColor(region[i][2]);
            s.fillRect(region[i][0], region[i][1], 1, 1);
        }
        // A white target makes any stray black pixel visible.
        Image target = Image.createImage(20, 20);
        Graphics g = target.getGraphics();
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, 20, 20);

        // HCENTER|BOTTOM at (10, 10) puts the top-left at (9, 8), and the clip stays on it.
        GameCanvas.drawSprite(g, source, 10, 10, 2, 1, 2, 2, false, false,
                Graphics.HCENTER | Graphics.BOTTOM);
        assertEquals(9, g.getClipX());
        assertEquals(8, g.getClipY());
        assertEquals(2, g.getClipWidth());
        assertEquals(2, g.getClipHeight());
        // The one-pixel white ring around the 2 x 2 block shows that nothing was drawn outside the
        // clip.
        assertPixels(target, 8, 7, new int[][] { { 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF },
                { 0xFFFFFF, a, b, 0xFFFFFF }, { 0xFFFFFF, c, d, 0xFFFFFF },
                { 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF } });

        // The flipped paths clear that clip before drawing.
        int topLeft = Graphics.TOP | Graphics.LEFT;
        // A horizontal flip swaps the columns: a b becomes b a.
        GameCanvas.drawSprite(g, source, 12, 12, 2, 1, 2, 2, true, false, topLeft);
        assertPixels(target, 12, 12, new int[][] { { b, a }, { d, c } });
        // A vertical flip swaps the rows, so c d comes out on top.
        GameCanvas.drawSprite(g, source, 0, 0, 2, 1, 2, 2, false, true, topLeft);
        assertPixels(target, 0, 0, new int[][] { { c, d }, { a, b } });
    }

    /**
     * getRGB returns opaque ARGB, so each expected colour gets the 0xFF000000 alpha. Hex strings
     * make a failure message readable.
     */
    private static void assertPixels(Image image, int x, int y, int[][] rows) {
        int[] pixel = new int[1];
        for (int row = 0; row < rows.length; row++) {
            for (int col = 0; col < rows[row].length; col++) {
                image.getRGB(pixel, 0, 1, x + col, y + row, 1, 1);
                assertEquals("pixel " + (x + col) + ", " + (y + row),
                        Integer.toHexString(0xFF000000 | rows[row][col]),
                        Integer.toHexString(pixel[0]));
            }
        }
    }
}
