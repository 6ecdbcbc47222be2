/*
 * Fills the program's shared selected movie with data scraped from a web site whose addresses,
 * search patterns and field rules come from a script properties file. All the work runs inside the
 * constructor: it loads the script, downloads a search page for the movie's title, and then
 * follows one of three paths. A redirect is read as the movie's own page, a not-found text ends
 * the import, and otherwise the user picks a hit from a list dialog. The chosen page is parsed
 * field by field, guided by ProgramDataClass download flags, and may end with a cover download and
 * resize. ProgramDataClass.completedTaskDownload reports success, and a dual script runs a nested
 * second instance for the cover, with the shared flags saved and restored around it.
 */
package org.TalnoNix;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.TalnoNix.Dialogs.DialogImportingCover;
import org.TalnoNix.Dialogs.DialogImportingInfo;
import org.TalnoNix.Dialogs.DialogListMovies;
import org.TalnoNix.Dialogs.DialogShowMessage;
import org.TalnoNix.Models.FileNames;
import org.TalnoNix.Models.Movie;
import org.TalnoNix.Models.PartialMovies;
import org.apache.commons.httpclient.HttpStatus;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.widgets.Shell;

/**
 * Nothing is returned to the caller: building an instance runs the whole import, and results land
 * in ProgramDataClass.selectedMovieObject and ProgramDataClass.completedTaskDownload.
 */
public class ImportInfoClass {

    private String script;
    /**
     * The search URL is this prefix, the tokenized title and direccionDeBusquedaFinal, joined in
     * getAddress.
     */
    private String direccionDeBusquedaInicio;
    private String direccionDeBusquedaFinal;

    /**
     * Joins the title's words in the search URL; with "+" the title "Blade Runner" becomes
     * "Blade+Runner".
     */
    private String tokenSeparadorTituloPelicula;
    /**
     * Compiled as a regular expression in buscaCadenaNoEncontrada, so metacharacters in the script
     * value act as regex syntax.
     */
    private String cadenaNoEncontrada;

    private Shell shell;
    private ResourceBundle msg;
    
    private String selectedMovie;
    /**
     * Orders for the parser, separated by "|", that turn the search page into the list shown in
     * DialogListMovies.
     */
    private String peliculas;
   
    private PartialMovies selectedPartialMovie;

    /**
     * Static, so every instance shares it, and a nested second pass that loads its own script
     * overwrites it without restoring it.
     */
    private static String direccionConexion;
    /**
     * Each field holds "|"-separated parser orders read from the script, and the exact value
     * NULL("") makes parseMainMovie leave that field of the movie untouched.
     */
    private String movieTitle;
    private String movieOriginalTitle;
    private String movieCategory;
    private String movieDirector;
    private String movieProductor;
    private String movieGuionista;
    private String movieYear;
    private String movieLength;
    private String movieCountry;
    private String moviePuntuacion;
    private String movieCast;
    private String moviePlot;
    private String movieImage;
    private String movieMusic;
    
    private Movie pelicula;
    
    private String imagen;
    
    /**
     * Both are set by connectAndDownload from the search dialog and then read by the constructor
     * to detect a redirect.
     */
    private int statusCode;
    private String redireccion;
    
    /**
     * Prefix for the cover address; being an instance field, a nested second pass does not change
     * this instance's value.
     */
    private String direccionConexionImagen;
    //indica si se utiliza un script doble: "no" si no se usa, o la instrucción
    //del script secundario, ejemplo: USE("nombredelscript")
    private String movieDualScript = "";
    private String dualScript;
    /**
     * Holds the image address found with the first script, kept as a fallback in case the second
     * pass leaves the default cover.
     */
    private String addressImageForDualScript = "";
    
    /**
     * True only for the nested instance made in parseMainMovie; it switches the dialog titles and
     * the not-found message.
     */
    private boolean secondPass = false;

