// Stand-in for the host framework: how a binder is opened (its server class name, visual binder, document, operations).
package so.kernel.core;

import java.util.HashMap;
import java.util.Map;

public class BinderShortcut {
	public final int id;
	public final String serverClassName;
	public final Class<?> visualBinderClass;
	public final Class<?> documentClass;
	private final Map<String, AbstractOperation> operations = new HashMap<String, AbstractOperation>();

	public BinderShortcut(int id, String serverClassName, Class<?> visualBinderClass, Class<?> documentClass,
			String... operationNames) {
		this.id = id;
		this.serverClassName = serverClassName;
		this.visualBinderClass = visualBinderClass;
		this.documentClass = documentClass;
		for (String name : operationNames)
			operations.put(name, new AbstractOperation(name, false));
	}

	public Map<String, AbstractOperation> getOperations() {
		return operations;
	}
}
