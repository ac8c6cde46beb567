/*
 * Checks that shortcut 1 opens the taxation rules binder through VisualBinderManager with a
 * DC_TaxationRules document and the "New" operation started. It also checks the page table's
 * column labels, row height, row margin and background. Finally it adds a row and checks its date
 * and typed value.
 */
package un.asygate.taxationrules.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

import so.kernel.client.DesktopMain;
import so.kernel.client.VisualBinderManager;
import so.kernel.core.AbstractOperation;
import so.kernel.core.BinderShortcut;
import so.kernel.core.ClientBinderInfo;

public class VD_TaxationRulesTest {

	@Test
	public void opensThroughTheBinderManagerAndTakesANewRow() {
		// Registration must come before getBinderShortcut(1), which looks the shortcut up by that
		// id.
		ClientBinderInfo.register(new BinderShortcut(1, "un.asygate.taxationrules.D_TaxationRules",
				VD_TaxationRules.class, DC_TaxationRules.class, "New"));
		BinderShortcut shortcut = DesktopMain.getBinderShortcut(1);
		AbstractOperation operation = shortcut.getOperations().get("New");
		VD_TaxationRules vd = (VD_TaxationRules) VisualBinderManager.startUserTransactionVisualBinder(shortcut, operation);
		assertTrue(vd.getDocument() instanceof DC_TaxationRules);
		assertSame(operation, vd.getDocument().getStartedOperation());

		JTable table = vd.getVisualPage().getTable();
		String[] labels = { "Rule type", "Rule name", "Rule rank", "Rule description", "Rule priority" };
		for (int i = 0; i < labels.length; i++)
			assertEquals(labels[i], table.getColumnName(i));
		assertEquals(15, table.getRowHeight());
		assertEquals(3, table.getRowMargin());
		assertNotNull(vd.getVisualPage().getBackgroundImage());

		((JButton) vd.getComponent(1)).doClick();
		// Column 5 of the new row renders today's date as dd/MM/yyyy.
		JLabel start = (JLabel) table.prepareRenderer(table.getCellRenderer(0, 5), 0, 5);
		assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), start.getText());
		table.editCellAt(0, 0);
		((JTextField) table.getEditorComponent()).setText("2");
		table.getCellEditor().stopCellEditing();
		// assertEquals with a boxed Integer 2 passes only if the edited value is an Integer, not
		// the String "2" or a Long.
		assertEquals(2, table.getValueAt(0, 0));
	}
}