	/**
	 * Last parsed movie page; static and overwritten by every pass that reaches parseMainMovie.
	 */
	private static String direccionPaginaPrincipal;
    
    
	/**
	 * Control flow runs in order: script, dual-script check, search download, then a redirect,
	 * not-found or pick-from-list path. Each early return leaves completedTaskDownload as the last
	 * step set it.
	 */
	public ImportInfoClass(Shell shell,boolean secondPass) {

        this.shell = shell;
        this.secondPass = secondPass;

        msg = LanguageClass.messages;
        script = ProgramDataClass.selectedScript;
		// In a nested second pass this title comes from the same movie object that the first pass
		// may just have given a downloaded title.
		selectedMovie = ProgramDataClass.selectedMovieObject.getMovieTitle();
		boolean result;
		//Primero cargo el Script
		result = loadScript();
		//Comprobación de diversos fallos comunes y salida de emergencia
		if (result == false) return;
		
		// Null means the script's USEDUALSCRIPT value was missing or malformed, and the error
		// dialog has already been shown.
		dualScript = getDualScript();
		
		if (dualScript==null) return;
		
		//Todo bien, miro si se usa ScriptDoble y activo el flag de gestor
		if (dualScript.equalsIgnoreCase("")==false){
			// parseMainMovie reads this flag to decide whether the cover is fetched through a
			// second script.
			ProgramDataClass.useDualScript = true;
		}else{
			ProgramDataClass.useDualScript = false;

		}
		
		//Conectamos y nos descargamos la página de búsqueda de la película.
		StringBuffer page;
		// Besides the page, this stores statusCode and redireccion, which the following test
		// relies on.
		page = connectAndDownload();
		
				
		//Comprobación de diversos fallos comunes y salida de emergencia
		if (ProgramDataClass.completedTaskDownload == false) return;
			//Este proceso pudo haberse parado por ejemplo por falta de conexión.
		
		// A status without a redirect address (an error page) is read below as a results page, so
		// the movie's data is not replaced by what the base address shows.
		if (statusCode != HttpStatus.SC_OK && !"".equals(redireccion)){
			//la página nos devuelve una redirección, no existen más coincidencias
			Movie peliculaindirecta = ProgramDataClass.selectedMovieObject;
			if (ProgramDataClass.fillURL)
				peliculaindirecta.setUrl(redireccion);
			
			if (redireccion == null) return;
			
			// A redirect without "http" anywhere in it is taken as relative and prefixed with the
			// script's base; "/film.html" becomes DIRECCIONBASEPELICULAS + "/film.html".
			if ( redireccion.contains("http") == false ){
				
				redireccion = direccionConexion + redireccion;
			}
			//Conectamos con esa página
			page = directConnect(redireccion);
			//ahora parseamos la principal para buscar todos los datos
			parseMainMovie(page, redireccion );
			// A redirect points at a single movie, so the list dialog is skipped.
			return;
		}
	

		//COMIENZA EL PARSEO SIMPLE DE LA PRIMERA PÁGINA SI NO TE REDIRIGE
		//LAS URLS DEVUELTAS SON DIRECTAMENTE DE LA PELICULA UNICA
		
		//COMPRUEBO SI LA PÁGINA DEVUELTA INDICA QUE NO SE ENCONTRÓ LA PELÍCULA
        if (buscaCadenaNoEncontrada(page)){
    		String title = this.selectedMovie + ".";
            String header;
            // The nested pass gets its own wording because it searches with the secondary script.
            if (!this.secondPass){
                header = msg.getString("Dialogs.ImportInfo.NotFound");

            }else{
                header = msg.getString("Dialogs.ImportInfo.NotFoundSecondPass");
            }
		    DialogShowMessage dialog = new DialogShowMessage(shell,title,header,ProgramDataClass.WARNING,false);
		    dialog.open();
            // Marks the import as failed so callers do not treat the unchanged movie as imported.
            ProgramDataClass.completedTaskDownload = false;
			return;
        }
	    //CARGO LAS ORDENES
	    Vector<String> orders = buildOrdersVector(peliculas);
        
        //EJECUTO LAS BÚSQUEDAS
		Vector ListaBusqueda = ExecOrders(orders, page);

	    //Creo el dialogo de devolución de busqueda sin acceder todavía a la página
	    String title = msg.getString("Dialogs.ListMovies.Title");
	    String header = msg.getString("Dialogs.ListMovies.TitleMsg");
	    String miniTitle = msg.getString("Dialogs.ListMovies.MiniTitle");
	    //Ahora lanzamos la ventana con la lista de películas encontradas
	    
	    DialogListMovies dialog = new DialogListMovies(shell, title, header,true,
			        miniTitle, ListaBusqueda,this.selectedMovie);
		  dialog.open();

		//Problema de parseo o conexión, toca salir
	    if (ProgramDataClass.completedTaskDownload == false) return;

	    //PROCEDIMIENTO CORRECTO ELIJO PELICULA O NO HACER NADA
	    if (dialog.getReturnCode()==Window.CANCEL){
	    	// Cancelling the list counts as a failed import, just like a connection failure.
	    	ProgramDataClass.completedTaskDownload = false;
	    	return;
	    }

        selectedPartialMovie = dialog.getSelectedMovie();

//Comprobación de diversos fallos comunes y salida de emergencia
		if (selectedPartialMovie == null){
            ProgramDataClass.completedTaskDownload = false;
			return;
		}
				
	    // The link taken from the results list is relative; connectAndParse prefixes it with the
	    // script's base address.
	    connectAndParse(selectedPartialMovie.getLink());
	    
	    
	}

