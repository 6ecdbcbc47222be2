/*
 * Asks whether renumbering applies to the whole list named by actualTitle or only to the selected
 * movies, using two radio buttons in a group. buttonPressed reads the radio state into result
 * before the dialog closes, and selectedAllList returns it afterwards. result is true only when OK
 * is pressed with the first button chosen. Cancel, or OK with the second button or neither button
 * selected, leaves it false.
 */
package org.TalnoNix.Dialogs;

import org.TalnoNix.BuildingClass;
import org.TalnoNix.GraphicsClass;
import org.TalnoNix.LanguageClass;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class DialogSelectMoviesToRenumber extends TalnoNixDialog {

	private String title;
	private Button botonA, botonB;
	private boolean result;

	public DialogSelectMoviesToRenumber(Shell parentShell, String title,
			String dialogHeaderMessage, String actualTitle) {
		super(parentShell, title, dialogHeaderMessage);
		this.title = actualTitle;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		((GridLayout) parent.getLayout()).marginHeight = 5;
		((GridLayout) parent.getLayout()).marginWidth = 5;
		Button okey = createButton(parent, IDialogConstants.OK_ID, msg.getString("Dialogs.Generic.ButtonOK"),true);
		okey.setImage(GraphicsClass.iconButtonOk);
		Button cancel = createButton(parent, IDialogConstants.CANCEL_ID, msg.getString("Dialogs.Generic.ButtonCancel"),false);
		cancel.setImage(GraphicsClass.iconButtonCancel);
	}
	
	@Override
	protected void buttonPressed(int buttonId) {
		if (buttonId == IDialogConstants.OK_ID) {
			// Read here because super.buttonPressed closes the dialog and disposes the buttons.
			if (botonA.getSelection()) result = true;
			else result = false;
		}
		super.buttonPressed(buttonId);
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		// msg is set here because JFace builds the dialog area before the button bar, so
		// createButtonsForButtonBar already sees these messages.
		msg = LanguageClass.messages;
		BuildingClass build = new BuildingClass();
		Composite composite = new Composite((Composite) super.createDialogArea(parent), SWT.NONE);
		composite.setLayout(new GridLayout(1,false));
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));	
		// Seleccion de todas las peliculas o solo la seleccionada
		Group grupo = new Group(composite, SWT.SHADOW_ETCHED_IN);
		grupo.setLayout(build.createGridLayout(1, 5, 5));
		grupo.setLayoutData(build.createGridData(GridData.FILL_HORIZONTAL, 1));
		grupo.setText(msg.getString("Dialogs.Renumber.GroupTitle"));
		// Neither radio button starts selected. SWT radio buttons in one group deselect each
		// other, so at most one is on when OK is read.
		botonA = new Button(grupo, SWT.RADIO);		
		// The list name is appended in brackets so the user sees which list the "all" choice
		// means.
		botonA.setText(msg.getString("Dialogs.SelectElementsToExport.SelectAll")+"     [" +title+ "]");
		botonB = new Button(grupo, SWT.RADIO);
		botonB.setText(msg.getString("Dialogs.SelectElementsToExport.SelectedMoviesOnly")+".");
		// Separador estetico
		Composite sepHolder = new Composite(parent, SWT.NONE);
		GridLayout separatorLayout = new GridLayout();
		separatorLayout.numColumns = 1;
		sepHolder.setLayout(separatorLayout);
		GridData separatorData = new GridData(GridData.FILL_HORIZONTAL);
		sepHolder.setLayoutData(separatorData);
		Label separator = new Label(sepHolder, SWT.HORIZONTAL | SWT.SEPARATOR);
		separator.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));		
		return(composite);
	}
	
	public boolean selectedAllList () {
		return result;
	}

}
