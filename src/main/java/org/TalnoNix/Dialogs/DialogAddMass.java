/*
 * Collects a batch of titles to add at once, one per line, together with a format, a starting
 * number and whether the batch shares that number. Pressing OK, or Enter twice in a row in the
 * titles box, reads the format index, checks the starting number and only then splits the text
 * into moviesList. After the dialog closes, the caller reads the results through the getters and
 * isResultOK. The chosen format and the same-number choice are also written to ProgramDataClass,
 * so the next dialog opens with them preselected.
 */
package org.TalnoNix.Dialogs;

import java.util.StringTokenizer;
import java.util.Vector;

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
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class DialogAddMass extends TalnoNixDialog {

	private Text beginningNumberText;
	private Text moviesText;
	/**
	 * Starts from the session flag and then follows the checkbox, which also rewrites that flag on
	 * every toggle.
	 */
	private boolean sameNumberForMovies = ProgramDataClass.useSameNumberInSession;
	private Shell shell;
	/**
	 * Filled by Integer.parseInt, so it stays within the int range; the five-digit limit and
	 * digit-only filter on the field keep typed values at 99999 or less.
	 */
	private long moviesNumberFrom;
	/**
	 * Null until OK passes the number check; then holds the trimmed, non-blank lines of the titles
	 * box in their typed order.
	 */
	private Vector<String> moviesList;
	final Image iconShelfSeasons = GraphicsClass.iconStarYellow24;
	private PShelfItem pShelf;
	private String type;
	private Combo comboFormat;
	private CLabel labelFormat;

	private int optionMovieFormatSelected = 0;
	private GUI gui;
	/**
	 * Cleared only by the Cancel button.
	 */
	private boolean resultOK = true;
	/**
	 * Set by an Enter in the titles box and cleared by any other key; a second Enter while it is
	 * set presses OK.
	 */
	boolean twoEnter = false;

	public DialogAddMass(Shell parentShell, String title, String dialogHeaderMessage, String typeOf, GUI gui) {
		super(parentShell, title, dialogHeaderMessage, 340);
		shell = parentShell;
		type = typeOf;
		this.gui = gui;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		((GridLayout) parent.getLayout()).marginHeight = 5;
		((GridLayout) parent.getLayout()).marginWidth = 5;
		Button okey = createButton(parent, IDialogConstants.OK_ID, msg.getString("Dialogs.Generic.ButtonOK"), true);
		okey.setImage(GraphicsClass.iconButtonOk);
		Button cancel = createButton(parent, IDialogConstants.CANCEL_ID, msg.getString("Dialogs.Generic.ButtonCancel"), false);
		cancel.setImage(GraphicsClass.iconButtonCancel);

	}

	@Override
	protected void buttonPressed(int buttonId) {
		if (buttonId == IDialogConstants.OK_ID) {
			optionMovieFormatSelected = comboFormat.getSelectionIndex();
			ProgramDataClass.formatoUltimaPeliculaAdd = optionMovieFormatSelected;
			// Order matters: the start number is checked before the titles are collected into
			// moviesList. A refused number keeps the dialog open.
			if (!validateBeginningNumber()) return;
			parseData();
		}
		if (buttonId == IDialogConstants.CANCEL_ID)
			resultOK = false;
		// Reached only for Cancel, or for OK whose number passed; the base class then handles the
		// button and closes the dialog.
		super.buttonPressed(buttonId);
	}
	
	/**
	 * Shows an error dialog and returns false for empty text or zero; for example "00" parses to 0
	 * and is refused, while "007" is accepted as 7.
	 */
	private boolean validateBeginningNumber(){ 
		try { 
			moviesNumberFrom = Integer.parseInt(beginningNumberText.getText()); 
		} catch (NumberFormatException e) { 
			String title = msg.getString("Dialogs.AddMass.Title");
			String titleText = msg.getString("Dialogs.AddMass.NumberFormatError"); 
			DialogShowMessage dialog = new DialogShowMessage(shell, title, titleText, ProgramDataClass.ERROR, false);
			dialog.open();
			return false;
		}
		
		// Zero is rejected.
		if (moviesNumberFrom == 0){
			String title = msg.getString("Dialogs.AddMass.Title");
			String titleText = msg.getString("Dialogs.AddMass.ElementsZeroError");
			DialogShowMessage dialog = new DialogShowMessage(shell, title, titleText, ProgramDataClass.ERROR, false);
			dialog.open();
			return false;
		}
		return true;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		BuildingClass build = new BuildingClass();
		Composite composite = new Composite((Composite) super.createDialogArea(parent), SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		// The shelf spans both columns and holds the titles box in its single item, captioned with
		// the type passed to the constructor.
		PShelf shelf = createPshelf(composite, GridData.FILL_HORIZONTAL);
		shelf.setLayoutData(build.createGridData(GridData.FILL_HORIZONTAL, 2));
		pShelf = createPshelfItem(shelf, iconShelfSeasons, type);

		Composite compo = pShelf.getBody();
		compo.setLayout(build.createGridLayout(1, 0, 0, 0));
		compo.setLayoutData(build.createGridData(GridData.FILL_BOTH, 1));

		// Multi-line with wrapping; each line typed here becomes one title in parseData.
		moviesText = new Text(compo, SWT.V_SCROLL | SWT.MULTI | SWT.WRAP | SWT.BORDER);
		moviesText.setLayoutData(build.createGridData(GridData.FILL_BOTH, 2, -1, 200));

		Composite formatComposite = new Composite(composite, SWT.NONE);
		// Three columns: the icon takes the first across three rows, the format label and combo
		// span the other two, and the numbering and same-number rows then fill columns two and
		// three.
		formatComposite.setLayout(build.createGridLayout(3, 0, 0));
		formatComposite.setLayoutData(build.createGridData(GridData.FILL_HORIZONTAL, 3));
		
		Label image = new Label(formatComposite,SWT.NONE);
		image.setImage(GraphicsClass.iconDialogAddMovie);
		GridData gri = new GridData();
		gri.verticalSpan = 3;
		image.setLayoutData(gri);

				Composite comp = new Composite(formatComposite, SWT.NONE);
				comp.setLayout(build.createGridLayout(2, 0, 0));
				comp.setLayoutData(build.createGridData(GridData.FILL_HORIZONTAL, 2));
				labelFormat = new CLabel(comp, SWT.NONE);
				labelFormat.setText(msg.getString("Dialogs.AddMovie.Format") + ":");
				labelFormat.setImage(GraphicsClass.miniDotBlue);
				comboFormat = new Combo(comp, SWT.READ_ONLY);
				comboFormat.setLayoutData(build.createGridData(GridData.FILL_HORIZONTAL, 1));
				populateCombo();
				// Shows all seven formats without scrolling.
				comboFormat.setVisibleItemCount(comboFormat.getItemCount());
				
				//el de pelis numeradas que viene después. 
				CLabel labelTitle = new CLabel(formatComposite, SWT.NONE);
				labelTitle.setText(msg.getString("Dialogs.AddMass.Numbered") + " : ");
				labelTitle.setImage(GraphicsClass.miniDotBlue);
				beginningNumberText = new Text(formatComposite, SWT.CENTER | SWT.BORDER);
				beginningNumberText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
				beginningNumberText.setTextLimit(5);
				// Prefilled with the value getFreeKey returns; the user may overwrite it.
				beginningNumberText.setText(new Long(gui.getDataBaseClass().getFreeKey()).toString());
				// Vetoes any insertion that contains a non-digit, so a paste of "12a" is refused
				// as a whole; deletions carry empty text and pass.
				beginningNumberText.addListener(SWT.Verify, new Listener() {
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
				
				moviesText.addKeyListener(new KeyAdapter() {

					// Example: typing "Alien", Enter, "Heat", Enter, Enter presses OK on the last
					// Enter, since no other key came between the last two.
					public void keyPressed(KeyEvent e) {
						// A single Enter only adds a newline, which separates titles.
						if (e.keyCode == SWT.CR){ 
							if (twoEnter){
								buttonPressed(IDialogConstants.OK_ID);
							} else {
								twoEnter = true;
							}
						} else
							twoEnter = false;
					}
				});
				
				moviesText.addFocusListener(new FocusListener(){

					public void focusGained(FocusEvent event) {
					}

					// Refreshes moviesNumberFrom from the field each time the titles box loses
					// focus.
					public void focusLost(FocusEvent event) {
						try {
							moviesNumberFrom = Integer.parseInt(beginningNumberText.getText());
						} catch (NumberFormatException e) {
							// keep the previous value; it is validated again on OK
						}
					}
					
				});
						
				CLabel labelSameNumberForAll = new CLabel(formatComposite, SWT.NONE);
				labelSameNumberForAll.setText(msg.getString("Dialogs.AddMass.SameNumber") + ":");
				labelSameNumberForAll.setImage(GraphicsClass.miniDotBlue);
				// Starts from the session flag; each toggle updates both this dialog's result and
				// the flag for later dialogs.
				final Button sameNumber = new Button(formatComposite, SWT.CHECK);
				sameNumber.setSelection(ProgramDataClass.useSameNumberInSession);		
				sameNumber.addListener(SWT.Selection, new Listener() {
					public void handleEvent(Event e) {
						sameNumberForMovies = sameNumber.getSelection();
						ProgramDataClass.useSameNumberInSession = sameNumberForMovies;
					}

				}); 
			

		// Added to parent after the dialog area, so the line sits below it and above the buttons.
		Composite sepHolder = new Composite(parent, SWT.None);
		GridLayout sepLayout = new GridLayout();
		sepLayout.numColumns = 1;
		sepHolder.setLayout(sepLayout);
		sepHolder.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		Label separator = new Label(sepHolder, SWT.SEPARATOR | SWT.HORIZONTAL);
		separator.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		return composite;
	}
	
	private void populateCombo() {
		// The order here fixes the meaning of the stored index: 0 is the first entry and 6 the
		// last.
		String[] formats = { msg.getString("MovieFormats.DIVX"), msg.getString("MovieFormats.DVD"), msg.getString("MovieFormats.MPEG"), msg.getString("MovieFormats.VHS"), msg.getString("MovieFormats.BLUERAY"), msg.getString("MovieFormats.HD-DVD"), msg.getString("MovieFormats.Unknown") };
		for (int a = 0; a < formats.length; a++) {
			comboFormat.add(formats[a]);
		}
		// Restores the format chosen in the previous add.
		comboFormat.select(ProgramDataClass.formatoUltimaPeliculaAdd);
	}

	/**
	 * The layout data set here is replaced by the caller right after.
	 */
	private PShelf createPshelf(Composite composite, int style) {
		PShelf shelf = new PShelf(composite, SWT.BORDER | SWT.WRAP);
		RedmondShelfRenderer renderer = new RedmondShelfRenderer();
		shelf.setRenderer(renderer);

		GridData gd = new GridData(style);
		shelf.setLayoutData(gd);
		return shelf;
	}

	/**
	 * Holds the number parsed at the last focus loss or OK; the text shown on opening is not
	 * parsed until then, so it reads 0 before.
	 */
	public long getBeginningNumberingNumber() {
		return moviesNumberFrom;
	}

	private void parseData() {
		// Returns with moviesList unchanged when the text widget is already disposed.
		if (moviesText.isDisposed())
			return;
		String data = moviesText.getText();
		// StringTokenizer drops empty tokens and trim removes a trailing carriage return, so
		// "Alien\r\n\r\n  Heat \r\n" yields [Alien, Heat].
		StringTokenizer tokens = new StringTokenizer(data, "\n");
		moviesList = new Vector<String>();
		while (tokens.hasMoreTokens()) {
			String str = tokens.nextToken();
			str = str.trim();
			if (!str.equalsIgnoreCase(""))
				moviesList.add(str);
		}
	}

	private PShelfItem createPshelfItem(PShelf shelf, Image image, String text) {
		PShelfItem pShelf = new PShelfItem(shelf, SWT.CENTER);
		pShelf.setImage(image);
		pShelf.setText(text);
		pShelf.addDisposeListener(DisposeListenerImpl.getInstance());
		return pShelf;
	}

	/**
	 * @return the moviesList
	 */
	public Vector<String> getMoviesList() {
		return moviesList;
	}
	
	/**
	 * Reflects the checkbox as last toggled, or the session flag read at construction if it was
	 * never toggled.
	 */
	public boolean isSameNumberForMovies(){
		return sameNumberForMovies;
	}

	/**
	 * @return the optionMovieFormatSelected
	 */
	public int getOptionMovieFormatSelected() {
		return optionMovieFormatSelected;
	}

	/**
	 * @return the resultOK
	 */
	public boolean isResultOK() {
		return resultOK;
	}

}
