import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet once in MicroEmulator's Headless host, as the phone would, and hands on the
 * canvas it displays. Once per JVM: all of GameCanvas's state is static.
 */
final class Host {
    private static Displayable shown;

    static synchronized Displayable displayed() throws InterruptedException {
        if (shown == null) {
            Headless.main(new String[] { "--appclassloader", "system", "GameMIDlet" });
            // Headless may return before the canvas is shown.
            for (int i = 0; i < 200 && shown == null; i++) {
                MIDlet midlet = MIDletBridge.getCurrentMIDlet();
                if (midlet != null)
                    shown = Display.getDisplay(midlet).getCurrent();
                if (shown == null)
                    Thread.sleep(50);
            }
        }
        return shown;
    }

    static MainCanvas canvas() throws InterruptedException {
        return (MainCanvas) displayed();
    }
}
