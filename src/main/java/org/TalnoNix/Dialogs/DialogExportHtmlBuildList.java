package org.TalnoNix.Dialogs;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.TalnoNix.GUI;
import org.TalnoNix.GraphicsClass;
import org.TalnoNix.LanguageClass;
import org.TalnoNix.Models.Movie;
import org.TalnoNix.Models.TechnicalDataClass;
import org.TalnoNix.ProgramDataClass;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;

/**
 * This dialog builds a complete HTML list from a template file and a list of
 * movies.
 * 
 * <p>
 * This class is used in the creation of each list to export to HTML. It opens a
 * dialog shell with a progress indicator for showing which movie is being
 * processed at the moment. It also has a cancel button in order to cancel the
 * process.
 * 
 */
public class DialogExportHtmlBuildList extends TalnoNixDialog {

	/** The parent shell */
	private Shell parent;

	/** Thread used in the creation of the HTML list */
	private Thread hilo;

	/** In the case that a task is canceled, this will be true */
	private boolean cancelled = false;
	
	/** Progress bar used to indicate the current position during the process */
	private ProgressBar pb1;

	/** Flag used in order to show if we should stop the thread */
	private boolean shouldStop = false;

	/** List variable containing the movies to process */
	private LinkedList<Movie> lista;

	/** Number of movies to process */
	private int number;

	/** Path of the HTML template file */
	private String file = "";

	/** Contents of the template file */
	private StringBuffer bufferString;

	/** Top part of the HTML document (Header) */
	private String cabecera = "";

	/** Middle part of the HTML document (Body) */
	private String medio = "";

	/** Bottom part of the HTML document (Footer) */
	private String pie = "";

	/** Definitive string containing all the information of the HTML document */
	private StringBuffer cadenaDefinitiva;

	/**
	 * The string used to construct the HTML final, without the header or the
	 * footer.
	 */
	private StringBuffer cadenafinal;

	/** This string is the one that will be modified each time a movie is done. */
	private String temporal = "";

	/**
	 * Flag used to know if we are exporting to HTML or if we are saving the
	 * database
	 */
	private boolean isSaving;

	/** Set when the template does not contain the picture tag, so covers need not be copied. */
	protected boolean flagNocopyCovers = false;

	/**
	 * Creates the dialog that builds the HTML list.
	 * 
	 * @param parentShell
	 *            the parent shell, or <code>null</code> to create a top-level
	 *            shell
	 * @param title
	 *            the dialog title
	 * @param dialogHeaderMessage
	 *            The title of the dialog
	 * @param file
	 *            the physical location of the html template
	 * @param lista
	 *            list of movies to be shown
	 * @param number
	 *            the number of movies to be shown
	 * @param isSaving
	 *            True if is going to save the database, false if exporting to
	 *            HTML
	 */
	public DialogExportHtmlBuildList(Shell parentShell, String title,
			String dialogHeaderMessage, String file, LinkedList<Movie> lista,
			int number, boolean isSaving) {

		super(parentShell, title, dialogHeaderMessage);
		this.parent = parentShell;
		this.lista = lista;
		this.number = number;
		this.file = file;
		this.isSaving = isSaving;

		// Initialize the buffers
		this.bufferString = new StringBuffer();
		this.cadenafinal = new StringBuffer();
		this.cadenaDefinitiva = new StringBuffer();
	}

	/**
	 * Create the buttons that are going to be shown at the bottom of the dialog
	 * 
	 * @param parent
	 *            The parent composite
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		((GridLayout) parent.getLayout()).marginHeight = 5;
		((GridLayout) parent.getLayout()).marginWidth = 5;

		// Create cancel button
		Button cancel = createButton(parent, IDialogConstants.CANCEL_ID,
				msg.getString("Dialogs.Generic.ButtonCancel"), true);

		cancel.setImage(GraphicsClass.iconButtonCancel);
	}

	/**
	 * This is used in order to know which button was pressed in the dialog
	 * 
	 * @param buttonId
	 *            the id of the button
	 */
	@Override
	protected void buttonPressed(int buttonId) {
		// Records Cancel before the default handling closes the dialog, so both isCanceled() and
		// the next queued progress update see it.
		if(buttonId == IDialogConstants.CANCEL_ID){
			this.cancelled = true;
		}
		super.buttonPressed(buttonId);
	}

