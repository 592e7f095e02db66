/*
 * Unpacks a zip stream into a target directory. Each entry is first checked by isWithinTarget, and
 * entries that would resolve outside the target are logged and skipped. Directory entries are
 * created with their parents, and file entries are written once their parent directory exists. I/O
 * errors are printed and stop extraction, and the input stream is closed in every case.
 */
package com.qualazo.topreading;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ZipExtractor {

	public static void extract(InputStream input, String target) {

		int BUFF_SIZE = 1024;
		System.out.println("createdir 000");
		List fileList = new ArrayList();
		FileOutputStream fout;
		String szName = "";

		try {
			ZipInputStream zipStream = new ZipInputStream(input);
			ZipEntry zipEntry = null;

			while ((zipEntry = zipStream.getNextEntry()) != null) {
				if (!isWithinTarget(target, zipEntry.getName())) {
					System.out.println("Entry outside target directory: "
							+ zipEntry.getName());
					continue;
				}
				// target is joined here by plain concatenation, so it should end with a separator
				// for this path to fall inside it.
				szName = target + zipEntry.getName();

				System.out.println("szName is " + szName);

				if (zipEntry.isDirectory()) {
					File folder = new File(szName);
					if (!folder.exists()) {

						System.out.println("szName is not exist" + szName);
						if (!folder.mkdirs()) {
							System.out
									.println("Target directory creating failed!");
							continue;
						}
					}
					szName = szName.substring(0, szName.length() - 1);
					new File(szName);
				} else {
					// make sure the parent directory exists
					File newFile = new File(szName);
					newFile = newFile.getParentFile();
					if (!newFile.exists()) {
						System.out.println("szName parent path is not exist"
								+ szName);
						if (!newFile.mkdirs()) {
							System.out
									.println("Target directory creating failed!");
							// A parent that cannot be created skips only this entry; later entries
							// are still processed.
							continue;
						}
					}

					File filenew;

					filenew = new File(target + "/" + zipEntry.getName());

					System.out.println(filenew.getAbsoluteFile());
					fout = new FileOutputStream(filenew);
					byte[] buff = new byte[BUFF_SIZE];
					int len = 0;
					try {
						// read returns -1 at the end of the current entry, not of the whole
						// archive, so each file gets only its own bytes.
						while ((len = zipStream.read(buff)) != -1) {
							fout.write(buff, 0, len);
						}
					} finally {
						fout.close();
					}
				}
			}
			zipStream.close();
		}catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				input.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private static boolean isWithinTarget(String target, String entryName)
			throws IOException {
		String base = new File(target).getCanonicalPath();
		String resolved = new File(target, entryName).getCanonicalPath();
		// Canonical paths resolve .. and links, so with target /data/x the entry ../y resolves to
		// /data/y and is rejected; appending the separator also stops /data/xy from passing as
		// inside /data/x.
		return resolved.equals(base)
				|| resolved.startsWith(base.endsWith(File.separator) ? base
						: base + File.separator);
	}
}
