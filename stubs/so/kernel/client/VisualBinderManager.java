// Stand-in for the host framework: opens a binder from its shortcut on the desktop.
package so.kernel.client;

import so.kernel.core.AbstractOperation;
import so.kernel.core.BinderShortcut;
import so.kernel.core.Document;
import so.kernel.core.ServerBinder;
import so.util.DebugOutput;

public class VisualBinderManager {
	public static VisualBinder startUserTransactionVisualBinder(BinderShortcut shortcut, AbstractOperation operation) {
		try {
			Document document = (Document) shortcut.documentClass.getDeclaredConstructor().newInstance();
			try {
				document.setServer((ServerBinder) Class.forName(shortcut.serverClassName).getDeclaredConstructor().newInstance());
			} catch (ClassNotFoundException e) {
				// a binder whose server the stand-in does not hold sends no commands
			}
			document.startOperation(operation);
			VisualBinder binder = (VisualBinder) shortcut.visualBinderClass.getDeclaredConstructor().newInstance();
			binder.setDocument(document);
			DesktopMain.sharedInstance().show(operation.getName() + " " + shortcut.visualBinderClass.getSimpleName(), binder);
			return binder;
		} catch (ReflectiveOperationException e) {
			DebugOutput.error(e);
			return null;
		}
	}
}
