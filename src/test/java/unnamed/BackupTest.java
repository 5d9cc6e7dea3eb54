/*
 * Drives the one-backup and timer windows through Gui as a user would and checks the archives they
 * write by their entry names. It also checks the messages and questions the windows raise. Each
 * test gets a fresh data folder holding a.txt and sub/b.txt, and an empty target folder. The
 * helpers fill a window's fields on the event thread and then queue a click on Start, so a test
 * can arm a Gui.answer for a dialog and wait on it. waitUntilDone takes a re-enabled Start button
 * as the end of a run. Windows and settings are shared through App across tests, so each test
 * opens the slot it needs.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.io.File;
import java.nio.file.AccessDeniedException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BackupTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Per-test input; target starts empty, which aNameNoFileMayCarryIsRefusedWithAMessage relies
	 * on when it counts the target's entries.
	 */
	private File source;
	private File target;

	@Before
	public void makeInput() throws Exception {
		// The folder's name matters: with no name typed, the tests expect the archive at
		// target/data.
		source = tmp.newFolder("data");
		new File(source, "sub").mkdir();
		Files.write(new File(source, "a.txt").toPath(), "hello".getBytes());
		Files.write(new File(source, "sub/b.txt").toPath(), "world".getBytes());
		target = tmp.newFolder("target");
	}

	/** Sets the one backup window up as the choosers do, with a name typed, and clicks Start. */
	private BackupFrame2 startOneBackup(File from, String name) throws Exception {
		// Gui.open starts the program once if the splash has not passed, and leaves only this
		// slot's backup window showing.
		BackupFrame2 window = Gui.open(App.BackupSlot.SETUP);
		JButton start = Gui.field(window, "startButton");
		JTextField nameField = Gui.field(window, "nameField");
		// The chooser callbacks and the typed name are set inside one invokeAndWait, so the fields
		// hold their values before Start is clicked.
		Gui.edt(() -> {
			window.onSourceChosen(from.getPath());
			window.onDestinationChosen(target.getPath());
			nameField.setText(name);
		});
		// The click is queued rather than waited for, because a modal message or question raised
		// by Start would block an invokeAndWait caller until answered; queuing leaves this thread
		// free to wait on a Gui.answer future.
		SwingUtilities.invokeLater(start::doClick);
		return window;
	}

	/** Sets the timer window up as the choosers do, with an interval in seconds, and clicks Start. */
	private BackupFrame startTimer(int seconds) throws Exception {
		BackupFrame window = Gui.open(App.BackupSlot.MAIN);
		JTextField nameField = Gui.field(window, "nameField");
		// Days, hours and minutes are zeroed so the interval is only the seconds value:
		// startTimer(1) asks for a backup every second, startTimer(0) for a zero interval.
		JSpinner[] larger = { Gui.field(window, "daysSpinner"), Gui.field(window, "hoursSpinner"), Gui.field(window, "minutesSpinner") };
		JSpinner secondsSpinner = Gui.field(window, "secondsSpinner");
		JButton start = Gui.field(window, "startButton");
		Gui.edt(() -> {
			window.onSourceChosen(source.getPath());
			window.onDestinationChosen(target.getPath());
			nameField.setText("");
			for (JSpinner spinner : larger) {
				spinner.setValue(0);
			}
			secondsSpinner.setValue(seconds);
		});
		SwingUtilities.invokeLater(start::doClick);
		return window;
	}

	private void waitUntilDone(BackupFrame2 window) throws Exception {
		JButton start = Gui.field(window, "startButton");
		// The empty invokeAndWait lets the queued Start click be handled first, so isEnabled is
		// polled only after the run began; the wait then fails after 20 seconds if Start never
		// comes back.
		Gui.edt(() -> { });
		Gui.waitFor(start::isEnabled);
	}

	@Test
	public void browseLabelsHandTheChosenPathToTheWindowAndTheSettings() throws Exception {
		BackupFrame2 window = Gui.open(App.BackupSlot.SETUP);
		// The source chooser must accept files and directories; the target chooser, below, only
		// directories.
		JFileChooser chooser = choose(Gui.field(window, "sourceBrowseLabel"), source);
		assertEquals(JFileChooser.FILES_AND_DIRECTORIES, chooser.getFileSelectionMode());
		JTextField sourceField = Gui.field(window, "sourcePathField");
		// The chooser's approval runs later on the event thread, so the field is polled instead of
		// read once.
		Gui.waitFor(() -> source.getPath().equals(sourceField.getText()));
		assertEquals(source.getPath(), App.settings().getString(""));

		chooser = choose(Gui.field(window, "targetBrowseLabel"), target);
		assertEquals(JFileChooser.DIRECTORIES_ONLY, chooser.getFileSelectionMode());
		JTextField targetField = Gui.field(window, "targetPathField");
		Gui.waitFor(() -> target.getPath().equals(targetField.getText()));
		assertEquals(target.getPath(), App.settings().getString(""));
	}

	private JFileChooser choose(Component label, File file) throws Exception {
		// The answer is armed before the label is clicked; the 30-second get outlasts Gui.answer's
		// own 20-second search, after which the future yields null.
		Future<JFileChooser> chooser = Gui.answer(JFileChooser.class, c -> {
			c.setSelectedFile(file);
			c.approveSelection();
		});
		Gui.click(label);
		return chooser.get(30, TimeUnit.SECONDS);
	}

	@Test
	public void startPacksTheFolderIntoAnArchiveInTheTarget() throws Exception {
		BackupFrame2 window = startOneBackup(source, "");
		waitUntilDone(window);
		File archive = new File(target, "data");
		// Entry names are rooted at the source folder's name, and directory entries end in a
		// slash: 2 directories and 2 files make 4 entries.
		assertEquals(new HashSet<>(Arrays.asList("data/", "data/sub/", "data/a.txt", "data/sub/b.txt")), Gui.entries(archive));
		assertTrue(((JTextPane) Gui.field(window, "logPane")).getText().trim().length() > 0);
	}

	@Test
	public void timerBacksUpEachIntervalUntilStop() throws Exception {
		BackupFrame window = startTimer(1);
		JButton start = Gui.field(window, "startButton");
		File archive = new File(target, "data");
		// Two rounds: each waits for an archive, checks its 4 entries and deletes it, so the
		// second archive can only come from a later timer tick.
		for (int backup = 0; backup < 2; backup++) {
			Gui.waitFor(archive::exists);
			Gui.waitFor(start::isEnabled);
			assertEquals(4, Gui.entries(archive).size());
			assertTrue(archive.delete());
		}
		// Clicking Start again stops the timer; 2.5 seconds then spans two more one-second
		// intervals, and no archive reappearing shows no tick ran.
		Gui.edt(start::doClick);
		assertTrue(((JButton) Gui.field(window, "cancelButton")).isEnabled());
		Gui.sleep(2500);
		assertFalse(archive.exists());
	}

	@Test
	public void aZeroIntervalStartsNoTimer() throws Exception {
		BackupFrame window = startTimer(0);
		// Lets the queued Start click finish before the private running flag is read.
		Gui.edt(() -> { });
		assertFalse(Gui.<Boolean>field(window, "running"));
	}

	@Test
	public void secondButtonsSwitchTheBackupWindows() throws Exception {
		BackupFrame main = Gui.open(App.BackupSlot.MAIN);
		BackupFrame2 setup = (BackupFrame2) App.getWindow(App.BackupSlot.SETUP);
		// Each window's cancelButton switches to the other backup window, and the test expects a
		// settings flag to record which one is left: false after the timer window, true after the
		// one-backup window.
		Gui.edt(((JButton) Gui.field(main, "cancelButton"))::doClick);
		assertFalse(main.isOpen());
		assertTrue(setup.isShowing());
		assertFalse(App.settings().getBoolean(""));

		Gui.edt(((JButton) Gui.field(setup, "cancelButton"))::doClick);
		assertFalse(setup.isOpen());
		assertTrue(main.isShowing());
		assertTrue(App.settings().getBoolean(""));
	}

	@Test
	public void packingStopsWithAMessageAtTheDiskUseLimit() throws Exception {
		// Starts the program if needed, since no window helper runs here before the archiver is
		// called directly.
		Gui.start();
		// App.getUsedSize reports the used share in percent, so a limit of 0.001 lies below any
		// disk holding data and packing must stop at once.
		App.settings().put("", 0.001);
		Future<JOptionPane> message = Gui.answer(JOptionPane.class, pane -> pane.setValue(JOptionPane.OK_OPTION));
		File archive = new File(target, "limited");
		App.zipper().zipDirectory(source.toPath(), archive.toPath());
		assertNotNull(message.get(30, TimeUnit.SECONDS));
		// The archive file exists but holds no entries.
		assertTrue(Gui.entries(archive).isEmpty());
	}

	@Test
	public void aNameNoFileMayCarryIsRefusedWithAMessage() throws Exception {
		Future<JOptionPane> message = Gui.answer(JOptionPane.class, pane -> pane.setValue(JOptionPane.OK_OPTION));
		// The colon in a:b is one of the characters App.isValidName rejects, so nothing may be
		// written to the target.
		startOneBackup(source, "a:b");
		assertNotNull(message.get(30, TimeUnit.SECONDS));
		assertEquals(0, target.list().length);
	}

	@Test
	public void anExistingArchiveIsKeptUnlessTheUserConfirms() throws Exception {
		File archive = new File(target, "data");
		// A 3-byte file stands where the archive would go; answering No and closing the question
		// must both keep it, first in the one-backup window, then in the timer window.
		Files.write(archive.toPath(), "old".getBytes());
		for (int answer : new int[] { JOptionPane.NO_OPTION, JOptionPane.CLOSED_OPTION }) {
			// answer is the loop variable of the enhanced for, so each lambda sets the value of
			// its own round.
			Future<JOptionPane> question = Gui.answer(JOptionPane.class, pane -> pane.setValue(answer));
			BackupFrame2 window = startOneBackup(source, "");
			assertNotNull(question.get(30, TimeUnit.SECONDS));
			waitUntilDone(window);
		}
		Future<JOptionPane> closed = Gui.answer(JOptionPane.class, pane -> pane.setValue(JOptionPane.CLOSED_OPTION));
		BackupFrame timer = startTimer(1);
		assertNotNull(closed.get(30, TimeUnit.SECONDS));
		Gui.sleep(2500);
		// After 2.5 seconds the timer is not running, so a closed question ends the timer rather
		// than skipping one tick.
		assertFalse(Gui.<Boolean>field(timer, "running"));
		assertArrayEquals("old".getBytes(), Files.readAllBytes(archive.toPath()));
	}

	@Test
	public void aPathTheWalkCannotReadIsLeftOutAndTheWalkGoesOn() throws Exception {
		// The collector is called directly with an access error: CONTINUE means the unreadable
		// path is left out and the walk keeps going.
		assertEquals(FileVisitResult.CONTINUE, new ZipEntryCollector(source.toPath()).visitFileFailed(source.toPath(), new AccessDeniedException(source.getPath())));
	}

	@Test
	public void aSingleFileIsPackedUnderItsBaseName() throws Exception {
		// A single file becomes one entry under its own name, and the archive drops the extension:
		// a.txt is packed into target/a.
		waitUntilDone(startOneBackup(new File(source, "a.txt"), ""));
		assertEquals(new HashSet<>(Arrays.asList("a.txt")), Gui.entries(new File(target, "a")));
	}

	@Test
	public void theDatePlaceholderOfANameIsReplacedByTodaysDate() throws Exception {
		// The name b%% is expected to become b followed by today's date as LocalDate prints it.
		waitUntilDone(startOneBackup(source, "b%%"));
		assertEquals(4, Gui.entries(new File(target, "b" + LocalDate.now())).size());
	}
}
