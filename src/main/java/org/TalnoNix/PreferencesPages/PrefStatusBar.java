/*
 * Builds the preferences page with a single check box that controls whether a calendar shows in
 * the status bar. A label below it says a restart is needed. performOk stores the check box into
 * ProgramDataClass. performDefaults ticks it and writes true at once.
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
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

/**
 * Preferences page for the status bar
 * 
 */
public class PrefStatusBar extends PreferencePage {
	private Composite composite;
	private ResourceBundle msg = LanguageClass.messages;
	private Button calendarCheck;
	private BuildingClass buildingClass;

	/**
	 * Creates the control and the buttons
	 */
	public void createControl(Composite parent) {
		// The superclass call builds the page and its standard buttons. The relabelling runs only
		// if both buttons exist, since JFace gives null for them on a page built without Defaults
		// and Apply buttons.
		super.createControl(parent);
		// set the texts and images of the standard buttons
		Button applyButton = getApplyButton();
		Button defaultsButton = getDefaultsButton();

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

		buildingClass = new BuildingClass();
		composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(1, false));

		// The three columns hold the check box, its text and the calendar icon on one row.
		Group grupoCalendar = createGroup(3, msg.getString("Preferences.PageFour.GroupShowCalendar"));

		calendarCheck = new Button(grupoCalendar, SWT.CHECK);
		calendarCheck.setSelection(ProgramDataClass.wantCalendarInStatusBar);

		Label calendarText = new Label(grupoCalendar, SWT.NONE);
		calendarText.setText(msg.getString("Preferences.PageFour.ShowCalendar") + ".");
		calendarText.setLayoutData(new GridData());

		Label graphic = new Label(grupoCalendar, SWT.NONE);
		graphic.setImage(GraphicsClass.iconCalendar16);

		// The label warns that the change needs a restart. Only the stored flag changes here, and
		// nothing on the page updates the status bar.
		CLabel etiqu = new CLabel(composite, SWT.LEFT);
		etiqu.setImage(GraphicsClass.miniDotRed);
		etiqu.setText(msg.getString("Preferences.PageOne.RestartRequired") + ".");
		etiqu.setLayoutData(buildingClass.createGridData(GridData.FILL_HORIZONTAL, 2));

		setTitle("");

		setImageDescriptor(ImageDescriptor.createFromImage(GraphicsClass.bannerToolBar));

		return composite;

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
		// Unlike performOk, this writes the stored flag at once when Defaults is pressed.
		calendarCheck.setSelection(true);
		ProgramDataClass.wantCalendarInStatusBar = true;
	}

	/**
	 * Stores the status of the checks
	 */
	public boolean performOk() {
		// store the settings
		ProgramDataClass.wantCalendarInStatusBar = calendarCheck.getSelection();

		return true;
	}

	/**
	 * Creates the description box
	 */
	@Override
	protected Label createDescriptionLabel(Composite parent) {
		// The bundle is read again so the title uses the current language. A new bold Font is
		// built each time this method runs.
		msg = LanguageClass.messages;
		Label label = new Label(parent, SWT.CENTER | SWT.BOLD);
		label.setText(msg.getString("Preferences.PageFour.TitleExtended"));
		label.setFont(new Font(GUI.display, "Verdana", 10, SWT.BOLD));

		return label;
	}
}
