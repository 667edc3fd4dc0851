/*
 * JUnit tests that run kell.main on a background thread, find its window by title and check the
 * clock label, both exit paths and the time formatting of updateX. start polls until the frame
 * exists with EXIT_ON_CLOSE, then makes exit calls throw, and stop removes that hook. All tests
 * share the static aken and kella fields and expect the label at component index 0 and the button
 * at index 1.
 */
import static org.junit.Assert.*;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.security.Permission;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.TimeZone;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class kellTest {

    static JFrame aken;
    static JLabel kella;

    // starts kell.main, then turns System.exit(status) into a SecurityException with the status;
    // installed after EXIT_ON_CLOSE is set, since setting it asks checkExit too
    @BeforeClass
    public static void start() throws Exception {
        Thread t = new Thread(() -> kell.main(new String[0]));
        // Daemon, so this thread cannot keep the JVM alive after the tests.
        t.setDaemon(true);
        t.start();
        // Polls for at most about ten seconds; if no frame turns up, aken stays null and the next
        // line fails the whole class.
        for (int i = 0; i < 200 && (aken == null || aken.getDefaultCloseOperation() != JFrame.EXIT_ON_CLOSE); i++) {
            Thread.sleep(50);
            for (Frame f : Frame.getFrames()) {
                if ("Java kell".equals(f.getTitle())) {
                    aken = (JFrame) f;
                }
            }
        }
        kella = (JLabel) aken.getContentPane().getComponent(0);
        System.setSecurityManager(new SecurityManager() {
            // Left empty so every other permission passes, including removing this manager in
            // stop.
            public void checkPermission(Permission p) {
            }

            public void checkExit(int status) {
                throw new SecurityException("" + status);
            }
        });
    }

    @AfterClass
    public static void stop() {
        System.setSecurityManager(null);
    }

    /**
     * Turns "H:M:S" into seconds since midnight, for example "1:02:03" gives 3723.
     */
    static int sekundid(String kellaeg) {
        String[] osad = kellaeg.split(":");
        return Integer.parseInt(osad[0]) * 3600 + Integer.parseInt(osad[1]) * 60 + Integer.parseInt(osad[2]);
    }

    /**
     * Passes only on System.exit(0): a normal return hits fail, and any other status fails the
     * assertEquals.
     */
    static void lopetab(Runnable r) {
        try {
            r.run();
            fail("no System.exit");
        } catch (SecurityException e) {
            assertEquals("0", e.getMessage());
        }
    }

    @Test
    public void showsTheTimeAndRefreshes() throws Exception {
        assertTrue(aken.isVisible());
        boolean[] edt = {false};
        kella.addPropertyChangeListener("text", e -> edt[0] = SwingUtilities.isEventDispatchThread());
        int enne = sekundid(kella.getText());
        // Adding 86400 before the modulo handles midnight: label 86399 and now 0 give a difference
        // of 1.
        assertTrue((LocalTime.now().toSecondOfDay() - enne + 86400) % 86400 <= 2);
        Thread.sleep(1500);
        assertTrue(edt[0]);
        int parast = (sekundid(kella.getText()) - enne + 86400) % 86400;
        assertTrue(parast >= 1 && parast <= 3);
    }

    @Test
    public void sulgeEndsWithZero() {
        JButton exit = (JButton) aken.getContentPane().getComponent(1);
        // This call must return without exiting, since an exit here would throw out of the test.
        new kell().actionPerformed(new ActionEvent(exit, ActionEvent.ACTION_PERFORMED, "muu"));
        lopetab(() -> exit.doClick());
    }

    @Test
    public void closingEndsWithZero() {
        lopetab(() -> aken.dispatchEvent(new WindowEvent(aken, WindowEvent.WINDOW_CLOSING)));
    }

    @Test(timeout = 5000)
    public void updateXPadsTheTime() throws Exception {
        // right after main's refresh, so that its next updateX is a second away
        String vana = kella.getText();
        while (vana.equals(kella.getText())) {
            Thread.sleep(5);
        }
        TimeZone tsoon = TimeZone.getDefault();
        int minut = LocalTime.now(ZoneOffset.UTC).getMinute();
        // Shifts the local minute to (minut + 65 - minut) mod 60 = 5; for example, UTC minute 42
        // gives offset 23, so the minute must be zero-padded.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT+00:%02d", (65 - minut) % 60)));
        kell.updateX();
        // Restored before the asserts, so a failure does not leave the zone changed.
        TimeZone.setDefault(tsoon);
        assertTrue(kell.minut < 10);
        assertEquals(String.format("%d:%02d:%02d", kell.tund, kell.minut, kell.sekund), kell.kellaeg);
    }
}
