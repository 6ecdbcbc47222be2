/*
 * Builds the preferences page that sets how the movies list is numbered, the length of the first
 * number chain, and three movie-list check options. The two combos keep their choices in
 * totalTypes and totalCiphers. Each selection listener updates one of these fields and refreshes
 * the matching sample label. performOk copies the pending values and the check boxes into
 * ProgramDataClass, then refills the shelf table while keeping the selected row. performDefaults
 * sets the widgets and also writes the defaults straight into ProgramDataClass.
 */
package org.TalnoNix.PreferencesPages;

import java.util.ResourceBundle;

import org.TalnoNix.BuildingClass;
import org.TalnoNix.GUI;
import org.TalnoNix.GraphicsClass;
import org.TalnoNix.LanguageClass;
import org.TalnoNix.ProgramDataClass;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

/**
 * Preferences page for the movies list
 * 
 */
public class PrefMovies extends PreferencePage {
	private Composite composite;
	private ResourceBundle msg = LanguageClass.messages;
	private BuildingClass buildingClass;
	private Combo comboTypes;
	private CLabel sample;
	private Combo ciphers;
	private CLabel sample1;
	/**
	 * Both pending values start from the stored settings when the page object is built. They
	 * change only through the combo listeners or performDefaults, so an untouched combo writes
	 * back the same value in performOk.
	 */
	private int totalCiphers = ProgramDataClass.numberOfCipherForNumbers;
	private int totalTypes = ProgramDataClass.numberFormat;
	private Button importURL;
	private Button useKeysInMovieList;
	private Button boldActors;

	/**
	 * Creates the control and the buttons
	 */
	public void createControl(Composite parent) {
		// The superclass call builds the page, runs createContents and adds the standard buttons.
		// The buttons can only be relabelled after it returns.
		super.createControl(parent);
		// set the texts and images of the standard buttons
		Button applyButton = getApplyButton();
		Button defaultsButton = getDefaultsButton();

		// JFace returns null for these buttons when the page is set up without Defaults and Apply
		// buttons. In that case the relabelling is skipped.
		if (applyButton != null && defaultsButton != null) {
			applyButton.setText(msg.getString("Dialogs.Generic.ButtonApply"));
			applyButton.setImage(GraphicsClass.iconButtonOk);
			setButtonLayoutData(applyButton);
			defaultsButton.setText(msg.getString("Dialogs.Generic.ButtonDefault"));
			defaultsButton.setImage(GraphicsClass.preferencesDefault);
			setButtonLayoutData(defaultsButton);
		}
	}

	/**
	 * Creates the contents of the composite
	 */
	protected Control createContents(Composite parent) {

		// The grid-data helper is created here and not where the field is declared. It is only
		// needed once the widgets are being built.
		buildingClass = new BuildingClass();
		composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(1, false));

		Group grupoMoviesNumber = createGroup(2, msg.getString("Preferences.PageThree.GroupMoviesListNumber"));

		Label moviesNumberText = new Label(grupoMoviesNumber, SWT.WRAP);
		moviesNumberText.setText(msg.getString("Preferences.PageThree.GroupMoviesListNumberText") + ".");
		moviesNumberText.setLayoutData(buildingClass.createGridData(GridData.FILL_HORIZONTAL, 2));

		new Label(grupoMoviesNumber, SWT.HORIZONTAL | SWT.SEPARATOR)
				.setLayoutData(buildingClass.createGridData(GridData.FILL_HORIZONTAL, 2));

		CLabel types = new CLabel(grupoMoviesNumber, SWT.LEFT);
		types.setText(msg.getString("Preferences.PageThree.Numberation") + ":");
		types.setImage(GraphicsClass.miniDotBlue);

		comboTypes = new Combo(grupoMoviesNumber, SWT.READ_ONLY);
		comboTypes.setLayoutData(buildingClass.createGridData(GridData.FILL_HORIZONTAL, 1));
		// The combo is filled and its stored choice selected before the sample label is created.
		// getSampleText reads the combo's selection index, so calling it first would always give
		// an empty sample.
		fillCombo();
		setComboListener();

