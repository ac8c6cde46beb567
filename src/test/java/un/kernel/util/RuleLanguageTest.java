/*
 * Exercises the rule-editing Swing parts through their public calls: the table cell editor with
 * its dialogs, the facet that binds a Data to a RuleTextPane, the pane's popup menu, and the
 * parser's syntax errors. showing puts a pane in a visible frame because find only returns showing
 * components. edit runs editCell on the test thread while a driver thread finds each dialog and
 * clicks its buttons. The driver passes the dialog pane's text back through kept, and the test
 * reads it after join.
 */
package un.kernel.util;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.Test;

import so.kernel.core.Data;

public class RuleLanguageTest {

	private static RuleTextPane showing(RuleTextPane pane) {
		JFrame frame = new JFrame();
		frame.add(pane);
		frame.setSize(500, 400);
		frame.setVisible(true);
		return pane;
	}

	/** The first showing component of that type (and button text) under root. */
	private static <T extends Component> T find(Container root, Class<T> type, String text) {
		for (Component c : root.getComponents()) {
			// A non-null text is read as button text, so callers that pass one ask for
			// AbstractButton or a subclass such as JMenuItem; null matches the first showing
			// component of the type.
			if (type.isInstance(c) && c.isShowing() && (text == null || text.equals(((AbstractButton) c).getText())))
				return type.cast(c);
			// Depth-first in child order: a child is tested itself before its subtree is searched.
			T found = c instanceof Container ? find((Container) c, type, text) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	/**
	 * Written by the driver thread on the event thread and read by the test after driver.join(),
	 * which orders the write before the read.
	 */
	private String kept;

	/** Edits the cell while a driver answers each dialog in turn: a text to type (null: none), then a button. */
	private void edit(HTCellEditorRule editor, Data data, String... answers) throws Exception {
		Thread driver = new Thread(() -> {
			try {
				// answers come in pairs, the text at i and the button label at i + 1; an odd count
				// throws inside the try and is only printed.
				for (int i = 0; i < answers.length; i += 2) {
					JDialog dialog = null;
					// Polls every 50 ms for a showing dialog that holds the wanted button; labels
					// are compared exactly, so "Ok" and "OK" pick different dialogs.
					while (dialog == null) {
						Thread.sleep(50);
						for (Window w : Window.getWindows())
							if (w instanceof JDialog && w.isShowing() && find(w, AbstractButton.class, answers[i + 1]) != null)
								dialog = (JDialog) w;
					}
					final JDialog answered = dialog;
					final String text = answers[i], button = answers[i + 1];
					// Swing components are read and clicked on the event thread; invokeAndWait
					// makes kept set before the driver waits for the close.
					SwingUtilities.invokeAndWait(() -> {
						RuleTextPane pane = find(answered, RuleTextPane.class, null);
						if (pane != null) {
							// The text is saved before it is replaced, so the test sees what the
							// dialog opened with.
							kept = pane.getText();
							if (text != null)
								pane.setText(text);
						}
						find(answered, AbstractButton.class, button).doClick();
					});
					// Waits for the close, else the next search could find this dialog again while
					// it still shows a matching button.
					while (answered.isShowing())
						Thread.sleep(50);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
		// The driver starts first so it is already polling when editCell opens a dialog; join
		// returns once every pair is answered.
		driver.start();
		editor.editCell(null, data);
		driver.join();
	}

	@Test(timeout = 30000)
	public void cellEditorShowsTheQuoteAndStoresWhatItsDialogParses() throws Exception {
		HTCellEditorRule.get(4000, 0);
		HTCellEditorRule editor = HTCellEditorRule.get(4000, 1);
		byte[] rule = "SELECT WHERE ORIGIN = \"CN\"; SELECT WHERE WEIGHT > 10;".getBytes(UTF_8);
		// The test expects the view to show only the quoted string, for a full rule and for a bare
		// condition alike.
		assertEquals("\"CN\"", ((JLabel) editor.getTableCellView(rule)).getText());
		assertEquals("\"CN\"", ((JLabel) editor.getTableCellView("ORIGIN = \"CN\"".getBytes(UTF_8))).getText());

		Data data = new Data();
		// Three dialogs: the incomplete text with Ok, then a dialog answered with OK and no
		// typing, then the full rule with Ok; kept shows that the third reopened with the
		// incomplete text.
		edit(editor, data, "SELECT WHERE ORIGIN =", "Ok", null, "OK", new String(rule, UTF_8), "Ok");
		assertEquals("SELECT WHERE ORIGIN =", kept);
		assertArrayEquals(rule, (byte[]) data.getContent());
		// Cancel must leave the stored bytes unchanged.
		edit(editor, data, "Cancelled;", "Cancel");
		assertArrayEquals(rule, (byte[]) data.getContent());
		// Empty text confirmed with Ok must clear the content to null.
		edit(editor, data, "", "Ok");
		assertNull(data.getContent());
	}

	@Test
	public void ruleFieldShowsStoresAndKeepsTextWithASyntaxError() {
		Data data = new Data();
		RuleTextPane pane = showing(new RuleTextPane(new TariffParserEnvironment()));
		VisualFacetRuleText facet = new VisualFacetRuleText(data, pane);
		// Setting the Data's content reaches the pane through the facet's listener.
		data.tryToSetContent("DUTY = VALUE;".getBytes(UTF_8));
		assertEquals("DUTY = VALUE;", pane.getText());

		pane.setText("DUTY = ROUND(VALUE * RATE);");
		facet.updateData();
		assertArrayEquals("DUTY = ROUND(VALUE * RATE);".getBytes(UTF_8), (byte[]) data.getContent());

		// With a syntax error the pane must keep the text as typed and report the error.
		pane.setText("DUTY = VALUE +");
		facet.updateData();
		assertTrue(pane.isSyntaxError());
		assertEquals("DUTY = VALUE +", pane.getText());

		// A null content must show as empty text.
		data.tryToSetContent(null);
		assertEquals("", pane.getText());
		pane.setText("DUTY = 1;");
		((RuleSyntaxDocument) pane.getStyledDocument()).showKeywordPopup(new Point(0, 0));
		// The keyword popup is open here, and the test expects updateData to store nothing, so the
		// content stays null.
		facet.updateData();
		assertNull(data.getContent());
	}

	@Test
	public void popupMenuAddsTheRuleListsAfterTheHostEntries() {
		RuleTextPane pane = showing(new RuleTextPane(new CriteriaParserEnvironment()));
		RuleFacetPopupMenuSupport support = new RuleFacetPopupMenuSupport(new VisualFacetRuleText(new Data(), pane), pane);
		JPopupMenu menu = pane.getComponentPopupMenu();
		// Entries 0 to 2 come from the host menu (Cut, Copy, Paste); the rule lists must follow a
		// separator at 3.
		assertEquals("Paste", ((JMenuItem) menu.getComponent(2)).getText());
		assertTrue(menu.getComponent(3) instanceof JSeparator);
		String[] lists = { "Functions", "Variables", "Keywords" };
		for (int i = 0; i < lists.length; i++) {
			JMenuItem item = (JMenuItem) menu.getComponent(4 + i);
			assertEquals(lists[i], item.getText());
			// VK_1 + i gives keys 1, 2, 3 because those key codes are consecutive.
			assertEquals(KeyStroke.getKeyStroke(KeyEvent.VK_1 + i, InputEvent.CTRL_DOWN_MASK), item.getAccelerator());
		}

		((JMenuItem) menu.getComponent(5)).doClick();
		assertTrue(((RuleSyntaxDocument) pane.getStyledDocument()).isPopupVisible());
		find(SwingUtilities.getWindowAncestor(pane), JMenuItem.class, "ORIGIN").doClick();
		assertEquals("ORIGIN", pane.getText());

		KeyStroke ctrl1 = KeyStroke.getKeyStroke(KeyEvent.VK_1, InputEvent.CTRL_DOWN_MASK);
		assertNotNull(pane.getInputMap().get(ctrl1));
		// uninstall must remove both the menu and the Ctrl+1 binding.
		support.uninstall();
		assertNull(pane.getComponentPopupMenu());
		assertNull(pane.getInputMap().get(ctrl1));
	}

	@Test
	public void parserFindsEachKindOfSyntaxError() {
		RuleTextPane tariff = new RuleTextPane(new TariffParserEnvironment());
		RuleTextPane criteria = new RuleTextPane(new CriteriaParserEnvironment());
		// t selects the tariff pane and c the criteria pane; the third column serves as the assert
		// message.
		String[][] cases = {
				// pane, text, "ok" or the error it holds
				{ "t", "IF QUANTITY >= 10 THEN DUTY = MAX(VALUE * RATE / 100, 5) ELSE DUTY = 0 END;", "ok" },
				{ "c", "SELECT WHERE STARTS_WITH(HS_CODE, \"8471\") AND ORIGIN <> \"CN\";", "ok" },
				{ "t", "", "ok" },
				{ "c", "DUTY = 1;", "a word of the other environment" },
				{ "t", "DUTY = PRICE;", "an unknown word" },
				{ "t", "DUTY = \"abc;", "an unclosed string" },
				{ "t", "DUTY = ROUND(VALUE;", "an unclosed bracket" },
				{ "t", "DUTY = VALUE);", "a bracket closed before it opens" },
				{ "t", "DUTY = ROUND VALUE;", "a function without its bracket" },
				{ "t", "DUTY = VALUE; DUTY", "text after the last ';'" },
				{ "t", "DUTY = VALUE % 2;", "a character of no token" } };
		for (String[] c : cases) {
			RuleTextPane pane = c[0].equals("t") ? tariff : criteria;
			pane.setText(c[1]);
			// parseText must return the text's UTF-8 bytes even when it holds an error.
			assertArrayEquals(c[1].getBytes(UTF_8), pane.parseText());
			// An error is expected exactly when the label is not "ok".
			assertEquals(c[2], !c[2].equals("ok"), pane.isSyntaxError());
		}
		assertEquals("", tariff.decodeRule(null));
	}
}
