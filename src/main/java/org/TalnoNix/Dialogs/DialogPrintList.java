/*
 * Lets the user pick a report template from the print templates directory, give the report a
 * title, and choose between the whole list and only the selected entries. createDialogArea builds
 * a two-column grid and fills the table from the directory. It then attaches the listeners and
 * selects row 0. Doing them in that order means the synthetic selection reaches the preview
 * listener and shows the first template at once. Each row selection sets fileToLoad and swaps the
 * preview picture. Generate copies the title and radio choice into plain fields, which the caller
 * reads through the getters.
 */
package org.TalnoNix.Dialogs;

import java.io.File;

import org.TalnoNix.BuildingClass;
import org.TalnoNix.DisposeListenerImpl;
import org.TalnoNix.GUI;
import org.TalnoNix.GraphicsClass;
import org.TalnoNix.Models.FileNames;
import org.TalnoNix.ProgramDataClass;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.nebula.widgets.pshelf.PShelf;
import org.eclipse.nebula.widgets.pshelf.PShelfItem;
import org.eclipse.nebula.widgets.pshelf.RedmondShelfRenderer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.Region;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

public class DialogPrintList extends TalnoNixDialog {
    Composite rightComposite;
    private Button buttonCancel;
    private Composite composite;
    private BuildingClass build;
    /**
     * Icon shown on the single shelf item that holds the template table.
     */
    final Image iconShelfSeasons = GraphicsClass.iconPrint;
    private boolean resultado = false;
    private Table tabla;
    private TableColumn tablaColumnas;
    /**
     * Bold font applied to every template row in fillTable.
     */
    final Font font1 = new Font(GUI.display, "Arial", 8, SWT.BOLD);
    protected String fileToLoad;
    protected String imagenToShow;
    private Label preview;
    private Composite compositeEnd;
    private Text textTitle;
    /**
     * Stays "" unless Generate is pressed, so a cancelled dialog reports an empty title.
     */
    private String titleTried = "";
    private Button all;
    /**
     * True only when the "all" radio was chosen at Generate; false after a cancel.
     */
    private boolean selectedAllMovies;
    /**
     * Chosen by the caller; decides which of the two radios starts selected.
     */
    private boolean selectPart;
    private Button selected;

    public DialogPrintList(Shell parentShell, String title, boolean selectPart) {
	super(parentShell, "", title, "", 460);
	this.selectPart = selectPart;
    }

    /*
     * (non-Javadoc)
     * @see
     * org.TalnoNix.Dialogs.TalnoNixDialog#createButtonsForButtonBar(org
     * .eclipse.swt.widgets.Composite)
     */
    @Override
    protected void createButtonsForButtonBar(Composite parent) {
	((GridLayout)parent.getLayout()).marginHeight = 5;
	((GridLayout)parent.getLayout()).marginWidth = 5;
	// Crea el botón de generar el listado
	Button buttonGenerate = createButton(parent, IDialogConstants.OK_ID, msg.getString("Dialogs.Generic.Generate"), true);
	buttonGenerate.setImage(GraphicsClass.iconGenerate);
	// Creación del botón de cancelar el proceso
	buttonCancel = createButton(parent, IDialogConstants.CANCEL_ID, msg.getString("Dialogs.Generic.ButtonCancel"), false);
	buttonCancel.setImage(GraphicsClass.iconButtonCancel);
    }

    /*
     * (non-Javadoc)
     * @see
     * org.TalnoNix.Dialogs.TalnoNixDialog#buttonPressed(int)
     */
    @Override
    protected void buttonPressed(int buttonId) {
	// Only the Generate button (OK_ID) records results. Cancel leaves resultado false and
	// titleTried empty.
	if (buttonId == IDialogConstants.OK_ID) {
	    // Al presionar el botón OK capturamos todos los datos a devolver
	    titleTried = textTitle.getText();
	    resultado = true;
	    // The two radios share one parent and exclude each other, so false here means the "only
	    // selected" radio was chosen.
	    selectedAllMovies = all.getSelection();
	}
	super.buttonPressed(buttonId);
    }