	/**
	 * Returns the secondary script name, "" when USEDUALSCRIPT is "no", or null when the key is
	 * missing or its value is neither "no" nor USE("..."). With null the bad-script dialog has
	 * already been shown.
	 */
	private String getDualScript(){
		try{
			if (movieDualScript.equalsIgnoreCase("no"))
				return "";
			int startIndex,endIndex;
			startIndex = movieDualScript.indexOf("USE(");
			endIndex = movieDualScript.indexOf("\")");
			// For USE("other.txt") the start index is 0 and the first `")` sits at 14, so
			// substring(5,14) yields other.txt; without USE( or `")` the indices go out of range
			// and land in the catch.
			return movieDualScript.substring(startIndex+5,endIndex);
			
		}catch(NullPointerException | StringIndexOutOfBoundsException e){
			// A null value (key absent) or a value without the USE("...") shape both end here.
			LoaderClass.logger.log("Se ha intentado cargar un script no valido:" + ProgramDataClass.selectedScript);
			String header = msg.getString("Dialogs.ErrorMsgs.BadScriptTitle");
			String texto= msg.getString("Dialogs.ErrorMsgs.BadScriptTitleMsg");
			DialogShowMessage dial = new DialogShowMessage(GUI.display.getActiveShell(),header, texto, 
					                     ProgramDataClass.ERROR , false);
			dial.open();
			return null;
		}
		
	}
	
	
	private void connectAndParse(String link) {
	
		//Conecto de nuevo con la dirección seleccionada.
		link = quitaSimbolos(link);
		
		// Symbols are encoded first so characters such as [ and ] in the link become %5B and %5D
		// before the request.
		String address = direccionConexion + link;
	    String title = msg.getString("Dialogs.ImportInfo.DownloadingTitle");
	    String titleMsg = msg.getString("Dialogs.ImportInfo.DownloadingTitleMsg");

	    DialogImportingInfo dialog = new DialogImportingInfo(shell, title,
	                                                        titleMsg);
	    dialog.open(address);
	    
		//Comprobación de diversos fallos comunes y salida de emergencia
		if (ProgramDataClass.completedTaskDownload == false) return;
			//Este proceso pudo haberse parado por ejemplo por falta de conexión.
		
	    StringBuffer page = dialog.getPage();
	    // Runs only when the download dialog left completedTaskDownload true.
	    parseMainMovie(page,address);
	}
	
