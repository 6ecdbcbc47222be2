/*
 * Builds a JFace preference page for how chapters are numbered: a read-only combo of four number
 * formats and a combo offering 2 or 3 ciphers, each with a sample line that changes as the
 * selection changes. The current choices are kept in totalTypes and totalCiphers, which start from
 * the ProgramDataClass statics. Selection listeners update them, and performOk copies them back to
 * those statics. performDefaults resets both combos and writes the default values to the statics
 * at once, without waiting for OK. Every label comes from the shared ResourceBundle in
 * LanguageClass.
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

public class PrefChapters extends PreferencePage {
	private Composite composite;
	private ResourceBundle msg = LanguageClass.messages;
	private BuildingClass buildingClass;
	private Combo comboTypes;
	private CLabel sample;
	private Combo ciphers;
	private CLabel sample1;
	/**
	 * This is the pending cipher count, which performOk writes back. It is read when the page
	 * object is built, not when its contents are created.
	 */
	private int totalCiphers = ProgramDataClass.numberOfCipherForChapters;
	/**
	 * This is the pending format, stored as the combo's index, which is 0 to 3.
	 */
	private int totalTypes = ProgramDataClass.numberFormatForChapters;

	@Override
	public void createControl(Composite parent) {
		super.createControl(parent);
		final Button applyButton = getApplyButton();
		final Button defaultsButton = getDefaultsButton();
		// The buttons are restyled only when both the Apply and Defaults buttons exist; the page
		// can be built without them, and then they are left untouched.
		if (applyButton != null & defaultsButton != null) {
			applyButton.setText(msg.getString("Dialogs.Generic.ButtonApply"));
			applyButton.setImage(GraphicsClass.iconButtonOk);
			setButtonLayoutData(applyButton);

			defaultsButton.setText(msg.getString("Dialogs.Generic.ButtonDefault"));
			defaultsButton.setImage(GraphicsClass.preferencesDefault);
			setButtonLayoutData(defaultsButton);
		}
	}

	@Override
	protected Control createContents(Composite parent) {
		buildingClass = new BuildingClass();
		composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(1, false));

		final Group grupoChaptersNumber = createGroup(2,
				msg.getString("Preferences.PageTwo.GroupChaptersNumber"));

		final Label chaptersNumberText = new Label(grupoChaptersNumber, SWT.WRAP);
		chaptersNumberText.setText(msg.getString("Preferences.PageTwo.GroupChaptersNumberText"));
		chaptersNumberText.setLayoutData(buildingClass.createGridData(GridData.FILL_HORIZONTAL, 2));

		final Label separator = new Label(grupoChaptersNumber, SWT.SEPARATOR | SWT.HORIZONTAL);
		separator.setLayoutData(buildingClass.createGridData(GridData.FILL_HORIZONTAL, 2));

		final CLabel types = new CLabel(grupoChaptersNumber, SWT.LEFT);
		types.setText(new StringBuilder(msg.getString("Preferences.PageTwo.Types")).append(":")
				.toString());
		types.setImage(GraphicsClass.miniDotBlue);

		comboTypes = new Combo(grupoChaptersNumber, SWT.READ_ONLY);
		comboTypes.setLayoutData(buildingClass.createGridData(GridData.FILL_HORIZONTAL, 1));

		// The combo must be filled, and its stored entry selected, before the sample label below
		// is given its text, because getSampleText reads the current selection index.
		fillCombo();
		setComboListener();

		sample = new CLabel(grupoChaptersNumber, SWT.NONE);
		sample.setImage(GraphicsClass.miniDotRed);
		sample.setLayoutData(buildingClass.createGridData(GridData.FILL_HORIZONTAL, 2));
		sample.setText(getSampleText());
		// *****************************************************************************************************
		final Group grupoCiphers = createGroup(3,
				msg.getString("Preferences.PageTwo.GroupChaptersCiphers"));

		final Label text = new Label(grupoCiphers, SWT.WRAP);
		text.setText(new StringBuilder(msg.getString("Preferences.PageTwo.GroupChaptersCiphersText"))
				.append(".").toString());
		text.setLayoutData(buildingClass.createGridData(GridData.FILL_HORIZONTAL, 3));

		final Label separator1 = new Label(grupoCiphers, SWT.SEPARATOR | SWT.HORIZONTAL);
		separator1.setLayoutData(buildingClass.createGridData(GridData.FILL_HORIZONTAL, 3));

		final Label first = new Label(grupoCiphers, SWT.NONE);
		first.setText(msg.getString("Preferences.PageTwo.ChaptersFirstChain"));

		ciphers = new Combo(grupoCiphers, SWT.READ_ONLY);
		ciphers.add("2");
		ciphers.add("3");
		// Only a stored value of exactly 2 selects "2"; any other value shows "3". totalCiphers
		// still holds the stored value until the user picks an entry.
		if (ProgramDataClass.numberOfCipherForChapters == 2)
			ciphers.select(0);
		else
			ciphers.select(1);
		addCiphersListener();
		final Label second = new Label(grupoCiphers, SWT.NONE);
		second.setText(new StringBuilder(msg.getString("Preferences.PageTwo.ChaptersSecondChain"))
				.append(".").toString());
		second.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		sample1 = new CLabel(grupoCiphers, SWT.NONE);
		sample1.setImage(GraphicsClass.miniDotRed);
		sample1.setLayoutData(buildingClass.createGridData(GridData.FILL_HORIZONTAL, 3));
		// The sample shown here follows the selection made just above; with index 0 it shows the
		// first cipher sample.
		sample1.setText(getCiphersText());
		// *****************************************************************************************************
		setImageDescriptor(ImageDescriptor.createFromImage(GraphicsClass.bannerToolBar));

		setTitle("");
		return composite;

	}

	/**
	 * Returns the ciphers sample chain depending on the combo selection
	 * 
	 * @return the ciphers sample
	 */
	private String getCiphersText() {
		String text = "";
		// Index 0 means 2 ciphers and index 1 means 3. With no selection, the index is -1 and the
		// method returns an empty string.
		switch (ciphers.getSelectionIndex()) {
		case 0:
			text = new StringBuilder(msg.getString("Preferences.PageTwo.ChaptersCiphersSample1"))
					.append(".").toString();
			break;
		case 1:
			text = new StringBuilder(msg.getString("Preferences.PageTwo.ChaptersCiphersSample2"))
					.append(".").toString();
			break;
		}
		return text;
	}

	/**
	 * The listener to apply the changes when needed
	 */
	private void addCiphersListener() {
		ciphers.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The pending count and the sample text are both updated; nothing reaches
				// ProgramDataClass until performOk runs.
				if (ciphers.getSelectionIndex() == 0) {
					totalCiphers = 2;
					sample1.setText(getCiphersText());
				} else {
					totalCiphers = 3;
					sample1.setText(getCiphersText());
				}
			}
		});
	}

	/**
	 * Add the listener to the combo to make the changes when needed
	 */
	private void setComboListener() {
		comboTypes.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {

				// The selection index is stored as it is, so index 2 becomes format 2. This
				// matches fillCombo, which selects the stored format by that same index.
				totalTypes = comboTypes.getSelectionIndex();
				sample.setText(getSampleText());

			}
		});

	}

	/**
	 * Gets the sample text depending on the combo selection index
	 * 
	 * @return the sample string
	 */
	private String getSampleText() {
		String returnChain = "";
		// The bundle is read again from LanguageClass each time, so the sample follows whichever
		// bundle is current at that moment.
		msg = LanguageClass.messages;
		// An index outside 0 to 3, including -1 for no selection, falls through and returns an
		// empty string.
		switch (comboTypes.getSelectionIndex()) {
		case 0:
			returnChain = msg.getString("Preferences.PageTwo.Sample0");
			break;
		case 1:
			returnChain = msg.getString("Preferences.PageTwo.Sample1");
			break;
		case 2:
			returnChain = msg.getString("Preferences.PageTwo.Sample2");
			break;
		case 3:
			returnChain = msg.getString("Preferences.PageTwo.Sample3");
			break;

		}
		return returnChain;
	}

	/**
	 * Fills the numberFormat combo
	 */
	private void fillCombo() {
		comboTypes.add(msg.getString("Preferences.PageTwo.Type0"));
		comboTypes.add(msg.getString("Preferences.PageTwo.Type1"));
		comboTypes.add(msg.getString("Preferences.PageTwo.Type2"));
		comboTypes.add(msg.getString("Preferences.PageTwo.Type3"));
		// The combo is selected by the stored format number, so the four entries must stay in the
		// same order as the format numbers.
		comboTypes.select(ProgramDataClass.numberFormatForChapters);
	}

	/**
	 * Creates a group widget
	 * 
	 * @param columns
	 *            the number of columns
	 * @param string
	 *            the text of the group
	 * @return a group widget
	 */
	private Group createGroup(int columns, String string) {
		// Every group is added to the page's composite, so this method only works after
		// createContents has set that field.
		final Group grupo = new Group(composite, SWT.NONE);
		grupo.setLayout(new GridLayout(columns, false));
		grupo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		grupo.setText(string);
		return grupo;
	}

	@Override
	protected void performDefaults() {
		// The combo is put on index 2 while totalTypes takes the named constant. Both statics are
		// written here directly, so Defaults takes effect even if the dialog is later cancelled.
		comboTypes.select(2);
		totalTypes = ProgramDataClass.NUMBER_FORMAT_CHAPTERS_INTERNET;
		sample.setText(getSampleText());
		ProgramDataClass.numberFormatForChapters = ProgramDataClass.NUMBER_FORMAT_CHAPTERS_INTERNET;
		// Index 0 corresponds to 2 ciphers, so the combo, totalCiphers, the sample and the stored
		// value are all reset to 2 together.
		ciphers.select(0);
		totalCiphers = 2;
		sample1.setText(getCiphersText());
		ProgramDataClass.numberOfCipherForChapters = 2;
	}

	@Override
	public boolean performOk() {
		// Whatever the pending fields hold is copied without checks, and the page always accepts
		// OK.
		ProgramDataClass.numberOfCipherForChapters = totalCiphers;
		ProgramDataClass.numberFormatForChapters = totalTypes;
		return true;
	}

	@Override
	protected Label createDescriptionLabel(Composite parent) {
		final Label label = new Label(parent, SWT.CENTER | SWT.BOLD);
		label.setImage(GraphicsClass.bannerToolBar);
		label.setText(msg.getString("Preferences.PageTwo.Title"));
		// A new bold Verdana font at size 10 is created each time this method runs.
		label.setFont(new Font(GUI.display, "Verdana", 10, SWT.BOLD));
		return label;

	}

}