		sample = new CLabel(grupoMoviesNumber, SWT.NONE);
		sample.setImage(GraphicsClass.miniDotRed);
		sample.setLayoutData(buildingClass.createGridData(GridData.FILL_HORIZONTAL, 2));
		sample.setText(getSampleText());

		Group grupoCiphers = createGroup(3, msg.getString("Preferences.PageTwo.GroupChaptersCiphers"));

		Label text = new Label(grupoCiphers, SWT.WRAP);
		text.setText(msg.getString("Preferences.PageThree.CiphersText") + ".");
		text.setLayoutData(buildingClass.createGridData(GridData.FILL_HORIZONTAL, 3));

		new Label(grupoCiphers, SWT.HORIZONTAL | SWT.SEPARATOR)
				.setLayoutData(buildingClass.createGridData(GridData.FILL_HORIZONTAL, 3));

		Label first = new Label(grupoCiphers, SWT.NONE);
		first.setText(msg.getString("Preferences.PageTwo.ChaptersFirstChain"));

		// Item index 0 stands for 4 digits and index 1 for 5. Any stored count other than 4
		// selects the 5 entry.
		ciphers = new Combo(grupoCiphers, SWT.READ_ONLY);
		ciphers.add("4");
		ciphers.add("5");
		if (ProgramDataClass.numberOfCipherForNumbers == 4)
			ciphers.select(0);
		else
			ciphers.select(1);

		addCiphersListener();

		Label second = new Label(grupoCiphers, SWT.NONE);
		second.setText(msg.getString("Preferences.PageThree.SecondChain") + ".");
		second.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		sample1 = new CLabel(grupoCiphers, SWT.NONE);
		sample1.setImage(GraphicsClass.miniDotRed);
		sample1.setLayoutData(buildingClass.createGridData(GridData.FILL_HORIZONTAL, 3));
		// The text is set only after the combo has a selection, because getCiphersText reads that
		// selection.
		sample1.setText(getCiphersText());

		importURL = new Button(composite, SWT.CHECK);
		importURL.setText(msg.getString("Preferences.PageThree.ImportUrl"));
		importURL.setSelection(ProgramDataClass.fillURL);

		useKeysInMovieList = new Button(composite, SWT.CHECK);
		useKeysInMovieList.setText(msg.getString("Preferences.PageThree.UseKeys"));
		useKeysInMovieList.setSelection(ProgramDataClass.useKeysInMoviesList);

		boldActors = new Button(composite, SWT.CHECK);
		boldActors.setText(msg.getString("Preferences.PageThree.BoldActors"));
		boldActors.setSelection(ProgramDataClass.boldActors);

		setImageDescriptor(ImageDescriptor.createFromImage(GraphicsClass.bannerToolBar));
		setTitle("");

