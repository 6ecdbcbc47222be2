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

	private Composite composite, grande;
	private BuildingClass build;
	final Image iconShelfSeasons = GraphicsClass.iconStarYellow24;
	private PShelfItem pShelf;
	private Composite compo;
	private Button boton1, boton2, boton3, boton4, boton5, boton6, boton7, boton8, boton9, boton10, 
					boton11, boton12, boton13, boton14, boton15, boton16, buttonAll, buttonNone, buttonInvert;
	
	public DialogConfigInfoDownloads(Shell parentShell, String title, String dialogHeaderMessage) {
		super(parentShell, title, dialogHeaderMessage,400);
	}

	protected void createButtonsForButtonBar(Composite parent) {
		((GridLayout)parent.getLayout()).marginHeight=5;
		((GridLayout)parent.getLayout()).marginWidth=5;
		// OK is the default button.
		Button okey = createButton(parent, IDialogConstants.OK_ID, msg.getString("Dialogs.Generic.ButtonOK"), true);
		okey.setImage(GraphicsClass.iconButtonOk);
		Button cancel = createButton(parent, IDialogConstants.CANCEL_ID, msg.getString("Dialogs.Generic.ButtonCancel"), false);
		cancel.setImage(GraphicsClass.iconButtonCancel);
	}
	  @Override
	protected void buttonPressed(int buttonId) {
		if(buttonId==IDialogConstants.OK_ID){
			
			// Only OK copies the checkboxes into the ProgramDataClass flags; Cancel leaves
			// every flag as it was. Each boton number must match the field it was built for at
			// lines 384 to 399. For example, boton15 was built from downloadImage, so it must be
			// written back to downloadImage. Reordering the creation lines without this block
			// would save settings into the wrong flags.
			ProgramDataClass.downloadTitle=boton1.getSelection();
			ProgramDataClass.downloadOriginalTitle=boton2.getSelection();
			ProgramDataClass.downloadCategory=boton3.getSelection();
			ProgramDataClass.downloadDirector=boton4.getSelection();
			ProgramDataClass.downloadProducer=boton5.getSelection();
			ProgramDataClass.downloadWriter=boton6.getSelection();
			ProgramDataClass.downloadMusic=boton7.getSelection();
			ProgramDataClass.downloadYear=boton8.getSelection();
			ProgramDataClass.downloadLength=boton9.getSelection();
			ProgramDataClass.downloadCountry=boton10.getSelection();
			ProgramDataClass.downloadRating=boton11.getSelection();
			ProgramDataClass.downloadCast=boton12.getSelection();
			ProgramDataClass.downloadPlot=boton13.getSelection();
			ProgramDataClass.downloadComments=boton14.getSelection();
			ProgramDataClass.downloadImage=boton15.getSelection();
			ProgramDataClass.fillURL=boton16.getSelection();
		}
		super.buttonPressed(buttonId);
	}

	protected Control createDialogArea(Composite parent) {
		build = new BuildingClass();
		composite = new Composite((Composite) super.createDialogArea(parent), SWT.NONE);
		GridLayout grid = new GridLayout(2,false);
		
		composite.setLayout(grid);
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		// In the two-column grid the picture takes the left cell and grande the right one.
		Label imagen = new Label(composite,SWT.NONE);
		imagen.setImage(GraphicsClass.imageJoan);
		
		grande = new Composite(composite,SWT.NONE);
		grande.setLayout(build.createGridLayout(1,0,0));
		grande.setLayoutData(new GridData(GridData.FILL_BOTH));
				
		// Both methods add to grande in turn, so the shelf appears above the button group.
		createMainComposite();
		createDownButtons();
		
		
		// The separator goes into parent after the dialog area, so it sits between that area and
		// the button bar created afterwards, across the full width.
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
		
		setListenersForButton();
	}

	/**
	 * All, None and Invert only change checkbox states; nothing is stored until OK is pressed.
	 */
	private void setListenersForButton() {
		buttonAll.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				boton1.setSelection(true);
				boton2.setSelection(true);
				boton3.setSelection(true);
				boton4.setSelection(true);
				boton5.setSelection(true);
				boton6.setSelection(true);
				boton7.setSelection(true);
				boton8.setSelection(true);
				boton9.setSelection(true);
				boton10.setSelection(true);
				boton11.setSelection(true);
				boton12.setSelection(true);
				boton13.setSelection(true);
				boton14.setSelection(true);
				boton15.setSelection(true);
				boton16.setSelection(true);
			}
		});
		
		buttonNone.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				boton1.setSelection(false);
				boton2.setSelection(false);
				boton3.setSelection(false);
				boton4.setSelection(false);
				boton5.setSelection(false);
				boton6.setSelection(false);
				boton7.setSelection(false);
				boton8.setSelection(false);
				boton9.setSelection(false);
				boton10.setSelection(false);
				boton11.setSelection(false);
				boton12.setSelection(false);
				boton13.setSelection(false);
				boton14.setSelection(false);
				boton15.setSelection(false);
				boton16.setSelection(false);
			}
		});
		
		buttonInvert.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				boton1.setSelection(!boton1.getSelection());
				boton2.setSelection(!boton2.getSelection());
				boton3.setSelection(!boton3.getSelection());
				boton4.setSelection(!boton4.getSelection());
				boton5.setSelection(!boton5.getSelection());
				boton6.setSelection(!boton6.getSelection());
				boton7.setSelection(!boton7.getSelection());
				boton8.setSelection(!boton8.getSelection());
				boton9.setSelection(!boton9.getSelection());
				boton10.setSelection(!boton10.getSelection());
				boton11.setSelection(!boton11.getSelection());
				boton12.setSelection(!boton12.getSelection());
				boton13.setSelection(!boton13.getSelection());
				boton14.setSelection(!boton14.getSelection());
				boton15.setSelection(!boton15.getSelection());
				boton16.setSelection(!boton16.getSelection());
			}
		});
		
	}

	private void createMainComposite() {
		PShelf shelf =createPshelf(grande,GridData.FILL_HORIZONTAL);
		// This replaces the layout data that createPshelf set at line 415.
		shelf.setLayoutData(build.createGridData(GridData.FILL_HORIZONTAL,2));
		pShelf =createPshelfItem(shelf,iconShelfSeasons,msg.getString("Dialogs.ConfigInternet.Fields"));
		 
		compo = pShelf.getBody();
		compo.setLayout(build.createGridLayout(4,5,5,2));
		// The white body matches the white label background set at line 422.
		compo.setBackground(GUI.display.getSystemColor(SWT.COLOR_WHITE));
		compo.setLayoutData(build.createGridData(GridData.FILL_BOTH,1));
		
		// Each call adds a label and then its checkbox to compo, so the call order is the
		// on-screen order. Each checkbox starts from the flag's current value.
		boton1 = createClabelandCheckBox(msg.getString("Interface.MainTab.Title"),ProgramDataClass.downloadTitle,false);
		boton2 = createClabelandCheckBox(msg.getString("Interface.MainTab.OriginalTitle"),ProgramDataClass.downloadOriginalTitle,false);
		boton3 = createClabelandCheckBox(msg.getString("Interface.MainTab.Category"),ProgramDataClass.downloadCategory,false);
		boton4 = createClabelandCheckBox(msg.getString("Interface.MainTab.Director"),ProgramDataClass.downloadDirector,false);
		boton5 = createClabelandCheckBox(msg.getString("Interface.MainTab.Producer"),ProgramDataClass.downloadProducer,false);
		boton6 = createClabelandCheckBox(msg.getString("Interface.MainTab.Writer"),ProgramDataClass.downloadWriter,false);
		boton7 = createClabelandCheckBox(msg.getString("Interface.MainTab.Music"),ProgramDataClass.downloadMusic,false);
		boton8 = createClabelandCheckBox(msg.getString("Interface.MainTab.Year"),ProgramDataClass.downloadYear,false);
		boton9 = createClabelandCheckBox(msg.getString("Interface.MainTab.Length"),ProgramDataClass.downloadLength,false);
		boton10 = createClabelandCheckBox(msg.getString("Interface.MainTab.Country"),ProgramDataClass.downloadCountry,false);
		boton11 = createClabelandCheckBox(msg.getString("Interface.MainTab.Rating"),ProgramDataClass.downloadRating,false);
		boton12 = createClabelandCheckBox(msg.getString("DonwTabs.FirstTab.Cast"),ProgramDataClass.downloadCast,false);
		boton13 = createClabelandCheckBox(msg.getString("DonwTabs.FirstTab.Plot"),ProgramDataClass.downloadPlot,false);
		boton14 = createClabelandCheckBox(msg.getString("DonwTabs.FirstTab.Comments"),ProgramDataClass.downloadComments,false);
		// Passing true marks the image and URL entries with a blue dot; the other entries get a
		// red one.
		boton15 = createClabelandCheckBox(msg.getString("Interface.MainTab.Image"),ProgramDataClass.downloadImage,true);
		boton16 = createClabelandCheckBox(msg.getString("DonwTabs.SecondTab.Url"),ProgramDataClass.fillURL,true);
		
	}

	private PShelfItem createPshelfItem(PShelf shelf, Image image, String text) {
		PShelfItem pShelf = new PShelfItem(shelf,SWT.CENTER);
		pShelf.setImage(image);
		pShelf.setText(text);
		pShelf.addDisposeListener(DisposeListenerImpl.getInstance());
		return pShelf;
	}

	private PShelf createPshelf(Composite composite, int style) {
		// The style argument only feeds the layout data; the shelf's own style is always
		// BORDER|SIMPLE.
		PShelf shelf=new PShelf(composite,SWT.BORDER|SWT.SIMPLE);
		RedmondShelfRenderer renderer=new RedmondShelfRenderer();
		shelf.setRenderer(renderer);
		shelf.setLayoutData(new GridData(style));
		return shelf;
	}

	/**
	 * compo must already be set, because both widgets are created inside it. The label text gets a
	 * trailing colon.
	 */
	private Button createClabelandCheckBox(String textForLabel, boolean boolForButton, boolean imagen) {
		CLabel labelMovie=new CLabel(compo, SWT.WRAP);
		labelMovie.setText(textForLabel+":");
		labelMovie.setBackground(GUI.display.getSystemColor(SWT.COLOR_WHITE));
		if(!imagen){
			labelMovie.setImage(GraphicsClass.miniDotRed);
		}else{
			labelMovie.setImage(GraphicsClass.miniDotBlue);
		}
		labelMovie.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		Button boton = new Button(compo, SWT.CHECK);
		boton.setSelection(boolForButton);
		return boton;
	}
	
	
}
