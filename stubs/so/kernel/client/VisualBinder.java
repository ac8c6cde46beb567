// Stand-in for the host framework: the visual side of a binder, shown on the desktop over its document.
package so.kernel.client;

import javax.swing.JPanel;

import so.kernel.core.Document;

public class VisualBinder extends JPanel {
	private Document document;

	public Document getDocument() {
		return document;
	}

	/** The host attaches the document, then lets the binder build itself on it. */
	public void setDocument(Document document) {
		this.document = document;
		init();
	}

	protected void init() {
	}
}
