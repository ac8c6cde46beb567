// Stand-in for the host framework: the right-click menu of a text facet (cut, copy, paste).
package so.kernel.core.client.facets;

import javax.swing.text.DefaultEditorKit;
import javax.swing.text.JTextComponent;

import so.swing.KPopupMenu;

public class FacetPopupMenuSupport {
	private KPopupMenu popupMenu;
	private final JTextComponent textComponent;

	public FacetPopupMenuSupport(AbstractVisualFacet facet, JTextComponent textComponent) {
		this.textComponent = textComponent;
		initPopupMenu();
	}

	public void initPopupMenu() {
		popupMenu = new KPopupMenu();
		popupMenu.add(new DefaultEditorKit.CutAction()).setText("Cut");
		popupMenu.add(new DefaultEditorKit.CopyAction()).setText("Copy");
		popupMenu.add(new DefaultEditorKit.PasteAction()).setText("Paste");
		textComponent.setComponentPopupMenu(popupMenu);
	}

	public void uninstall() {
		textComponent.setComponentPopupMenu(null);
	}
}
