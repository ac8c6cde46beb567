// Stand-in for the host framework: shows and edits the cells of a table editor's column.
package so.hte.client;

import javax.swing.JComponent;

import so.kernel.core.Data;

public interface HTCellEditor {
	void editCell(VD_HTE vd, Data currentValue);

	JComponent getTableCellView(Object currentValue);
}
