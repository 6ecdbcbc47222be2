package org.TalnoNix.Dialogs;

import java.util.ResourceBundle;

import org.TalnoNix.GraphicsClass;
import org.TalnoNix.LanguageClass;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
* Dialog DialogPreferencesExtended. Dialog used to display the preferences of the software.
* <br>Same Dialog as {@link PreferenceDialog}, but with {@link Message#Dialogs.Generic.ButtonOK} and {@link Message#Dialogs.Generic.ButtonCancel} localized.
* 
* @see {@link PreferenceDialog}
* 
* @see {@link Message#Dialogs.Generic.ButtonOK} and {@link Message#Dialogs.Generic.ButtonCancel}
*/
public class DialogPreferencesExtended extends PreferenceDialog{

	/**
	 * Constructor for this class. see {@link PreferenceDialog}.
	 */
	public DialogPreferencesExtended(Shell parentShell, PreferenceManager preferenceManager) {
		super(parentShell,preferenceManager);		
	}
	
	/**
	 * @see org.eclipse.jface.preference.PreferenceDialog#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite)
	 * <br>
	 * createButtonsForButtonBar Method. Modification of the {@link PreferenceDialog#createButtonsForButtonBar(Composite)} method, to add 
	 * localization and icons to the OK/CANCEL buttons.
	 */
	protected void createButtonsForButtonBar(Composite parent) {	
		// super must run first. It creates the OK and Cancel buttons, and getOKButton and
		// getCancelButton return them only after that.
		super.createButtonsForButtonBar(parent);
		// The bundle is read at each call, so the labels follow the current
		// LanguageClass.messages.
		ResourceBundle msg = LanguageClass.messages;
		((GridLayout)parent.getLayout()).marginHeight = 5;
		((GridLayout)parent.getLayout()).marginWidth = 5;
		
		// Only text and icons change. The button ids and handlers stay as PreferenceDialog set
		// them.
		getCancelButton().setText(msg.getString("Dialogs.Generic.ButtonCancel"));
		getCancelButton().setImage(GraphicsClass.iconButtonCancel);		
		
		getOKButton().setText(msg.getString("Dialogs.Generic.ButtonOK"));
		getOKButton().setImage(GraphicsClass.iconButtonOk);
								
	}  
	  
}
