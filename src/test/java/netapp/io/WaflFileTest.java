/*
 * Tests waflFile on real files in a temporary folder under target: type, permissions and size
 * after chmod, creating and reading a symlink, and round-tripping DOS attributes. It also copies a
 * file's contents to a stream and checks that type on a missing file throws waflException.
 */
package netapp.io;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WaflFileTest
{

	// under target/, where user extended attributes work
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder(new File("target"));

	/**
	 * Writes the text as UTF-8 to a new temporary file and wraps its path, so size counts bytes;
	 * hello gives 5.
	 */
	private waflFile file(String content) throws Exception {
		File f = tmp.newFile();
		FileOutputStream out = new FileOutputStream(f);
		out.write(content.getBytes("UTF-8"));
		out.close();
		return new waflFile(f.getPath());
	}

	@Test
	public void regularFile() throws Exception {
		waflFile f = file("hello");
		f.chmod(0640);
		assertEquals(waflFile.WF_REG, f.type());
		assertEquals(0640, f.perm());
		assertEquals(5, f.size());
	}

	@Test
	public void symlink() throws Exception {
		waflFile f = file("x");
		String link = new File(tmp.getRoot(), "link").getPath();
		f.symlink(link);
		// The link is opened with the extra true argument for the isSymlink check, while readlink
		// works through the plain constructor.
		assertTrue(new waflFile(link, true).isSymlink());
		assertEquals(f.getPath(), new waflFile(link).readlink());
	}

	@Test
	public void dosAttributes() throws Exception {
		waflFile f = file("x");
		// 0x2000 with 3 shifted to bit 16 and up gives 0x32000, and the same value must come back
		// unchanged.
		int attr = 0x2000 | (3 << 16);
		f.setDosAttributes(attr);
		assertEquals(attr, f.getDosAttributes());
	}

	@Test
	public void writeStream() throws Exception {
		waflFile f = file("some content");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		assertEquals(12, f.writeStream(out));
		assertEquals("some content", out.toString("UTF-8"));
	}

	@Test(expected = waflException.class)
	public void missingFile() throws Exception {
		new waflFile(new File(tmp.getRoot(), "none").getPath()).type();
	}

}
