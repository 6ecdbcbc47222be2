/*
 * Builds the main JFace preference page with four checkboxes: splash, the selection method,
 * splitting comments and plot, and tooltips. Each checkbox starts from its ProgramDataClass
 * static. performOk writes the checkbox states back to those statics, except that splitting is
 * refused when high resolution is off, and then the page stays open. performDefaults sets both the
 * checkboxes and the statics straight away. A note on the page asks for a restart for the changes
 * to apply.
 */
package org.TalnoNix.PreferencesPages;

import java.util.ResourceBundle;

import org.TalnoNix.BuildingClass;
import org.TalnoNix.Dialogs.DialogShowMessage;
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

public class PrefMain extends PreferencePage {
	private Composite composite;
	private ResourceBundle msg = LanguageClass.messages;
	private Button splashCheck;
	private Button selectionCheck;
	private BuildingClass buildingClass;
	private Button splitCheck;
	private Button showToolTips;

	@Override
	public void createControl(Composite parent) {
		super.createControl(parent);
		final Button applyButton = getApplyButton();
		final Button defaultsButton = getDefaultsButton();
		// Both the Apply and Defaults buttons must exist before they are relabelled and given
		// their icons.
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
		// ********************************************************************************************************
		final Group grupoSplash = createGroup(2, msg.getString("Preferences.PageOne.GrupoSplashTitle"));
		// Each checkbox shows the value the static holds when the page contents are built; the
		// checkbox is not tied to the static afterwards.
		splashCheck = new Button(grupoSplash, SWT.CHECK);
		splashCheck.setSelection(ProgramDataClass.wantSplash);
		final Label splashText = new Label(grupoSplash, SWT.NONE);
		splashText.setText(new StringBuilder(msg.getString("Preferences.PageOne.GrupoSplashTitleText"))
				.append(".").toString());
		splashText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// ********************************************************************************************************
		final Group grupoSelection = createGroup(2, msg.getString("Preferences.PageOne.GroupSelection"));
		selectionCheck = new Button(grupoSelection, SWT.CHECK);
		selectionCheck.setSelection(ProgramDataClass.newSelectionMethod);
		final Label selectionText = new Label(grupoSelection, SWT.NONE);
		selectionText.setText(new StringBuilder(msg.getString("Preferences.PageOne.GroupSelectionText"))
				.append(".").toString());
		selectionText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// ********************************************************************************************************
		final Group grupoSplit = createGroup(2, msg.getString("Preferences.PageOne.GroupSplit"));
		splitCheck = new Button(grupoSplit, SWT.CHECK);
		splitCheck.setSelection(ProgramDataClass.wantSplitCommentsAndPlot);
		final Label splitText = new Label(grupoSplit, SWT.NONE);
		splitText.setText(new StringBuilder(msg.getString("Preferences.PageOne.GroupSplitText")).append(".")
				.toString());
		splitText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// ********************************************************************************************************
		final Group grupoHelp = createGroup(1, "Tooltips");
		showToolTips = new Button(grupoHelp, SWT.CHECK);
		showToolTips.setText(msg.getString("Preferences.PageOne.ShowToolTips"));
		showToolTips.setSelection(ProgramDataClass.showToolTips);
		// ********************************************************************************************************
		final CLabel etiqu = new CLabel(composite, SWT.LEFT);
		etiqu.setImage(GraphicsClass.miniDotRed);
		etiqu.setText(new StringBuilder(msg.getString("Preferences.PageOne.RestartRequired")).append(".")
				.toString());
		etiqu.setLayoutData(buildingClass.createGridData(GridData.FILL_HORIZONTAL, 2));
		// ********************************************************************************************************

		setTitle("");

		setImageDescriptor(ImageDescriptor.createFromImage(GraphicsClass.bannerToolBar));
		return composite;
	}

	/**
	 * Creates a group
	 * 
	 * @param columns
	 *            the number of columns of the group
	 * @param string
	 *            the group text
	 * @return a SWT group
	 */
	private Group createGroup(int columns, String string) {
		final Group grupo = new Group(composite, SWT.NONE);
		grupo.setLayout(new GridLayout(columns, false));
		grupo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		grupo.setText(string);

		return grupo;
	}

	@Override
	protected void performDefaults() {
		// The defaults are written to ProgramDataClass right away. Splitting defaults to the
		// highResolution value, so a default state always passes the check in performOk.
		splashCheck.setSelection(true);
		ProgramDataClass.wantSplash = true;
		selectionCheck.setSelection(true);
		ProgramDataClass.newSelectionMethod = true;
		splitCheck.setSelection(ProgramDataClass.highResolution);
		ProgramDataClass.wantSplitCommentsAndPlot = ProgramDataClass.highResolution;
		ProgramDataClass.showToolTips = true;
		showToolTips.setSelection(ProgramDataClass.showToolTips);
	}

	@Override
	public boolean performOk() {
		// These three values are stored before the split check, so they are kept even when OK is
		// then refused.
		ProgramDataClass.wantSplash = splashCheck.getSelection();
		ProgramDataClass.showToolTips = showToolTips.getSelection();
		ProgramDataClass.newSelectionMethod = selectionCheck.getSelection();
		// A case is rejected only when the split checkbox is ticked and highResolution is false.
		// It then shows the error dialog and returns false, and wantSplitCommentsAndPlot is left
		// unchanged.
		if (splitCheck.getSelection() && !ProgramDataClass.highResolution) {
			final String title = msg.getString("Messages.CantSplit");
			final String titleText = msg.getString("Messages.CantSplitText");
			final DialogShowMessage dialog = new DialogShowMessage(GUI.display.getActiveShell(), title,
					titleText, ProgramDataClass.ERROR, false);
			dialog.open();
			return false;
		}
		// When this point is reached, the checkbox can only be ticked if highResolution is true.
		ProgramDataClass.wantSplitCommentsAndPlot = splitCheck.getSelection();
		return true;
	}

	@Override
	protected Label createDescriptionLabel(Composite parent) {
		// The bundle is read again here before the title is set, so the title uses whichever
		// bundle LanguageClass holds at that moment.
		msg = LanguageClass.messages;
		final Font fonti = new Font(GUI.display, "Verdana", 10, SWT.BOLD);
		final Label label = new Label(parent, SWT.CENTER | SWT.BOLD);
		label.setText(msg.getString("Preferences.PageOne.Title"));
		label.setFont(fonti);
		return label;

	}

}