	/**
	 * Applies each enabled field's orders to the downloaded page and writes the result into the
	 * shared movie; the cover step at the end may start a nested second pass.
	 */
	private void parseMainMovie(StringBuffer page,String address) {

	    //AHORA PARSEO LA PELÍCULA DEL TIRÓN...
		direccionPaginaPrincipal = address;
	    // A null page means the download produced nothing, so the user gets the no-connection
	    // message and the movie is left as it was.
	    if (page==null){
	    	ResourceBundle msg = LanguageClass.messages;
			String title = msg.getString("Messages.NoConnectionTitle");
			String titleMsg = msg.getString("Messages.NoConnectionTitleMsg");
		 	DialogShowMessage dialog = new DialogShowMessage(GUI.display.getActiveShell(),title,
		 			                                titleMsg,ProgramDataClass.ERROR,false);
		 	dialog.open();
	    	return;
	    	}
		
	    
	    pelicula = ProgramDataClass.selectedMovieObject;
        if (pelicula==null) return;
                
        // The page address becomes the movie URL only when both the download and fill options are
        // on.
        if (ProgramDataClass.downloadURL && ProgramDataClass.fillURL)
            pelicula.setUrl(address);
        
        // Each field follows the same steps: split its orders, run a ParserClass over the whole
        // page, then skip the setter when the script marks the field NULL("").
        if (ProgramDataClass.downloadTitle){
        Vector<String> orders = buildOrdersVector(movieTitle);
	    ParserClass parser = new ParserClass(page,orders);
	    // Line breaks in list-like fields become commas, so "Drama\nComedy" is stored as
	    // "Drama,Comedy".
	    String result = parser.execute().replace("\n", ",");
	    if (movieTitle.trim().equalsIgnoreCase("NULL(\"\")")==false)
		    pelicula.setMovieTitle(result);
        }

        if (ProgramDataClass.downloadOriginalTitle){
        Vector<String> orders = buildOrdersVector(movieOriginalTitle);
	    ParserClass parser = new ParserClass(page,orders);
	    String result = parser.execute().replace("\n", ",");
	    if (movieOriginalTitle.trim().equalsIgnoreCase("NULL(\"\")")==false)
		pelicula.setMovieOriginalTitle(result);
        }
        
        if (ProgramDataClass.downloadCategory){
        Vector<String> orders = buildOrdersVector(movieCategory);
	    ParserClass parser = new ParserClass(page,orders);
	    String result = parser.execute().replace("\n", ",");
	    if (movieCategory.trim().equalsIgnoreCase("NULL(\"\")")==false)
		pelicula.setCategory(result);
        }
        if (ProgramDataClass.downloadDirector){
        Vector<String> orders = buildOrdersVector(movieDirector);
	    ParserClass parser = new ParserClass(page,orders);
	    String result = parser.execute().replace("\n", ",");
	    if (movieDirector.trim().equalsIgnoreCase("NULL(\"\")")==false)
		pelicula.setDirector(result);
        }
        if (ProgramDataClass.downloadProducer){
        Vector<String> orders = buildOrdersVector(movieProductor);
	    ParserClass parser = new ParserClass(page,orders);
	    String result = parser.execute().replace("\n", ",");
	    if (movieProductor.trim().equalsIgnoreCase("NULL(\"\")")==false)
		pelicula.setProducer(result);

        }
        if (ProgramDataClass.downloadWriter){
        Vector<String> orders = buildOrdersVector(movieGuionista);
	    ParserClass parser = new ParserClass(page,orders);
	    String result = parser.execute().replace("\n", ",");
	    if (movieGuionista.trim().equalsIgnoreCase("NULL(\"\")")==false)
		pelicula.setWriter(result);

        }
        if (ProgramDataClass.downloadMusic){
        Vector<String> orders = buildOrdersVector(movieMusic);
	    ParserClass parser = new ParserClass(page,orders);
	    String result = parser.execute().replace("\n", ",");
	    if (movieMusic.trim().equalsIgnoreCase("NULL(\"\")")==false)
		pelicula.setMusic(result);

        }
        if (ProgramDataClass.downloadYear){
        // Year, length, country, rating, cast and plot keep the parser's text as is, line breaks
        // included.
        Vector<String> orders = buildOrdersVector(movieYear);
	    ParserClass parser = new ParserClass(page,orders);
	    if (movieYear.trim().equalsIgnoreCase("NULL(\"\")")==false)
		pelicula.setYear(parser.execute());
		
        }
        if (ProgramDataClass.downloadLength){
        Vector<String> orders = buildOrdersVector(movieLength);
	    ParserClass parser = new ParserClass(page,orders);
	    if (movieLength.trim().equalsIgnoreCase("NULL(\"\")")==false)
		pelicula.setLength(parser.execute());
		
        }
        if (ProgramDataClass.downloadCountry){
        Vector<String> orders = buildOrdersVector(movieCountry);
	    ParserClass parser = new ParserClass(page,orders);
	    if (movieCountry.trim().equalsIgnoreCase("NULL(\"\")")==false)
		pelicula.setCountry(parser.execute());
		
        }
        if (ProgramDataClass.downloadRating){
        Vector<String> orders = buildOrdersVector(moviePuntuacion);
	    ParserClass parser = new ParserClass(page,orders);
	    if (moviePuntuacion.trim().equalsIgnoreCase("NULL(\"\")")==false)
		pelicula.setRating(parser.execute());
		
        }
        if (ProgramDataClass.downloadCast){
        Vector<String> orders = buildOrdersVector(movieCast);
	    ParserClass parser = new ParserClass(page,orders);
	    if (movieCast.trim().equalsIgnoreCase("NULL(\"\")")==false)
		pelicula.setCast(parser.execute());
		
        }
        if (ProgramDataClass.downloadPlot){
        Vector<String> orders = buildOrdersVector(moviePlot);
	    ParserClass parser = new ParserClass(page,orders);
	    if (moviePlot.trim().equalsIgnoreCase("NULL(\"\")")==false)
		pelicula.setPlot(parser.execute());
		
        }

        if (ProgramDataClass.downloadImage){
        Vector<String> orders = buildOrdersVector(movieImage);
		    ParserClass parser = new ParserClass(page,orders);
		    // This local shadows the field of the same name, which still holds the orders.
		    String movieImage = parser.execute();
		    // With no image address and no second script there is nothing to download.
		    if (movieImage.equalsIgnoreCase("")==true && !ProgramDataClass.useDualScript) return;
		    if (ProgramDataClass.useDualScript){
		    	// The nested pass reads its script and download flags from ProgramDataClass, so
		    	// the current values are swapped out here and put back after it returns.
		    	String oldScript = ProgramDataClass.selectedScript;
		    	ProgramDataClass.useDualScript = false;
		    	// The first script's image address is kept in case the second pass leaves the
		    	// movie without a cover.
		    	addressImageForDualScript = movieImage;
		    	ProgramDataClass.selectedScript = dualScript;
		    	boolean savedCast = ProgramDataClass.downloadCast;
		    	boolean savedCategory = ProgramDataClass.downloadCategory;
		    	boolean savedComments = ProgramDataClass.downloadComments;
		    	boolean savedCountry = ProgramDataClass.downloadCountry;
		    	boolean savedDirector = ProgramDataClass.downloadDirector;
		    	boolean savedLength = ProgramDataClass.downloadLength;
		    	boolean savedMusic = ProgramDataClass.downloadMusic;
		    	boolean savedOriginalTitle = ProgramDataClass.downloadOriginalTitle;
		    	boolean savedPlot = ProgramDataClass.downloadPlot;
		    	boolean savedProducer = ProgramDataClass.downloadProducer;
		    	boolean savedRating = ProgramDataClass.downloadRating;
		    	boolean savedTitle = ProgramDataClass.downloadTitle;
		    	boolean savedWriter = ProgramDataClass.downloadWriter;
		    	boolean savedYear = ProgramDataClass.downloadYear;
		    	boolean savedImage = ProgramDataClass.downloadImage;
		    	boolean savedURL = ProgramDataClass.downloadURL;
		    	boolean savedCompleted = ProgramDataClass.completedTaskDownload;
		    	// Only the image flag stays on, so the nested pass changes nothing in the movie
		    	// except the cover.
		    	ProgramDataClass.downloadCast  = false;     
		        ProgramDataClass.downloadCategory = false;
		        ProgramDataClass.downloadComments = false;
		        ProgramDataClass.downloadCountry = false;
		        ProgramDataClass.downloadDirector = false;
		        ProgramDataClass.downloadLength = false;
		        ProgramDataClass.downloadMusic = false;
		        ProgramDataClass.downloadOriginalTitle = false;
		        ProgramDataClass.downloadPlot = false;
		        ProgramDataClass.downloadProducer = false;
		        ProgramDataClass.downloadRating = false;
		        ProgramDataClass.downloadTitle = false;
		        ProgramDataClass.downloadWriter = false;
		        ProgramDataClass.downloadYear = false;
		        ProgramDataClass.downloadImage = true;
		        ProgramDataClass.downloadURL = false;

		    	// Runs a full import with the secondary script on the same selected movie,
		    	// including its own search, list dialog and cover download, before control comes
		    	// back here.
		    	new ImportInfoClass(GUI.display.getActiveShell(), true);
		    
		    	//restauro
		    	ProgramDataClass.downloadCast = savedCast;     
		        ProgramDataClass.downloadCategory = savedCategory;
		        ProgramDataClass.downloadComments = savedComments;
		        ProgramDataClass.downloadCountry = savedCountry;
		        ProgramDataClass.downloadDirector = savedDirector;
		        ProgramDataClass.downloadLength = savedLength;
		        ProgramDataClass.downloadMusic = savedMusic;
		        ProgramDataClass.downloadOriginalTitle = savedOriginalTitle;
		        ProgramDataClass.downloadPlot = savedPlot;
		        ProgramDataClass.downloadProducer = savedProducer;
		        ProgramDataClass.downloadRating = savedRating;
		        ProgramDataClass.downloadTitle = savedTitle;
		        ProgramDataClass.downloadWriter = savedWriter;
		        ProgramDataClass.downloadYear = savedYear;
		        ProgramDataClass.downloadImage = savedImage;
		        // A second pass that found nothing or was cancelled does not fail this import.
		        ProgramDataClass.completedTaskDownload = savedCompleted;
	

		    	// The static direccionConexion and direccionPaginaPrincipal may still hold the
		    	// nested pass's values at this point.
		    	ProgramDataClass.selectedScript = oldScript;
		    	ProgramDataClass.downloadURL = savedURL;
		    
		    	// A cover other than "noCover.jpg" means the second pass supplied one, so the
		    	// first script's image is not needed.
		    	if (pelicula.getCover().equalsIgnoreCase("noCover.jpg")==false) return;
		    	// Otherwise this falls back to the image address the first script found.
		    	movieImage = addressImageForDualScript;
		    }
		    
		    // The image address in the script is relative to DIRECCIONBASEIMAGENES.
		    imagen = direccionConexionImagen + movieImage;
		    if (movieImage.equals("")) return;
		    if (imagen == null) return;
		    
		    //descargo la imagen a elección
		     DialogImportingCover dialog = new DialogImportingCover(shell,
		    	     msg.getString("Dialogs.ImportCover.Title"),msg.getString("Dialogs.ImportCover.TitleMsg"));
		    	// The cover dialog downloads the image; its result is a file name inside
		    	// ProgramDataClass.dataBaseImagesDir, and null or empty means nothing was saved.
		    	dialog.open(imagen);
		        String nombre = dialog.getResult();
		        //comprobamos el nombre
		      if (nombre == null || nombre.isEmpty()) return; 
		      
		      //comprobamos los valores de la imagen
		      checkSize(nombre);
		      //guardamos en objeto pelicula
		      pelicula.setImageReplace(nombre);        

        }
        

	}
	
