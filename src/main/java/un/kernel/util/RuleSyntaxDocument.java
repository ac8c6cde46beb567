/*
 * Styled document behind a RuleTextPane that pops up a menu of the environment's functions,
 * variables or keywords at a point. The name picked is inserted at the pane's caret.
 * RuleTextPane's Ctrl+1, Ctrl+2 and Ctrl+3 bindings call the three show methods with the caret's
 * location.
 */
package un.kernel.util;

import java.awt.Point;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;

import so.util.DebugOutput;

/**
 * The document of a RuleTextPane: it shows the lists of the environment's
 * names, and inserts the one chosen at the caret.
 */
public class RuleSyntaxDocument extends DefaultStyledDocument {

    private final RuleTextPane pane;

    private final AbstractParserEnvironment environment;

    /**
     * Only the latest menu is kept; null means no menu has been shown yet.
     */
    private JPopupMenu popup = null;

    public RuleSyntaxDocument(RuleTextPane pane, AbstractParserEnvironment environment) {
        this.pane = pane;
        this.environment = environment;
    }

    public void showFunctionPopup(Point p) {
        showPopup(environment.getFunctions(), p);
    }

    public void showVariablePopup(Point p) {
        showPopup(environment.getVariables(), p);
    }

    public void showKeywordPopup(Point p) {
        showPopup(environment.getKeywords(), p);
    }

    public boolean isPopupVisible() {
        return popup != null && popup.isVisible();
    }

    private void showPopup(List<String> names, Point p) {
        // A fresh menu is built on each call, so it always reflects the current lists.
        popup = new JPopupMenu();
        for (final String name : names) {
            popup.add(name).addActionListener(e -> {
                try {
                    // The caret is read when the item is clicked, not when the menu opened; a null
                    // attribute set inserts with no style of its own.
                    insertString(pane.getCaretPosition(), name, null);
                } catch (BadLocationException ex) {
                    DebugOutput.error(ex);
                }
            });
        }
        popup.show(pane, p.x, p.y);
    }
}
