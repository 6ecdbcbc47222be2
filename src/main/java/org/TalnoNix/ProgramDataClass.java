package org.TalnoNix;

import java.util.LinkedList;
import java.util.Locale;

import org.TalnoNix.Models.Movie;
import org.eclipse.swt.graphics.Color;

/**
 * Program-wide constants and mutable settings, all held in static fields.
 */
public class ProgramDataClass
{

	public static final String VERSION = "0.84"; 
	public static final String SCRIPTEXTENSION = ".vds";
	public static final String NEW_VERSION_CHECK_URL = "http://updates.example/update/TalnoNix.version";
	
	//Tipos de MessageBox
	public static final int ERROR = 0;
	/**
	 * Each group of int constants starts again from its own base, so values repeat across groups
	 * (ERROR, ALL, SEASON and SORT_ASC are all 0). An int alone does not tell which group it
	 * belongs to.
	 */
	public static final int INFORMATION = 1;
	public static final int QUESTION = 2;
	public static final int WARNING = 3;
	public static final int WORKING = 4;

	//Tipos de búsqueda en DB;
	public static final int ALL = 0;
	public static final int MOVIES = 1;
	public static final int SERIES = 2;
	public static final int DOCUMENTARIES = 3;
	public static final int SEARCH = 4;
	public static final int ADVANCED_SEARCH = 5;
	public static final int ASSISTED_SEARCH = 6;
	public static final int SEARCHFORDUPLICATES = 7;
	public static final int SEARCHFORLOANED = 8;
	public static final int SEARCHFORNOCOVER = 9;

	//Type of serie;
	public static final int SEASON = 0;
	public static final int CHAPTER = 1;                        
	
	//Sort;
	public static final int SORT_ALPHABETICAL = 0;
	public static final int SORT_ORDER_ENTERED = 1;
	public static final int SORT_YEAR = 2;
	public static final int SORT_NUMBER = 3;
	public static final int SORT_ASC = 0;
	public static final int SORT_DESC = 1;
	
	//Preferred view;
	public static final int MOVIES_VIEW_TITLE = 0;
	public static final int MOVIES_VIEW_ORDER_ENTERED = 1;
	public static final int MOVIES_VIEW_YEAR = 2;
	public static final int MOVIES_VIEW_NUMBER = 3;
	public static final int MOVIES_VIEW_WITHCOVER_ORIGINAL_TITLE = 4;
	public static final int MOVIES_VIEW_WITHCOVER_DIRECTOR = 5;
	public static final int MOVIES_VIEW_WITHCOVER_ONLY_TITLE = 6;

	public static final boolean MOVIES_VIEW_COVER = false;
	
	//Tipos de ventanas de FileChooser
	public static final int FILE_OPEN = 1;
	public static final int FILE_OPENCSV = 2;
	public static final int FILE_SAVEPORTABLE = 3;
	public static final int IMPORT_PORTABLE = 4;
	
	//Formatos de números
	public static final int NUMBER_FORMAT_NORMAL = 0;
	public static final int NUMBER_FORMAT_FILL_ZEROS = 1;

	//FORMAT FOR CHAPTERS NUMBER
	public static final int NUMBER_FORMAT_CHAPTERS_NORMAL = 0;
	public static final int NUMBER_FORMAT_CHAPTERS_ZEROS = 1;
	public static final int NUMBER_FORMAT_CHAPTERS_INTERNET = 2;
	public static final int NUMBER_FORMAT_CHAPTERS_INTERNET_NUMBERS_ONLY = 3;
	
	//Output Report en impresión de un report;
	public static final int REPORTPRINT = 1;
	public static final int REPORTSAVE = 2;
	
	//Directorios
	public static String SEPARATOR = System.getProperty("file.separator");
	//TODO:Comprobar estilo nulo para las filas par e impar.
	public static Color tableBackground1 = new Color(GUI.display,0xFF,0xFF,0xFF);	
	public static Color tableBackground2 = new Color(GUI.display,244,246,249);

	//Dirs.
	public static String programDir  = System.getProperty("user.dir") + SEPARATOR; //Dir donde se encuentra la ejecución del programa
	/**
	 * Paths are resolved from user.dir once, at class load, so they follow the working directory
	 * the program started in. Each ends with the separator so a file name can be appended
	 * directly.
	 */
	public static String portablesDir = System.getProperty("user.dir") + SEPARATOR + "Portables" + SEPARATOR; //Directorio de Portables. 
	public static String printTemplatesDir = System.getProperty("user.dir") + SEPARATOR + "PrintTemplates" + SEPARATOR;
	public static String templatesDir = System.getProperty("user.dir") + SEPARATOR + "Templates" + SEPARATOR;
	public static String movieCardsDir = System.getProperty("user.dir") + SEPARATOR + "MovieCards" + SEPARATOR;
	public static String dataBasesRootDir = System.getProperty("user.dir") + SEPARATOR + "DataBases" + SEPARATOR;
	
	public static String tempDir = System.getProperty("user.dir") + SEPARATOR + "Temp" + SEPARATOR;
	/**
	 * These stay null until startup assigns them.
	 */
	public static String dataBaseDir; //Se asigna al inicializar el programa.
	public static String dataBaseImagesDir; //Se asigna al inicializar el programa.
	public static String dataBaseMiniImagesDir; //Se asigna al inicializar el programa.
	public static String javaDir = System.getProperty("java.home") + SEPARATOR;
	public static String javaVersion = System.getProperty("java.version");
	//Fin directorios
	public static String ultimoDirPortablesUsado = portablesDir;	//Último navegado de cargar o añadir portables.
	public static String ultimoDirCoverManager = programDir; //Último navegado desde el CoverManager. TODO:Guardarlo persistentemente.
	
