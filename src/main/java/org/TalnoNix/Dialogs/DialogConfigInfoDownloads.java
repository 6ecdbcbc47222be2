/*
 * Shows a dialog of checkboxes that choose which movie fields the program downloads, backed by
 * static flags in ProgramDataClass. createDialogArea puts an image beside a column that holds a
 * PShelf panel of sixteen label and checkbox pairs, each seeded from its flag, and below it a
 * group with All, None and Invert buttons. Those three buttons only change the checkboxes. The
 * flags themselves change only in buttonPressed when OK is chosen, so the widgets hold the pending
 * choice until then.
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
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class DialogConfigInfoDownloads extends TalnoNixDialog {

	/**
	 * composite is the two-column outer area; grande is its right-hand cell, which stacks the
	 * shelf above the button group.
	 */
	private Composite composite, grande;
	private BuildingClass build;
	final Image iconShelfSeasons = GraphicsClass.iconStarYellow24;
	private PShelfItem pShelf;
	/**
	 * Body of the shelf item, set in createMainComposite; createClabelandCheckBox adds its widgets
	 * here, so it must be set before any checkbox is built.
	 */
	private Composite compo;
	/**
	 * Each check field mirrors one ProgramDataClass flag and is read back on OK; the last three
	 * are push buttons that act on all sixteen checkboxes at once.
	 */
	private Button checkTitle, checkOriginalTitle, checkCategory, checkDirector, checkProducer, checkWriter, checkMusic, checkYear, checkLength, checkCountry, 
					checkRating, checkCast, checkPlot, checkComments, checkImage, checkUrl, buttonAll, buttonNone, buttonInvert;
	
	public DialogConfigInfoDownloads(Shell parentShell, String title, String dialogHeaderMessage) {
		super(parentShell, title, dialogHeaderMessage,400);
	}

	protected void createButtonsForButtonBar(Composite parent) {
		((GridLayout)parent.getLayout()).marginHeight=5;
		((GridLayout)parent.getLayout()).marginWidth=5;
		// OK is the default button.
		Button okey = createButton(parent, IDialogConstants.OK_ID, msg.getString("Dialogs.Generic.ButtonOK"), true);
		okey.setImage(GraphicsClass.iconButtonOk);
		// Passing false keeps Cancel from being the default button, so that role stays with OK.
		Button cancel = createButton(parent, IDialogConstants.CANCEL_ID, msg.getString("Dialogs.Generic.ButtonCancel"), false);
		cancel.setImage(GraphicsClass.iconButtonCancel);
	}
	  @Override
	protected void buttonPressed(int buttonId) {
		if(buttonId==IDialogConstants.OK_ID){
			
			// Only OK copies the checkboxes into the ProgramDataClass flags; Cancel leaves
			// every flag as it was. Each checkbox is written back to the flag it was built from
			// in createMainComposite.
			ProgramDataClass.downloadTitle=checkTitle.getSelection();
			ProgramDataClass.downloadOriginalTitle=checkOriginalTitle.getSelection();
			ProgramDataClass.downloadCategory=checkCategory.getSelection();
			ProgramDataClass.downloadDirector=checkDirector.getSelection();
			ProgramDataClass.downloadProducer=checkProducer.getSelection();
			ProgramDataClass.downloadWriter=checkWriter.getSelection();
			ProgramDataClass.downloadMusic=checkMusic.getSelection();
			ProgramDataClass.downloadYear=checkYear.getSelection();
			ProgramDataClass.downloadLength=checkLength.getSelection();
			ProgramDataClass.downloadCountry=checkCountry.getSelection();
			ProgramDataClass.downloadRating=checkRating.getSelection();
			ProgramDataClass.downloadCast=checkCast.getSelection();
			ProgramDataClass.downloadPlot=checkPlot.getSelection();
			ProgramDataClass.downloadComments=checkComments.getSelection();
			ProgramDataClass.downloadImage=checkImage.getSelection();
			ProgramDataClass.fillURL=checkUrl.getSelection();
		}
		// The flags are written before this call because JFace then closes the dialog and disposes
		// the checkboxes, after which getSelection could no longer be read.
		super.buttonPressed(buttonId);
	}

	protected Control createDialogArea(Composite parent) {
		build = new BuildingClass();
		composite = new Composite((Composite) super.createDialogArea(parent), SWT.NONE);
		// Two columns: the image label goes in the first cell and grande in the second.
		GridLayout grid = new GridLayout(2,false);
		
		composite.setLayout(grid);
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		Label imagen = new Label(composite,SWT.NONE);
		imagen.setImage(GraphicsClass.imageJoan);
		
		grande = new Composite(composite,SWT.NONE);
		grande.setLayout(build.createGridLayout(1,0,0));
		grande.setLayoutData(new GridData(GridData.FILL_BOTH));
				
		// The order of these two calls sets the vertical order inside grande: the field shelf
		// first, then the button group under it.
		createMainComposite();
		createDownButtons();
		
		
		// The separator is a child of parent rather than composite, so it spans the whole dialog
		// width below the dialog area instead of filling one cell of the two-column grid.
		Composite sepHolder = new Composite(parent, SWT.NONE);
		GridLayout sepLayout = new GridLayout();
		sepLayout.numColumns = 1;
		sepHolder.setLayout(sepLayout);
		GridData sepData = new GridData(GridData.FILL_HORIZONTAL);
		sepHolder.setLayoutData(sepData);
		Label separator = new Label(sepHolder, SWT.SEPARATOR | SWT.HORIZONTAL);
		separator.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
				
		return composite;
	}

	private void createDownButtons() {
		
		Group grupoBotones = new Group(grande, SWT.NONE);
		grupoBotones.setText(msg.getString("Dialogs.ConfigInternet.ButtonsGroup"));
		// Three columns so All, None and Invert share one row, each filling its cell.
		grupoBotones.setLayout(new GridLayout(3,false));
		grupoBotones.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		buttonAll = new Button(grupoBotones, SWT.PUSH);
		buttonAll.setText(msg.getString("Dialogs.ConfigInternet.All"));
		buttonAll.setImage(GraphicsClass.iconButtonOk);
		buttonAll.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		buttonNone = new Button(grupoBotones, SWT.PUSH);
		buttonNone.setText(msg.getString("Dialogs.ConfigInternet.None"));
		buttonNone.setImage(GraphicsClass.iconButtonCancel);
		buttonNone.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		buttonInvert = new Button(grupoBotones, SWT.PUSH);
		buttonInvert.setText(msg.getString("Dialogs.ConfigInternet.Invert"));
		buttonInvert.setImage(GraphicsClass.iconButtonInvert);
		buttonInvert.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		// The listeners read the checkbox fields only when a button is clicked, and
		// createMainComposite has built them all by then.
		setListenersForButton();
	}

	private void setListenersForButton() {
		// Every checkbox is set to checked; the ProgramDataClass flags stay as they are until OK
		// is pressed.
		buttonAll.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				checkTitle.setSelection(true);
				checkOriginalTitle.setSelection(true);
				checkCategory.setSelection(true);
				checkDirector.setSelection(true);
				checkProducer.setSelection(true);
				checkWriter.setSelection(true);
				checkMusic.setSelection(true);
				checkYear.setSelection(true);
				checkLength.setSelection(true);
				checkCountry.setSelection(true);
				checkRating.setSelection(true);
				checkCast.setSelection(true);
				checkPlot.setSelection(true);
				checkComments.setSelection(true);
				checkImage.setSelection(true);
				checkUrl.setSelection(true);
			}
		});
		
		// Every checkbox is cleared; as with All, nothing is stored unless the user then presses
		// OK.
		buttonNone.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				checkTitle.setSelection(false);
				checkOriginalTitle.setSelection(false);
				checkCategory.setSelection(false);
				checkDirector.setSelection(false);
				checkProducer.setSelection(false);
				checkWriter.setSelection(false);
				checkMusic.setSelection(false);
				checkYear.setSelection(false);
				checkLength.setSelection(false);
				checkCountry.setSelection(false);
				checkRating.setSelection(false);
				checkCast.setSelection(false);
				checkPlot.setSelection(false);
				checkComments.setSelection(false);
				checkImage.setSelection(false);
				checkUrl.setSelection(false);
			}
		});
		
		// Each checkbox is flipped on its own; for example, Title checked and Year unchecked
		// become Title unchecked and Year checked.
		buttonInvert.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				checkTitle.setSelection(!checkTitle.getSelection());
				checkOriginalTitle.setSelection(!checkOriginalTitle.getSelection());
				checkCategory.setSelection(!checkCategory.getSelection());
				checkDirector.setSelection(!checkDirector.getSelection());
				checkProducer.setSelection(!checkProducer.getSelection());
				checkWriter.setSelection(!checkWriter.getSelection());
				checkMusic.setSelection(!checkMusic.getSelection());
				checkYear.setSelection(!checkYear.getSelection());
				checkLength.setSelection(!checkLength.getSelection());
				checkCountry.setSelection(!checkCountry.getSelection());
				checkRating.setSelection(!checkRating.getSelection());
				checkCast.setSelection(!checkCast.getSelection());
				checkPlot.setSelection(!checkPlot.getSelection());
				checkComments.setSelection(!checkComments.getSelection());
				checkImage.setSelection(!checkImage.getSelection());
				checkUrl.setSelection(!checkUrl.getSelection());
			}
		});
		
	}

	private void createMainComposite() {
		PShelf shelf =createPshelf(grande,GridData.FILL_HORIZONTAL);
		// This replaces the layout data that createPshelf set.
		shelf.setLayoutData(build.createGridData(GridData.FILL_HORIZONTAL,2));
		pShelf =createPshelfItem(shelf,iconShelfSeasons,msg.getString("Dialogs.ConfigInternet.Fields"));
		 
		compo = pShelf.getBody();
		// Each createClabelandCheckBox call adds two widgets, a label and a checkbox, so four
		// columns hold two fields per row and the sixteen fields fill eight rows.
		compo.setLayout(build.createGridLayout(4,5,5,2));
		// The white body matches the white label background set in createClabelandCheckBox.
		compo.setBackground(GUI.display.getSystemColor(SWT.COLOR_WHITE));
		compo.setLayoutData(build.createGridData(GridData.FILL_BOTH,1));
		
		// Widgets are added to compo in call order, which fixes each field's place in the grid;
		// the third argument is true only for Image and Url, which gives those two a blue dot
		// instead of a red one.
		checkTitle = createClabelandCheckBox(msg.getString("Interface.MainTab.Title"),ProgramDataClass.downloadTitle,false);
		checkOriginalTitle = createClabelandCheckBox(msg.getString("Interface.MainTab.OriginalTitle"),ProgramDataClass.downloadOriginalTitle,false);
		checkCategory = createClabelandCheckBox(msg.getString("Interface.MainTab.Category"),ProgramDataClass.downloadCategory,false);
		checkDirector = createClabelandCheckBox(msg.getString("Interface.MainTab.Director"),ProgramDataClass.downloadDirector,false);
		checkProducer = createClabelandCheckBox(msg.getString("Interface.MainTab.Producer"),ProgramDataClass.downloadProducer,false);
		checkWriter = createClabelandCheckBox(msg.getString("Interface.MainTab.Writer"),ProgramDataClass.downloadWriter,false);
		checkMusic = createClabelandCheckBox(msg.getString("Interface.MainTab.Music"),ProgramDataClass.downloadMusic,false);
		checkYear = createClabelandCheckBox(msg.getString("Interface.MainTab.Year"),ProgramDataClass.downloadYear,false);
		checkLength = createClabelandCheckBox(msg.getString("Interface.MainTab.Length"),ProgramDataClass.downloadLength,false);
		checkCountry = createClabelandCheckBox(msg.getString("Interface.MainTab.Country"),ProgramDataClass.downloadCountry,false);
		checkRating = createClabelandCheckBox(msg.getString("Interface.MainTab.Rating"),ProgramDataClass.downloadRating,false);
		checkCast = createClabelandCheckBox(msg.getString("DonwTabs.FirstTab.Cast"),ProgramDataClass.downloadCast,false);
		checkPlot = createClabelandCheckBox(msg.getString("DonwTabs.FirstTab.Plot"),ProgramDataClass.downloadPlot,false);
		checkComments = createClabelandCheckBox(msg.getString("DonwTabs.FirstTab.Comments"),ProgramDataClass.downloadComments,false);
		checkImage = createClabelandCheckBox(msg.getString("Interface.MainTab.Image"),ProgramDataClass.downloadImage,true);
		checkUrl = createClabelandCheckBox(msg.getString("DonwTabs.SecondTab.Url"),ProgramDataClass.fillURL,true);
		
	}

	/**
	 * The item is created on the shelf passed in; its body is what createMainComposite fills with
	 * the checkboxes.
	 */
	private PShelfItem createPshelfItem(PShelf shelf, Image image, String text) {
		PShelfItem pShelf = new PShelfItem(shelf,SWT.CENTER);
		pShelf.setImage(image);
		pShelf.setText(text);
		// One shared listener instance is attached to the item for when it is disposed.
		pShelf.addDisposeListener(DisposeListenerImpl.getInstance());
		return pShelf;
	}

	/**
	 * The style argument only sets the GridData; the shelf's own style is always a bordered,
	 * simple one drawn by a RedmondShelfRenderer.
	 */
	private PShelf createPshelf(Composite composite, int style) {
		PShelf shelf=new PShelf(composite,SWT.BORDER|SWT.SIMPLE);
		RedmondShelfRenderer renderer=new RedmondShelfRenderer();
		shelf.setRenderer(renderer);
		shelf.setLayoutData(new GridData(style));
		return shelf;
	}

	/**
	 * Builds one field row entry in compo and returns only the checkbox, since the label is never
	 * read again.
	 */
	private Button createClabelandCheckBox(String textForLabel, boolean boolForButton, boolean imagen) {
		CLabel labelMovie=new CLabel(compo, SWT.WRAP);
		// The colon is added here, so callers pass the bare field name taken from the message
		// bundle.
		labelMovie.setText(textForLabel+":");
		labelMovie.setBackground(GUI.display.getSystemColor(SWT.COLOR_WHITE));
		// The imagen argument only picks the dot icon: false gives the red dot and true gives the
		// blue one.
		if(!imagen){
			labelMovie.setImage(GraphicsClass.miniDotRed);
		}else{
			labelMovie.setImage(GraphicsClass.miniDotBlue);
		}
		labelMovie.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		Button boton = new Button(compo, SWT.CHECK);
		// The box starts checked when its flag is true, so an unchanged dialog writes back the
		// same values on OK.
		boton.setSelection(boolForButton);
		return boton;
	}
	
	
}
