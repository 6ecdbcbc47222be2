package org.TalnoNix.Dialogs;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import org.TalnoNix.DataBaseClass;
import org.TalnoNix.FileClass;
import org.TalnoNix.GUI;
import org.TalnoNix.GraphicsClass;
import org.TalnoNix.Models.Chapter;
import org.TalnoNix.Models.Movie;
import org.TalnoNix.Models.Season;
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
 * Clase para importar la mayoría de los datos a partir de un programa
 * portable.<br>
 * Utiliza la clase {@link Movie}.
 *
 */
public class DialogImportPortablePORPass2 extends TalnoNixDialog{

	/**
	 * Set on the UI thread by the Cancel button. The worker reads it only inside syncExec, where
	 * it is copied into shouldStop.
	 */
	private boolean cancelled=false;
	private Thread hilo;
	private ProgressBar pb1;
	private Shell parent;
	private boolean	shouldStop	= false;
	private DataBaseClass db;
	private Vector<Movie> listaFinal;
	private boolean wantImportKeys;
	private LinkedList<String> caratulas;
	
	/**
	 * Primary key of the last movie the worker created. getLastId returns it, and it stays 0 until
	 * the first movie is created.
	 */
	protected long lastId;
	protected Movie lastMovie;
	
	/**
	 * Crea el diálogo
	 * 
	 * @param parentShell Aplicación "padre" del diálogo
	 * @param title Título de la ventana
	 * @param dialogHeaderMessage Encabezado de mensaje
	 * @param peliculasTranslated Un vector con todas las películas a importar
	 * @param db La instancia del {@link DataBaseClass} para poder ir insertando
	 *   las películas poco a poco
	 * @param wantImportKeys Si se quiere que se importen las claves de cada una
	 *   de las películas. En caso de {@code false}, se insertarán con una
	 *   clave diferente
	 */
	public DialogImportPortablePORPass2(Shell parentShell, String title, String dialogHeaderMessage, Vector<Movie> peliculasTranslated, DataBaseClass db, boolean wantImportKeys) {
		super(parentShell, title, dialogHeaderMessage);
		parent=parentShell;
		this.db=db;
		this.listaFinal = peliculasTranslated;
		this.wantImportKeys = wantImportKeys;
		caratulas=new LinkedList<String>();
	}

	/**
	 * Añade al diálogo el botón de Cancelar.
	 * 
	 * @param parent Composite parent
	 */
	protected void createButtonsForButtonBar(Composite parent) {
        ((GridLayout) parent.getLayout()).marginHeight=5;
        ((GridLayout) parent.getLayout()).marginWidth=5;

		Button cancel=createButton(parent, IDialogConstants.CANCEL_ID, msg.getString("Dialogs.Generic.ButtonCancel"), true);
		cancel.setImage(GraphicsClass.iconButtonCancel);
	}
	
	/**
	 * Método que define las acciones a ejecutar dependiendo del botón pulsado.
	 * 
	 * @param buttonId ID del botón pulsado
	 */
	protected void buttonPressed(int buttonId) {
		if (buttonId == IDialogConstants.CANCEL_ID) {
			cancelled=true;
		}
        super.buttonPressed(buttonId);
    }
	
	/**
	 * Abre el diálogo y comienza la importación de las películas. Hay que
	 * llamar a {@link DialogImportPortablePORPass2#getLastId()} para obtener
	 * el ID del último elemento insertado en la base de datos.
	 * 
	 * @return Por ahora siempre devuelve 0
	 */
	public int open(){
		// The worker starts before super.open(), which blocks until the dialog closes because
		// createDialogArea enables block-on-open. The worker closes the dialog after the last
		// movie. A cancel closes it while the worker still finishes the current movie and its
		// covers, so the worker is waited for, its progress updates still served, before returning.
		hilo = createWorker(this);
		hilo.start();		
		super.open();
		while (hilo.isAlive())
			if (!GUI.display.readAndDispatch())
				try {hilo.join(10);} catch (InterruptedException e) {e.printStackTrace();}
		
		return 0;
	}
	
