/*
 * Checks the settings dialog as opened from either backup window, and the key-value rules of the
 * shared settings file. Those rules are one entry per key, an empty value counting as unset, and
 * text that is no number reading as zero or false. Each test starts the program once through
 * Gui.start, and settings persist across tests.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

public class SettingsTest {

	@Before
	public void start() throws Exception {
		Gui.start();
	}

	@Test
	public void settingsLabelOpensTheDialogFilledAndConfirmWritesItsValues() throws Exception {
		BackupFrame2 setup = Gui.open(App.BackupSlot.SETUP);
		// The value is stored before the label is clicked, so the dialog is expected to fill its
		// field from the settings when it opens.
		App.settings().put("", "/some/path");
		SettingsDialog dialog = (SettingsDialog) App.getWindow(App.BackupSlot.SETTINGS);
		Gui.click(Gui.field(setup, "settingsLabel"));
		Gui.waitFor(dialog::isShowing);
		assertTrue(dialog.isModal());
		assertEquals("/some/path", ((JTextField) Gui.field(dialog, "pathField")).getText());

		// Confirming raises a message, so the answer is armed first and the click is queued,
		// leaving this thread free while the modal dialogs wait.
		Future<JOptionPane> message = Gui.answer(JOptionPane.class, pane -> pane.setValue(JOptionPane.OK_OPTION));
		JCheckBox option = Gui.field(dialog, "optionCheckBox");
		JButton confirm = Gui.field(dialog, "confirmButton");
		SwingUtilities.invokeLater(() -> {
			option.setSelected(true);
			confirm.doClick();
		});
		assertNotNull(message.get(30, TimeUnit.SECONDS));
		Gui.waitFor(() -> !dialog.isOpen());
		assertTrue(App.settings().getBoolean(""));
	}

	@Test
	public void closeLabelClosesTheDialog() throws Exception {
		BackupFrame main = Gui.open(App.BackupSlot.MAIN);
		SettingsDialog dialog = (SettingsDialog) App.getWindow(App.BackupSlot.SETTINGS);
		Gui.click(Gui.field(main, "settingsLabel"));
		Gui.waitFor(dialog::isShowing);
		// The test relies on the title bar being the content pane's first component and the close
		// label its third child.
		JPanel titleBar = (JPanel) dialog.getContentPane().getComponent(0);
		Component closeLabel = titleBar.getComponent(2);
		Gui.click(closeLabel);
		Gui.waitFor(() -> !dialog.isOpen());
	}

	@Test
	public void putReplacesTheEntryOfItsKey() {
		App.settings().put("replaced", 1);
		App.settings().put("replaced", 2);
		// readEntries gives the raw key=value lines; one line starting with replaced= shows the
		// second put replaced the first instead of adding a line.
		assertEquals(1, App.settings().readEntries().stream().filter(entry -> entry.startsWith("replaced=")).count());
		assertEquals(2, App.settings().getInt("replaced"));
	}

	@Test
	public void aKeyWithAnEmptyValueIsNotSet() {
		// Putting an empty text leaves the key unset; a real value then sets it.
		App.settings().put("empty", "");
		assertFalse(App.settings().hasKey("empty"));
		App.settings().put("empty", 1);
		assertTrue(App.settings().hasKey("empty"));
	}

	@Test
	public void aTextThatIsNoNumberReadsAsZero() {
		// /home is no number, so getInt and getDouble give 0 and getBoolean false instead of
		// failing.
		App.settings().put("number", "/home");
		assertEquals(0, App.settings().getInt("number"));
		assertEquals(0, App.settings().getDouble("number"), 0);
		assertFalse(App.settings().getBoolean("number"));
	}
}
