package un.asygate.mmutils.client;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.util.DebugOutput;

/**
 * Sends the attached file to the server; the model gets the entry with the
 * instance id the server answers.
 */
public class RuleUploadFile implements Rule {

	private Document doc;

	private int commandFileUpload;

	public RuleUploadFile(Document doc, int commandFileUpload) {
		this.doc = doc;
		this.commandFileUpload = commandFileUpload;
	}

	public void apply(KernelEvent event) {
		File file = (File) event.getAttached().get(0).getSource();
		FileListPanelModel model = (FileListPanelModel) event.getAttached().get(1).getSource();
		try {
			// The whole file is read into memory and sent with its bare name.
			byte[] bytes = Files.readAllBytes(file.toPath());
			// The server's answer is the new instance id. On an IOException no entry is added and
			// fileUploaded is not fired.
			model.uploaded((Long) doc.sendCommand(commandFileUpload, file.getName(), bytes), file);
		} catch (IOException e) {
			DebugOutput.error(e);
		}
	}
}
