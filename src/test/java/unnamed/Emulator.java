package unnamed;

import java.io.IOException;
import java.net.ServerSocket;

import javax.microedition.midlet.MIDlet;

import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.Rectangle;
import org.microemu.device.j2se.J2SEDeviceDisplay;

/**
 * Test support: boots MicroEmulator headless with this MIDlet (system class loader, so the tests
 * share the program's statics) on a 240x320 screen, and starts the stand-in community server.
 */
public class Emulator extends MIDlet {
    /**
     * Set by startApp on the emulator's thread. boot() waits for it.
     */
    public static MIDlet midlet;
    private static int port;

    /**
     * Runs the emulator once per JVM; later calls return the same MIDlet.
     */
    public static synchronized MIDlet boot() throws InterruptedException {
        if (midlet == null) {
            Thread t = new Thread() {
                public void run() {
                    // The system class loader makes the MIDlet and the tests share one copy of
                    // each class and its statics.
                    Headless.main(new String[] { "--usesystemclassloader", "--device",
                            "org/microemu/device/resizable/device.xml", Emulator.class.getName() });
                }
            };
            // Daemon, so the emulator thread does not keep the JVM alive after the tests.
            t.setDaemon(true);
            t.start();
            while (midlet == null) {
                // wait() releases the class monitor that boot holds, so startApp can enter its
                // synchronized block. The loop also covers spurious wakeups.
                Emulator.class.wait();
            }
            J2SEDeviceDisplay display = (J2SEDeviceDisplay) DeviceFactory.getDevice().getDeviceDisplay();
            // Layout assertions assume a 240x320 screen, so the screen is fixed here after the
            // device has started.
            display.setDisplayRectangle(new Rectangle(0, 0, 240, 320));
            display.setDisplayPaintable(new Rectangle(0, 0, 240, 320));
        }
        return midlet;
    }

    /** Starts the stand-in server once on a free port and points the client at it. */
    public static synchronized int server() throws IOException {
        // A port of 0 means the server has not been started yet.
        if (port == 0) {
            // Binding to port 0 picks a free port. The socket is closed so the server can bind
            // that port itself.
            ServerSocket s = new ServerSocket(0);
            port = s.getLocalPort();
            s.close();
            stubs.CommunityServer.start(port);
            System.setProperty("community.server", "http://127.0.0.1:" + port);
        }
        return port;
    }

    public void startApp() {
        // Same monitor as boot(). notifyAll wakes boot once midlet is set.
        synchronized (Emulator.class) {
            midlet = this;
            Emulator.class.notifyAll();
        }
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }
}
