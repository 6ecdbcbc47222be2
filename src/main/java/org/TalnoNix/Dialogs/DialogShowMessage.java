/*
 * Shows a message dialog with a system icon beside wrapped text, an OK button and an optional
 * Cancel button. buttonPressed records true for OK and false for Cancel before closing, and
 * getResult returns that value once the dialog is gone. The three constructors differ only in the
 * header and the width passed to TalnoNixDialog, 300 unless one is given.
 */
package org.TalnoNix.Dialogs;

import org.TalnoNix.GUI;
import org.TalnoNix.GraphicsClass;
import org.TalnoNix.ProgramDataClass;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Creates a message dialog
 */
public class DialogShowMessage extends TalnoNixDialog {
	private String dialogText;
	private int dialogIcon;
	private boolean cancel;
	/**
	 * Stays false unless OK is pressed, so closing the window any other way reads as a refusal.
	 */
	private boolean result;
	
	public DialogShowMessage(Shell parentShell, String text, int icon, boolean canCancel) {
		// Title, header and the third text are empty; only the width of 300 is set.
		super(parentShell, "",  "", "", 300); 
		dialogIcon = icon;
		dialogText = text;
		cancel = canCancel;
	}
	
	public DialogShowMessage(Shell parentShell, String header, String text, int icon, boolean canCancel) {
		super(parentShell, "",  header, "", 300); 
		dialogIcon = icon;
		dialogText = text;
		cancel = canCancel;
	}
	
	public DialogShowMessage(Shell parentShell, String header, String text, int icon, boolean canCancel, int width) {
		super(parentShell, "",  header, "", width); 
		dialogIcon = icon;
		dialogText = text;
		cancel = canCancel;
	}
	
	@Override
	protected void buttonPressed(int buttonId)  {
		// result is set before close() so that getResult gives the answer after the dialog is
		// closed.
		if (buttonId == IDialogConstants.OK_ID) {
			result = true;
			close();
		} else if (buttonId == IDialogConstants.CANCEL_ID) {
			result = false;
			close();
		}
		// Other button ids go only to the inherited handling.
		super.buttonPressed(buttonId);
	}
	
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		((GridLayout)parent.getLayout()).marginHeight = 5;
		((GridLayout)parent.getLayout()).marginWidth = 5;
		Button buttonOk = createButton(parent, OK, msg.getString("Dialogs.Generic.ButtonOK"), true);
		buttonOk.setImage(GraphicsClass.iconButtonOk);
		// Cancel is added only when canCancel was true.
		if (cancel == true) {
			Button buttonCancel = createButton(parent, CANCEL, msg.getString("Dialogs.Generic.ButtonCancel"), true);
			buttonCancel.setImage(GraphicsClass.iconButtonCancel);
		}
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = new Composite((Composite) super.createDialogArea(parent), SWT.NONE);
		// Three columns hold the icon, a spacer label and the message text.
		composite.setLayout(new GridLayout(3, false));
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		Label graphic = new Label(composite, SWT.NONE);
		Image image = null;
		// Any other icon code leaves the label without an image.
		switch (dialogIcon) {
		case ProgramDataClass.ERROR:
			image = GUI.display.getSystemImage(SWT.ICON_ERROR);
			break;
		case ProgramDataClass.INFORMATION:
			image = GUI.display.getSystemImage(SWT.ICON_INFORMATION);
			break;
		case ProgramDataClass.QUESTION:
			image = GUI.display.getSystemImage(SWT.ICON_QUESTION);
			break;
		case ProgramDataClass.WARNING:
			image = GUI.display.getSystemImage(SWT.ICON_WARNING);
			break;
		case ProgramDataClass.WORKING:
			image = GUI.display.getSystemImage(SWT.ICON_WORKING);
			break;
		}
		graphic.setImage(image);
		Label dummy = new Label(composite, SWT.NONE);
		// The five spaces put a gap between the icon and the text.
		dummy.setText("     ");
		
		Label text = new Label(composite, SWT.WRAP);
		text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// A period is always appended, so the caller's text should not end with one.
		text.setText(dialogText+ ".");
		
		// separator
		Composite sepHolder = new Composite(parent, SWT.NONE);
		GridLayout sepLayout = new GridLayout();
		sepLayout.numColumns = 1;
		sepHolder.setLayout(sepLayout);
		GridData sepData = new GridData(GridData.FILL_HORIZONTAL);
		sepHolder.setLayoutData(sepData);
		Label separator = new Label(sepHolder, SWT.HORIZONTAL | SWT.SEPARATOR);
		separator.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		return composite;
	}
	
	/* returns the event result */
	public boolean getResult(){
		return result;
	}
}
