package unnamed;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.UnsupportedAudioFileException;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import me.TelmeRen.asyncbackup.Main;

/**
 * The Class UiHelper provides generic UI helping methods for the application.
 */
public class UiHelper {

	/**
	 * Loads an {@link ImageIcon} from the jars resource object.
	 *
	 * @param name the icon name inside its directory
	 * @return the returned icon or <code>null</code> if an error occurred
	 */
	public ImageIcon loadIcon(String name) {
		ImageIcon icon = null;
		try {
			icon = new ImageIcon(getClass().getResource(TextUtil.endsWith(90 + (19 + (90 + 19)), "") + name + App.lastIndexOf(22 + (22 + 24 + 24), "")));
		} catch (Exception error) {
			App.logError(error);
		}
		return icon;
	}

	/**
	 * Plays a sound file from the jars resource object on a new thread, if the
	 * corresponding setting is enabled.
	 *
	 * @param name the audio file name inside its directory
	 */
	public void playSoundAsync(String name) {
		if (!App.settings().getBoolean(SettingsFile.insert("", ((14 << 3) + (4 + (4 + 4))) / (14 + (14 + 14)), 0x54))) {
			return;
		}
		new Thread(() -> playSoundNow(name)).start();
	}

	/**
	 * Sets the defined tooltip text to the {@link JComponent}, joining the
	 * lines into HTML code.
	 *
	 * @param component the {@link JComponent}
	 * @param text the tooltip text as an array of lines
	 */
	public void setTooltip(JComponent component, String... text) {
		StringBuilder builder = new StringBuilder();
		builder.append(Main.replace("", (10 * 9 + (2 + 2)) / (10 + 10)));
		for (int i = 0; i < text.length; i++) {
			builder.append(text[i] + ZipArchiver.substring("", 21 + (60 + (21 + 60))));
		}
		builder.append(SettingsFile.insert("", 115 + (49 + (115 + 49)), 0x05));
		component.setToolTipText(builder.toString());
	}

	/**
	 * Shows a path chooser in which the user can choose a path and passes the
	 * chosen path to every open window.
	 *
	 * @param kind the kind of chooser and the corresponding action
	 * @param startAt the start path inside the chooser window
	 */
	public void notifyPathChosen(App.PathKind kind, String startAt) {
		JFileChooser chooser = new JFileChooser(startAt);
		chooser.setFileSelectionMode(kind == App.PathKind.FILES_AND_DIRECTORIES ? JFileChooser.FILES_AND_DIRECTORIES : JFileChooser.DIRECTORIES_ONLY);
		chooser.setMultiSelectionEnabled(false);
		int choice = chooser.showDialog(null, SettingsFile.insert("", 104 + (60 + 104) + 60, 0x01));
		File result = chooser.getSelectedFile();
		if (choice != JFileChooser.APPROVE_OPTION || result == null) {
			return;
		}
		String path = result.getPath();
		for (App.BackupSlot slot : App.BackupSlot.values()) {
			SplashControl window = App.getWindow(slot);
			if (!window.isOpen()) {
				continue;
			}
			switch (kind) {
				case FILES_AND_DIRECTORIES:
					window.onSourceChosen(path);
					break;
				case DIRECTORIES:
					window.onDestinationChosen(path);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Append a colored text to a {@link JTextPane}.
	 *
	 * @param component the {@link JTextPane} with the colored text pane
	 * @param color the text color
	 * @param text the text to append
	 */
	public void appendColoredText(JTextPane component, Color color, String text) {
		StyledDocument document = component.getStyledDocument();
		Style style = component.addStyle(SettingsFile.insert("", 20 + (27 + (20 + 27)), 0x41), null);
		StyleConstants.setForeground(style, color);
		try {
			document.insertString(document.getLength(), text + '\n', style);
		} catch (BadLocationException error) {
			App.logError(error);
		}
		component.setDocument(document);
		scrollToEnd(component);
	}

	/**
	 * Scrolls to end of the given {@link JTextComponent}.
	 *
	 * @param component the {@link JTextComponent} to scoll the text to bottom
	 */
	public void scrollToEnd(JTextComponent component) {
		component.setCaretPosition(component.getDocument().getLength());
	}

	/**
	 * Plays a sound file from the jars resource object, blocking until it has
	 * finished.
	 *
	 * @param name the audio file name inside its directory
	 */
	private static void playSoundNow(String name) {
		int bufferSize = 524288;
		URL resource = UiHelper.class.getResource(Main.replace("", 29 + (49 + (29 + 49))) + name + Main.replace("", ((21 << 2) + (4 + (4 + 4))) / (4 << 2)));
		try {
			AudioInputStream audioStream = AudioSystem.getAudioInputStream(resource);
			AudioFormat format = audioStream.getFormat();
			SourceDataLine line = (SourceDataLine) AudioSystem.getLine(new DataLine.Info(SourceDataLine.class, format));
			line.open(format);
			line.start();
			byte[] buffer = new byte[bufferSize];
			int read;
			while ((read = audioStream.read(buffer, 0, buffer.length)) != -1) {
				line.write(buffer, 0, read);
			}
			line.drain();
			line.close();
		} catch (UnsupportedAudioFileException | LineUnavailableException | IOException error) {
			App.logError(error);
		}
	}
}