	/**
	 * Shrinks a saved cover taller than 600 pixels to exactly 600 high, keeping the aspect ratio,
	 * and overwrites the same file in its own format.
	 */
	private void checkSize(String nombre) {
		String path = ProgramDataClass.dataBaseImagesDir + nombre;
		// A missing file is skipped silently, and the movie still gets the name afterwards.
		if (new File(path).exists()==false) return;
		//miro los datos de la imagen antes de copiarla en la carpeta de carátulas
		Image imagen = new Image(GUI.display,path);
		int height;
		int width;
		int altura;
		int anchura;
		float factor;
		float newWidth; //al pasarlo a int se trunca
		Image image2;

		height = imagen.getBounds().height;
		width = imagen.getBounds().width;
		//comprobacion que la imagen es grande
		if (height < 600) {
			imagen.dispose();
			return;
		}
		//reescalo el tamaño de la imagen sin perder calidad
		altura = height;
		//Ahora obtengo el factor de escala
		factor = altura / 600f;
		//y calculo la nueva anchura
		newWidth = imagen.getBounds().width / factor;
		// A 900x1200 image gives factor 2.0 and a width of 450, so it is redrawn at 450x600; any
		// fractional width is truncated, not rounded.
		anchura = (int)newWidth; //se trunca
		//Le cambio el tamaño sin perder calidad
		image2 = new Image(GUI.display,anchura,600);
		GC gc = new GC(image2);
		gc.setAntialias(SWT.ON);
		gc.setInterpolation(SWT.HIGH);
		// Draws the whole source rectangle into the new size, so the picture is scaled rather than
		// cropped.
		gc.drawImage(imagen,0,0,width,height,0,0,anchura,600);
		//lo guardo en su lugar con SWT automaticamente por extension
		ImageLoader imageLoader = new ImageLoader();
		// The output format follows the file's extension, so the file keeps its name and type.
		int type = this.getExtension(ProgramDataClass.dataBaseImagesDir+nombre);
		imageLoader.data = new ImageData[] { GraphicsClass.forSaving(image2.getImageData(), type) };
		imageLoader.save(ProgramDataClass.dataBaseImagesDir + nombre, type);
		gc.dispose();
		//Me despojo de imágenes a memoria
		imagen.dispose();
		image2.dispose();
	}

