/*
 * Question dialog that shows a system icon beside a message and records whether the user answered
 * Yes or No. The constructors store the text, the icon code and whether a No button is wanted.
 * createButtonsForButtonBar and createDialogArea read those fields when the dialog is built, and
 * buttonPressed stores the answer that getResult returns afterwards.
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

public class DialogAnswerYesNo extends TalnoNixDialog
{
	private String dialogText;
	private int dialogIcon;
	/**
	 * When false, only the Yes button is created.
	 */
	private boolean cancel;
	/**
	 * Stays false unless the Yes button is pressed.
	 */
	private boolean result;

	/**
	 * @param parentShell
	 * @param header
	 * @param text
	 * @param icon
	 * @param canCancel
	 */
	public DialogAnswerYesNo(Shell parentShell, String header, String text, int icon, boolean canCancel)
	{
		// The title and message passed to the superclass are empty and the header goes in its own
		// slot; 300 is the width used when the caller gives none.
		super(parentShell, "", header, "", 300);
		dialogIcon = icon;
		dialogText = text;
		cancel = canCancel;
	}

	public DialogAnswerYesNo(Shell parentShell, String header, String text, int icon, boolean canCancel, int width)
	{
		super(parentShell, "", header, "", width);
		dialogIcon = icon;
		dialogText = text;
		cancel = canCancel;
	}
	
	protected void buttonPressed(int buttonId)
	{
		// LEFT BUTTON: YES BUTTON. RIGHT BUTTON: NO BUTTON.
		if(buttonId == IDialogConstants.OK_ID)
		{
			result = true;
			// Closes right after recording the answer, and the superclass handler still runs
			// below.
			close();
		}

		else if(buttonId == IDialogConstants.CANCEL_ID)
		{
			// The No button carries the CANCEL_ID, so it records false here.
			result=false;
			close();
		}
		
		super.buttonPressed(buttonId);
	}

	/**
	 * Method which creates the Yes and, if allowed, No buttons
	 */
	protected void createButtonsForButtonBar(Composite parent)
	{
		//Create the button bar with the margins
		((GridLayout)parent.getLayout()).marginHeight = 5;
		((GridLayout)parent.getLayout()).marginWidth = 5;

		Button buttonOk = createButton(parent, IDialogConstants.OK_ID,msg.getString("Dialogs.Generic.Yes"), true);
		buttonOk.setImage(GraphicsClass.iconButtonOk);
		if(cancel)
		{
			Button buttonCancel = createButton(parent, IDialogConstants.CANCEL_ID,msg.getString("Dialogs.Generic.No"), false);
			buttonCancel.setImage(GraphicsClass.iconButtonCancel);
		}
	}

	/**
	 * Method which creates the dialog area
	 */
	protected Control createDialogArea(Composite parent)
	{
		// Call method from superclass
		Composite composite = new Composite((Composite)super.createDialogArea(parent), SWT.NONE);
		// Three columns: the icon, a spacer label, and the wrapping message text, which takes the
		// remaining width.
		GridLayout gridLayout = new GridLayout(3,false);
		composite.setLayout(gridLayout);
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		Label graphic = new Label(composite, SWT.NONE);

		Image image=null;

		// A value outside these five leaves the label without an image, so the dialog shows text
		// only.
		switch (dialogIcon)
		{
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
		default:	//No Image, text only
			break;
		}
		graphic.setImage(image);
		// Five spaces give a fixed gap between the icon and the text.
		Label dummy = new Label(composite,SWT.NONE);
		dummy.setText("     ");
		Label text = new Label(composite, SWT.WRAP);
		text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		text.setText(dialogText);

		// A separator
		Composite sepHolder = new Composite(parent, SWT.NONE);
		GridLayout sepLayout = new GridLayout (); 
		sepLayout.numColumns=1; 
		sepHolder.setLayout(sepLayout); 
		sepHolder.setLayoutData(new GridData(GridData.FILL_HORIZONTAL)); 
		Label separator = new Label (sepHolder, SWT.SEPARATOR | SWT.HORIZONTAL); 
		separator.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		// And, here we finish!
		return composite;
	}

	/**
	 * Read after the dialog closes; true only when Yes was pressed.
	 */
	public boolean getResult()
	{
		return result;
	}
}
