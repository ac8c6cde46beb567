// Stand-in for the host framework: the host's option dialogs are JOptionPane's.
package so.swing;

import javax.swing.JOptionPane;

public class KOptionPane extends JOptionPane {
}