	/**
	 * Maps a file's extension to an SWT save type; any extension not listed, such as "webp", is
	 * saved as JPEG under its old name.
	 */
	private int getExtension(String pathCompleto) {
		FileNames file = new FileNames(pathCompleto,ProgramDataClass.SEPARATOR.charAt(0));
		String ext = file.extension();
		
		if (ext.equalsIgnoreCase("jpg")) return SWT.IMAGE_JPEG;
		if (ext.equalsIgnoreCase("png")) return SWT.IMAGE_PNG;
		if (ext.equalsIgnoreCase("gif")) return SWT.IMAGE_GIF;
		if (ext.equalsIgnoreCase("bmp")) return SWT.IMAGE_BMP;
		
		if (ext.equalsIgnoreCase("jpeg")) return SWT.IMAGE_JPEG;
		//por defecto se devuelve jpeg
		return SWT.IMAGE_JPEG;
	}

	/**
	 * The String returned by execute is discarded, and the list handed to the movie-list dialog is
	 * what getBusquedaFinal holds after the run.
	 */
	private Vector ExecOrders(Vector orders, StringBuffer page) {
		ParserClass parser = new ParserClass(page,orders);
	    parser.execute();
	    return parser.getBusquedaFinal();
	}
	

	/**
	 * Downloads the search page through the progress dialog and keeps the HTTP status and redirect
	 * address for the constructor.
	 */
	private StringBuffer connectAndDownload() {
		String title;
		String titleMsg;
		if (secondPass == false){
			title = msg.getString("Dialogs.ImportInfo.Title");
			titleMsg = msg.getString("Dialogs.ImportInfo.TitleMsg");
		}else{
			title = msg.getString("Dialogs.ImportInfo.Title1");
			titleMsg = msg.getString("Dialogs.ImportInfo.TitleMsgSecondPass");
		}
	    DialogImportingInfo dialog = new DialogImportingInfo(shell, title,
	                                                        titleMsg);
	    dialog.open(getAddress());
	    
	    statusCode = dialog.getStatusCode();
	    redireccion = dialog.getRedireccion();
	    		
	    return dialog.getPage();
	}
	