		return composite;
	}

	/**
	 * Returns the sample text for the example of the bottom of the
	 * preferences dialog
	 * 
	 * @return The text for ciphers for chapters
	 */
	private String getCiphersText() {
		String text = "";

		// The text depends only on the selected item. When nothing is selected the index is -1 and
		// the method returns an empty string.
		switch (ciphers.getSelectionIndex()) {
		case 0:
			text = msg.getString("Preferences.PageThree.SampleCiphers0") + ".";
			break;
		case 1:
			text = msg.getString("Preferences.PageThree.SampleCiphers1") + ".";
			break;
		default:
			break;
		}
		return text;
	}

	/**
	 * Adds the listener to ciphers combo
	 */
	private void addCiphersListener() {
		ciphers.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// The selected index is turned into a digit count, so index 0 becomes 4 and index
				// 1 becomes 5. The stored setting stays unchanged until performOk.
				if (ciphers.getSelectionIndex() == 0) {
					// 4 cifras
					totalCiphers = 4;
					sample1.setText(getCiphersText());
				} else {
					// 5 cifras
					totalCiphers = 5;
					sample1.setText(getCiphersText());
				}
			}
		});

	}

	/**
	 * Adds the listener to the combo for numbers
	 */
	private void setComboListener() {
		comboTypes.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// The raw combo index is kept here. performOk later turns it into one of the two
				// number-format constants.
				totalTypes = comboTypes.getSelectionIndex();
				sample.setText(getSampleText());
			}
		});
	}

	/**
	 * Returns the right sample text to be shown at the bottom in the sample
	 * area
	 * 
	 * @return The text
	 */
	private String getSampleText() {
		String returnChain = "";
		// The bundle is read again from LanguageClass on each call, so the sample uses whatever
		// language bundle is current.
		msg = LanguageClass.messages;

		switch (comboTypes.getSelectionIndex()) {
		case 0:
			returnChain = msg.getString("Preferences.PageThree.Sample0");
			break;
		case 1:
			returnChain = msg.getString("Preferences.PageThree.Sample1");
			break;
		default:
			break;
		}
		return returnChain;
	}

	/**
	 * Fills the combo for the numbering types
	 */
	private void fillCombo() {
		comboTypes.add(msg.getString("Preferences.PageTwo.Type0"));
		comboTypes.add(msg.getString("Preferences.PageTwo.Type1"));
		// The stored format is used directly as the item index. SWT ignores an index out of range,
		// which leaves nothing selected and an empty sample.
		comboTypes.select(ProgramDataClass.numberFormat);
	}

	/**
	 * Creates the group
	 * 
	 * @return The group
	 */
	private Group createGroup(int columns, String string) {
		Group grupo = new Group(composite, SWT.NONE);
		grupo.setLayout(new GridLayout(columns, false));
		grupo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		grupo.setText(string);

		return grupo;
	}

	/**
	 * Called when default is selected
	 */
	protected void performDefaults() {
		// numeraciones
		comboTypes.select(1);
		// The combo moves to item 1 and the pending value to the fill-with-zeros constant. The
		// stored format is also set at once, so the default applies even without performOk.
		totalTypes = ProgramDataClass.NUMBER_FORMAT_FILL_ZEROS;
		sample.setText(getSampleText());
		ProgramDataClass.numberFormat = ProgramDataClass.NUMBER_FORMAT_FILL_ZEROS;

		// cifras
		ciphers.select(0);
		// The default is 4 digits, matching combo item 0. As with the format, it is written into
		// ProgramDataClass at once.
		totalCiphers = 4;
		sample1.setText(getCiphersText());
		ProgramDataClass.numberOfCipherForNumbers = 4;

		importURL.setSelection(true);
		ProgramDataClass.fillURL = true;

		useKeysInMovieList.setSelection(true);
		ProgramDataClass.useKeysInMoviesList = true;

		boldActors.setSelection(true);
		ProgramDataClass.boldActors = true;
	}

	/**
	 * Stores the values for the chosen items in the different combos
	 */
	public boolean performOk() {
		// store the settings

		// cifras para parciales
		ProgramDataClass.numberOfCipherForNumbers = totalCiphers;

		// Any choice other than NUMBER_FORMAT_NORMAL is stored as NUMBER_FORMAT_FILL_ZEROS.
		if (totalTypes == ProgramDataClass.NUMBER_FORMAT_NORMAL)
			ProgramDataClass.numberFormat = ProgramDataClass.NUMBER_FORMAT_NORMAL;
		else
			ProgramDataClass.numberFormat = ProgramDataClass.NUMBER_FORMAT_FILL_ZEROS;

		// refill the table keeping the selected item
		long selectedId = GUI.getGui().getTablePshelf().getSelectedItem();
		// The id of the selected item is read before the refill and selected again afterwards, so
		// the user keeps their place in the table.
		GUI.getGui().getTablePshelf().fillTable();
		GUI.getGui().getTablePshelf().selectItemByTheId(selectedId);

		// The three check-box settings are stored after the table has been refilled.
		ProgramDataClass.fillURL = importURL.getSelection();

		ProgramDataClass.useKeysInMoviesList = useKeysInMovieList.getSelection();

		ProgramDataClass.boldActors = boldActors.getSelection();

		return true;
	}

	/**
	 * Creates the description box
	 */
	@Override
	protected Label createDescriptionLabel(Composite parent) {
		// The description label shows the banner image with the page title in bold. A new Font is
		// built each time this method runs.
		Label label = new Label(parent, SWT.CENTER | SWT.BOLD);
		label.setImage(GraphicsClass.bannerToolBar);
		label.setText(msg.getString("Preferences.PageThree.Title"));
		label.setFont(new Font(GUI.display, "Verdana", 10, SWT.BOLD));

		return label;
	}
}
