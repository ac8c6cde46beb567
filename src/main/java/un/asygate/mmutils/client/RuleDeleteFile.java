/*
 * Rule that sends its delete command to the document, with the event's first attached source, the
 * instance id, as the only parameter.
 */
package un.asygate.mmutils.client;

import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

/**
 * Deletes the attached instance on the server.
 */
public class RuleDeleteFile implements Rule {

	private Document doc;

	private int commandFileDelete;

	public RuleDeleteFile(Document doc, int commandFileDelete) {
		this.doc = doc;
		this.commandFileDelete = commandFileDelete;
	}

	public void apply(KernelEvent event) {
		doc.sendCommand(commandFileDelete, event.getAttached().get(0).getSource());
	}
}
