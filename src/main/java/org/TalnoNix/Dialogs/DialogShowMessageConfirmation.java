package org.TalnoNix.Dialogs;

import org.TalnoNix.GUI;
import org.TalnoNix.GraphicsClass;
import org.TalnoNix.LanguageClass;
import org.TalnoNix.ProgramDataClass;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Confirmation dialog with a system icon, a wrapping message, an OK button, an optional Cancel
 * button and a "not show again" checkbox. Read getResult and isNotShowAgain after the dialog
 * closes.
 */
public class DialogShowMessageConfirmation extends TalnoNixDialog {
	private String dialogText; // Texto principal a mostrar
	/**
	 * Codes outside 0 to 4 leave the icon label without an image.
	 */
	private int dialogIcon; // Tipo de icono --> 0 - Error, 1 - Info,
	// 2 - Question, 3 - Warning, 4 - Working

	private boolean cancel; // Si hay boton de cancelar o no
	private boolean result; // Resultado
	private Button buttonNotShowAgain;
	private boolean notShowAgain = false;
	private boolean invert = false; // Si los botones estan invertidos

	// Constructor DialogShowMessageConfirmation
	// 3 elementos. texto dialogo, tipo icono, y si hay cancelar
	public DialogShowMessageConfirmation(Shell parentShell, String texto,
			int icono, boolean canCancel) {
		// An empty title makes the base use its fixed title and keep the header unchanged. The
		// empty icon name maps to no header icon.
		super(parentShell, "", "", "", 300);
		dialogIcon = icono;
		dialogText = texto;
		cancel = canCancel;
	}

	// Constructor DialogShowMessageConfirmation
	// 4 elementos. texto dialogo, texto cabecera, tipo icono, y si hay cancelar
	public DialogShowMessageConfirmation(Shell parentShell, String header,
			String texto, int icono, boolean canCancel) {
		super(parentShell, "", header, "", 300);
		dialogIcon = icono;
		dialogText = texto;
		cancel = canCancel;
	}
	
	// Constructor DialogShowMessageConfirmation
	// 5 elementos. texto dialogo, texto cabecera, tipo icono, si hay cancelar
	// y si se invierte el boton por defecto
	public DialogShowMessageConfirmation(Shell parentShell, String header,
			String texto, int icono, boolean canCancel, boolean invertButtonsDefault) {
		super(parentShell, "", header, "", 300);
		dialogIcon = icono;
		dialogText = texto;
		cancel = canCancel;
		invert = invertButtonsDefault;
	}
	  
	
	// Constructor DialogShowMessageConfirmation
	// 5 elementos. texto dialogo, texto cabecera, tipo icono, si hay cancelar
	// y anchura minima
	public DialogShowMessageConfirmation(Shell parentShell, String header,
			String texto, int icono, boolean canCancel, int anchura) {
		super(parentShell, "", header, "", anchura);
		dialogIcon = icono;
		dialogText = texto;
		cancel = canCancel;
	}
	
	

	@Override
	// Se pulsa un boton de abajo
	protected void buttonPressed(int buttonId) {
		if (buttonId == Window.OK) {
			// Se selecciona ok
			result = true; // Resultado true
			// Only OK records the checkbox, so Cancel or closing the window leaves notShowAgain
			// false. It is read before close() because close() disposes the checkbox.
			notShowAgain = buttonNotShowAgain.getSelection();
			close();
		} else if (buttonId == Window.CANCEL) {
			// Se selecciona cancelar
			result = false; // Resultado false
			close();
		}

		super.buttonPressed(buttonId);
	}
	