    /**
     * Este dialogo crea 4 composite anida bles en un composite central
     * 
     */
    protected Control createDialogArea(Composite parent) {
	// Inicia los datos necesarios para empezar a crear controles
	build = new BuildingClass();
	// Obtiene el composite que contendrá todo
	composite = new Composite((Composite)super.createDialogArea(parent), SWT.NONE);
	// Children fill the two columns in creation order. The shelf goes top left and the preview
	// sits on the right spanning three rows. The radio group and the title row go under the shelf.
	composite.setLayout(build.createGridLayout(2, 0, 0));
	// ------------- Composite superior ---------------
	createLeftTopComposite();
	// ------------- Rigth Composite -----------------
	createRigthComposite();
	// ------------- Left Bottom Composite ------------------
	// Composite inferior izquierdo
	createLeftBottomComposite();
	// ------------- Label title --------------------------
	compositeEnd = new Composite(composite, SWT.NONE);
	createLabelTitle();
	// Added to parent rather than to composite, so the separator lies below the whole grid, above
	// the button bar that the dialog creates afterwards.
	Composite sepHolder = new Composite(parent, SWT.NONE);
	GridLayout sepLayout = new GridLayout(1, false);
	sepHolder.setLayout(sepLayout);
	GridData sepData = new GridData(GridData.FILL_HORIZONTAL);
	sepHolder.setLayoutData(sepData);
	Label separator = new Label(sepHolder, SWT.HORIZONTAL | SWT.SEPARATOR);
	separator.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	sepHolder.setFocus();
	// Must run before tableSelect, or there is no row 0 to select.
	fillTable();
	// Listeners must exist before tableSelect, since its synthetic Selection event would otherwise
	// reach nobody and no preview would appear.
	setListeners();
	tableSelect(0);
	return composite;
    }

    private void createLabelTitle() {
	GridLayout endLayout = new GridLayout(2, false);
	endLayout.marginWidth = 0;
	endLayout.horizontalSpacing = 0;
	compositeEnd.setLayout(endLayout);
	GridData titleData = new GridData(GridData.FILL_HORIZONTAL);
	compositeEnd.setLayoutData(titleData);
	CLabel labelTitle = new CLabel(compositeEnd, SWT.NONE);
	titleData = new GridData();
	// Fixed width keeps the caption column narrow while the text field takes the rest.
	titleData.widthHint = 70;
	labelTitle.setLayoutData(titleData);
	new GraphicsClass().ponGradiente(labelTitle);
	textTitle = new Text(compositeEnd, SWT.BORDER);
	textTitle.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	textTitle.setBackground(GUI.display.getSystemColor(SWT.COLOR_WHITE));
	labelTitle.setText(msg.getString("Dialogs.AddMovie.Title") + ":");
	textTitle.setText(msg.getString("Dialogs.ReportGenerator.DefaultTitle"));
    }

    /**
     * Table.select does not send a Selection event, so one is fired by hand to run the preview
     * listener. An index past the end selects nothing, and the listener then sees -1 and returns.
     */
    private void tableSelect(int i) {
	tabla.select(i);
	tabla.notifyListeners(SWT.Selection, new Event());
    }

