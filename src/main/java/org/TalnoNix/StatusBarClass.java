package org.TalnoNix;

import java.text.DateFormat;
import java.util.Date;
import java.util.ResourceBundle;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Representa la barra de informacion de estado situada al final de la ventana.
 * En genral ofrece informacion de la fecha, numero de peliculas en el conjunto
 * y el numero de versión del programa.
 */
public class StatusBarClass {

    private static final int NUM_COLUMNS = 4;
    private static final String creditsLabelString = "TalnoNix v0.84 By Tomas Marin";
    private Shell shell;
    private Label labelSeparator;
    private CLabel labelInfoTotalMoviesNumber;
    private Composite statusbar;
    private ResourceBundle msg;
    private GUI gui;
    private CLabel dateLabel;

    public StatusBarClass(Shell shell, GUI gui) {
        this.shell = shell;
        this.gui = gui;
        createComposite();
        createLabels();
        msg = LanguageClass.messages;
    }

    /**
     * Crea el composite que contendrá los labels
     */
    private void createComposite() {
        statusbar = new Composite(shell, SWT.NONE);
        gui.getBuildingClass().buildGridLayout(statusbar, 0);
        GridLayout grid = new GridLayout();
        grid.marginHeight = 0;
        grid.marginTop = 0;
        grid.marginWidth = 4;
        // Four columns, one per child: movie count, optional date, separator and credits. Without
        // the calendar only three are created.
        grid.numColumns = NUM_COLUMNS;
        statusbar.setLayout(grid);
        GridData gridastatusbar = new GridData(GridData.FILL_HORIZONTAL);
        statusbar.setLayoutData(gridastatusbar);
    }

    /**
     * Crea los labels e inicializa las variables
     */
    private void createLabels() {
        // This label takes all spare width. It is also the height reference for the separator, so
        // it has to exist before createSeparator runs.
        labelInfoTotalMoviesNumber = createNewLabel(true, "", GraphicsClass.iconMovie16);
        Font fuente = new Font(GUI.display, "Arial", 8, SWT.BOLD);
        labelInfoTotalMoviesNumber.setFont(fuente);

        // dateLabel is only created when this flag is set. updateDate checks the same flag before
        // touching it.
        if (ProgramDataClass.wantCalendarInStatusBar) {
            createDate();
        }
        createSeparator();
        createNewLabel(false, creditsLabelString, GraphicsClass.iconShell16);
    }

    private void createDate() {
        // FULL style in the program locale gives the long form with weekday, day, month and year.
        final DateFormat DEFAULT_DATE_FORMATTER = DateFormat.getDateInstance(DateFormat.FULL, ProgramDataClass.locale);
        dateLabel = createNewLabel(false, DEFAULT_DATE_FORMATTER.format(new Date()), GraphicsClass.iconCalendar16);
    }

    private void createSeparator() {
        labelSeparator = new Label(statusbar, SWT.SEPARATOR);
        GridData griddata = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
        //establece la altura de la etiqueta igual a alguna de sus etiquetas 
        //para que el separador cubra la altura de todo el panel sin afectar al tamaño
        griddata.heightHint = labelInfoTotalMoviesNumber.computeSize(SWT.DEFAULT, SWT.DEFAULT).y;
        labelSeparator.setLayoutData(griddata);
    }

    private CLabel createNewLabel(boolean fillHorizontal, String text, Image image) {
        CLabel item = new CLabel(statusbar, SWT.NONE);
        if (fillHorizontal) {
            item.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        }
        item.setText(text);
        item.setImage(image);
        item.addDisposeListener(DisposeListenerImpl.getInstance());
        return item;
    }

    /**
     * Introduce el numero de peliculas del conjunto que se esta mostrando
     */
    public void updateStatusBarMoviesSetNumber(int number) {
        // The bundle is read again on each call so that a language change takes effect here.
        msg = LanguageClass.messages;
        // With a count of 12 the text is the first message, a space, 12, a space and the last
        // message.
        String text = new StringBuilder(msg.getString("StatusBar.TotalMoviesFirst")).append(" ").append(number).append(" ").append(msg.getString("StatusBar.TotalMoviesLast")).toString();
        labelInfoTotalMoviesNumber.setText(text);
        // The text width changes, so the layout is recalculated to keep the label from being
        // clipped.
        statusbar.layout();
    }

    /**
     * Actualiza la fecha mostrada
     */
    public void updateDate() {
        if (!ProgramDataClass.wantCalendarInStatusBar) {
            return;
        }
        // The date is formatted again from the current time, so the label follows day changes and
        // locale changes.
        final DateFormat DEFAULT_DATE_FORMATTER = DateFormat.getDateInstance(DateFormat.FULL, ProgramDataClass.locale);
        dateLabel.setText(DEFAULT_DATE_FORMATTER.format(new Date()));
    }

    public Composite getStatusbar() {
        return statusbar;
    }

}
