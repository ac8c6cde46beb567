// Stand-in for the host framework: a page of a binder, over its document.
package so.kernel.client.elf;

import so.kernel.core.Document;
import so.swing.KPanel;

public class ElfVisualPage extends KPanel {
	private Document document;

	public Document getDocument() {
		return document;
	}

	/** The host attaches the document, then lets the page install its facets. */
	public void setDocument(Document document) {
		this.document = document;
		initFacets();
	}

	public void initFacets() {
	}
}
