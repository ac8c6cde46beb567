// Stand-in for the host framework: the host's popup menu.
package so.swing;

import javax.swing.JPopupMenu;

public class KPopupMenu extends JPopupMenu {
}
