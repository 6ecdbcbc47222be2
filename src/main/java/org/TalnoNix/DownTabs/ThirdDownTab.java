/*
 * Builds one tab of a lower tab folder that shows ten editable user-data fields for the currently
 * selected movie object, all laid out with FormLayout inside a single shelf item. The constructor
 * builds the widget tree through a chain of create and position calls, and their order matters
 * because each row's FormData attaches to controls made by earlier rows. After setup, the public
 * methods do four jobs: fill the boxes from ProgramDataClass.selectedMovieObject, choose label
 * names from custom names or the shared ResourceBundle, clear the boxes, and enable or disable
 * them. A button opens a dialog that receives this tab instance.
 */
package org.TalnoNix.DownTabs;

import java.util.ResourceBundle;

import org.TalnoNix.Dialogs.DialogChangeTitlesUserData;
import org.TalnoNix.GUI;
import org.TalnoNix.GraphicsClass;
import org.TalnoNix.LanguageClass;
import org.TalnoNix.Models.UserDataClass;
import org.TalnoNix.ProgramDataClass;
import org.eclipse.nebula.widgets.pshelf.PShelf;
import org.eclipse.nebula.widgets.pshelf.PShelfItem;
import org.eclipse.nebula.widgets.pshelf.RedmondShelfRenderer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

public class ThirdDownTab {

	private Composite composite;
	private GUI gui;
	/**
	 * Vertical gap in pixels, used as the top offset between rows, before the separator and above
	 * the button.
	 */
	private int heigth_interControls;
	private CTabItem tabItem;
	private PShelf upShelf;
	private Composite compoositeOne;
	private PShelfItem mainVideoLabel;
	/**
	 * Scratch FormData that is reassigned before each setLayoutData call, so no two controls share
	 * one FormData and its attachments.
	 */
	private FormData data;
	private CLabel field1;
	private Text field1Text;
	private CLabel field2;
	private Text field2Text;
	private CLabel field3;
	private Text field3Text;
	private CLabel field4;
	private Text field4Text;
	private CLabel field5;
	private Text field5Text;
	private CLabel field6;
	private Text field6Text;
	private CLabel field7;
	private Text field7Text;
	private CLabel field8;
	private Text field8Text;
	private Label separator;
	private CLabel field9;
	private Text field9Text;
	private Button buttonChangeNames;
	private CLabel field10;
	private Text field10Text;
	/**
	 * Holds this instance so the anonymous button listener can pass the outer object to the
	 * dialog; it is set at the end of the constructor, before any click can happen.
	 */
	private ThirdDownTab ThirdClass;
	/**
	 * Width hint in pixels for the labels of the four upper rows; each text box to the right takes
	 * the remaining width up to its percentage edge.
	 */
	private final int TAB_HORIZONTAL_SIZE=120;

	/**
	 * Labels and the tab title stay empty until setI18nTexts is called, and that call needs the
	 * widgets this constructor builds.
	 */
	public ThirdDownTab(CTabFolder tabDown, GUI gui2, int height_InterControls) {
		gui=gui2;
		heigth_interControls=height_InterControls;
		tabItem=new CTabItem(tabDown, SWT.NONE);
		tabItem.setImage(GraphicsClass.pinRedSmall);
		// createPage builds the whole control tree before it becomes the tab's control.
		tabItem.setControl(createPage(tabDown));
		ThirdClass=this;
	}


	private Composite createPage(CTabFolder parent) {
		composite=new Composite(parent,SWT.NONE);
		// A single-column grid lets the shelf below fill the page.
		composite.setLayout(new GridLayout(1, false));
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		createUpComposite();
		return composite;
	}
	private void createUpComposite() {
		upShelf=new PShelf(composite, SWT.BORDER);
		upShelf.setRenderer(new RedmondShelfRenderer());
		GridData gri=new GridData(GridData.FILL_BOTH);
		upShelf.setLayoutData(gri);
		createCompositeUp();
	}
	private void createCompositeUp() {
		mainVideoLabel=new PShelfItem(upShelf, SWT.NONE);
		mainVideoLabel.setImage(GraphicsClass.iconCast);
		// FillLayout makes compoositeOne take up the whole shelf body.
		mainVideoLabel.getBody().setLayout(new FillLayout());
		
		compoositeOne=new Composite(mainVideoLabel.getBody(),SWT.WRAP);
		FormLayout layout=new FormLayout();
		layout.marginWidth=5;
		layout.marginHeight=5;
		compoositeOne.setLayout(layout);
		// Keep this order: row two attaches to field1, row three to field2, row four to field4,
		// the separator to field7, the lower pair to the separator, field5 and field4Text, and the
		// button to field9Text and field10Text.
		createFirstLine();
		createSecondLine();
		createThirdLine();
		createFourthLine();
		createSeparator();
		createFirstDownLine();
		createButtonLine();
		
		// Runs after createButtonLine because buttonChangeNames is only assigned there.
		addButtonListener();
		
	}
	
