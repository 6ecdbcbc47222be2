/*
 * Shows a vector of AddingFromUbicacion entries, one per row of a single-column table inside a
 * PShelf item, and lets the user edit the selected entry's desired name, format and three check
 * flags. The field elementoPulsado holds the index of the selected row, and every editor listener
 * writes straight into pelis.get(elementoPulsado), so edits change the objects in the caller's
 * vector in place. createDialogArea builds the widgets, fills the table, registers the listeners
 * and then loads row 0 into the editors. On OK, buttonPressed copies the same-number flag and the
 * starting number into fields that callers read through isSameNumberForElements and
 * getBeginNumber.
 */
package org.TalnoNix.Dialogs;

import java.util.Vector;

import org.TalnoNix.BuildingClass;
import org.TalnoNix.DisposeListenerImpl;
import org.TalnoNix.GUI;
import org.TalnoNix.GraphicsClass;
import org.TalnoNix.Models.AddingFromUbicacion;
import org.TalnoNix.ProgramDataClass;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.nebula.widgets.pshelf.PShelf;
import org.eclipse.nebula.widgets.pshelf.PShelfItem;
import org.eclipse.nebula.widgets.pshelf.RedmondShelfRenderer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.Region;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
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

/**
 * DialogImportFromLocation.java is the dialog that appears when you want
 * to add movies from any location
 *
 */
public class DialogImportFromLocation extends TalnoNixDialog{

	private String miniTitle;
	private boolean canCancel;
	/**
	 * Entries shown in the table; row i always shows entry i, because fillTable creates one row
	 * per entry in vector order and stores the index as the row's data.
	 */
	private Vector<AddingFromUbicacion> pelis;
	private BuildingClass build;
	private Image iconShelfSeasons = GraphicsClass.iconStarYellow24;
	private PShelfItem pShelf;
	private Table table;
	private Text text;
	private Label labelFormat;
	private Combo comboFormat;
	private Button importTecData;
	private Button importMovie;
	private Text beginningNumberText;
	/**
	 * Updated live by the sameNumber listener; buttonPressed reads the checkbox itself into
	 * sameNumberForElements instead of using this field.
	 */
	protected boolean sameNumberForMovies;
	private Button sameNumber;
	protected Color tableBackgroundColor1 = ProgramDataClass.tableBackground1;
	protected Color tableBackgroundColor2 = ProgramDataClass.tableBackground2;
	final Image iconMarkAvailable = GraphicsClass.iconFile;
	private TableColumn tableColums;
	/**
	 * Index of the entry whose values the editors show; the name, format and checkbox listeners
	 * all write into the entry at this index.
	 */
	private int elementoPulsado;
	/**
	 * Set only when OK is pressed; false until then.
	 */
	private boolean sameNumberForElements;
	/**
	 * Set only when OK is pressed; 0 until then.
	 */
	private int beginNumber;
	private Button associateMovie;

	/**
	 * DialogImportFromLocation builder of objects of the class.
	 * @param parentShell -> parent Shell. Required for dialogs.
	 * @param title -> title of the dialog box. 
	 * @param dialogHeaderMessage -> dialog message that appears below the title.
	 * @param canCancel -> true if you activate the button cancel.
	 * @param miniTitle -> pschelf title item.
	 * @param pelis -> vector is fed by AddingFromUbicacion class.
	 */
	public DialogImportFromLocation(Shell parentShell, String title,
			String dialogHeaderMessage, boolean canCancel, String miniTitle,
			Vector<AddingFromUbicacion> pelis) {
		super(parentShell, title, dialogHeaderMessage, 350);
		this.canCancel = canCancel;
		this.miniTitle = miniTitle;
		// The vector is kept by reference, so the listeners' setter calls change the caller's
		// entries directly.
		this.pelis = pelis;
	}

