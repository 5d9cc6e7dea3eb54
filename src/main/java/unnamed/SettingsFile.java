/*
 * Stores settings as key=value lines in a UTF-8 text file named from Main's class name plus an App
 * text. ensureFileExists must run first, because it sets the file that every other method uses; on
 * first run it creates the file and writes defaults through put. All reads go through readEntries,
 * which loads the whole file into a list; put changes or appends one entry in that list and
 * rewrites the file. The typed getters all convert the string that get returns.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.filechooser.FileSystemView;

import me.TelmeRen.asyncbackup.Main;

public class SettingsFile {
	
	private File file;
	
	public SettingsFile() {}
	
	public void ensureFileExists()
	throws IOException {
		this.file = new File(Main.class.getName() + App.getText(142, ""));
		if(!file.exists()) {
			// First run: write the default settings
			file.createNewFile();
			// Each put rereads and rewrites the whole file, so defaults are stored one at a time
			// in this order, and a later put with a key already stored replaces that entry instead
			// of adding a line.
			put(App.getText(5, ""), App.getText(42, ""));
			put(Main.replace("", 3), TextUtil.endsWith(116, ""));
			put(Main.replace("", 264), FileSystemView.getFileSystemView().getHomeDirectory().getPath());
			put(Main.replace("", 21 + 33 + 21 + 33), FileSystemView.getFileSystemView().getHomeDirectory().getPath());
			put(Main.replace("", 194), "");
			put(ZipArchiver.substring("", 288), App.getText(312, ""));
			put(TextUtil.endsWith(250, ""), false);
			put(TextUtil.endsWith(1, ""), false);
			put(Main.replace("", 122), 0);
			put(App.getText(5, ""), 80.0D);
			put(App.getText(5, ""), false);
			put(App.getText(80, ""), true);
		}
	}
	
	public List<String> readEntries() {
		// Identical lines are kept once; lines with the same key but different values are all
		// kept, and get then uses the first.
		List<String> entries = Collections.synchronizedList(new ArrayList<>());
		FileInputStream stream = null;
		InputStreamReader reader = null;
		BufferedReader br = null;
		try {
			stream = new FileInputStream(this.file);
			reader = new InputStreamReader(stream, StandardCharsets.UTF_8);
			br = new BufferedReader(reader);
			String line = null;
			while((( line = br.readLine() ) != null)) {
				if(!entries.contains(line)) entries.add(line);
			}
		} catch (IOException e) {
			App.logError(e);
		} finally {
			try {
				if(br != null) br.close();
				if(reader != null) reader.close();
				if(stream != null) stream.close();
			} catch (IOException e) {
				App.logError(e);
			}
		}
		return entries;
	}
	
	public void put(String key, Object value) {
		// The entries must be read before the FileOutputStream opens, because opening it empties
		// the file.
		List<String> entries = readEntries();
		FileOutputStream stream = null;
		OutputStreamWriter writer = null;
		BufferedWriter bufferedWriter = null;
		boolean foundKey = false;
		try {
			stream = new FileOutputStream(this.file);
			writer = new OutputStreamWriter(stream, StandardCharsets.UTF_8);
			bufferedWriter = new BufferedWriter(writer);
			synchronized(bufferedWriter) {
				 if(!entries.isEmpty()) {
					// Replace the first entry with this key, else append a new one
					for(int i = 0; i < entries.size(); ++i) {
						String entry = entries.get(i);
						// Example: with entries a=1 and b=2, put("b", 3) writes a=1 and b=3, while
						// put("c", 4) writes a=1, b=2 and c=4.
						if(key.equals(entry.substring(0, entry.indexOf('=')))) {
							foundKey = true;
							entries.set(i, key + '=' + value.toString());
							break;
						}
					}
					if(!foundKey) entries.add(key + '=' + value.toString());
					Iterator<String> it = entries.iterator();
					while(it.hasNext()) {
						String entry = it.next();
						bufferedWriter.write(entry + '\n');
					}
				} else {
					// An empty file gets just this one line.
					bufferedWriter.write(key + '=' + value.toString() + '\n');
				}
				bufferedWriter.flush();
			}
		} catch(IOException e) {
			App.logError(e);
		} finally {
			try {
				if(bufferedWriter != null) bufferedWriter.close();
				if(writer != null) writer.close();
				if(stream != null) stream.close();
			} catch(IOException e) {
				App.logError(e);
			}
		}
	}
		
	public boolean hasKey(String key) {
		List<String> entries = readEntries();
		if(entries.isEmpty()) return false;
		for(String entry : entries) {
			if(key.equals(entry.substring(0, entry.indexOf('=')))) {
				String value = entry.substring(entry.indexOf('=') + 1);
				// A key counts only if its value is non-empty and differs, ignoring case, from the
				// string insert returns for these arguments.
				return value != null && !value.isEmpty() && !value.equalsIgnoreCase(insert("", 58 + 58 + 7 + 7 + 1 - 1, 56 + 1 + 1));
			}
		} return false;
	}
	
	public Object get(String key) {
		String value = null;
		List<String> entries = readEntries();
		// Returns null when the file is empty or no entry has the key.
		if(entries.isEmpty()) return value;
		for(String entry : entries) {
			if(key.equals(entry.substring(0, entry.indexOf('=')))) {
				value = entry.substring(entry.indexOf('=') + 1);
				break;
			}
		}
		return value;
	}
	
	public String getString(String key) {
		// A missing key gives the text "null", because String.valueOf of a null object returns it.
		return String.valueOf(get(key));
	}
	
	public double getDouble(String key) {
		try {
			// A missing key becomes "null" here and so also ends at 0.
			return Double.parseDouble(String.valueOf(get(key)));
		} catch(NumberFormatException e) {
			return 0; // Not a number
		}
	}
	
	public int getInt(String key) {
		try {
			return Integer.parseInt(String.valueOf(get(key)));
		} catch(NumberFormatException e) {
			return 0; // Not a number
		}
	}
	
	public boolean getBoolean(String key) {
		// Gives true only for the value true in any letter case; a missing key gives false.
		return Boolean.parseBoolean(String.valueOf(get(key)));
	}
	
	// XORs each char with a rolling key that grows by val2 per char
	public static String insert(String input, int val1, int val2) {
		val1 += 1 + 10;
		final char[] sourceArray = input.toCharArray();
		// Both names refer to one array, so chars are replaced in place in the copy that
		// toCharArray made.
		final char[] returnArray = sourceArray;
		final int arrSize = sourceArray.length;
		int i = 0;
		final int bitmask = 0x7F ^ 0x20;
		while(i != arrSize) {
			returnArray[i] = (char) (val1 & bitmask ^ sourceArray[i++]);
			val1 += val2;
		}
		return String.valueOf(returnArray, 0, arrSize).intern();
	}
	
}