	/**
	 * This method is the one that is called in order to start the whole
	 * process. This calls the actual thread of this dialog that is what it is
	 * going to do all the work, making the dialog to stay frozen until it is
	 * closed.
	 * 
	 * @return always 0
	 */
	@Override
	public int open() {
		// Must run before super.open(), which builds the dialog area and reads number for the
		// progress bar maximum.
		processList();
		hilo = createWorker(this);
		hilo.start();
		// Blocks until the dialog closes, because of setBlockOnOpen(true). The worker thread is
		// already running by then.
		super.open();
		return 0;
	}

	/**
	 * Creates the dialog's contents in order to contain only the progressbar
	 * 
	 * @param parent
	 *            the parent composite to contain the dialog area
	 * @return the dialog area control
	 */
	@Override
	protected Control createDialogArea(Composite parent) {

		Composite composite = (Composite) super.createDialogArea(parent);

		Composite composite1 = new Composite(composite, SWT.NONE);
        GridLayout grid = new GridLayout(1, false);
        grid.marginWidth = 0;
        grid.marginHeight = 0;
        composite1.setLayout(grid);
		composite1.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		pb1 = new ProgressBar(composite1, SWT.SMOOTH | SWT.HORIZONTAL);
		pb1.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		pb1.setMinimum(0);
		// Selections run from 0 to size - 1, so the last movie fills the bar.
		pb1.setMaximum(number - 1);

		// this is needed in order to freeze the window until the thread is
		// finished
		setBlockOnOpen(true);
	
		// Insert a separator label
		Composite sepHolder = new Composite(parent, SWT.NONE);
		GridLayout sepLayout = new GridLayout();
		sepLayout.numColumns = 1;
		sepHolder.setLayout(sepLayout);
		sepHolder.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		Label separator = new Label(sepHolder, SWT.SEPARATOR | SWT.HORIZONTAL);
		separator.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		return composite1;
	}