    /**
     * Rows show the file name without extension; only rows actually added advance the stripe
     * counter. Example: files "A.jasper", "A.png", "B.jasper" give rows A with tableBackground1
     * and B with tableBackground2.
     */
    private void fillTable() {
	tabla.removeAll();
	int color = 0;
	String[] listado = getList();
	// El directorio de plantillas puede no existir
	if (listado == null) {
	    return;
	}
	for (int index = 0; index < listado.length; index++) {
	    // Creamos un objeto para poder trabajar con los nombres
	    FileNames fileName = new FileNames(listado[index], ProgramDataClass.SEPARATOR.charAt(0));
	    // Obtenemos el nombre de un item de la biblioteca
	    if (fileName.extension().equalsIgnoreCase("jasper") && !fileName.NombreFichero().equalsIgnoreCase("PrintCover")) {
		// Creamos la celda
		TableItem item = new TableItem(tabla, SWT.NONE);
		item.setFont(font1);
		item.setText(fileName.NombreFichero());
		item.setImage(GraphicsClass.iconCommonCover24);
		// Incrementamos el valor para poder cambiar el color de la fila
		// y así crear un estilo de rejilla.
		if (color % 2 == 0) {
		    item.setBackground(ProgramDataClass.tableBackground1);
		} else {
		    item.setBackground(ProgramDataClass.tableBackground2);
		}
		color++;
	    }
	}
    }

    private String[] getList() {
	String directory = ProgramDataClass.printTemplatesDir;
	File dir = new File(directory);
	// File.list gives null when the directory is missing or unreadable, which fillTable treats as
	// an empty list. The order of names is whatever the file system returns.
	return dir.list();
    }

    private void createRigthComposite() {
	preview = new Label(composite, SWT.NONE);
	// Frees the last preview picture with the label.
	preview.addDisposeListener(DisposeListenerImpl.getInstance());
	GridData previewData = new GridData();
	// Spanning three rows lets the picture stand beside the shelf, the radio group and the title
	// row together.
	previewData.verticalSpan = 3;
	preview.setLayoutData(previewData);
    }

    private void createLeftBottomComposite() {
	Group grupo = new Group(composite, SWT.SHADOW_OUT);
	grupo.setText(msg.getString("Dialogs.ReportGenerator.Content"));
	grupo.setLayout(new GridLayout(1, false));
	grupo.setLayoutData(build.createGridData(GridData.VERTICAL_ALIGN_END, -1, 250, -1));
	all = new Button(grupo, SWT.RADIO);
	selected = new Button(grupo, SWT.RADIO);
	// The "all" option is labelled with the current title of the main table's shelf.
	all.setText(GUI.getGui().getTablePshelf().getShelfTitle() + ".");
	selected.setText(msg.getString("Dialogs.ReportGenerator.OnlySelected") + ".");
	grupo.pack();
	if (selectPart) {
	    selected.setSelection(true);
	} else {
	    all.setSelection(true);
	}
    }

    private void createLeftTopComposite() {
	// Pshelf. Creamos el lugar para meter el panel que saldrá arriba
	PShelf shelf = createPshelf(composite, SWT.NONE);
	// Replaces the layout data that createPshelf set, so the shelf fills its cell.
	shelf.setLayoutData(new GridData(GridData.FILL_BOTH));
	PShelfItem pShelf = createPshelfItem(shelf, iconShelfSeasons, msg.getString("Dialogs.ReportGenerator.Templates"));
	Composite compo = pShelf.getBody();
	compo.setLayout(build.createGridLayout(1, 0, 0, 0));
	compo.setLayoutData(build.createGridData(GridData.FILL_BOTH, 1));
	tabla = new Table(compo, SWT.FULL_SELECTION | SWT.BORDER | SWT.V_SCROLL);
	// The single column has no header, and its width is kept equal to the table's client area by
	// the paint listener.
	tablaColumnas = new TableColumn(tabla, SWT.NONE);
	tabla.setLayoutData(new GridData(GridData.FILL_BOTH));
    }

    /**
     * The style argument only feeds the GridData; the shelf itself is always created with BORDER
     * and SIMPLE.
     */
    private PShelf createPshelf(Composite composite, int style) {
	PShelf shelf = new PShelf(composite, SWT.BORDER | SWT.SIMPLE);
	RedmondShelfRenderer renderer = new RedmondShelfRenderer();
	shelf.setRenderer(renderer);
	shelf.setLayoutData(new GridData(style));
	return shelf;
    }

