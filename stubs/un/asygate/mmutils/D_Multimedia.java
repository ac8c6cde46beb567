// Stand-in for the host's multimedia server binder: keeps the uploaded files in memory by instance id.
package un.asygate.mmutils;

import java.util.HashMap;
import java.util.Map;

import so.kernel.core.ServerBinder;
import un.asygate.mmutils.client.VD_Multimedia;

public class D_Multimedia implements ServerBinder {
	// one server for every client document: name and bytes of each instance
	private static final Map<Long, Object[]> files = new HashMap<Long, Object[]>();
	private static long lastInstanceId = 0;

	public Object execute(int command, Object[] args) {
		synchronized (files) {
			switch (command) {
			case VD_Multimedia.FILE_UPLOAD:
				files.put(++lastInstanceId, args);
				return lastInstanceId;
			case VD_Multimedia.FILE_RETRIEVE:
				return files.containsKey(args[0]) ? files.get(args[0])[0] : null;
			case VD_Multimedia.FILE_DOWNLOAD:
				return files.containsKey(args[0]) ? files.get(args[0])[1] : null;
			case VD_Multimedia.FILE_DELETE:
				return files.remove(args[0]) != null;
			default:
				throw new IllegalArgumentException("Unknown multimedia command " + command);
			}
		}
	}
}
