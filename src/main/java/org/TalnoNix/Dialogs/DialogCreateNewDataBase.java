package org.TalnoNix.Dialogs;

import java.io.File;

import org.TalnoNix.GUI;
import org.TalnoNix.GraphicsClass;
import org.TalnoNix.ProgramDataClass;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Dialogo usado para pedir nombre y directorio de nueva base de datos
 * 
 */
public class DialogCreateNewDataBase extends TalnoNixDialog {

	private Text textDbDir;
	private String completePath;
	private Text textDbName;
	private Button boton;
	private Shell shell;
	private GUI gui;
	private int buttonPushed;
	private String dbName;
	private boolean escaping=false;

	public DialogCreateNewDataBase(GUI gui, Shell parentShell, String title,
			String dialogHeaderMessage) {
		super(parentShell, title, dialogHeaderMessage, 350);
		this.shell = parentShell;
		completePath = "";
		this.gui = gui;
	}

	protected void createButtonsForButtonBar(Composite parent) {
		// create button, now removing row margins in this parent
		((GridLayout)parent.getLayout()).marginHeight=5;
		((GridLayout)parent.getLayout()).marginWidth=5;
		Button buttonOk=createButton(parent, IDialogConstants.OK_ID, msg.getString("Dialogs.Generic.ButtonOK"), true);
		buttonOk.setImage(GraphicsClass.iconButtonOk);
		Button buttonCancel=createButton(parent, IDialogConstants.CANCEL_ID, msg.getString("Dialogs.Generic.ButtonCancel"), false);
		buttonCancel.setImage(GraphicsClass.iconButtonCancel);
	}

	/**
	 * OK closes only when checkDir passes; otherwise the dialog stays open with buttonPushed
	 * already OK_ID. Cancel calls close() directly instead of super.buttonPressed, so callers should
	 * read getButtonPushed rather than rely on the return code.
	 */
	protected void buttonPressed(int buttonId) {
		boolean result = false;
		// The "Okey" button has been pushed
		if (buttonId == IDialogConstants.OK_ID) {

			result = checkDir();
			buttonPushed = IDialogConstants.OK_ID;
		}

		// The "Cancel" button has been pushed
		if (buttonId == IDialogConstants.CANCEL_ID) {
			buttonPushed = IDialogConstants.CANCEL_ID;
			this.close();
		}
		if (result == true) {
			// The directory and name are joined as a path, so a typed "/data" plus "films" gives
			// "/data/films" just as the default root and the browse result, which end with a
			// separator, do.
			completePath = new File(this.textDbDir.getText().trim(),
					this.textDbName.getText().trim()).getPath();
			dbName = this.textDbName.getText().trim();
			super.buttonPressed(buttonId);
		}
	}

	/**
	 * Runs the checks in order and shows only the first failure: first that the directory exists,
	 * then that the trimmed name is not blank.
	 */
	private boolean checkDir() {
		// check dir exists
		if (gui.getFileClass().exist(this.textDbDir.getText()) == false) {
			String title = msg.getString("Dialogs.ErrorMsgs.DirectoryNotExists");
			String header = msg.getString("Dialogs.CreateNewDataBase.ErrorTitleMsg");
			DialogShowMessage dialog = new DialogShowMessage(shell, header,
					title, ProgramDataClass.ERROR, false);
			dialog.open();
			return false;
		}
		// check if dataBasename is blank
		if (textDbName.getText().trim().equals("")) {
			String title = msg.getString("Dialogs.ErrorMsgs.EmptyDataBaseName");
			String header = msg.getString("Dialogs.CreateNewDataBase.ErrorTitleMsg");
			DialogShowMessage dialog = new DialogShowMessage(shell, header,
					title, ProgramDataClass.ERROR, false);
			dialog.open();
			return false;
		}
		return true;
	}

	protected Control createDialogArea(Composite parent) {
		// create composite
		Composite composite = (Composite)super.createDialogArea(parent);
		// create the top level composite for the dialog area
		Composite parentComposite = new Composite(composite, SWT.NONE);
		// Four columns: the first row is image, label, and a directory field spanning two columns.
		// The second row is the name label, the name field and the browse button, with the image
		// spanning both rows.
		GridLayout layout = new GridLayout(4,false);
		parentComposite.setLayout(layout);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		parentComposite.setLayoutData(data);
		// Image
		Label image = new Label(parentComposite, SWT.NONE);
		image.setImage(GraphicsClass.iconDialogAddDataBase);
		GridData gri =new GridData();
		gri.verticalSpan = 2;
		image.setLayoutData(gri);
		// dialog Name
		Label labelDbDir = new Label(parentComposite, SWT.WRAP);
		labelDbDir.setText(msg.getString("Dialogs.CreateNewDataBase.Directory")+" : ");
		textDbDir = new Text(parentComposite, SWT.BORDER|SWT.SINGLE);
		data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan=2;
		textDbDir.setLayoutData(data);
		textDbDir.setText(ProgramDataClass.dataBasesRootDir);
		//nombre de la base de datos
		Label labelDbName = new Label(parentComposite, SWT.NONE);
		labelDbName.setText(msg.getString("Dialogs.CreateNewDataBase.Name")+" : ");
		textDbName = new Text(parentComposite, SWT.BORDER|SWT.SINGLE);
		data = new GridData(GridData.FILL_HORIZONTAL);
		textDbName.setLayoutData(data);
		textDbName.setText("");
		// Focus goes to the name because the directory is prefilled.
		textDbName.setFocus();
		//boton para seleccionar dir
		boton=new Button(parentComposite,SWT.PUSH);
		boton.setText(msg.getString("Dialogs.CreateNewDataBase.ButtonChangeDir"));
		boton.setImage(GraphicsClass.iconInvertSmall);
		this.setListeners();
		//separator
		Composite sepHolder = new Composite(parent, SWT.NONE);
		GridLayout sepLayout = new GridLayout();
		sepLayout.numColumns = 1;
		sepHolder.setLayout(sepLayout);
		sepHolder.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		Label separator=new Label(sepHolder, SWT.HORIZONTAL | SWT.SEPARATOR);
		separator.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Returns the inner composite, not the area from super.createDialogArea.
		return parentComposite;
	}

	private void setListeners() {
		// listener para el boton
		boton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				DirectoryDialog dlg = new DirectoryDialog(shell);
				// Set the text
				dlg.setFilterPath(textDbDir.getText());
				dlg.setText(msg.getString("Dialogs.CreateNewDataBase.DirDialogTitle")+"...");
				dlg.setMessage(msg.getString("Dialogs.CreateNewDataBase.DirDialogText")+".");
				String dir = dlg.open();
				if (dir != null) {
					// The separator is appended so that getCompletePath can simply concatenate the
					// directory and the name.
					textDbDir.setText(dir+ProgramDataClass.SEPARATOR);
					textDbName.setFocus();
				}
			}
		});
		//listener para el cierre de la ventana
		Listener closeListener = new Listener() {
			// Fires when the shell is closed through the window itself rather than the buttons.
			// doit stays true so the close goes ahead, and escaping records it for the caller.
			public void handleEvent(Event event) {
				//flag que estamos cerrando
				event.doit = true;
				escaping=true;
			}
		};
		getShell().addListener(SWT.Close, closeListener);
	}

	public String getCompletePath() {
		return completePath;
	}

	public int getButtonPushed() {
		return buttonPushed;
	}

	public String getDbName() {
		return dbName;
	}
	public boolean isEscaping(){
		return this.escaping;
	}

}
