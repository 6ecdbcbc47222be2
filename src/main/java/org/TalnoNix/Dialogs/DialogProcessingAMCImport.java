/*
 * Imports movies from a semicolon-separated CSV file whose name is given at construction, showing
 * a progress bar while it works. createDialogArea builds the label and bar, then calls doIt. doIt
 * reads the file once on the UI thread to count rows for the bar's maximum. It then starts a
 * thread that reads it again, creates one movie per row, fills it from fixed column positions and
 * copies and shrinks its cover. The thread touches widgets only through Display.asyncExec, queuing
 * one progress step per row. It then queues a final task that refreshes the main table and closes
 * the dialog. The thread and those queued tasks share rs and nameForUpdate.
 */
package org.TalnoNix.Dialogs;

import java.io.File;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import org.TalnoNix.GUI;
import org.TalnoNix.Models.FileNames;
import org.TalnoNix.Models.Movie;
import org.TalnoNix.ProgramDataClass;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;
import org.h2.tools.Csv;

/**
 * Importa las películas de un fichero CSV exportado desde Ant Movie Catalog,
 * mostrando el progreso de la importación.
 * 
 */
public class DialogProcessingAMCImport extends TalnoNixDialog {

    private Button boton;
    private ProgressBar progressBar;
    private Label labelMovie;
    private Shell shell;
    private String name;
    private GUI gui;
    /**
     * Kept so the queued runnables, nested inside an anonymous Thread where this is the thread,
     * can reach getShell and close.
     */
    private DialogProcessingAMCImport dialog;
    protected Vector error;
    /**
     * Row count from the first pass; becomes the bar's maximum so each imported row moves it one
     * step.
     */
    private int numberOfRows;
    /**
     * Shared by the counting pass and the import thread; getStringField and getIntField read
     * whatever this field holds at the time.
     */
    private ResultSet rs;
    /**
     * Title of the latest created movie. The queued label update reads it when it runs, not when
     * it was queued.
     */
    private String nameForUpdate;

    public DialogProcessingAMCImport(Shell parentShell, String title,
            String dialogHeaderMessage, String name, GUI gui) {
        super(parentShell, title, dialogHeaderMessage);
        shell = parentShell;
        this.name = name;
        this.gui = gui;
        shell.setMaximized(true);
        dialog = this;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.TalnoNix.Dialogs.TalnoNixDialog#createButtonsForButtonBar(org
     * .eclipse.swt.widgets.Composite)
     */
    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        ((GridLayout) parent.getLayout()).marginHeight = 5;
        ((GridLayout) parent.getLayout()).marginWidth = 5;
        // Crea el botón de aceptar, deshabilitado durante la importación
        boton = createButton(parent, IDialogConstants.OK_ID, msg
                .getString("Dialogs.Generic.ButtonOK"), true);
        // Stays disabled. The dialog closes itself when the import pass ends.
        boton.setEnabled(false);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.TalnoNix.Dialogs.TalnoNixDialog#buttonPressed(int)
     */
    @Override
    protected void buttonPressed(int buttonId) {
        super.buttonPressed(buttonId);
    }

    /**
     * Este dialogo crea una etiqueta y una barra de progreso en un composite
     * central
     * 
     */
    protected Control createDialogArea(Composite parent) {
        // Obtiene el composite que contendrá todo
        Composite composite = new Composite((Composite) super
                .createDialogArea(parent), SWT.NONE);
        composite.setLayout(new GridLayout(1, false));
        composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        // ------------- Composite superior ---------------
        labelMovie = new Label(composite, SWT.NONE);
        labelMovie.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        // Shown until the first row's progress step replaces it.
        labelMovie.setText("Importando desde Ant Movie Catalog");
        progressBar = new ProgressBar(composite, SWT.SMOOTH);
        progressBar.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        // <SEPARADOR>
        // ============================================
        doIt();
        // Added to parent after the dialog area, so the separator falls between the content and
        // the button bar.
        Composite sepHolder = new Composite(parent, SWT.NONE);
        GridLayout sepLayout = new GridLayout();
        sepLayout.numColumns = 1;
        sepHolder.setLayout(sepLayout);
        GridData sepData = new GridData(GridData.FILL_HORIZONTAL);
        sepHolder.setLayoutData(sepData);
        Label separator = new Label(sepHolder, SWT.HORIZONTAL | SWT.SEPARATOR);
        separator.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        // <SEPARADOR>
        // ============================================
        return composite;
    }