	/**
	 * Crea el área del diálogo (barra de progreso) y otros objetos
	 * del diálogo que no sean los botones correspondientes
	 * 
	 * @param parent Composite parent
	 * 
	 * @return Devuelve el Composite creado del diálogo
	 */
	protected Control createDialogArea(Composite parent) {
		Composite composite = new Composite ((Composite)super.createDialogArea(parent),SWT.NONE);
		GridLayout grid = new GridLayout (1,false);
		grid.marginWidth=0;
		grid.marginHeight=0;
		composite.setLayout (grid);
		composite.setLayoutData(new GridData (GridData.FILL_HORIZONTAL));
		pb1=new ProgressBar(composite,SWT.SMOOTH | SWT.HORIZONTAL);	
		pb1.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        pb1.setMinimum(0);
        // Selections run from 0 to size-1, so the last index fills the bar. For example, with 10
        // movies the maximum is 9 and index 9 shows a full bar.
        pb1.setMaximum(listaFinal.size()-1);
		setBlockOnOpen(true);		

		//Label separador
		Composite sepHolder = new Composite(parent, SWT.NONE);
		GridLayout sepLayout = new GridLayout();
		sepLayout.numColumns = 1;
		sepHolder.setLayout(sepLayout);
		GridData sepData = new GridData(GridData.FILL_HORIZONTAL);
		sepHolder.setLayoutData(sepData);
		
		Label separator= new Label(sepHolder,SWT.HORIZONTAL | SWT.SEPARATOR);	
		separator.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));		
		return composite;
	}
	
	/**
	 * Código de la tarea que se ejecutará dentro del hilo
	 * 
	 * @param activeShell Instancia del actual DialogImportPortablePORPass2 para 
	 *   poder ser cerrado desde el Thread
	 * 
	 * @return Devuelve la instancia del Thread creado
	 */
	private Thread createWorker(final DialogImportPortablePORPass2 activeShell){	
		final Display display=GUI.display;
		return new Thread(){
			public void run(){
				shouldStop=false;
				for (int index=0; index<listaFinal.size(); index++){
					final int index2 = index;
					Movie movie = listaFinal.get(index);
					// createMovie builds a new database row from title, type and format only. Only
					// its key and entry order are kept.
					movie = db.createMovie(movie.getMovieTitle(), movie.getType(), movie.getFormat(), false);
					long order = movie.getOrderEntered();
					lastId = movie.getPrimaryKey();
					// Re-reads the imported object, because movie now holds the row returned by
					// createMovie. Covers, seasons and the final update all use this object with
					// the new key.
					movie = listaFinal.get(index);
					movie.setPrimaryKey(lastId);
					movie.setOrderEntered(order);
					// Si no tiene que importar las claves metemos una clave diferente cada vez
					if (!wantImportKeys){
						movie.setKey(db.getFreeKey()-1);
					}
					// The global selection points at the movie being imported.
					ProgramDataClass.selectedMovieObject = movie;
					for (int i=0; i<movie.getNumberOfCovers(); i++){
						String coverName=movie.getCover(i);
						// A cover is copied only when the source, destination and miniature paths
						// all resolve inside their own folders. A name leading outside any of
						// them, such as one with "..", is skipped and its slot is left unchanged.
						if (coverName!=null
								&& isInsideFolder(ProgramDataClass.tempDir+"Images", ProgramDataClass.tempDir+"Images"+ProgramDataClass.SEPARATOR+coverName)
								&& isInsideFolder(ProgramDataClass.dataBaseImagesDir, ProgramDataClass.dataBaseImagesDir+coverName)
								&& isInsideFolder(ProgramDataClass.dataBaseMiniImagesDir, ProgramDataClass.dataBaseMiniImagesDir+"[MINI]"+coverName)){
							new FileClass().copy(ProgramDataClass.tempDir+"Images"+ProgramDataClass.SEPARATOR+coverName, ProgramDataClass.dataBaseImagesDir+coverName);
							movie.setImage(coverName,i);
							// Se guardan las rutas de la carátula y de su miniatura
							if (!coverName.equalsIgnoreCase("noCover.jpg")){
								caratulas.add(ProgramDataClass.dataBaseImagesDir+coverName);
							}
							caratulas.add(ProgramDataClass.dataBaseMiniImagesDir+"[MINI]"+coverName);
						}
					}
					// Seasons go in after the new primary key is set, because they are stored
					// under movie.getPrimaryKey().
					insertSeasons(movie);
					movie.updateAllMovieObject();

					// Actualizamos la barra de progreso
					if (!display.isDisposed()) {
						display.syncExec(new Runnable() {
							public void run() {
								if (!pb1.isDisposed()) pb1.setSelection(index2);
								// Si se pulsó el botón cancelar, entonces
								// finalizamos el bucle
								// for
								if (cancelled) shouldStop = true;
								// Only the last index ends the run. It fills the bar, sorts,
								// pauses 1000 ms on the UI thread while the worker waits in
								// syncExec, and then closes the dialog.
								if (index2 == (listaFinal.size() - 1)) {
									// Para que la barra de progreso
									// quede completada
									if (!pb1.isDisposed()) pb1.setSelection(pb1.getMaximum());
									// Ordenamos todas las películas que ha importado
									db.sortMovies();
									// Esperamos para que le de tiempo al usuario de
									// ver la barra de progreso completada
									try {
										sleep(1000);
									}catch (InterruptedException e) {e.printStackTrace();}
									// Cerramos el diálogo
									activeShell.close();
								}
							}
						});
					}
					// Checked after the current movie is fully inserted, so the movie in progress
					// is always finished before stopping.
					if (shouldStop) break;
				}
				// Si la barra de progreso se ha cancelado, ordenamos aquellas películas que se insertaron
				db.sortMovies();
			}
		};
	}
	
	/**
	 * Para insertar las temporadas y capítulos en la tabla correspondiente
	 * 
	 * @param movie La película de la cual habrá que insertarle las temporadas/capítulos
	 */
	private void insertSeasons(Movie movie){
		TreeMap<Integer, Season> seasons=movie.getSeasons();
		Iterator<Map.Entry<Integer, Season>> i = seasons.entrySet().iterator();
		// The TreeMap yields seasons by ascending number. Each season is inserted first, and its
		// primary key is read afterwards for its chapters.
		while (i.hasNext()) {
  	        Map.Entry<Integer, Season> e = i.next();
  	        Integer key = e.getKey();
  	        Season value=e.getValue();
  	       
  	        value.insertSeasonIntoDataBase(movie.getPrimaryKey(), key);
  	        insertChapters(value.getCapitulos(), value.getPrimaryKey());  	        
  	   }
	}
	
	/**
	 * Para insertar los capítulos correspondientes en la tabla correspondiente
	 * 
	 * @param chapters La tabla de capitulos a insertar
	 * @param primary La clave primaria de la temporada
	 */
	private void insertChapters(TreeMap<Integer, Chapter> chapters, long primary){
		Iterator<Map.Entry<Integer, Chapter>> i = chapters.entrySet().iterator();
		// Chapters are inserted by ascending number under the given season key.
		while (i.hasNext()) {
  	        Map.Entry<Integer, Chapter> e = i.next();
  	        Integer key = e.getKey();
  	        Chapter value=e.getValue();
  	       
  	        value.insertChapterIntoDataBase(primary, key);
  	   }
	}
	
	/**
	 * Devuelve una lista con todas las rutas de carátulas que ha copiado al 
	 * directorio de carátulas de la base de datos, para poder borrarlas en caso
	 * de que el usuario cancele la importación.
	 * 
	 * @return Devuelve una lista con las rutas de las carátulas copiadas en 
	 * caso de querer borrarlas.
	 */
	public LinkedList<String> getCaratulas() {
		// Filled by the worker, which has ended when open() returns.
		return caratulas;
	}
	
	/**
	 * Devuelve el último ID insertado en la base de datos de la nueva
	 * lista de videos.
	 * 
	 * @return Devuelve el último ID insertado
	 */
	public long getLastId() {
		return lastId;
	}
	
	/**
	 * Devuelve el video guardado en {@code lastMovie}.
	 * 
	 * @return Devuelve el valor de {@code lastMovie}
	 */
	public Movie getLastMovie() {
		return lastMovie;
	}
	
	/**
	 * True when base is an ancestor of the parent of path, after both are made canonical. With
	 * base /d/Images, the path /d/Images/a.jpg gives true, while /d/Images/../a.jpg resolves to
	 * /d/a.jpg and gives false. A path equal to base gives false, and any IOException gives false.
	 */
	private static boolean isInsideFolder(String base, String path){
		try {
			File baseDir=new File(base).getCanonicalFile();
			File parentDir=new File(path).getCanonicalFile().getParentFile();
			while (parentDir!=null){
				if (parentDir.equals(baseDir)) return true;
				parentDir=parentDir.getParentFile();
			}
		}catch (IOException e) {
			return false;
		}
		return false;
	}
}
