/*
 * Checks the splash's checks, the update checker's version check and download, and dragging and
 * minimizing through a window's title bar. It also checks what a window action does when the
 * splash checks never ran. The download is served from a local HTTP server on a free port. The
 * last test runs this class's main in a child JVM and looks for its printed marker.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

public class SplashTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void start() throws Exception {
		Gui.start();
	}

	@Test
	public void checksPassTheGateAndOpenTheSetupWindowWhenItsFlagIsUnset() throws Exception {
		// Both backup windows are closed and the ready state cleared, so runChecks must pass the
		// gate again and pick the window; with the settings flag false it is expected to open the
		// one-backup window.
		Gui.edt(() -> {
			App.getWindow(App.BackupSlot.SETUP).close();
			App.getWindow(App.BackupSlot.MAIN).close();
		});
		App.settings().put("", false);
		App.setReady(false);
		SplashFrame splash = (SplashFrame) App.getWindow(App.BackupSlot.SPLASH);
		splash.runChecks();
		assertTrue(App.isVerified());
		assertFalse(splash.isOpen());
		assertTrue(((Component) App.getWindow(App.BackupSlot.SETUP)).isShowing());
	}

	@Test
	public void anUnknownLatestVersionOffersNoUpdate() {
		// With no known latest version, the checker must offer no update.
		assertFalse(new UpdateChecker().isUpdateAvailable());
	}

	@Test
	public void downloadCopiesWhatTheAddressServesAndShowsItsProgress() throws Exception {
		// 5000 bytes, all zero but the last, so a truncated copy fails the byte comparison.
		byte[] body = new byte[5000];
		body[4999] = 7;
		// Port 0 lets the system pick a free port, read back through getAddress below.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		try {
			File file = tmp.newFile();
			assertTrue(new UpdateChecker().downloadFile("http://127.0.0.1:" + server.getAddress().getPort() + "/", file));
			assertArrayEquals(body, Files.readAllBytes(file.toPath()));
			// The splash's status label is expected to end at 100.0, the share of bytes copied in
			// percent.
			assertEquals("100.0", ((JLabel) Gui.field(App.getWindow(App.BackupSlot.SPLASH), "statusLabel")).getText());
		} finally {
			// Stopped in finally so a failed assertion still frees the port.
			server.stop(0);
		}
	}

	@Test
	public void titleBarDragsTheWindowAndMinimizeLabelIconifiesIt() throws Exception {
		BackupFrame2 window = Gui.open(App.BackupSlot.SETUP);
		JPanel titleBar = (JPanel) window.getContentPane().getComponent(0);
		// Pressing at the window's corner plus 10,10 and dragging to plus 60,40 moves it by 50,30,
		// so the window must end at its old location plus 50,30.
		Point at = window.getLocationOnScreen();
		Gui.edt(() -> {
			for (MouseListener listener : titleBar.getMouseListeners()) {
				listener.mousePressed(mouse(titleBar, MouseEvent.MOUSE_PRESSED, at.x + 10, at.y + 10));
			}
			for (MouseMotionListener listener : titleBar.getMouseMotionListeners()) {
				listener.mouseDragged(mouse(titleBar, MouseEvent.MOUSE_DRAGGED, at.x + 60, at.y + 40));
			}
		});
		Gui.waitFor(() -> new Point(at.x + 50, at.y + 30).equals(window.getLocation()));

		// The title bar's third child is the minimize label; the state is set back to normal so
		// later tests see a shown window.
		Gui.click(titleBar.getComponent(2));
		Gui.waitFor(() -> window.getState() == Frame.ICONIFIED);
		Gui.edt(() -> window.setState(Frame.NORMAL));
	}

	private static MouseEvent mouse(Component source, int id, int x, int y) {
		Point origin = source.getLocationOnScreen();
		// The position relative to the component is the screen point minus its origin; the screen
		// point itself goes in as the absolute coordinates.
		return new MouseEvent(source, id, System.currentTimeMillis(), InputEvent.BUTTON1_MASK, x - origin.x, y - origin.y, x, y, 1, false, MouseEvent.BUTTON1);
	}

	@Test
	public void withoutTheSplashChecksAWindowActionShowsItsMessageAndEndsTheProgram() throws Exception {
		// Gui.runProgram also demands exit value 0, which can only come from the program ending
		// itself, since main below exits with 2 after 30 seconds.
		assertTrue(Gui.runProgram(System.getProperty("java.class.path"), SplashTest.class, tmp.newFolder()).contains("message shown"));
	}

	/** The program's windows without the splash's checks: the start button of one backup is clicked. */
	public static void main(String[] args) throws Exception {
		// Creates the settings file and the windows without Main.main, so the splash never runs
		// and App.isVerified stays false.
		App.settings().ensureFileExists();
		SwingUtilities.invokeAndWait(App::start);
		// Armed before the click, so the marker is printed only once the message is actually
		// showing.
		Gui.answer(JOptionPane.class, pane -> {
			System.out.println("message shown");
			pane.setValue(JOptionPane.OK_OPTION);
		});
		JButton start = Gui.field(App.getWindow(App.BackupSlot.SETUP), "startButton");
		SwingUtilities.invokeLater(start::doClick);
		Thread.sleep(30000);
		System.exit(2);
	}
}
