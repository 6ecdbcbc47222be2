/*
 * Lists either the seasons of the selected movie or the chapters of one of its seasons in a
 * one-column table inside a shelf item, each row showing one icon for available and another for
 * unavailable. createDialogArea builds the widgets, sizes the table and then calls fillTable and
 * initListeners, so the table field exists before either runs. Each row carries its season or
 * chapter number as data, and changeState uses that number as the key back into
 * movie.getSeasons(). A double-click or the space key flips the selected row's flag on the model
 * object, swaps the row icon to match and calls update() on that object.
 */
package org.TalnoNix.Dialogs;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.TalnoNix.BuildingClass;
import org.TalnoNix.DisposeListenerImpl;
import org.TalnoNix.GUI;
import org.TalnoNix.GraphicsClass;
import org.TalnoNix.Models.Chapter;
import org.TalnoNix.Models.Movie;
import org.TalnoNix.Models.Season;
import org.TalnoNix.ProgramDataClass;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.nebula.widgets.pshelf.PShelf;
import org.eclipse.nebula.widgets.pshelf.PShelfItem;
import org.eclipse.nebula.widgets.pshelf.RedmondShelfRenderer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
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
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * Dialog for marking seasons or chapters as available or unavailable
 */
public class DialogSelectUnavailable extends TalnoNixDialog {
	
	/**
	 * Decides only whether createButtonsForButtonBar adds a Cancel button; OK is always added.
	 */
	private boolean canCancel;
	protected Table table;
	private String miniTitle;
	/**
	 * The table's single column; the paint listener resets its width to the table width minus 4 on
	 * every paint.
	 */
	private TableColumn tableColums;
	protected Color tableBackgroundColor1 = ProgramDataClass.tableBackground1;
	protected Color tableBackgroundColor2 = ProgramDataClass.tableBackground2;
	final Image iconMarkAvailable = GraphicsClass.chapterManagerSmallStar;
	private BuildingClass build;
	final Image iconShelfSeasons = GraphicsClass.iconStarYellow24;
	private PShelfItem pShelf;
	/**
	 * Compared with ProgramDataClass.SEASON and CHAPTER in fillTable, changeState and the legend;
	 * any other value leaves the table empty, makes changeState do nothing and shows the chapter
	 * legend texts.
	 */
	private int type;
	/**
	 * Holds the reference read at construction, so this dialog keeps working on that movie even if
	 * ProgramDataClass.selectedMovieObject is reassigned later.
	 */
	private Movie movie;
	private Integer seasonNumber;

	
	/**
	 * type SEASON lists the movie's seasons and CHAPTER lists the chapters of one season. The movie
	 * is read from ProgramDataClass.selectedMovieObject when the dialog is built. This constructor
	 * leaves seasonNumber null, so CHAPTER shows an empty table.
	 */
	public DialogSelectUnavailable(Shell parentShell, String title, String dialogHeaderMessage, boolean canCancel, String miniTitle, int type) {
		super(parentShell, title, dialogHeaderMessage);
		this.canCancel = canCancel;
		this.miniTitle = miniTitle;
		this.type = type;
		movie = ProgramDataClass.selectedMovieObject;
	}
	
