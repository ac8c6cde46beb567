// Stand-in for the host framework: the client's main frame, with a tab for each open binder.
package so.kernel.client;

import java.awt.Component;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;

import so.kernel.core.BinderShortcut;
import so.kernel.core.ClientBinderInfo;

public class DesktopMain extends JFrame {
	private static DesktopMain instance;
	private final JTabbedPane tabs = new JTabbedPane();

	private DesktopMain() {
		super("Desktop");
		add(tabs);
		setSize(1000, 700);
		setDefaultCloseOperation(EXIT_ON_CLOSE);
	}

	public static synchronized DesktopMain sharedInstance() {
		if (instance == null)
			instance = new DesktopMain();
		return instance;
	}

	public static BinderShortcut getBinderShortcut(int id) {
		return ClientBinderInfo.getShortcut(id);
	}

	public void show(String title, Component component) {
		tabs.addTab(title, component);
		tabs.setSelectedComponent(component);
	}
}
