/*
 * Rule that copies an attachment's bytes from the server into its local file and marks the model
 * entry ready. It asks the retrieve command first, then the download command. When its fourth
 * attached value is true, it fires the execute event on the same document so the written file is
 * opened.
 */
package un.asygate.mmutils.client;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;

import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.util.DebugOutput;

/**
 * Brings the attached instance's bytes from the server into the local file,
 * then opens it when asked to.
 */
public class RuleDownloadFile implements Rule {

	private Document doc;

	private int commandFileRetrieve;

	private int commandFileDownload;

	private int commandFileExecute;

	public RuleDownloadFile(Document doc, int commandFileRetrieve, int commandFileDownload, int commandFileExecute) {
		this.doc = doc;
		this.commandFileRetrieve = commandFileRetrieve;
		this.commandFileDownload = commandFileDownload;
		this.commandFileExecute = commandFileExecute;
	}

	public void apply(KernelEvent event) {
		// Attached order: instance id, local file, model, Boolean. This matches the "fileDownload"
		// parameters.
		Long instanceId = (Long) event.getAttached().get(0).getSource();
		File file = (File) event.getAttached().get(1).getSource();
		FileListPanelModel model = (FileListPanelModel) event.getAttached().get(2).getSource();
		Boolean executeFile = (Boolean) event.getAttached().get(3).getSource();
		try {
			// A null answer from retrieve stands for no stored file. Throwing sends it to the
			// shared catch, which logs it and skips both the write and the open.
			if (doc.sendCommand(commandFileRetrieve, instanceId) == null)
				throw new FileNotFoundException("No file of instance " + instanceId + " on the server");
			byte[] bytes = (byte[]) doc.sendCommand(commandFileDownload, instanceId);
			// readContent only names the per-instance folder, so it is created here before the
			// write.
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), bytes);
			model.downloaded(file);
		} catch (IOException e) {
			DebugOutput.error(e);
			return;
		}
		// Only reached after a successful write, so the opener never gets a missing or partial
		// file.
		if (executeFile)
			doc.fire(new KernelEvent(file, commandFileExecute));
	}
}
