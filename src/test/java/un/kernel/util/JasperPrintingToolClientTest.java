/*
 * Tests JasperPrintingToolClient's display of prints and its wait dialogs. A print is observed
 * through System.out, and the temp file at the printed URL is read back and compared with the
 * input. Plain and gzip-compressed PDFs open, while null, empty and non-gzip input open nothing.
 * Dialog ids count up from 1, and ending an id closes its dialog only once.
 */
package un.kernel.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;

import so.kernel.client.KEndOfTransactionDialog;

public class JasperPrintingToolClientTest {

	private static final byte[] PDF = "%PDF-1.4 print".getBytes();

	/** What the print hands to OSBrowser.displayURL, empty when nothing is opened. */
	private static String openedBy(Runnable print) {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			print.run();
		} finally {
			System.setOut(out);
		}
		// Strips the printed prefix and trims, so a print that opened nothing gives "".
		return printed.toString().replace("OSBrowser.displayURL ", "").trim();
	}

	@Test
	public void printsOpenAsTemporaryPdfFiles() throws Exception {
		String url = openedBy(() -> JasperPrintingToolClient.showPrint(PDF));
		assertArrayEquals(PDF, Files.readAllBytes(Paths.get(new URI(url))));

		ByteArrayOutputStream zipped = new ByteArrayOutputStream();
		// Closing the gzip stream writes its trailer before toByteArray reads the result.
		try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
			gzip.write(PDF);
		}
		url = openedBy(() -> JasperPrintingToolClient.showZippedPDFPrint(zipped.toByteArray()));
		assertArrayEquals(PDF, Files.readAllBytes(Paths.get(new URI(url))));

		assertEquals("", openedBy(() -> JasperPrintingToolClient.showPrint(null)));
		assertEquals("", openedBy(() -> JasperPrintingToolClient.showPrint(new byte[0])));
		assertEquals("", openedBy(() -> JasperPrintingToolClient.showZippedPDFPrint(new byte[0])));
		// Raw PDF bytes are not in gzip format, so the zipped variant opens nothing.
		assertEquals("", openedBy(() -> JasperPrintingToolClient.showZippedPDFPrint(PDF)));
	}

	private static long showingDialogs() {
		return Arrays.stream(Window.getWindows())
				.filter(w -> w instanceof KEndOfTransactionDialog && w.isShowing()).count();
	}

	@Test
	public void waitDialogsTakeIdsAndCloseOnce() {
		// Ids 1 and 2 assume no dialog was started earlier in the same JVM.
		assertEquals(1, JasperPrintingToolClient.startPrintDialog());
		assertEquals(2, JasperPrintingToolClient.startPrintDialog());
		assertEquals(2, showingDialogs());
		JasperPrintingToolClient.endPrintDialog(1);
		// Ending id 1 again and ending unknown id 7 leave dialog 2 showing.
		JasperPrintingToolClient.endPrintDialog(1);
		JasperPrintingToolClient.endPrintDialog(7);
		assertEquals(1, showingDialogs());
		JasperPrintingToolClient.endPrintDialog(2);
		assertEquals(0, showingDialogs());
	}
}
