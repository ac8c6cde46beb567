// Stand-in for the host framework: a table editor binder, a table with the defined columns and the validity dates.
package so.hte.client;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import so.kernel.client.VisualBinder;
import so.kernel.core.Data;
import so.kernel.tableseditor.client.VP_AbstractEditor;

public abstract class VD_HTE extends VisualBinder {
	private final VP_AbstractEditor page = new VP_AbstractEditor();
	private final List<Class<?>> types = new ArrayList<Class<?>>();
	private final Map<Integer, HTCellEditor> editors = new HashMap<Integer, HTCellEditor>();
	private final String[] timePatterns = { "dd/MM/yyyy", "dd/MM/yyyy" };
	private final DefaultTableModel model = new DefaultTableModel() {
		public Class<?> getColumnClass(int column) {
			return types.get(column);
		}

		public boolean isCellEditable(int row, int column) {
			return !editors.containsKey(column) && types.get(column) != Date.class;
		}
	};

	public abstract void defineClientEditor();

	public void setVisualPageDefault(VP_AbstractEditor vp) {
	}

	protected void init() {
		defineClientEditor();
		addColumn("Start", Date.class);
		addColumn("End", Date.class);
		final JTable table = page.getTable();
		table.setModel(model);
		table.getTableHeader().setReorderingAllowed(false);
		for (int i = 0; i < 2; i++) {
			final String pattern = timePatterns[i];
			table.getColumnModel().getColumn(types.size() - 2 + i).setCellRenderer(new DefaultTableCellRenderer() {
				protected void setValue(Object value) {
					setText(value == null ? "" : new SimpleDateFormat(pattern).format(value));
				}
			});
		}
		for (final Map.Entry<Integer, HTCellEditor> editor : editors.entrySet())
			table.getColumnModel().getColumn(editor.getKey())
					.setCellRenderer((t, value, selected, focus, row, column) -> editor.getValue().getTableCellView(value));
		table.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				int row = table.rowAtPoint(e.getPoint()), column = table.columnAtPoint(e.getPoint());
				if (e.getClickCount() == 2 && row >= 0 && editors.containsKey(column))
					editCell(row, column);
			}
		});
		JButton newRow = new JButton("New");
		newRow.addActionListener(e -> {
			Object[] values = new Object[types.size()];
			values[types.size() - 2] = new Date();
			model.addRow(values);
		});
		setLayout(new BorderLayout());
		add(page);
		add(newRow, BorderLayout.SOUTH);
		setVisualPageDefault(page);
	}

	/** The cell's value goes to the column's editor in a Data, and the cell takes the Data's content afterwards. */
	public void editCell(int row, int column) {
		Data data = new Data(getDocument());
		data.tryToSetContent(model.getValueAt(row, column));
		editors.get(column).editCell(this, data);
		model.setValueAt(data.getContent(), row, column);
	}

	public VP_AbstractEditor getVisualPage() {
		return page;
	}

	private void addColumn(String label, Class<?> type) {
		types.add(type);
		model.addColumn(label);
	}

	public void addColumnNumeric(String name, String label, String format) {
		addColumn(label, Integer.class);
	}

	public void addColumnText(String name, String label, String format) {
		addColumn(label, String.class);
	}

	public void addColumn(String name, String label, HTCellEditor editor) {
		editors.put(types.size(), editor);
		addColumn(label, byte[].class);
	}

	public void setStartTimePattern(String pattern) {
		timePatterns[0] = pattern;
	}

	public void setEndTimePattern(String pattern) {
		timePatterns[1] = pattern;
	}
}
