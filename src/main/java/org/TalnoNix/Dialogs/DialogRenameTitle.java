/*
 * Asks for a new title in a single-line text field prefilled with a default, and hands the typed
 * text back after OK. createDialogArea builds the field, and buttonPressed copies its text into
 * newName before the dialog closes. getNewName reads that copy afterwards, so it stays null after
 * Cancel.
 */
package org.TalnoNix.Dialogs;

import org.TalnoNix.GraphicsClass;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Dialog used to rename a title
 */
public class DialogRenameTitle extends TalnoNixDialog {
	
	private Text textMovie;
	private String newName, defaultTitle;
	
	public DialogRenameTitle(Shell parentShell, String title, String dialogHeaderMessage, String defaultTitle) {
		super(parentShell, title, dialogHeaderMessage);
		this.defaultTitle = defaultTitle;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		((GridLayout) parent.getLayout()).marginHeight = 5;
		((GridLayout) parent.getLayout()).marginWidth = 5;
		// Passing true makes OK the default button, so pressing Enter in the field confirms the
		// dialog.
		Button okey = createButton(parent, IDialogConstants.OK_ID, msg.getString("Dialogs.Generic.ButtonOK"),true);
		okey.setImage(GraphicsClass.iconButtonOk);
		Button cancel = createButton(parent, IDialogConstants.CANCEL_ID, msg.getString("Dialogs.Generic.ButtonCancel"),false);
		cancel.setImage(GraphicsClass.iconButtonCancel);
	}
	
	@Override
	protected void buttonPressed(int buttonId) {
		// The text is read here because super.buttonPressed closes the dialog, and the field is
		// disposed after that. OK with an empty field still returns an empty string.
		if (buttonId == IDialogConstants.OK_ID) newName = textMovie.getText();
		super.buttonPressed(buttonId);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = new Composite((Composite) super.createDialogArea(parent), SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Titulo a poner
		CLabel labelMovie = new CLabel(composite, SWT.WRAP);		
		labelMovie.setText(msg.getString("Dialogs.RenameMovie.MiniTitle")+" : ");
		labelMovie.setImage(GraphicsClass.iconRename);	
		textMovie = new Text (composite, SWT.SINGLE | SWT.BORDER);
		// SWT Text.setText rejects null, so defaultTitle must be non-null.
		textMovie.setText(defaultTitle);
		// Selecting the whole default text lets the first keystroke replace it.
		textMovie.selectAll();
		GridData griddata = new GridData(GridData.FILL_HORIZONTAL);
		textMovie.setLayoutData(griddata);	
		// The separator goes into parent, not composite, so it spans the dialog below the form and
		// above the button bar.
		Composite sepHolder = new Composite(parent, SWT.NONE);
		GridLayout separatorLayout = new GridLayout();
		separatorLayout.numColumns = 1;
		sepHolder.setLayout(separatorLayout);
		GridData separatorData = new GridData(GridData.FILL_HORIZONTAL);
		sepHolder.setLayoutData(separatorData);
		Label separator = new Label(sepHolder, SWT.HORIZONTAL | SWT.SEPARATOR);
		separator.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return composite;
	}

	public String getNewName() {
		return newName;
	}
	
}
