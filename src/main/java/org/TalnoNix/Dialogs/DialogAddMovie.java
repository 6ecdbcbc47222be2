/*
 * Asks for one title, a type and a format, preselecting the type and format used in the previous
 * add. OK copies the title text and both combo indices into result fields and stores the indices
 * in ProgramDataClass for the next opening; Cancel clears the title. Callers read the results
 * through the getters once the dialog has closed.
 */
package org.TalnoNix.Dialogs;

import org.TalnoNix.GraphicsClass;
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
import org.eclipse.swt.widgets.Text;

public class DialogAddMovie extends TalnoNixDialog {

	private Text textMovie;
	private Combo comboType;
	private Combo comboFormat;

	// result values
	private String movieTitleSelected = "";
	private int optionMovieTypeSelected = 0;
	private int optionMovieFormatSelected = 0;

	public DialogAddMovie(Shell parentShell, String title, String dialogHeaderMessage) {
		super(parentShell, title, dialogHeaderMessage);
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		((GridLayout) parent.getLayout()).marginHeight = 5;
		((GridLayout) parent.getLayout()).marginWidth = 5;
		Button okey = createButton(parent, IDialogConstants.OK_ID, msg.getString("Dialogs.Generic.ButtonOK"), true);
		okey.setImage(GraphicsClass.iconButtonOk);
		Button cancel = createButton(parent, IDialogConstants.CANCEL_ID, msg.getString("Dialogs.Generic.ButtonCancel"), false);
		cancel.setImage(GraphicsClass.iconButtonCancel);
	}

	@Override
	protected void buttonPressed(int buttonId) {
		if (buttonId == IDialogConstants.OK_ID) {
			// Read before the base class closes the dialog, since the widgets are disposed after
			// that.
			movieTitleSelected = textMovie.getText();
			optionMovieTypeSelected = comboType.getSelectionIndex();
			// Saved so populateCombos preselects this type next time.
			ProgramDataClass.tipoUltimaPeliculaAdd = optionMovieTypeSelected; 
			optionMovieFormatSelected = comboFormat.getSelectionIndex();
			ProgramDataClass.formatoUltimaPeliculaAdd = optionMovieFormatSelected; 
		}
		if (buttonId == IDialogConstants.CANCEL_ID) {
			movieTitleSelected = "";
		}
		super.buttonPressed(buttonId);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = new Composite((Composite) super.createDialogArea(parent), SWT.NONE);
		// Five columns: the icon spans two rows, the first row is the title label plus a text
		// spanning three, and the second holds type label, type combo, format label and format
		// combo.
		composite.setLayout(new GridLayout(5, false));
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		Label image = new Label(composite,SWT.NONE);
		image.setImage(GraphicsClass.iconDialogAddMovie);
		GridData gri = new GridData();
		gri.verticalSpan = 2;
		image.setLayoutData(gri);

		Label labelMovie = new Label(composite, SWT.WRAP);
		labelMovie.setText(msg.getString("Dialogs.AddMovie.Title") + " : ");
		
		textMovie = new Text(composite, SWT.SINGLE | SWT.BORDER);
		GridData griddata = new GridData(GridData.FILL_HORIZONTAL);
		griddata.horizontalSpan = 3;
		textMovie.setLayoutData(griddata);
		
		Label labelType = new Label(composite, SWT.WRAP);
		labelType.setText(msg.getString("Dialogs.AddMovie.Type") + " : ");
		
		comboType = new Combo(composite,SWT.READ_ONLY);
		griddata = new GridData(GridData.FILL_HORIZONTAL);
		comboType.setLayoutData(griddata);
		
		Label labelFormat = new Label(composite, SWT.WRAP);
		labelFormat.setText(msg.getString("Dialogs.AddMovie.Format") + " : ");
		
		comboFormat = new Combo(composite,SWT.READ_ONLY);
		griddata = new GridData(GridData.FILL_HORIZONTAL);
		comboFormat.setLayoutData(griddata);

		populateCombos();

		//set separator 
				Composite sepHolder = new Composite(parent, SWT.None);
				GridLayout sepLayout = new GridLayout();
				sepLayout.numColumns = 1;
				sepHolder.setLayout(sepLayout);
				sepHolder.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
				Label separator = new Label(sepHolder, SWT.SEPARATOR | SWT.HORIZONTAL);
				separator.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		return composite;
	}

	private void populateCombos() {
		// Array order fixes the meaning of the stored indices: type 0 is the first entry, and
		// format 6 the last of seven.
		String[] types = { msg.getString("MovieTypes.Movie"), msg.getString("MovieTypes.Series"), msg.getString("MovieTypes.Documentary") };
		String[] formats = { msg.getString("MovieFormats.DIVX"), msg.getString("MovieFormats.DVD"), msg.getString("MovieFormats.MPEG"), msg.getString("MovieFormats.VHS"), msg.getString("MovieFormats.BLUERAY"), msg.getString("MovieFormats.HD-DVD"), msg.getString("MovieFormats.Unknown") };
		for (int a = 0; a < types.length; a++) {
			comboType.add(types[a]);
		}
		comboType.select(ProgramDataClass.tipoUltimaPeliculaAdd);
		for (int a = 0; a < formats.length; a++) {
			comboFormat.add(formats[a]);
		}
		// Shows all seven formats without scrolling.
		comboFormat.setVisibleItemCount(comboFormat.getItemCount());
		comboFormat.select(ProgramDataClass.formatoUltimaPeliculaAdd);
	}

	public String getMovieTitleSelected() {
		// Trimmed here, so leading and trailing spaces typed in the field never reach the caller.
		return movieTitleSelected.trim();
	}

	public int getOptionMovieTypeSelected() {
		return optionMovieTypeSelected;
	}

	public int getOptionMovieFormatSelected() {
		return optionMovieFormatSelected;
	}
}