    public void doIt() {
        try {
            // An empty name leaves doIt here. No rows are counted, no thread starts, and no close
            // is queued.
            if (name.equals(""))
                return;
            String[] columns = new String[32];
            Csv csv = Csv.getInstance();
            // Fields split on ';'. The row separator setting applies only when writing.
            csv.setFieldSeparatorRead(';');
            csv.setRowSeparatorWrite("\n");
            rs = csv.read(name, columns, null);
            numberOfRows = 0;
            // Counting pass only. On an SQLException the count stops where it was and the bar's
            // maximum uses that value. Example: 120 rows give a maximum of 120.
            while (rs.next()) {
                numberOfRows++;
            }
            rs.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        progressBar.setMinimum(0);
        progressBar.setMaximum(numberOfRows);
        // The first ResultSet is closed, so the thread opens a fresh read from the first row.
        Thread importThread = new Thread() {
            public void run() {
                String[] columns = new String[32];
                Csv csv = Csv.getInstance();
                csv.setFieldSeparatorRead(';');
                csv.setRowSeparatorWrite("\n");
                try {
                    rs = csv.read(name, columns, null);
                    while (rs.next()) {
                        // Column 22 is lower-cased and tested in this order. "hd-dvd" must come
                        // before "dvd" because it contains it. Examples: "DivX 5" gives 0,
                        // "HD-DVD" gives 5, "DVD-R" gives 1, and an empty or unmatched value gives
                        // 6.
                        int format = 6;
                        String data;
                        try {
                            // A null column 22 throws on toLowerCase and is treated as "".
                            data = rs.getString(22).toLowerCase(
                                    ProgramDataClass.locale);
                        } catch (NullPointerException e) {
                            data = "";
                        }
                        if ((data.contains("mpeg") || data.contains("mpg"))) {
                            format = 2;
                        } else if ((data.contains("divx") || data
                                .contains("xvid"))) {
                            format = 0;
                        } else if (data.contains("hd-dvd")) {
                            format = 5;
                        } else if (data.contains("dvd")) {
                            format = 1;
                        } else if (data.contains("blu-ray")) {
                            format = 4;
                        } else if (data.contains("vhs")) {
                            format = 3;
                        } else {
                            format = 6;
                        }
                        // Falls back to column 9, which fillData also stores as the original
                        // title.
                        String titulo = rs.getString(10);
                        if (titulo==null) {
                            titulo = rs.getString(9);
                        }
                        Movie movieObject = gui.getDataBaseClass()
                                .createMovie(
                                        titulo,0, format, true);
                        nameForUpdate = movieObject.getMovieTitle();
                        fillData(movieObject, rs);
                        // Called once per row, after fillData has set every field and the cover.
                        movieObject.updateAllMovieObject();
                        // Widgets may only be touched on the display thread, hence asyncExec. The
                        // disposed checks skip the step if the dialog is already gone.
                        GUI.display.asyncExec(new Runnable() {
                            public void run() {
                                if (!labelMovie.isDisposed()
                                        && !progressBar.isDisposed()) {
                                    labelMovie.setText("Counting: "
                                            + nameForUpdate);
                                    progressBar.setSelection(progressBar
                                            .getSelection() + 1);
                                    // One step per imported row. The dialog is closed by the
                                    // step queued when the pass ends.
                                }
                            }
                        });
                    }
                    rs.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                } finally {
                    // Queued after every row's step, so the list is refreshed and the dialog closed
                    // however the pass ends: after the last row, with no rows, or at a row that threw.
                    GUI.display.asyncExec(new Runnable() {
                        public void run() {
                            // JFace returns a null shell once the dialog is closed, so a second
                            // close is skipped; shell here is the parent shell.
                            if (dialog.getShell() != null && !shell.isDisposed()) {
                                gui.getTablePshelf().fillTable();
                                gui.getTablePshelf().selectItemByTheNumber(0);
                                dialog.close();
                            }
                        }
                    });
                }
            }

            private void fillData(Movie movieObject, ResultSet rs) {
                // Key from column 1; a missing or non-numeric value becomes 1.
                movieObject.setKey(new Long(getIntField(1)));
                movieObject.setAdded(getStringField(6));
                String cast = getStringField(18);
                // Example: "Ann, Bob" becomes "Ann\nBob".
                cast = cast.replaceAll(", ", "\n").trim();
                movieObject.setCast(cast);
                movieObject.setCategory(getStringField(15));
                movieObject.setCountry(getStringField(14));
                movieObject.setDirector(getStringField(12));
                // Example: "120" gives "120 min."; an empty column still gives " min.".
                movieObject.setLength(getStringField(17)+" min.");
                movieObject.setMovieOriginalTitle(getStringField(9));
                movieObject.setPlot(getStringField(20));
                movieObject.setComments(getStringField(21)+"\n"+"Source:"+getStringField(5).trim());
                movieObject.setProducer(getStringField(13));
                movieObject.setRating(getStringField(8));
                // Example: column 22 "DivX" and column 4 "AVI" give "DivX (AVI )".
                movieObject.setQuality(getStringField(22)+" ("+getStringField(4)+" )");
                movieObject.setReference(getStringField(3));
                movieObject.setUrl(getStringField(19));
                movieObject.setYear(getStringField(16));
                movieObject.getTechnicalData().setVideoCodec(getStringField(22));
                movieObject.getTechnicalData().setVideoBitRate(getStringField(23));
                movieObject.getTechnicalData().setAudioCodecs(getStringField(24));
                movieObject.getTechnicalData().setAudioBitRates(getStringField(25));
                movieObject.getTechnicalData().setResolution(getStringField(26));
                movieObject.getTechnicalData().setFrameRate(getStringField(27));
                // Example: "Languages:English Subtitles:French".
                movieObject.getTechnicalData().setOtherData("Languages:"+getStringField(28)+" "+"Subtitles:"+getStringField(29));
                movieObject.getTechnicalData().setSize(getStringField(30));
                // Disk count defaults to 1 when column 31 is empty or not a number.
                movieObject.getTechnicalData().setDisksNumber(getIntField(31));
                movieObject.getTechnicalData().setLength(getStringField(17)+" min.");
                try {
                    // Column 32 holds the cover's file name, relative to the CSV file's directory.
                    copyCover(name, rs.getString(32), movieObject);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            
            // Source is the CSV's directory plus the cover name, and the target is the database
            // images directory plus the same name. A null name, a name leading outside either
            // directory such as "../x.jpg", or a missing source sets cover 0 and stops. A failed
            // copy leaves the cover settings untouched.
            private void copyCover(String name, String coverName, Movie movieObject) {
                FileNames names = new FileNames(name, ProgramDataClass.SEPARATOR.charAt(0));
                String path = names.path() + ProgramDataClass.SEPARATOR;
                // Concatenating a null coverName yields text rather than an exception; the null
                // test below then rejects it.
                String fileComplete = path + coverName;
                String destino = ProgramDataClass.dataBaseImagesDir + coverName;
                if (coverName == null || !isInside(path, fileComplete)
                        || !isInside(ProgramDataClass.dataBaseImagesDir, destino)
                        || ! new File(fileComplete).exists()) {
                    movieObject.setCoverToShow(0);
                    return;
                } 
                boolean result = gui.getFileClass().copy(fileComplete, destino);
                if (result) {
                    //No permito que la copia supere el tamaño de alto 600 pixeles
                    dimensiona(destino);
                    movieObject.setImage(coverName, 1);
                    movieObject.setCoverToShow(1);
                }
            }

            // Canonical paths resolve ".." and links before comparing. The added separator stops
            // sibling names from matching. Example: base "/data/img" and file "/data/img2/a.jpg"
            // give "/data/img/", which is not a prefix, so false. An IOException also gives false,
            // rejecting the cover.
            private boolean isInside(String base, String file) {
                try {
                    String basePath = new File(base).getCanonicalPath();
                    String filePath = new File(file).getCanonicalPath();
                    if (!basePath.endsWith(File.separator)) {
                        basePath = basePath + File.separator;
                    }
                    return filePath.startsWith(basePath);
                } catch (IOException e) {
                    return false;
                }
            }

            // Null or unreadable values become "", so callers can append to the result without
            // checks.
            public String getStringField(int number) {
                try {
                    String data = rs.getString(number);
                    if (data != null) {
                        return data;
                    }
                    return "";
                } catch (SQLException e) {
                    e.printStackTrace();
                    return "";
                }
            }
            
            // Null, non-numeric or unreadable values give 1: "3" gives 3, "abc" gives 1.
            public int getIntField(int number) {
                try {
                    String data = rs.getString(number);
                    if (data == null) {
                        return 1;
                    }
                    return Integer.parseInt(data);
                } catch (SQLException e) {
                    e.printStackTrace();
                    return 1;
                } catch (NumberFormatException e) {
                    return 1;
                }
            }
    
            // Reduce la imagen a 600 pixeles de alto sobrescribiendo el fichero
            private void dimensiona(String path) {
                Image image = new Image(GUI.display, path);
                int result = image.getBounds().height;
                // Only heights below 600 are left alone; exactly 600 is rescaled with factor 1.
                if (result < 600) {
                    //Es suficientemente pequeña.
                    image.dispose();
                    return;
                }
                // Keeps the aspect ratio. Example: 1200x900 gives factor 1.5 and a width of 800,
                // saved as 800x600.
                float altura = result;
                float factor = altura / 600F;
                float newWidth = (image.getBounds().width / factor);
                Image scaled = new Image(GUI.display, image.getImageData().scaledTo((int) newWidth, 600)); 
                ImageLoader imageLoader = new ImageLoader();
                imageLoader.data = new ImageData[] { scaled.getImageData() };  
                // Always written as JPEG over the copied file, whatever its original extension.
                imageLoader.save(path, SWT.IMAGE_JPEG);    
                //Liberamos los recursos
                image.dispose();
                image = null;
                scaled.dispose();
            }
        };
        // start returns at once, so createDialogArea finishes and the dialog opens while rows are
        // imported.
        importThread.start();
    }
  
}
