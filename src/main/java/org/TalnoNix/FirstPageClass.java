package org.TalnoNix;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.ResourceBundle;
import java.util.Vector;

import org.TalnoNix.Dialogs.DialogChaptersManager;
import org.TalnoNix.Dialogs.DialogCoverManager;
import org.TalnoNix.Dialogs.DialogGetImageFromUrl;
import org.TalnoNix.Dialogs.DialogImportingCover;
import org.TalnoNix.Dialogs.DialogShowBigCover;
import org.TalnoNix.Dialogs.DialogShowMessage;
import org.TalnoNix.DownTabs.FirstDownTab;
import org.TalnoNix.DownTabs.SecondDownTab;
import org.TalnoNix.DownTabs.ThirdDownTab;
import org.TalnoNix.Models.FileNames;
import org.TalnoNix.Models.Movie;
import org.apache.commons.lang.StringUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.printing.Printer;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;

/**
 * Builds and drives the first main tab: a header with the title and the number, the cover, the
 * grid of movie fields and a lower CTabFolder with three child tabs. Edits in these controls are
 * written straight to the selected movie, or to every movie selected in the table, as the user
 * types.
 */
public class FirstPageClass {
	// Variables de clase que definen el aspecto de la tabulaci贸n
	private CTabFolder mainTabFolder;
	private Composite composite;
	/**
	 * Created by createBlueTextControl and reused by createRedTextControl, so the blue control
	 * must be built first.
	 */
	private Font fuente;
	private final int TAB_HORIZONTAL_SIZE = 90; // Tama帽o horizontal del Tab
	private final int TABDOWN_HEIGHT = 20; // Tama帽o vertical de los Tab Inferiores
	private final int movieTitleColor = SWT.COLOR_BLACK; // Color del t铆tulo de la pelicula
	private final int movieNumberColor = SWT.COLOR_RED; // Color del n煤mero de la pelicula
	private final int movieFontColor = SWT.COLOR_YELLOW; // Color de la letra del t铆tulo/numero
	/**
	 * Vertical gap in pixels between rows. It is 7 on high resolution and lowered to 2 by
	 * setVariablesForResolution before any layout is made.
	 */
	private int height_InterControls = 7; // Separacion vertical entre controles
	/**
	 * Cover size in pixels. It is used both for the layout slot and for the pre-scaled image:
	 * 195x254 on high resolution, 175x207 otherwise.
	 */
	private int coverWidth = 195;
	private int coverHeigth = 254;
	// Variables de clase que se inicializar谩n si se necesitan
	private Text textMovieTitle; // Texto con el t铆tulo de la pelicula
	private Text textMovieNumber; // Texto con el numero de la pelicula
	// Variables de clase correspondientes a la parte superior de la pantalla
	// COVER
	private static Label movieCover; // Label que mostrara la imagen de la cover
	private CLabel movieTitle; // Etiqueta indicando que en el siguiente campo hay un titulo
	private Text movieTitleText;
	// TITULO ORIGINAL
	private CLabel movieOriginalTitle;
	private Text movieOriginalTitleText;
	// CATEGORIA
	private CLabel movieCategory;
	private Text movieCategoryText;
	// DIRECTOR
	private CLabel movieDirector;
	private Text movieDirectorText;
	// PRODUCER
	private CLabel movieProducer;
	private Text movieProducerText;
	// WRITER
	private CLabel movieWriter;
	private Text movieWriterText;
	// MUSIC
	private CLabel movieMusic;
	private Text movieMusicText;
	// QUALITY / TYPE
	private CLabel movieQuality;
	private Combo movieTypeCombo;
	// FORMAT
	private CLabel movieFormat;
	private Combo movieFormatCombo;
	// SEEN
	private CLabel movieSeen;
	private Combo movieSeenCombo;
	// YEAR
	private CLabel movieYear;
	private Text movieYearText;
	// LENGTH
	private CLabel movieLength;
	private Text movieLengthText;
	// DATE ADDED
	private CLabel movieAdded;
	private Text movieAddedText;
	// REFERENCE
	private CLabel movieReference;
	private Text movieReferenceText;
	// COUNTRY
	private CLabel movieCountry;
	private Text movieCountryText;
	// GoURL
	private Button movieGoURLButton;
	// QUALITY
	private Text movieQualityText;
	// Get view
	private Button movieGetViewChaptersButton;
	// RATING
	private CLabel movieRating;
	private Text movieRatingText;
	// Data para colocar los componentes
	private FormData data;
	// TYPE
	private CLabel movieType;
	// TAB inferior
	private CTabFolder tabDown;
	private FirstDownTab childOne;
	private SecondDownTab childTwo;
	private ThirdDownTab childThree;
	// Otras varables de la clase
	private static String actualCover;
	/**
	 * Cover image already scaled to coverWidth x coverHeigth. The paint listener draws it, and
	 * scaleImage disposes the old one before building a new one.
	 */
	private Image scaled;
	private GUI gui;
	private GraphicsClass graphicsClass;
	// Variables del menu
	private MenuItem coverManager; // Men煤 para cargar los de la pelicula
	private MenuItem showBigCover;
	private MenuItem getImageFromUrl;
	/**
	 * Set on every title keystroke and cleared on focus loss, so the sorted list is reloaded once
	 * per title edit instead of once per character.
	 */
	protected boolean changedTitle = false;
	private MenuItem printCover;
	private Image imagen;

	// Constructor de la clase
	public FirstPageClass(CTabFolder createMainTabFolder, GUI gui) {
		this.mainTabFolder = createMainTabFolder;
		this.gui = gui;
		this.graphicsClass = gui.getGraphicsClass();
		// The order matters. Sizes must be known before layout, and all controls must exist before
		// FormAttachments refer to them. The child tabs are created inside positionControls1280,
		// and both setI18nTexts and initListeners use them.
		setVariablesForResolution();
		createMainComposite();
		createControls();
		positionControls1280();
		// This runs before initListeners creates the cover menu, so its menu items are still null
		// here. initCoverListenerMenu sets their texts itself.
		setI18nTexts();
		initListeners();
	}

	/**
	 * Picks sizes for the screen resolution and publishes the cover width in ProgramDataClass.
	 * Only the low-resolution case changes anything; the high-resolution values are the field
	 * defaults.
	 */
	private void setVariablesForResolution() {
		//ALTA, en el resto falta crearlas
		if (!ProgramDataClass.highResolution){
			ProgramDataClass.contentSashWeights = new int[] { 27, 73 };
			height_InterControls = 2;
			coverWidth = 175;
			coverHeigth = 207;
		}
		ProgramDataClass.coverWidth = coverWidth;
	}

	/**
	 * Crea el fondo de los controles, es un composite que se ajustara al
	 * composite principal.
	 */
	private void createMainComposite() {
		// Keeps a 5 pixel margin on every side of the form.
		composite = new Composite(mainTabFolder, SWT.NONE);
		FormLayout layout = new FormLayout();
		layout.marginWidth = 5;
		layout.marginHeight = 5;
		composite.setLayout(layout);
	}

	// toda la implementaci贸n de los m茅todos que constryen la interface
	/**
	 * Crea todos los controles necesarios para la primera pesta帽a.
	 */
	private void createControls() {
		// The blue title control must come before the red number control, because it creates the
		// font the red one reuses.
		textMovieTitle = createBlueTextControl();
		textMovieNumber = createRedTextControl();
		movieCover = createMovieCover();
		movieTitle = createCLabelControl();
		movieTitleText = createTextControl();
		movieOriginalTitle = createCLabelControl();
		movieOriginalTitleText = createTextControl();
		movieCategory = createCLabelControl();
		movieCategoryText = createTextControl();
		movieDirector = createCLabelControl();
		movieDirectorText = createTextControl();
		movieProducer = createCLabelControl();
		movieProducerText = createTextControl();
		movieWriter = createCLabelControl();
		movieWriterText = createTextControl();
		movieMusic = createCLabelControl();
		movieMusicText = createTextControl();
		movieType = createCLabelControl();
		movieTypeCombo = createComboControl();
		movieFormat = createCLabelControl();
		movieFormatCombo = createComboControl();
		movieSeen = createCLabelControl();
		movieSeenCombo = createComboControl();
		movieYear = createCLabelControl();
		movieYearText = createTextControl();
		movieLength = createCLabelControl();
		movieLengthText = createTextControl();
		movieAdded = createCLabelControl();
		movieAddedText = createTextControl();
		movieReference = createCLabelControl();
		movieReferenceText = createTextControl();
		movieCountry = createCLabelControl();
		movieCountryText = createTextControl();
		movieGoURLButton = createButtonControl(GraphicsClass.iconImport12);
		movieQuality = createCLabelControl();
		movieQualityText = createTextControl();
		movieGetViewChaptersButton = createButtonControl(GraphicsClass.iconChapters);
		movieRating = createCLabelControl();
		movieRatingText = createTextControl();
		tabDown = createDownTabControl();
	}

