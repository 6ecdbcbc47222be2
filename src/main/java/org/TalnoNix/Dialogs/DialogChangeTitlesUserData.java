package org.TalnoNix.Dialogs;

import org.TalnoNix.BuildingClass;
import org.TalnoNix.DownTabs.ThirdDownTab;
import org.TalnoNix.GUI;
import org.TalnoNix.GraphicsClass;
import org.TalnoNix.LanguageClass;
import org.TalnoNix.ProgramDataClass;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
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
import org.eclipse.swt.widgets.Text;

/**
 * Dialog for renaming the ten user-data fields of the selected movie. Each row shows the field's
 * default caption, its current name, a box for the new name and a button that applies that one
 * row.
 */
public class DialogChangeTitlesUserData  extends TalnoNixDialog{

			/**
			 * Each field N has a triple: the CLabel holds the current name, the Text holds the new
			 * one, and the Button applies it. All three are null until setGroupValors runs.
			 */
			private CLabel field1Bis;
			private Text field1Text;
			private Button field1Button;

			private CLabel field2Bis;
			private Text field2Text;
			private Button field2Button;

			private CLabel field3Bis;
			private Text field3Text;
			private Button field3Button;

			private CLabel field4Bis;
			private Text field4Text;
			private Button field4Button;

			private CLabel field5Bis;
			private Text field5Text;
			private Button field5Button;

			private CLabel field6Bis;
			private Text field6Text;
			private Button field6Button;

			private CLabel field7Bis;
			private Text field7Text;
			private Button field7Button;

			private CLabel field8Bis;
			private Text field8Text;
			private Button field8Button;

			private CLabel field9Bis;
			private Text field9Text;
			private Button field9Button;

			private CLabel field10Bis;
			private Text field10Text;
			private Button field10Button;

			/**
			 * Its labels are refilled after every rename, so the tab stays in step with the names
			 * shown here.
			 */
			private ThirdDownTab third;


			public DialogChangeTitlesUserData(Shell parentShell, String title, String dialogHeaderMessage,ThirdDownTab thirdClass) {
				super(parentShell, title, dialogHeaderMessage,400);
				this.third=thirdClass;
			}

			/**
			 * Only an OK button is built, as the default button. Renames are applied row by row
			 * through each row's own button, not when the dialog closes.
			 */
			protected void createButtonsForButtonBar(Composite parent) {
				((GridLayout)parent.getLayout()).marginHeight = 5;
				((GridLayout)parent.getLayout()).marginWidth = 5;

				// This uses msg without assigning it first. It relies on createDialogArea having
				// set it, which JFace does by building the dialog area before the button bar.
				Button okey=createButton(parent,OK,msg.getString("Dialogs.Generic.ButtonOK"),true);
				okey.setImage(GraphicsClass.iconButtonOk);
			}

			/**
			 * This only delegates, so OK keeps the default behaviour of the superclass.
			 */
			protected void buttonPressed(int buttonId) {
				super.buttonPressed(buttonId);
			}

