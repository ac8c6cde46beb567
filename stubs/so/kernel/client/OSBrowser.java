// Stand-in for the host framework: the system browser that opens a URL; the stand-in prints it.
package so.kernel.client;

public class OSBrowser {
	public static void displayURL(String url) {
		System.out.println("OSBrowser.displayURL " + url);
	}
}