	@Override
	// Se crean los botones de abajo
	protected void createButtonsForButtonBar(Composite parent) {
				
		// JFace makes each button created with the default flag the shell default, so the last one
		// wins. When not inverted and Cancel exists, Cancel is created last with the flag and
		// becomes the default. When inverted, Cancel passes false and OK stays the default.
		if (!invert) {
			
			// Assumes the button bar uses a GridLayout. createButton adds a column for each button
			// it creates.
			GridLayout auxi = ((GridLayout)parent.getLayout());
			auxi.marginHeight = 5;
			auxi.marginWidth = 5;
			// Los botones estan por defecto
			// Boton de ok
			Button buttonOk = createButton(parent, Window.OK, msg.getString("Dialogs.Generic.ButtonOK"), true);
			buttonOk.setImage(GraphicsClass.iconButtonOk);

			if (cancel) {
				// Se añade boton de cancelar
				Button buttonCancel = createButton(parent, Window.CANCEL, msg.getString("Dialogs.Generic.ButtonCancel"), true);
				buttonCancel.setImage(GraphicsClass.iconButtonCancel);
			}
		} else {
			GridLayout auxi = ((GridLayout)parent.getLayout());
			auxi.marginHeight = 5;
			auxi.marginWidth = 5;
			// Se invierte el por defecto
			// Boton de ok
			Button buttonOk = createButton(parent, Window.OK, msg.getString("Dialogs.Generic.ButtonOK"), true);
			buttonOk.setImage(GraphicsClass.iconButtonOk);

			if (cancel) {
				// Se añade boton de cancelar
				Button buttonCancel = createButton(parent, Window.CANCEL, msg.getString("Dialogs.Generic.ButtonCancel"), false);
				buttonCancel.setImage(GraphicsClass.iconButtonCancel);
			}
		}
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		// Composite principal
		Composite composite = (Composite) super.createDialogArea(parent);
		Composite aux2 = new Composite(composite, SWT.NONE);
		// Three columns: icon, spacer label, message text.
		GridLayout layout = new GridLayout(3, false);
		aux2.setLayout(layout);
		aux2.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		// Icono correspondiente
		Label graphic = new Label(aux2, SWT.NONE);
		Image image = null;
		// There is no default case, so an unknown code passes null to setImage and the label stays
		// empty.
		switch (dialogIcon) {
		case ProgramDataClass.ERROR:
			image = GUI.display.getSystemImage(SWT.ICON_ERROR);
			break;
		case ProgramDataClass.INFORMATION:
			image = GUI.display.getSystemImage(SWT.ICON_INFORMATION);
			break;
		case ProgramDataClass.QUESTION:
			image = GUI.display.getSystemImage(SWT.ICON_QUESTION);
			break;
		case ProgramDataClass.WARNING:
			image = GUI.display.getSystemImage(SWT.ICON_WARNING);
			break;
		case ProgramDataClass.WORKING:
			image = GUI.display.getSystemImage(SWT.ICON_WORKING);
			break;
		}
		graphic.setImage(image);

		// Espacio entre icono y texto
		Label dummy = new Label(aux2, SWT.NONE);
		// The width of the gap comes only from these five spaces.
		dummy.setText("     ");

		// Etiqueta con el texto
		Label text = new Label(aux2, SWT.WRAP);
		// With SWT.WRAP and horizontal fill, the text wraps at the width chosen in
		// initializeBounds instead of widening the dialog.
		text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		text.setText(dialogText);
		
		// Separator
		Composite sepHolder = new Composite(parent, SWT.NONE);

		// This holder is added to the area's parent, not to the message composite, so the checkbox
		// and separator sit below the message row.
		GridLayout sepLayout = new GridLayout();
		sepLayout.numColumns = 1;
		sepHolder.setLayout(sepLayout);

		sepHolder.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		// Not show again checkbox
		buttonNotShowAgain = new Button(sepHolder, SWT.CHECK);
		// Reloads the bundle so the checkbox uses the language current when the area is built.
		msg = LanguageClass.messages;
		buttonNotShowAgain.setText(msg.getString("Dialogs.Generic.NotShowAgain"));
		
		
		Label separator = new Label(sepHolder, SWT.SEPARATOR | SWT.HORIZONTAL);
		separator.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		return aux2;
	}

	// Devuelve el resultado
	public boolean getResult() {
		// Stays false unless OK was pressed.
		return result;
	}
	
	public boolean isNotShowAgain() {
		return notShowAgain;
	} 
}