	/**
	 * Get the HTML list task. The task will open the template file and parse
	 * each tag in order to replace by parsing it against the list that is going
	 * to be shown.
	 * 
	 * <p>
	 * First the HTML template file is read and split into header, body and
	 * footer. The body part is then applied to all the movies contained:
	 * 
	 * <ul>
	 * <li>Traverse the whole list of movies
	 * <li>Extract the information of each movie into temporary strings
	 * <li>Make a copy of the body template and replace each tag occurrence
	 * <li>Append the resulting string after the previously parsed movies
	 * </ul>
	 * 
	 * @param activeShell
	 *            the current active shell
	 * @return the HTML template task
	 */
	private Thread createWorker(final DialogExportHtmlBuildList activeShell) {

		Display display = GUI.display;

		// Runs off the UI thread. Every widget access goes through display.asyncExec.
		return (new Thread() {
			Movie movie;

			public void run() {

				// First read the template file and parse it
				readTemplateFile();
				// A template that could not be read is reported, and the dialog closes as cancelled.
				if (cancelled) {
					display.asyncExec(new Runnable() {
						public void run() {
							activeShell.close();
							new DialogShowMessage(parent, msg.getString("Dialogs.ErrorMsgs.TemplateNotReadTitle"),
									msg.getString("Dialogs.ErrorMsgs.TemplateNotReadTitleMsg") + ":\n" + file, ProgramDataClass.ERROR, false).open();
						}
					});
					return;
				}
				truncateString();

				// An empty list queues no update below, so the page is finished and the dialog closed here.
				if (lista.isEmpty() && !display.isDisposed()) {
					display.asyncExec(new Runnable() {
						public void run() {
							funcionFinal();
							activeShell.close();
						}
					});
				}

				shouldStop = false;
				for (int a = 0; a < lista.size(); a++) {
					final int current = a;

					// Get the movie to be processed
					if (movie == null) {
						movie = lista.get(a);
					} else {
						movie = null;
						movie = lista.get(a);
					}

					// Parse the information of a movie
					String nombre = movie.getMovieTitle();
					nombre = escapeHtml(nombre);
					String categoria = movie.getCategory();
					categoria = escapeHtml(categoria);
					String translatedTit = movie.getMovieOriginalTitle();
					translatedTit = escapeHtml(translatedTit);
					String year = movie.getYear();
					year = escapeHtml(year);
					String sinopsis = movie.getPlot();
					sinopsis = escapeHtml(sinopsis);
					// Escaping must come before this step, or the inserted <br> would become
					// &lt;br&gt;.
					sinopsis = sinopsis.replaceAll("\n", "<br>");
					String duracion = movie.getLength();
					duracion = escapeHtml(duracion);
					String director = movie.getDirector();
					director = escapeHtml(director);
					String productor = movie.getProducer();
					productor = escapeHtml(productor);
					String writer = movie.getWriter();
					writer = escapeHtml(writer);
					String music = movie.getMusic();
					music = escapeHtml(music);
					String key = movie.getKey() + "";
					String country = movie.getCountry();
					country = escapeHtml(country);
					String format = getFormatString(movie.getFormat());
					format = escapeHtml(format);
					String reference = movie.getReference();
					reference = escapeHtml(reference);
					String quality = movie.getQuality();
					quality = escapeHtml(quality);
					String rating = movie.getRating();
					rating = escapeHtml(rating);
					String url = movie.getUrl();
					url = escapeHtml(url);
					String cast = movie.getCastCommaParsed();
					cast = escapeHtml(cast);
					String type = getType(movie.getType());
					String seen = getSeen(movie.isSeen());
					String comments = movie.getComments();
					comments = escapeHtml(comments);
					// Same order as the plot: escape first, then insert <br>.
					comments = comments.replaceAll("\n", "<br>");

					// TECHNICAL FIELDS
					TechnicalDataClass tec = movie.getTechnicalData();

					// this is used to construct the technical data in the HTML
					// file
					String tecFileName = tec.getName();
					tecFileName = escapeHtml(tecFileName);
					// A plain number, so it is not escaped.
					String tecNumberDisks = new Integer(tec.getDisksNumber())
							.toString();
					String tecFormat = tec.getFormat();
					tecFormat = escapeHtml(tecFormat);
					String tecLength = tec.getLength();
					tecLength = escapeHtml(tecLength);
					String tecVideoCodec = tec.getVideoCodec();
					tecVideoCodec = escapeHtml(tecVideoCodec);
					String tecVideoBitRate = tec.getVideoBitRate();
					tecVideoBitRate = escapeHtml(tecVideoBitRate);
					String tecFrameRate = tec.getFrameRate();
					tecFrameRate = escapeHtml(tecFrameRate);
					String tecResolution = tec.getResolution();
					tecResolution = escapeHtml(tecResolution);
					String tecAudioCodec = tec.getAudioCodecs();
					tecAudioCodec = escapeHtml(tecAudioCodec);
					String tecAudioBitRate = tec.getAudioBitRates();
					tecAudioBitRate = escapeHtml(tecAudioBitRate);
					String tecOther = tec.getOtherData();
					tecOther = escapeHtml(tecOther);

					// Get the cover
					String imagen = "";
					if (!isSaving) {
						// For export the cover gets the database images directory as a prefix.
						imagen = ProgramDataClass.dataBaseImagesDir
								+ movie.getCover();
					} else {
						imagen = movie.getCover();
						// In save mode the cover name is used as stored, with %20 turned into an
						// underscore. For example, "my%20film.jpg" becomes "my_film.jpg", and it
						// is then placed under img\ below.
						imagen = imagen.replaceAll("%20", "_");
					}
					imagen = escapeHtml(imagen);

					String imagen1;
					if (isSaving) {
						imagen1 = "img src=\"img\\" + imagen + "\"";
					} else {
						imagen1 = "img src=\"" + imagen + "\"";
					}
					// Escape backslashes so they survive as a replacement string
					imagen1 = imagen1.replaceAll("\\\\", "\\\\\\\\");

					// este es el string temporal
					if (temporal != null) {
						temporal = null;
					}

					// First get a copy of the movie template
					temporal = medio;

					// The value has no angle brackets, so the template must supply the < and >
					// around the tag.
					temporal = temporal.replaceAll("\\(VALUE_PICTURE\\)",
							imagen1);
					temporal = temporal.replaceAll("\\(VALUE_TITLE\\)", nombre);
					temporal = temporal.replaceAll("\\(VALUE_ORIGINAL_TITLE\\)",
							translatedTit);
					temporal = temporal.replaceAll("\\(VALUE_YEAR\\)", year);
					temporal = temporal.replaceAll("\\(VALUE_CATEGORY\\)",
							categoria);
					temporal = temporal
							.replaceAll("\\(VALUE_LENGTH\\)", duracion);
					temporal = temporal.replaceAll("\\(VALUE_DIRECTOR\\)",
							director);
					temporal = temporal.replaceAll("\\(VALUE_PRODUCER\\)",
							productor);
					temporal = temporal.replaceAll("\\(VALUE_WRITER\\)", writer);
					temporal = temporal.replaceAll("\\(VALUE_MUSIC\\)", music);
					temporal = temporal
							.replaceAll("\\(VALUE_SINOPSIS\\)", sinopsis);
					temporal = temporal.replaceAll("\\(VALUE_COUNTRY\\)",
							country);
					temporal = temporal
							.replaceAll("\\(VALUE_FORMAT\\)", format);
					temporal = temporal.replaceAll("\\(VALUE_REFERENCE\\)",
							reference);
					temporal = temporal
							.replaceAll("\\(VALUE_QUALITY\\)", quality);
					temporal = temporal.replaceAll("\\(VALUE_RATING\\)", rating);
					temporal = temporal.replaceAll("\\(VALUE_KEY\\)", key);
					temporal = temporal.replaceAll("\\(VALUE_URL\\)", url);
					temporal = temporal.replaceAll("\\(VALUE_CAST\\)", cast);
					temporal = temporal.replaceAll("\\(VALUE_COMMENTS\\)",
							comments);
					temporal = temporal.replaceAll("\\(VALUE_TYPE\\)", type);
					temporal = temporal.replaceAll("\\(VALUE_SEEN\\)", seen);

					// Attributes of technical data
					temporal = temporal.replaceAll("\\(VALUE_TEC_FILENAME\\)",
							tecFileName);
					temporal = temporal
							.replaceAll("\\(VALUE_TEC_NUM_DISKS\\)",
									tecNumberDisks);
					temporal = temporal.replaceAll("\\(VALUE_TEC_FORMAT\\)",
							tecFormat);
					temporal = temporal.replaceAll("\\(VALUE_TEC_LENGTH\\)",
							tecLength);
					temporal = temporal.replaceAll(
							"\\(VALUE_TEC_VIDEO_CODEC\\)", tecVideoCodec);
					temporal = temporal.replaceAll("\\(VALUE_TEC_VIDEO_BITRATE\\)", tecVideoBitRate);
					temporal = temporal.replaceAll("\\(VALUE_TEC_FRAMERATE\\)",
							tecFrameRate);
					temporal = temporal.replaceAll(
							"\\(VALUE_TEC_RESOLUTION\\)", tecResolution);
					temporal = temporal.replaceAll(
							"\\(VALUE_TEC_AUDIO_CODEC\\)", tecAudioCodec);
					temporal = temporal.replaceAll(
							"\\(VALUE_TEC_AUDIO_BITRATE\\)", tecAudioBitRate);
					temporal = temporal.replaceAll(
							"\\(VALUE_TEC_OTHERDATA\\)", tecOther);

					// Translatable of general texts
					temporal = temporal.replaceAll("\\(VALUE_I18N_TITLE\\)",
							msg.getString("Interface.MainTab.Title"));
					temporal = temporal
							.replaceAll(
									"\\(VALUE_I18N_ORIGINALTITLE\\)",
									msg.getString("Interface.MainTab.OriginalTitle"));
					temporal = temporal.replaceAll(
							"\\(VALUE_I18N_CATEGORY\\)",
							msg.getString("Interface.MainTab.Category"));
					temporal = temporal.replaceAll(
							"\\(VALUE_I18N_DIRECTOR\\)",
							msg.getString("Interface.MainTab.Director"));
					temporal = temporal.replaceAll(
							"\\(VALUE_I18N_PRODUCER\\)",
							msg.getString("Interface.MainTab.Producer"));
					temporal = temporal.replaceAll("\\(VALUE_I18N_WRITER\\)",
							msg.getString("Interface.MainTab.Writer"));
					temporal = temporal.replaceAll("\\(VALUE_I18N_MUSIC\\)",
							msg.getString("Interface.MainTab.Music"));
					temporal = temporal.replaceAll("\\(VALUE_I18N_YEAR\\)",
							msg.getString("Interface.MainTab.Year"));
					temporal = temporal.replaceAll("\\(VALUE_I18N_COUNTRY\\)",
							msg.getString("Interface.MainTab.Country"));

					temporal = temporal
							.replaceAll("\\(VALUE_I18N_REFERENCE\\)",
									msg.getString("Interface.MainTab.Location"));
					temporal = temporal
							.replaceAll("\\(VALUE_I18N_QUALITY\\)",
									msg.getString("Interface.MainTab.QualityLang"));
					temporal = temporal.replaceAll("\\(VALUE_I18N_RATING\\)",
							msg.getString("Interface.MainTab.Rating"));
					temporal = temporal.replaceAll("\\(VALUE_I18N_LENGTH\\)",
							msg.getString("Interface.MainTab.Length"));
					temporal = temporal.replaceAll("\\(VALUE_I18N_TYPE\\)",
							msg.getString("Interface.MainTab.Type"));
					temporal = temporal.replaceAll("\\(VALUE_I18N_FORMAT\\)",
							msg.getString("Interface.MainTab.Format"));
					temporal = temporal.replaceAll("\\(VALUE_I18N_SEEN\\)",
							msg.getString("Interface.MainTab.Seen"));
					temporal = temporal.replaceAll("\\(VALUE_I18N_CAST\\)",
							msg.getString("DonwTabs.FirstTab.Cast"));

					temporal = temporal.replaceAll("\\(VALUE_I18N_PLOT\\)",
							msg.getString("DonwTabs.FirstTab.Plot"));
					temporal = temporal.replaceAll(
							"\\(VALUE_I18N_COMMENTS\\)",
							msg.getString("DonwTabs.FirstTab.Comments"));

					// Translatable of technical tab
					temporal = temporal
							.replaceAll("\\(VALUE_I18N_TEC_FILENAME\\)",
									msg.getString("DonwTabs.SecondTab.VideoNameLabel"));
					temporal = temporal
							.replaceAll("\\(VALUE_I18N_TEC_URL\\)",
									msg.getString("DonwTabs.SecondTab.Url"));
					temporal = temporal
							.replaceAll(
									"\\(VALUE_I18N_NUMBEROFDISKS\\)",
									msg.getString("DonwTabs.SecondTab.DiskNumberLabel"));
					temporal = temporal.replaceAll(
							"\\(VALUE_I18N_FORMAT\\)",
							msg.getString("DonwTabs.SecondTab.Format"));
					temporal = temporal
							.replaceAll("\\(VALUE_I18N_VIDEOBITRATE\\)",
									msg.getString("DonwTabs.SecondTab.Bitrate"));
					temporal = temporal.replaceAll(
							"\\(VALUE_I18N_LENGTH\\)",
							msg.getString("DonwTabs.SecondTab.Length"));
					temporal = temporal.replaceAll(
							"\\(VALUE_I18N_VIDEOCODEC\\)",
							msg.getString("DonwTabs.SecondTab.Codec"));
					temporal = temporal
							.replaceAll("\\(VALUE_I18N_FRAMERATE\\)",
									msg.getString("DonwTabs.SecondTab.Framerate"));
					temporal = temporal.replaceAll(
							"\\(VALUE_I18N_RESOLUTION\\)",
							msg.getString("DonwTabs.SecondTab.Resolution"));
					temporal = temporal
							.replaceAll("\\(VALUE_I18N_AUDIOCODECS\\)",
									msg.getString("DonwTabs.SecondTab.AudioCodecs"));
					temporal = temporal.replaceAll(
							"\\(VALUE_I18N_AUDIOBITRATES\\)",
							msg.getString("DonwTabs.SecondTab.AudioBitrates"));
					temporal = temporal.replaceAll(
							"\\(VALUE_I18N_OTHER\\)",
							msg.getString("DonwTabs.SecondTab.Other"));

					// Attach
					cadenafinal.append(temporal);

					// Release the references
					temporal = null;
					movie = null;

					// asyncExec on a disposed display throws SWTException.
					if (!display.isDisposed()) {
						display.asyncExec(new Runnable() {
							public void run() {

								// Cancel may already have closed the dialog while queued updates
								// are still pending.
								if (!pb1.isDisposed()) {
									pb1.setSelection(current);
								}

								// Cancel is seen here on the UI thread. The worker learns of it
								// only through shouldStop, so it may append a few more movies
								// before the loop breaks.
								if (cancelled) {
									activeShell.close();
									shouldStop = true;
								}
								// Runnables posted by asyncExec run in posting order. So when the
								// one for the last index runs, every movie has already been
								// appended to cadenafinal. After processList, lista.size() equals
								// number.
								if (current == lista.size() - 1) {

									try {
										// This runs on the UI thread, so the pause keeps the full
										// progress bar on screen for half a second before the
										// dialog closes.
										Thread.sleep(500);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									funcionFinal();
									activeShell.close();
								}
							}
						});
					}
					if (shouldStop) {
						break;
					}
				}
			}
		});
	}

	/**
	 * This method makes the finishing tasks required in order to
	 * finish the whole task
	 */
	private void funcionFinal() {
		// Runs on the UI thread, from the runnable posted for the last movie. The header gets
		// labels, date, version and total; the footer gets date, version and totals.
		DateFormat DEFAULT_DATE_FORMATTER = SimpleDateFormat
				.getDateInstance(SimpleDateFormat.MEDIUM, ProgramDataClass.locale);

		String s = DEFAULT_DATE_FORMATTER.format(new Date());

		cabecera = cabecera.replaceAll("\\(VALUE_I18N_TITLE\\)",
				msg.getString("Interface.MainTab.Title"));
		cabecera = cabecera.replaceAll("\\(VALUE_I18N_ORIGINALTITLE\\)",
				msg.getString("Interface.MainTab.OriginalTitle"));
		cabecera = cabecera.replaceAll("\\(VALUE_I18N_CATEGORY\\)",
				msg.getString("Interface.MainTab.Category"));
		cabecera = cabecera.replaceAll("\\(VALUE_I18N_DIRECTOR\\)",
				msg.getString("Interface.MainTab.Director"));
		cabecera = cabecera.replaceAll("\\(VALUE_I18N_PRODUCER\\)",
				msg.getString("Interface.MainTab.Producer"));
		cabecera = cabecera.replaceAll("\\(VALUE_I18N_WRITER\\)",
				msg.getString("Interface.MainTab.Writer"));
		cabecera = cabecera.replaceAll("\\(VALUE_I18N_MUSIC\\)",
				msg.getString("Interface.MainTab.Music"));
		cabecera = cabecera.replaceAll("\\(VALUE_I18N_YEAR\\)",
				msg.getString("Interface.MainTab.Year"));
		cabecera = cabecera.replaceAll("\\(VALUE_I18N_COUNTRY\\)",
				msg.getString("Interface.MainTab.Country"));

		cabecera = cabecera.replaceAll("\\(VALUE_I18N_REFERENCE\\)",
				msg.getString("Interface.MainTab.Location"));
		cabecera = cabecera.replaceAll("\\(VALUE_I18N_QUALITY\\)",
				msg.getString("Interface.MainTab.QualityLang"));
		cabecera = cabecera.replaceAll("\\(VALUE_I18N_RATING\\)",
				msg.getString("Interface.MainTab.Rating"));
		cabecera = cabecera.replaceAll("\\(VALUE_I18N_LENGTH\\)",
				msg.getString("Interface.MainTab.Length"));
		cabecera = cabecera.replaceAll("\\(VALUE_I18N_TYPE\\)",
				msg.getString("Interface.MainTab.Type"));
		cabecera = cabecera.replaceAll("\\(VALUE_I18N_FORMAT\\)",
				msg.getString("Interface.MainTab.Format"));
		cabecera = cabecera.replaceAll("\\(VALUE_I18N_SEEN\\)",
				msg.getString("Interface.MainTab.Seen"));
		cabecera = cabecera.replaceAll("\\(VALUE_I18N_CAST\\)",
				msg.getString("DonwTabs.FirstTab.Cast"));

		cabecera = cabecera.replaceAll("\\(VALUE_I18N_PLOT\\)",
				msg.getString("DonwTabs.FirstTab.Plot"));
		cabecera = cabecera.replaceAll("\\(VALUE_I18N_COMMENTS\\)",
				msg.getString("DonwTabs.FirstTab.Comments"));

		cabecera = cabecera.replaceAll("\\(VALUE_I18N_TEC_FILENAME\\)",
				msg.getString("DonwTabs.SecondTab.VideoNameLabel"));
		cabecera = cabecera.replaceAll("\\(VALUE_I18N_TEC_URL\\)",
				msg.getString("DonwTabs.SecondTab.Url"));
		cabecera = cabecera.replaceAll("\\(VALUE_I18N_NUMBEROFDISKS\\)",
				msg.getString("DonwTabs.SecondTab.DiskNumberLabel"));
		cabecera = cabecera.replaceAll("\\(VALUE_I18N_FORMAT\\)",
				msg.getString("DonwTabs.SecondTab.Format"));
		cabecera = cabecera.replaceAll("\\(VALUE_I18N_VIDEOBITRATE\\)",
				msg.getString("DonwTabs.SecondTab.Bitrate"));
		cabecera = cabecera.replaceAll("\\(VALUE_I18N_LENGTH\\)",
				msg.getString("DonwTabs.SecondTab.Length"));
		cabecera = cabecera.replaceAll("\\(VALUE_I18N_VIDEOCODEC\\)",
				msg.getString("DonwTabs.SecondTab.Codec"));
		cabecera = cabecera.replaceAll("\\(VALUE_I18N_FRAMERATE\\)",
				msg.getString("DonwTabs.SecondTab.Framerate"));
		cabecera = cabecera.replaceAll("\\(VALUE_I18N_RESOLUTION\\)",
				msg.getString("DonwTabs.SecondTab.Resolution"));
		cabecera = cabecera.replaceAll("\\(VALUE_I18N_AUDIOCODECS\\)",
				msg.getString("DonwTabs.SecondTab.AudioCodecs"));
		cabecera = cabecera.replaceAll("\\(VALUE_I18N_AUDIOBITRATES\\)",
				msg.getString("DonwTabs.SecondTab.AudioBitrates"));
		cabecera = cabecera.replaceAll("\\(VALUE_I18N_OTHER\\)",
				msg.getString("DonwTabs.SecondTab.Other"));

		// Medium date style in the program locale.
		cabecera = cabecera.replaceAll("\\(VALUE_DATE\\)", s);
		cabecera = cabecera.replaceAll("\\(VALUE_VERSION\\)",
				ProgramDataClass.VERSION);
		cabecera = cabecera.replaceAll("\\(VALUE_TOTAL_MOVIES\\)",
				(new Integer(lista.size())).toString());
		// Gives "[<date>]    - <created-with text> (v0.84)" for version 0.84.
		cabecera = cabecera.replaceAll("\\(VALUE_I18N_CREATED\\)", "[" + s
				+ "]    - " + msg.getString("Reports.CreatedWith") + " (v"
				+ ProgramDataClass.VERSION + ")");

		// The footer gets no I18N labels, only these values.
		pie = pie.replaceAll("\\(VALUE_DATE\\)", s);
		pie = pie.replaceAll("\\(VALUE_VERSION\\)",
				ProgramDataClass.VERSION);
		pie = pie.replaceAll("\\(VALUE_TOTAL_MOVIES\\)",
				(new Integer(lista.size())).toString());
		pie = pie.replaceAll("\\(VALUE_I18N_TOTAL_MOVIES\\)",
				msg.getString("Reports.TotalElements"));

		// Assemble the final document
		cadenaDefinitiva = cadenafinal;
		// cadenaDefinitiva is now the same buffer as cadenafinal. The header goes in front of the
		// movie bodies, and the footer follows after a newline.
		cadenaDefinitiva.insert(0, cabecera);
		cadenaDefinitiva.append("\n");
		cadenaDefinitiva.append(pie);

		// These fields are cleared, so funcionFinal can run only once; a second call would throw
		// NullPointerException.
		cabecera = null;
		cadenafinal = null;
		pie = null;

		// Signal that the task has been completed
		ProgramDataClass.completedTaskDownload = true;
	}

	/**
	 * 
	 * This method processes the current list of movies in order to detect if the
	 * desired number of movies differs from the size of the list given in the
	 * parameters. If the list is shorter, the number is reduced to the list
	 * size; otherwise a new list limited to the desired number is created.
	 */
	private void processList() {

		// if the given list has exactly the number of movies required
		// then return fast because there is nothing to process
		if (this.lista.size() == this.number) {
			return;
		}
		// A list shorter than number lowers number to its size and is then copied whole. A longer
		// one is cut: a list of 10 with number 4 keeps the first 4.
		if (this.lista.size() < this.number) {
			this.number = this.lista.size();
		}

		// if the list given is larger than the number required then we
		// must create a shorter list containing the first movies of the
		// given one
		LinkedList<Movie> tempList = new LinkedList<Movie>();
		for (int a = 0; a < this.number; a++) {
			// get(a) on a LinkedList walks from one end, so this copy is quadratic in number.
			tempList.add(lista.get(a));
		}
		this.lista = tempList;
		tempList = null;
	}

	/**
	 * This method reads the whole HTML template file.
	 * 
	 */
	private void readTemplateFile() {

		// Read the file through a FileReader class, closed also on a read error
		try (BufferedReader r = new BufferedReader(new FileReader(file))) {
			String line;
			// Line terminators become "\n", and one is added after the last line as well.
			while ((line = r.readLine()) != null) {
				this.bufferString.append(line);
				this.bufferString.append("\n");
			}

		} catch (FileNotFoundException e) {
			// On a read failure the trace is printed and the build is marked cancelled, so the
			// worker reports it and stops before truncateString.
			e.printStackTrace();
			cancelled = true;
		} catch (IOException e) {
			e.printStackTrace();
			cancelled = true;
		}

		// In the case that the cover is not included in the template we
		// don't need to copy it.
		if (this.bufferString.toString().contains("VALUE_PICTURE") == false) {
			this.flagNocopyCovers = true;
		}

	}

	/**
	 * This method truncates the whole template file into 3 parts: beginning,
	 * middle and end. The beginning and end is not taken for computing and
	 * parsing tokens, the loop is computed on the middle part. This method
	 * detects the position of the first tag and the last tag.
	 * 
	 */
	private void truncateString() {

		Matcher m1, m2;
		int a = 0;
		int b = 0;
		String cadenainicio = "(MOVIE_BEGIN)";
		String cadenafinal = "(MOVIE_END)";

		// The parentheses are regex group syntax, so the match covers only MOVIE_BEGIN and not the
		// parentheses around it in the template.
		Pattern p1 = Pattern.compile(cadenainicio);
		m1 = p1.matcher(this.bufferString);

		Pattern p2 = Pattern.compile(cadenafinal);
		m2 = p2.matcher(this.bufferString);

		// Both tags must be present, with the begin tag first. Otherwise a or b stays 0 and the
		// substrings below throw StringIndexOutOfBoundsException. Only the first MOVIE_END is
		// used.
		if (m1.find()) {
			// Skips the closing parenthesis. Example: in "AB(MOVIE_BEGIN)X" the match ends at 14,
			// so a is 15 and the body starts at "X". The header below ends at 15 - 13 = 2, which
			// gives "AB".
			a = m1.end() + 1;
			if (m2.find()) {
				// Points at the opening parenthesis of (MOVIE_END). The body stops before it, and
				// the footer starts at b + 11, just past the closing parenthesis.
				b = m2.start() - 1;
			}
		}

		this.cabecera = this.bufferString.substring(0, a - cadenainicio.length());
		this.medio = this.bufferString.substring(a, b);
		this.pie = this.bufferString.substring(b + cadenafinal.length());
	}

	/**
	 * Method in order to return the string equivalent of the format given in
	 * the integer format
	 * 
	 * @param format
	 *            The id of the format
	 * @return A string representing the format of the movie
	 */
	private String getFormatString(int format) {

		switch (format) {
		case 0:
			return msg.getString("MovieFormats.DIVX");
		case 1:
			return msg.getString("MovieFormats.DVD");
		case 2:
			return msg.getString("MovieFormats.MPEG");
		case 3:
			return msg.getString("MovieFormats.VHS");
		case 4:
			return msg.getString("MovieFormats.BLUERAY");
		case 5:
			return msg.getString("MovieFormats.HD-DVD");
		case 6:
			return msg.getString("MovieFormats.Unknown");
		}
		// Ids outside 0 to 6 give an empty string.
		return "";
	}

	/**
	 * Get type methods allow to change the integer value of each type in order
	 * to store into the database to a readable string.
	 * 
	 * @param type
	 *            The number for the type that the method wants to get
	 * 
	 * @return The string describing the type given
	 */
	private String getType(int type) {

		ResourceBundle msg = LanguageClass.messages;

		switch (type) {
		case 0:
			return msg.getString("MovieTypes.Movie");
		case 1:
			return msg.getString("MovieTypes.Series");
		case 2:
			return msg.getString("MovieTypes.Documentary");
		default:
			// Unknown type ids are shown as a movie.
			return msg.getString("MovieTypes.Movie");
		}
	}

	/**
	 * Get seen method in order to return the string value
	 * (Seen/Not seen) if the movie has been seen or not
	 * 
	 * @param seen
	 *            The flag indicating if the movie has been seen
	 * 
	 * @return The string describing if the movie has been seen or not
	 */
	private String getSeen(boolean seen) {

		ResourceBundle msg = LanguageClass.messages;

		if (seen) {
			return msg.getString("MovieSeen.Seen");
		} else {
			return msg.getString("MovieSeen.NotSeen");
		}
	}

	/**
	 * Encodes plain text as HTML character data, also encoding the dollar
	 * sign and the backslash so the result can be used as a replacement string.
	 * 
	 * @param text
	 *            the plain text
	 * @return the encoded text
	 */
	private static String escapeHtml(String text) {
		// Every result is used as a replaceAll replacement, where "$n" would be read as a group
		// reference and a backslash as an escape. A null text throws NullPointerException, so
		// each value passed here must be non-null.
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			case '$': sb.append("&#36;"); break;
			case '\\': sb.append("&#92;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Return the HTML code generated by the DialogExportHtmlBuildList class.
	 * The HTML code is the content to be exported to the HTML file, not
	 * including the covers.
	 * 
	 * @return the HTML file generated in the creation of the HTML file
	 */
	public StringBuffer getHTML() {
		// Before funcionFinal runs, this is the empty buffer from the constructor. Afterwards it
		// holds the header, the movie bodies and the footer.
		return cadenaDefinitiva;
	}

	/**
	 * Returns <code>true</code> when the template does not contain the
	 * picture tag, so the covers do not need to be exported, and
	 * <code>false</code> otherwise.
	 * 
	 * @return the flagNocopyCovers
	 */
	public boolean isFlagNocopyCovers() {
		return flagNocopyCovers;
	}

	/**
	 * Returns <code>true</code> if the Cancel button was pressed, and
	 * <code>false</code> otherwise.
	 * 
	 * @return the cancelled
	 */
	public boolean isCanceled() {
		return cancelled;
	}
}