	/**
	 * The Cancel button exists only when canCancel was true; OK is the default button.
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		// create OK button and, if allowed, Cancel button
		((GridLayout) parent.getLayout()).marginHeight = 5;
		((GridLayout) parent.getLayout()).marginWidth = 5;
		Button buttonOk = createButton(parent, IDialogConstants.OK_ID,
				this.msg.getString("Dialogs.Generic.ButtonOK"), true);
		buttonOk.setImage(GraphicsClass.iconButtonOk);
		if (this.canCancel) {
			Button buttonCancel = createButton(parent,
					IDialogConstants.CANCEL_ID,
					this.msg.getString("Dialogs.Generic.ButtonCancel"), false);
			buttonCancel.setImage(GraphicsClass.iconButtonCancel);
		}
	}

	/**
	 * Widget values are read before delegating, because once a JFace dialog closes its widgets are
	 * disposed and their getters can no longer be used.
	 */
	protected void buttonPressed(int buttonId) {
		if (buttonId == IDialogConstants.OK_ID) {
			this.sameNumberForElements = this.sameNumber.getSelection();
			// The verify listener admits only digits and the text limit is 5, so a typed value is
			// at most 99999 and fits in an int. An emptied field gives the free key it started with.
			this.beginNumber = this.beginningNumberText.getText().length() == 0
					? (int) GUI.getGui().getDataBaseClass().getFreeKey()
					: Integer.parseInt(this.beginningNumberText.getText());
		}
		super.buttonPressed(buttonId);
	}