	/**
	 * Indexes of the movie type and the movie format last chosen when adding, the first of each
	 * at start.
	 */
	public static int tipoUltimaPeliculaAdd = 0;
	public static int formatoUltimaPeliculaAdd = 0;
	
	//Nombres iniciales, pueden ser modificados durante la ejecución por el usuario y guardados en Properties.
	public static String configFileName = "Preferences.xml";
	public static String logFileName = "TalnoNixLog.log";
	public static String dataBaseName = ""; //Se leerá de Preferences.xml
	
	/**
	 * localeLanguage and locale below stay null until startup sets them.
	 */
	public static String[] availableLocales = {"ca","en", "es", "fr", "gl", "de", "pt"};
	public static String localeLanguage;
	public static Locale locale;  //Locale seleccionado por el usuario, cargado al inicio del programa.
	
	public static int ScreenHeight; // Da altura de la pantalla != del shell.
	public static int ScreenWidth;	 // Da Anchura de la pantalla != del shell.

	public static boolean highResolution = false; // Indica si estamos o no en alta resolución.
	
	/**
	 * The two weights sum to 100, giving a 25/75 split.
	 */
	public static int[] contentSashWeights = {25,75}; // Usado al cambiar la resolución para dejar las propocciones justas del shell.

	
	public static boolean wantSplash = true; //Para saber si un usuario quiere o no que se le muestre el splash al iniciar el programa
	public static int shellSizeY; // Alto del shell de Tamaño.
	public static int shellSizeX; // Ancho del shell de Tamaño.
	public static boolean shellMaximized = true; //Indica si el shell main está maximizado o no para guardarlo en las preferencias.
	public static boolean showToolBar = true; //Indica si la toolbar main del shell debe o no visibilizarse.
	public static boolean newSelectionMethod = true; //Otro método de selección en las pelis de la table.
	public static boolean wantSplitCommentsAndPlot = true;
	public static boolean firstBoot = true; //Para saber si es el primero arranque por Defecto
	public static String selectedScript = ""; //Hay que guardar el script seleccionado para utilizarlo en los diálogos.
	public static int coverWidth;
	
	
	/**
	 * null until assigned.
	 */
	public static LinkedList<Movie> moviesList;
	public static Movie selectedMovieObject; //Indica la pelcula seleccionada ( en visualización y no en tab remove movies).
	public static boolean completedTaskDownload = false;
	public static boolean showDialogConfirmClose = true;
	
	public static boolean downloadTitle = true;
	public static boolean downloadOriginalTitle = true;
	public static boolean downloadCategory = true;
	public static boolean downloadDirector = true;
	public static boolean downloadProducer = true;
	public static boolean downloadWriter = true;
	public static boolean downloadMusic = true;
	public static boolean downloadYear = true;
	public static boolean downloadLength = true;
	public static boolean downloadCountry = true;
	public static boolean downloadRating = true;
	public static boolean downloadCast = true;
	public static boolean downloadPlot = true;
	public static boolean downloadComments = true;
	public static boolean downloadImage = true;
	public static boolean downloadURL = true;
	
	public static String lastScriptUsed = "";
	public static int lastCategorySelected = ALL;
	public static int sort = SORT_ALPHABETICAL;
	public static int sortDirection = SORT_ASC;
	public static int moviesView = MOVIES_VIEW_TITLE;
	public static int moviesWithCoverView = MOVIES_VIEW_WITHCOVER_ORIGINAL_TITLE;
	/**
	 * Starts from MOVIES_VIEW_COVER, so the cover view is off by default.
	 */
	public static boolean showCover = MOVIES_VIEW_COVER;  //Si es true, estamos en vista de coverflow.
	public static boolean wantCalendarInStatusBar = true;
	public static int previewNumberOfMovies = 50; //Max Number of Movies to show in the list.
	/**
	 * By default movie numbers use the fill-zeros format with 4 set below, and chapters use the
	 * internet format with 2.
	 */
	public static int  numberFormat = ProgramDataClass.NUMBER_FORMAT_FILL_ZEROS; //Format number of movies.
	public static int numberOfCipherForNumbers = 4;
	public static int numberFormatForChapters = ProgramDataClass.NUMBER_FORMAT_CHAPTERS_INTERNET;
	public static int numberOfCipherForChapters = 2;
	
	public static boolean useProxy = false;	//Use a Proxy or not...
	public static String proxyServer = "";
	public static int proxyPort = 80;
	public static String proxyUserName = "";
	public static String proxyPassword = "";
	
	public static int selectedTab = 0;  //indica la pestaña seleccionada inicial.
	public static String selectedMovieCard = ""; //indica la ficha de peli seleccionada por defecto.

	public static boolean useDualScript = false; //Tratar dos scripts?
	
	public static String SistOp = "";
	public static boolean fillURL = true; //Rellena de forma automática en vez de http: -> http://
	
	public static boolean useKeysInMoviesList = true;
	public static boolean boldActors = true;
	public static boolean showToolTips = true;
	//Mantiene númerosde copia durante la sesión
	public static boolean useSameNumberInSession = false; 
	
	public static String lastDirOpenedFromImportTecData = "";
	public static String lastDirOpenedFromImportHD = "";
	

}
