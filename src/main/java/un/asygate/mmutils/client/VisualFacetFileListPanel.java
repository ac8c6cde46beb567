/*
 * Links a FileListPanel component to a kernel Data value whose content is the panel's state,
 * serialized with Java object streams into a byte array. The panel's property-change events are
 * turned either into writing that state back with updateData or into kernel events for upload,
 * download, delete and execute. Their parameters travel as attached events whose ids come from the
 * ten-entry eventIds array. The updateComponentRequired flag is cleared around each write-back, so
 * updateComponent returns without rereading the panel during that write. History view means the
 * document has no started operation.
 */
package un.asygate.mmutils.client;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;

import so.kernel.client.DesktopMain;
import so.kernel.client.VisualBinderManager;
import so.kernel.core.AbstractOperation;
import so.kernel.core.BinderShortcut;
import so.kernel.core.ClientBinderInfo;
import so.kernel.core.Data;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.client.facets.AbstractVisualFacet;

public class VisualFacetFileListPanel extends AbstractVisualFacet {

	/**
	 * Kept so that uninstallFacet can detach the same listener instance from the component.
	 */
	private transient PropertyChangeListener pcl = null;

	/**
	 * While false, updateComponent returns at once and leaves the panel as it is.
	 */
	private transient boolean updateComponentRequired = false;

	/**
	 * Indices used: 0 to 2 for upload (request, file, model), 3 to 6 and 9 for download (request,
	 * id, file, model, execute flag), 7 and 8 for delete (request, id).
	 */
	private transient int eventIds[] = null;
	/**
	 * Command id fired with the file as its source once a file is ready to execute; it also
	 * triggers RuleExecuteFile.
	 */
	private transient int commandFileExecute = 0;

	private transient boolean lazyDownload = false;
	private transient boolean lazyDownloadInHistoryView = false;
	private transient boolean historyView = false;
	
	public VisualFacetFileListPanel(Data data, Component component,
			boolean lazyDownload, boolean lazyDownloadInHistoryView,
			int commandFileUpload, int commandFileRetrieve,
			int commandFileDownload, int commandFileDelete,
			int commandFileExecute, int[] eventIds) {
		super(data, component);
		this.commandFileExecute = commandFileExecute;
		this.eventIds = eventIds;
		// A wrong length is only printed and construction continues.
		if (eventIds == null || eventIds.length != 10)
			System.out
					.println("Fatal Error: The length of VisualFacetFileListPanel eventsId array must be equal to 10");

		setLazyDownload(lazyDownload);
		setLazyDownloadInHistoryView(lazyDownloadInHistoryView);

		setUpdateComponentRequired(true);

		// historyView detection
		Document doc = getData().getDocument();
		historyView = doc.getStartedOperation() == null;

		// editable component if the operation is not View
		boolean editable = !historyView && !"View".equals(doc
				.getStartedOperation().getName());
		// The short-circuit skips getName when there is no started operation, so the panel is
		// read-only in history view or under the View operation.
		FileListPanel fileListPanel = (FileListPanel) (getComponent());
		fileListPanel.setEditable(editable);

		// register PropertyChangeListener that performs mediation between client-server communications via KernelEvents and local data component changes from the component (using fileListPanel)
		pcl = new PropertyChangeListener() {

			public void propertyChange(PropertyChangeEvent evt) {

				// Property changes whose new value is not an Object array are ignored.
				if (evt.getNewValue() instanceof Object[]) {

					Object[] params = (Object[]) evt.getNewValue();

					String s = "";
					for (int i = 0; i < params.length; i++)
						s += " " + params[i];
					System.out.println("PropertyChange = " + evt.getPropertyName() + s);

					// Dispatch by PROPERTY_NAME index: 3 uploads, 2 and 4 write the panel back to
					// Data, 5 downloads, 1 may write back and delete, and 6 executes.
					if (evt.getPropertyName().equals(
							FileListPanelEvent.PROPERTY_NAME[3])) {
						serverUploadFile((File) params[0],
								(FileListPanelModel) params[1]);
					} else if (evt.getPropertyName().equals(
							FileListPanelEvent.PROPERTY_NAME[4])) {
						// The flag is cleared during the write-back so that updateComponent, if it
						// runs meanwhile, does not reload the panel from the content being
						// written.
						setUpdateComponentRequired(false);
						updateData();
						setUpdateComponentRequired(true);
					} else if (evt.getPropertyName().equals(
							FileListPanelEvent.PROPERTY_NAME[5])) {
						// With lazy download on and params[3] false, nothing is fetched; params[3]
						// true forces the download. With lazy download off, the download always
						// goes ahead.
						if (!isLazyDownload() || ((Boolean) params[3])) {
							System.out.println("server downloading file");

							serverDownloadFile((Long) params[0], (File) params[1],
									(FileListPanelModel) params[2], false);
						}
					} else if (evt.getPropertyName().equals(
							FileListPanelEvent.PROPERTY_NAME[1])) {
						// params[0] is the instance id, and the two flags decide separately
						// whether to write back and whether to ask the server to delete.
						Boolean updateData = (Boolean) params[1];
						Boolean deleteFile = (Boolean) params[2];
						if (updateData) {
							setUpdateComponentRequired(false);
							updateData();
							setUpdateComponentRequired(true);
						}
						if (deleteFile)
							serverDeleteFile((Long) params[0]);
					} else if (evt.getPropertyName().equals(
							FileListPanelEvent.PROPERTY_NAME[2])) {
						setUpdateComponentRequired(false);
						updateData();
						setUpdateComponentRequired(true);
					} else if (evt.getPropertyName().equals(
							FileListPanelEvent.PROPERTY_NAME[6])) {
						executeFile((Long) params[0], (File) params[1],
								(FileListPanelModel) params[2]);
					}
				}
			}
		};
		component.addPropertyChangeListener(pcl);

		addRules(commandFileUpload, commandFileRetrieve, commandFileDownload,
				commandFileDelete, commandFileExecute);
		// In history view the panel is filled from the current Data content right away.
		if (historyView)
			updateComponent(null);
	}

