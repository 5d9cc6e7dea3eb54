package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.zip.ZipFile;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import me.TelmeRen.asyncbackup.Main;

/** Drives the program's windows from the tests as a user would. */
final class Gui {

	/** Starts the program as its main method does, on a fresh settings file, and waits for the splash to pass. */
	static void runStart() throws Exception {
		App.setReady(false);
		for (App.BackupSlot slot : App.BackupSlot.values()) {
			if (App.getWindow(slot) != null) {
				edt(App.getWindow(slot)::close);
			}
		}
		new File(Main.class.getName()).delete();
		Main.main(new String[0]);
		waitFor(() -> ((Component) App.getWindow(App.BackupSlot.MAIN)).isShowing());
	}

	static synchronized void start() throws Exception {
		if (!App.isVerified()) {
			runStart();
		}
	}

	/** Shows the backup window of the slot alone. */
	@SuppressWarnings("unchecked")
	static <T> T open(App.BackupSlot slot) throws Exception {
		start();
		edt(() -> {
			App.getWindow(App.BackupSlot.SETUP).close();
			App.getWindow(App.BackupSlot.MAIN).close();
			App.getWindow(slot).open();
		});
		return (T) App.getWindow(slot);
	}

	static void edt(Runnable action) throws Exception {
		SwingUtilities.invokeAndWait(action);
	}

	/** Clicks a component with the left button through its own listeners, later on the event thread. */
	static void click(Component component) {
		MouseEvent event = new MouseEvent(component, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), InputEvent.BUTTON1_MASK, 1, 1, 1, false, MouseEvent.BUTTON1);
		SwingUtilities.invokeLater(() -> {
			for (MouseListener listener : component.getMouseListeners()) {
				listener.mouseClicked(event);
			}
		});
	}

	/** Waits for a dialog that holds a component of the type, and answers it. */
	static <T extends Component> CompletableFuture<T> answer(Class<T> type, Consumer<T> answer) {
		return CompletableFuture.supplyAsync(() -> {
			long end = System.currentTimeMillis() + 20000;
			while (System.currentTimeMillis() < end) {
				for (Window window : Window.getWindows()) {
					T found = window instanceof JDialog && window.isShowing() ? find(window, type) : null;
					if (found != null) {
						SwingUtilities.invokeLater(() -> answer.accept(found));
						return found;
					}
				}
				sleep(50);
			}
			return null;
		});
	}

	private static <T extends Component> T find(Component component, Class<T> type) {
		if (type.isInstance(component)) {
			return type.cast(component);
		}
		if (component instanceof Container) {
			for (Component child : ((Container) component).getComponents()) {
				T found = find(child, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return (T) field.get(owner);
	}

	static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			sleep(50);
		}
		assertTrue(condition.getAsBoolean());
	}

	static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException error) {
			throw new IllegalStateException(error);
		}
	}

	/** Runs the main method of a class as a program of its own in the folder, and returns what it printed once it ended with 0. */
	static String runProgram(String classPath, Class<?> main, File folder) throws Exception {
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		Process child = new ProcessBuilder(java, "-cp", classPath, main.getName()).directory(folder).redirectErrorStream(true).start();
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		try (InputStream in = child.getInputStream()) {
			byte[] buffer = new byte[4096];
			for (int read; (read = in.read(buffer)) > 0;) {
				output.write(buffer, 0, read);
			}
		}
		assertTrue(child.waitFor(60, TimeUnit.SECONDS));
		assertEquals(output.toString(), 0, child.exitValue());
		return output.toString();
	}

	static Set<String> entries(File archive) throws Exception {
		Set<String> names = new TreeSet<>();
		try (ZipFile zip = new ZipFile(archive)) {
			for (Enumeration<?> each = zip.entries(); each.hasMoreElements();) {
				names.add(each.nextElement().toString());
			}
		}
		return names;
	}
}