	/* overloaded constructor */
	public DialogSelectUnavailable(Shell parentShell, String title, String dialogHeaderMessage, boolean canCancel, String miniTitle, int type, Integer seasonNumber) {
		super(parentShell, title, dialogHeaderMessage);
		this.canCancel = canCancel;
		this.miniTitle = miniTitle;
		this.type = type;
		movie = ProgramDataClass.selectedMovieObject;
		// Required for CHAPTER: fillTable and changeState both look up this key in
		// movie.getSeasons().
		this.seasonNumber = seasonNumber;
	}
	
	
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		((GridLayout)parent.getLayout()).marginHeight = 5;
		((GridLayout)parent.getLayout()).marginWidth = 5;
		// The OK button is created as the default button, so Enter presses it.
		Button buttonOk = createButton(parent, IDialogConstants.OK_ID, msg.getString("Dialogs.Generic.ButtonOK"), true);
		buttonOk.setImage(GraphicsClass.iconButtonOk);
		if (canCancel == true) {
			Button buttonCancel = createButton(parent, IDialogConstants.CANCEL_ID, msg.getString("Dialogs.Generic.ButtonCancel"), false);
			buttonCancel.setImage(GraphicsClass.iconButtonCancel);
		}
	}
	
	/**
	 * Delegates unchanged, so OK and Cancel keep the standard JFace handling.
	 */
	@Override
	protected void buttonPressed(int buttonId) {
		super.buttonPressed(buttonId);
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		// build must be set before createPshelf and the layout calls below use it.
		build = new BuildingClass();
		// ---------
		Composite composite = new Composite((Composite) super.createDialogArea(parent), SWT.NONE);
		GridLayout grid = new GridLayout(1,false);
		grid.marginWidth = 0;
		grid.marginHeight = 0;
		grid.verticalSpacing = 0;
		composite.setLayout(grid);
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		// create a pshelf inside the composite
		PShelf shelf = createPshelf(composite, GridData.FILL_HORIZONTAL);
		shelf.setLayoutData(build.createGridData(GridData.FILL_HORIZONTAL,2));
		
		// create a pshelfItem inside the pshelf
	    pShelf = createPshelfItem(shelf, iconShelfSeasons, miniTitle);
	    Composite compo = pShelf.getBody();
	    compo.setLayout(build.createGridLayout(1, 0, 0, 0));
	    compo.setLayoutData(build.createGridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL, 1));
	    
	    // create the table
	    table = new Table(compo, SWT.FULL_SELECTION | SWT.BORDER);
		tableColums = new TableColumn(table, SWT.NONE);
		
		// The GC only measures the table font and is disposed at once because it holds a native
		// resource; with a font 15 px high, the hint is 150 px for seasons and 375 px for
		// chapters.
		GC gc = new GC(table);
		FontMetrics fm = gc.getFontMetrics();
		gc.dispose();
		GridData gridData;
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		if (type == ProgramDataClass.SEASON) {
			gridData.heightHint = 10*fm.getHeight();
		} else {
			gridData.heightHint = 25*fm.getHeight();
		}
		table.setLayoutData(gridData);
		
		// fill the table
		fillTable();
		// ---------
		
		// legend
		CLabel leyenda = new CLabel(composite, SWT.NONE);
		// The legend texts follow type, the same way the row icons do.
		if (type == ProgramDataClass.SEASON) {
			leyenda.setText(msg.getString("Dialogs.SelectUnavailable.Legend1") + ".");
		} else {
			leyenda.setText(msg.getString("Dialogs.SelectUnavailable.Legend3") + ".");
		}
		
		leyenda.setImage(GraphicsClass.chapterManagerSmallStar);
		leyenda.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		CLabel leyenda1 = new CLabel(composite, SWT.NONE);
		if (type == ProgramDataClass.SEASON) {
			leyenda1.setText(msg.getString("Dialogs.SelectUnavailable.Legend2") + ".");
		} else {
			leyenda1.setText(msg.getString("Dialogs.SelectUnavailable.Legend4") + ".");
		}
		leyenda1.setImage(GraphicsClass.chapterManagerSmallRedStar);
		leyenda1.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		// ---------
		Composite sepHolder = new Composite(parent, SWT.NONE);
		GridLayout sepLayout = new GridLayout();
		sepLayout.numColumns = 1;
		sepHolder.setLayout(sepLayout);
		GridData sepData = new GridData(GridData.FILL_HORIZONTAL);
		sepHolder.setLayoutData(sepData);
		Label separator = new Label(sepHolder, SWT.HORIZONTAL | SWT.SEPARATOR);
		separator.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		// init listeners
		initListeners();
		
		return composite;
	}
	
	/**
	 * Builds one row per map entry in the map's iteration order; getSeasons() is assigned to a
	 * TreeMap in changeState, so seasons appear in ascending number order. Rows alternate
	 * backgrounds, even indexes taking color 1, so rows 0, 2, 4 share one color and rows 1, 3 the
	 * other.
	 */
	private void fillTable() {
		switch (type) {
		
		/* fill seasons */
		case ProgramDataClass.SEASON:
			Set entries = movie.getSeasons().entrySet();
			Iterator iterator = entries.iterator();
			Season season;
			int number;
			String seasonText;
			int rowIndex = 0;
			while (iterator.hasNext()) {
			    Map.Entry entry = (Map.Entry) iterator.next();
			    // The raw Map.Entry is cast to an Integer key and a Season value; entries of other
			    // types would throw ClassCastException here.
			    number = (Integer) entry.getKey();
			    season = (Season) entry.getValue();
			    seasonText = msg.getString("Dialogs.AddSeason.MiniTitle") + " " + number;
				
			    TableItem item = new TableItem(table, SWT.NONE);
				if ((rowIndex % 2) == 0) {
					item.setBackground(tableBackgroundColor1);
				} else {
					item.setBackground(tableBackgroundColor2);
				}
				item.setText(seasonText);
				if (season.isAvailable() == true) {
					item.setImage(iconMarkAvailable);
				} else {
					item.setImage(GraphicsClass.chapterManagerSmallRedStar);
				}
				// The season number stored here is the key changeState reads back to find the
				// Season again.
				item.setData(new Integer(number));
				rowIndex++;
			}
			break;
			
		/* fill chapters */
		case ProgramDataClass.CHAPTER:
			if (seasonNumber == null) return;
			// seasonNumber must be a key of the movie's seasons map, otherwise season1 is null and
			// the next line throws.
			Season season1 = movie.getSeasons().get(seasonNumber);
			// now fill table
			Set chapterEntries = season1.getChapters().entrySet();
			Chapter chapter;
			Iterator chapterIterator = chapterEntries.iterator();
			int rowIndex1 = 0;
			while (chapterIterator.hasNext()) {
				Map.Entry entry = (Map.Entry) chapterIterator.next();
				TableItem item = new TableItem(table, SWT.NONE);
				if ((rowIndex1 % 2) == 0) {
					item.setBackground(tableBackgroundColor1);
				} else {
					item.setBackground(tableBackgroundColor2);
				}
				int number1 = (Integer) entry.getKey();
				chapter = (Chapter) entry.getValue();
				// Row text is the formatted number, three spaces, then the title, e.g. "007
				// Pilot" with the ZEROS format and width 3.
				item.setText(formatNumber(number1, seasonNumber) + "   " + chapter.getTitle());
				// The chapter number stored here is the key changeState uses in
				// season1.getChapters().
				item.setData(new Integer(number1));
				if (chapter.isAvailable() == true) {
					item.setImage(iconMarkAvailable);
				} else {
					item.setImage(GraphicsClass.chapterManagerSmallRedStar);
				}
				rowIndex1++;
			}
			break;
		}
		// Selecting the first row gives changeState a selection index before the user clicks; on
		// an empty table nothing is selected and changeState returns early.
		if (table.getItemCount() > 0) table.setSelection(0);
	};
	
	/**
	 * Sets a separator in the parent
	 * @param parent
	 */
	protected void setSeparator(Composite parent) {
		Composite sepHolder = new Composite(parent, SWT.NONE);
		GridLayout sepLayout = new GridLayout();
		sepLayout.numColumns = 1;
		sepHolder.setLayout(sepLayout);
		GridData sepData = new GridData(GridData.FILL_HORIZONTAL);
		sepHolder.setLayoutData(sepData);
		Label separator = new Label(sepHolder, SWT.HORIZONTAL | SWT.SEPARATOR);
		separator.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	}
	
	private void initListeners() {
		
		// Forwards each selection to doSelectedItem, which is empty here and can be overridden by
		// a subclass.
		table.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				TableItem ti = (TableItem) e.item;
				doSelectedItem(ti);
			}
		});
		
		/* resize column */
		table.addPaintListener(new PaintListener() {
			public void paintControl(PaintEvent event) {
				// Keeps the one column as wide as the table, minus 4 px, so a resize widens the
				// row text.
				tableColums.setWidth(table.getSize().x - 4);
				
			}
		});
		
		/* mouse listener for changing state */
		table.addMouseListener(new MouseListener() {
			// A double-click on a row toggles its availability.
			public void mouseDoubleClick(MouseEvent e){ changeState(); }
			public void mouseUp(MouseEvent e){
				
			}
			public void mouseDown(MouseEvent e){
				
			}
		});
		
		/* keyboard listener for changing state */
		table.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent event) {
				// Only the space character toggles; other keys keep their default table behaviour.
				if (event.character == ' '){
					changeState();
				}
			}
		});
		
		/* new selection method */
		if (ProgramDataClass.newSelectionMethod) {
			table.addListener (SWT.EraseItem, new Listener () {
				public void handleEvent (Event event) {
					if ((event.detail & SWT.SELECTED) != 0) {
						GC gc = event.gc;
						Rectangle area = table.getClientArea();
						int columnCount = table.getColumnCount();
						// For the last column, or when the table has no columns, the clip is
						// widened to the client area's right edge so the highlight reaches the end
						// of the row.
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
						if (gc.getAdvanced()) gc.setAlpha(127);
						Rectangle rect = event.getBounds();
						Color foreground = gc.getForeground();
						Color background = gc.getBackground();
						gc.setForeground(GUI.display.getSystemColor(SWT.COLOR_RED));
						gc.setBackground(GUI.display.getSystemColor(SWT.COLOR_BLACK));
						// Fills a 500 px wide horizontal gradient from red at x 0 to black across
						// the row's height.
						gc.fillGradientRectangle(0, rect.y, 500, rect.height, false);
						// The GC colors are restored so the rest of the item is drawn with the
						// original colors.
						gc.setForeground(foreground);
						gc.setBackground(background);
						// Clearing SELECTED stops the native selection highlight from being
						// painted over the gradient.
						event.detail &= ~SWT.SELECTED;
					}
				}
			});
		}
	}
	
	/**
	 * Toggles the model flag of the selected row, then sets the row icon from the new value so
	 * icon and model stay in step, and saves through update(). In CHAPTER mode the season is found
	 * by seasonNumber and the chapter by the row's stored number.
	 */
	private void changeState(){
		// With no rows there is no selection, and getItem on index -1 would throw.
		if (table.getItemCount() == 0) return;
		
		switch (type){
		
		/* mark seasons */
		case ProgramDataClass.SEASON:
			TableItem ti = table.getItem(table.getSelectionIndex());
			Integer num = (Integer) ti.getData();
			TreeMap seasons = movie.getSeasons();
			Season season = (Season) seasons.get(num);
			season.setAvailable(!season.isAvailable());
			if (season.isAvailable() == true) {
				ti.setImage(iconMarkAvailable);
			} else {
				ti.setImage(GraphicsClass.chapterManagerSmallRedStar);
			}
			// save the season
			season.update();
			break;
		/* mark chapters */
		case ProgramDataClass.CHAPTER:
			TableItem item = table.getItem(table.getSelectionIndex());
			Integer chapterNumber = (Integer) item.getData();
			TreeMap seasons1 = movie.getSeasons();
			Season season1 = (Season) seasons1.get(seasonNumber);
			Chapter chapter = season1.getChapters().get(chapterNumber);
			chapter.setAvailable(!chapter.isAvailable());
			if (chapter.isAvailable() == true) {
				item.setImage(iconMarkAvailable);
			} else {
				item.setImage(GraphicsClass.chapterManagerSmallRedStar);
			}
			// save the chapter
			chapter.update();
			break;
		}
	}

	/**
	 * Empty hook called on every table selection; protected so a subclass can react to it.
	 */
	protected void doSelectedItem(TableItem ti) {}
	
	//----------------------------------------------------
	
	/**
	 * Creates a pshelf item
	 * @param shelf
	 * @param image
	 * @param text
	 * @return PShelfItem
	 */
	private PShelfItem createPshelfItem(PShelf shelf, Image image, String text) {
		PShelfItem pShelf = new PShelfItem(shelf, SWT.CENTER);
		pShelf.setImage(image);
		pShelf.setText(text);
		// The shared dispose listener from DisposeListenerImpl is attached to the shelf item.
		pShelf.addDisposeListener(DisposeListenerImpl.getInstance());
		return pShelf;
	}
	
	/**
	 * Creates a pshelf
	 * @param composite
	 * @param style
	 * @return PShelf
	 */
	private PShelf createPshelf(Composite composite, int style) {
		// The style argument sets only the layout data; the widget style is always WRAP and
		// BORDER, and createDialogArea replaces this layout data right after.
		PShelf shelf = new PShelf(composite, SWT.WRAP | SWT.BORDER);
		RedmondShelfRenderer renderer = new RedmondShelfRenderer();
		shelf.setRenderer(renderer);
		shelf.setLayoutData(new GridData(style));
		return shelf;
	}
	
	/**
	 * Formats a number: seasons and chapters
	 * @param number
	 * @param seasonNumber
	 * @return format
	 */
	private String formatNumber(int number, int seasonNumber) {
		String value = "";
		// Pads number to numberOfCipherForChapters digits in the chosen format; a number longer
		// than that width gets no padding and is never cut, so 1234 with width 3 stays "1234". A
		// format value with no matching case returns "", so the row text starts with the three
		// spaces.
		switch (ProgramDataClass.numberFormatForChapters){
		// chapters padded with spaces
		case ProgramDataClass.NUMBER_FORMAT_CHAPTERS_NORMAL:
			int numero = new Integer(number).toString().length(); // number length
			value = "";
			// Two spaces stand in for each missing digit: with width 3, chapter 7 becomes four
			// spaces then "7".
			for (int i = 0; i < ProgramDataClass.numberOfCipherForChapters - numero; i++) {
				value = value + "  ";
			}
			value = value + number;
			break;
		// only chapters
		case ProgramDataClass.NUMBER_FORMAT_CHAPTERS_ZEROS:
			int numero1 = new Integer(number).toString().length(); // number length
			value = "";
			for (int i = 0; i < ProgramDataClass.numberOfCipherForChapters - numero1; i++) {
				value = value + "0";
			}
			value = value + number;
			break;
			// season x chapter
		case ProgramDataClass.NUMBER_FORMAT_CHAPTERS_INTERNET:
			int numero2 = new Integer(number).toString().length(); // number length
			int numeroSeason1 = new Integer(seasonNumber).toString().length(); // season number length
			// The season is padded with two spaces per digit short of the chapter width and the
			// chapter with zeros: season 2, chapter 5, width 2 gives "  2x05".
			for (int i = 0; i < ProgramDataClass.numberOfCipherForChapters - numeroSeason1; i++) {
				value = value + "  ";
			}
			value = value + seasonNumber;
			value = value + "x";
			for (int i = 0; i < ProgramDataClass.numberOfCipherForChapters - numero2; i++) {
				value = value + "0";
			}
			value = value + number;
			break;
			// season chapter
		case ProgramDataClass.NUMBER_FORMAT_CHAPTERS_INTERNET_NUMBERS_ONLY:
			int numero3 = new Integer(number).toString().length(); // number length
			int numeroSeason2 = new Integer(seasonNumber).toString().length(); // season number length
			// Same padding without the "x": season 2, chapter 5, width 2 gives "  205".
			for (int i = 0; i < ProgramDataClass.numberOfCipherForChapters - numeroSeason2; i++) {
				value = value + "  ";
			}
			value = value + seasonNumber;
			for (int i = 0; i < ProgramDataClass.numberOfCipherForChapters - numero3; i++) {
				value = value + "0";
			}
			value = value + number;
			break;
		}
		return value;
	}
}
