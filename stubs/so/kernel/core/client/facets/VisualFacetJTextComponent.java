// Stand-in for the host framework: a facet over a text component, storing its value when the field is left.
package so.kernel.core.client.facets;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.text.JTextComponent;

import so.kernel.core.Data;

public abstract class VisualFacetJTextComponent extends AbstractVisualFacet {
	public VisualFacetJTextComponent(Data data, JTextComponent textComponent) {
		super(data, textComponent);
		textComponent.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				updateData();
			}
		});
		createPopupMenuSupport(textComponent);
	}

	protected void setValue(Object value) {
		getData().tryToSetContent(value);
	}

	protected FacetPopupMenuSupport createPopupMenuSupport(JTextComponent comp) {
		return new FacetPopupMenuSupport(this, comp);
	}
}