			/**
			 * Builds the field grid, then a separator below the dialog area. The listeners are
			 * attached last.
			 */
			protected Control createDialogArea(Composite parent) {
				msg=LanguageClass.messages;

				BuildingClass build=new BuildingClass();


				/*************************************************
				 * Componemos cada campo de informacion con sus valores
				 **************************************************/
				//Principal
				Composite composite = new Composite((Composite) super.createDialogArea(parent), SWT.NONE);
				composite.setLayout(new GridLayout(1, false));
				composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));


				//Creamos el grupo que contendra toda la informacion
				Group grupo=new Group(composite, SWT.SHADOW_ETCHED_IN);
				// The header row and every field row each add four widgets, matching the four-cell
				// span of the separator in setGroupValors. Adding or removing a widget in any row
				// shifts every later cell.
				grupo.setLayout(build.createGridLayout(4, 5, 5, true));
				grupo.setLayoutData(build.createGridData(GridData.FILL_HORIZONTAL, 4));
				grupo.setText(msg.getString("Dialogs.ChangeUserData.GroupName"));

				// This must run before addButtonListeners. It creates the ten buttons and labels
				// that the listeners reference.
				setGroupValors(grupo);

				/*********************************************
				 * Ponemos un border plano
				 ********************************************/
				Composite sepHolder = new Composite(parent, SWT.NONE);
				// The holder is a child of parent, not of composite, so the separator sits outside
				// the returned area, below the group.
				GridLayout sepLayout = new GridLayout();
				sepLayout.numColumns = 1;
				sepHolder.setLayout(sepLayout);
				GridData sepLayoutData=new GridData(GridData.FILL_HORIZONTAL);
				sepHolder.setLayoutData(sepLayoutData);
				Label separator=new Label(sepHolder, SWT.SEPARATOR | SWT.HORIZONTAL);
				separator.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));


				// The buttons are only assigned in setGroupValors, so calling this earlier would
				// throw a NullPointerException.
				addButtonListeners();

				// The inner composite is returned rather than the one built by
				// super.createDialogArea.
				return composite;
			}

			private void addButtonListeners(){
				msg=LanguageClass.messages;

				// These are read once into final locals so that the anonymous listeners below can
				// capture them.
				final String title=msg.getString("Dialogs.ChangeUserData.ProgressTitle");
				final String titleMsg=msg.getString("Dialogs.ChangeUserData.ProgressTitleMsg");

				// All ten listeners follow the same pattern. The index passed and the "nameN" key
				// must both match the row of the button. If one is copied without changing them,
				// that button renames another field.
				field1Button.addListener(SWT.Selection, new Listener(){
					public void handleEvent(Event e) {
						//Creamos el dialogo con el progreso para cambiar el titulo del field
						DialogChangeTitlesUserDataProgress dia=new DialogChangeTitlesUserDataProgress(GUI.getGui().getShell(), title, titleMsg,1,"name1",field1Bis.getText(),field1Text.getText());
						// The progress dialog is built from the CLabel text, taken as the old
						// name, and the Text text, taken as the new one. Both are read before the
						// labels change. When the stored name was empty, the old value is the
						// localized default caption, not an empty string.
						dia.open();
						// Only after open returns does the label take the new name, with the colon
						// it is stored with. The next rename of this row then sees it as the old value.
						field1Bis.setText(field1Text.getText()+":");
						field1Text.setText("");
						// The box is cleared and given focus, so another name can be typed for the
						// same row.
						field1Text.setFocus();

						//Refrescamos las listas de los DonwTabs para que muestren el nuevo valor del Text y no del CLabel
						third.fillLabels();
					}
				});

				// Same steps as the first listener, for field 2.
				field2Button.addListener(SWT.Selection, new Listener(){
					public void handleEvent(Event e) {
						//Creamos el dialogo con el progreso para cambiar el titulo del field
						DialogChangeTitlesUserDataProgress dia=new DialogChangeTitlesUserDataProgress(GUI.getGui().getShell(), title, titleMsg,2,"name2",field2Bis.getText(),field2Text.getText());
						dia.open();
						field2Bis.setText(field2Text.getText()+":");
						field2Text.setText("");
						field2Text.setFocus();

						//Refrescamos las listas de los DonwTabs para que muestren el nuevo valor del Text y no del CLabel
						third.fillLabels();
					}
				});

				field3Button.addListener(SWT.Selection, new Listener(){
					public void handleEvent(Event e) {
						//Creamos el dialogo con el progreso para cambiar el titulo del field
						DialogChangeTitlesUserDataProgress dia=new DialogChangeTitlesUserDataProgress(GUI.getGui().getShell(), title, titleMsg,3,"name3",field3Bis.getText(),field3Text.getText());
						dia.open();
						field3Bis.setText(field3Text.getText()+":");
						field3Text.setText("");
						field3Text.setFocus();

						//Refrescamos las listas de los DonwTabs para que muestren el nuevo valor del Text y no del CLabel
						third.fillLabels();
					}
				});

				field4Button.addListener(SWT.Selection, new Listener(){
					public void handleEvent(Event e) {
						//Creamos el dialogo con el progreso para cambiar el titulo del field
						DialogChangeTitlesUserDataProgress dia=new DialogChangeTitlesUserDataProgress(GUI.getGui().getShell(), title, titleMsg,4,"name4",field4Bis.getText(),field4Text.getText());
						dia.open();
						field4Bis.setText(field4Text.getText()+":");
						field4Text.setText("");
						field4Text.setFocus();

						//Refrescamos las listas de los DonwTabs para que muestren el nuevo valor del Text y no del CLabel
						third.fillLabels();
					}
				});

				field5Button.addListener(SWT.Selection, new Listener(){
					public void handleEvent(Event e) {
						//Creamos el dialogo con el progreso para cambiar el titulo del field
						DialogChangeTitlesUserDataProgress dia=new DialogChangeTitlesUserDataProgress(GUI.getGui().getShell(), title, titleMsg,5,"name5",field5Bis.getText(),field5Text.getText());
						dia.open();
						field5Bis.setText(field5Text.getText()+":");
						field5Text.setText("");
						field5Text.setFocus();

						//Refrescamos las listas de los DonwTabs para que muestren el nuevo valor del Text y no del CLabel
						third.fillLabels();
					}
				});

				field6Button.addListener(SWT.Selection, new Listener(){
					public void handleEvent(Event e) {
						//Creamos el dialogo con el progreso para cambiar el titulo del field
						DialogChangeTitlesUserDataProgress dia=new DialogChangeTitlesUserDataProgress(GUI.getGui().getShell(), title, titleMsg,6,"name6",field6Bis.getText(),field6Text.getText());
						dia.open();
						field6Bis.setText(field6Text.getText()+":");
						field6Text.setText("");
						field6Text.setFocus();

						//Refrescamos las listas de los DonwTabs para que muestren el nuevo valor del Text y no del CLabel
						third.fillLabels();
					}
				});

				field7Button.addListener(SWT.Selection, new Listener(){
					public void handleEvent(Event e) {
						//Creamos el dialogo con el progreso para cambiar el titulo del field
						DialogChangeTitlesUserDataProgress dia=new DialogChangeTitlesUserDataProgress(GUI.getGui().getShell(), title, titleMsg,7,"name7",field7Bis.getText(),field7Text.getText());
						dia.open();
						field7Bis.setText(field7Text.getText()+":");
						field7Text.setText("");
						field7Text.setFocus();

						//Refrescamos las listas de los DonwTabs para que muestren el nuevo valor del Text y no del CLabel
						third.fillLabels();
					}
				});

				field8Button.addListener(SWT.Selection, new Listener(){
					public void handleEvent(Event e) {
						//Creamos el dialogo con el progreso para cambiar el titulo del field
						DialogChangeTitlesUserDataProgress dia=new DialogChangeTitlesUserDataProgress(GUI.getGui().getShell(), title, titleMsg,8,"name8",field8Bis.getText(),field8Text.getText());
						dia.open();
						field8Bis.setText(field8Text.getText()+":");
						field8Text.setText("");
						field8Text.setFocus();

						//Refrescamos las listas de los DonwTabs para que muestren el nuevo valor del Text y no del CLabel
						third.fillLabels();
					}
				});

				field9Button.addListener(SWT.Selection, new Listener(){
					public void handleEvent(Event e) {
						//Creamos el dialogo con el progreso para cambiar el titulo del field
						DialogChangeTitlesUserDataProgress dia=new DialogChangeTitlesUserDataProgress(GUI.getGui().getShell(), title, titleMsg,9,"name9",field9Bis.getText(),field9Text.getText());
						dia.open();
						field9Bis.setText(field9Text.getText()+":");
						field9Text.setText("");
						field9Text.setFocus();

						//Refrescamos las listas de los DonwTabs para que muestren el nuevo valor del Text y no del CLabel
						third.fillLabels();
					}
				});

				field10Button.addListener(SWT.Selection, new Listener(){
					public void handleEvent(Event e) {
						//Creamos el dialogo con el progreso para cambiar el titulo del field
						DialogChangeTitlesUserDataProgress dia=new DialogChangeTitlesUserDataProgress(GUI.getGui().getShell(), title, titleMsg,10,"name10",field10Bis.getText(),field10Text.getText());
						dia.open();
						field10Bis.setText(field10Text.getText()+":");
						field10Text.setText("");
						field10Text.setFocus();

						//Refrescamos las listas de los DonwTabs para que muestren el nuevo valor del Text y no del CLabel
						third.fillLabels();
					}
				});

			}

			/**
			 * Fills the group row by row: four column titles, a separator, then ten rows of
			 * caption, current name, new-name box and apply button. The widgets must be created in
			 * this order because the grid places them by creation order.
			 * ProgramDataClass.selectedMovieObject and its user data must be non-null here, and so
			 * must each getFieldNName() result, since equals is called on it.
			 */
			private void setGroupValors(Group grupo){
				msg=LanguageClass.messages;

				GraphicsClass graphics=new GraphicsClass();


				/****************************************************************************
				 * Ponemos la fila de Nombres de los capos
				 *****************************************************************************/
				Label title1=new Label(grupo, SWT.CENTER);
				title1.setText(msg.getString("Dialogs.ChangeUserData.GroupTitleField"));
				title1.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

				Label title2=new Label(grupo, SWT.CENTER);
				title2.setText(msg.getString("Dialogs.ChangeUserData.GroupTitleActualValue"));
				title2.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

				Label title3=new Label(grupo, SWT.CENTER);
				title3.setText(msg.getString("Dialogs.ChangeUserData.GroupTitleNewValue"));
				title3.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

				Label title4=new Label(grupo, SWT.CENTER);
				title4.setText(msg.getString("Dialogs.ChangeUserData.GroupTitlePushToChange"));
				title4.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

				/************************************************
				 * Ponemos el separador horizontal
				 *************************************************/
				Label separator=new Label(grupo, SWT.SEPARATOR | SWT.HORIZONTAL);
				// The separator spans all four columns so that it takes a whole row of its own.
				// With a span of 1 it would push the field rows out of line by three cells.
				GridData spanData=new GridData(GridData.FILL_HORIZONTAL);
				spanData.horizontalSpan=4;
				separator.setLayoutData(spanData);


				//Campo 1
				Label field1=new Label(grupo, SWT.CENTER);
				// First cell of the row: the fixed localized caption of the field. It stays the
				// same whatever name the user sets.
				field1.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
				field1.setText(msg.getString("DonwTabs.ThirdTab.Field1"));

				//Valor actual
				field1Bis=new CLabel(grupo, SWT.CENTER);
				// ponGradiente is applied before the layout data and text are set.
				graphics.ponGradiente(field1Bis);

				field1Bis.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
				// An empty stored name falls back to the same localized caption as the first cell,
				// so the current-value column never shows blank at start. The same rule holds for
				// fields 2 to 10.
				if (ProgramDataClass.selectedMovieObject.getUserData().getField1Name().equals(""))
					field1Bis.setText(msg.getString("DonwTabs.ThirdTab.Field1"));
				else
					field1Bis.setText(ProgramDataClass.selectedMovieObject.getUserData().getField1Name());

				//Valor nuevo
				field1Text=new Text(grupo, SWT.BORDER | SWT.CENTER);
				// This starts empty. If the button is pressed while it is still empty, an empty
				// string is passed as the new name.
				field1Text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

				field1Button=new Button(grupo, SWT.PUSH | SWT.CENTER);
				field1Button.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
				field1Button.setText(msg.getString("Dialogs.ChangeUserData.ButtonChange"));
				// The change button of every row gets the same shared static icon and the same
				// localized text.
				field1Button.setImage(GraphicsClass.iconInvertSmall);


				//Campo 2
				Label field2=new Label(grupo, SWT.CENTER);
				field2.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
				field2.setText(msg.getString("DonwTabs.ThirdTab.Field2"));

				//Valor actual
				field2Bis=new CLabel(grupo, SWT.CENTER);
				graphics.ponGradiente(field2Bis);

				field2Bis.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
				// Same fallback as field 1: an empty stored name shows the default caption.
				if (ProgramDataClass.selectedMovieObject.getUserData().getField2Name().equals(""))
					field2Bis.setText(msg.getString("DonwTabs.ThirdTab.Field2"));
				else
					field2Bis.setText(ProgramDataClass.selectedMovieObject.getUserData().getField2Name());

				//Valor nuevo
				field2Text=new Text(grupo, SWT.BORDER | SWT.CENTER);
				field2Text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

				field2Button=new Button(grupo, SWT.PUSH | SWT.CENTER);
				field2Button.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
				field2Button.setText(msg.getString("Dialogs.ChangeUserData.ButtonChange"));
				field2Button.setImage(GraphicsClass.iconInvertSmall);


				//Campo 3
				Label field3=new Label(grupo, SWT.CENTER);
				field3.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
				field3.setText(msg.getString("DonwTabs.ThirdTab.Field3"));

				//Valor actual
				field3Bis=new CLabel(grupo, SWT.CENTER);
				graphics.ponGradiente(field3Bis);

				field3Bis.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
				if (ProgramDataClass.selectedMovieObject.getUserData().getField3Name().equals(""))
					field3Bis.setText(msg.getString("DonwTabs.ThirdTab.Field3"));
				else
					field3Bis.setText(ProgramDataClass.selectedMovieObject.getUserData().getField3Name());

				//Valor nuevo
				field3Text=new Text(grupo, SWT.BORDER | SWT.CENTER);
				field3Text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

				field3Button=new Button(grupo, SWT.PUSH | SWT.CENTER);
				field3Button.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
				field3Button.setText(msg.getString("Dialogs.ChangeUserData.ButtonChange"));
				field3Button.setImage(GraphicsClass.iconInvertSmall);


				//Campo 4
				Label field4=new Label(grupo, SWT.CENTER);
				field4.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
				field4.setText(msg.getString("DonwTabs.ThirdTab.Field4"));

				//Valor actual
				field4Bis=new CLabel(grupo, SWT.CENTER);
				graphics.ponGradiente(field4Bis);

				field4Bis.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
				if (ProgramDataClass.selectedMovieObject.getUserData().getField4Name().equals(""))
					field4Bis.setText(msg.getString("DonwTabs.ThirdTab.Field4"));
				else
					field4Bis.setText(ProgramDataClass.selectedMovieObject.getUserData().getField4Name());

				//Valor nuevo
				field4Text=new Text(grupo, SWT.BORDER | SWT.CENTER);
				field4Text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

				field4Button=new Button(grupo, SWT.PUSH | SWT.CENTER);
				field4Button.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
				field4Button.setText(msg.getString("Dialogs.ChangeUserData.ButtonChange"));
				field4Button.setImage(GraphicsClass.iconInvertSmall);


				//Campo 5
				Label field5=new Label(grupo, SWT.CENTER);
				field5.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
				field5.setText(msg.getString("DonwTabs.ThirdTab.Field5"));

				//Valor actual
				field5Bis=new CLabel(grupo, SWT.CENTER);
				graphics.ponGradiente(field5Bis);

				field5Bis.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
				if (ProgramDataClass.selectedMovieObject.getUserData().getField5Name().equals(""))
					field5Bis.setText(msg.getString("DonwTabs.ThirdTab.Field5"));
				else
					field5Bis.setText(ProgramDataClass.selectedMovieObject.getUserData().getField5Name());

				//Valor nuevo
				field5Text=new Text(grupo, SWT.BORDER | SWT.CENTER);
				field5Text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

				field5Button=new Button(grupo, SWT.PUSH | SWT.CENTER);
				field5Button.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
				field5Button.setText(msg.getString("Dialogs.ChangeUserData.ButtonChange"));
				field5Button.setImage(GraphicsClass.iconInvertSmall);


				//Campo 6
				Label field6=new Label(grupo, SWT.CENTER);
				field6.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
				field6.setText(msg.getString("DonwTabs.ThirdTab.Field6"));

				//Valor actual
				field6Bis=new CLabel(grupo, SWT.CENTER);
				graphics.ponGradiente(field6Bis);

				field6Bis.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
				if (ProgramDataClass.selectedMovieObject.getUserData().getField6Name().equals(""))
					field6Bis.setText(msg.getString("DonwTabs.ThirdTab.Field6"));
				else
					field6Bis.setText(ProgramDataClass.selectedMovieObject.getUserData().getField6Name());

				//Valor nuevo
				field6Text=new Text(grupo, SWT.BORDER | SWT.CENTER);
				field6Text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

				field6Button=new Button(grupo, SWT.PUSH | SWT.CENTER);
				field6Button.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
				field6Button.setText(msg.getString("Dialogs.ChangeUserData.ButtonChange"));
				field6Button.setImage(GraphicsClass.iconInvertSmall);


				//Campo 7
				Label field7=new Label(grupo, SWT.CENTER);
				field7.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
				field7.setText(msg.getString("DonwTabs.ThirdTab.Field7"));

				//Valor actual
				field7Bis=new CLabel(grupo, SWT.CENTER);
				graphics.ponGradiente(field7Bis);

				field7Bis.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
				if (ProgramDataClass.selectedMovieObject.getUserData().getField7Name().equals(""))
					field7Bis.setText(msg.getString("DonwTabs.ThirdTab.Field7"));
				else
					field7Bis.setText(ProgramDataClass.selectedMovieObject.getUserData().getField7Name());

				//Valor nuevo
				field7Text=new Text(grupo, SWT.BORDER | SWT.CENTER);
				field7Text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

				field7Button=new Button(grupo, SWT.PUSH | SWT.CENTER);
				field7Button.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
				field7Button.setText(msg.getString("Dialogs.ChangeUserData.ButtonChange"));
				field7Button.setImage(GraphicsClass.iconInvertSmall);


				//Campo 8
				Label field8=new Label(grupo, SWT.CENTER);
				field8.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
				field8.setText(msg.getString("DonwTabs.ThirdTab.Field8"));

				//Valor actual
				field8Bis=new CLabel(grupo, SWT.CENTER);
				graphics.ponGradiente(field8Bis);

				field8Bis.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
				if (ProgramDataClass.selectedMovieObject.getUserData().getField8Name().equals(""))
					field8Bis.setText(msg.getString("DonwTabs.ThirdTab.Field8"));
				else
					field8Bis.setText(ProgramDataClass.selectedMovieObject.getUserData().getField8Name());

				//Valor nuevo
				field8Text=new Text(grupo, SWT.BORDER | SWT.CENTER);
				field8Text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

				field8Button=new Button(grupo, SWT.PUSH | SWT.CENTER);
				field8Button.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
				field8Button.setText(msg.getString("Dialogs.ChangeUserData.ButtonChange"));
				field8Button.setImage(GraphicsClass.iconInvertSmall);


				//Campo 9
				Label field9=new Label(grupo, SWT.CENTER);
				field9.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
				field9.setText(msg.getString("DonwTabs.ThirdTab.Field9"));

				//Valor actual
				field9Bis=new CLabel(grupo, SWT.CENTER);
				graphics.ponGradiente(field9Bis);

				field9Bis.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
				if (ProgramDataClass.selectedMovieObject.getUserData().getField9Name().equals(""))
					field9Bis.setText(msg.getString("DonwTabs.ThirdTab.Field9"));
				else
					field9Bis.setText(ProgramDataClass.selectedMovieObject.getUserData().getField9Name());

				//Valor nuevo
				field9Text=new Text(grupo, SWT.BORDER | SWT.CENTER);
				field9Text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

				field9Button=new Button(grupo, SWT.PUSH | SWT.CENTER);
				field9Button.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
				field9Button.setText(msg.getString("Dialogs.ChangeUserData.ButtonChange"));
				field9Button.setImage(GraphicsClass.iconInvertSmall);


				//Campo 10
				Label field10=new Label(grupo, SWT.CENTER);
				field10.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
				field10.setText(msg.getString("DonwTabs.ThirdTab.Field10"));

				//Valor actual
				field10Bis=new CLabel(grupo, SWT.CENTER);
				graphics.ponGradiente(field10Bis);

				field10Bis.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
				if (ProgramDataClass.selectedMovieObject.getUserData().getField10Name().equals(""))
					field10Bis.setText(msg.getString("DonwTabs.ThirdTab.Field10"));
				else
					field10Bis.setText(ProgramDataClass.selectedMovieObject.getUserData().getField10Name());

				//Valor nuevo
				field10Text=new Text(grupo, SWT.BORDER | SWT.CENTER);
				field10Text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

				field10Button=new Button(grupo, SWT.PUSH | SWT.CENTER);
				field10Button.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
				field10Button.setText(msg.getString("Dialogs.ChangeUserData.ButtonChange"));
				field10Button.setImage(GraphicsClass.iconInvertSmall);
	}
}
