/*
 * Base for dialogs that show a one-column table inside a collapsible shelf item and let the user
 * pick a row. createDialogArea builds the optional black title bar, the shelf and the table, then
 * calls the subclass's fillTable. It then wires listeners that send row selection to the
 * subclass's doSelectedItem. Subclasses use the protected table after super.createDialogArea
 * returns and may add a separator with setSeparator. A double click closes the dialog, and the
 * optional title font is disposed when a button is pressed or when the title field goes away.
 */
package org.TalnoNix.Dialogs;

import org.TalnoNix.BuildingClass;
import org.TalnoNix.DisposeListenerImpl;
import org.TalnoNix.GUI;
import org.TalnoNix.GraphicsClass;
import org.TalnoNix.ProgramDataClass;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.nebula.widgets.pshelf.PShelf;
import org.eclipse.nebula.widgets.pshelf.PShelfItem;
import org.eclipse.nebula.widgets.pshelf.RedmondShelfRenderer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontMetrics;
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
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

/**
 * Abstract dialog to select an item from a list
 */
public abstract class DialogSelectGeneric extends TalnoNixDialog {
	
	/**
	 * When false, only the OK button is offered.
	 */
	private boolean canCancel;
	// Tabla y colores
	protected Table table;
	private String miniTitle;
	private TableColumn tableColums;
	/**
	 * Alternating row backgrounds for subclasses to use when filling the table.
	 */
	protected Color tableBackgroundColor1 = ProgramDataClass.tableBackground1;
	protected Color tableBackgroundColor2 = ProgramDataClass.tableBackground2;
	// Iconos y pshelf
	private BuildingClass build;
	final Image iconShelfSeasons = GraphicsClass.iconStarYellow24;
	private PShelfItem pShelf;			
	// Titulo superior
	private boolean movieSearch = false;
	private String title2Show;
	private Font fuente;
			
	/** 
	 * Dialog to select an item
	 * @param parentShell
	 * @param title
	 * @param dialogHeaderMessage
	 * @param canCancel Show cancel button
	 * @param miniTitle
	 */
	public DialogSelectGeneric(Shell parentShell, String title, String dialogHeaderMessage, boolean canCancel, String miniTitle) {
		super(parentShell, title, dialogHeaderMessage);
		this.canCancel = canCancel;
		this.miniTitle = miniTitle;
	}
	
	/** 
	 * Dialog to select an item, showing a title on top
	 * @param parentShell
	 * @param title
	 * @param dialogHeaderMessage
	 * @param canCancel Show cancel button
	 * @param miniTitle
	 * @param title2Show Nombre a visualizar en la parte superior
	 */
	public DialogSelectGeneric(Shell parentShell, String title, String dialogHeaderMessage, boolean canCancel, String miniTitle, String title2Show) {
		super(parentShell, title, dialogHeaderMessage);
		this.canCancel = canCancel;
		this.miniTitle = miniTitle;
		this.movieSearch = true;
		this.title2Show = title2Show;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		((GridLayout) parent.getLayout()).marginHeight = 5;
		((GridLayout) parent.getLayout()).marginWidth = 5;
		Button buttonOk = createButton(parent, IDialogConstants.OK_ID, msg.getString("Dialogs.Generic.ButtonOK"),true);
		buttonOk.setImage(GraphicsClass.iconButtonOk);
		if (canCancel) {
			Button buttonCancel = createButton(parent, IDialogConstants.CANCEL_ID, msg.getString("Dialogs.Generic.ButtonCancel"),false);
			buttonCancel.setImage(GraphicsClass.iconButtonCancel);	
		}
	}
	
	@Override
	protected void buttonPressed(int buttonId) {
		// The font exists only in the movieSearch case, hence the null check.
		if (fuente != null) fuente.dispose();
		super.buttonPressed(buttonId);
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		
		build = new BuildingClass();			
		Composite composite = new Composite((Composite) super.createDialogArea(parent), SWT.NONE);
		GridLayout grid = new GridLayout(1, false);
		grid.marginWidth = 0;
		grid.marginHeight = 0;
		composite.setLayout(grid);
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		// Titulo a visualizar
		if (movieSearch) {
			Text texField = new Text(composite, SWT.BORDER | SWT.SINGLE | SWT.CENTER | SWT.NO_FOCUS);
			texField.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			texField.setBackground(GUI.display.getSystemColor(SWT.COLOR_BLACK));
			texField.setForeground(GUI.display.getSystemColor(SWT.COLOR_WHITE));
			// This font is owned by the dialog and must be disposed. It is only created in the
			// movieSearch branch, and goes with the field however the dialog closes.
			this.fuente = new Font(GUI.display, "Arial", 14, SWT.NORMAL);
			texField.setFont(fuente);
			texField.addListener(SWT.Dispose, e -> fuente.dispose());
			texField.setEditable(false);
			// title2Show must be non-null here because SWT Text.setText rejects null.
			texField.setText(title2Show);
		}
		
		PShelf shelf = this.createPshelf(composite, GridData.FILL_HORIZONTAL);
		shelf.setLayoutData(build.createGridData(GridData.FILL_HORIZONTAL,2));					
		pShelf = createPshelfItem(shelf, iconShelfSeasons, miniTitle); 
    Composite compo = pShelf.getBody();
		compo.setLayout(build.createGridLayout(1, 0, 0, 0));
		compo.setLayoutData(build.createGridData(GridData.FILL_BOTH, 1));

		table = new Table (compo, SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION);						
		tableColums = new TableColumn (table, SWT.NONE);	
    // A GC on the table supplies the font height and is disposed right after. The hint makes the
    // table about ten rows tall: a 15 px font gives 150 px.
    GC gc = new GC (table);
    FontMetrics fm = gc.getFontMetrics();
    GridData tableData = new GridData(GridData.FILL_HORIZONTAL);
    tableData.heightHint = 10*fm.getHeight();
    gc.dispose();
		table.setLayoutData(tableData);
				
		// fillTable runs after the table and its single column exist, since subclasses add rows
		// straight into table.
		fillTable();		
		initListeners(); 
		table.setFocus();	
		return(composite);
		
	}
	
