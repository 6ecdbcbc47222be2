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
* Dialog DialogLoanMovie. Dialog used to loan a movie.
* 
* @see {@link TalnoNixDialog}
* 
*/
public class DialogLoanMovie extends TalnoNixDialog{
	
	/**
	* Text field for the name the movie is loaned to.
	*/
	private Text loanToText;	
	/**
	* Name of the movie loaned to. Returned by {@link #getLoanedTo()}.
	*/
	private String loanedTo = "";
	
	/**
	 * Constructor for this class.
	 */
	public DialogLoanMovie(Shell parentShell, String title, String dialogHeaderMessage) {
		super(parentShell, title, dialogHeaderMessage);		

	}
	
	/**
	 * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite) 
	 * <br>createButtonsForButtonBar Method. see {@link Dialog#createButtonsForButtonBar(Composite)}.
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		((GridLayout)parent.getLayout()).marginHeight = 5;
		((GridLayout)parent.getLayout()).marginWidth = 5;
		
		Button okey = createButton(parent, IDialogConstants.OK_ID, msg.getString("Dialogs.Generic.ButtonOK"), true);		
		okey.setImage(GraphicsClass.iconButtonOk);
		
		Button cancel = createButton(parent, IDialogConstants.CANCEL_ID, msg.getString("Dialogs.Generic.ButtonCancel"), false);
		cancel.setImage(GraphicsClass.iconButtonCancel);
		
	}
	
	/**
	 * buttonPressed Method. see {@link Dialog#buttonPressed(int)}
	 * This dialog return 0 = OK or 1 = CANCEL.
	 */
	protected void buttonPressed(int buttonId) {
		// The text is copied before super.buttonPressed closes the dialog and disposes
		// loanToText. On Cancel, loanedTo stays "".
		if (buttonId == IDialogConstants.OK_ID) {
			loanedTo = loanToText.getText();
		}
		super.buttonPressed(buttonId);		
	}		  


	/**
	 * createDialogArea Method. Creates all the dialog itself.
	 * @param parent Parent composite.
	 */
	  protected Control createDialogArea(Composite parent) {
		    Composite composite = new Composite((Composite) super.createDialogArea(parent),SWT.NONE);
		    
			// Two columns put the label and the text field on one row.
			composite.setLayout(new GridLayout(2,false));
		    composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		    
			Label labelMovie = new Label(composite, SWT.WRAP);
			labelMovie.setText(msg.getString("Dialogs.LoanMovie.Title") + " : ");  
			
			loanToText = new Text(composite, SWT.SINGLE | SWT.BORDER);
			GridData griddata = new GridData(GridData.FILL_HORIZONTAL);
			loanToText.setLayoutData(griddata);
			// The field starts empty, so pressing OK without typing anything returns "".
			loanToText.setText(""); 
			
			// The separator holder goes in parent, below the input row.
			Composite sepHolder = new Composite(parent, SWT.NONE);
			GridLayout sepLayout = new GridLayout();
			sepLayout.numColumns = 1;
			sepHolder.setLayout(sepLayout);
			sepHolder.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			
			Label separator = new Label(sepHolder, SWT.SEPARATOR | SWT.HORIZONTAL);
			separator.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		    
		    return composite;
	  }
	  
	  /**
	   * getLoanedTo() Method. Getter of the loaned movie to value.
	   * @return {@link DialogLoanMovie#loanedTo}
	   */
	  public String getLoanedTo(){
		  // Holds "" unless OK was pressed, and then the text as typed, with no trimming.
		  return loanedTo;
	  }
}
