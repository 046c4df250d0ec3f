import javax.microedition.lcdui.Graphics;

/**
 * The game canvas that the MIDlet shows, and its loop.
 */
public class MainCanvas extends GameCanvas implements Runnable {
    public void paint(Graphics g) {
        resetClip(g);
        g.setColor(0);
        g.fillRect(0, 0, 176, 220);
    }

    // The host calls this when the game is interrupted or covered.
    protected void hideNotify() {
        GameState.paused = true;
    }

    // keyPressed calls this when 5 ends the pause; the host, when the canvas is shown again.
    protected void showNotify() {
        if (!GameState.paused)
            resumeTrack();
    }

    public void run() {
        // About 20 frames a second; keyPressed measures its repeat rule on currentTime.
        while (true) {
            GameState.currentTime = System.currentTimeMillis();
            repaint();
            try {
                Thread.sleep(50);
            } catch (InterruptedException ex) {
            }
        }
    }
}
