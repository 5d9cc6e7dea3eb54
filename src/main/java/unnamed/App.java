package unnamed;

import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.IOException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Collections;
import java.util.Date;
import java.util.EnumMap;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Pattern;

import me.TelmeRen.asyncbackup.Main;

/**
 * The Class App holds the parts the windows share: the windows of every slot,
 * the settings, the UI helper and the archiver, and the generic helpers.
 */
public class App {

	/** The window slots: the splash, one backup, backups on a timer, the settings. */
	public enum BackupSlot {
		SPLASH, SETUP, MAIN, SETTINGS
	}

	/** The kinds of path a user chooses. */
	public enum PathKind {
		FILES_AND_DIRECTORIES, DIRECTORIES
	}

	private static final Map<BackupSlot, SplashControl> windows = new EnumMap<>(BackupSlot.class);
	private static final SettingsFile settings = new SettingsFile();
	private static final UiHelper ui = new UiHelper();
	private static final ZipArchiver zipper = new ZipArchiver();
	private static volatile boolean ready = false;

	/**
	 * Creates the window of every slot once.
	 */
	public static synchronized void start() {
		if (!windows.isEmpty()) {
			return;
		}
		windows.put(BackupSlot.SPLASH, new SplashFrame());
		windows.put(BackupSlot.SETUP, new BackupFrame2());
		windows.put(BackupSlot.MAIN, new BackupFrame());
		windows.put(BackupSlot.SETTINGS, new SettingsDialog());
	}

	public static SplashControl getWindow(BackupSlot slot) {
		return windows.get(slot);
	}

	public static void exit() {
		System.exit(0);
	}

	public static SettingsFile settings() {
		return settings;
	}

	public static UiHelper ui() {
		return ui;
	}

	public static ZipArchiver zipper() {
		return zipper;
	}

	/**
	 * Set by the splash once its checks passed.
	 *
	 * @param value whether the checks passed
	 */
	public static void setReady(boolean value) {
		ready = value;
	}

	public static boolean isVerified() {
		return ready;
	}

	/**
	 * Checks that the file the program runs from is there.
	 *
	 * @return <code>true</code> if the file exists
	 */
	public static boolean isLoaded() {
		File file = Main.getJarFile();
		return file != null && file.exists();
	}

	/**
	 * Checks that a network interface other than loopback is up.
	 *
	 * @return <code>true</code> if one is up
	 */
	public static boolean isConnected() {
		try {
			for (NetworkInterface each : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				if (each.isUp() && !each.isLoopback()) {
					return true;
				}
			}
		} catch (SocketException error) {
			logError(error);
		}
		return false;
	}

	/**
	 * Checks that the screen supports window opacity.
	 *
	 * @return <code>true</code> if windows may fade
	 */
	public static boolean shouldFade() {
		return GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice()
				.isWindowTranslucencySupported(GraphicsDevice.WindowTranslucency.TRANSLUCENT);
	}

	/**
	 * Reads the text found at an address.
	 *
	 * @param address the address
	 * @return the text, or an empty text if it cannot be read
	 */
	public static String resolve(String address) {
		try (Scanner scanner = new Scanner(new URL(address).openStream(), "UTF-8")) {
			return scanner.useDelimiter("\\A").hasNext() ? scanner.next().trim() : "";
		} catch (IOException error) {
			return "";
		}
	}

	public static double round(double value) {
		return Math.round(value * 100) / 100.0;
	}

	public static String timestamp() {
		return new SimpleDateFormat("HH:mm:ss ").format(new Date());
	}

	/**
	 * Formats a duration as days, hours, minutes and seconds.
	 *
	 * @param seconds the duration in seconds
	 * @return the formatted duration
	 */
	public static String formatDuration(int seconds) {
		return String.format("%d:%02d:%02d:%02d", seconds / 86400, seconds / 3600 % 24, seconds / 60 % 60, seconds % 60);
	}

	/**
	 * Checks that a file may carry the name.
	 *
	 * @param name the name
	 * @return <code>true</code> if the name holds no forbidden character
	 */
	public static boolean isValidName(String name) {
		return !name.trim().isEmpty() && !name.matches(".*[\\\\/:*?\"<>|\\p{Cntrl}].*");
	}

	/**
	 * The value of the date placeholder: today's date.
	 *
	 * @return today's date
	 */
	public static String placeholderValue() {
		return LocalDate.now().toString();
	}

	/**
	 * The regular expression of a placeholder, written between percent signs.
	 *
	 * @param name the placeholder name
	 * @return the regular expression
	 */
	public static String toPattern(String name) {
		return "%" + Pattern.quote(name) + "%";
	}

	/**
	 * The regular expression of a placeholder under either of two names.
	 *
	 * @param name the placeholder name
	 * @param other the other placeholder name
	 * @return the regular expression
	 */
	public static String buildPattern(String name, String other) {
		return "%(" + Pattern.quote(name) + "|" + Pattern.quote(other) + ")%";
	}

	/**
	 * The share of the working directory's disk that is in use.
	 *
	 * @return the used share in percent
	 */
	public static double getUsedSize() {
		File disk = new File("").getAbsoluteFile();
		return (disk.getTotalSpace() - disk.getFreeSpace()) * 100.0 / disk.getTotalSpace();
	}

	public static void logError(Throwable error) {
		error.printStackTrace();
	}

	// The program's strings stay hidden: the text is handed back as it is
	public static String lastIndexOf(int key, String text) {
		return text;
	}

	// The program's strings stay hidden: the text is handed back as it is
	public static String getText(int key, String text) {
		return text;
	}
}
