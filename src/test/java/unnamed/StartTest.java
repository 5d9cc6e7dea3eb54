/*
 * Starts the program through Main.main and checks that the splash passes its checks and opens the
 * timer window. It then repeats the start in a child JVM whose class path begins with a folder
 * named with a space, and checks the program still finds its own file.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import me.TelmeRen.asyncbackup.Main;

public class StartTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void splashPassesItsChecksAndOpensTheTimerWindow() throws Exception {
		Gui.runStart();
		assertTrue(App.isVerified());
		assertFalse(App.getWindow(App.BackupSlot.SPLASH).isOpen());
		// The start is expected to leave a non-empty settings file named after Main's class in the
		// working directory.
		assertTrue(new File(Main.class.getName()).length() > 0);
	}

	@Test
	public void theProgramFindsItsOwnFileInAFolderWhosePathHasASpace() throws Exception {
		// Files.walk visits a directory before its entries, so each folder exists before files
		// land in it; REPLACE_EXISTING lets the walk's root map onto the already created a b
		// folder.
		Path classes = Paths.get(Main.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		Path copy = tmp.newFolder("a b").toPath();
		try (Stream<Path> files = Files.walk(classes)) {
			for (Path each : (Iterable<Path>) files::iterator) {
				Files.copy(each, copy.resolve(classes.relativize(each).toString()), StandardCopyOption.REPLACE_EXISTING);
			}
		}
		String output = Gui.runProgram(copy + File.pathSeparator + System.getProperty("java.class.path"), StartTest.class, tmp.getRoot());
		assertTrue(output, output.contains("loaded true"));
	}

	/** Starts the program as a user does, and tells whether it found the file it runs from. */
	public static void main(String[] args) throws Exception {
		Main.main(args);
		// The marker the parent test searches the child's output for.
		System.out.println("loaded " + App.isLoaded());
		System.exit(0);
	}
}