	/**
	 * Always uses the first-pass dialog texts and keeps neither status nor redirect, since it only
	 * follows a redirect already found.
	 */
	private StringBuffer directConnect(String address) {
	    DialogImportingInfo dialog = new DialogImportingInfo(shell, msg.getString("Dialogs.ImportInfo.Title"),msg.getString("Dialogs.ImportInfo.TitleMsg"));
	    dialog.open(address);
	    return dialog.getPage();
	}

	/**
	 * "  The Matrix " with separator "+" becomes "The+Matrix", is symbol-encoded, then wrapped
	 * between the script's start and end search strings.
	 */
	private String getAddress() {
		String pelicula = tokenizeMovieTitle(selectedMovie.trim(), tokenSeparadorTituloPelicula);
		pelicula = this.quitaSimbolos(pelicula);
		return direccionDeBusquedaInicio + pelicula + direccionDeBusquedaFinal;

	}

	private String quitaSimbolos(String pelic) {
		// Both cases of ñ map to the same Latin-1 escape %F1, so the search loses the letter's
		// case.
		pelic = pelic.replaceAll("ñ", "%F1");
		pelic = pelic.replaceAll("Ñ", "%F1");
		pelic = pelic.replaceAll("\\[","%5B");
		pelic = pelic.replaceAll("\\]","%5D");
		return pelic;
	}

    /**
     * Joins the whitespace-separated words of a title with the given separator, collapsing runs of
     * spaces, tabs and newlines into one separator.
     */
    public String tokenizeMovieTitle(String title,String separator){

        // Null and empty titles return this fixed literal instead of throwing; getAddress trims
        // first, so a blank title takes this branch too.
        if (title==null) return "nullnullnullnullnull";
        if (title.equalsIgnoreCase("")) return "nullnullnullnullnull";
        StringTokenizer data = new StringTokenizer(title);
        String titulo1 = "";
        int numberOfTokens = data.countTokens();
        titulo1 = data.nextToken();
        // The first token is taken before the loop, so it runs countTokens minus one times and
        // adds each later token after a separator.
        for (int counter = 0; counter < numberOfTokens - 1 ; counter++){
                titulo1 += separator + data.nextToken();
        }

        return titulo1;
    }

