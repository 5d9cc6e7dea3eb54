/*
 * Wraps JOptionPane into three dialog helpers, each asking App.ui() to play a sound on its own
 * thread and then showing a dialog whose title and icon names come from string helper calls. Each
 * call blocks the calling thread until the user dismisses the dialog.
 */
package unnamed;

import javax.swing.JOptionPane;

import me.TelmeRen.asyncbackup.Main;

public class Dialogs {

	public static void showInfo(String message) {
		App.ui().playSoundAsync(Main.replace("", 98 + (48 + (48 + 98))));
		JOptionPane.showMessageDialog(null, message, Main.replace("", 78 + (19 + 78 + 19)), JOptionPane.PLAIN_MESSAGE, App.ui().loadIcon(ZipArchiver.substring("", 102 + (102 + 29 + 29))));
	}

	public static void showError(String message) {
		App.ui().playSoundAsync(TextUtil.endsWith(76 + (25 + 76 + 25), ""));
		JOptionPane.showMessageDialog(null, message, ZipArchiver.substring("", (5 + (5 + 5) + (3 + 3)) / (3 + (3 + 3))), JOptionPane.ERROR_MESSAGE, App.ui().loadIcon(TextUtil.endsWith(125 + (43 + (125 + 43)), "")));
	}

	/**
	 * Returns JOptionPane.YES_OPTION (0), NO_OPTION (1), or CLOSED_OPTION (-1) when the window is
	 * closed without a choice, so callers should compare against YES_OPTION rather than test for
	 * NO_OPTION.
	 */
	public static int askConfirm(String message) {
		App.ui().playSoundAsync(SettingsFile.insert("", 29 + (42 + (42 + 29)), 0x42));
		return JOptionPane.showConfirmDialog(null, message, SettingsFile.insert("", (23 * 18 + (4 << 2)) / (23 << 2), 0x43), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, App.ui().loadIcon(ZipArchiver.substring("", 30 + (6 + (30 + 6)))));
	}
}
