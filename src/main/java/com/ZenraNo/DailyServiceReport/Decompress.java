package com.ZenraNo.DailyServiceReport;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Unzips a downloaded zip file into a target folder. A file that is not a readable zip throws.
 */
public class Decompress {

	private String _zipFile;
	private String _location;

	public Decompress(String zipFile, String location) {
		_zipFile = zipFile;
		_location = location;
	}

	public void unzip() throws IOException {
		ZipFile zip = new ZipFile(_zipFile);
		try {
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				ZipEntry ze = entries.nextElement();
				File file = new File(_location, ze.getName());
				if (ze.isDirectory()) {
					file.mkdirs();
					continue;
				}
				// Parents are made for every file because a zip need not list directory entries
				// before the files inside them.
				file.getParentFile().mkdirs();
				copy(zip.getInputStream(ze), new FileOutputStream(file));
			}
		} finally {
			// Closed even when an entry fails; files already written stay on disk.
			zip.close();
		}
	}

	/** Copies the stream to the end, then closes both. */
	static void copy(InputStream in, OutputStream out) throws IOException {
		try {
			byte[] buffer = new byte[8192];
			int count;
			// read answers -1 only at the end. Writing just count bytes keeps old buffer bytes out
			// after a short read.
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
		} finally {
			out.close();
			in.close();
		}
	}
}
