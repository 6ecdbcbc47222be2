/*
 * Builds the common frame for the program's dialogs on top of JFace TitleAreaDialog. Every
 * constructor chains into the five-argument one, which stores the title, header, message icon
 * code, minimum width and language bundle in fields. JFace later reads these through the
 * overridden hooks: configureShell fixes the window icon and caption, createDialogArea fills the
 * title area and returns an empty one-column composite for subclasses, and initializeBounds sizes
 * the shell from the minimum width.
 */
package org.TalnoNix.Dialogs;

import java.util.ResourceBundle;

import org.TalnoNix.BuildingClass;
import org.TalnoNix.DisposeListenerImpl;
import org.TalnoNix.GUI;
import org.TalnoNix.GraphicsClass;
import org.TalnoNix.LanguageClass;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class TalnoNixDialog extends TitleAreaDialog {

    private String dialogHeaderMessage; // Texto de cabecera del dialogo
    private String title; // Texto principal de la ventana (el del titulo)
    /**
     * Holds the IMessageProvider constant produced by getIcon, not the icon name.
     */
    private int codigoIcono; // Icono correspondiente a la esquina superior der
    /**
     * In dialog units; initializeBounds converts it to pixels.
     */
    private int dialogMinWidth;
    /**
     * Taken from LanguageClass.messages at construction; protected so subclasses can read or
     * replace it.
     */
    protected ResourceBundle msg;
    protected Button buttonOk; // Boton ok del dialogo


    // Constructor TalnoNixDialog
    // Recibe :
    // Padre
    // Title
    // Header
    public TalnoNixDialog(Shell parentShell, String title,
            String dialogHeaderMessage) {
        // Defaults to the "Info" icon and a minimum width of 300 dialog units.
        this(parentShell, title, dialogHeaderMessage, "Info", 300);
    }

    // Constructor TalnoNixDialog
    // Recibe :
    // Padre
    // Title
    // Header
    // Ancho minimo que va a tener
    public TalnoNixDialog(Shell parentShell, String title,
            String dialogHeaderMessage, int dialogMinWidth) {
        this(parentShell, title, dialogHeaderMessage, "Info", dialogMinWidth);
    }

    // Constructor TalnoNixDialog
    // Recibe :
    // Padre
    // Title
    // Header
    // Tipo de icono
    public TalnoNixDialog(Shell parentShell, String title,
            String dialogHeaderMessage, String icono) {
        this(parentShell, title, dialogHeaderMessage, icono, 300);
    }

    // Constructor TalnoNixDialog
    // Recibe :
    // Padre
    // Title
    // Header
    // Tipo de icono
    // Anchura minima
    public TalnoNixDialog(Shell parentShell, String title,
            String dialogHeaderMessage, String icono, int dialogMinWidth) {
        super(parentShell);

        // Configurar variables
        if (!"".equals(title)) {
            // A non-empty title adds a trailing period to title and header, e.g. ("Copy", "Saved")
            // gives "Copy." and "Saved.", while an empty title leaves the header as "Saved".
            this.title = title + ".";
            this.dialogHeaderMessage = dialogHeaderMessage + ".";
        } else {
            this.title = "TalnoNix (2008)";
            this.dialogHeaderMessage = dialogHeaderMessage;
        }
        codigoIcono = getIcon(icono);
        this.dialogMinWidth = dialogMinWidth;
        this.msg = LanguageClass.messages;
    }

    // Devuelve el codigo de un icono (IMessageProvider)
    private int getIcon(String icono) {
        // Matching is exact and case-sensitive, so "info" or "Question" yields
        // IMessageProvider.NONE and no header icon.
        if (icono.equals("Error"))
            return IMessageProvider.ERROR;
        if (icono.equals("Warning"))
            return IMessageProvider.WARNING;
        if (icono.equals("Info"))
            return IMessageProvider.INFORMATION;
        return IMessageProvider.NONE;
    }

    @Override
    // Pulsado un boton de abajo
    protected void buttonPressed(int buttonId) {
        // OK closes the dialog here, and every id, OK included, still goes on to the JFace
        // handler.
        if (buttonId == Window.OK) {
            close();
        }

        super.buttonPressed(buttonId);
    }

    @Override
    protected void configureShell(Shell shell) {
        super.configureShell(shell);
        shell.setImage(GraphicsClass.iconShell16);
        shell.addDisposeListener(DisposeListenerImpl.getInstance());
        // The caption is the same for every dialog; the per-dialog title shows only in the title
        // area.
        shell.setText("TalnoNix");
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite aux = (Composite) super.createDialogArea(parent);
        // Composite principal

        Composite composite = new Composite(aux, SWT.NONE);
        GridLayout layout = new GridLayout(1, false);
        composite.setLayout(layout);
        composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        // Icono de cabecera
        setTitleImage(GraphicsClass.iconTalnoNixDialog);
        // Texto de cabecera y mensaje
        setTitle(title);
        // Shows the header text in the message line with the icon code chosen in the constructor.
        setMessage(dialogHeaderMessage, codigoIcono);

        // Subclasses get this composite, not the parent area, back from super.createDialogArea.
        return composite;
    }

    @Override
    protected void initializeBounds() {
        super.initializeBounds();
        // Compute the best size and position
        Point bestSize = getShell().computeSize(
                convertHorizontalDLUsToPixels(dialogMinWidth), SWT.DEFAULT);
        Point location = getInitialLocation(bestSize);
        getShell().setBounds(location.x, location.y, bestSize.x, bestSize.y);
        // Runs after setBounds, so the shell already has its final size when it is placed.
        BuildingClass.centerWindow(GUI.display, getShell());
    }

    @Override
    protected void setButtonLayoutData(Button button) {
        GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        int minimumWidth = convertHorizontalDLUsToPixels(IDialogConstants.BUTTON_WIDTH);
        Point minSize = button.computeSize(SWT.DEFAULT, SWT.DEFAULT, true);
        // With a 75 px minimum and a label needing 90 px, the hint is 90, so long labels are never
        // cut.
        data.widthHint = Math.max(minimumWidth, minSize.x);
        button.setLayoutData(data);
    }
}