	/**
	 * Each row attaches to the row above it, so these calls must keep their top-to-bottom order.
	 */
	private void positionControls1280() {
		// Controles azul y rojo. Con el layout data de los controles movieTitle al ser azul y movieNumber al ser rojo los controles
		positionBlueAndRedControls();
		// Controles relacionados con la portada
		positionMovieCover();
		/*
		 * Se ira situando cada control con respecto al anterior,
		 * incluyendo los CLabels cada uno a su lado DATA: tanto el
		 * movieTitle 
		 */
		// Controles CLabel y text juntos
		positionCLabelAndText(movieTitle, movieTitleText, textMovieTitle);
		positionCLabelAndText(movieOriginalTitle, movieOriginalTitleText, movieTitleText);
		positionCLabelAndText(movieCategory, movieCategoryText, movieOriginalTitleText);
		positionCLabelAndText(movieDirector, movieDirectorText, movieCategoryText);
		positionCLabelAndText(movieProducer, movieProducerText, movieDirectorText);
		positionCLabelAndText(movieWriter, movieWriterText, movieProducerText);
		positionCLabelAndText(movieMusic, movieMusicText, movieWriterText);
		// Los Type, Format, Seen
		positionThreeControlsInLine();
		// Year, Length, Date Added
		positionThreeControlsInLineDown();
		// Reference y Country
		positionTwoControlsInLine();
		// Boton GoURL
		// CLabel Quality y Rating
		positionButtonLine();

		// The lower tab folder attaches below the Go URL button, so the button line has to be laid
		// out first.
		positionDownTabControl();

		// The child tabs are built on tabDown here. Anything that uses childOne, childTwo or
		// childThree must run after this method.
		childOne = new FirstDownTab(tabDown);
		childTwo = new SecondDownTab(tabDown, gui, height_InterControls);
		childThree = new ThirdDownTab(tabDown, gui,height_InterControls);
		/*
		 * Una vez terminado, ponerlo por defecto en el primer tab inferior (nunca esta vacio).
		 */
		tabDown.setSelection(0);
	}

	/**
	 * Coloca el control para la portada de la pelicula 
	 */
	private void positionMovieCover() {
		// Fixed-size slot at the left edge, just below the blue title.
		data = new FormData(coverWidth,coverHeigth);
		data.left = new FormAttachment(0, 0);
		data.top = new FormAttachment(textMovieTitle, height_InterControls);
		movieCover.setLayoutData(data);
	}

	/**
	 * Posiciona los controles azul y rojo, simplemente el azul a la izquierda
	 * hasta donde se le indica y el rojo a la derecha pero dejando un peque隳
	 * espacio con respecto al azul.
	 */
	private void positionBlueAndRedControls() {
		// The title's right edge follows the number control, 5 pixels to its left. The title
		// therefore takes whatever width the fixed 70 pixel number leaves.
		data = new FormData();
		data.left = new FormAttachment(0, 0);
		data.right = new FormAttachment(textMovieNumber, -5);
		textMovieTitle.setLayoutData(data);
		data = new FormData();
		data.right = new FormAttachment(100, 0);
		data.width = 70;
		textMovieNumber.setLayoutData(data);
	}

	/**
	 * Coloca el par de controles CLabel/Text de una forma generica M谷todo
	 * generico al que se le indica que label y que text deben mostrarse y
	 * colocar谷n uno detr芍 del otro.
	 * 
	 * @param label
	 * @param text
	 * @param referenceText
	 */
	private void positionCLabelAndText(CLabel label, Text text, Text referenceText) {
		// Etiqueta
		data = new FormData(TAB_HORIZONTAL_SIZE, SWT.DEFAULT);
		// Labels are 90 pixels wide, start 5 pixels right of the cover and are centred vertically
		// on their own text field.
		data.left = new FormAttachment(movieCover, 5);
		data.top = new FormAttachment(text, 0, SWT.CENTER);
		label.setLayoutData(data);
		graphicsClass.ponGradiente(label);
		// Texto
		data = new FormData();
		data.left = new FormAttachment(label, 0);
		data.right = new FormAttachment(100, 0);
		// Attaching to referenceText stacks each pair below the previous one.
		data.top = new FormAttachment(referenceText, height_InterControls);
		text.setLayoutData(data);
	}

	/**
	 * Posiciona el primer grupo de 3 controles, en la misma linea: Clabel de
	 * Type-> Combo, CLabel de Format -> Combo y CLabel de Seen -> Combo
	 */
	private void positionThreeControlsInLine() {
		// Ajustes de tama침o
		int altura = movieTypeCombo.computeSize(SWT.DEFAULT, SWT.DEFAULT).y;
		// Movie Type
		data = new FormData(TAB_HORIZONTAL_SIZE, altura);
		// Each label gets its combo's preferred height so its gradient fills the whole row. The
		// three combos end at 50 %, 75 % and 100 % of the width, and all hang below the Music
		// field.
		data.left = new FormAttachment(movieCover, 5);
		data.top = new FormAttachment(movieTypeCombo, 0, SWT.CENTER);
		movieType.setLayoutData(data);
		graphicsClass.ponGradiente(movieType);
		data = new FormData();
		data.left = new FormAttachment(movieType, 0);
		data.top = new FormAttachment(movieMusicText, height_InterControls);
		data.right = new FormAttachment(50, 0);
		movieTypeCombo.setLayoutData(data);
		// Movie Format
		altura = movieFormatCombo.computeSize(SWT.DEFAULT, SWT.DEFAULT).y;
		data = new FormData(TAB_HORIZONTAL_SIZE, altura);
		data.left = new FormAttachment(movieTypeCombo, 5);
		// Every label in the row is centred on the Type combo, so the three labels stay on one
		// line.
		data.top = new FormAttachment(movieTypeCombo, 0, SWT.CENTER);
		movieFormat.setLayoutData(data);
		graphicsClass.ponGradiente(movieFormat);
		data = new FormData();
		data.left = new FormAttachment(movieFormat, 0);
		data.top = new FormAttachment(movieMusicText, height_InterControls);
		data.right = new FormAttachment(75, 0);
		movieFormatCombo.setLayoutData(data);
		// Movie Seen
		altura = movieSeenCombo.computeSize(SWT.DEFAULT, SWT.DEFAULT).y;
		data = new FormData(TAB_HORIZONTAL_SIZE, altura);
		data.left = new FormAttachment(movieFormatCombo, 5);
		data.top = new FormAttachment(movieTypeCombo, 0, SWT.CENTER);
		movieSeen.setLayoutData(data);
		graphicsClass.ponGradiente(movieSeen);
		data = new FormData();
		data.left = new FormAttachment(movieSeen, 0);
		data.top = new FormAttachment(movieMusicText, height_InterControls);
		data.right = new FormAttachment(100, 0);
		movieSeenCombo.setLayoutData(data);
	}

	/**
	 * Posiciona los tres campos siguientes: Year-> CText, Length -> CText y
	 * Added -> CText
	 */
	private void positionThreeControlsInLineDown() {
		// Movie Year
		data = new FormData(TAB_HORIZONTAL_SIZE, SWT.DEFAULT);
		// Uses the same 50 / 75 / 100 % column split as the combo row above. Year, Length and Date
		// Added therefore line up under Type, Format and Seen.
		data.left = new FormAttachment(movieCover, 5);
		data.top = new FormAttachment(movieYearText, 0, SWT.CENTER);
		movieYear.setLayoutData(data);
		graphicsClass.ponGradiente(movieYear);
		data = new FormData();
		data.left = new FormAttachment(movieYear, 0);
		data.top = new FormAttachment(movieTypeCombo, height_InterControls);
		data.right = new FormAttachment(50, 0);
		movieYearText.setLayoutData(data);
		// Movie Length
		data = new FormData(TAB_HORIZONTAL_SIZE, SWT.DEFAULT);
		data.left = new FormAttachment(movieYearText, 5);
		data.top = new FormAttachment(movieYearText, 0, SWT.CENTER);
		movieLength.setLayoutData(data);
		graphicsClass.ponGradiente(movieLength);
		data = new FormData();
		data.left = new FormAttachment(movieLength, 0);
		data.top = new FormAttachment(movieTypeCombo, height_InterControls);
		data.right = new FormAttachment(75, 0);
		movieLengthText.setLayoutData(data);
		// Movie Date Added
		data = new FormData(TAB_HORIZONTAL_SIZE, SWT.DEFAULT);
		data.left = new FormAttachment(movieLengthText, 5);
		data.top = new FormAttachment(movieYearText, 0, SWT.CENTER);
		movieAdded.setLayoutData(data);
		graphicsClass.ponGradiente(movieAdded);
		data = new FormData();
		data.left = new FormAttachment(movieAdded, 0);
		data.top = new FormAttachment(movieTypeCombo, height_InterControls);
		data.right = new FormAttachment(100, 0);
		movieAddedText.setLayoutData(data);
	}

	/**
	 * Posiciona los siguientes dos campos: Reference -> CText y Country ->
	 * CText.
	 */
	private void positionTwoControlsInLine() {
		// Movie Reference
		data = new FormData(TAB_HORIZONTAL_SIZE, SWT.DEFAULT);
		// Reference spans up to the 75 % line and Country fills the last quarter, matching the
		// right-hand column above.
		data.left = new FormAttachment(movieCover, 5);
		data.top = new FormAttachment(movieReferenceText, 0, SWT.CENTER);
		movieReference.setLayoutData(data);
		graphicsClass.ponGradiente(movieReference);
		data = new FormData();
		data.left = new FormAttachment(movieReference, 0);
		data.top = new FormAttachment(movieYearText, height_InterControls);
		data.right = new FormAttachment(75, 0);
		movieReferenceText.setLayoutData(data);
		// Movie Country
		data = new FormData(TAB_HORIZONTAL_SIZE, SWT.DEFAULT);
		data.left = new FormAttachment(movieReferenceText, 5);
		data.top = new FormAttachment(movieCountryText, 0, SWT.CENTER);
		movieCountry.setLayoutData(data);
		graphicsClass.ponGradiente(movieCountry);
		data = new FormData();
		data.left = new FormAttachment(movieCountry, 0);
		data.top = new FormAttachment(movieYearText, height_InterControls);
		data.right = new FormAttachment(100, 0);
		movieCountryText.setLayoutData(data);
	}

