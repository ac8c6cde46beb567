package un.asygate.mmutils.client;

import java.io.File;

import javax.swing.DefaultListModel;

/**
 * The entries of a FileListPanel: instance id, local file, and whether the
 * local file holds the content yet.
 */
public class FileListPanelModel extends DefaultListModel<FileListPanelModel.Entry> {

	static class Entry {
		final Long instanceId;
		final File file;
		/**
		 * This is false until the local file holds the server's bytes.
		 */
		boolean ready;

		Entry(Long instanceId, File file, boolean ready) {
			this.instanceId = instanceId;
			this.file = file;
			this.ready = ready;
		}

		public String toString() {
			return file.getName();
		}
	}

	private final FileListPanel panel;

	FileListPanelModel(FileListPanel panel) {
		this.panel = panel;
	}

	/**
	 * A file not in the list counts as not ready.
	 */
	public boolean isReady(File file) {
		Entry entry = find(file);
		return entry != null && entry.ready;
	}

	/**
	 * The file was uploaded from there and the server gave it its instance id.
	 */
	public void uploaded(Long instanceId, File file) {
		// The entry is added ready, because the local file is the one that was sent.
		addElement(new Entry(instanceId, file, true));
		panel.fire(4, instanceId);
	}

	public void downloaded(File file) {
		Entry entry = find(file);
		// A download finishing for a file removed in the meantime is ignored.
		if (entry != null)
			entry.ready = true;
	}

	/**
	 * Matches on File.equals, that is on the path, and returns the first match.
	 */
	private Entry find(File file) {
		for (int i = 0; i < size(); i++)
			if (get(i).file.equals(file))
				return get(i);
		return null;
	}
}
