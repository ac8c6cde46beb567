/*
 * Rule that converts the event source, a local File, to a file URL and passes it to
 * OSBrowser.displayURL, only logging a malformed URL.
 */
package un.asygate.mmutils.client;

import java.io.File;
import java.net.MalformedURLException;

import so.kernel.client.OSBrowser;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.util.DebugOutput;

/**
 * Opens the event's file with the system's opener.
 */
public class RuleExecuteFile implements Rule {

	public void apply(KernelEvent event) {
		try {
			OSBrowser.displayURL(((File) event.getSource()).toURI().toURL().toString());
		} catch (MalformedURLException e) {
			DebugOutput.error(e);
		}
	}
}