	protected Control createDialogArea(Composite parent) {

		// Layout helper used for the grid layouts and data that span several columns.
		this.build = new BuildingClass();
		Composite composite = new Composite((Composite) super
				.createDialogArea(parent), SWT.NONE);
		GridLayout grid = new GridLayout(1, false);
		grid.marginWidth = 0;
		grid.marginHeight = 0;
		grid.verticalSpacing = 0;
		composite.setLayout(grid);
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		// Creating pschelf
		PShelf shelf = this.createPshelf(composite, GridData.FILL_HORIZONTAL);
		// Replaces the layout data set in createPshelf so that the shelf spans two columns.
		shelf.setLayoutData(this.build.createGridData(GridData.FILL_HORIZONTAL, 2));

		// Creating pschelf item
		this.pShelf = this.createPshelfItem(shelf, this.iconShelfSeasons,
				this.miniTitle);
		Composite compo = this.pShelf.getBody();
		compo.setLayout(this.build.createGridLayout(1, 0, 0, 0));
		compo.setLayoutData(this.build.createGridData(
				GridData.VERTICAL_ALIGN_FILL | GridData.FILL_BOTH, 1));

		// Creating file table
		this.table = new Table(compo, SWT.FULL_SELECTION | SWT.BORDER);
		// The only column; the paint listener keeps its width matched to the table.
		this.tableColums = new TableColumn(this.table, SWT.NULL);

		// The GC is used only to read font metrics and is disposed at once.
		GC gc = new GC(this.table);
		FontMetrics fm = gc.getFontMetrics();
		gc.dispose();
		GridData gris = new GridData(GridData.FILL_HORIZONTAL);
		// Makes the table about 15 text rows tall; for example, a font height of 13 px gives a
		// hint of 195 px.
		gris.heightHint = 15 * fm.getHeight();
		this.table.setLayoutData(gris);

		Group compo1 = new Group(composite, SWT.NONE);
		compo1.setText(this.msg.getString("Dialogs.ImportFromLocation.GroupTitle"));
		// Two columns: each label sits beside its editor, and the three checkboxes span both
		// columns.
		compo1.setLayout(new GridLayout(2, false));
		compo1.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		Label etiqueta = new Label(compo1, SWT.NULL);
		etiqueta.setText(this.msg.getString("Dialogs.ImportFromLocation.Name")
				+ ":");

		this.text = new Text(compo1, SWT.BORDER);
		this.text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		this.labelFormat = new Label(compo1, SWT.NULL);
		this.labelFormat.setText(this.msg.getString("Dialogs.AddMovie.Format")
				+ ":");

		this.comboFormat = new Combo(compo1, SWT.READ_ONLY);
		this.comboFormat.setLayoutData(new GridData());
		this.populateCombo();
		// The visible count equals the item count, which is 3 after populateCombo, so the
		// drop-down shows every format without scrolling.
		this.comboFormat.setVisibleItemCount(this.comboFormat.getItemCount());

		this.importTecData = new Button(compo1, SWT.CHECK);
		this.importTecData.setText(this.msg.getString("Dialogs.ImportFromLocation.ImportTecData"));
		this.importTecData.setLayoutData(this.build.createGridData(GridData.FILL_HORIZONTAL, 2));
		
		this.importMovie = new Button(compo1, SWT.CHECK);
		this.importMovie.setText(this.msg.getString("Dialogs.ImportFromLocation.ImportMovie"));
		this.importMovie.setLayoutData(this.build.createGridData(GridData.FILL_HORIZONTAL, 2));
		
		this.associateMovie = new Button(compo1, SWT.CHECK);
		this.associateMovie.setText(this.msg.getString("Dialogs.ImportFromLocation.Associate"));
		this.associateMovie.setLayoutData(this.build.createGridData(GridData.FILL_HORIZONTAL, 2));

		// Composite for data
		Composite formatComposite = new Composite(composite, SWT.NULL);
		// Three columns: the icon, which spans two rows, then a label and its editor on each row.
		formatComposite.setLayout(this.build.createGridLayout(3, 5, 5));
		formatComposite.setLayoutData(this.build.createGridData(
				GridData.FILL_HORIZONTAL, 3));

		Label image = new Label(formatComposite, SWT.NULL);
		image.setImage(GraphicsClass.iconDialogAddMovie);
		GridData gri = new GridData();
		gri.verticalSpan = 2;
		image.setLayoutData(gri);

		CLabel labelTitle = new CLabel(formatComposite, SWT.NULL);
		labelTitle.setText(this.msg.getString("Dialogs.AddMass.Numbered") + " : ");
		labelTitle.setImage(GraphicsClass.miniDotBlue);

		this.beginningNumberText = new Text(formatComposite, SWT.CENTER
				| SWT.BORDER);
		this.beginningNumberText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// The five-character limit and the digit-only verify listener keep the value within what
		// buttonPressed can parse as an int.
		this.beginningNumberText.setTextLimit(5);
		this.beginningNumberText.setText(new Long(GUI.getGui()
				.getDataBaseClass().getFreeKey()).toString());

		// Label same number for all
		CLabel labelSameNumberForAll = new CLabel(formatComposite, SWT.NULL);
		labelSameNumberForAll.setText(this.msg.getString("Dialogs.AddMass.SameNumber") + ":");
		labelSameNumberForAll.setImage(GraphicsClass.miniDotBlue);

		this.sameNumber = new Button(formatComposite, SWT.CHECK);
		// Added to parent rather than to composite, so the separator sits below the returned
		// dialog area.
		final Composite sepHolder = new Composite(parent, SWT.NULL);
		final GridLayout sepLayout = new GridLayout();
		sepLayout.numColumns = 1;
		sepHolder.setLayout(sepLayout);
		sepHolder.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		final Label separator = new Label(sepHolder, SWT.HORIZONTAL
				| SWT.SEPARATOR);
		separator.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		// The table must be filled before row 0 can be selected below; the listeners are
		// registered afterwards, so filling the table fires none of them.
		this.fillTable();

		this.initListeners();

		// With an empty vector no row is selected and the editors keep their defaults.
		if (this.table.getItemCount() > 0) {
			this.table.setFocus();
			this.table.setSelection(0);
			this.elementoPulsado = 0;
			// This runs after initListeners, so setting the text fires the modify listener. That
			// listener writes the name back into entry 0 and replaces row 0's label, which
			// fillTable set to the real file name, with the desired name.
			this.setDesiredName(0);
			this.importTecData.setSelection(this.pelis
					.get(0).getImportTecData());
			this.importMovie.setSelection(this.pelis
					.get(0).getWantImport());
			this.associateMovie.setSelection(this.pelis
					.get(0).wantAssociate());
			// The entry's type is used directly as the combo index, in the order set by
			// populateCombo.
			this.comboFormat.select(this.pelis.get(0).getType());
		}
		return composite;

	}

