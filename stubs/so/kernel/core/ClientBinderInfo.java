// Stand-in for the host framework: the binder shortcuts registered on the client.
package so.kernel.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ClientBinderInfo {
	private static final Map<Integer, BinderShortcut> shortcuts = new LinkedHashMap<Integer, BinderShortcut>();

	public static void register(BinderShortcut shortcut) {
		shortcuts.put(shortcut.id, shortcut);
	}

	public static BinderShortcut getShortcut(int id) {
		return shortcuts.get(id);
	}

	public static Enumeration<Integer> getAllShortcutIdsForClass(String className) {
		List<Integer> ids = new ArrayList<Integer>();
		for (BinderShortcut shortcut : shortcuts.values())
			if (shortcut.serverClassName.equals(className))
				ids.add(shortcut.id);
		return Collections.enumeration(ids);
	}
}
