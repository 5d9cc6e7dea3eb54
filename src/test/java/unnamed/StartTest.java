package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

import me.TelmeRen.asyncbackup.Main;

public class StartTest {

	@Test
	public void splashPassesItsChecksAndOpensTheTimerWindow() throws Exception {
		Gui.runStart();
		assertTrue(App.isVerified());
		assertFalse(App.getWindow(App.BackupSlot.SPLASH).isOpen());
		assertTrue(new File(Main.class.getName()).length() > 0);
	}
}