	/**
	 * Rows alternate background colours, even rows using the first colour and odd rows the second;
	 * only entries marked for import get the file icon.
	 */
	private void fillTable() {
		this.table.removeAll();
		int color = 0;
		for (int index = 0; index < this.pelis.size(); index++) {
			TableItem item = new TableItem(this.table, SWT.NULL);
			if ((color % 2 == 0))
				item.setBackground(this.tableBackgroundColor1);
			else
				item.setBackground(this.tableBackgroundColor2);
			item.setText(this.pelis.get(index).getRealFileName());
			if (this.pelis.get(index).getWantImport()) {
				item.setImage(this.iconMarkAvailable);
			}
			item.setData(new Integer(index));
			color++;
		}
	}

	/**
	 * Callers set elementoPulsado first, as both callers here do. The text change fires the modify
	 * listener, which writes into the entry at elementoPulsado, so with a stale index the name
	 * would be copied into the previously selected entry.
	 */
	public void setDesiredName(int number) {
		this.text.setText(this.pelis.get(number).getDesiredFileName());
	}

	private void initListeners() {

		// The index is updated before the editors are refreshed, so the modify listener fired by
		// setDesiredName writes to the newly selected entry. Setting checkbox selections or the
		// combo selection from code fires no SWT selection events, so refreshing them does not
		// write anything back.
		this.table.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				TableItem ti = (TableItem) e.item;
				if (ti == null)
					return;
				DialogImportFromLocation.this.elementoPulsado = (Integer) ti
						.getData();
				DialogImportFromLocation.this
						.setDesiredName(DialogImportFromLocation.this.elementoPulsado);
				DialogImportFromLocation.this.importTecData
						.setSelection(DialogImportFromLocation.this.pelis
								.get(DialogImportFromLocation.this.elementoPulsado).getImportTecData());
				DialogImportFromLocation.this.importMovie
						.setSelection(DialogImportFromLocation.this.pelis
						.get(DialogImportFromLocation.this.elementoPulsado).getWantImport());
				DialogImportFromLocation.this.associateMovie.setSelection(DialogImportFromLocation.this.pelis
						.get(DialogImportFromLocation.this.elementoPulsado).wantAssociate());
				DialogImportFromLocation.this.comboFormat
						.select(DialogImportFromLocation.this.pelis
								.get(DialogImportFromLocation.this.elementoPulsado)
								.getType());
			}

		});

		// The stored type is the selection index: 0 for movie, 1 for series, 2 for documentary,
		// following the order in populateCombo.
		this.comboFormat.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				DialogImportFromLocation.this.pelis.get(DialogImportFromLocation.this.elementoPulsado)
						.setType(DialogImportFromLocation.this.comboFormat
								.getSelectionIndex());
			}
		});

		// Runs on every change, including each keystroke; the row index equals the entry index, so
		// getItem(elementoPulsado) finds the matching row.
		this.text.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent event) {
				DialogImportFromLocation.this.pelis.get(
						DialogImportFromLocation.this.elementoPulsado)
						.setDesiredFileName(DialogImportFromLocation.this.text.getText());

				TableItem item = DialogImportFromLocation.this.table
						.getItem(DialogImportFromLocation.this.elementoPulsado);
				item.setText(DialogImportFromLocation.this.pelis.get(
						DialogImportFromLocation.this.elementoPulsado)
						.getDesiredFileName());

			}

		});

		this.table.addMouseListener(new MouseListener() {

			// Toggles import and sets the technical-data and associate flags to match it, on both
			// the checkboxes and the entry. For example, an entry with import on, technical data
			// off and associate on becomes all off after a double-click. It acts on
			// elementoPulsado, the row last reported by the selection listener.
			public void mouseDoubleClick(MouseEvent e) {

				DialogImportFromLocation.this.importMovie
						.setSelection(!DialogImportFromLocation.this.importMovie
								.getSelection());

				DialogImportFromLocation.this.importTecData
						.setSelection(DialogImportFromLocation.this.importMovie
								.getSelection());
				
				DialogImportFromLocation.this.associateMovie
					.setSelection(DialogImportFromLocation.this.importMovie
							.getSelection());

				DialogImportFromLocation.this.pelis
						.get(DialogImportFromLocation.this.elementoPulsado)
						.setWantImport(
								DialogImportFromLocation.this.importMovie
										.getSelection());

				DialogImportFromLocation.this.pelis
						.get(DialogImportFromLocation.this.elementoPulsado)
						.setImportTecData(
								DialogImportFromLocation.this.importMovie
										.getSelection());
				
				DialogImportFromLocation.this.pelis
				.get(DialogImportFromLocation.this.elementoPulsado)
				.setAssociate(
						DialogImportFromLocation.this.importMovie
								.getSelection());

				TableItem ti = DialogImportFromLocation.this.table
						.getItem(DialogImportFromLocation.this.elementoPulsado);
				// Unlike fillTable, which gives unimported rows no icon, this shows a disabled
				// icon for them.
				if (!DialogImportFromLocation.this.importMovie.getSelection())
					ti.setImage(GraphicsClass.iconFileDisabled);
				else
					ti.setImage(GraphicsClass.iconFile);

			}

			public void mouseUp(MouseEvent e) {
			}

			public void mouseDown(MouseEvent e) {
			}

		});

		// Rejects the whole insertion if any character is not a digit; for example, pasting "12a"
		// inserts nothing. Deletions carry empty text, so the loop does not run and they pass.
		this.beginningNumberText.addListener(SWT.Verify, new Listener() {
			public void handleEvent(Event e) {
				String string = e.text;
				char[] chars = new char[string.length()];
				string.getChars(0, chars.length, chars, 0);
				for (int i = 0; i < chars.length; i++) {
					if (!('0' <= chars[i] && chars[i] <= '9')) {
						e.doit = false;
						return;
					}
				}
			}
		});

		this.sameNumber.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {
				DialogImportFromLocation.this.sameNumberForMovies = DialogImportFromLocation.this.sameNumber
						.getSelection();
			}
		});

		// Resets the column width on every paint so that it follows resizing; the width is the
		// table width minus 8 px.
		this.table.addPaintListener(new PaintListener() {

			public void paintControl(PaintEvent event) {
				DialogImportFromLocation.this.tableColums
						.setWidth(DialogImportFromLocation.this.table.getSize().x - 8);
			}

		});

		// Only when this option is set does the table draw its own selection highlight instead of
		// the native one.
		if (ProgramDataClass.newSelectionMethod) {
			this.table.addListener(SWT.EraseItem, new Listener() {

				public void handleEvent(Event event) {
					if ((event.detail & SWT.SELECTED) != 0) {
						// To work correctly with all columns
						GC gc = event.gc;
						Rectangle area = DialogImportFromLocation.this.table.getClientArea();
						int columnCount = DialogImportFromLocation.this.table.getColumnCount();
						// For the last column, or when the table has no columns, the clip is
						// widened to the right edge of the client area so that the highlight also
						// covers the empty space past the cell.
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
						// Ends here

						gc.setAdvanced(false);
						if (gc.getAdvanced())
							gc.setAlpha(127);

						Rectangle rect = event.getBounds();
						Color foreground = gc.getForeground();
						Color background = gc.getBackground();

						gc.setForeground(GUI.display
								.getSystemColor(SWT.COLOR_RED));
						gc.setBackground(GUI.display
								.getSystemColor(SWT.COLOR_BLACK));
						// Draws a horizontal gradient from red to black, 500 px wide from x = 0,
						// across the selected row's height.
						gc.fillGradientRectangle(0, rect.y, 500, rect.height,
								false);

						// The original colours are restored so that the item text is drawn
						// normally.
						gc.setForeground(foreground);
						gc.setBackground(background);
						// Clearing SELECTED stops the native selection highlight from being
						// painted over the gradient.
						event.detail &= ~SWT.SELECTED;
					}

				}

			});
		}
		
		// Updates only the import flag and the row icon; unlike a double-click, it leaves the
		// technical-data and associate flags unchanged.
		this.importMovie.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				
				DialogImportFromLocation.this.pelis
				.get(DialogImportFromLocation.this.elementoPulsado)
				.setWantImport(
				DialogImportFromLocation.this.importMovie
						.getSelection());
				
				TableItem ti = DialogImportFromLocation.this.table
				.getItem(DialogImportFromLocation.this.elementoPulsado);
				if (!DialogImportFromLocation.this.importMovie.getSelection())
					ti.setImage(GraphicsClass.iconFileDisabled);
				else
					ti.setImage(GraphicsClass.iconFile);
				
				
			}
		});
		
		
		// Stores the checkbox state in the current entry.
		this.importTecData.addSelectionListener(new SelectionAdapter() {
			
			public void widgetSelected(SelectionEvent e) {
				
				DialogImportFromLocation.this.pelis.get(DialogImportFromLocation.this.elementoPulsado).setImportTecData(
						DialogImportFromLocation.this.importTecData.getSelection());
			}
			
		});
		// Stores the checkbox state in the current entry.
		this.associateMovie.addSelectionListener(new SelectionAdapter() {
			
			public void widgetSelected(SelectionEvent e) {
				
				DialogImportFromLocation.this.pelis.get(DialogImportFromLocation.this.elementoPulsado).setAssociate(
						DialogImportFromLocation.this.associateMovie.getSelection());
			}
			
		});
		
	}

	
	/**
	 * Each item registers the shared dispose listener instance.
	 */
	private PShelfItem createPshelfItem(PShelf shelf, Image image, String text) {
		PShelfItem pShelf = new PShelfItem(shelf, SWT.CENTER);
		pShelf.setImage(image);
		pShelf.setText(text);
		pShelf.addDisposeListener(DisposeListenerImpl.getInstance());
		return pShelf;
	}


	/**
	 * The style argument is a GridData style, not a widget style; the shelf itself is always
	 * simple and bordered.
	 */
	private PShelf createPshelf(Composite composite, int style) {
		PShelf shelf = new PShelf(composite, SWT.SIMPLE | SWT.BORDER);
		RedmondShelfRenderer renderer = new RedmondShelfRenderer();
		shelf.setRenderer(renderer);
		shelf.setLayoutData(new GridData(style));
		return shelf;
	}

	/**
	 * The order of this array defines the type indices that the entries store; format 0, Movie,
	 * starts selected.
	 */
	private void populateCombo() {
		String[] formats = { msg.getString("MovieTypes.Movie"),
				msg.getString("MovieTypes.Series"),
				msg.getString("MovieTypes.Documentary") };
		for (int index = 0; index < formats.length; index++)
			this.comboFormat.add(formats[index]);
		this.comboFormat.select(0);
	}

	/**
	 * Meaningful only after OK has been pressed; before that it returns false.
	 */
	public boolean isSameNumberForElements() {
		return this.sameNumberForElements;
	}

	/**
	 * Meaningful only after OK has been pressed: either the typed number or, if the field was left
	 * empty, the current free key.
	 */
	public int getBeginNumber() {
		return this.beginNumber;
	}

}
