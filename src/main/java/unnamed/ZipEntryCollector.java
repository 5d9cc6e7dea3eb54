package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;

import me.TelmeRen.asyncbackup.Main;

/**
 * The Class ZipEntryCollector is a {@link SimpleFileVisitor} that reads and
 * returns all {@link ZipEntry} entries of a defined root {@link Path}.
 *
 * @see {@link SimpleFileVisitor}
 * @see {@link ZipEntry}
 */
public class ZipEntryCollector extends SimpleFileVisitor<Path> {

	private Path root;
	private List<ZipEntry> entries;

	/**
	 * Instantiates a new zip entry collector.
	 *
	 * @param rootPath the root path to collect the {@link ZipEntry}s
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	public ZipEntryCollector(Path rootPath) throws IOException {
		this.root = rootPath;
		this.entries = new ArrayList<>();
	}

	/**
	 * {@inheritDoc}
	 *
	 * <p>
	 * Collects a file and returns the {@link FileVisitResult} value.
	 *
	 * @param filePath the file path
	 * @param fileAttr the file attributes
	 * @return the result value
	 */
	@Override
	public FileVisitResult visitFile(Path filePath, BasicFileAttributes fileAttr) throws IOException {
		String entryName = this.root.getParent().relativize(filePath).toString().replace(File.separator, "/");
		ZipEntry entry = new ZipEntry(entryName);
		this.entries.add(entry);
		return FileVisitResult.CONTINUE;
	}

	/**
	 * {@inheritDoc}
	 *
	 * <p>
	 * Collects a direcory and returns the {@link FileVisitResult} value.
	 *
	 * @param directory the directory path
	 * @param dirAttr the directory attributes
	 * @return the result value
	 */
	@Override
	public FileVisitResult preVisitDirectory(Path directory, BasicFileAttributes dirAttr) throws IOException {
		String entryName = this.root.getParent().relativize(directory).toString().replace(File.separator, "/");
		ZipEntry entry = new ZipEntry(entryName + "/");
		this.entries.add(entry);
		return FileVisitResult.CONTINUE;
	}

	/**
	 * {@inheritDoc}
	 *
	 * <p>
	 * Prints an error message to stderr if a problems with a path occurs, like
	 * reading problems, and goes on with the other paths.
	 *
	 * @param filePath the file path
	 * @param error the error
	 * @return the result value
	 */
	@Override
	public FileVisitResult visitFileFailed(Path filePath, IOException error) throws IOException {
		System.err.format(Main.replace("", 117 + (35 + (35 + 117))), filePath);
		return FileVisitResult.CONTINUE;
	}

	/**
	 * Gets the {@link ZipEntry} entries.
	 *
	 * @return the {@link ZipEntry} entries
	 */
	public List<ZipEntry> getEntries() {
		return this.entries;
	}
}
