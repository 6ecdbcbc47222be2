/*
 * Builds the preferences page for the proxy connection: a check box to enable it, then fields for
 * server, port, user name and password. A selection listener on the check box enables or disables
 * the four fields. It is fired once at build time so their state matches the stored setting. A
 * verify listener allows only digits in the port field. performOk copies every field into
 * ProgramDataClass, turning an empty port into 80.
 */
package org.TalnoNix.PreferencesPages;

import java.util.ResourceBundle;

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
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * Preferences page for the proxy settings
 * 
 */
public class PrefProxy extends PreferencePage {
	private Composite composite;
	private ResourceBundle msg = LanguageClass.messages;
	private Button useProxy;
	private Text serverText;
	private Text portText;
	private Text userNameText;
	private Text userPassText;

	/**
	 * Creates the control and the buttons
	 */
	public void createControl(Composite parent) {
		// The superclass call builds the page and its standard buttons. They can only be
		// relabelled after it returns, and JFace gives null for them on a page built without
		// Defaults and Apply buttons.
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
		// The bundle is read again here so the page uses the current language.
		msg = LanguageClass.messages;

		composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(1, false));

		useProxy = new Button(composite, SWT.CHECK);
		useProxy.setText(msg.getString("Preferences.PageFive.UseProxy"));
		useProxy.setSelection(ProgramDataClass.useProxy);

		// A four-column grid with no title puts the label and field pairs two to a row: server
		// with port, and user name with password.
		Group grupoProxy = createGroup(4, "");

		Label server = new Label(grupoProxy, SWT.NONE);
		server.setText(msg.getString("Preferences.PageFive.Server") + ":");
		serverText = new Text(grupoProxy, SWT.BORDER);
		serverText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		serverText.setText(ProgramDataClass.proxyServer);

		Label port = new Label(grupoProxy, SWT.NONE);
		port.setText(msg.getString("Preferences.PageFive.Port") + ":");
		portText = new Text(grupoProxy, SWT.BORDER);
		portText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// The port is a stored int, so it is turned into text by joining it with an empty string.
		portText.setText(ProgramDataClass.proxyPort + "");

		Label userName = new Label(grupoProxy, SWT.NONE);
		userName.setText(msg.getString("Preferences.PageFive.UserName") + ":");
		userNameText = new Text(grupoProxy, SWT.BORDER);
		userNameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		userNameText.setText(ProgramDataClass.proxyUserName);

		Label userPass = new Label(grupoProxy, SWT.NONE);
		userPass.setText(msg.getString("Preferences.PageFive.Password") + ":");
		// The PASSWORD style makes SWT hide the typed characters.
		userPassText = new Text(grupoProxy, SWT.PASSWORD | SWT.BORDER);
		userPassText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		userPassText.setText(ProgramDataClass.proxyPassword);

		CLabel etiqu = new CLabel(composite, SWT.LEFT);
		etiqu.setImage(GraphicsClass.miniDotRed);
		etiqu.setText(msg.getString("Preferences.PageFive.Prueba") + ".");

		setTitle("");

		setImageDescriptor(ImageDescriptor.createFromImage(GraphicsClass.bannerToolBar));

		// The listeners are added last because the check-box handler touches all four text fields,
		// so they must already exist.
		setListeners();

		return composite;

	}

	/**
	 * Sets the listeners for the proxy check and the port field
	 */
	private void setListeners() {
		useProxy.addListener(SWT.Selection, new Listener() {

			@Override
			public void handleEvent(Event e) {
				boolean use = useProxy.getSelection();
				serverText.setEnabled(use);
				portText.setEnabled(use);
				userNameText.setEnabled(use);
				userPassText.setEnabled(use);
			}

		});

		// Setting the check box in code sends no event. Firing one here runs the handler once so
		// the fields start enabled or disabled to match the stored setting.
		useProxy.notifyListeners(SWT.Selection, new Event());

		// only digits are accepted in the port field
		portText.addListener(SWT.Verify, new Listener() {
			@Override
			public void handleEvent(Event e) {
				// e.text holds only the text being inserted. A deletion gives an empty string,
				// which passes. A paste with a single non-digit is rejected in full.
				String string = e.text;
				char[] chars = new char[string.length()];
				string.getChars(0, chars.length, chars, 0);
				for (int i = 0; i < chars.length; i++) {
					if (!('0' <= chars[i] && chars[i] <= '9')) {
						e.doit = false;
						return;
					}
				}
			}
		});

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
		// Only the checkbox is reset, and at once in ProgramDataClass. The text fields keep their
		// contents and are disabled with it.
		useProxy.setSelection(false);
		// setSelection sends no Selection event, so the listener is fired by hand to update the
		// fields.
		useProxy.notifyListeners(SWT.Selection, new Event());
		ProgramDataClass.useProxy = false;
	}

	/**
	 * Stores the proxy settings
	 */
	public boolean performOk() {
		// store the settings
		ProgramDataClass.useProxy = useProxy.getSelection();
		ProgramDataClass.proxyServer = serverText.getText();
		// An empty port field is stored as 80. Because the verify listener lets in only digits,
		// other text is parsed as a number, so "8080" is stored as 8080.
		if (portText.getText().equalsIgnoreCase(""))
			ProgramDataClass.proxyPort = 80;
		else
			ProgramDataClass.proxyPort = new Integer(portText.getText()).intValue();
		ProgramDataClass.proxyUserName = userNameText.getText();
		ProgramDataClass.proxyPassword = userPassText.getText();

		return true;
	}

	/**
	 * Creates the description box
	 */
	@Override
	protected Label createDescriptionLabel(Composite parent) {
		msg = LanguageClass.messages;
		// The title label is built in bold and centred, with a new Font created each time this
		// method runs.
		Label label = new Label(parent, SWT.CENTER | SWT.BOLD);
		label.setText(msg.getString("Preferences.PageFive.Title"));
		label.setFont(new Font(GUI.display, "Verdana", 10, SWT.BOLD));

		return label;
	}
}
