/*
 * Builds the About dialog from JFace parts. The dialog area holds a banner on the left. On the
 * right is a two-column grid: the program name and version in an enlarged bold font, then
 * icon-and-text rows for the author and the web site. A separator goes below the area, and the
 * button bar holds OK plus a Credits button that opens DialogCredits on this dialog's shell. The
 * enlarged font is freed when its label is disposed.
 */
package org.TalnoNix.Dialogs;

import org.TalnoNix.BuildingClass;
import org.TalnoNix.GraphicsClass;
import org.TalnoNix.ProgramDataClass;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * About dialog: the side banner, the program's name and version, the author's mail and the web
 * site, and a Credits button that opens DialogCredits.
 */
public class DialogAbout extends TalnoNixDialog {

	/**
	 * JFace leaves CLIENT_ID and above for custom buttons, so this id cannot clash with OK_ID or
	 * CANCEL_ID.
	 */
	private static final int CREDITS_ID = IDialogConstants.CLIENT_ID + 1;
	private BuildingClass build;
	private Font bigFont;

	public DialogAbout(Shell parentShell, String title) {
		// Same as DialogCredits: the title area shows "TalnoNix (2008)" and the message is the title.
		super(parentShell, "", title, "", 300);
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		((GridLayout) parent.getLayout()).marginHeight = 5;
		((GridLayout) parent.getLayout()).marginWidth = 5;

		createButton(parent, CREDITS_ID, msg.getString("Menu.Help.Credits"), false);
		Button buttonOk = createButton(parent, IDialogConstants.OK_ID, msg.getString("Dialogs.Generic.ButtonOK"), true);
		buttonOk.setImage(GraphicsClass.iconButtonOk);
	}

	@Override
	protected void buttonPressed(int buttonId) {
		// Credits opens over this dialog, which stays open.
		if (buttonId == CREDITS_ID) {
			DialogCredits credits = new DialogCredits(getShell(), msg.getString("Menu.Help.Credits"));
			credits.open();
		}
		super.buttonPressed(buttonId);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		build = new BuildingClass();
		Composite composite = new Composite((Composite) super.createDialogArea(parent), SWT.NONE);
		// Two columns: the banner on the left, and the texts composite taking the rest of the
		// width.
		composite.setLayout(build.createGridLayout(2, 0, 0));
		composite.setLayoutData(build.createGridData(GridData.FILL_HORIZONTAL, 1));

		// Imagen lateral
		Label side = new Label(composite, SWT.NONE);
		side.setImage(GraphicsClass.bannerAboutSide);
		side.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));

		Composite texts = new Composite(composite, SWT.NONE);
		// Each row puts an icon in the first column and its text in the second; the name label
		// spans both columns.
		texts.setLayout(build.createGridLayout(2, 10, 10));
		texts.setLayoutData(build.createGridData(GridData.FILL_BOTH, 1));

		// Nombre y version del programa, en grande
		Label name = new Label(texts, SWT.NONE);
		name.setText("TalnoNix v" + ProgramDataClass.VERSION);
		FontData data = name.getFont().getFontData()[0];
		// Uses the same face as the label's default font at twice its height, so a 9-point default
		// gives 18-point bold.
		bigFont = new Font(parent.getDisplay(), data.getName(), data.getHeight() * 2, SWT.BOLD);
		name.setFont(bigFont);
		// SWT does not free fonts built with new Font, so disposing this one with its label keeps
		// it from leaking each time the dialog opens.
		name.addDisposeListener(e -> bigFont.dispose());
		name.setLayoutData(build.createGridData(GridData.FILL_HORIZONTAL, 2));

		// Autor (correo) y web del programa
		Label mail = new Label(texts, SWT.NONE);
		mail.setImage(GraphicsClass.iconMail16);
		Label author = new Label(texts, SWT.NONE);
		author.setText("Pedro Martín Soler");

		Label web = new Label(texts, SWT.NONE);
		web.setImage(GraphicsClass.iconWeb);
		Label site = new Label(texts, SWT.NONE);
		site.setText(ProgramDataClass.NEW_VERSION_CHECK_URL.replaceFirst("^(\\w+://[^/]+/).*$", "$1"));

		// Separador inferior
		Composite sepHolder = new Composite(parent, SWT.NONE);
		// The holder sits in parent, not in composite, so the separator spans the full dialog
		// width under both columns.
		sepHolder.setLayout(new GridLayout(1, false));
		sepHolder.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		Label separator = new Label(sepHolder, SWT.SEPARATOR | SWT.HORIZONTAL);
		separator.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		return composite;
	}
}
