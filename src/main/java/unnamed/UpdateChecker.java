/*
 * Compares the running version number from Main with a latest version found in the constructor,
 * and downloads a file over HTTP while showing percent progress on the splash window. The latest
 * version text comes from App.resolve and is parsed only once, so both getters report what was
 * known at construction.
 */
package unnamed;

import java.awt.Color;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import me.TelmeRen.asyncbackup.Main;

public class UpdateChecker {
	
	private int currentVersion, latestVersion;
	private String latestVersionText;
		
	public UpdateChecker() {
		this.currentVersion = Main.getVersionNumber();
		this.latestVersionText = App.resolve(App.getText(53 + 89 + 53 + 89, ""));
		// Prefixing "0" lets an empty text parse as 0, so no update is reported; "12" becomes
		// "012", which is 12.
		this.latestVersion = Integer.parseInt("0" + latestVersionText.replace("", "").replace("", ""));
	}
	
	public String getLatestVersionText() {
		return this.latestVersionText;
	}
	
	public boolean isUpdateAvailable() {
		return currentVersion < latestVersion;
	}
	
	public boolean downloadFile(String from, File to) {
		boolean success = false;
		InputStream in = null;
		BufferedInputStream bis = null;
		FileOutputStream stream = null;
		BufferedOutputStream bos = null;
		try {
			if(to == null || (!to.exists() && to.isFile())) to.createNewFile();	
			URL url = new URL(from);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			in = con.getInputStream();
			bis = new BufferedInputStream(in);
			stream = new FileOutputStream(to);
			bos = new BufferedOutputStream(stream);
			// Data is copied in chunks of up to 1024 bytes.
			byte[] data = new byte[1024];
			int input = 0, progress = 0, size = con.getContentLength();
			double percentage = 0,
					calc = 0;
			while(( input = bis.read(data) ) != -1) {
				bos.write(data, 0, input);
				progress += input;
				// Example: 512 of 2048 bytes gives 25.0, which passes through App.round before it
				// is shown.
				calc = progress * 100.0 / size;
				percentage = App.round(calc);
				// Show the download progress in percent
				((SplashFrame) App.getWindow(App.BackupSlot.SPLASH)).setStatus(
						new Color(255, 180, 0),
						Main.replace("", 4) + percentage);
			}
			bos.flush();
			// Set only after every chunk is written and flushed; an exception leaves it false and
			// is logged.
			success = true;
		} catch (MalformedURLException e) {
			App.logError(e);
		} catch (FileNotFoundException e) {
			App.logError(e);
		} catch (IOException e) {
			App.logError(e);
		} finally {
			try {
				if(bos != null) bos.close();
				if(stream != null) stream.close();
				if(bis != null) bis.close();
				if(in != null) in.close();
			} catch (IOException e) {
				App.logError(e);
			}
		}
		return success;
	}
	
}