	/**
	 * Detaches the listener and empties the panel before the superclass uninstalls the facet.
	 */
	public void uninstallFacet() {
		if (pcl != null && getComponent() != null) {
			getComponent().removePropertyChangeListener(pcl);
			pcl = null;
		}
		FileListPanel fileListPanel = (FileListPanel) (getComponent());
		fileListPanel.clearFiles();
		super.uninstallFacet();
	}

	public void setLazyDownload(boolean lazyDownload) {
		this.lazyDownload = lazyDownload;
	}

	public void setLazyDownloadInHistoryView(boolean lazyDownloadInHistoryView) {
		this.lazyDownloadInHistoryView = lazyDownloadInHistoryView;
	}

	/**
	 * History view uses its own lazy-download setting instead of the general one.
	 */
	private boolean isLazyDownload() {
		if (historyView)
			return lazyDownloadInHistoryView;
		else
			return lazyDownload;
	}

	private synchronized void setUpdateComponentRequired(
			boolean updateComponentRequired) {
		this.updateComponentRequired = updateComponentRequired;
	}

	private boolean isUpdateComponentRequired() {
		return updateComponentRequired;
	}

	/**
	 * A null content clears the panel through readContent(null); read or class-loading failures
	 * are only printed, and the panel keeps whatever was read.
	 */
	protected synchronized void updateComponent(Object value) {

		if (!isUpdateComponentRequired())
			return;

		FileListPanel fileListPanel = (FileListPanel) (getComponent());

		byte[] bytes = (byte[]) getData().getContent();

		try {
			if (bytes == null) {
				fileListPanel.readContent(null);
			} else {
				ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
				ObjectInputStream ois = new ObjectInputStream(bais);
				fileListPanel.readContent(ois);
				ois.close();
				bais.close();
			}
		} catch (IOException e) {
			System.out.println("IOException = " + e);
		} catch (ClassNotFoundException e) {
			System.out.println("IOException = " + e);
		}
	}

