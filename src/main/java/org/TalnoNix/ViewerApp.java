/*
 * A JFace window that shows a filled JasperPrint one page at a time as an image, with page and
 * zoom buttons and printing. In PDF mode it exports the report instead of showing it. The caller
 * takes the inner ReportViewer from getReportViewer and calls loadDocument, which sets the outer
 * jasperPrint field; this must happen before open(), since configureShell, showPage and print all
 * use that field. open() turns a null report into an error dialog, and otherwise lets super.open()
 * build the shell and block. showPage is the one place that redraws and updates the buttons.
 * renderPage turns a page into SWT ImageData for both the screen and the printer.
 */
package org.TalnoNix;

import java.awt.image.BufferedImage;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.util.JRLoader;
import net.sf.jasperreports.engine.xml.JRPrintXmlLoader;

import org.TalnoNix.Dialogs.DialogShowMessage;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.printing.PrintDialog;
import org.eclipse.swt.printing.Printer;
import org.eclipse.swt.printing.PrinterData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Visor de informes: muestra las paginas de un JasperPrint ya relleno, con botones de pagina y de
 * zoom, y las imprime en una impresora SWT. Con pdf a true no se muestra: pide un fichero y guarda
 * el informe en PDF.
 */
public class ViewerApp extends Window {

	/**
	 * These limits only decide when the zoom buttons are enabled. Steps of 0.25 are exact in
	 * binary floating point, so from 1 it takes eight presses to reach 3 and two to reach 0.5, and
	 * the <= and >= checks compare exact values.
	 */
	private static final float ZOOM_MIN = 0.5f;
	private static final float ZOOM_MAX = 3f;
	private static final float ZOOM_STEP = 0.25f;

	private boolean pdf;
	private ReportViewer reportViewer = new ReportViewer();
	private JasperPrint jasperPrint;
	/**
	 * Zero-based index of the page on screen. showPage clamps it to the report's range.
	 */
	private int page = 0;
	private float zoom = 1f;

	private ScrolledComposite scroll;
	private Label pageImage;
	private Label pageText;
	private ToolItem first, previous, next, last, zoomIn, zoomOut;

	/**
	 * Lo que el visor carga. El fichero se lee entero al momento, porque quien llama lo borra en
	 * cuanto open() vuelve.
	 */
	public class ReportViewer {
		public void loadDocument(String fileName, boolean xml) {
			// The field is cleared first, so a skipped or failed load leaves null and open() shows
			// the error instead of an earlier report.
			jasperPrint = null;
			// Un relleno fallido deja "" (SleepThread) o null: open() muestra el error
			if (fileName == null || fileName.equals(""))
				return;
			try {
				if (xml)
					jasperPrint = JRPrintXmlLoader.load(fileName);
				else
					jasperPrint = (JasperPrint) JRLoader.loadObjectFromFile(fileName);
			} catch (JRException e) {
				// If the loader throws, the assignment never happens and jasperPrint stays null.
				LoaderClass.logger.logStack("No se pudo leer el informe", e);
				e.printStackTrace();
			}
		}
	}

	public ViewerApp() {
		this(false);
	}

	public ViewerApp(boolean pdf) {
		super(GUI.getGui().getShell());
		this.pdf = pdf;
		// With blocking on, super.open() returns only after the viewer window closes.
		setBlockOnOpen(true);
	}

	public ReportViewer getReportViewer() {
		return reportViewer;
	}

	/**
	 * Muestra el visor y espera a que se cierre; en modo PDF solo pide el fichero y lo guarda.
	 */
	public int open() {
		ResourceBundle msg = LanguageClass.messages;
		if (jasperPrint == null) {
			DialogShowMessage dialog = new DialogShowMessage(getParentShell(), msg.getString("Reports.Viewer.ErrorTitle"),
					msg.getString("Reports.Viewer.ErrorMsg"), ProgramDataClass.ERROR, false);
			dialog.open();
			return CANCEL;
		}
		// OK is returned here even when the file dialog is cancelled or the export fails.
		if (pdf) {
			savePdf();
			return OK;
		}
		return super.open();
	}

