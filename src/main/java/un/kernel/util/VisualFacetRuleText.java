/*
 * Binds a RuleTextPane to a data facet, moving a rule between stored bytes and editable text.
 * Incoming values are decoded into text unless the pane has a syntax error, in which case the
 * saved failing text is restored and reparsed. Edits are parsed back to bytes and stored, with
 * failing text kept in saveText for the next update.
 */
package un.kernel.util;

import javax.swing.text.JTextComponent;

import so.kernel.core.Data;
import so.kernel.core.client.facets.FacetPopupMenuSupport;
import so.kernel.core.client.facets.VisualFacetJTextComponent;

public class VisualFacetRuleText extends VisualFacetJTextComponent {
	// Text kept while the rule has a syntax error, restored on the next update
	String saveText = "";

	public VisualFacetRuleText(Data data, RuleTextPane component) {
		super(data, component);
	}

	public String typeVerification(Object value) {
		return null;
	}

	protected void updateComponent(Object newValue) {
		if(newValue == null || "".equals(newValue)) {
			((RuleTextPane) component).setText(null);
		}
		else {
			// Caret and selection are read before setText replaces the content, so they can be
			// restored afterwards.
			int caretPos = ((RuleTextPane) component).getCaretPosition(); 
			int startPos = ((RuleTextPane) component).getSelectionStart(); 
			int endPos = ((RuleTextPane) component).getSelectionEnd(); 
			
			if(!((RuleTextPane) component).isSyntaxError()) {
				if(newValue instanceof byte[]) {
					String rule = ((RuleTextPane) component).decodeRule((byte[]) newValue);
					((RuleTextPane) component).setText(rule);
				}
			}
			else {
				((RuleTextPane) component).setText(saveText);
				((RuleTextPane) component).parseText();
			}
			
			RuleSyntaxDocument doc = (RuleSyntaxDocument) ((RuleTextPane) component).getStyledDocument();
			// A caret at or past the end is pulled back: length 10 and caret 10 gives 9; an empty
			// document gives 0.
			if(caretPos >= doc.getLength()) {
				caretPos = Math.max(doc.getLength()-1, 0);
			}
			((RuleTextPane) component).setCaretPosition(caretPos);
			((RuleTextPane) component).setSelectionStart(startPos);
			((RuleTextPane) component).setSelectionEnd(endPos);
		}
	}

	protected void updateData() {
		parseFinale();
	}

	protected void selectAll() {
	}
	
	protected void parseFinale() {
		RuleSyntaxDocument doc = (RuleSyntaxDocument) ((RuleTextPane) component).getStyledDocument();
		// Nothing is parsed or stored while the document's popup is visible.
		if(doc.isPopupVisible()) return;
		byte[] rule = ((RuleTextPane) component).parseText();
		if(((RuleTextPane) component).isSyntaxError()) {
			saveText = ((RuleTextPane) component).getText();
		}
		// The parse result is stored even when a syntax error was found.
		setValue(rule);
	}
	
	protected FacetPopupMenuSupport createPopupMenuSupport(JTextComponent comp) {
		return new RuleFacetPopupMenuSupport(this, comp);
	}
}
