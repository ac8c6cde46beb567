// Stand-in for the host framework: a JPanel that paints a background image.
package so.swing;

import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class KPanel extends JPanel {
	private Icon backgroundImage;
	private boolean stretched;

	public void setBackgroundImage(Icon icon, boolean stretched) {
		this.backgroundImage = icon;
		this.stretched = stretched;
		repaint();
	}

	public Icon getBackgroundImage() {
		return backgroundImage;
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (stretched && backgroundImage instanceof ImageIcon)
			g.drawImage(((ImageIcon) backgroundImage).getImage(), 0, 0, getWidth(), getHeight(), this);
		else if (backgroundImage != null)
			backgroundImage.paintIcon(this, g, 0, 0);
	}
}
