/*
 * Shows the changelog text for a new version and offers Download and Cancel buttons. The
 * constructor fetches the text through CommClass from the given URL and keeps it in data, so it is
 * ready when createDialogArea fills the read-only-style text area. The dialog returns OK when
 * Download is pressed.
 */
package org.TalnoNix.Dialogs;

import org.TalnoNix.CommClass;
import org.TalnoNix.GraphicsClass;
import org.eclipse.jface.dialogs.Dialog;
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
* Dialog DialogNewVersion. Dialog used to download a new version of TalnoNix, if this is, of course avaliable at this time.
* 
* @see {@link TalnoNixDialog}
* 
*/
public class DialogNewVersion extends TalnoNixDialog{
	
	/**
	* Text area showing the changelog.
	*/
	private Text textMovie;
	/**
	 * Changelog text of the new version.
	 */
	private String data;
	
	/**
	 * Constructor for this class.
	 */
	public DialogNewVersion(Shell parentShell, String title, String dialogHeaderMessage, String changelogURL) {
		super(parentShell, title, dialogHeaderMessage);
		// The changelog is loaded in the constructor, before the dialog is opened, rather than
		// while its widgets are built.
		CommClass comm = new CommClass(changelogURL);
		data = comm.getData().toString();

	}
	
	/**
	 * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite) 
	 * <br>createButtonsForButtonBar Method. see {@link Dialog#createButtonsForButtonBar(Composite)}.
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		((GridLayout)parent.getLayout()).marginHeight = 5;
		((GridLayout)parent.getLayout()).marginWidth = 5;
		
		// Dialog.OK and IDialogConstants.OK_ID are both 0 in JFace, so Download acts as the OK
		// button and is the default button.
		Button downloadButton = createButton(parent, Dialog.OK, msg.getString("Dialogs.Generic.ButtonDownload"), true);	
		Button cancel = createButton(parent, IDialogConstants.CANCEL_ID, msg.getString("Dialogs.Generic.ButtonCancel"), false);
		
		cancel.setImage(GraphicsClass.iconButtonCancel);
		downloadButton.setImage(GraphicsClass.iconButtonOk);		
			
	}
	

	/**
	 * createDialogArea Method. Creates all the dialog itself.
	 * @param parent Parent composite.
	 */
	  protected Control createDialogArea(Composite parent) {
		    Composite composite = new Composite((Composite) super.createDialogArea(parent),SWT.NONE);
		    
			composite.setLayout(new GridLayout(1,false));
		    composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		    
			Label labelMovie = new Label(composite, SWT.WRAP);
			labelMovie.setText(msg.getString("Dialogs.Update.TitleChangelog") + " : ");  
			
			// Multi-line, wrapping text with a vertical scroll bar; the 200 pixel heightHint keeps
			// a long changelog from growing the dialog, so it scrolls instead.
			textMovie = new Text(composite, SWT.BORDER | SWT.MULTI | SWT.WRAP | SWT.V_SCROLL);
			GridData griddata = new GridData(GridData.FILL_HORIZONTAL);
			griddata.heightHint = 200;
			textMovie.setLayoutData(griddata);
			textMovie.setText(data);
			
			// The separator holder goes into parent after the content composite, placing a
			// horizontal line below the changelog.
			Composite sepHolder = new Composite(parent, SWT.NONE);
			GridLayout sepLayout = new GridLayout();
			sepLayout.numColumns = 1;
			sepHolder.setLayout(sepLayout);
			sepHolder.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			
			Label separator = new Label(sepHolder, SWT.SEPARATOR | SWT.HORIZONTAL);
			separator.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		    
		    return composite;
	  }
	  
}
