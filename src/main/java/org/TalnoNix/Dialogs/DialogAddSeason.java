/*
 * Dialog for picking a season number to add to the currently selected movie. createDialogArea lays
 * out an icon, a label and a read-only combo that lists only the season numbers the movie does not
 * have yet. buttonPressed turns the chosen label back into a number, or -1 on Cancel, and
 * getNumberOfSeasonSelected returns that value once the dialog has closed.
 */
package org.TalnoNix.Dialogs;

import org.TalnoNix.GraphicsClass;
import org.TalnoNix.Models.Movie;
import org.TalnoNix.ProgramDataClass;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class DialogAddSeason extends TalnoNixDialog
{	
	/**
	 * populateCombos loops while the season number is below this value, so seasons 1 through 19
	 * are offered.
	 */
	final int numberOfSeasonsAdmited=20;
	final int numberOfItemsToShow = 10;
	
	private Combo comboSeason;
	/**
	 * Holds the season number chosen on OK, or -1 on Cancel; it stays 0 until one of the buttons
	 * is pressed.
	 */
	private int selected;

	public DialogAddSeason(Shell parentShell, String title, String dialogHeaderMessage)
	{
		super(parentShell, title, dialogHeaderMessage);
	}

	/**
	 * Method which creates the OK and Cancel buttons
	 */
	protected void createButtonsForButtonBar(Composite parent)
	{
		//Create the button bar with the margins
		((GridLayout)parent.getLayout()).marginHeight = 5;							// Set margin of the button bar
		((GridLayout)parent.getLayout()).marginWidth = 5;								// Set margin of the button bar

		Button okey = createButton(parent, IDialogConstants.OK_ID,msg.getString("Dialogs.Generic.ButtonOK"), true);
		okey.setImage(GraphicsClass.iconButtonOk);
		Button cancel = createButton(parent, IDialogConstants.CANCEL_ID,msg.getString("Dialogs.Generic.ButtonCancel"), false);
		cancel.setImage(GraphicsClass.iconButtonCancel);
	}
	
	protected void buttonPressed(int buttonId)
	{
		if(buttonId == IDialogConstants.OK_ID)			// LEFT BUTTON: OK BUTTON.
		{
			// Each combo label was registered as a data key mapped to its season number, so the
			// visible text "<MiniTitle> 3" is looked up to get back Integer 3.
			selected=(Integer) comboSeason.getData(comboSeason.getText());
		}
		if(buttonId == IDialogConstants.CANCEL_ID)		// RIGHT BUTTON: CANCEL BUTTON.
		{
			selected=-1;
		}
		super.buttonPressed(buttonId); 
	}

	/**
	 * Method which creates the dialog area
	 */
	protected Control createDialogArea(Composite parent)
	{
		// Call method from superclass
		Composite composite = new Composite((Composite)super.createDialogArea(parent), SWT.NONE);
		// Three columns: the icon, the label and the combo, which takes the remaining width.
		GridLayout gridLayout = new GridLayout(3,false); 
		composite.setLayout(gridLayout);
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		// Image decoration
		Label image = new Label(composite, SWT.NONE);
		image.setImage(GraphicsClass.iconDialogAddMovie);
		
		// Season Title
		Label title = new Label(composite, SWT.WRAP);
		title.setText(msg.getString("Dialogs.AddSeason.MiniTitle")+" : ");
		
		comboSeason= new Combo(composite, SWT.READ_ONLY);
		comboSeason.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		comboSeason.setVisibleItemCount(numberOfItemsToShow);
		
		populateCombos();
		
		// A separator
		Composite sepHolder = new Composite(parent, SWT.NONE);
		sepHolder.setLayout (new GridLayout (1, false));
		sepHolder.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		Label separator = new Label (sepHolder, SWT.SEPARATOR | SWT.HORIZONTAL);
		separator.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		comboSeason.setFocus();
		// Preselects the first entry, which is the lowest season the movie lacks; with seasons 1
		// and 3 present, that is season 2.
		comboSeason.select(0);		
		
		//And, here we finish!
		return composite;
	}

	private void populateCombos()
	{
		// Reads the movie from shared program state, so it must be set before the dialog area is
		// built.
		Movie movie = ProgramDataClass.selectedMovieObject;
		
		for(int a=1;a<numberOfSeasonsAdmited;a++)
		{
			// Seasons already present are left out of the list, but their label-to-number data is
			// still registered on the next line.
			if(!movie.getSeasons().containsKey(new Integer(a)))
				comboSeason.add(msg.getString("Dialogs.AddSeason.MiniTitle")+" "+a);
			comboSeason.setData(msg.getString("Dialogs.AddSeason.MiniTitle")+" "+a,new Integer(a));
		}			
	}

	public int getNumberOfSeasonSelected()
	{
		return selected;
	}	
}
