/*
 * Checks the EpubFile parsing rules on the bundled ebook00 resource unpacked by ZipExtractor, and
 * on tiny books written file by file into a temporary folder. Each of those tests sets up one case
 * by hand: paths that leave the book, no OPF author, an NCX found only by media type, and no NCX
 * at all. The last test feeds ZipExtractor an in-memory zip.
 */
package com.qualazo.topreading.bookview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.qualazo.topreading.ZipExtractor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The EpubFile and ZipExtractor rules that the shelf, the reader and the chapter list rest on. */
@RunWith(RobolectricTestRunner.class)
public class EpubFileTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void readsMetadataCoverAndEveryChapterInOrder() throws IOException {
		String dir = folder.getRoot() + "/book/";
		// A relative path, so the test must run from the module root.
		ZipExtractor.extract(new FileInputStream("src/main/res/raw/ebook00"), dir);
		// Passed without the trailing slash, which getExtractedDir is expected to add.
		EpubFile book = new EpubFile(dir.substring(0, dir.length() - 1));
		assertEquals(dir, book.getExtractedDir());
		assertEquals("厨房小窍门", book.getTitle());
		assertEquals("生活编辑部", book.getAuthor());
		assertEquals("OPS/", book.getOpfDir());
		assertEquals(dir + "OPS/images/cover.png", book.getCoverFilePath());
		// Four XHTML manifest items, but only three chapters in the navigation list.
		assertEquals(4, book.getXhtmlItems().size());
		String[] labels = {"切洋葱不流泪", "去除冰箱异味", "香菜保鲜"};
		assertEquals(labels.length, book.getNavPoints().size());
		for (int i = 0; i < labels.length; i++) {
			NavPoint chapter = (NavPoint) book.getNavPoints().get(i);
			assertEquals(labels[i], chapter.getLabel());
			assertEquals("chapter" + (i + 1) + ".xhtml", chapter.getContentSrc());
		}
	}

	@Test
	public void refusesACoverOrChapterOutsideTheBookAndFallsBackToTheNcxAuthor() throws IOException {
		File dir = folder.newFolder("evil");
		write(dir, "META-INF/container.xml", "<container><rootfiles><rootfile full-path=\"content.opf\"/></rootfiles></container>");
		write(dir, "content.opf", "<package><metadata><dc:title>T</dc:title></metadata><manifest>"
				+ "<item id=\"ncx\" href=\"toc.ncx\" media-type=\"application/x-dtbncx+xml\"/>"
				+ "<item id=\"cover\" href=\"../outside.png\" media-type=\"image/png\"/></manifest></package>");
		write(dir, "toc.ncx", "<ncx><docTitle><text>T</text></docTitle><docAuthor><text> NCX Author </text></docAuthor><navMap>"
				+ nav(1, "Cover", "cover.xhtml") + nav(2, "Escape", "../../x.xhtml") + nav(3, "Inside", "a.xhtml#p2") + "</navMap></ncx>");
		EpubFile book = new EpubFile(dir.getPath());
		// The OPF names no author, so the NCX docAuthor is used, trimmed.
		assertEquals("NCX Author", book.getAuthor());
		// The cover href ../outside.png leaves the book, so the cover path is only the book
		// directory.
		assertEquals(dir.getPath() + "/", book.getCoverFilePath());
		// The Cover navPoint is not listed, as in the next test; ../../x.xhtml is refused; and
		// a.xhtml#p2 stays without its fragment.
		assertEquals(1, book.getNavPoints().size());
		assertEquals("a.xhtml", ((NavPoint) book.getNavPoints().get(0)).getContentSrc());
	}

	@Test
	public void findsTheNcxByItsMediaTypeAndReadsABookWithoutOne() throws IOException {
		File dir = folder.newFolder("toc");
		write(dir, "META-INF/container.xml", "<container><rootfiles><rootfile full-path=\"content.opf\"/></rootfiles></container>");
		write(dir, "content.opf", "<package><metadata><dc:title>T</dc:title></metadata><manifest>"
				+ "<item id=\"toc\" href=\"toc.ncx\" media-type=\"application/x-dtbncx+xml\"/></manifest></package>");
		write(dir, "toc.ncx", "<ncx><navMap>" + nav(1, "Cover", "c.xhtml") + nav(2, "One", "a.xhtml") + "</navMap></ncx>");
		// The NCX item's id is toc, so only its media-type can find it; the list again starts
		// after Cover.
		assertEquals("One", ((NavPoint) new EpubFile(dir.getPath()).getNavPoints().get(0)).getLabel());

		// With an empty manifest, the title still comes from the OPF and the chapter list is
		// empty.
		write(dir, "content.opf", "<package><metadata><dc:title>T</dc:title></metadata><manifest></manifest></package>");
		EpubFile bare = new EpubFile(dir.getPath());
		assertEquals("T", bare.getTitle());
		assertEquals(0, bare.getNavPoints().size());
	}

	@Test
	public void extractorSkipsEntriesThatLeaveTheTarget() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		for (String name : new String[] {"../x", "in/ok.txt"}) {
			zip.putNextEntry(new ZipEntry(name));
			zip.write(name.getBytes());
		}
		zip.close();
		File target = folder.newFolder("target");
		ZipExtractor.extract(new ByteArrayInputStream(bytes.toByteArray()), target.getPath() + "/");
		assertTrue(new File(target, "in/ok.txt").isFile());
		// target sits inside the folder root, so ../x would have landed there; in/ok.txt shows
		// subfolders are still created.
		assertFalse(new File(folder.getRoot(), "x").exists());
	}

	private static String nav(int order, String label, String src) {
		return "<navPoint id=\"n" + order + "\" playOrder=\"" + order + "\"><navLabel><text>" + label
				+ "</text></navLabel><content src=\"" + src + "\"/></navPoint>";
	}

	private static void write(File dir, String name, String text) throws IOException {
		File file = new File(dir, name);
		// Creates parent folders such as META-INF first.
		file.getParentFile().mkdirs();
		FileWriter out = new FileWriter(file);
		out.write(text);
		out.close();
	}
}