	/**
	 * Posiciona la linea completa de botones: Go URL, Quality, Chapters y Rating
	 */
	private void positionButtonLine() {// Coloca el bot칩n ir a la URL
		// A right attachment to a control uses that control's left edge. The right edge is
		// therefore the cover's left plus coverWidth, and the button is exactly as wide as the
		// cover.
		data = new FormData(TAB_HORIZONTAL_SIZE, SWT.DEFAULT);
		data.left = new FormAttachment(0, 0);
		data.right = new FormAttachment(movieCover, coverWidth);
		// The buttons sit 2 pixels higher than the labels; on low resolution their gap becomes 0.
		data.top = new FormAttachment(movieReferenceText, height_InterControls-2);
		movieGoURLButton.setLayoutData(data);
		// Coloca el Quality
		data = new FormData(TAB_HORIZONTAL_SIZE, SWT.DEFAULT);
		data.left = new FormAttachment(movieCover, 5);
		data.top = new FormAttachment(movieReferenceText, height_InterControls);
		movieQuality.setLayoutData(data);
		graphicsClass.ponGradiente(movieQuality);
		data = new FormData();
		// Attaching to the Type label starts this field where the Type combo starts, keeping the
		// column aligned.
		data.left = new FormAttachment(movieType, 0);
		data.top = new FormAttachment(movieReferenceText, height_InterControls);
		data.right = new FormAttachment(movieGetViewChaptersButton, -5);
		movieQualityText.setLayoutData(data);
		// Posiciona los chapters
		data = new FormData(TAB_HORIZONTAL_SIZE, SWT.DEFAULT);
		// The chapters button fills the space between the Length label and the Rating label.
		data.left = new FormAttachment(movieLength, 5);
		data.right = new FormAttachment(movieRating, -5);
		data.top = new FormAttachment(movieReferenceText,
				height_InterControls-2);
		movieGetViewChaptersButton.setLayoutData(data);
		// Coloca el Rating
		data = new FormData(TAB_HORIZONTAL_SIZE, SWT.DEFAULT);
		// The Rating label lines up with the Date Added label, both 5 pixels right of the Length
		// text.
		data.left = new FormAttachment(movieLengthText, 5);
		data.top = new FormAttachment(movieReferenceText, height_InterControls);
		movieRating.setLayoutData(data);
		graphicsClass.ponGradiente(movieRating);
		data = new FormData();
		data.left = new FormAttachment(movieRating, 0);
		data.top = new FormAttachment(movieReferenceText, height_InterControls);
		data.right = new FormAttachment(100, 0);
		movieRatingText.setLayoutData(data);
	}

	/**
	 * Coloca el Tab Inferior de datos
	 */
	private void positionDownTabControl() {
		FormData data = new FormData();
		data.left = new FormAttachment(0, 0);
		// Fills everything below the Go URL button, down to the bottom edge.
		data.top = new FormAttachment(movieGoURLButton, height_InterControls);
		data.right = new FormAttachment(100, 0);
		data.bottom = new FormAttachment(100, 0);
		tabDown.setLayoutData(data);

		tabDown.setTabHeight(TABDOWN_HEIGHT);
		tabDown.setBorderVisible(true);
		tabDown.setSimple(false);
		// The selected tab gets a vertical gradient between the two title colours, changing at 90
		// % of its height.
		tabDown.setSelectionBackground(new Color[] {
				GUI.display.getSystemColor(SWT.COLOR_TITLE_BACKGROUND),
				GUI.display.getSystemColor(SWT.COLOR_TITLE_BACKGROUND_GRADIENT) },
				new int[] { 90 }, true);
				tabDown.setSelectionForeground(GUI.display.getSystemColor(SWT.COLOR_WHITE));
	}

	// toda la implementacion de los metodos que crean controles
	/**
	 * Crea el Tab Inferior para los cat眖ologos
	 * 
	 * @return el CTabFolder referente a los cat眖ologos
	 */
	private CTabFolder createDownTabControl() {
		return new CTabFolder(composite, SWT.NONE);
	}

	/**
	 * Crea el texto azul correspondiente al t陃ulo de la pel陃ula inicial.
	 * 
	 * @return el control creado
	 */
	private Text createBlueTextControl() {
		// NO_FOCUS together with setEditable(false) make this a display-only header. Its text
		// comes from fillData and from title edits.
		Text item = new Text(composite, SWT.SINGLE | SWT.NO_FOCUS
				| SWT.BORDER | SWT.CENTER);
		item.setBackground(GUI.display.getSystemColor(movieTitleColor));
		item.setForeground(GUI.display.getSystemColor(movieFontColor));
		fuente = new Font(GUI.display, "Arial", 14, SWT.NORMAL);
		item.setFont(fuente);
		item.setEditable(false);
		return item;
	}

	/**
	 * Crea el texto rojo correspondiente al n忙mero de la pel陃ula inicial. Soloo
	 * admite n忙meros.
	 * 
	 * @return el control creado
	 */
	private Text createRedTextControl() {
		Text item = new Text(composite, SWT.SINGLE | SWT.BORDER
				| SWT.CENTER);
		item.setBackground(GUI.display.getSystemColor(movieNumberColor));
		item.setForeground(GUI.display.getSystemColor(movieFontColor));
		item.setFont(fuente);
		// Takes at most 6 characters, and only digits through the Verify listener in
		// initListeners.
		item.setTextLimit(6);
		return item;
	}

	private Label createMovieCover() {
		// NO_REDRAW_RESIZE is used because the content comes from the paint listener, which draws
		// the pre-scaled image at a fixed size.
		return new Label(composite, SWT.NO_REDRAW_RESIZE | SWT.BORDER);
	}

	private CLabel createCLabelControl() {
		return new CLabel(composite, SWT.NONE);
	}

	private Text createTextControl() {
		return new Text(composite, SWT.BORDER);
	}

	private Combo createComboControl() {
		// READ_ONLY keeps the selection inside the listed items; the selection index is what gets
		// stored in the movie.
		return new Combo(composite, SWT.READ_ONLY);
	}

	private Button createButtonControl(Image icon) {
		Button item = new Button(composite, SWT.FLAT | SWT.PUSH);
		item.setImage(icon);
		return item;
	}

	/**
	 * Habilita los controles de la zona superior si exite alguna pel陃ula, y si
	 * no, los desactiva
	 * 
	 * @param data
	 */
	public void setEnabledControls(boolean data) {
		// Switches only the editable fields and the child tabs. The cover and both buttons are
		// switched by emptyData and fillData.
		textMovieTitle.setEnabled(data);
		textMovieNumber.setEnabled(data);
		movieTitleText.setEnabled(data);
		movieOriginalTitleText.setEnabled(data);
		movieCategoryText.setEnabled(data);
		movieDirectorText.setEnabled(data);
		movieProducerText.setEnabled(data);
		movieWriterText.setEnabled(data);
		movieMusicText.setEnabled(data);
		movieTypeCombo.setEnabled(data);
		movieFormatCombo.setEnabled(data);
		movieSeenCombo.setEnabled(data);
		movieYearText.setEnabled(data);
		movieLengthText.setEnabled(data);
		movieAddedText.setEnabled(data);
		movieReferenceText.setEnabled(data);
		movieCountryText.setEnabled(data);
		movieQualityText.setEnabled(data);
		movieRatingText.setEnabled(data);
		// Ahora habilitamos los hijos (nodos down)
		childOne.setEnabledControls(data);
		childTwo.setEnabledControls(data);
		childThree.setEnabledControls(data);
	}

	public Composite getFirstPageControl(){
		return composite;
	}

