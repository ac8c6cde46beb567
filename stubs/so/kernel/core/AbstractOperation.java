// Stand-in for the host framework: an operation of a binder ("New", "View", ...).
package so.kernel.core;

public class AbstractOperation {
	private final String name;
	private final boolean knownIED;

	public AbstractOperation(String name, boolean knownIED) {
		this.name = name;
		this.knownIED = knownIED;
	}

	public String getName() {
		return name;
	}

	public boolean isKnownIED() {
		return knownIED;
	}
}
