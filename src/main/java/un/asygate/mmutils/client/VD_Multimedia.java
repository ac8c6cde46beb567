package un.asygate.mmutils.client;

import so.kernel.client.VisualBinder;
import so.kernel.core.Document;

/**
 * The multimedia binder's visual document: its document downloads a file on
 * event 1027 and opens it with the multimedia server's commands.
 */
public class VD_Multimedia extends VisualBinder {

	/**
	 * These command numbers are sent to the multimedia server; the file panel's facet is given the
	 * same five.
	 */
	public static final int FILE_UPLOAD = 1021;
	public static final int FILE_RETRIEVE = 1022;
	public static final int FILE_DOWNLOAD = 1023;
	public static final int FILE_DELETE = 1024;
	public static final int FILE_EXECUTE = 1025;

	/**
	 * The event number to which RuleDownloadFile is bound below.
	 */
	public static final int EVENT_DOWNLOAD = 1027;

	protected void init() {
		Document doc = getDocument();
		doc.addRule(new RuleDownloadFile(doc, FILE_RETRIEVE, FILE_DOWNLOAD, FILE_EXECUTE), EVENT_DOWNLOAD);
		// FILE_EXECUTE also serves as an event number: RuleDownloadFile fires it after a download
		// when opening is asked for.
		doc.addRule(new RuleExecuteFile(), FILE_EXECUTE);
	}
}
