/*
 * Builds a tab page that shows a movie card: an HTML template chosen in a combo, filled with the
 * selected movie's data and localized labels, shown in an embedded browser, and printable or
 * savable. The constructor must create the composite and controls before setTexts and
 * addListeners, and fillCombo comes last because it fires the selection handler that loads the
 * first template. bufferString keeps the template as read. inMemoryCode is a working copy with a
 * base tag added. fillData fills that copy and shows it, then rebuilds a clean copy, so its
 * placeholders are there for the next fill. Saving fills the copy again, strips the base tag,
 * copies images next to the output, writes the file and then restores the copy.
 */
package org.TalnoNix;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ResourceBundle;

import org.TalnoNix.Models.FileNames;
import org.TalnoNix.Models.Movie;
import org.TalnoNix.Models.TechnicalDataClass;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public class SecondPage {

	private CTabFolder mainTabFolder;

	private Composite composite;

	private Combo comboMovieCards;

	private Browser navegador;

	/**
	 * The template text as read by readTemplateFile, with "\n" after each line; copies are made
	 * from it and it is never filled in.
	 */
	private StringBuffer bufferString;

	private GUI gui;

	/**
	 * Working copy of the template with the base tag inserted; replace edits it in place, so each
	 * fill must start from a fresh copy.
	 */
	private StringBuffer inMemoryCode;

	private ToolBar toolBar;

	private ToolItem miniToolBarPrint;

	private ToolItem miniToolBarSave;

	private CLabel labelMovieCards;

	public SecondPage(CTabFolder tabFolder, GUI mainWindowObject) {
		mainTabFolder = tabFolder;
		this.gui = mainWindowObject;

		createMainComposite();
		createAndPositionControls();
		setTexts();
		addListeners();
		fillCombo();
	}

	private void createMainComposite() {
		composite = new Composite(mainTabFolder, SWT.NONE);
		FormLayout layout = new FormLayout();
		layout.marginWidth = 5;
		layout.marginHeight = 0;
		layout.marginTop = 0;
		composite.setLayout(layout);
	}

	private void createAndPositionControls() {
		comboMovieCards = new Combo(composite, SWT.READ_ONLY);
		navegador = new Browser(composite, SWT.BORDER);
		
		toolBar = new ToolBar(composite, SWT.FLAT | SWT.RIGHT);

		miniToolBarSave = new ToolItem(toolBar, SWT.FLAT | SWT.PUSH);
		miniToolBarSave.setImage(GraphicsClass.miniToolBarSave);

		miniToolBarPrint = new ToolItem(toolBar, SWT.FLAT | SWT.PUSH);
		miniToolBarPrint.setImage(GraphicsClass.chapterManagerPrintGlobal);
		
		new ToolItem(toolBar, SWT.SEPARATOR);

		// The toolbar sits at the top left, the label sits to its right, the combo takes the rest
		// of that row, and the browser fills everything below the combo.
		FormData data = new FormData();
		data.left = new FormAttachment(0, 0);
		data.top = new FormAttachment(0, 5);
		data.height = 40;
		toolBar.setLayoutData(data);

		labelMovieCards = new CLabel(composite, SWT.TOP);
		data = new FormData();
		data.left = new FormAttachment(toolBar, 5);
		data.top = new FormAttachment(0, 5);
		data.bottom = new FormAttachment(navegador, -5);
		labelMovieCards.setLayoutData(data);

		new GraphicsClass().ponGradiente(labelMovieCards);

		data = new FormData();
		data.left = new FormAttachment(labelMovieCards, 0);
		data.right = new FormAttachment(100, 0);
		data.top = new FormAttachment(0, 5);
		data.height = 40;
		comboMovieCards.setLayoutData(data);

		data = new FormData();
		data.left = new FormAttachment(0, 0);
		data.right = new FormAttachment(100, 0);
		data.top = new FormAttachment(comboMovieCards, 5);
		data.bottom = new FormAttachment(100, 0);
		navegador.setLayoutData(data);
	}

	/**
	 * Labels are read from LanguageClass.messages at the time of the call; the moviecard label
	 * text is fixed.
	 */
	public void setTexts() {
		ResourceBundle msg;
		msg = LanguageClass.messages;

		miniToolBarSave.setText(msg.getString("Interface.SecondPage.Save"));
		miniToolBarPrint.setText(msg.getString("Interface.SecondPage.Print"));
		labelMovieCards.setText("MOVIECARD:");
	}

	private void addListeners() {
		comboMovieCards.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				String movieCardsDir;
				String baseString;
				int a;
				String search = "<head>";

				// Stored in the shared ProgramDataClass, from which fillCombo picks the entry to
				// select through getComboNumber.
				ProgramDataClass.selectedMovieCard = comboMovieCards.getText();

				// No separator is added between movieCardsDir and the card name. On a failed read
				// the handler stops, so the browser and the working copy stay as they were.
				boolean result = readTemplateFile(ProgramDataClass.movieCardsDir + comboMovieCards.getText() + ProgramDataClass.SEPARATOR + "index.html");
				if (result == false)
					return;

				// Base tag so the template's relative resources resolve from its own folder
				movieCardsDir = ProgramDataClass.movieCardsDir;
				movieCardsDir += comboMovieCards.getText();
				baseString = "<base href=\"file://" + movieCardsDir
						+ ProgramDataClass.SEPARATOR + "\">";

				inMemoryCode = new StringBuffer();
				inMemoryCode.append(bufferString);

				// The lowercase tag is tried first, then the uppercase one; a mixed-case tag such
				// as "<Head>" is found by neither, and no base tag is added.
				a = inMemoryCode.indexOf(search);
				if (a == -1) {
					a = inMemoryCode.indexOf(search
							.toUpperCase(ProgramDataClass.locale));
				}

				// Skips the tag plus one character, the newline readTemplateFile appends when
				// <head> ends its line. For example, "<head>" at index 10 puts the base tag at 17.
				// Without a head tag the working copy keeps no base tag, as in fillData.
				if (a != -1)
					inMemoryCode.insert(a + search.length() + 1, baseString);

				// With no movie selected, the template is loaded but nothing is shown in the
				// browser.
				if (ProgramDataClass.selectedMovieObject != null)
					fillData();
			}
		});

		miniToolBarPrint.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Runs the page's own print dialog on the content shown in the browser.
				navegador.execute("window.print()");
			}
		});

		miniToolBarSave.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				int a, zb, za;
				FileDialog fileDialog;

				fileDialog = new FileDialog(gui.getShell(), SWT.SAVE);
				fileDialog.setText("Nombre del fichero...");
				fileDialog.setFilterPath(ProgramDataClass.programDir);
				String[] filterExt = { "*.html", "*.*" };
				fileDialog.setFilterExtensions(filterExt);

				// Returns null when the dialog is cancelled.
				String selected = fileDialog.open();

				// The img folder goes under the directory the dialog ends in, next to the saved
				// HTML file.
				String imgDir = fileDialog.getFilterPath()
						+ ProgramDataClass.SEPARATOR + "img"
						+ ProgramDataClass.SEPARATOR;

				// Nothing is saved without a selected movie to fill the card with.
				if (selected == null || ProgramDataClass.selectedMovieObject == null)
					return;

				// The working copy as fillData leaves it, put back once the page is saved.
				StringBuffer card = new StringBuffer(inMemoryCode);
				// Fills the clean copy that fillData left behind, so the placeholders are still
				// there to replace.
				replaceTexts();

				String baseString = "<base href=\"";
				String baseFinalString = "\">";

				// Looks for the start of the base tag and its closing quote and bracket. Without
				// them the copy is restored and no file is written.
				a = inMemoryCode.indexOf(baseString);
				zb = inMemoryCode.indexOf(baseFinalString, a);

				if (a == -1 || zb == -1) {
					inMemoryCode = card;
					return;
				} else {
					// Deleting through zb + 2 also removes the closing quote and bracket. The
					// saved page then resolves relative paths from its own folder.
					inMemoryCode.delete(a, zb + 2);
				}

				// A failed image copy is only printed, and the page is still saved.
				try {
					gui
							.getFileClass().copyDirectory(
									new File(ProgramDataClass.movieCardsDir
											+ comboMovieCards.getText()
											+ ProgramDataClass.SEPARATOR
											+ "img"), new File(imgDir));
				} catch (IOException e2) {
					e2.printStackTrace();
				}

				// Finds the quoted poster path that replaceTexts wrote for [MOVIE_POSTER]. The
				// closing quote is searched from one past the opening quote, so the text between
				// them is the path.
				String imageInit = "\""
						+ ProgramDataClass.dataBaseImagesDir
						+ ProgramDataClass.selectedMovieObject.getCover();
				String imageEnd = "\"";
				za = inMemoryCode.indexOf(imageInit);
				zb = inMemoryCode.indexOf(imageEnd, za + 1);

				if (za != -1 && zb != -1) {
					String cover = inMemoryCode.substring(za + 1, zb);

					FileNames fileNames = new FileNames(cover,
							ProgramDataClass.SEPARATOR.charAt(0));

					String coverName = fileNames.nombreCompleto();

					// Encoded spaces become real spaces, so the copied file and the link use the
					// same readable name.
					coverName = coverName.replaceAll("%20", " ");

					gui.getFileClass().copy(cover,
							imgDir + coverName);

					// The absolute path in the page is replaced by "img" plus the separator and
					// the file name, which points into the img folder copied next to the saved
					// file.
					inMemoryCode.replace(za + 1, zb, "img"
							+ ProgramDataClass.SEPARATOR + coverName);
				}

				// The HTML file is written whether or not the card shows the poster.
				try {
					// FileOutputStream overwrites an existing file at the chosen path.
					PrintStream out = new PrintStream(new FileOutputStream(
							selected));
					out.print(inMemoryCode.toString());
					out.close();

				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
				}
				// Restores the copy with its base tag and placeholders, so the next fill or save
				// starts from the template again.
				inMemoryCode = card;
			}
		});
	}

	private void fillCombo() {
		String[] names;

		names = gui.getFileClass()
				.scanDir("MovieCards");

		// Each name returned by scanDir becomes one combo entry, in the order returned.
		for (int a = 0; a < names.length; a++) {
			comboMovieCards.add(names[a]);
		}

		// Shows every template at once, so the dropdown list never scrolls.
		comboMovieCards.setVisibleItemCount(comboMovieCards.getItemCount());
		comboMovieCards.select(getComboNumber(ProgramDataClass.selectedMovieCard));
		// Calling select in code does not fire a selection event in SWT, so the event is sent by
		// hand to load and show the chosen template.
		comboMovieCards.notifyListeners(SWT.Selection, new Event());
	}

	/**
	 * Matching ignores case. An empty name or a name not in the list gives 0, the first entry.
	 */
	private int getComboNumber(String nombre) {
		String item;

		if (nombre.equalsIgnoreCase("")) {
			return 0;
		}

		for (int a = 0; a < comboMovieCards.getItemCount(); a++) {

			item = comboMovieCards.getItem(a);
			if (item.equalsIgnoreCase(nombre))
				return a;
		}
		return 0;
	}

	public Composite getSecondPageControl() {
		return composite;
	}

	private boolean readTemplateFile(String file) {
		String line;

		// bufferString is reset before the read, so after a failed read it holds only the lines
		// read up to the failure.
		bufferString = new StringBuffer();

		try {
			BufferedReader reader = new BufferedReader(new FileReader(file));

			while ((line = reader.readLine()) != null) {
				bufferString.append(line);
				// Every line ends in "\n" whatever the file used, which is what the +1 offset
				// after the head tag relies on.
				bufferString.append("\n");
			}

			return true;
		} catch (FileNotFoundException e1) {
		} catch (IOException e2) {
		}
		return false;
	}

	/**
	 * replace changes only the first occurrence of each placeholder, so a placeholder written
	 * twice in a template is filled only once.
	 */
	private void replaceTexts() {
		ResourceBundle msg;
		msg = LanguageClass.messages;
		Movie movie = ProgramDataClass.selectedMovieObject;
		TechnicalDataClass tec = movie.getTechnicalData();

		replace("[MOVIE_TITLE]", movie.getMovieTitle());
		replace("[MOVIE_ORIGINALTITLE]", movie.getMovieOriginalTitle());
		replace("[MOVIE_CATEGORY]", movie.getCategory());
		replace("[MOVIE_DIRECTOR]", movie.getDirector());
		replace("[MOVIE_PRODUCER]", movie.getProducer());
		replace("[MOVIE_WRITER]", movie.getWriter());
		replace("[MOVIE_MUSIC]", movie.getMusic());
		replace("[MOVIE_YEAR]", movie.getYear());
		// Appending "" turns the key into a String for replace.
		replace("[MOVIE_KEY]", movie.getKey() + "");
		replace("[MOVIE_COUNTRY]", movie.getCountry());
		replace("[MOVIE_REFERENCE]", movie.getReference());
		replace("[MOVIE_QUALITY]", movie.getQuality());
		replace("[MOVIE_RATING]", movie.getRating());
		replace("[MOVIE_LENGTH]", movie.getLength());
		replace("[MOVIE_CAST]", movie.getCastCommaParsed());
		replace("[MOVIE_TYPE]", getType(movie.getType()));
		replace("[MOVIE_FORMAT]", getFormat(movie.getFormat()));
		replace("[MOVIE_SEEN]", getSeen(movie.isSeen()));

		String plot = movie.getPlot();
		// Line breaks become <br> so they show in the HTML; the same is done for comments below.
		plot = plot.replaceAll("\n", "<br>");
		replace("[MOVIE_PLOT]", plot);

		String comments = movie.getComments();
		comments = comments.replaceAll("\n", "<br>");
		replace("[MOVIE_COMMENTS]", comments);

		// The path is wrapped in quotes, which the save handler uses to find it and rewrite it
		// into a relative img path.
		replace("[MOVIE_POSTER]", "\"" + ProgramDataClass.dataBaseImagesDir
				+ ProgramDataClass.selectedMovieObject.getCover() + "\"");

		replace("[MOVIE_TEC_FILENAME]", tec.getName());

		replace("[MOVIE_TEC_NUMBEROFDISKS]", new Integer(tec.getDisksNumber())
				.toString());

		replace("[MOVIE_TEC_FORMAT]", tec.getFormat());

		replace("[MOVIE_TEC_LENGTH]", tec.getLength());

		replace("[MOVIE_TEC_VIDEOCODEC]", tec.getVideoCodec());

		replace("[MOVIE_TEC_VIDEOBITRATE]", tec.getVideoBitRate());

		replace("[MOVIE_TEC_FRAMERATE]", tec.getFrameRate());

		// Unlike the other technical placeholders, the URL is taken from the movie, not from its
		// technical data.
		replace("[MOVIE_TEC_URL]", movie.getUrl());

		replace("[MOVIE_TEC_RESOLUTION]", tec.getResolution());

		replace("[MOVIE_TEC_AUDIOCODECS]", tec.getAudioCodecs());

		replace("[MOVIE_TEC_AUDIOBITRATES]", tec.getAudioBitRates());

		replace("[MOVIE_TEC_OTHER]", tec.getOtherData());

		replace("[I18N_TITLE]", msg.getString("Interface.MainTab.Title"));
		replace("[I18N_ORIGINALTITLE]", msg
				.getString("Interface.MainTab.OriginalTitle"));
		replace("[I18N_CATEGORY]", msg.getString("Interface.MainTab.Category"));
		replace("[I18N_DIRECTOR]", msg.getString("Interface.MainTab.Director"));
		replace("[I18N_PRODUCER]", msg.getString("Interface.MainTab.Producer"));
		replace("[I18N_WRITER]", msg.getString("Interface.MainTab.Writer"));
		replace("[I18N_MUSIC]", msg.getString("Interface.MainTab.Music"));
		replace("[I18N_YEAR]", msg.getString("Interface.MainTab.Year"));
		replace("[I18N_COUNTRY]", msg.getString("Interface.MainTab.Country"));
		replace("[I18N_REFERENCE]", msg
				.getString("Interface.MainTab.Location"));
		replace("[I18N_QUALITY]", msg
				.getString("Interface.MainTab.QualityLang"));
		replace("[I18N_RATING]", msg.getString("Interface.MainTab.Rating"));
		replace("[I18N_LENGTH]", msg.getString("Interface.MainTab.Length"));
		replace("[I18N_CAST]", msg.getString("DonwTabs.FirstTab.Cast"));
		replace("[I18N_TYPE]", msg.getString("Interface.MainTab.Type"));
		replace("[I18N_FORMAT]", msg.getString("Interface.MainTab.Format"));
		replace("[I18N_SEEN]", msg.getString("Interface.MainTab.Seen"));
		replace("[I18N_PLOT]", msg.getString("DonwTabs.FirstTab.Plot"));
		replace("[I18N_COMMENTS]", msg.getString("DonwTabs.FirstTab.Comments"));

		replace("[I18N_TEC_URL]", msg.getString("DonwTabs.SecondTab.Url"));

		replace("[I18N_TEC_FILENAME]", msg
				.getString("DonwTabs.SecondTab.VideoNameLabel"));

		replace("[I18N_TEC_NUMBEROFDISKS]", msg
				.getString("DonwTabs.SecondTab.DiskNumberLabel"));

		replace("[I18N_TEC_FORMAT]", msg.getString("DonwTabs.SecondTab.Format"));

		replace("[I18N_TEC_LENGTH]", msg.getString("DonwTabs.SecondTab.Length"));

		replace("[I18N_TEC_VIDEOCODEC]", msg
				.getString("DonwTabs.SecondTab.Codec"));

		replace("[I18N_TEC_VIDEOBITRATE]", msg
				.getString("DonwTabs.SecondTab.Bitrate"));

		replace("[I18N_TEC_FRAMERATE]", msg
				.getString("DonwTabs.SecondTab.Framerate"));

		replace("[I18N_TEC_RESOLUTION]", msg
				.getString("DonwTabs.SecondTab.Resolution"));

		replace("[I18N_TEC_AUDIOCODECS]", msg
				.getString("DonwTabs.SecondTab.AudioCodecs"));

		replace("[I18N_TEC_AUDIOBITRATES]", msg
				.getString("DonwTabs.SecondTab.AudioBitrates"));

		replace("[I18N_TEC_OTHER]", msg.getString("DonwTabs.SecondTab.Other"));
	}

	private String getSeen(boolean seen) {
		ResourceBundle msg;
		msg = LanguageClass.messages;

		if (seen)
			return msg.getString("MovieSeen.Seen");
		else
			return msg.getString("MovieSeen.NotSeen");
	}

	/**
	 * Codes 0 to 6 map to their labels, and any other code also shows the localized Unknown label
	 * rather than an empty string.
	 */
	private String getFormat(int format) {
		ResourceBundle messages = LanguageClass.messages;

		switch (format) {
		case 0:
			return messages.getString("MovieFormats.DIVX");
		case 1:
			return messages.getString("MovieFormats.DVD");
		case 2:
			return messages.getString("MovieFormats.MPEG");
		case 3:
			return messages.getString("MovieFormats.VHS");
		case 4:
			return messages.getString("MovieFormats.BLUERAY");
		case 5:
			return messages.getString("MovieFormats.HD-DVD");
		case 6:
			return messages.getString("MovieFormats.Unknown");
		default:
			return messages.getString("MovieFormats.Unknown");
		}
	}

	/**
	 * Codes other than 0, 1 and 2 fall back to the Movie label.
	 */
	private String getType(int type) {
		ResourceBundle msg;
		msg = LanguageClass.messages;

		switch (type) {
		case 0:
			return msg.getString("MovieTypes.Movie");
		case 1:
			return msg.getString("MovieTypes.Series");
		case 2:
			return msg.getString("MovieTypes.Documentary");
		default:
			return msg.getString("MovieTypes.Movie");
		}
	}

	/**
	 * Replaces only the first match. For example, "a[X]b[X]" with "1" gives "a1b[X]". When the
	 * placeholder is absent, the buffer is left as it is.
	 */
	private void replace(String buscada, String aPoner) {
		int alfa = inMemoryCode.indexOf(buscada);
		int omega;
		int tamanyo = buscada.length();

		if (alfa == -1)
			return;

		if (alfa != -1) {
			omega = alfa + tamanyo;
			inMemoryCode.replace(alfa, omega, aPoner);
		}
	}

	/**
	 * The copy is shown filled, then rebuilt from bufferString with a fresh base tag. This keeps
	 * its placeholders for the next fill or save.
	 */
	public void fillData() {
		replaceTexts();

		navegador.setText(inMemoryCode.toString());

		inMemoryCode = new StringBuffer();
		inMemoryCode.append(bufferString);

		String movieCardsDir = ProgramDataClass.movieCardsDir;
		movieCardsDir += comboMovieCards.getText();
		String baseString = "<base href=\"file://" + movieCardsDir
				+ ProgramDataClass.SEPARATOR + "\">";

		String search = "<head>";
		int a = inMemoryCode.indexOf(search);
		if (a == -1) {
			a = inMemoryCode.indexOf(search
					.toUpperCase(ProgramDataClass.locale));
		}
		if (a == -1)
			return;

		// The insert offset skips the tag and its newline, as in the selection handler.
		inMemoryCode.insert(a + search.length() + 1, baseString);
	}
}
