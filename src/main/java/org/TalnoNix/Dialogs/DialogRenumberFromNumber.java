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
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Dialog asking for the number to renumber from
 */
public class DialogRenumberFromNumber extends TalnoNixDialog {

	private Text textMovie;
	private String renumberFrom;

	public DialogRenumberFromNumber(Shell parentShell, String title, String dialogHeaderMessage) {
		super(parentShell, title, dialogHeaderMessage);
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
		// The text is captured before super closes the dialog and disposes the field. renumberFrom
		// stays null unless OK is pressed. OK with an empty field keeps the dialog open.
		if (buttonId == IDialogConstants.OK_ID) {
			if (textMovie.getText().length() == 0) return;
			renumberFrom = textMovie.getText();
		}
		super.buttonPressed(buttonId);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = new Composite((Composite) super.createDialogArea(parent), SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Titulo a poner
		CLabel labelMovie = new CLabel(composite, SWT.WRAP);		
		labelMovie.setText(msg.getString("Dialogs.Renumber.MiniTitle")+" : ");
		labelMovie.setImage(GraphicsClass.iconRename);	
		textMovie = new Text (composite, SWT.SINGLE | SWT.BORDER);
		// Starts at 1 and is pre-selected, so typing a digit replaces it.
		textMovie.setText("1");
		textMovie.selectAll();
		// Evitar que se pueda meter texto en el campo si no es un número
		textMovie.addListener(SWT.Verify, new Listener() {
			// Rejects any insertion that contains a character outside '0'..'9', so a paste like
			// "12a" is refused as a whole. Deletions arrive with empty text, skip the loop and are
			// always allowed.
			public void handleEvent(Event e) {
				String input = e.text;
				char[] chars = new char[input.length()];
				input.getChars(0, chars.length, chars, 0);
				for (int i = 0; i < chars.length; i++) {
					// No minus sign or separator can be typed, so the field only ever holds an
					// unsigned digit string, possibly empty.
					if (!('0' <= chars[i] )) { e.doit = false; return; }
					if (!(chars[i] <= '9')) { e.doit = false; return; }		
				}	
			} } );		
		GridData griddata = new GridData(GridData.FILL_HORIZONTAL);
		textMovie.setLayoutData(griddata);	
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

	/**
	 * Only valid after OK, which needs a number in the field. Digits beyond Long.MAX_VALUE (more
	 * than 19 digits) make new Long throw NumberFormatException.
	 */
	public long getNumberFrom() {
		return new Long(renumberFrom);
	}
	
}
