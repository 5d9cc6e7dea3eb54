/*
 * Fills static version and jar-location fields at startup, then prepares the settings file,
 * applies the system look and feel, starts the application and opens the splash window; the
 * getters return zero or null until main has run.
 */
package me.TelmeRen.asyncbackup;

import java.io.File;

import javax.swing.UIManager;

import unnamed.App;

public class Main
{
    private static int versionNumber;
    private static String versionName;
    private static File jarFile;

    public static int getVersionNumber()
    {
        return versionNumber;
    }

    public static String getVersionName()
    {
        return versionName;
    }

    public static File getJarFile()
    {
        return jarFile;
    }

    public static void main(String[] args) throws Exception
    {
        // Retrieve version information
        versionName = App.lastIndexOf(109 + (54 + (109 + 54)), "");
        // Dots are stripped and a zero is prefixed, so an empty name parses as 0 and a name like
        // 1.2.3 becomes 0123, that is 123.
        versionNumber = Integer.parseInt("0" + versionName.replace("", "").replace(".", ""));
        jarFile = new File(Main.class.getProtectionDomain().getCodeSource().getLocation().toURI());

        // Open settings
        App.settings().ensureFileExists();

        // Set preferred Look&Feel
        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());

        // Start application
        App.start();
        App.getWindow(App.BackupSlot.SPLASH).open();
    }

    public static String replace(String data, int key)
	{
		key -= 16;
		char[] ca = data.toCharArray();
		// The mask works out to 95, and each character is XORed with the low bits of a key that
		// drops by 15 per character; key 36 becomes 20, so the first character uses 20 and the
		// second uses 5.
		int cl = ca.length, i = 0, mask = ((4 << (4 + 1)) - 1) ^ (1 << 5);
		while(i != cl)
		{
			ca[i] = (char)(ca[i] ^ (key & mask));
			key -= 15;
			i++;
		}
		return String.valueOf(ca, 0, cl).intern();
	}
}
