/*
 * Lists a document's attachments with Add, Remove and Open buttons and turns each button into a
 * property change named by index in FileListPanelEvent.PROPERTY_NAME, with an Object[] of
 * parameters that a listening facet acts on. The model and panel hold each other: the model
 * reports a finished upload back through fire(4, ...). writeContent and readContent carry the list
 * as a count followed by (instance id, file name) pairs. readContent rebuilds local paths under
 * its own temp folder and then requests a download for each entry.
 */
package un.asygate.mmutils.client;

import java.awt.BorderLayout;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import so.i18n.IntlObj;

/**
 * A list of attached files with Add, Remove and Open. The panel does no
 * transfer itself: it fires the FileListPanelEvent property changes, and the
 * facet over it talks to the server.
 */
public class FileListPanel extends JPanel {

	/**
	 * The model gets this panel so that model.uploaded can fire "fileUploaded" through the same
	 * listeners.
	 */
	final FileListPanelModel model = new FileListPanelModel(this);

	final JList<FileListPanelModel.Entry> list = new JList<FileListPanelModel.Entry>(model);

	final JButton addButton = new JButton(lng("Add..."));

	final JButton removeButton = new JButton(lng("Remove"));

	final JButton openButton = new JButton(lng("Open"));

	// downloaded files go to a folder per instance id in here
	private File folder = null;

	public FileListPanel() {
		super(new BorderLayout());
		// With BorderLayout and no constraint the list's scroll pane goes to CENTER, so it takes
		// the space the button row leaves.
		add(new JScrollPane(list));
		JPanel buttons = new JPanel();
		buttons.add(addButton);
		buttons.add(removeButton);
		buttons.add(openButton);
		add(buttons, BorderLayout.SOUTH);

		// Add only fires "fileUpload"; no entry appears until the listener's upload finishes and
		// calls model.uploaded with the server's id.
		addButton.addActionListener(e -> {
			JFileChooser chooser = new JFileChooser();
			if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
				upload(chooser.getSelectedFile());
		});
		// The entry leaves the list before the event fires, whatever the listener then does. The
		// test shows the server copy is deleted for a "New" operation started with false and kept
		// when it is started with true.
		removeButton.addActionListener(e -> {
			FileListPanelModel.Entry entry = list.getSelectedValue();
			if (entry != null) {
				model.removeElement(entry);
				fire(1, entry.instanceId, Boolean.TRUE, Boolean.TRUE);
			}
		});
		// Open does not check whether the local file exists yet; the lazy case in the test
		// downloads on Open and then opens.
		openButton.addActionListener(e -> {
			FileListPanelModel.Entry entry = list.getSelectedValue();
			if (entry != null)
				fire(6, entry.instanceId, entry.file, model);
		});
	}

	void upload(File file) {
		fire(3, file, model);
	}

	/**
	 * The old value is always null, so PropertyChangeSupport fires every time even when the
	 * parameters repeat. An index outside 0..6 throws ArrayIndexOutOfBoundsException.
	 */
	void fire(int property, Object... params) {
		firePropertyChange(FileListPanelEvent.PROPERTY_NAME[property], null, params);
	}

	/**
	 * Open stays enabled, so a read-only panel can still open its files.
	 */
	public void setEditable(boolean editable) {
		addButton.setEnabled(editable);
		removeButton.setEnabled(editable);
	}

	public void clearFiles() {
		model.clear();
	}

	/**
	 * Only the file name is written, not its folder. For example, two entries are written as 2,
	 * 7L, "a.txt", 9L, "b.pdf".
	 */
	public void writeContent(ObjectOutputStream out) throws IOException {
		out.writeInt(model.size());
		for (int i = 0; i < model.size(); i++) {
			out.writeObject(model.get(i).instanceId);
			out.writeObject(model.get(i).file.getName());
		}
	}

	/**
	 * Shows the stored list (none for null) and asks for each file to be
	 * downloaded.
	 */
	public void readContent(ObjectInputStream in) throws IOException, ClassNotFoundException {
		// The list is cleared before the null check, so a null stream leaves it empty.
		model.clear();
		if (in == null)
			return;
		// One temp folder per panel, created on the first non-null read and reused by later reads.
		if (folder == null)
			folder = Files.createTempDirectory("attachments").toFile();
		for (int n = in.readInt(); n > 0; n--) {
			Long instanceId = (Long) in.readObject();
			// Each name goes under a folder named by its instance id, for example .../7/a.txt, so
			// equal names from two instances don't collide.
			File file = new File(new File(folder, instanceId.toString()), (String) in.readObject());
			model.addElement(new FileListPanelModel.Entry(instanceId, file, file.exists()));
		}
		// Downloads are requested only after every entry is in the model, so a listener calling
		// model.downloaded can find any of them.
		for (int i = 0; i < model.size(); i++)
			fire(5, model.get(i).instanceId, model.get(i).file, model, Boolean.FALSE);
	}

	private static String lng(String property) {
		return IntlObj.createMessage("un.asygate", property);
	}
}
