// Stand-in for the host framework: a facet binds a Data to a component and follows the Data's changes.
package so.kernel.core.client.facets;

import java.awt.Component;
import java.beans.PropertyChangeListener;

import so.kernel.core.Data;

public abstract class AbstractVisualFacet {
	private final Data data;
	protected Component component;
	private final PropertyChangeListener dataListener = event -> updateComponent(event.getNewValue());

	public AbstractVisualFacet(Data data, Component component) {
		this.data = data;
		this.component = component;
		data.addPropertyChangeListener(dataListener);
	}

	public Data getData() {
		return data;
	}

	public Component getComponent() {
		return component;
	}

	public void uninstallFacet() {
		data.removePropertyChangeListener(dataListener);
	}

	protected abstract void updateComponent(Object value);

	protected abstract void updateData();
}
