// The host's part, to try the client extensions on the stand-in desktop: registers the binder shortcuts and opens each part.
import java.awt.Rectangle;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import so.hte.client.VD_HTE;
import so.kernel.client.ClientDocument;
import so.kernel.client.DesktopMain;
import so.kernel.client.VisualBinderManager;
import so.kernel.core.AbstractOperation;
import so.kernel.core.BinderShortcut;
import so.kernel.core.ClientBinderInfo;
import so.kernel.core.Data;
import so.util.DebugOutput;
import un.asygate.mmutils.D_Multimedia;
import un.asygate.mmutils.client.FileListPanel;
import un.asygate.mmutils.client.VD_Multimedia;
import un.asygate.mmutils.client.VisualFacetFileListPanel;
import un.asygate.taxationrules.client.DC_TaxationRules;
import un.asygate.taxationrules.client.VD_TaxationRules;
import un.asygate.visual.AbstractAWVisualTemplate;
import un.kernel.util.HTCellEditorRule;
import un.kernel.util.JasperPrintingToolClient;
import un.kernel.util.RuleTextPane;
import un.kernel.util.TariffParserEnvironment;
import un.kernel.util.VisualFacetRuleText;

/**
 * Builds a desktop with the taxation rules binder, a criteria rule table, an attachments page with
 * a read-only copy that follows it, and a menu that shows a PDF file.
 */
public class Example {
	/**
	 * Ten event ids passed to the file list facet; the facet test passes the same values.
	 */
	static final int[] EVENT_IDS = { 2001, 2002, 2003, 2004, 2005, 2006, 2007, 2008, 2009, 2010 };

	/** A page with a rule field and an attachments field over the background and a stamp. */
	static class Page extends AbstractAWVisualTemplate {
		Data files;

		Page() {
			// The stamp at x 560 to 592 sits right of the fields, which end at x 520, so nothing
			// overlaps.
			super(new String[] { "img/Background.jpg" }, true, "img/Icon_Question.gif", new Rectangle(560, 20, 32, 32));
			// A null layout is needed because the fields are placed with setBounds.
			setLayout(null);
		}

		public int getBackgroundIndex() {
			// Index 0 picks the only background; AbstractAWVisualTemplateTest shows -1 gives none.
			return 0;
		}

		public void initFacets() {
			// The base setup runs first, then the rule and attachment fields are added.
			super.initFacets();
			RuleTextPane rule = new RuleTextPane(new TariffParserEnvironment());
			new VisualFacetRuleText(new Data(getDocument()), rule);
			JScrollPane ruleScroll = new JScrollPane(rule);
			ruleScroll.setBounds(20, 20, 500, 150);
			add(ruleScroll);
			FileListPanel filePanel = new FileListPanel();
			// Kept in a field so start() can forward its changes to the history page.
			files = new Data(getDocument());
			new VisualFacetFileListPanel(files, filePanel, false, true, VD_Multimedia.FILE_UPLOAD,
					VD_Multimedia.FILE_RETRIEVE, VD_Multimedia.FILE_DOWNLOAD, VD_Multimedia.FILE_DELETE,
					VD_Multimedia.FILE_EXECUTE, EVENT_IDS);
			filePanel.setBounds(20, 190, 500, 200);
			add(filePanel);
		}
	}

	public static void main(String[] args) {
		// The desktop and its components are built on the event dispatch thread.
		SwingUtilities.invokeLater(Example::start);
	}

	static void start() {
		DesktopMain desktop = DesktopMain.sharedInstance();
		// VD_TaxationRulesTest registers the same shortcut and checks that it opens a
		// DC_TaxationRules document with "New" started.
		ClientBinderInfo.register(new BinderShortcut(1, "un.asygate.taxationrules.D_TaxationRules",
				VD_TaxationRules.class, DC_TaxationRules.class, "New"));
		ClientBinderInfo.register(new BinderShortcut(2, D_Multimedia.class.getName(), VD_Multimedia.class,
				ClientDocument.class, "New"));

		// Shortcut 1 must be registered above before this lookup.
		BinderShortcut rules = DesktopMain.getBinderShortcut(1);
		VisualBinderManager.startUserTransactionVisualBinder(rules, rules.getOperations().get("New"));

		VD_HTE criteria = new VD_HTE() {
			public void defineClientEditor() {
				addColumnText("CRT_NAM", "Criterion name", "X30");
				addColumn("CRT_RUL", "Criterion rule", HTCellEditorRule.get(4000, 1));
			}
		};
		criteria.setDocument(new ClientDocument());
		desktop.show("Criteria rules", criteria);

		ClientDocument document = new ClientDocument();
		document.setServer(new D_Multimedia());
		// The server is set before the operation starts. The facet test shows that "New" started
		// with false deletes a removed file on the server.
		document.startOperation(new AbstractOperation("New", false));
		Page page = new Page();
		page.setDocument(document);
		desktop.show("Page", page);
		Page history = new Page();
		// Like the test's history view, this document has no started operation.
		history.setDocument(new ClientDocument());
		// Every change to the page's files Data is copied into the history page, so the history
		// list follows uploads and removals.
		page.files.addPropertyChangeListener(e -> history.files.tryToSetContent(e.getNewValue()));
		desktop.show("Page (history view)", history);

		JMenuItem showPdf = new JMenuItem("Show PDF (.pdf or .gz)...");
		showPdf.addActionListener(e -> showPdf());
		JMenu print = new JMenu("Print");
		print.add(showPdf);
		JMenuBar menuBar = new JMenuBar();
		menuBar.add(print);
		desktop.setJMenuBar(menuBar);
		// Shown last, after the menu bar is in place.
		desktop.setVisible(true);
	}

	static void showPdf() {
		JFileChooser chooser = new JFileChooser();
		// A cancelled chooser returns before any wait dialog opens.
		if (chooser.showOpenDialog(DesktopMain.sharedInstance()) != JFileChooser.APPROVE_OPTION)
			return;
		File file = chooser.getSelectedFile();
		int dialog = JasperPrintingToolClient.startPrintDialog();
		// Reading and showing run off the event thread so the wait dialog stays responsive.
		new Thread(() -> {
			try {
				byte[] bytes = Files.readAllBytes(file.toPath());
				// A .gz name selects the gzip path; the print test shows non-gzip bytes there open
				// nothing.
				if (file.getName().endsWith(".gz"))
					JasperPrintingToolClient.showZippedPDFPrint(bytes);
				else
					JasperPrintingToolClient.showPrint(bytes);
			} catch (Exception ex) {
				DebugOutput.error(ex);
			}
			// Reached after an error too, so the wait dialog is always closed, back on the event
			// thread.
			SwingUtilities.invokeLater(() -> JasperPrintingToolClient.endPrintDialog(dialog));
		}).start();
	}
}
