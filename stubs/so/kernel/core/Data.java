// Stand-in for the host framework: a value of a document, telling its facets when it changes.
package so.kernel.core;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public class Data {
	private final Document document;
	private final PropertyChangeSupport facets = new PropertyChangeSupport(this);
	private Object content;

	public Data() {
		this(null);
	}

	public Data(Document document) {
		this.document = document;
	}

	public Document getDocument() {
		return document;
	}

	public Object getContent() {
		return content;
	}

	public void tryToSetContent(Object content) {
		this.content = content;
		facets.firePropertyChange("content", null, content);
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		facets.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		facets.removePropertyChangeListener(listener);
	}

	/** The rule runs when an event of that id is fired anywhere in the document. */
	public void addRule(Rule rule, KernelEvent event) {
		document.addRule(rule, event.getId());
	}

	public void addRule(Rule rule, int eventId) {
		document.addRule(rule, eventId);
	}

	public void fire(KernelEvent event) {
		document.fire(event);
	}
}
