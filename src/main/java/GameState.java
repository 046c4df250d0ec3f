/**
 * Game state that GameCanvas reads and updates. All of it is static, like GameCanvas's.
 */
public class GameState {
    // While true, keyPressed ignores every key but 5.
    public static boolean paused;
    // Milliseconds; keyPressed compares it with the time of the previous press.
    public static long currentTime;

    // The released key's action ends with it.
    public static void onKeyReleased() {
        GameCanvas.currentAction = 0;
    }
}
