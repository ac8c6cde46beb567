// Stand-in for the host framework: the server side of a binder, answering its documents' commands.
package so.kernel.core;

public interface ServerBinder {
	Object execute(int command, Object[] args);
}