	/**
	 * Adds a full-width horizontal line as a new child of parent. Subclasses call it after
	 * creating their own widgets, so it lands below them.
	 */
	protected void setSeparator(Composite parent) {
		// Separador estetico
		Composite sepHolder = new Composite(parent, SWT.NONE);
		GridLayout separatorLayout = new GridLayout();
		separatorLayout.numColumns = 1;
		sepHolder.setLayout(separatorLayout);
		GridData separatorData = new GridData(GridData.FILL_HORIZONTAL);
		sepHolder.setLayoutData(separatorData);
		Label separator = new Label(sepHolder, SWT.HORIZONTAL | SWT.SEPARATOR);
		separator.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));		
	}

	private void initListeners() {
		
		// Al seleccionar un elemento
		table.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {		
				// e.item is the row the event is about, handed as-is to the subclass.
				TableItem ti = (TableItem) e.item;						
				doSelectedItem(ti);
			}			
		} );
		
		// Repintar la tabla
		table.addPaintListener(new PaintListener() {
			public void paintControl(PaintEvent event) {
				// On each repaint the single column is resized to the table's width minus 4 px, so
				// a 300 px wide table gives a 296 px column.
				tableColums.setWidth(table.getSize().x - 4);				
			}												
		});
		
		// Cerrar el dialogo al hacer doble click
		table.addMouseListener( new MouseListener() {
			public void mouseUp(MouseEvent e) {
			}
			public void mouseDown(MouseEvent e) {
			}
			public void mouseDoubleClick(MouseEvent e) {
				// close() ends the dialog directly and skips buttonPressed, so the title font is
				// released by the title field's dispose listener instead.
				close();
			}			
		});
		
		// Colores de la fila seleccionada
		if (ProgramDataClass.newSelectionMethod) {
			table.addListener (SWT.EraseItem, new Listener () {
		    public void handleEvent (Event event) {
					if ((event.detail & SWT.SELECTED) != 0) {
						GC gc = event.gc;
						Rectangle area = table.getClientArea();
						int columnCount = table.getColumnCount();
						// For the last column, or for a table with no columns, the clip is widened
						// to the client area's right edge so the highlight covers the rest of the
						// row. With area.x 0, width 400 and event.x 250, the extra width is 150.
						if (event.index == columnCount - 1 || columnCount == 0) {
							int width = area.x + area.width - event.x;
							if (width > 0) {
								Region region = new Region ();
								gc.getClipping (region);
								region.add (event.x, event.y, width, event.height);
								gc.setClipping (region);
								region.dispose ();
							}
						}
						gc.setAdvanced(false);
						if (gc.getAdvanced()) gc.setAlpha(127);
						Rectangle rect = event.getBounds ();
						Color foreground = gc.getForeground ();
						Color background = gc.getBackground ();									
						gc.setForeground (GUI.display.getSystemColor (SWT.COLOR_RED));
						gc.setBackground (GUI.display.getSystemColor (SWT.COLOR_BLACK));
						// Paints a horizontal gradient from red to black, starting at x 0 and 500
						// px wide, over the row's height. The saved colors are restored
						// afterwards.
						gc.fillGradientRectangle (0, rect.y, 500, rect.height, false);
						gc.setForeground (foreground);
						gc.setBackground (background);
						// Clearing SELECTED stops the platform from drawing its own selection over
						// the gradient.
						event.detail &= ~SWT.SELECTED;
					}
		    }
			});
		}
	}

	/**
	 * Called on each row selection event; subclasses update their own state from the row.
	 */
	protected abstract void doSelectedItem(TableItem ti);
	protected abstract void fillTable();
			
	/** Añadir elemento al pshelf */
	private PShelfItem createPshelfItem(final PShelf shelf, final Image image, final String text) {
		PShelfItem pShelf = new PShelfItem(shelf, SWT.CENTER); 
		pShelf.setImage(image);
		pShelf.setText(text);
		// The item is given the shared DisposeListenerImpl instance.
		pShelf.addDisposeListener(DisposeListenerImpl.getInstance());
		return pShelf;
	} 
		
	/** Añadir pshelf */
	private PShelf createPshelf( Composite composite, int style ) {
		PShelf shelf = new PShelf(composite, SWT.CLOSE | SWT.BORDER);
		RedmondShelfRenderer renderer = new RedmondShelfRenderer();
		shelf.setRenderer( renderer );
		// The style argument becomes GridData here, but the caller then replaces this layout data
		// with one built by BuildingClass.
		shelf.setLayoutData( new GridData( style ) );
		return shelf;
	}
	
}