    private PShelfItem createPshelfItem(PShelf shelf, Image image, String text) {
	PShelfItem pShelf = new PShelfItem(shelf, SWT.CENTER);
	pShelf.setImage(image);
	pShelf.setText(text);
	pShelf.addDisposeListener(DisposeListenerImpl.getInstance());
	return pShelf;
    }

    private void setListeners() {
	tabla.addPaintListener(new PaintListener() {
	    public void paintControl(PaintEvent event) {
		// Recomputed on every paint, so after a resize the column and its selection band reach the
		// right edge.
		tablaColumnas.setWidth(tabla.getClientArea().width);
	    }
	});
	// Custom selection painting is only active under this flag; otherwise the platform draws the
	// selection.
	if (ProgramDataClass.newSelectionMethod) {
	    tabla.addListener(SWT.EraseItem, new Listener() {
		public void handleEvent(Event event) {
		    // Handles only rows being drawn as selected. On the last column, or with no columns,
		    // it widens clipping to the client area's right edge so the band covers the whole row.
		    // Example: area x 0, width 300, event.x 0 gives a 300-pixel-wide clip.
		    if ((event.detail & SWT.SELECTED) != 0) {
			GC gc = event.gc;
			Rectangle area = tabla.getClientArea();
			int columnCount = tabla.getColumnCount();
			if (event.index == columnCount - 1 || columnCount == 0) {
			    int width = area.x + area.width - event.x;
			    if (width > 0) {
				Region region = new Region();
				gc.getClipping(region);
				region.add(event.x, event.y, width, event.height);
				gc.setClipping(region);
				region.dispose();
			    }
			}
			gc.setAdvanced(false);
			if (gc.getAdvanced())
			    gc.setAlpha(0x7F);
			Rectangle rect = event.getBounds();
			Color foreground = gc.getForeground();
			Color background = gc.getBackground();
			gc.setForeground(GUI.display.getSystemColor(SWT.COLOR_RED));
			gc.setBackground(GUI.display.getSystemColor(SWT.COLOR_DARK_RED));
			// Fills from x 0 across 500 pixels, blending red into dark red from left to right.
			gc.fillGradientRectangle(0, rect.y, 500, rect.height, false);
			// Restores the previous colours so the row text is drawn in its normal colours.
			gc.setForeground(foreground);
			gc.setBackground(background);
			// Clearing the SELECTED bit stops the platform from painting its own selection over
			// the gradient.
			event.detail &= ~SWT.SELECTED;
		    }
		}
	    });
	}
	tabla.addListener(SWT.Selection, new Listener() {
	    public void handleEvent(Event e) {
		int sel = tabla.getSelectionIndex();
		// Sin plantillas no hay fila seleccionada
		if (sel < 0) {
		    return;
		}
		TableItem ta = tabla.getItem(sel);
		// Both files derive from the row text: "Lista" gives "Lista.jasper" and "Lista.png".
		// printTemplatesDir must end with the separator for this concatenation. A template
		// without its picture shows no preview; the picture replaced is freed.
		fileToLoad = ta.getText() + ".jasper";
		imagenToShow = ta.getText() + ".png";
		Image old = preview.getImage();
		File png = new File(ProgramDataClass.printTemplatesDir + imagenToShow);
		preview.setImage(png.exists() ? new Image(GUI.display, png.getPath()) : null);
		if (old != null) old.dispose();
	    }
	});
    }

    /**
     * True only after Generate; check it before using the other getters.
     */
    public boolean getResultado() {
	return resultado;
    }

    public String getFileToLoad() {
	// Set by any row selection, including the automatic one at startup. It is therefore non-null
	// even after a cancel, as long as a template exists.
	return fileToLoad;
    }

    public String getTitleTried() {
	return titleTried;
    }

    public boolean isSelectedAllMovies() {
	return selectedAllMovies;
    }
}
