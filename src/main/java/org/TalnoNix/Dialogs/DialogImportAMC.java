package org.TalnoNix.Dialogs;

import java.io.File;

import org.TalnoNix.FileClass;
import org.TalnoNix.GUI;
import org.TalnoNix.GraphicsClass;
import org.TalnoNix.LanguageClass;
import org.TalnoNix.Models.FileNames;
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
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * This class generates a Dialog Box with for importing a Ant Movie Catalog.
 * 
 **/

public class DialogImportAMC extends TalnoNixDialog {
  /**
   * Text fields for the directory and the name of the AMC file.
   */
  private Text textDbDir;
  private Text textDbName;

  /**
   * A button for searching for the AMC file
   */
  private Button boton;

  /**
   * The selected AMC file
   */
  protected String file;

  /**
   * Result of the dialog, 0 = OK, 1 = Cancel
   */
  int result = 0;

  /**
   * Constructor for the class. Just fill the super constructor.
   * 
   * @param parentShell
   * @param title
   * @param dialogHeaderMessage
   */

  public DialogImportAMC(Shell parentShell, String title,
      String dialogHeaderMessage) {
    // The extra 350 is passed through to the superclass constructor.
    super(parentShell, title, dialogHeaderMessage, 350);
  }

  /**
   * Creates the buttons for the dialog box.
   */

  @Override
  protected void createButtonsForButtonBar(Composite parent) {
    ((GridLayout) parent.getLayout()).marginHeight = 5;
    ((GridLayout) parent.getLayout()).marginWidth = 5;

    Button buttonOk =
        createButton(parent, IDialogConstants.OK_ID,
            msg.getString("Dialogs.Generic.ButtonOK"), true);
    buttonOk.setImage(GraphicsClass.iconButtonOk);

    Button buttonCancel =
        createButton(parent, IDialogConstants.CANCEL_ID,
            msg.getString("Dialogs.Generic.ButtonCancel"), false);
    buttonCancel.setImage(GraphicsClass.iconButtonCancel);

    Button buttonHelp =
        createButton(parent, IDialogConstants.HELP_ID,
            msg.getString("Dialogs.Generic.ButtonHelp"), false);
    buttonHelp.setImage(GraphicsClass.iconMenuHelp16);
  }

  /**
   * Method to handle the button pressed in the dialog box. In case of OK
   * button: check that the selected file exists and the txt fields aren't empty,
   * then close the dialog.
   */

  @Override
  protected void buttonPressed(int buttonId) {
    if (buttonId == IDialogConstants.OK_ID) {
      // The system's separator is added only when the directory does not already end with one.
      // "/data" and "movies.csv" give "/data/movies.csv", and "/data/" gives the same path.
      String separator = "";
      if (!textDbDir.getText().endsWith(ProgramDataClass.SEPARATOR)) {
        separator = ProgramDataClass.SEPARATOR;
      }
      file =
          (textDbDir.getText()) + separator + (textDbName.getText());
      // All three conditions must hold. With both fields empty the joined path is just "/", and
      // the empty-field checks reject it even if that path exists.
      if (new File(file).exists()
          && !textDbDir.getText().equalsIgnoreCase("")
          && !textDbName.getText().equalsIgnoreCase("")) {
        result = 0;
        // This calls close() directly rather than super.buttonPressed. Callers read getResult for
        // the outcome.
        close();
      }
      else {
        msg = LanguageClass.messages;
        String title = msg.getString("Dialogs.ErrorMsgs.ImportAMCErrorTitle");
        String titleMsg =
            msg.getString("Dialogs.ErrorMsgs.ImportAMCErrorTitleMsg");
        DialogShowMessage dialog =
            new DialogShowMessage(GUI.display.getActiveShell(), title,
                titleMsg, ProgramDataClass.ERROR, false);
        dialog.open();
        // On failure the dialog stays open and file is cleared, so a rejected path is never
        // returned.
        file = "";

      }

    }

    // Cancel clears the file and sets result to 1 before closing.
    if (buttonId == IDialogConstants.CANCEL_ID) {
      file = "";
      result = 1;
      super.close();
    }
    // Help shows a separate dialog and does not close this one.
    if (buttonId == IDialogConstants.HELP_ID) {
      msg = LanguageClass.messages;
      String image = "Images/AntMovieExportImage.png";
      String text = msg.getString("Dialogs.ImportAMC.Title");
      new DialogShowAMCImportHelp(GUI.display.getActiveShell(), image, text);
    }
  }

