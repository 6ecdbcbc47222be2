package org.TalnoNix.Dialogs;

import org.TalnoNix.GraphicsClass;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
* This class generates a Dialog Box for entering the URL of an image.
**/

public class DialogGetImageFromUrl extends TalnoNixDialog {
		
	/**
	 * 	A String variable with the URL selected.
	 */
	private String URLSelected = "";
	
	/**
	 * 	Text field where the URL is typed.
	 */
	private Text textURL;
	
	/**
	 * 	Constructor for the class. Just fill the super constructor.
	 * 
	 * @param parentShell
	 * @param title
	 * @param dialogHeaderMessage
	 */
	
	public DialogGetImageFromUrl(Shell parentShell, String title, String dialogHeaderMessage) {
		super(parentShell, title, dialogHeaderMessage);
	}
	
	/**
	 *  Creates the buttons for the dialog box.
	 */
     
	@Override
     protected void createButtonsForButtonBar(Composite parent) {
		((GridLayout) parent.getLayout()).marginHeight = 5;		
  ((GridLayout) parent.getLayout()).marginWidth = 5;
		
		Button okey = createButton(parent, IDialogConstants.OK_ID, msg.getString("Dialogs.Generic.ButtonOK"), true);
		okey.setImage(GraphicsClass.iconButtonOk);
        
		Button cancel = createButton(parent, IDialogConstants.CANCEL_ID, msg.getString("Dialogs.Generic.ButtonCancel"), false);
		cancel.setImage(GraphicsClass.iconButtonCancel);
	}
	
	/**
	 * Method to handle the button pressed in the dialog box.
	 * In case of OK button: get the URL where the image is located.
	*/ 
	
	@Override
	protected void buttonPressed(int buttonId){
		if(buttonId == IDialogConstants.OK_ID){	
			// The text is read here because super.buttonPressed closes the dialog, and closing
			// disposes textURL.
			URLSelected = textURL.getText();
		}
		
		if(buttonId == IDialogConstants.CANCEL_ID){
			// Cancel clears any earlier value, so getURLSelected returns "" after a cancel.
			URLSelected = "";				
        }
		// JFace maps OK and Cancel to okPressed/cancelPressed, which set the return code and close
		// the window.
		super.buttonPressed(buttonId);
	}
	
	
	/**
	 * Method which modifies the content of the Dialog creating some visual widgets in the area that 
	 * the super class left without modification.
	 * 
	 * **/
	@Override
	protected Control createDialogArea(Composite parent) {
			
		
		// The cast assumes the superclass's dialog area is a Composite.
		Composite composite = new Composite((Composite)super.createDialogArea(parent), SWT.NONE);
		// Three columns: icon, "URL:" label, then the text field, which fills the remaining width.
		composite.setLayout(new GridLayout(3, false));
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
				
		Label graphic = new Label(composite, SWT.NONE);
		graphic.setImage(GraphicsClass.iconToolBarImport32);
		
		Label labelMovie = new Label(composite, SWT.WRAP);
		labelMovie.setText("URL:");
		
		textURL = new Text (composite, SWT.SINGLE | SWT.BORDER);
		GridData griddata = new GridData(GridData.FILL_HORIZONTAL); 
		textURL.setLayoutData(griddata);
        
        // The separator holder is added to parent, not to composite, so it spans the dialog below
        // the field row.
        Composite sepHolder = new Composite(parent, SWT.NONE);
		GridLayout sepLayout = new GridLayout();
		sepLayout.numColumns= 1; 
		sepHolder.setLayout(sepLayout);
		sepHolder.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		Label separator = new Label(sepHolder, SWT.SEPARATOR | SWT.HORIZONTAL);
		separator.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		return composite;
	}
	    
    /**
     * Get the URL selected. It is the only output from this object. 
     * @return URLSelected.
     */
    public String getURLSelected(){
    	
    	// Surrounding whitespace is dropped. If the user cancelled or OK was never pressed, this
    	// returns "".
    	return URLSelected.trim();
    }
  
}
