/*
 * Tests the attachment panel end to end against one D_Multimedia server object. A file is uploaded
 * through a panel and its bytes checked on the server. The stored list is then loaded into fresh
 * panels that download at once or only on Open, after which the file is removed and read-only and
 * history views are checked. Opening is observed by capturing System.out, where the opened file's
 * URL appears.
 */
package un.asygate.mmutils.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Test;

import so.kernel.client.ClientDocument;
import so.kernel.core.AbstractOperation;
import so.kernel.core.BinderShortcut;
import so.kernel.core.ClientBinderInfo;
import so.kernel.core.Data;
import un.asygate.mmutils.D_Multimedia;

public class VisualFacetFileListPanelTest {

	/**
	 * Static, so every document in every test talks to the same server and an instance id from one
	 * panel is visible to the others.
	 */
	private static final D_Multimedia SERVER = new D_Multimedia();

	private static final byte[] BYTES = "attached content".getBytes();

	/** A panel with its facet over a Data, as a page joins them; a null operation is the history view. */
	private static FileListPanel panel(Data data, boolean lazy) {
		FileListPanel panel = new FileListPanel();
		// The same lazy flag is passed twice; the command ids route transfers to VD_Multimedia's
		// server commands.
		new VisualFacetFileListPanel(data, panel, lazy, lazy, VD_Multimedia.FILE_UPLOAD, VD_Multimedia.FILE_RETRIEVE,
				VD_Multimedia.FILE_DOWNLOAD, VD_Multimedia.FILE_DELETE, VD_Multimedia.FILE_EXECUTE,
				new int[] { 2001, 2002, 2003, 2004, 2005, 2006, 2007, 2008, 2009, 2010 });
		return panel;
	}

	private static Data data(String operation, boolean knownIED) {
		ClientDocument doc = new ClientDocument();
		doc.setServer(SERVER);
		// With no started operation the document acts as the history view.
		if (operation != null)
			doc.startOperation(new AbstractOperation(operation, knownIED));
		return new Data(doc);
	}

	/**
	 * Selects row 0, clicks Open and returns what was printed meanwhile, which holds the URL of
	 * any file opened.
	 */
	private static String opened(FileListPanel panel) {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		panel.list.setSelectedIndex(0);
		panel.openButton.doClick();
		System.setOut(out);
		return printed.toString();
	}

	private static byte[] onServer(Long instanceId) {
		// Asks the server directly, bypassing the panel; after a delete the answer is null.
		return (byte[]) SERVER.execute(VD_Multimedia.FILE_DOWNLOAD, new Object[] { instanceId });
	}

	private static File uploaded(FileListPanel panel) throws Exception {
		File file = File.createTempFile("attachment", ".txt");
		Files.write(file.toPath(), BYTES);
		// Calls upload directly, skipping the file chooser the Add button would show.
		panel.upload(file);
		return file;
	}

	@Test
	public void uploadShowAgainOpenAndRemove() throws Exception {
		Data data = data("New", false);
		FileListPanel panel = panel(data, false);
		File file = uploaded(panel);
		// The id comes from the entry model.uploaded added with the server's answer.
		Long instanceId = panel.model.get(0).instanceId;
		assertArrayEquals(BYTES, onServer(instanceId));
		assertNotNull(data.getContent());
		assertTrue(opened(panel).contains(file.toURI().toURL().toString()));

		Data again = data("New", false);
		FileListPanel eager = panel(again, false);
		// Setting the stored list on another Data makes this non-lazy panel download the file at
		// once.
		again.tryToSetContent(data.getContent());
		assertArrayEquals(BYTES, Files.readAllBytes(eager.model.get(0).file.toPath()));

		Data lazyData = data("New", false);
		FileListPanel lazy = panel(lazyData, true);
		lazyData.tryToSetContent(data.getContent());
		File local = lazy.model.get(0).file;
		// The lazy panel names the local file but does not write it until Open.
		assertFalse(local.exists());
		assertTrue(opened(lazy).contains(local.toURI().toURL().toString()));
		assertArrayEquals(BYTES, Files.readAllBytes(local.toPath()));

		// Row 0 is still selected from opened(panel), so Remove acts on the uploaded file.
		panel.removeButton.doClick();
		assertNull(onServer(instanceId));
		// The first Data's content now holds the shortened list, so reapplying it empties the
		// eager panel.
		again.tryToSetContent(data.getContent());
		assertTrue(eager.model.isEmpty());
	}

	@Test
	public void removeKeepsTheFileOfAKnownDocumentAndViewIsReadOnly() throws Exception {
		// An operation started with true keeps the server file when the entry is removed.
		FileListPanel known = panel(data("New", true), false);
		uploaded(known);
		Long instanceId = known.model.get(0).instanceId;
		known.list.setSelectedIndex(0);
		known.removeButton.doClick();
		assertTrue(known.model.isEmpty());
		assertNotNull(onServer(instanceId));

		FileListPanel view = panel(data("View", false), false);
		assertFalse(view.addButton.isEnabled() || view.removeButton.isEnabled());
	}

	@Test
	public void historyViewDownloadsThroughTheMultimediaBinder() throws Exception {
		// Registers the multimedia binder as shortcut 2, which the history view's download goes
		// through.
		ClientBinderInfo.register(new BinderShortcut(2, D_Multimedia.class.getName(), VD_Multimedia.class,
				ClientDocument.class, "New"));
		Data data = data("New", false);
		uploaded(panel(data, false));
		Data history = data(null, false);
		// The content is set before the panel exists, yet the file is on disk once the panel is
		// built.
		history.tryToSetContent(data.getContent());
		FileListPanel panel = panel(history, false);
		assertFalse(panel.addButton.isEnabled());
		assertArrayEquals(BYTES, Files.readAllBytes(panel.model.get(0).file.toPath()));
	}
}
