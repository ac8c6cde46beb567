// Stand-in for the host framework: a document with its started operation, its rules and its server.
package so.kernel.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Document {
	private final Map<Integer, List<Rule>> rules = new HashMap<Integer, List<Rule>>();
	private AbstractOperation startedOperation;
	private ServerBinder server;

	public AbstractOperation getStartedOperation() {
		return startedOperation;
	}

	public void startOperation(AbstractOperation operation) {
		startedOperation = operation;
	}

	public void setServer(ServerBinder server) {
		this.server = server;
	}

	/** Sends a command to the binder's server and returns its answer. */
	public Object sendCommand(int command, Object... args) {
		return server.execute(command, args);
	}

	public void addRule(Rule rule, int eventId) {
		rules.computeIfAbsent(eventId, id -> new ArrayList<Rule>()).add(rule);
	}

	public void fire(KernelEvent event) {
		for (Rule rule : rules.getOrDefault(event.getId(), new ArrayList<Rule>()))
			rule.apply(event);
	}
}