	// AQUISTAN TODOS LOS LISTENERS DE LA PESTA헤NA, INCUIDOS LOS DE LOS
	// COMPONETES DE LAS NODOS INFERIORES
	/**
	 * Inicia todos los listener para todos los controles de la pesta隳
	 */
	private void initListeners() {
		// LISTENERS PARA LA PARTE SUPERIOR
		initCoverListenerMenu();
		// Draws the pre-scaled cover at the origin. Nothing is drawn when there is no scaled image
		// or the cover is disabled, which is how emptyData blanks it.
		movieCover.addPaintListener(new PaintListener() {
			@Override
			public void paintControl(PaintEvent arg0) {
				if (scaled == null) return;
				if (!movieCover.getEnabled()) return;
				arg0.gc.drawImage(scaled, 0, 0);
			}
		});
		movieCover.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDoubleClick(MouseEvent arg0) {
				// The full path is the images directory followed by the cover file name stored on
				// the movie.
				new DialogShowBigCover(movieCover.getShell(),
						ProgramDataClass.dataBaseImagesDir
						+ ProgramDataClass.selectedMovieObject.getCover());
			}
		});
		movieGoURLButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// A null selected movie or null URL ends in the NullPointerException caught below,
				// and an empty URL returns early. In both cases nothing is opened.
				try {
					String direccion = ProgramDataClass.selectedMovieObject.getUrl();
					if (direccion.equals(""))
						return;
					BrowserControl.displayURL(direccion);
				} catch (NullPointerException e1) {
					//no abras la url, estar芍 en "".
				}
			}
		});
		movieGetViewChaptersButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				ResourceBundle msg = LanguageClass.messages;
				// The dialog works on the selected movie, so without one it is not opened.
				if (ProgramDataClass.selectedMovieObject == null){
					return; //No debe existir objeto asociado, como se ha liberado la memoria, cancelamos el add chapter
				}
				String title = msg
						.getString("Dialogs.ChaptersManager.Title");
				String header = msg
						.getString("Dialogs.ChaptersManager.TitleMsg");
				DialogChaptersManager dialog = new DialogChaptersManager(
						GUI.display.getActiveShell(), title, header);
				dialog.open();
				// Actualizamos objeto para mostrar si hay o no chapters
				ProgramDataClass.selectedMovieObject.updateAllMovieObject();
			}
		});
		textMovieNumber.addListener(SWT.Verify, new Listener() {
			@Override
			public void handleEvent(Event e) {
				// A deletion has an empty e.text and passes. An insertion holding any non-digit is
				// rejected as a whole, so pasting "12a" inserts nothing.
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
		movieTypeCombo.addSelectionListener(new SelectionAdapter() {
			long id;
			public void widgetSelected(SelectionEvent e) {
				Movie pelicula = null;
				// Cada selecci蚤 en este combo cambia la informaci蚤 de la
				// fila o filas
				Vector<Long> selectedMovies = gui.getTablePshelf().getSelectedMovies();
				// Nothing changes when no rows are selected.
				if (selectedMovies.size() == 0)
					return;
				for (int a = 0; a < selectedMovies.size(); a++) {
					Long idLong = selectedMovies.get(a);
					id = idLong.longValue();
					pelicula = gui.getDataBaseClass().getMovieObjetByIndex(id);
					// The selection index is stored as the type directly: 0 movie, 1 series, 2
					// documentary, in the order fillTypesCombo adds them.
					pelicula.setType(movieTypeCombo.getSelectionIndex());
					pelicula.updateMovieField("type", pelicula.getType());
				}
				// Refrescamos los datos que se muestran en las pelis
				gui.getTablePshelf().fillTable();
				gui.getTablePshelf().selectItemByMovieObject(pelicula);
			}
		});
		movieFormatCombo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Cada selecci蚤 en este combo cambia la informaci蚤 de la
				// fila o filas
				Vector<Long> selectedMovies = gui.getTablePshelf().getSelectedMovies();
				if (selectedMovies.size() == 0)
					return;
				for (int a = 0; a < selectedMovies.size(); a++) {
					Long idLong = selectedMovies.get(a);
					long id = idLong.longValue();
					Movie pelicula = gui.getDataBaseClass().getMovieObjetByIndex(id);
					// The index is stored as the format, in the order fillFormatCombo adds the
					// entries.
					pelicula.setFormat(movieFormatCombo.getSelectionIndex());
					pelicula.updateMovieField("format", pelicula.getFormat());
				}
			}	
		});
		movieSeenCombo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Cada selecci蚤 en este combo cambia la informaci蚤 de la
				// fila o filas
				Vector<Long> selectedMovies = gui.getTablePshelf().getSelectedMovies();
				if (selectedMovies.size() == 0)
					return;
				for (int a = 0; a < selectedMovies.size(); a++) {
					Long idLong = selectedMovies.get(a);
					long id = idLong.longValue();
					Movie pelicula = gui.getDataBaseClass().getMovieObjetByIndex(id);
					// Index 0 means not seen and any other index means seen, matching the order in
					// fillSeenCombo.
					if (movieSeenCombo.getSelectionIndex() == 0)
						pelicula.setSeen(false);
					else
						pelicula.setSeen(true);
					pelicula.updateMovieField("seen", pelicula.isSeen());
				}
			}	
		});
		/*
		 * Listener que controla los cambios de texto en los controles Texts de
		 * informaci蚤 de la pesta隳 uno.
		 */
		ModifyListener listener = new ModifyListener() {
			public void modifyText(final ModifyEvent e) {

				valueChanged((Text) e.widget);
			}
		};
		/*
		 * Listener que controla los cambios de texto en los controles Texts de
		 * informaci蚤 de la pesta隳 uno. Espec陃ico para manejar el t陃ulo.
		 */
		ModifyListener listenerTitle = new ModifyListener() {
			public void modifyText(final ModifyEvent e) {
				changedTitle = true; // Manejaremos el focusLost
				valueChanged((Text) e.widget);
			}
		};
		/*
		 * Listener que controla los cambios de texto en los controles
		 * StyledText de informaci蚤 de la pesta隳 uno.
		 */
		ModifyListener listenerStyledText = new ModifyListener() {
			public void modifyText(final ModifyEvent e) {
				valueChanged((StyledText) e.widget);
			}
		};
		/*
		 * Listener especial para que detecte cuando varias pel陃ulas han sido
		 * seleccionadas a la vez.
		 */
		ModifyListener listenerMultiple = new ModifyListener() {
			public void modifyText(final ModifyEvent e) {
				valueMultipleChanged((Text) e.widget);
			}
		};

		ModifyListener listenerSpinner = new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				valueChanged((Spinner)e.widget);		
			}
		};

		FocusListener focusListener = new FocusListener() {
			@Override
			public void focusGained(FocusEvent arg0) {
			}
			@Override
			public void focusLost(FocusEvent arg0) {
				// Runs only if the title was changed while the field had focus.
				if (changedTitle) {
					// The selected movie is kept before reloading, because refilling the table can
					// change the selection. It is selected again at the end, once the focus has
					// moved: GTK still counts the title as focused here, so the title that fillData
					// sets back would be taken for an edit and refill the table.
					final Movie movie = ProgramDataClass.selectedMovieObject;
					gui.getDataBaseClass().loadSortedListMovies(); //Recargamos la base de datos
					gui.getTablePshelf().fillTable();
					changedTitle = false;
					gui.getTablePshelf().getMoviesTable().setFocus();
					GUI.display.asyncExec(new Runnable() {
						public void run() {
							gui.getTablePshelf().selectItemByMovieObject(movie);
						}
					});
				}
			}

		};

		// Number, location and quality use the multiple listener, so an edit there applies to
		// every movie selected in the table. All other fields affect only the selected movie.
		textMovieNumber.addModifyListener(listenerMultiple);
		// The modify listener saves every keystroke; the focus listener re-sorts the table once,
		// when leaving the field.
		movieTitleText.addModifyListener(listenerTitle);
		movieTitleText.addFocusListener(focusListener);
		movieOriginalTitleText.addModifyListener(listener);
		movieCategoryText.addModifyListener(listener);
		movieDirectorText.addModifyListener(listener);
		movieProducerText.addModifyListener(listener);
		movieWriterText.addModifyListener(listener);
		movieMusicText.addModifyListener(listener);
		// Para el a絪
		movieYearText.addModifyListener(listener);
		// Uses the same digit-only filter as the number field.
		movieYearText.addListener(SWT.Verify, new Listener() {
			@Override
			public void handleEvent(Event e) {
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
		movieLengthText.addModifyListener(listener);
		movieAddedText.addModifyListener(listener);
		movieReferenceText.addModifyListener(listenerMultiple);
		movieCountryText.addModifyListener(listener);
		movieQualityText.addModifyListener(listenerMultiple);
		movieRatingText.addModifyListener(listener);

		// The cast control is a StyledText and needs its own listener. The other child fields are
		// Text controls, except the disks Spinner.
		childOne.getTextCast().addModifyListener(listenerStyledText);
		childOne.getTextComments().addModifyListener(listener);
		childOne.getTextPlot().addModifyListener(listener);
		// Pestaña segunda, datos tecnicos
		childTwo.getVideoNameText().addModifyListener(listener);
		childTwo.getVideoFormatText().addModifyListener(listener);
		childTwo.getVideoSizeText().addModifyListener(listener);
		childTwo.getVideoLengthText().addModifyListener(listener);
		childTwo.getVideoCodecText().addModifyListener(listener);
		childTwo.getVideoBitRateText().addModifyListener(listener);
		childTwo.getVideoFrameRateText().addModifyListener(listener);
		childTwo.getUrlText().addModifyListener(listener);
		childTwo.getResolutionText().addModifyListener(listener);
		childTwo.getAudioCodecsText().addModifyListener(listener);
		childTwo.getAudioBitRateText().addModifyListener(listener);
		childTwo.getLanguagesText().addModifyListener(listener);
		childTwo.getDisksNumberSpinner().addModifyListener(listenerSpinner);
		// Datos de Usuario
		childThree.getField1Text().addModifyListener(listener);
		childThree.getField2Text().addModifyListener(listener);
		childThree.getField3Text().addModifyListener(listener);
		childThree.getField4Text().addModifyListener(listener);
		childThree.getField5Text().addModifyListener(listener);
		childThree.getField6Text().addModifyListener(listener);
		childThree.getField7Text().addModifyListener(listener);
		childThree.getField8Text().addModifyListener(listener);
		childThree.getField9Text().addModifyListener(listener);
		childThree.getField10Text().addModifyListener(listener);
	}

	protected void valueChanged(Spinner spinner) {
		// Only user edits count. A value set by fillData while the spinner lacks focus is ignored.
		if (!spinner.isFocusControl())
			return;
		Movie peliculaSeleccionada = ProgramDataClass.selectedMovieObject;
		if (peliculaSeleccionada == null){
			return;
		}
		if (spinner == childTwo.getDisksNumberSpinner()){
			peliculaSeleccionada.getTechnicalData().setDisksNumber(childTwo.getDisksNumberSpinner().getSelection());
			peliculaSeleccionada.getTechnicalData().updateMovieField("disknumber", peliculaSeleccionada.getTechnicalData().getDisksNumber(), ProgramDataClass.selectedMovieObject.getPrimaryKey());

		}
	}

	protected void valueMultipleChanged(Text text) {
		// Aplica el cambio a todas las peliculas seleccionadas en la tabla
		if (!text.isFocusControl())
			return;
		// Writes reference, quality or number to every selected movie on each keystroke.
		Vector<Long> selectedMovies = gui.getTablePshelf().getSelectedMovies();
		for (int a = 0; a < selectedMovies.size(); a++) {
			Long idLong = selectedMovies.get(a);
			long id = idLong.longValue();
			Movie pe = gui.getDataBaseClass().getMovieObjetByIndex(id);
			if(text == movieReferenceText){
				pe.setReference(text.getText());
			}else if (text == movieQualityText){
				pe.setQuality(text.getText());
			}else if(text == textMovieNumber){
				try{
					// Text that is not a number, including an empty field, leaves the key
					// unchanged, but the movie is still saved.
					pe.setKey(Long.parseLong(textMovieNumber.getText()));
				}catch(NumberFormatException e){
					
				}
			}
			// Saves the whole movie, not only the edited field.
			pe.updateAllMovieObject(); //todas las pelis
		}		
	}

	/**
	 * Cambia los valores en la base de datos referentes a los Text de la
	 * pesta隳 uno... Habr芍 que organizar aqu, simplificar谷n bastante las
	 * funciones utilizadas... O m芍 clases de estas...
	 * 
	 * @param text
	 *            en el cual est芍n los datos a almacenar
	 */
	private void valueChanged(Text text) {
		// Only the focused control counts as a user edit. setText calls from fillData and
		// emptyData also raise ModifyEvent and must not write back.
		if (!text.isFocusControl())
			return;
		Movie peliculaSeleccionada = ProgramDataClass.selectedMovieObject;
		// With no selected movie the edit is dropped.
		if (peliculaSeleccionada == null) {
			return;
		}

		// A title edit also updates the blue header and refills the table on each keystroke.
		// Re-sorting waits for focus loss.
		if (text == movieTitleText) {
			// Si cambia el titulo, cambia la referencia (el que identifica a
			// la pel mostrada por encima de la portada
			peliculaSeleccionada.setMovieTitle(movieTitleText
					.getText());
			peliculaSeleccionada
			.updateMovieField("title", peliculaSeleccionada
					.getMovieTitle());
			textMovieTitle.setText(peliculaSeleccionada.getMovieTitle());
			// Refrescamos el cat疝ogo
			gui.getTablePshelf().fillTable();
		} else if (text == movieOriginalTitleText) {
			peliculaSeleccionada
			.setMovieOriginalTitle(movieOriginalTitleText.getText());
			peliculaSeleccionada.updateMovieField("originaltitle",
					peliculaSeleccionada.getMovieOriginalTitle());
		} else if (text == movieCategoryText) {
			peliculaSeleccionada.setCategory(movieCategoryText.getText());
			peliculaSeleccionada.updateMovieField("category",
					peliculaSeleccionada.getCategory());
		} else if (text == movieYearText) {
			peliculaSeleccionada.setYear(movieYearText.getText());
			peliculaSeleccionada
			.updateMovieField("year", peliculaSeleccionada.getYear());
		} else if (text == movieLengthText) {
			peliculaSeleccionada.setLength(movieLengthText.getText());
			peliculaSeleccionada.updateMovieField("length",
					peliculaSeleccionada.getLength());
		} else if (text == movieDirectorText) {
			peliculaSeleccionada.setDirector(movieDirectorText
					.getText());
			peliculaSeleccionada.updateMovieField("director",
					peliculaSeleccionada.getDirector());
		} else if (text == movieProducerText) {
			peliculaSeleccionada
			.setProducer(movieProducerText.getText());
			peliculaSeleccionada.updateMovieField("producer",
					peliculaSeleccionada.getProducer());
		} else if (text == movieWriterText) {
			peliculaSeleccionada.setWriter(movieWriterText.getText());
			peliculaSeleccionada.updateMovieField("writer",
					peliculaSeleccionada.getWriter());
		} else if (text == movieMusicText) {
			peliculaSeleccionada.setMusic(movieMusicText.getText());
			peliculaSeleccionada.updateMovieField("music",
					peliculaSeleccionada.getMusic());
		} else if (text == movieAddedText) {
			peliculaSeleccionada.setAdded(movieAddedText.getText());
			peliculaSeleccionada.updateMovieField("added",
					peliculaSeleccionada.getAdded());
		} else if (text == movieCountryText) {
			peliculaSeleccionada.setCountry(movieCountryText.getText());
			peliculaSeleccionada.updateMovieField("country",
					peliculaSeleccionada.getCountry());
		} else if (text == movieRatingText) {
			peliculaSeleccionada.setRating(movieRatingText.getText());
			peliculaSeleccionada.updateMovieField("rating",
					peliculaSeleccionada.getRating());

		} else if (text == childOne.getTextPlot()) {
			peliculaSeleccionada.setPlot(childOne.getTextPlot().getText());
			peliculaSeleccionada
			.updateMovieField("plot", peliculaSeleccionada.getPlot());
		} else if (text == childOne.getTextComments()) {
			peliculaSeleccionada.setComments(childOne.getTextComments().getText());
			peliculaSeleccionada.updateMovieField("comments",
					peliculaSeleccionada.getComments());
		}
		// pesta隳 dos
		else if (text == childTwo.getVideoNameText()) {
			peliculaSeleccionada.getTechnicalData().setName(childTwo.getVideoNameText().getText());
			peliculaSeleccionada.getTechnicalData().updateMovieField("name", peliculaSeleccionada.getTechnicalData().getName(), peliculaSeleccionada.getPrimaryKey());
		} else if (text == childTwo.getVideoFormatText()) {
			peliculaSeleccionada.getTechnicalData().setFormat(childTwo.getVideoFormatText().getText());
			peliculaSeleccionada.getTechnicalData().updateMovieField("format", peliculaSeleccionada.getTechnicalData().getFormat(), peliculaSeleccionada.getPrimaryKey());
		} else if (text == childTwo.getVideoSizeText()) {
			peliculaSeleccionada.getTechnicalData().setSize(childTwo.getVideoSizeText().getText());
			peliculaSeleccionada.getTechnicalData().updateMovieField("size", peliculaSeleccionada.getTechnicalData().getSize(), peliculaSeleccionada.getPrimaryKey());
		} else if (text == childTwo.getVideoLengthText()) {
			peliculaSeleccionada.getTechnicalData().setLength(childTwo.getVideoLengthText().getText());
			peliculaSeleccionada.getTechnicalData().updateMovieField("length", peliculaSeleccionada.getTechnicalData().getLength(), peliculaSeleccionada.getPrimaryKey());
		} else if (text == childTwo.getVideoCodecText()) {
			peliculaSeleccionada.getTechnicalData().setVideoCodec(childTwo.getVideoCodecText().getText());
			peliculaSeleccionada.getTechnicalData().updateMovieField("videocodec", peliculaSeleccionada.getTechnicalData().getVideoCodec(), peliculaSeleccionada.getPrimaryKey());
		} else if (text == childTwo.getVideoBitRateText()) {
			peliculaSeleccionada.getTechnicalData().setVideoBitRate(childTwo.getVideoBitRateText().getText());
			peliculaSeleccionada.getTechnicalData().updateMovieField("videobitrate", peliculaSeleccionada.getTechnicalData().getVideoBitRate(), peliculaSeleccionada.getPrimaryKey());
		} else if (text == childTwo.getVideoFrameRateText()) {
			peliculaSeleccionada.getTechnicalData().setFrameRate(childTwo.getVideoFrameRateText().getText());
			peliculaSeleccionada.getTechnicalData().updateMovieField("framerate", peliculaSeleccionada.getTechnicalData().getFrameRate(), peliculaSeleccionada.getPrimaryKey());
		} else if (text == childTwo.getUrlText()) {
			// The URL belongs to the movie itself, not to its technical data, so it uses the
			// movie's own update.
			peliculaSeleccionada.setUrl(childTwo.getUrlText().getText());
			peliculaSeleccionada.updateMovieField("url", peliculaSeleccionada.getUrl());
		} else if (text == childTwo.getResolutionText()) {
			peliculaSeleccionada.getTechnicalData().setResolution(childTwo.getResolutionText().getText());
			peliculaSeleccionada.getTechnicalData().updateMovieField("resolution", peliculaSeleccionada.getTechnicalData().getResolution(), peliculaSeleccionada.getPrimaryKey());
		} else if (text == childTwo.getAudioCodecsText()) {
			peliculaSeleccionada.getTechnicalData().setAudioCodecs(childTwo.getAudioCodecsText().getText());
			peliculaSeleccionada.getTechnicalData().updateMovieField("audiocodecs", peliculaSeleccionada.getTechnicalData().getAudioCodecs(), peliculaSeleccionada.getPrimaryKey());
		} else if (text == childTwo.getAudioBitRateText()) {
			peliculaSeleccionada.getTechnicalData().setAudioBitRates(childTwo.getAudioBitRateText().getText());
			peliculaSeleccionada.getTechnicalData().updateMovieField("audiobitrate", peliculaSeleccionada.getTechnicalData().getAudioBitRates(), peliculaSeleccionada.getPrimaryKey());
		} else if (text == childTwo.getLanguagesText()) {
			// The languages field is stored as the technical "other" value.
			peliculaSeleccionada.getTechnicalData().setOtherData(childTwo.getLanguagesText().getText());
			peliculaSeleccionada.getTechnicalData().updateMovieField("other", peliculaSeleccionada.getTechnicalData().getOtherData(), peliculaSeleccionada.getPrimaryKey());
		} // Pesta隳 Tres
		else if (text == childThree.getField1Text()){
			// The ten user fields map to the columns data1 to data10.
			peliculaSeleccionada.getUserData().setField1Data(childThree.getField1Text().getText());	
			peliculaSeleccionada.getUserData().updateUserDataField("data1", peliculaSeleccionada.getUserData().getField1Data(), peliculaSeleccionada.getPrimaryKey());
		} else if (text == childThree.getField2Text()){
			peliculaSeleccionada.getUserData().setField2Data(childThree.getField2Text().getText());
			peliculaSeleccionada.getUserData().updateUserDataField("data2", peliculaSeleccionada.getUserData().getField2Data(), peliculaSeleccionada.getPrimaryKey());
		} else if (text == childThree.getField3Text()){
			peliculaSeleccionada.getUserData().setField3Data(childThree.getField3Text().getText());
			peliculaSeleccionada.getUserData().updateUserDataField("data3", peliculaSeleccionada.getUserData().getField3Data(), peliculaSeleccionada.getPrimaryKey());
		} else if (text == childThree.getField4Text()){
			peliculaSeleccionada.getUserData().setField4Data(childThree.getField4Text().getText());
			peliculaSeleccionada.getUserData().updateUserDataField("data4", peliculaSeleccionada.getUserData().getField4Data(), peliculaSeleccionada.getPrimaryKey());
		} else if (text == childThree.getField5Text()){
			peliculaSeleccionada.getUserData().setField5Data(childThree.getField5Text().getText());
			peliculaSeleccionada.getUserData().updateUserDataField("data5", peliculaSeleccionada.getUserData().getField5Data(), peliculaSeleccionada.getPrimaryKey());
		} else if (text == childThree.getField6Text()){
			peliculaSeleccionada.getUserData().setField6Data(childThree.getField6Text().getText());
			peliculaSeleccionada.getUserData().updateUserDataField("data6", peliculaSeleccionada.getUserData().getField6Data(), peliculaSeleccionada.getPrimaryKey());
		} else if (text == childThree.getField7Text()){
			peliculaSeleccionada.getUserData().setField7Data(childThree.getField7Text().getText());
			peliculaSeleccionada.getUserData().updateUserDataField("data7", peliculaSeleccionada.getUserData().getField7Data(), peliculaSeleccionada.getPrimaryKey());
		} else if (text == childThree.getField8Text()){
			peliculaSeleccionada.getUserData().setField8Data(childThree.getField8Text().getText());
			peliculaSeleccionada.getUserData().updateUserDataField("data8", peliculaSeleccionada.getUserData().getField8Data(), peliculaSeleccionada.getPrimaryKey());
		} else if (text == childThree.getField9Text()){
			peliculaSeleccionada.getUserData().setField9Data(childThree.getField9Text().getText());
			peliculaSeleccionada.getUserData().updateUserDataField("data9", peliculaSeleccionada.getUserData().getField9Data(), peliculaSeleccionada.getPrimaryKey());
		} else if (text == childThree.getField10Text()){
			peliculaSeleccionada.getUserData().setField10Data(childThree.getField10Text().getText());
			peliculaSeleccionada.getUserData().updateUserDataField("data10", peliculaSeleccionada.getUserData().getField10Data(), peliculaSeleccionada.getPrimaryKey());
		}
	}

	/**
	 * Lo mismo que el otro, pero esta vez el objeto sobre el que actuamos es
	 * StyledText
	 * 
	 * @param text
	 */
	private void valueChanged(StyledText text) {
		// Uses the same focus guard as the Text version, so programmatic text changes are not
		// saved.
		if (!text.isFocusControl())
			return;
		Movie peliculaSeleccionada = ProgramDataClass.selectedMovieObject;
		if (peliculaSeleccionada == null) {
			return;
		}

		// Solo habr芍 un typeFichero para los StyledText, el reparto
		if (text == childOne.getTextCast()) {
			peliculaSeleccionada.setCast(childOne.getTextCast().getText());
			peliculaSeleccionada
			.updateMovieField("cast", peliculaSeleccionada.getCast());
		}
	}

	/**
	 * Iniciamos el listener para el menu de opciones de la pesta帽a 
	 */
	private void initCoverListenerMenu() {
		// Builds the cover popup in this order: cover manager, show big cover, separator, image
		// from URL, separator, print.
		ResourceBundle msg = LanguageClass.messages;
		// Obtenemos el men點 de la Cover
		Menu menu = new Menu(movieCover);
		movieCover.setMenu(menu);
		// Le a絡imos las opciones del men信
		coverManager = new MenuItem(menu, SWT.PUSH);
		showBigCover = new MenuItem(menu, SWT.PUSH);
		new MenuItem(menu, SWT.SEPARATOR);
		getImageFromUrl = new MenuItem(menu, SWT.PUSH);
		new MenuItem(menu, SWT.SEPARATOR);
		printCover = new MenuItem(menu, SWT.PUSH);
		// Modificamos su texto
		coverManager.setText(msg
				.getString("Interface.MainTab.CoverPopup.CoverManager"));
		showBigCover.setText(msg
				.getString("Interface.MainTab.CoverPopup.ShowBigCover"));
		getImageFromUrl.setText(msg
				.getString("Interface.MainTab.CoverPopup.RetrieveImageFromUrl"));
		printCover.setText(msg
				.getString("Interface.MainTab.CoverPopup.PrintImage"));
		//Iconos
		coverManager.setImage(GraphicsClass.iconPopupMenuAddMass);
		showBigCover.setImage(GraphicsClass.iconShowBigCover);
		getImageFromUrl.setImage(GraphicsClass.iconPopupMenuImport);
		printCover.setImage(GraphicsClass.chapterManagerPrintGlobal);
		// Listener al coverManager
		coverManager.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {
				// Kept before the dialog so that the same movie can be selected again after the
				// table is refilled.
				Movie mov = ProgramDataClass.selectedMovieObject;
				ResourceBundle msg = LanguageClass.messages;
				String title = msg
						.getString("Dialogs.CoverManager.Title");
				String header = msg
						.getString("Dialogs.CoverManager.TitleMsg");
				DialogCoverManager dialog = new DialogCoverManager(GUI.display
						.getActiveShell(), title, header, gui.getTabManager());
				dialog.open();
				//Actualizamos objeto por cambios de portadas
				ProgramDataClass.selectedMovieObject.updateAllMovieObject();
				gui.getTablePshelf().fillTable();
				gui.getTablePshelf().selectItemByMovieObject(mov);
			}
		});
		showBigCover.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {
				new DialogShowBigCover(movieCover.getShell(),
						ProgramDataClass.dataBaseImagesDir
						+ ProgramDataClass.selectedMovieObject.getCover());
			}
		});
		getImageFromUrl.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {
				Movie item = ProgramDataClass.selectedMovieObject;
				ResourceBundle msg = LanguageClass.messages;
				String title = msg
						.getString("Dialogs.GetImageFromUrl.Title");
				String titleMsg = msg
						.getString("Dialogs.GetImageFromUrl.TitleMsg");
				DialogGetImageFromUrl dialog = new DialogGetImageFromUrl(
						GUI.display.getActiveShell(), title, titleMsg);
				dialog.open();
				// An empty URL means the dialog was cancelled or left blank.
				if (dialog.getURLSelected().equals("")) {
					return;
				} else if (!validateImage(dialog.getURLSelected())) {
					// Si es una imagen con formato v疝ido procedemos, sino decimos
					// que el formato es desconocido
					DialogShowMessage di = new DialogShowMessage(
							GUI.display.getActiveShell(),
							msg
							.getString("Dialogs.ErrorMsgs.CoverUrlMalformedTitle"),
							msg
							.getString("Dialogs.ErrorMsgs.CoverUrlMalformedTitleMsg"),
							ProgramDataClass.ERROR, false);
					di.open();
					return;
				} else {
					// Una vez validada vamos a descargarnos la imagen, si es
					// posible...
					DialogImportingCover dia = new DialogImportingCover(
							GUI.display.getActiveShell(), msg
							.getString("Dialogs.ImportCover.Title"),
							msg
							.getString("Dialogs.ImportCover.TitleMsg"));
					dia.open(dialog.getURLSelected());
					// Obtenemos el nombre de la imagen
					String nombre = dia.getResult();
					// A null or empty name means no image was imported.
					if (nombre == null || nombre.equals("")) {
						return;
					} else {// Cambiamos la imagen
						// Large images are shrunk on disk before the movie is pointed at the new
						// file.
						checkSize(nombre);
						ProgramDataClass.selectedMovieObject.setImageReplace(nombre);
						ProgramDataClass.selectedMovieObject.updateAllMovieObject();
						gui.getTablePshelf().fillTable();
						gui.getTablePshelf().selectItemByMovieObject(item);
					}
				}

			}

			/**
			 * Nos informa si una imagen tiene un formato v疝ido.
			 * 
			 * @param url
			 * @return es v疝ido el formato.
			 */
			private boolean validateImage(String url) {
				// Only the extension of the URL's file part is checked, case-insensitively; the
				// image itself is not opened here. A malformed URL is logged and counts as
				// invalid.
				try {
					URL url1 = new URL(url);
					FileNames fileNames = new FileNames(url1.getFile(),
							ProgramDataClass.SEPARATOR.charAt(0));
					String ext = fileNames.extension();
					// S蚤 son ciertos formatos v疝idos
					if (ext.equalsIgnoreCase("jpg")
							|| ext.equalsIgnoreCase("png")
							|| ext.equalsIgnoreCase("jpeg")
							|| ext.equalsIgnoreCase("gif")
							|| ext.equalsIgnoreCase("bmp")) {
						return true;
					} else {
						return false;
					}
				} catch (MalformedURLException e) {
					LoaderClass.logger.logStack(
					"Url de imagen malformada", e);
					e.printStackTrace();
					return false;
				}
			}
		});

		printCover.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {
				ResourceBundle msg = LanguageClass.messages;
				// Comprobar si existe impresora, si no nos vamos
				if (Printer.getPrinterList ().length == 0){
					String title = msg
							.getString("Messages.NoPrinterTitle");
					String titleMsg = msg
							.getString("Messages.NoPrinterTitleMsg");
					DialogShowMessage dia = new DialogShowMessage(
							GUI.display.getActiveShell(), title, titleMsg, ProgramDataClass.ERROR, false);
					dia.open();
					return;
				}
				//Hay que realizar una listaPelis y un hashmap con titulo, logo y ruta
				LinkedList<Movie> result = new LinkedList<Movie>();
				// The report data source holds only the selected movie. The template receives the
				// logo URL and the title as parameters.
				result.add(ProgramDataClass.selectedMovieObject);
				ReportGeneratorDs ds = new ReportGeneratorDs(result);
				HashMap<String,String> parms = new HashMap<String, String>();
				parms.put("logo", EventClass.getImageURL("Images/VisualIcon.png").toString());
				parms.put("titulo", ProgramDataClass.selectedMovieObject.getMovieTitle());
				
				SleepThread sleep = new SleepThread(ds,parms,ProgramDataClass.printTemplatesDir+"PrintCover.jasper");
				// The report is filled while the busy cursor shows. getPrint then gives the path
				// of the generated file.
				BusyIndicator.showWhile(GUI.display, sleep);
				String print = sleep.getPrint();
				ViewerApp app = new ViewerApp();
				app.getReportViewer().loadDocument(print, false);
				app.open();
				// The generated file is deleted once the viewer has been opened with it.
				new File(print).delete();
			}
		});

	}

	/**
	 * Vac鎙 los campos de todas las pesta人s, caso de que no haya ninguna
	 * pel陃ula seleccionada encargada de rellenar los datos de todas las
	 * pesta人s y campos con la que est谷 seleccionada en ese momento.
	 */
	public void emptyData() {
		// Clears every field for the state with no selected movie. These resets raise
		// ModifyEvents, but valueChanged ignores them unless the field has focus.
		textMovieTitle.setText("");
		textMovieNumber.setText("");
		movieTitleText.setText("");
		movieOriginalTitleText.setText("");
		movieCategoryText.setText("");
		movieDirectorText.setText("");
		movieProducerText.setText("");
		movieWriterText.setText("");
		movieMusicText.setText("");
		movieYearText.setText("");
		movieLengthText.setText("");
		movieAddedText.setText("");
		movieReferenceText.setText("");
		movieCountryText.setText("");
		movieQualityText.setText("");
		movieRatingText.setText("");
		// The combos return to fixed indexes: 0 for type, 4 for format and 1 for seen.
		movieTypeCombo.select(0);
		movieFormatCombo.select(4);
		movieSeenCombo.select(1);
		// An empty path only clears actualCover. Disabling the cover is what hides the old image,
		// because the paint listener skips a disabled cover.
		setImage("");
		movieCover.setEnabled(false);
		// Both buttons stay off until fillData turns them on for a movie.
		movieGoURLButton.setEnabled(false);
		movieGetViewChaptersButton.setEnabled(false);
		childOne.emptyData();
		childTwo.emptyData();
		childThree.emptyData();
	}

	/**
	 * Toma la direcci蚤 de la imagen y la dibuja en el control de la portada
	 * @param direccion
	 */
	public static void setImage(String direccion){
		// This method is static and draws on the static movieCover, which is the cover of the last
		// FirstPageClass built. Drawing through a GC outside a paint event is not kept: the next
		// repaint shows what the paint listener draws from scaled.
		try {
			actualCover = direccion;
			// A null or empty path is recorded and nothing is drawn.
			if (actualCover == null || actualCover.equals(""))
				return;
			if (!new File(actualCover).exists()) {
				// A missing file falls back to noCover.jpg in the images directory. If loading
				// still fails, the SWTException is logged below.
				direccion = ProgramDataClass.dataBaseImagesDir + "noCover.jpg";
			}
			Image imagen = new Image(GUI.display, direccion);
			// Escribimos la imagen ajustada al tamaño del control
			GC gc = new GC(movieCover);
			gc.setAntialias(SWT.ON);
			// Stretched to the control's current bounds without keeping the aspect ratio.
			gc.drawImage(imagen, 0, 0, imagen.getBounds().width,
					imagen.getBounds().height, 0, 0, movieCover.getBounds().width,
					movieCover.getBounds().height);
			imagen.dispose();
			gc.dispose();
		} catch (SWTException e) {
			LoaderClass.logger
			.log("FirstPage.setImage...No se ha encontrado el fichero de imagen..."
					+ direccion);
		}
	}

	/**
	 * Asigna los i18nTexts correspondientes a todas las etiquetas de la
	 * pesta隳 uno.
	 */
	public void setI18nTexts() {
		// Also called on a language change. On the first call, from the constructor, the menu
		// items are still null, hence these checks.
		ResourceBundle msg = LanguageClass.messages;
		if (coverManager != null)
			coverManager.setText(msg
					.getString("Interface.MainTab.CoverPopup.CoverManager"));
		if (showBigCover != null)
			showBigCover.setText(msg
					.getString("Interface.MainTab.CoverPopup.ShowBigCover"));
		if (getImageFromUrl != null)
			getImageFromUrl.setText(msg
					.getString("Interface.MainTab.CoverPopup.RetrieveImageFromUrl"));
		if(printCover != null)
			printCover.setText(msg
					.getString("Interface.MainTab.CoverPopup.PrintImage"));
		movieTitle.setText(msg.getString("Interface.MainTab.Title") + " :"
				+ "   ");
		movieOriginalTitle.setText(msg.getString("Interface.MainTab.OriginalTitle")
				+ " :" + "   ");
		movieCategory.setText(msg.getString("Interface.MainTab.Category")
				+ " : ");
		movieYear.setText(msg.getString("Interface.MainTab.Year") + " : ");
		movieLength.setText(msg.getString("Interface.MainTab.Length") + " : ");
		movieDirector.setText(msg.getString("Interface.MainTab.Director")
				+ " : ");
		movieProducer.setText(msg.getString("Interface.MainTab.Producer")
				+ " : ");
		movieWriter.setText(msg.getString("Interface.MainTab.Writer") + " : ");
		movieMusic.setText(msg.getString("Interface.MainTab.Music") + " : ");
		movieAdded.setText(msg.getString("Interface.MainTab.DateAdded") + " : ");
		movieReference.setText(msg.getString("Interface.MainTab.Location")
				+ " : ");
		movieType.setText(msg.getString("Interface.MainTab.Type") + " : ");
		movieFormat.setText(msg.getString("Interface.MainTab.Format") + " : ");
		movieSeen.setText(msg.getString("Interface.MainTab.Seen") + " : ");
		movieCountry.setText(msg.getString("Interface.MainTab.Country") + " : ");
		movieGoURLButton.setText(msg.getString("Interface.MainTab.GoURL"));
		movieQuality.setText(msg.getString("Interface.MainTab.QualityLang") + " : ");
		movieGetViewChaptersButton.setText(msg.getString("Interface.MainTab.Chapters"));
		movieRating.setText(msg.getString("Interface.MainTab.Rating") + " : ");
		// Ahora hay que borrar todos los combos
		movieSeenCombo.removeAll();
		movieTypeCombo.removeAll();
		movieFormatCombo.removeAll();
		fillAllCombos(msg);
		fillAllDownTabs(msg);
	}

	/**
	 * Rellena la informaci蚤 de las nodos inferiores (todos).
	 * @param msg
	 */
	private void fillAllDownTabs(ResourceBundle msg) {
		childOne.setI18nTexts(msg);
		childTwo.setI18nTexts(msg);
		childThree.setI18nTexts(msg);		
	}

	/**
	 * Encargada de rellenar todas las ComboBox con sus correspondientes
	 * entradas.
	 * 
	 * @param msg
	 */
	private void fillAllCombos(ResourceBundle msg) {
		fillTypesCombo(msg);
		fillFormatCombo(msg);
		fillSeenCombo(msg);
	}

	/**
	 * Rellena el combo de tipos de pel陃ula con los valores. TYPES="Pel,Ser,Doc"
	 * 
	 * @param msg
	 */
	private void fillTypesCombo(ResourceBundle msg) {
		// The add order defines the stored type values: 0 movie, 1 series, 2 documentary. Changing
		// it changes the meaning of stored types and the chapters rule in fillData.
		movieTypeCombo.add(msg.getString("MovieTypes.Movie"));
		movieTypeCombo.add(msg.getString("MovieTypes.Series"));
		movieTypeCombo.add(msg.getString("MovieTypes.Documentary"));
		// Redimensionamos para que se adapte al tama&#65533;o
		movieTypeCombo.setVisibleItemCount(movieTypeCombo.getItemCount());
		// Seleccionamos por defecto
		movieTypeCombo.select(0);
	}

	/**
	 * Rellena el combo de formato de pel陃ula con los valores.
	 * FORMATS="DIViX,DVD,MPEG,VHS,BLUERAY,HD-DVD,Unknown"
	 * 
	 * @param msg
	 */
	private void fillFormatCombo(ResourceBundle msg) {
		// The add order defines the stored format values 0 to 6. Index 6 is Unknown and is the
		// default selection.
		movieFormatCombo.add(msg.getString("MovieFormats.DIVX"));
		movieFormatCombo.add(msg.getString("MovieFormats.DVD"));
		movieFormatCombo.add(msg.getString("MovieFormats.MPEG"));
		movieFormatCombo.add(msg.getString("MovieFormats.VHS"));
		movieFormatCombo.add(msg.getString("MovieFormats.BLUERAY"));
		movieFormatCombo.add(msg.getString("MovieFormats.HD-DVD"));
		movieFormatCombo.add(msg.getString("MovieFormats.Unknown"));
		// Redimensionamos para que se adapte al tama&#65533;o
		movieFormatCombo.setVisibleItemCount(movieFormatCombo.getItemCount());
		// Seleccionamos por defecto
		movieFormatCombo.select(6);
	}

	/**
	 * Rellena el combo que informa sobre si las pel陃ulas han sido vistas o no.
	 * 
	 * SEENS="Vista, No vista"
	 * 
	 * @param msg
	 */
	private void fillSeenCombo(ResourceBundle msg) {
		// Index 0 must stay not seen and index 1 seen; both the seen listener and fillData depend
		// on it.
		movieSeenCombo.add(msg.getString("MovieSeen.NotSeen"));
		movieSeenCombo.add(msg.getString("MovieSeen.Seen"));
		// Redimensionamos para que se adapte al tama&#65533;o
		movieSeenCombo.setVisibleItemCount(movieSeenCombo.getItemCount());
		// Seleccionamos por defecto
		movieSeenCombo.select(0);
	}

	public void fillData() throws NullPointerException { // Rellena datos
		// necesita a la
		// pelicula
		// seleccionada de estar cargada.
		ResourceBundle msg = LanguageClass.messages;
		// Loads the selected movie into every control, and does nothing when there is none.
		Movie movie = ProgramDataClass.selectedMovieObject;
		if(movie == null){
			return;
		}
		textMovieTitle.setText(movie.getMovieTitle());
		textMovieNumber.setText(Long.toString(movie.getKey()));
		// Cover
		actualCover = ProgramDataClass.dataBaseImagesDir
		+ movie.getCover();
		// scaled must be rebuilt before the cover is enabled, because enabling lets the paint
		// listener draw it.
		scaleImage();
		movieCover.setEnabled(true);
		setImage(actualCover);
		movieTitleText.setText(movie.getMovieTitle());
		movieOriginalTitleText.setText(movie.getMovieOriginalTitle());
		movieCategoryText.setText(movie.getCategory());
		movieDirectorText.setText(movie.getDirector());
		movieProducerText.setText(movie.getProducer());
		movieWriterText.setText(movie.getWriter());
		movieMusicText.setText(movie.getMusic());
		movieTypeCombo.select(movie.getType());
		movieFormatCombo.select(movie.getFormat());
		// segun si es true o false seleccionamos una cosa u otra
		if (movie.isSeen()) {
			movieSeenCombo.select(1);
		} else
			movieSeenCombo.select(0);
		// Comprobamos que el a絪 es un n忙mero, sino borramos el a絪 porque es
		// un
		// valor err雤eo
		String year = movie.getYear();
		// StringUtils.isNumeric accepts digits only and treats an empty string as numeric, so an
		// empty year is kept. Any other non-numeric year is cleared in the control and in the
		// database.
		if (StringUtils.isNumeric(year)) {
			movieYearText.setText(movie.getYear());
		} else {
			year = "";
			ProgramDataClass.selectedMovieObject.updateMovieField("year",
					year);
			movieYearText.setText("");
		}
		movieLengthText.setText(movie.getLength().trim());
		movieAddedText.setText(movie.getAdded());
		movieReferenceText.setText(movie.getReference());
		movieCountryText.setText(movie.getCountry());
		movieQualityText.setText(movie.getQuality());
		movieRatingText.setText(movie.getRating());
		// Si la pel驝ula no tiene URL deshabilitamos el bot蚤
		if (movie.getUrl().equals("")) {
			movieGoURLButton.setEnabled(false);
		} else {
			movieGoURLButton.setEnabled(true);
			/*
			 * COMPROBAMOS SI ES UNA PELICULA (FILE) o URL
			 */
			if (ProgramDataClass.selectedMovieObject.getUrl().length() > 4) {
				String begin = ProgramDataClass.selectedMovieObject.getUrl()
				.substring(0, 4); // Primeros caracteres
				if (begin.equalsIgnoreCase("file")) { // Algo asi como file://
					movieGoURLButton.setText(msg
							.getString("Interface.MainTab.GoFile"));
					movieGoURLButton.setImage(GraphicsClass.iconPlay12);
				} else {
					movieGoURLButton.setText(msg
							.getString("Interface.MainTab.GoURL"));
					movieGoURLButton.setImage(GraphicsClass.iconImport12);
				}
			}
		}
		// Solo las series y los documentales permiten cargar chapters
		if (movie.getType() == 1 || movie.getType() == 2) {
			// Only type 1 (series) and type 2 (documentary) enable the chapters button.
			movieGetViewChaptersButton.setEnabled(true);
		} else {
			movieGetViewChaptersButton.setEnabled(false);
		}

		/*
		 * COMIENZA EL RELLENADO DE LOS DATOS
		 */
		childOne.fillData();
		childTwo.fillData();
		childThree.fillData();
	}

	/**
	 * Se encarga de escalar la imagen y que todas queden de una calidad
	 * 1-1.
	 */
	private void scaleImage() {
		// Renders the cover once into scaled at coverWidth x coverHeigth, stretched without
		// keeping the aspect ratio, so painting needs no scaling. A missing file falls back to
		// noCover.jpg.
		if (actualCover.equals("") || actualCover == null)
			return;
		// Si ya hay bichos anteriores ocupando memoria, los borramos primero.
		if (imagen != null){ 
			imagen.dispose();
			imagen = null; // para el garbage collector a la primera
		}
		if (scaled != null){ 
			scaled.dispose();
			scaled = null;
		}
		if (!new File(actualCover).exists()) {
			actualCover = ProgramDataClass.dataBaseImagesDir
			+ "noCover.jpg";
		}
		imagen = new Image(GUI.display, actualCover);
		int width = imagen.getBounds().width;
		int height = imagen.getBounds().height;
		scaled = new Image(GUI.display, coverWidth, coverHeigth);
		GC gc = new GC(scaled);
		gc.setAntialias(SWT.ON);
		// Escribimos la imagen ajustada al tamaño de la portada
		gc.drawImage(imagen, 0, 0, width, height, 0, 0, coverWidth, coverHeigth);
		gc.dispose();
		imagen.dispose();
	}

	/**
	 * Comprueba las dimensiones de una imagen y si no cumplen con el
	 * requisito establecido, la modifica y la guarda comprobando su tipo.
	 * 
	 * @param nombre
	 */
	private void checkSize(String nombre) { // Comprueba tama隳
		// Images 600 pixels high or more are scaled to exactly 600 high with a proportional width,
		// overwriting the same file in the format given by its extension. For example, 800x1200
		// gives a factor of 2.0 and a 400x600 image, while 800x599 is left untouched. A missing
		// file is ignored.
		String path = ProgramDataClass.dataBaseImagesDir + nombre;
		// Primero comprobamos si existe
		if (!new File(path).exists())
			return;
		Image imagen = new Image(GUI.display, path);
		int height = imagen.getBounds().height;
		int width = imagen.getBounds().width;
		// Las imagenes de 600 o mas de alto se reducen a 600 de alto
		if (height < 600) {
			imagen.dispose();
			return; // Ya es valida no vamos a cambiar nada
		}
		float altura = height;
		float factor = altura / 600;
		// The width is truncated, not rounded: 1000x1800 gives a factor of 3.0 and a width of 333.
		int anchura = (int) (imagen.getBounds().width / factor);
		Image scaled = new Image(GUI.display, anchura, 600);
		GC gc = new GC(scaled);
		gc.setAntialias(SWT.ON);
		gc.setInterpolation(SWT.HIGH);
		// Escribimos la imagen escalada
		gc.drawImage(imagen, 0, 0, width, height, 0, 0, anchura, 600);
		ImageLoader imageLoader = new ImageLoader();
		int type = getExtension(ProgramDataClass.dataBaseImagesDir
				+ nombre);
		imageLoader.data = new ImageData[] { GraphicsClass.forSaving(scaled.getImageData(), type) };
		// The file is overwritten in place, so the movie keeps the same file name.
		imageLoader.save(ProgramDataClass.dataBaseImagesDir + nombre, type);
		gc.dispose();
		imagen.dispose();
		scaled.dispose();
	}

	/**
	 * A partir de un String con el path de una imagen nos devuelve el tipo
	 * de ella Tipos v疝idos: BLM,BMP,BMP_RLE,BMP_RLE,GIF,ICO,JPEG,JPEG_PROGRESSIVE,PNG,TIFF,WBMP
	 * 
	 * @param pathCompleto
	 *            path del fichero de imagen
	 * @return tipo de fichero, en tipo entero [int]
	 *         {@link org.eclipse.swt.graphics.ImageLoader}
	 */
	private int getExtension(String pathCompleto) {
		// Maps the file extension to an ImageLoader format, case-insensitively. jpg, jpeg and any
		// unknown extension are saved as JPEG.
		FileNames fileNames = new FileNames(pathCompleto,
				ProgramDataClass.SEPARATOR.charAt(0));
		String ext = fileNames.extension();
		if (ext.equalsIgnoreCase("jpg"))
			return SWT.IMAGE_JPEG;
		else if (ext.equalsIgnoreCase("png"))
			return SWT.IMAGE_PNG;
		else if (ext.equalsIgnoreCase("gif"))
			return SWT.IMAGE_GIF;
		else if (ext.equalsIgnoreCase("bmp"))
			return SWT.IMAGE_BMP;
		else if(ext.equalsIgnoreCase("jpeg"))
			return SWT.IMAGE_JPEG;
		else
			return SWT.IMAGE_JPEG; // Si no lo encuentra por defecto es jpeg
	}

	public CTabFolder getTabDown() {
		return tabDown;
	}

	public Combo getMovieFormatCombo() {
		return movieFormatCombo;
	}

	public ThirdDownTab getChildThree() {
		return childThree;
	}

	public SecondDownTab getChildTwo() {
		return childTwo;
	}
}
