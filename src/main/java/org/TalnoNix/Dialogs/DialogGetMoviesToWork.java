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

/**
* This class generates a Dialog Box for selecting movies to export.
* 
**/

public class DialogGetMoviesToWork extends TalnoNixDialog {
		
	/**
	 * 	The title shown beside the select-all option.
	 */
	private String title;
	
	private Button botonA;
	private Button botonB;
	/**
	 * This keeps its last value, initially false, when the user cancels. Use the dialog's return
	 * code to tell a cancel from "selected movies only".
	 */
	private boolean result; // true = all list, false = selected movies only.
	
	/**
	 * 	Constructor for the class. Just fill the super constructor.
	 * 
	 * @param parentShell
	 * @param title
	 * @param dialogHeaderMessage
	 * @param actualTitle
	 */
	
	public DialogGetMoviesToWork(Shell parentShell, String title, String dialogHeaderMessage, String actualTitle) {
		super(parentShell, title, dialogHeaderMessage);
		this.title = actualTitle;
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
	 * In case of OK button: set true to the selection of the list
	*/ 
	
	@Override
	protected void buttonPressed(int buttonId){
		if(buttonId == IDialogConstants.OK_ID){	
			// The selection is read before super.buttonPressed closes the dialog and disposes the
			// radio buttons. If neither radio is selected, the result is false.
			if (botonA.getSelection()) {
				result = true;
			}
			else {
				result = false;
			}
		}
		
		super.buttonPressed(buttonId);
	}
	
	/**
	 * Method which modifies the content of the Dialog creating some visual widgets in the area that 
	 * the super class left without modification.
	 * 
	 * **/
	@Override
	protected Control createDialogArea(Composite parent) {
			
		// JFace builds the dialog area before the button bar, so the bundle loaded here is also
		// the one the OK/Cancel labels use.
		msg = LanguageClass.messages;
		BuildingClass build = new BuildingClass();
		
		Composite composite = new Composite((Composite)super.createDialogArea(parent), SWT.NONE);
		composite.setLayout(new GridLayout(1, false));
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		Group grupo = new Group (composite, SWT.SHADOW_ETCHED_IN);
		grupo.setLayout(build.createGridLayout(1,5,5));
		grupo.setLayoutData(build.createGridData(GridData.FILL_HORIZONTAL,1));
		grupo.setText(msg.getString("Dialogs.SelectElementsToExport.GroupTitle"));
		
		// Neither radio starts selected, and each belongs to grupo, so the two are mutually
		// exclusive.
		botonA = new Button(grupo, SWT.RADIO);  
		// The list title is appended in brackets, for example "Drama" adds "     [Drama]".
		botonA.setText(msg.getString("Dialogs.SelectElementsToExport.SelectAll") + "     [" + title + "]");
		
		botonB = new Button(grupo, SWT.RADIO);  
		botonB.setText(msg.getString("Dialogs.SelectElementsToExport.SelectedMoviesOnly")+ ".");
        
        // The holder is attached to parent, so the separator sits below the whole group area.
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
     * Get the LIST selected. It is the only output from this object. If True, selected all movies from the list.
     * 
     * @return result
     * 
     */
    public boolean selectedAllList(){
    	// This is false if OK was never pressed.
    	return result;
    }
  
}
