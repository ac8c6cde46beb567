// Stand-in for the host framework: an event with its source, its id and the events attached to it.
package so.kernel.core;

import java.util.ArrayList;
import java.util.List;

public class KernelEvent {
	private final Object source;
	private final int id;
	private final List<KernelEvent> attached = new ArrayList<KernelEvent>();

	public KernelEvent(Object source, int id) {
		this.source = source;
		this.id = id;
	}

	public Object getSource() {
		return source;
	}

	public int getId() {
		return id;
	}

	public void attach(KernelEvent event) {
		attached.add(event);
	}

	public List<KernelEvent> getAttached() {
		return attached;
	}
}