    /**
     * Returns true when the not-found regex matches anywhere in the page, not just when the whole
     * page matches.
     */
    private boolean buscaCadenaNoEncontrada(StringBuffer resultPage) {
        Pattern p1 = Pattern.compile(cadenaNoEncontrada);
        Matcher m1 = p1.matcher(resultPage);

        if (m1.find())
            return true;
        else
            return false;
    }

    private Vector<String> buildOrdersVector(String field){
        Vector<String> ordenes = new Vector<String>();
        // Empty pieces are dropped, so "a||b" yields two orders; a null field throws
        // NullPointerException here, so every script key read for an enabled field must be
        // present.
        StringTokenizer token = new StringTokenizer(field,"|");
        while (token.hasMoreTokens()){
            ordenes.add(token.nextToken());
        }
        
        return ordenes;
        
    }
       
    /**
     * Returns false only when the script file does not exist; read errors are logged but still
     * return true, leaving unread fields null or at their initial value.
     */
    private boolean loadScript() {
        Properties settings = new Properties();
        
        String pathScript = ProgramDataClass.programDir + 
                "Scripts" + ProgramDataClass.SEPARATOR + script;
        if (new File(pathScript).exists()==false){
			return false;
        }
        try {
            FileInputStream sf = new FileInputStream(pathScript);
            settings.load(sf);
            sf.close();
            // Keys missing from the script come back as null from getProperty.
            direccionDeBusquedaInicio = settings.getProperty("DIRECCIONDEBUSQUEDAINICIO");
            direccionDeBusquedaFinal = settings.getProperty("DIRECCIONDEBUSQUEDAFINAL");
            tokenSeparadorTituloPelicula = settings.getProperty("TOKENSEPARADOR");
            cadenaNoEncontrada = settings.getProperty("CADENANOENCONTRADA");
			peliculas  = settings.getProperty("PELICULAS");
			direccionConexion = settings.getProperty("DIRECCIONBASEPELICULAS");
			direccionConexionImagen = settings.getProperty("DIRECCIONBASEIMAGENES");
	        movieTitle = settings.getProperty("TITULO");
	        movieOriginalTitle = settings.getProperty("TITULOORIGINAL");
	        movieCategory = settings.getProperty("CATEGORIA");
	        movieDirector = settings.getProperty("DIRECTOR");
	        movieProductor = settings.getProperty("PRODUCTOR");
	        movieGuionista = settings.getProperty("ESCRITOR");
	        movieMusic = settings.getProperty("MUSICA");
	        movieYear = settings.getProperty("YEAR");
	        movieLength = settings.getProperty("DURACION");
	        movieCountry = settings.getProperty("PAIS");
	        moviePuntuacion = settings.getProperty("PUNTUACION");
	        movieCast = settings.getProperty("ACTORES");
	        moviePlot = settings.getProperty("SINOPSIS");
	        movieImage = settings.getProperty("IMAGEN");
	        // A missing USEDUALSCRIPT key stores null here, which getDualScript reports as a bad
	        // script.
	        this.movieDualScript = settings.getProperty("USEDUALSCRIPT");

        } catch (FileNotFoundException e) {
            LoaderClass.logger.log("No se ha encontrado el fichero de Script..." + pathScript );
        }catch (IOException e) {
            LoaderClass.logger.logStack("Error al cargar el fichero de Script ", e.getCause());
            LoaderClass.logger.log(e.getMessage());
        }catch (Exception e) {
            LoaderClass.logger.logStack("Exception el loadScript ", e.getCause());
            LoaderClass.logger.log(e.getMessage());
        }
        return true;
    }

	/**
	 * Holds whichever script was loaded last, which after a dual-script import is the secondary
	 * one.
	 */
	public static String getDireccionConexion() {return direccionConexion;}

	/**
	 * Returns the address of the last movie page parsed by any instance.
	 */
	public static String getDireccionPaginaPrincipal() {return direccionPaginaPrincipal;}
}
