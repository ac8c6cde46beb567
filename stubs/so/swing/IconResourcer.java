// Stand-in for the host framework: images from the classpath, null when absent.
package so.swing;

import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class IconResourcer {
	public static Icon getIcon(String path) {
		URL url = IconResourcer.class.getClassLoader().getResource(path);
		return url == null ? null : new ImageIcon(url);
	}

	public static Icon getLngIcon(String path) {
		return getIcon(path);
	}
}
