/*
 * Shows PDF prints by writing their bytes, plain or gzip-compressed, to a temporary .pdf file and
 * opening that file's URL through OSBrowser. It also manages non-modal "printing in progress"
 * dialogs. Callers pair startPrintDialog, which returns an id, with endPrintDialog for that id;
 * one static WaitPrintingDialog maps ids to open dialogs. If writing or building the URL fails,
 * the error goes to DebugOutput, the temporary file is deleted and nothing is opened.
 */
package un.kernel.util;

import java.awt.Dimension;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.swing.JProgressBar;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.client.KEndOfTransactionDialog;
import so.kernel.client.OSBrowser;
import so.util.DebugOutput;

/**
 * This class is used to show a PDF print in the client and to display
 * a waiting dialog while printing
 *
 */
public class JasperPrintingToolClient {
	
	
	/**
	 * static waiting dialog for printing 
	 */
	private static WaitPrintingDialog prtDlg = new WaitPrintingDialog();
	
    public static int startPrintDialog(){      
    	return prtDlg.StartPrintDialog();    	      
    }
    
    public static void endPrintDialog(int id){
    	prtDlg.EndPrintDialog(id);
    }
    
    public static void showPrint(byte[] print) {             	
    	showPrintFromPDFByteArray(print);       
    }
   
	//-----------------------------------------------------
	/**
     * Show a print preview that use the given gzipped byte array
     * representing the print's content
     * @param zippedPrint
     */
    public static void showZippedPDFPrint(byte[] zippedPrint) {
    	
    	// An empty array is logged and ignored without creating a file.
    	if(zippedPrint.length<1){
    		DebugOutput.error(new IllegalArgumentException("empty zippedPrint"));
    		return;
    	}
    	
    	File temp = null;   
		boolean onePdf = false;    
    	ByteArrayInputStream bais = 
    		new ByteArrayInputStream(zippedPrint);
    	GZIPInputStream zipIN = null;
		try {
			// The GZIP stream reads its header here, so input that is not gzip data fails before
			// any temporary file exists.
			zipIN = new GZIPInputStream(bais);
			temp = File.createTempFile("PDF", ".pdf");
			// The flag is set only after the file exists. Together with the non-null check below,
			// this means a failed write, which nulls temp, never opens a partial file.
			onePdf = true;
			try (OutputStream out = new FileOutputStream(temp)) {
				// Copies one byte at a time until read returns -1 at the end of the decompressed
				// data. The inner try closes the file, and the finally closes the gzip stream,
				// even when a write fails.
				int b;
				while((b = zipIN.read()) != -1)out.write(b);
			} finally {
				zipIN.close();
			}
			bais.close();
		} catch (IOException e) {
			if(temp!=null){
				temp.delete();
				temp = null;
			}
			DebugOutput.error(e);
		}
        try {          
        	if(onePdf && temp!=null){
        		// The file's URI is turned into a file URL string that the OS browser opens.
        		OSBrowser.displayURL(temp.toURI().toURL().toString());
        	}
		} catch (MalformedURLException e) {			
			if(temp!=null){
	        	temp.delete();
	        	temp = null;
			}
			DebugOutput.error(e);
		}
    }
    
	//-----------------------------------------------------
	/**
     * Show a print preview that use the given byte array
     * representing the print's content
     * @param source
     */
    private static void showPrintFromPDFByteArray(byte[] source){
    	File temp = null;   
		boolean onePdf = false;
		try {
			// A null or empty source creates no file and logs nothing, so the call quietly shows
			// nothing.
			if (source != null && source.length > 0) {
				temp = File.createTempFile("PDF", ".pdf");
				onePdf = true;
				try (OutputStream out = new FileOutputStream(temp)) {
					out.write(source);
				}
			}
		}catch(IOException io_exp){
			if(temp!=null){
				temp.delete();
				temp = null;
			}
			DebugOutput.error(io_exp);
		}
        try {          
        	if(onePdf && temp!=null){
        		OSBrowser.displayURL(temp.toURI().toURL().toString());
        	}
		} catch (MalformedURLException e) {			
			if(temp!=null){
	        	temp.delete();
	        	temp = null;
			}
			DebugOutput.error(e);
		}
    }

    private static String lng(String  property){
        return IntlObj.createMessage("un.asygate",property);
    }   
    
    
    static class WaitPrintingDialog{
    	private Map<Integer, KEndOfTransactionDialog> dlgs = 
    		new HashMap<Integer, KEndOfTransactionDialog>();
    	/**
    	 * Ids come from this counter, which is incremented before use: the first dialog gets 1,
    	 * the next 2, and so on, with no reuse.
    	 */
    	private int index = 0;
    	
    	
    	public int StartPrintDialog(){
    		KEndOfTransactionDialog dlg = new KEndOfTransactionDialog(
                    DesktopMain.sharedInstance(),lng("Printing in progress.."),
                    0, null);
    		
    		dlg.setTitle(lng("Waiting ...."));
            JProgressBar progressBar = new JProgressBar(0, 100);
            progressBar.setIndeterminate(true);
            progressBar.setStringPainted(true);
            progressBar.setPreferredSize(new Dimension(10,20));
            dlg.getContentPane().add("Center",progressBar);
            Dimension size = dlg.getPreferredSize();
            // The dialog is made 10 pixels taller than its preferred size; for example, 300x120
            // becomes 300x130, used as both the minimum and the preferred size.
            size.setSize(size.getWidth(),size.getHeight() + 10);
            dlg.setResizable(true);
            dlg.setMinimumSize(size);
            dlg.setPreferredSize(size);
            // Non-modal, so setVisible returns at once and the caller can go on printing while the
            // dialog shows.
            dlg.setModal(false);
            dlg.setVisible(true);
            dlg.repaint();
            
            dlgs.put(++index, dlg);
            
            return index;    		    		
    	}
    	
    	public void EndPrintDialog(int index){
    		KEndOfTransactionDialog dlg = dlgs.get(index);
    		
    		if(dlg!=null){
    			dlg.setVisible(false);
            	dlg.dispose();
    		}
    		
    		// An unknown or already ended id finds no dialog, and removing it changes nothing.
    		dlgs.remove(index);
    	}
    }


	
}