  /**
   * Method which modifies the content of the Dialog creating some visual
   * widgets in the area that the super class left without modification.
   * 
   * **/
  @Override
  protected Control createDialogArea(Composite parent) {

    Composite composite =
        new Composite((Composite) super.createDialogArea(parent), SWT.NONE);
    composite.setLayout(new GridLayout(3, false));
    composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

    Label labelDbDir = new Label(composite, SWT.WRAP);
    labelDbDir.setText(msg.getString("Dialogs.CreateNewDataBase.Directory")
        + " : ");

    // The directory field spans two columns, so its row fills all three columns. The name row is
    // label, field, then search button.
    textDbDir = new Text(composite, SWT.SINGLE | SWT.BORDER);
    GridData griddata = new GridData(GridData.FILL_HORIZONTAL);
    griddata.horizontalSpan = 2;
    textDbDir.setLayoutData(griddata);
    textDbDir.setText(""); // Set the default value to empty

    Label labelDbName = new Label(composite, SWT.NONE);
    labelDbName.setText(msg.getString("Dialogs.CreateNewDataBase.Name") + " : ");

    textDbName = new Text(composite, SWT.SINGLE | SWT.BORDER);
    griddata = new GridData(GridData.FILL_HORIZONTAL);
    textDbName.setLayoutData(griddata);
    textDbName.setText(""); // Set the default value to empty

    // The name field takes initial focus.
    textDbName.setFocus();

    boton = new Button(composite, SWT.PUSH);
    boton.setText(msg.getString("Dialogs.ImportAMC.ButtonSearch"));
    boton.setImage(GraphicsClass.iconFileOpen12);

    // boton must exist before this call, because setListeners attaches to it.
    setListeners();

    // The separator holder goes on parent, below the input grid.
    Composite sepHolder = new Composite(parent, SWT.NONE);
    GridLayout sepLayout = new GridLayout();
    sepLayout.numColumns = 1;
    sepHolder.setLayout(sepLayout);
    sepHolder.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    Label separator = new Label(sepHolder, SWT.SEPARATOR | SWT.HORIZONTAL);
    separator.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

    return composite;

  }

  /**
   * Setting up the button for searching the AMC file
   */
  private void setListeners() {
    boton.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent e) {
        // An empty string from the chooser leaves both fields unchanged. Note that file is still
        // overwritten here.
        file = new FileClass().showDialog(boton.getShell(), ProgramDataClass.FILE_OPENCSV, "");
        if (file.equalsIgnoreCase("")) {
          return;
        }

        // The chosen path is split on the first character of SEPARATOR. The directory gets
        // SEPARATOR back, so when SEPARATOR is a backslash the OK handler adds none.
        FileNames fil = new FileNames(file, ProgramDataClass.SEPARATOR.charAt(0));
        String dir = fil.path();
        String fileName = fil.nombreCompleto();
        textDbDir.setText(dir + ProgramDataClass.SEPARATOR);
        textDbName.setText(fileName);
      }
    });
  }

  /**
   * Get the selected AMC file. It is the only output from this object.
   * 
   * @return file.
   */
  public String getCSVFile() {
    // This holds the last value written by the search button, OK or Cancel. It is null if none of
    // them ran.
    return file;
  }

  /**
   * Returns the result: if 1, it was canceled, if 0, it was OK'ed
   * 
   * @return result
   */
  public int getResult() {
    // result starts at 0, and only the Cancel button sets it to 1.
    return result;
  }

}