	private void savePdf() {
		FileDialog fileDialog = new FileDialog(getParentShell(), SWT.SAVE);
		fileDialog.setText(LanguageClass.messages.getString("Reports.Viewer.SavePdf"));
		fileDialog.setFilterExtensions(new String[] { "*.pdf" });
		fileDialog.setFileName(jasperPrint.getName() + ".pdf");
		String file = fileDialog.open();
		// A null result means the user cancelled the save dialog.
		if (file == null)
			return;
		try {
			JasperExportManager.exportReportToPdfFile(jasperPrint, file);
		} catch (JRException e) {
			LoaderClass.logger.logStack("No se pudo guardar el PDF", e);
			e.printStackTrace();
		}
	}

	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		// This runs inside super.open(), after the null check in open(), so jasperPrint is set
		// here.
		shell.setText(LanguageClass.messages.getString("Reports.Viewer.Title") + " - " + jasperPrint.getName());
		shell.setImage(GraphicsClass.iconShell16);
	}

	protected Point getInitialSize() {
		return new Point(700, 800);
	}

	protected Control createContents(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(1, false));

		// Barra: paginas, zoom e imprimir
		ToolBar toolBar = new ToolBar(composite, SWT.FLAT | SWT.RIGHT);
		first = createItem(toolBar, "|<");
		previous = createItem(toolBar, "<");
		next = createItem(toolBar, ">");
		last = createItem(toolBar, ">|");
		new ToolItem(toolBar, SWT.SEPARATOR);
		zoomIn = createItem(toolBar, null);
		zoomIn.setImage(GraphicsClass.iconReportZoomIn);
		zoomIn.setDisabledImage(GraphicsClass.iconReportZoomInDisabled);
		zoomIn.setToolTipText(LanguageClass.messages.getString("Reports.Viewer.ZoomIn"));
		zoomOut = createItem(toolBar, null);
		zoomOut.setImage(GraphicsClass.iconReportZoomOut);
		zoomOut.setDisabledImage(GraphicsClass.iconReportZoomOutDisabled);
		zoomOut.setToolTipText(LanguageClass.messages.getString("Reports.Viewer.ZoomOut"));
		new ToolItem(toolBar, SWT.SEPARATOR);
		ToolItem print = createItem(toolBar, null);
		print.setImage(GraphicsClass.iconPrint);
		// The tooltip reuses the menu label with its "..." removed.
		print.setToolTipText(LanguageClass.messages.getString("Menu.File.Print").replace("...", ""));

		pageText = new Label(composite, SWT.NONE);
		pageText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		scroll = new ScrolledComposite(composite, SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		scroll.setLayoutData(new GridData(GridData.FILL_BOTH));
		pageImage = new Label(scroll, SWT.NONE);
		scroll.setContent(pageImage);
		pageImage.addDisposeListener(DisposeListenerImpl.getInstance());

		// The buttons can pass out-of-range numbers, such as page - 1 on the first page; showPage
		// clamps them.
		first.addListener(SWT.Selection, e -> showPage(0));
		previous.addListener(SWT.Selection, e -> showPage(page - 1));
		next.addListener(SWT.Selection, e -> showPage(page + 1));
		last.addListener(SWT.Selection, e -> showPage(jasperPrint.getPages().size() - 1));
		zoomIn.addListener(SWT.Selection, e -> {
			// zoom is not bounded here. showPage disables this button at the limit, so the value
			// stays within ZOOM_MIN and ZOOM_MAX.
			zoom += ZOOM_STEP;
			showPage(page);
		});
		zoomOut.addListener(SWT.Selection, e -> {
			zoom -= ZOOM_STEP;
			showPage(page);
		});
		print.addListener(SWT.Selection, e -> print());

		// The first render also sets every button's initial enabled state.
		showPage(0);
		return composite;
	}

	private ToolItem createItem(ToolBar toolBar, String text) {
		ToolItem item = new ToolItem(toolBar, SWT.PUSH);
		if (text != null)
			item.setText(text);
		return item;
	}

	/**
	 * Dibuja la pagina (desde 0) con el zoom actual y pone los botones al dia.
	 */
	private void showPage(int number) {
		int pages = jasperPrint.getPages().size();
		// Example: with 5 pages, 7 becomes 4 and -1 becomes 0. With 0 pages, min gives -1 and max
		// gives 0.
		page = Math.max(0, Math.min(number, pages - 1));
		// The old image is disposed only after the label holds the new one, so the label never
		// shows a disposed image.
		Image old = pageImage.getImage();
		// For an empty report no image is drawn. The text then reads page 1 of 0, and every page
		// button is off, because 0 < -1 is false.
		if (pages > 0) {
			pageImage.setImage(new Image(GUI.display, renderPage(page, zoom)));
			pageImage.setSize(pageImage.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		}
		if (old != null)
			old.dispose();
		pageText.setText(MessageFormat.format(LanguageClass.messages.getString("Reports.Viewer.Page"), page + 1, pages));
		first.setEnabled(page > 0);
		previous.setEnabled(page > 0);
		next.setEnabled(page < pages - 1);
		last.setEnabled(page < pages - 1);
		// Example: at 2.75, 2.75 + 0.25 = 3 <= 3, so zoom in stays on. At 3 it turns off.
		zoomIn.setEnabled(zoom + ZOOM_STEP <= ZOOM_MAX);
		zoomOut.setEnabled(zoom - ZOOM_STEP >= ZOOM_MIN);
	}

	/**
	 * La pagina como imagen de SWT, de 595x842 con zoom 1 en un A4.
	 */
	private ImageData renderPage(int number, float scale) {
		BufferedImage image;
		try {
			image = (BufferedImage) JasperPrintManager.printPageToImage(jasperPrint, number, scale);
		} catch (JRException e) {
			LoaderClass.logger.logStack("No se pudo dibujar la pagina", e);
			e.printStackTrace();
			// A 1x1 blank image stands in for a failed page, so callers still get ImageData.
			image = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
		}
		int width = image.getWidth(), height = image.getHeight();
		// The masks read the red, green and blue bytes of the int that getRGB returns, and ignore
		// its alpha byte.
		ImageData data = new ImageData(width, height, 24, new PaletteData(0xFF0000, 0xFF00, 0xFF));
		// Pixels are copied one row at a time, so the buffer only needs to hold the image's width.
		int[] row = new int[width];
		for (int y = 0; y < height; y++) {
			image.getRGB(0, y, width, 1, row, 0, width);
			data.setPixels(0, y, width, row, 0);
		}
		return data;
	}

	/**
	 * Imprime las paginas elegidas en el dialogo de impresion, cada una a la resolucion de la
	 * impresora.
	 */
	private void print() {
		PrintDialog dialog = new PrintDialog(getShell(), SWT.NONE);
		dialog.setText(LanguageClass.messages.getString("Menu.File.Print").replace("...", ""));
		PrinterData data = dialog.open();
		if (data == null)
			return;
		// The dialog's range is one-based. It is shifted to zero-based and clamped to the report,
		// so in a 10-page report a range of 3–20 prints indexes 2 to 9.
		int from = 0, to = jasperPrint.getPages().size() - 1;
		if (data.scope == PrinterData.PAGE_RANGE) {
			from = Math.max(from, data.startPage - 1);
			to = Math.min(to, data.endPage - 1);
		}
		Printer printer = new Printer(data);
		if (printer.startJob(jasperPrint.getName())) {
			Point dpi = printer.getDPI();
			// A trim with zero client area gives the offset from the printable area to the paper's
			// edge; the image is drawn at that point.
			Rectangle trim = printer.computeTrim(0, 0, 0, 0);
			GC gc = new GC(printer);
			for (int i = from; i <= to; i++) {
				// If a page cannot start, the remaining pages are skipped, but the GC is still
				// disposed and the job ended.
				if (!printer.startPage())
					break;
				// Jasper pages use 72 units per inch, so the scale is dpi/72. At 600 dpi, a
				// 595-unit A4 width becomes about 4958 pixels. The horizontal DPI sets the scale
				// on both axes.
				Image image = new Image(printer, renderPage(i, dpi.x / 72f));
				gc.drawImage(image, trim.x, trim.y);
				image.dispose();
				printer.endPage();
			}
			gc.dispose();
			printer.endJob();
		}
		// The printer is disposed whether or not the job started.
		printer.dispose();
	}
}