	private void addButtonListener() {
		buttonChangeNames.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event e) {
				// Strings are looked up on each click, so a bundle swapped in LanguageClass after
				// setup is still used.
				ResourceBundle msg=LanguageClass.messages;			
				//Abre una ventana para que se cambien los nombres describiendo las características de los campos
				String title=msg.getString("Dialogs.ChangeUserData.Title");
				String titleMsg=msg.getString("Dialogs.ChangeUserData.TitleMsg");
				// The dialog is parented to whichever shell is active at click time and gets this
				// tab so it can act on it.
				DialogChangeTitlesUserData dialog=new DialogChangeTitlesUserData(GUI.display.getActiveShell(),title,titleMsg,ThirdClass);
				dialog.open();
			}
		});
		
	}

	private void createFirstDownLine() {
		field9=createCLabelControlDownCentered();
		field9Text=createTextControlDownMulti();
		field10=createCLabelControlDownCentered();
		field10Text=createTextControlDownMulti();
		positionSecondLineDown();
		
	}
	
	private void positionSecondLineDown() {
		data=new FormData();
		data.left=new FormAttachment(0,0);
		// A right attachment to a control uses that control's left edge. field5 starts at
		// field4Text's right edge plus 5, which is 33% of the width. For a 600-pixel area,
		// ignoring margins, field4Text ends at 193, field5 starts at 198 and field9 ends at 193.
		data.top=new FormAttachment(separator,heigth_interControls);
		data.right=new FormAttachment(field5, -5);
		field9.setLayoutData(data);
		
		gui.getGraphicsClass().ponGradiente(field9);
		
		data=new FormData();
		data.left=new FormAttachment(0,0);
		// Both multi-line boxes hang from field9's bottom, so they start at the same height.
		data.top=new FormAttachment(field9,0);
		data.right=new FormAttachment(field5, -5);
		// field9Text stops at 92% of the height minus 5, which leaves the strip below it for the
		// button; field10Text runs to the bottom edge.
		data.bottom=new FormAttachment(92, -5);
		field9Text.setLayoutData(data);
		
		
		
		data=new FormData();
		// Starts 5 pixels right of field4Text, at 33% of the width, so the right box takes the
		// remaining two-thirds (from 198 in the 600-pixel example).
		data.left=new FormAttachment(field4Text, 5);
		data.top=new FormAttachment(separator, heigth_interControls);
		data.right=new FormAttachment(100, 0);
		field10.setLayoutData(data);
		
		gui.getGraphicsClass().ponGradiente(field10);
		
		data=new FormData();
		data.left=new FormAttachment(field4Text, 5);
		data.top=new FormAttachment(field9, 0);
		data.right=new FormAttachment(100, 0);
		data.bottom=new FormAttachment(100, 0);
		field10Text.setLayoutData(data);
		
		
		
		
		
		
	}

	private void createButtonLine() {
		buttonChangeNames=createButtonControl();
		// The edit icon is added only in high-resolution mode; otherwise the button shows just its
		// text.
		if(ProgramDataClass.highResolution==true){
			buttonChangeNames.setImage(GraphicsClass.iconCommonEdit16);
		}
		positionFirstLineDown();
		
	}
	
	private void positionFirstLineDown() {
		data=new FormData();
		data.left=new FormAttachment(0,0);
		// The button lies under field9Text, from the left edge to 5 pixels short of field10Text,
		// and stretches from one gap below field9Text to the bottom.
		data.right=new FormAttachment(field10Text,-5);
		data.top=new FormAttachment(field9Text,heigth_interControls);
		data.bottom=new FormAttachment(100, 0);
		buttonChangeNames.setLayoutData(data);
		
		
	}


	private void createFirstLine() {
		field1=createCLabelControl();
		field1Text=createTextControl();
		positionFirst();
	}
	
	private Button createButtonControl(){
		return new Button(compoositeOne, SWT.PUSH);
	}




	private void createSecondLine() {
		field2=createCLabelControl();
		field2Text=createTextControl();
		field3=createCLabelControl();
		field3Text=createTextControl();
		positionSecond();
	}




	private void createThirdLine() {
		field4=createCLabelControl();
		field4Text=createTextControl();
		field5=createCLabelControl();
		field5Text=createTextControl();
		field6=createCLabelControl();
		field6Text=createTextControl();
		positionThird();
	}
	
	private void createSeparator() {
		separator=new Label(compoositeOne, SWT.SEPARATOR|SWT.HORIZONTAL|SWT.SHADOW_OUT);
		data=new FormData();
		data.left=new FormAttachment(0,0);
		data.top=new FormAttachment(field7, heigth_interControls);
		data.right=new FormAttachment(100, 0);
		separator.setLayoutData(data);
	}


	private void createFourthLine() {
		field7=createCLabelControl();
		field7Text=createTextControl();
		field8=createCLabelControl();
		field8Text=createTextControl();
		positionFourth();
	}





	private void positionFirst() {
		// Row one holds a single pair: the label is fixed to the top-left corner and its text box
		// runs to the right edge.
		data = new FormData(TAB_HORIZONTAL_SIZE,SWT.DEFAULT);
		data.left=new FormAttachment(0,0);
		data.top=new FormAttachment(0,0);
		field1.setLayoutData(data);
		data=new FormData();
		data.left=new FormAttachment(field1, 0);
		data.right=new FormAttachment(100, 0);
		data.top=new FormAttachment(0, 0);
		field1Text.setLayoutData(data);
		
		
		
	}





	private void positionSecond() {
		data = new FormData(TAB_HORIZONTAL_SIZE,SWT.DEFAULT);
		data.left=new FormAttachment(0,0);
		// Every control in a row takes its top from the first label of the row above plus the gap,
		// so the row stays aligned.
		data.top=new FormAttachment(field1,heigth_interControls);
		field2.setLayoutData(data);
		gui.getGraphicsClass().ponGradiente(field2);
		
		
		data=new FormData();
		data.left=new FormAttachment(field2, 0);
		data.top=new FormAttachment(field1,heigth_interControls);
		// Row two splits at one third: field2Text ends at 33% minus 5, and field3 starts 5 pixels
		// after it, while field3Text runs to the right edge.
		data.right=new FormAttachment(33, -5);
		field2Text.setLayoutData(data);
		data = new FormData(TAB_HORIZONTAL_SIZE,SWT.DEFAULT);
		data.left=new FormAttachment(field2Text,5);
		data.top=new FormAttachment(field1,heigth_interControls);
		field3.setLayoutData(data);
		gui.getGraphicsClass().ponGradiente(field3);
		
		
		data=new FormData();
		data.left=new FormAttachment(field3);
		data.top=new FormAttachment(field1,heigth_interControls);
		data.right=new FormAttachment(100, 0);
		field3Text.setLayoutData(data);
		
		
		
	}




	private void positionThird() {
		data = new FormData(TAB_HORIZONTAL_SIZE,SWT.DEFAULT);
		data.left=new FormAttachment(0,0);
		data.top=new FormAttachment(field2,heigth_interControls);
		field4.setLayoutData(data);
		gui.getGraphicsClass().ponGradiente(field4);
		
		
		data=new FormData();
		data.left=new FormAttachment(field4, 0);
		data.top=new FormAttachment(field2,heigth_interControls);
		// Row three splits into thirds at 33% and 66%, each split with a 5-pixel gap before the
		// next label.
		data.right=new FormAttachment(33, -5);
		field4Text.setLayoutData(data);
		data = new FormData(TAB_HORIZONTAL_SIZE,SWT.DEFAULT);
		data.left=new FormAttachment(field4Text,5);
		data.top=new FormAttachment(field2,heigth_interControls);
		field5.setLayoutData(data);
		gui.getGraphicsClass().ponGradiente(field5);
		
		
		data=new FormData();
		data.left=new FormAttachment(field5, 0);
		data.top=new FormAttachment(field2,heigth_interControls);
		data.right=new FormAttachment(66, -5);
		field5Text.setLayoutData(data);
		data = new FormData(TAB_HORIZONTAL_SIZE,SWT.DEFAULT);
		data.left=new FormAttachment(field5Text,5);
		data.top=new FormAttachment(field2,heigth_interControls);
		field6.setLayoutData(data);
		gui.getGraphicsClass().ponGradiente(field6);
		
		data=new FormData();
		data.left=new FormAttachment(field6);
		data.top=new FormAttachment(field2,heigth_interControls);
		data.right=new FormAttachment(100, 0);
		field6Text.setLayoutData(data);
		
		
	}
	private void positionFourth() {
		data = new FormData(TAB_HORIZONTAL_SIZE,SWT.DEFAULT);
		data.left=new FormAttachment(0,0);
		data.top=new FormAttachment(field4,heigth_interControls);
		field7.setLayoutData(data);
		gui.getGraphicsClass().ponGradiente(field7);
		
		data=new FormData();
		data.left=new FormAttachment(field7, 0);
		data.top=new FormAttachment(field4,heigth_interControls);
		// Row four splits at 66%, so its second pair sits under the last third of row three.
		data.right=new FormAttachment(66, -5);
		field7Text.setLayoutData(data);
		data = new FormData(TAB_HORIZONTAL_SIZE,SWT.DEFAULT);
		data.left=new FormAttachment(field7Text,5);
		data.top=new FormAttachment(field4,heigth_interControls);
		field8.setLayoutData(data);
		gui.getGraphicsClass().ponGradiente(field8);
		
		
		data=new FormData();
		data.left=new FormAttachment(field8, 0);
		data.top=new FormAttachment(field4,heigth_interControls);
		data.right=new FormAttachment(100, 0);
		field8Text.setLayoutData(data);
		
		
	}




	/**
	 * Every upper-row label gets the gradient when it is created.
	 */
	private CLabel createCLabelControl() {
		CLabel item=new CLabel(compoositeOne,SWT.NONE);
		gui.getGraphicsClass().ponGradiente(item);
		return item;
	}
	private Text createTextControl() {
		return new Text(compoositeOne,SWT.BORDER);
	}	
	/**
	 * Multi-line, wrapping and vertically scrolling boxes, used only for the two lower fields.
	 */
	private Text createTextControlDownMulti(){
		return new Text(compoositeOne,SWT.MULTI|SWT.BORDER|SWT.WRAP|SWT.V_SCROLL);
	}



	/**
	 * Centered variant used for the two labels above the multi-line boxes.
	 */
	private CLabel createCLabelControlDownCentered(){
		CLabel item=new CLabel(compoositeOne,SWT.CENTER);
		gui.getGraphicsClass().ponGradiente(item);
		return item;
	}

	/**
	 * ResourceBundle.getString throws MissingResourceException for an absent key, so the keys must
	 * match the bundle exactly as spelled. Labels one to eight get a trailing colon and the lower
	 * two do not. This sets bundle names unconditionally, so custom names from fillLabels are
	 * replaced until fillLabels runs again.
	 */
	public void setI18nTexts(ResourceBundle msg) {
		tabItem.setText(msg.getString("DonwTabs.ThirdTab.Title"));
		buttonChangeNames.setText(msg.getString("DonwTabs.ThirdTab.ButtonChangeName"));
		field1.setText(msg.getString("DonwTabs.ThirdTab.Field1")+":");
		field2.setText(msg.getString("DonwTabs.ThirdTab.Field2")+":");
		field3.setText(msg.getString("DonwTabs.ThirdTab.Field3")+":");
		field4.setText(msg.getString("DonwTabs.ThirdTab.Field4")+":");
		field5.setText(msg.getString("DonwTabs.ThirdTab.Field5")+":");
		field6.setText(msg.getString("DonwTabs.ThirdTab.Field6")+":");
		field7.setText(msg.getString("DonwTabs.ThirdTab.Field7")+":");
		field8.setText(msg.getString("DonwTabs.ThirdTab.Field8")+":");
		
		field9.setText(msg.getString("DonwTabs.ThirdTab.Field9"));
		field10.setText(msg.getString("DonwTabs.ThirdTab.Field10"));
		
		mainVideoLabel.setText(msg.getString("DonwTabs.ThirdTab.MainLabel"));
		
	}

	/** 
	 * Rellena los datos de la pestaña con los del objeto seleccionado actualmente
	 */
	public void fillData() {
		// A selected movie object must exist, and each getter must return a non-null string
		// because SWT's Text.setText rejects null.
		UserDataClass tec=ProgramDataClass.selectedMovieObject.getUserData();
		field1Text.setText(tec.getField1Data());
		field2Text.setText(tec.getField2Data());
		field3Text.setText(tec.getField3Data());
		field4Text.setText(tec.getField4Data());
		field5Text.setText(tec.getField5Data());
		field6Text.setText(tec.getField6Data());
		field7Text.setText(tec.getField7Data());
		field8Text.setText(tec.getField8Data());
		field9Text.setText(tec.getField9Data());
		field10Text.setText(tec.getField10Data());
		
		// Updates the labels from the same user data so names and values describe one object.
		fillLabels();
	}

	
	/**
	 * Rellena el nombre que pone en cada campo
	 */
	public void fillLabels() {
		ResourceBundle msg=LanguageClass.messages;
		// For each field, a non-empty custom name is shown as stored, without a colon added. An
		// empty name falls back to the bundle text, with a colon for fields one to eight. For
		// example, the name "Director" shows as "Director", and "" shows the Field1 bundle value
		// plus ":". Names must be non-null because equals is called on them.
		UserDataClass tec=ProgramDataClass.selectedMovieObject.getUserData();
		//comprueba el campo 1
		if(!tec.getField1Name().equals("")){
			field1.setText(tec.getField1Name());
		}else{
			field1.setText(msg.getString("DonwTabs.ThirdTab.Field1")+":");
		}
		//comprueba el campo 2
		if(!tec.getField2Name().equals("")){
			field2.setText(tec.getField2Name());
		}else{
			field2.setText(msg.getString("DonwTabs.ThirdTab.Field2")+":");
		}
		//comprueba el campo 3
		if(!tec.getField3Name().equals("")){
			field3.setText(tec.getField3Name());
		}else{
			field3.setText(msg.getString("DonwTabs.ThirdTab.Field3")+":");
		}
		//comprueba el campo 4
		if(!tec.getField4Name().equals("")){
			field4.setText(tec.getField4Name());
		}else{
			field4.setText(msg.getString("DonwTabs.ThirdTab.Field4")+":");
		}
		//comprueba el campo 5
		if(!tec.getField5Name().equals("")){
			field5.setText(tec.getField5Name());
		}else{
			field5.setText(msg.getString("DonwTabs.ThirdTab.Field5")+":");
		}
		//comprueba el campo 6
		if(!tec.getField6Name().equals("")){
			field6.setText(tec.getField6Name());
		}else{
			field6.setText(msg.getString("DonwTabs.ThirdTab.Field6")+":");
		}
		//comprueba el campo 7
		if(!tec.getField7Name().equals("")){
			field7.setText(tec.getField7Name());
		}else{
			field7.setText(msg.getString("DonwTabs.ThirdTab.Field7")+":");
		}
		//comprueba el campo 8
		if(!tec.getField8Name().equals("")){
			field8.setText(tec.getField8Name());
		}else{
			field8.setText(msg.getString("DonwTabs.ThirdTab.Field8")+":");
		}
		//comprueba el campo 9
		if(!tec.getField9Name().equals("")){
			field9.setText(tec.getField9Name());
		}else{
			field9.setText(msg.getString("DonwTabs.ThirdTab.Field9"));
		}
		//comprueba el campo 10
		if(!tec.getField10Name().equals("")){
			field10.setText(tec.getField10Name());
		}else{
			field10.setText(msg.getString("DonwTabs.ThirdTab.Field10"));
		}
		
	}


	/**
	 * Pone la pestaña entera en modo "solo lectura" o no
	 * @param data
	 */
	public void setEnabledControls(boolean data) {
		// Only the text boxes and the button change state; the labels stay as they are.
		field1Text.setEnabled(data);
		buttonChangeNames.setEnabled(data);
		
		field2Text.setEnabled(data);
		field3Text.setEnabled(data);
		field4Text.setEnabled(data);
		field5Text.setEnabled(data);
		field6Text.setEnabled(data);
		field7Text.setEnabled(data);
		field8Text.setEnabled(data);
		field9Text.setEnabled(data);
		field10Text.setEnabled(data);
		
	}
	
	/**
	 * Vacia todo el contenido de la pestaña
	 */
	public void emptyData() {
		// Clears the values only; the labels keep the names last set.
		field1Text.setText("");
		field2Text.setText("");
		field3Text.setText("");
		field4Text.setText("");
		field5Text.setText("");
		field6Text.setText("");
		field7Text.setText("");
		field8Text.setText("");
		field9Text.setText("");
		field10Text.setText("");		
	}



	/**
	 * The getters return the live widgets, so callers can read edits or attach listeners directly.
	 */
	public Text getField1Text() {
		return field1Text;
	}



	public Text getField7Text() {
		return field7Text;
	}



	public Text getField5Text() {
		return field5Text;
	}



	public Text getField4Text() {
		return field4Text;
	}



	public Text getField2Text() {
		return field2Text;
	}



	public Text getField6Text() {
		return field6Text;
	}



	public Text getField3Text() {
		return field3Text;
	}



	public Text getField8Text() {
		return field8Text;
	}



	public Text getField9Text() {
		return field9Text;
	}


	public Text getField10Text() {
		return field10Text;
	}


	public Button getButtonChangeNames() {
		return buttonChangeNames;
	}
	
	

}
