/*
 * Packs a source directory into a zip archive. The output file's parent folders are created, and
 * its path is rewritten by two regex replacements, the second of which inserts the source folder's
 * name. A ZipEntryCollector walks the tree to gather the entries, which are then written in order,
 * with file bytes copied through a 2 KB buffer. Before each entry, a disk-use limit is checked,
 * and reaching it stops the archive early. I/O errors are logged, not thrown.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import me.TelmeRen.asyncbackup.Main;

public class ZipArchiver {
	public void zipDirectory(Path sourceFolder, Path outputFile) {
		File archiveFolder = outputFile.toFile().getParentFile();
		
		if (!archiveFolder.isFile() && !archiveFolder.exists()) {
			archiveFolder.mkdirs();
		}
		
		// quoteReplacement makes a '$' or '\' in the folder name count as plain text, not as a
		// group reference.
		File archiveFile = new File(
				outputFile.toFile().getPath()
				.replaceAll(App.buildPattern(TextUtil.endsWith(206, ""), Main.replace("", 198)), 
						App.placeholderValue())
				.replaceAll(App.toPattern(
						Main.replace("", 212)), 
						Matcher.quoteReplacement(sourceFolder.toFile().getName()))
				);
		
		try {
			ZipEntryCollector zipEntryCollector = new ZipEntryCollector(sourceFolder);

			Files.walkFileTree(sourceFolder, zipEntryCollector);

			FileOutputStream fos = new FileOutputStream(archiveFile);
			ZipOutputStream zos = new ZipOutputStream(fos);

			byte[] buffer = new byte[2048];
			int len;

		       for (ZipEntry zipEntry : zipEntryCollector.getEntries()) {
		    	   
		    	   // The limit is 80 when the key is absent.
		    	   double diskUseLimit = App.settings().hasKey(App.lastIndexOf(5, "")) ? App.settings().getDouble(App.lastIndexOf(206, "")) : 80;
				   // A limit of zero or below turns the check off.
				   if (diskUseLimit > 0) {
					  if (App.getUsedSize() >= diskUseLimit) {
						  Dialogs.showError(Main.replace("", 312) + diskUseLimit + SettingsFile.insert("", 82, 15));
						  // Closing before returning finishes the archive with only the entries
						  // written so far.
						  zos.close();
						  return;
					  }
				   }

		    	    zos.putNextEntry(zipEntry);

		            // Entry names are resolved against the parent of sourceFolder.
		            if (!Paths.get(sourceFolder.getParent().toString(), zipEntry.toString()).toFile().isDirectory()) {
		                FileInputStream fis = new FileInputStream(Paths.get(sourceFolder.getParent().toString(), zipEntry.toString()).toString());

		                while ((len = fis.read(buffer)) > 0) {
		                    zos.write(buffer, 0, len);
		                }

		                fis.close();
		            }

		            zos.closeEntry();
		        }

		        zos.close();
		} catch (FileNotFoundException e) {
			App.logError(e);
		} catch (IOException e) {
			App.logError(e);
		}
		
	}
	
	/**
	 * The key is raised by 15, then each char is XORed with (key & 0x5F), and the key grows by 3
	 * per char. For key 0, the masks are 15, 18, 21 and so on. Calling it again with the same key
	 * restores the input.
	 */
	public static String substring(String text, int key) {
		  key += 15;
		  char[] chars = text.toCharArray();
		  int length = chars.length;
		  int index = 0;
		  // XOR each char with a rolling key
		  while (index != length) {
		   chars[index] = (char) (key & 0x5F ^ chars[index]);
		   ++index;
		   key += 3;
		  }
		  return String.valueOf(chars, 0, length).intern();
	}
}
