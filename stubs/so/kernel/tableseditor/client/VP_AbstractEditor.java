// Stand-in for the host framework: the page of a table editor, a table over a background image.
package so.kernel.tableseditor.client;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.Icon;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import so.swing.KPanel;

public class VP_AbstractEditor extends KPanel {
	private final JTable table = new JTable();

	public VP_AbstractEditor() {
		super.setLayout(new BorderLayout());
		JScrollPane scrollPane = new JScrollPane(table);
		scrollPane.setOpaque(false);
		scrollPane.getViewport().setOpaque(false);
		add(scrollPane);
	}

	public JTable getTable() {
		return table;
	}

	public void setBackgroundImage(Icon icon, int mode) {
		setBackgroundImage(icon, true);
	}

	/** The rows are drawn in the filter colour over the background. */
	public void setBackgroundFilter(Color color, boolean overHeader) {
		table.setBackground(color);
	}

	public void setRowMargin(int margin) {
		table.setRowMargin(margin);
	}

	public void setRowHeight(int height) {
		table.setRowHeight(height);
	}
}