	/**
	 * If serialization fails, the Data content is set to null.
	 */
	protected synchronized void updateData() {
		FileListPanel fileListPanel = (FileListPanel) (getComponent());

		// get contents into bytes
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			fileListPanel.writeContent(oos);
			oos.flush();
			byte[] bytes = baos.toByteArray();
			oos.close();
			baos.close();
			getData().tryToSetContent(bytes);
		} catch (IOException e) {
			// Silently ignore exceptions in mediation
			getData().tryToSetContent(null);
		}
	}

	/**
	 * Every value passes verification.
	 */
	public String typeVerification(Object value) {
		return null;
	}

	/**
	 * Each rule is bound to the request event id of its operation, except RuleExecuteFile, which
	 * is bound directly to the execute command id.
	 */
	private void addRules(int commandFileUpload, int commandFileRetrieve,
			int commandFileDownload, int commandFileDelete,
			int commandFileExecute) {

		Document doc = getData().getDocument();

		getData().addRule(new RuleUploadFile(doc, commandFileUpload),
				new KernelEvent(getData(), eventIds[0]));

		getData()
				.addRule(
						new RuleDownloadFile(doc, commandFileRetrieve,
								commandFileDownload, commandFileExecute),
						new KernelEvent(getData(), eventIds[3]));

		getData()
				.addRule(new RuleDeleteFile(doc, commandFileDelete),
						new KernelEvent(getData(), eventIds[7]));

		getData().addRule(new RuleExecuteFile(), commandFileExecute);
	}

	private void serverUploadFile(File file, FileListPanelModel fileListPanelModel) {
		KernelEvent e = new KernelEvent(getData(), eventIds[0]);
		e.attach(new KernelEvent(file, eventIds[1]));
		e.attach(new KernelEvent(fileListPanelModel, eventIds[2]));
		getData().fire(e);
	}

	/**
	 * If the file already exists locally, nothing is requested.
	 */
	private void serverDownloadFile(Long instanceId, File file,
			FileListPanelModel fileListPanelModel, boolean executeFile) {
		if (file.exists())
			return;

		System.out
				.println("(getData().getDocument().getStartedOperation()"
						+ getData().getDocument().getStartedOperation());
        if (getData().getDocument().getStartedOperation() == null) {
            // no started operation: start a VD_Multimedia document of the same module to do the download
            int shortcutId = 0;
            String multimediaDocumentName = getClass().getName();
            int i = multimediaDocumentName.lastIndexOf(".client");
            // For example, un.asygate.mmutils.client.VisualFacetFileListPanel gives
            // un.asygate.mmutils.D_Multimedia.
            multimediaDocumentName = multimediaDocumentName.substring(0, i) + ".D_Multimedia";  
            // The loop stops at the first non-zero shortcut id; if none is found, the download is
            // skipped.
            for (Enumeration enumeration = ClientBinderInfo.getAllShortcutIdsForClass(multimediaDocumentName); shortcutId == 0 && enumeration.hasMoreElements();)
                shortcutId = ((Integer) enumeration.nextElement()).intValue();
            if (shortcutId == 0)
                return;
            BinderShortcut bs = DesktopMain.getBinderShortcut(shortcutId);
            String opName = "New";
            AbstractOperation op = (AbstractOperation) bs.getOperations().get(opName);
            // In history view there is no operation to carry the request, so a new transaction is
            // started through the New operation and the download event is fired on its document.
            VD_Multimedia vd_Multimedia = (VD_Multimedia)VisualBinderManager.startUserTransactionVisualBinder(bs, op);          
            Document doc = vd_Multimedia.getDocument();          
			// prepare the download event with all other parameters attached
			KernelEvent e = new KernelEvent(doc, VD_Multimedia.EVENT_DOWNLOAD);
			// Same attachments as in the other branch, so the receiver reads the id, file, model
			// and execute flag by the same event ids.
			e.attach(new KernelEvent(instanceId, eventIds[4]));
			e.attach(new KernelEvent(file, eventIds[5]));
			e.attach(new KernelEvent(fileListPanelModel, eventIds[6]));
			e.attach(new KernelEvent(new Boolean(executeFile), eventIds[9]));

			doc.fire(e);
		} else {
			// prepare the download event with all other parameters attached
			KernelEvent e = new KernelEvent(getData(), eventIds[3]);
			e.attach(new KernelEvent(instanceId, eventIds[4]));
			e.attach(new KernelEvent(file, eventIds[5]));
			e.attach(new KernelEvent(fileListPanelModel, eventIds[6]));
			e.attach(new KernelEvent(new Boolean(executeFile), eventIds[9]));

			getData().fire(e);
		}
	}

	private void serverDeleteFile(Long instanceId) {
		// The delete event is fired only when the started operation reports isKnownIED as false.
		if (!getData().getDocument().getStartedOperation().isKnownIED()) {
			KernelEvent e = new KernelEvent(getData(), eventIds[7]);
			e.attach(new KernelEvent(instanceId, eventIds[8]));
			getData().fire(e);
		}
	}

	private void executeFile(Long instanceId, File file,
			FileListPanelModel fileListPanelModel) {
		System.out.println("executing file ");

		// A file that is not ready is downloaded first with the execute flag set, so that
		// execution can follow from the download side.
		if (!fileListPanelModel.isReady(file)) {
			System.out.println("one");
			serverDownloadFile(instanceId, file, fileListPanelModel, true);
		} else {
			System.out.println("twno");
			getData().fire(new KernelEvent(file, commandFileExecute));
		}
	}
}
