package org.TalnoNix;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.URL;
import java.sql.SQLException;
import java.sql.Savepoint;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.ResourceBundle;
import java.util.Vector;

import org.TalnoNix.Dialogs.DialogAbout;
import org.TalnoNix.Dialogs.DialogAddMass;
import org.TalnoNix.Dialogs.DialogAddMovie;
import org.TalnoNix.Dialogs.DialogAddMoviesFromUbicacion;
import org.TalnoNix.Dialogs.DialogAdvancedSearch;
import org.TalnoNix.Dialogs.DialogConfigInfoDownloads;
import org.TalnoNix.Dialogs.DialogConfirmPortables;
import org.TalnoNix.Dialogs.DialogCreatePortablePass1;
import org.TalnoNix.Dialogs.DialogCreatePortablePass2;
import org.TalnoNix.Dialogs.DialogDelMovies;
import org.TalnoNix.Dialogs.DialogExportHtml;
import org.TalnoNix.Dialogs.DialogGetMoviesToWork;
import org.TalnoNix.Dialogs.DialogImportAMC;
import org.TalnoNix.Dialogs.DialogImportFromLocation;
import org.TalnoNix.Dialogs.DialogImportPortablePORPass1;
import org.TalnoNix.Dialogs.DialogImportPortablePORPass2;
import org.TalnoNix.Dialogs.DialogImportingTechnicalData;
import org.TalnoNix.Dialogs.DialogLoanManager;
import org.TalnoNix.Dialogs.DialogLoanMovie;
import org.TalnoNix.Dialogs.DialogNewVersion;
import org.TalnoNix.Dialogs.DialogPreferencesExtended;
import org.TalnoNix.Dialogs.DialogPrintList;
import org.TalnoNix.Dialogs.DialogProcessingAMCImport;
import org.TalnoNix.Dialogs.DialogRenameTitle;
import org.TalnoNix.Dialogs.DialogRenumberFromNumber;
import org.TalnoNix.Dialogs.DialogSelectMoviesToRenumber;
import org.TalnoNix.Dialogs.DialogSelectStatictics;
import org.TalnoNix.Dialogs.DialogShowMessage;
import org.TalnoNix.Models.AddingFromUbicacion;
import org.TalnoNix.Models.FileNames;
import org.TalnoNix.Models.Movie;
import org.TalnoNix.PreferencesPages.PrefChapters;
import org.TalnoNix.PreferencesPages.PrefMain;
import org.TalnoNix.PreferencesPages.PrefMovies;
import org.TalnoNix.PreferencesPages.PrefProxy;
import org.TalnoNix.PreferencesPages.PrefStatusBar;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.printing.Printer;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;

public class EventClass {
	
	private GUI gui;
	private DataBaseClass db;
	private	ResourceBundle msg;
	private Savepoint savePoint;
	private ViewerApp app;
	
	/**
	 * Creador de clase
	 * @param ventana
	 */
	public EventClass(GUI ventana) {
		super();
		this.gui=ventana;
		this.db=gui.getDataBaseClass();
	}
	
	public void Abrir() {
		String name=gui.getFileClass().showDialog(gui.getShell(),ProgramDataClass.FILE_OPEN,"");
		if(name!="") {
			db.close();
			name=name.replaceAll(".data.db", "");
			ProgramDataClass.dataBaseName=name;
			openDataBase();
		}
	}
	
	/**
	* Este evento se utiliza para crear una nueva base de datos
	* y abrirla a continuacion.
	*/
	public void nuevo() {

		boolean result=db.createNewDataBase();
		/*Comprobamos que el usuario no ha cancelado*/
		if(result==false) return;

		db.close();
		openDataBase();
	}
	
	public void saveAs() {
		
	}
	
	
	
	/**
	 * Este evento es para a単adir una nueva pelicula
	 * a la lista de peliculas. Se utiliza el cuadro de di叩logo addMovie
	 */
	public void addMovie(){
			
		msg=LanguageClass.messages;
		String titulo=msg.getString("Dialogs.AddMovie.MainTitle");
		String textoCabecera=msg.getString("Dialogs.AddMovie.TitleMsg");
			
		/**Invocamos el cuadro de dialogo para a単adir la nueva pelicula*/
		DialogAddMovie dialogAddMovie = new DialogAddMovie(GUI.display.getActiveShell(),titulo,textoCabecera);
		dialogAddMovie.open();
		if(dialogAddMovie.getReturnCode()==Dialog.CANCEL) return;
			
		String movieAdded=dialogAddMovie.getMovieTitleSelected();
		if(!movieAdded.equals("")) {
			int movieTypeSelected=dialogAddMovie.getOptionMovieTypeSelected();
			int movieFormatSelected=dialogAddMovie.getOptionMovieFormatSelected();
			Movie movie=gui.getDataBaseClass().createMovie(movieAdded, movieTypeSelected, movieFormatSelected,true);
			gui.getTablePshelf().fillTable();
			gui.getTablePshelf().selectItemByMovieObject(movie);
		}
	}
	
	/**
	 * Este evento es a単adir varias peliculas. UTiliza el cuadro de dialogo 
	 * DialogAddMass
	 */
	public void addMassMovies(int type) {

		msg=LanguageClass.messages;
		String typeOf="";
		switch(type) {
			case 1:
				typeOf=msg.getString("MovieTypes.Movies").toLowerCase(ProgramDataClass.locale);
				break;
			case 2:
				typeOf=msg.getString("MovieTypes.SeriesPlural").toLowerCase(ProgramDataClass.locale);
				break;
			case 3:
				typeOf=msg.getString("MovieTypes.Documentaries").toLowerCase(ProgramDataClass.locale);
				break;
		}
		String titulo=msg.getString("Dialogs.AddMass.Title")+" "+typeOf;
		String textoCabecera=msg.getString("Dialogs.AddMass.TitleMsg");
		
		/**Invocamos el cuadro de dialogo para a単adir peliculas en masa*/
		DialogAddMass dialogAddMass = new DialogAddMass(GUI.display.getActiveShell(),titulo,textoCabecera,typeOf.toUpperCase(ProgramDataClass.locale),gui);
		dialogAddMass.open();
		
		if(dialogAddMass.getReturnCode()==Dialog.CANCEL) return;
		if(!dialogAddMass.isResultOK()) return;
		if(dialogAddMass.getMoviesList().size()==0) return;
		
		Movie obj=gui.getDataBaseClass().createMovie(dialogAddMass.getMoviesList(),
				type,
				dialogAddMass.getOptionMovieFormatSelected(),
				dialogAddMass.getBeginningNumberingNumber(),
				dialogAddMass.isSameNumberForMovies());
		
		gui.getTablePshelf().fillTable();
		gui.getTablePshelf().selectItemByMovieObject(obj);
	}
	
	/**
	 * Este metodo se invoca para borrar una pelicula o peliculas de la lista
	 * de peliculas. Antes de esto, aparece un mensaje de confirmacion.
	 */
	public void delMovie(Vector elementos) {
		int selectionIndex=gui.getTablePshelf().getMoviesTable().getSelectionIndex();
		msg=LanguageClass.messages;
		
		/**Comprobamos que hay algun elemento*/
		if(elementos.size()==0) return;
		
		String tituloPestana=msg.getString("Dialogs.DelMovie.Title");
		String textoCabecera=msg.getString("Dialogs.DelMovie.TitleMsg");
		String miniTitulo=msg.getString("Dialogs.DelMovie.MiniTitle");
		
		
		/**Se invoca el cuadro de dialogo*/		
		DialogDelMovies dialogDelMovies = new DialogDelMovies(GUI.display.getActiveShell(),tituloPestana,textoCabecera,true,miniTitulo,elementos,gui.getDataBaseClass());
		dialogDelMovies.open();
		
		/**Comprobamos la manera en que se ha cerrado el cuadro*/
		if(dialogDelMovies.getReturnCode()==Dialog.OK){
			gui.getDataBaseClass().delMovies(elementos);
			
			gui.getTablePshelf().fillTable();
			if(gui.getTablePshelf().getMoviesTable().getItemCount()>1)
				gui.getTablePshelf().selectItemByTheNumber(selectionIndex-1);					
		}
	}
	
		
	/**
	 * Este metodo re-enumera las peliculas seleccionadas empezando por el numero seleccionado.
	 * El orden es el que se vea en la lista.
	 */
	public void renumber() {
		/***Guardamos el objeto de la pelicula seleccionada actualmente*/
		Movie movieSelected=ProgramDataClass.selectedMovieObject;
		
		msg=LanguageClass.messages;
		String textoCabecera=msg.getString("Dialogs.Renumber.Header");

		/**Ahora pedimos cuales son las peliculas a renumerar*/
		DialogSelectMoviesToRenumber selectMoviesToRenumber=new DialogSelectMoviesToRenumber(GUI.display.getActiveShell(),"",textoCabecera,gui.getTablePshelf().getShelfTitle());
		/**Invocamos el cuadro de dialogo*/
		selectMoviesToRenumber.open();
		
		/**Comprobamos como se ha cerrado el cuadro*/
		if(selectMoviesToRenumber.getReturnCode()==Dialog.CANCEL) return;
		
		/**Ahora guardamos las peliculas a procesar en esta variable*/
		LinkedList<Movie> peliculasARenumerar;
		
		/**Preguntamos si selecciono el modo de todas las peliculas*/
		if(!selectMoviesToRenumber.selectedAllList()){
			Vector elementos=gui.getTablePshelf().getSelectedMovies();
			peliculasARenumerar=new LinkedList<Movie>();
			for(int i=0;i<elementos.size();i++){
				Long elementoMovie=(Long)elementos.get(i);
				long indice=elementoMovie.longValue();
				Movie obj=gui.getDataBaseClass().getMovieObjetByIndex(indice);
				peliculasARenumerar.add(obj);
			}	
		}else
			peliculasARenumerar=gui.getMoviesListClass().getListReadyToShow();

		/**Ahooora pedimos el numero desde el que queremos empezar*/
		msg=LanguageClass.messages;
		String tituloCuadro=msg.getString("Dialogs.Renumber.Title");
		String textoTitulo=msg.getString("Dialogs.Renumber.TitleMsg");
		
		DialogRenumberFromNumber cuadro=new DialogRenumberFromNumber(GUI.display.getActiveShell(),tituloCuadro,textoTitulo);
		cuadro.open();
		
		/**Si cancelo salimos*/
		if(cuadro.getReturnCode()==Dialog.CANCEL) return;
		
		/**Recogemos el numero inicial*/
		long numero=cuadro.getNumberFrom();
		
		/***EMPEZAREMOS A RENUMERAR LA COLECCION*/
		for(int i=0;i<peliculasARenumerar.size();i++){
			Movie pelicula=peliculasARenumerar.get(i);
			pelicula.setKey(numero);
			pelicula.updateMovieField("key", numero);
			numero=numero+1;
		}					
		
		/**Rellenamos la lista ahora de las peliculas*/
		gui.getTablePshelf().fillTable();
		/**Seleccionamos el titulo con el cual se ha seleccionado*/
		gui.getTablePshelf().selectItemByMovieObject(movieSelected);
		
		/**Mostramos un mensaje de proceso completado*/
		String textoTitle2=msg.getString("Messages.OperationRenumber");
		String textoLabel2=msg.getString("Messages.OperationCompleted")+".\n"+
			msg.getString("Messages.NumberRenumbererd1")+" "+peliculasARenumerar.size()+" "+
			msg.getString("Messages.NumberRenumbererd2");
		showOperationCompleted(textoTitle2,textoLabel2);		
	}
	
	
	/**
	 * Este ebento es para cerrar la aplicacion.
	 * Se cierra a traves de una llamada al ShellEvent.
	 */
	public void exitApp(){
		// The close listener leaves doit false when the confirmation is answered No.
		Event event=new Event();
		GUI.getGui().getShell().notifyListeners(SWT.Close, event);
		if (event.doit) System.exit(0);
	}
	
	/**
	 * Este evento es para exportar la informacion de las peliculas a TXT
	 */
	public void exportTXT(){
				
		/**Recogemos todas las peliculas de la lista a mostrar o finalmente peliculas seleccionadas*/
		msg=LanguageClass.messages;
		String textoCabecera=msg.getString("Dialogs.SelectElementsToExport.TitleMsg");
		
		/**Ahora pedimos cuales son las peliculas a procesar*/
		DialogGetMoviesToWork selectMoviesToWork=new DialogGetMoviesToWork(GUI.display.getActiveShell(),"",textoCabecera,gui.getTablePshelf().getShelfTitle());
		/**Invocamos el cuadro de dialogo*/
		selectMoviesToWork.open();
		
		/**Comprobamos como se ha cerrado el cuadro*/
		if(selectMoviesToWork.getReturnCode()==Dialog.CANCEL) return;
		
		/**Ahora guardamos las peliculas a procesar en esta variable*/
		LinkedList<Movie> peliculasAProcesar;
		
		/**Preguntamos si selecciono el modo de todas las peliculas*/
		if(!selectMoviesToWork.selectedAllList()){
			Vector elementos=gui.getTablePshelf().getSelectedMovies();
			peliculasAProcesar=new LinkedList<Movie>();
			for(int i=0;i<elementos.size();i++){
				Long elementoMovie=(Long)elementos.get(i);
				long indice=elementoMovie.longValue();
				Movie obj=gui.getDataBaseClass().getMovieObjetByIndex(indice);
				peliculasAProcesar.add(obj);
			}	
		}else
			peliculasAProcesar=gui.getMoviesListClass().getListReadyToShow();
		
		/**Mostramos el FileDialog para guardar el fichero*/
		FileDialog saveDialog = new FileDialog (gui.getShell(),SWT.SAVE );
		/**Cargar idioma y en la carpeta local*/
		saveDialog.setText(msg.getString("Dialogs.Files.FileName"));
		saveDialog.setFilterPath(ProgramDataClass.programDir);
		/**Filtro de ficheros*/
		String[] filterExt = { "*.TXT"};
		saveDialog.setFilterExtensions (filterExt);
		String selected = saveDialog.open ();
		
		/**Comprobamos que se ha seleccionado algun sitio*/
		if(selected==null) return;
		
		try {
			PrintStream out= new PrintStream(new FileOutputStream(selected));
			out.println("***************************************************************************************");
			out.println();
			out.println("                                      TalnoNix 2008                                       ");
			out.println();
			out.println("***************************************************************************************");
			out.println();
			for(int i=0;i<peliculasAProcesar.size();i++){
				Movie movie=peliculasAProcesar.get(i);
				String name=movie.getMovieTitle();

				out.println(name);
			}
			out.println();
			out.println("***************************************************************************************");
			out.println();
			String texto=msg.getString("StatusBar.TotalMoviesFirst")+" "+peliculasAProcesar.size()+" "+msg.getString("StatusBar.TotalMoviesLast");
			out.println(texto);
			out.println();
			out.println("***************************************************************************************");
			out.close();
			return;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Este metodo es para exportar a HTML
	 */
	public void exportHTML(){
				
		/**Recogemos todas las peliculas de la lista a mostrar o finalmente peliculas seleccionadas*/
		msg=LanguageClass.messages;
		String textoCabecera=msg.getString("Dialogs.SelectElementsToExport.TitleMsg");
		
		/**Ahora pedimos cuales son las peliculas a procesar*/
		DialogGetMoviesToWork selectMoviesToWork=new DialogGetMoviesToWork(GUI.display.getActiveShell(),"",textoCabecera,gui.getTablePshelf().getShelfTitle());
		/**Invocamos el cuadro de dialogo*/
		selectMoviesToWork.open();
		
		/**Comprobamos como se ha cerrado el cuadro*/
		if(selectMoviesToWork.getReturnCode()==Dialog.CANCEL) return;
		
		/**Ahora guardamos las peliculas a procesar en esta variable*/
		LinkedList<Movie> peliculasAProcesar;
		
		/**Preguntamos si selecciono el modo de todas las peliculas*/
		if(!selectMoviesToWork.selectedAllList()){
			Vector elementos=gui.getTablePshelf().getSelectedMovies();
			peliculasAProcesar=new LinkedList<Movie>();
			for(int i=0;i<elementos.size();i++){
				Long elementoMovie=(Long)elementos.get(i);
				long indice=elementoMovie.longValue();
				Movie obj=gui.getDataBaseClass().getMovieObjetByIndex(indice);
				peliculasAProcesar.add(obj);
			}	
		}else
			peliculasAProcesar=gui.getMoviesListClass().getListReadyToShow();
		
	    
	    
		/**Invocamos el cuadro de dialogo*/
		String titulo=msg.getString("Dialogs.ExportHTML.Title");
		String textoBarra=msg.getString("Dialogs.ExportHTML.TitleMsg");
		
		DialogExportHtml dialogExportHTML=new DialogExportHtml(gui,gui.getShell(),titulo,textoBarra,peliculasAProcesar);
		dialogExportHTML.open();
	}
	
	
	/**
	 * Este metodo se utiliza para importar desde AntMovieCatalog
	 */
	public void importAntMovie(){
		
		/**Actualizamos la variable global de la ultima categoria seleccionada
		 * para que no muestre la ultima pelicula a単adida cuando haya refresco*/
		ProgramDataClass.lastCategorySelected=ProgramDataClass.ALL;		
		
		msg=LanguageClass.messages;
		String titulo=msg.getString("Dialogs.ImportAMC.TitleDialog");
		String textoCabecera=msg.getString("Dialogs.ImportAMC.TitleMsgDialog");
		
		/**Creamos el cuadro de dialogo*/
		DialogImportAMC cuadro=new DialogImportAMC(GUI.display.getActiveShell(),titulo,textoCabecera);
		cuadro.open();
		
		/**Comprobamos que no se cerro el cuadro mediante Cancelar*/
		if(cuadro.getReturnCode()==Dialog.CANCEL) return;
		if(cuadro.getResult()==1) return;
		
		/**Cachamos el fichero*/
		String file=cuadro.getCSVFile();
		
		/***Procedemos a crear el cuadro para importar*/
		titulo=msg.getString("Dialogs.ImportAMC.ImportProcessingTitle");
		textoCabecera=msg.getString("Dialogs.ImportAMC.ImportProcessingTitleMsg");
	
		/**Se pasa la ventana principal: en GTK no hay ventana activa justo despues de cerrar el cuadro anterior*/
		DialogProcessingAMCImport dia=new DialogProcessingAMCImport(gui.getShell(),titulo,textoCabecera,file,gui);
		dia.open();

	}
	
	/**
	 * Este metodo es para mostrar un cuadro de dialogo sobre esta aplicacion.
	 */
	public void about(){
		ResourceBundle msg=LanguageClass.messages;
		String textoTitulo=msg.getString("Menu.Help.About")+ "...";		
		DialogAbout drd=new DialogAbout(GUI.display.getActiveShell(),textoTitulo);
		drd.open();
	}
	
	/**
	 * Este metodo se invoca cada vez que el usuario quiere ver ayuda
	 */
	public void openHelp(){
		String help="hh.exe";
		String path=ProgramDataClass.programDir+"TalnoNix.chm";
		try{
			Runtime.getRuntime().exec(new String[]{help,path});
		}catch (IOException e){
			e.printStackTrace();	
		}
	}
	
	/**
	 * Este metodo se invoca cada vez que el usuario quiere cambiar el idioma del programa.
	 */
	public void selectLanguage(){
		gui.getLanguageClass().selectLanguage(GUI.display.getActiveShell());		
		/*Poner textos a los menus*/
		gui.getMenuClass().setMenuTexts();
		/**Establecemos las traducciones a las pestanyas*/
		gui.getTabManager().setTabsTexts();
		/**Ponemos los datos traducidos a la pestanya 3*/
		// The card is only filled when a movie is selected, as TabManagerClass.fillData does.
		if (ProgramDataClass.selectedMovieObject != null)
			gui.getTabManager().getSecondPage().fillData();
		gui.getTabManager().getSecondPage().setTexts();
		/**Ponemos las barras i18n de las pestanyas*/
		gui.getTabManager().setI18nTexts();
		/**Rellenamos la tabla*/
		gui.getTablePshelf().fillTable();
		gui.getTablePshelf().selectItemByTheNumber(0);
		/**Ahora la barra de herramientas rapidas*/
		gui.getToolBarViewForm().setI18nTexts();
		/**Se establece el titulo traducido a la libreria de peliculas*/
		gui.getTablePshelf().setElementTitle();
		/**Se actualizan los tooltips*/
		gui.getTablePshelf().setToolTips();
		/**Textos de la mini barra de herramientas*/
		gui.getTablePshelf().getMiniToolBar().setI18nTexts();
		/** Ponemos el contenido de la barra inferior*/
		gui.getStatusbar().updateDate();
		gui.getStatusbar().updateStatusBarMoviesSetNumber(gui.getMoviesListClass().getListReadyToShow().size());
	}
	
	/**
	 * Este metodo se invoca cada vez que se crea abre el dialogo de peliculas prestadas 
	 */
	public void openLoanManager(){
		msg=LanguageClass.messages;
		String titulo=msg.getString("Dialogs.LoanManager.Title");
		String textoCabecera=msg.getString("Dialogs.LoanManager.TitleMsg");
		DialogLoanManager drd=new DialogLoanManager(GUI.display.getActiveShell(),titulo,textoCabecera,db);
		drd.open();
	}
	
	/**
	 * Este metodo se invoca para abrir el dialogo de preferencias.
	 * Se utiliza PreferenceManager y PreferenceDialog
	 */
	public void preferences(){
		ResourceBundle msg=LanguageClass.messages;
		/**Agregamos el main*/
		PreferenceManager mgr=new PreferenceManager();
		
		/*Agregamos el cuadro principal */
		Image image=GraphicsClass.preferencesGeneral;
		PreferenceNode generalNode=new PreferenceNode("one",msg.getString("Preferences.PageOne.MainTitle"),ImageDescriptor.createFromImage(image),PrefMain.class.getName());
		mgr.addToRoot(generalNode);
		
		image=GraphicsClass.preferencesChapters;
		PreferenceNode chaptersNode=new PreferenceNode("two",msg.getString("Preferences.PageTwo.MainTitle"),ImageDescriptor.createFromImage(image),PrefChapters.class.getName());
		mgr.addToRoot(chaptersNode);

		image=GraphicsClass.preferencesMovies;
		PreferenceNode generalMovies=new PreferenceNode("three",msg.getString("Preferences.PageThree.MainTitle"),ImageDescriptor.createFromImage(image),PrefMovies.class.getName());
		mgr.addToRoot(generalMovies);
		
		image=GraphicsClass.preferencesStatusBar;
		PreferenceNode generalStatusbar=new PreferenceNode("four",msg.getString("Preferences.PageFour.Title"),ImageDescriptor.createFromImage(image),PrefStatusBar.class.getName());
		mgr.addToRoot(generalStatusbar);
		
		image=GraphicsClass.preferencesProxy;
		PreferenceNode generalProxy=new PreferenceNode("five",msg.getString("Preferences.PageFive.Title"),ImageDescriptor.createFromImage(image),PrefProxy.class.getName());
		mgr.addToRoot(generalProxy);
		
		DialogPreferencesExtended sd=new DialogPreferencesExtended(null,mgr);
		sd.open();
	}
	
	/**
	 * Este metodo es llamado cada vez q se escribe en la caja de busqueda de titulos.
	 * Recibe la cadena que se ha introducido
	 * @param text
	 */
	public void searchTitle(String text) {
		/**Guardamos cual es la pelicula actualmente seleccionada*/
		Movie peli=ProgramDataClass.selectedMovieObject;
		/**Procedemos para busqueda de titulo*/
		ProgramDataClass.lastCategorySelected=ProgramDataClass.SEARCH;
		
		gui.getMoviesListClass().setSearch(text);
		gui.getTablePshelf().setElementTitle();
		gui.getTablePshelf().fillTable();
		
		/**Ahora verificamos si la pelicula seguia la lista para seleccionar la pelicula*/
		gui.getTablePshelf().selectItemByMovieObject(peli);

		gui.getTablePshelf().getMoviesTable().setFocus();
	}
	/**
	 * Este metodo se invoca cada vez que se clicka en el menu de busqueda avanzada
	 * Ejemplo: actores contienen "jose"
	 */
	public void advancedSearch() {
		/**Guardamos cual es la pelicula actualmente seleccionada*/
		Movie peli=ProgramDataClass.selectedMovieObject;
		msg=LanguageClass.messages;
		
		String titulo=msg.getString("Dialogs.AdvancedSearch.AdvancedSearch");
		String textoCabecera=msg.getString("Dialogs.AdvancedSearch.TitleMsg");

		DialogAdvancedSearch cuadro=new DialogAdvancedSearch(GUI.display.getActiveShell(),titulo,textoCabecera,gui);
		cuadro.open();

		/**Comprobamos que no se cerro el cuadro mediante Cancelar*/
		if(cuadro.getReturnCode()==Dialog.CANCEL) return;

		/**Comprobamos que busqueda se selecciono: asistida o no */
		if(!cuadro.isAssistedSearch()){
			/**Establecemos el tipo de busqueda*/
			ProgramDataClass.lastCategorySelected=ProgramDataClass.ADVANCED_SEARCH;

			/**Mandamos los datos
			 * OJO!!!!!!!!!!EN QUE ORDEN ES IMPORTANTE*/

			gui.getMoviesListClass().setAdvancedSearchParameters(
											cuadro.getComboField(),
											cuadro.getSearchedText(),
											cuadro.getComboType(),
											cuadro.getComboFormat(),
											cuadro.getComboSeen(),
											cuadro.getSearchParameter());

			gui.getTablePshelf().setElementTitle();
			gui.getTablePshelf().fillTable();
			gui.getTablePshelf().selectItemByMovieObject(peli);
			
			gui.getTablePshelf().getMoviesTable().setFocus();
		}else{

			/**Establecemos el tipo de busqueda*/
			ProgramDataClass.lastCategorySelected=ProgramDataClass.ASSISTED_SEARCH;
			gui.getMoviesListClass().setAssistedSearchParameters(cuadro.getFieldAidedSearch(),
																													 cuadro.getTextAidedSearch());

			gui.getTablePshelf().setElementTitle();
			gui.getTablePshelf().fillTable();
			gui.getTablePshelf().selectItemByMovieObject(peli);
			
			gui.getTablePshelf().getMoviesTable().setFocus();
		}
	}
	
	/**
	 * Este metodo se invoca cada vez que el usuario quiere mostrar/esconder la barra de herramientas rapidas
	 */
	public void showHideToolBar(){
		gui.getToolBarViewForm().showToolBar();
	}
	
	/**
	 * Este metodo es invocado cada vez que el usuario quiere 
	 * cambiar el nombre del elemento seleccionado de la libreria.
	 */
	public void changeName(){
		Movie obj=ProgramDataClass.selectedMovieObject;
		msg =LanguageClass.messages;
		String titulo=msg.getString("Dialogs.RenameMovie.Title");
		String cabecera=msg.getString("Dialogs.RenameMovie.TitleMsg");
		
		DialogRenameTitle dialog=new DialogRenameTitle(GUI.display.getActiveShell(),titulo,cabecera,ProgramDataClass.selectedMovieObject.getMovieTitle());
		dialog.open();
		
		/**comprobamos como se ha cerrado el cuadro de dialogo*/
		if(dialog.getReturnCode()==Dialog.CANCEL) return;
		
		/**bueno tamos currando*/
		String nombre=dialog.getNewName();
		
		gui.getDataBaseClass().changeName(nombre);
		gui.getDataBaseClass().sortList();

		gui.getTablePshelf().fillTable();
		gui.getTablePshelf().selectItemByMovieObject(obj);
	}
	
	/**
	 * Este metodo se invoca cada vez que se inicializa el programa.
	 * Se carga el nombre del fichero de las peliculas de la base de datos actual.
	 */
	public void openDataBase(){
		
		String dataBaseName=ProgramDataClass.dataBaseName;
		
		LoaderClass.logger.log("Eventos.OpenDatabase.Intentado abrir base de datos:"+ProgramDataClass.dataBaseName);
		
		//si el dataBase es vacio es que no tenemos base de datos. Se pide al usuario.
		if(dataBaseName==null||dataBaseName.equalsIgnoreCase("")){
			String name=gui.getFileClass().showDialog(gui.getShell(),ProgramDataClass.FILE_OPEN,"");
			if(name!=""){
				name=name.replaceAll(".data.db", "");
				ProgramDataClass.dataBaseName=name;
				gui.getConfigurationClass().create();
				dataBaseName=ProgramDataClass.dataBaseName;
			}
			else{
				LoaderClass.logger.log("Usuario ha pulsado cancelar en OpenDataBase().cuadroDialogo por Preferencias.nombreBaseDatos con comillas");
				ProgramDataClass.dataBaseName="";
				openDataBase();
				return;

			}
		}

		db.open(dataBaseName);
		/**Se actualiza la base de datos y se recuperan los datos*/
		db.actualizeDb(false);

		gui.getToolBarViewForm().setDataBaseName();
		
		db.setDirs(dataBaseName);
			
		/**Actualizamos las direcciones en la barra*/
		gui.getToolBarViewForm().populateCombo();
		/**Inicializamos la lista ahora*/
		db.loadSortedListMovies();
		/**Rellenamos la informacion en la tabla*/
		gui.getTablePshelf().setElementTitle();
		gui.getTablePshelf().fillTable();
		/**Seleccionamos el primer titulo de la lista*/
		gui.getTablePshelf().selectItemByTheNumber(0);
		
	}
	

	/**
	 * Este metodo se utiliza para importar informacion web.
	 * Las peliculas se pasan en un vector
	 * @param selectedMovies
	 */
	public void importMassInfo(Vector selectedMovies){
		
		int size=selectedMovies.size();
		for(int i=0;i<size;i++){	
			Long number=(Long)selectedMovies.get(i);
			long numberLong=number.longValue();
			
			/**Recogemos la pelicula en cuestion*/
			ProgramDataClass.selectedMovieObject=gui.getDataBaseClass().getMovieObjetByIndex(numberLong);
			/**Invocamos al metodo para importar la informacion*/
			new ImportInfoClass(GUI.display.getActiveShell(),false);
			ProgramDataClass.selectedMovieObject.updateAllMovieObject();
		
		}
		
		/**Rellenamos la lista ahora de las peliculas*/
		if(ProgramDataClass.completedTaskDownload){
			gui.getTablePshelf().getMoviesTable().setFocus();
			gui.getTablePshelf().fillTable();
			gui.getTablePshelf().selectItemByMovieObject(ProgramDataClass.selectedMovieObject);
		}
	
	}
	
	/**
	 * Este metodo se utiliza para importar datos desde un fichero de video.
	 */
	public void importFromFile(){
	    
	    String FILTER_NAMES[] = { "Media files (*.avi,*.ogm,*.mpeg,*.mkv,*.divx)" };
	    String FILTER_EXTS[] = { "*.avi; *.ogm; *.mpeg; *.mpg; *.mkv; *.divx" };
	    FileDialog dlg = new FileDialog(gui.getShell(), SWT.OPEN);
	    dlg.setText(LanguageClass.messages.getString("Dialogs.Files.ImportFile"));
	    
	    //Si no hay ultimo directorio se usa el directorio del programa
	    if(ProgramDataClass.lastDirOpenedFromImportTecData.equalsIgnoreCase(""))
	    	dlg.setFilterPath(ProgramDataClass.programDir);

	    //Si existe el ultimo directorio usado, se establece ese.
		File temp=new File(ProgramDataClass.lastDirOpenedFromImportTecData);
		if(temp.exists())
		    dlg.setFilterPath(ProgramDataClass.lastDirOpenedFromImportTecData);
		
	    dlg.setFilterNames(FILTER_NAMES);
	    dlg.setFilterExtensions(FILTER_EXTS);
	    
	    String fn = dlg.open();
	    
	    /**Comprobamos que se ha seleccionado algo*/
	    if (fn != null) {
	    	ProgramDataClass.lastDirOpenedFromImportTecData=new FileNames(fn,ProgramDataClass.SEPARATOR.charAt(0)).path();
	    	/**Sacar el cuadro de dialogo*/
	    	msg=LanguageClass.messages;
	    	/**Invocamos al cuadro de dialogo ahora*/
	    	String titulo=msg.getString("Dialogs.ImportTecData.Title");
	    	String textoCabecera=msg.getString("Dialogs.ImportTecData.TitleMsg");
	    	
	    	/**NOTA:
	    	 * Falta pedir si queremos traer las etiquetas ID3 o bien no, utilizando
	    	 * la variable db de la clase DatBase*/
	    	
	    	DialogImportingTechnicalData drd = new DialogImportingTechnicalData(GUI.display.getActiveShell(),titulo,textoCabecera);
	        drd.open(fn);
	        if(drd.getReturnCode() == Dialog.OK){
	        	gui.getTabManager().getFirstPage().getTabDown().setSelection(1);
	        	gui.getTabManager().getFirstPage().getChildTwo().fillData();
	        }
		}
	}
	
	/**
	 * Este metodo se utiliza para comprobar si existe una nueva version.
	 */
	public void checkNewVersion(){
	    
		/**Cachamos los textos del i18n*/
		ResourceBundle msg=LanguageClass.messages;
		
		/**Invocamos la clase de comunicaciones al fichero de version*/
		CommClass comm = new CommClass(ProgramDataClass.NEW_VERSION_CHECK_URL);
		
		/**Si no hay conexion avisamos con un cuadro de dialogo*/
		if (!comm.isConnectionGood()){
			String titulo=msg.getString("Dialogs.ErrorMsgs.BadConnectionTitle");
			String textoCabecera=msg.getString("Dialogs.ErrorMsgs.BadConnectionTitleMsg");
			/**Creamos el cuadro de dialogo*/
			DialogShowMessage cuadro=new DialogShowMessage(GUI.display.getActiveShell(),titulo,textoCabecera,ProgramDataClass.ERROR,false);
			cuadro.open();
			return;
		}
		
		/**Si llegado aqui ya nos podemos bajar la web*/
		String data = comm.getData().toString();
		
		String[] lines=data.split("\\n");
		/**Cargamos el numero de la version*/
		String version=lines[0].trim();
		/**Cargamos la fecha de la nueva version*/
		String fecha=lines[1].trim();
		/**Cargamos la URL de la descarga*/
		String URLdescarga=lines[2].trim();
		/**Cargamos la URL del change log*/
		String URLChangeLog=lines[3].trim();
		
		
		/**Comparamos parte a parte con la version actual: la primera como entero y las siguientes
		 * como cifras decimales, asi 0.9 y 1.0 son posteriores a 0.84 y 0.8 no*/
		String[] newVersion=version.split("\\."), actualVersion=ProgramDataClass.VERSION.split("\\.");
		int compare=Integer.parseInt(newVersion[0])-Integer.parseInt(actualVersion[0]);
		for(int i=1;compare==0 && i<Math.max(newVersion.length,actualVersion.length);i++)
			compare=Double.compare(Double.parseDouble("0."+(i<newVersion.length?newVersion[i]:"0")),
					Double.parseDouble("0."+(i<actualVersion.length?actualVersion[i]:"0")));
		
		/**Si no hay nueva version*/
		if (compare<=0){
			/**Este avisa que no hay nueva version*/
			String textoCabecera=msg.getString("Dialogs.Update.NoNewVersionText");
			String titulo=msg.getString("Dialogs.Update.Title") +".";
			
			DialogShowMessage cuadro=new DialogShowMessage(GUI.display.getActiveShell(),titulo,textoCabecera,ProgramDataClass.INFORMATION,false);
			cuadro.open();		
		}else{
			/**Si hay nueva version, se le muestra el cuadro DialogNewVersion*/
			String titulo=msg.getString("Dialogs.Update.Title") +".";
			String textoCabecera=msg.getString("Dialogs.Update.NewVersionText") + " : "+ version ;
			
			DialogNewVersion cuadro=new DialogNewVersion(GUI.display.getActiveShell(),titulo,textoCabecera,URLChangeLog);
			cuadro.open();
			
			if(cuadro.getReturnCode()==Dialog.OK)
				BrowserControl.displayURL(URLdescarga);
		}
	}
	
	/**
	 * 
	 * Este metodo se utiliza para prestar una o mas peliculas.
	 */
	public void loanMovies(Vector selectedMovies){
		msg=LanguageClass.messages;
		
		/**Primero comprobamos si alguna de las peliculas esta prestada*/
		for(int i=0;i<selectedMovies.size();i++){
			Long number=(Long)selectedMovies.get(i);
			long numberLong=number.longValue();
			Movie movieLoan=db.getMovieObjetByIndex(numberLong);
			if(movieLoan.isLoaned()){
				String titulo=msg.getString("Dialogs.ErrorMsgs.MovieLoanedTitle");
				String textoCabecera=msg.getString("Dialogs.ErrorMsgs.MovieLoanedTitleMsg");
				/**Creamos el cuadro de dialogo*/
				DialogShowMessage cuadro=new DialogShowMessage(GUI.display.getActiveShell(),titulo,textoCabecera,ProgramDataClass.ERROR,false);
				cuadro.open();
				return;
			}
		}
		
		/**Si chegamos aqui es que ninguna pelicula esta prestada, vamos a preguntar el nombre
		 * de la persona que las ha pedido
		 * Invocamos al cuadro de dialogo*/
		String titulo=msg.getString("Dialogs.LoanMovie.MainTitle");
		String textoCabecera=msg.getString("Dialogs.LoanMovie.TitleMsg");
		
		
		DialogLoanMovie dialog=new DialogLoanMovie(GUI.display.getActiveShell(),titulo,textoCabecera);
		dialog.open();
		
		/**Comprobamos si se ha cancelado*/
		if(dialog.getReturnCode()==Dialog.CANCEL) return;
		
		/**Cachamos el nombre al que se le ha prestado*/
		String to=dialog.getLoanedTo();
		
		/**Marcamos como prestadas todas las peliculas*/
		for(int i=0;i<selectedMovies.size();i++){
			Long number=(Long)selectedMovies.get(i);
			long numberLong=number.longValue();
			Movie movieLoan=db.getMovieObjetByIndex(numberLong);
			
			/**Configuramos la variable localmente y ahora 
			 * el metodo updateAllMovieObject las guardara en la base
			 * de datos*/
			movieLoan.setLoaned(true);
			movieLoan.setLoanedData(movieLoan.getData());
			movieLoan.setLoanedTo(to);
			movieLoan.updateAllMovieObject();
		}
		
		/**Cerramos el cuadro*/
		dialog.close();
		
		/**Abrimos el manager de prestamos*/
		openLoanManager();
	}
	
	/**
	 * Este metodo se utiliza para configurar la conexion a internet.
	 */
	public void configInternet(){
		
		msg=LanguageClass.messages;
		String titulo=msg.getString("Dialogs.ConfigInternet.Title");
		String textoCabecera=msg.getString("Dialogs.ConfigInternet.TitleMsg");
		
		/**Si el cuadro falla al crearse se registra el error*/
		try{
			DialogConfigInfoDownloads cuadro=new DialogConfigInfoDownloads(GUI.display.getActiveShell(),titulo,textoCabecera);
			cuadro.open();
		}catch (SWTError error) {
			LoaderClass.logger.logStack("Error 710 EventClass/configInternet", error);
			error.printStackTrace();
		}
	}
	
	/**
	 * Este metodo es para mostrar las estadisticas
	 */
	public void showStatistics(){
		
		/**Cachamos el i18n*/
		ResourceBundle msg=LanguageClass.messages;
		
		/**Sacar el cuadro de dialogo*/
		String titulo=msg.getString("StatisticsTypes.Title");
		String textoCabecera=msg.getString("StatisticsTypes.TitleMsg");
		
		DialogSelectStatictics cuadro=new DialogSelectStatictics(GUI.display.getActiveShell(),titulo,textoCabecera);
		/**Abrimos el cuadro*/
		cuadro.open();
		
		/**Se le cierra una vez se cierra el cuadro de estadisticas*/
		cuadro.close();
	}
	
	/**
	 * Este metodo se utiliza para crear un portable.
	 */
	public void createPortable(Vector selectedElements){

		/**Primero cogemos el i18n*/
		ResourceBundle msg=LanguageClass.messages;

		/**Sacamos el cuadro para pedir donde se quiere guardar el portable*/
		String preferredName="";
		
		/**Probamos si el elemento preferido puede ser el nombre de una pelicula*/
		if(selectedElements.size()==1){
			Long elementoMovie=(Long)selectedElements.get(0);
			long numero=elementoMovie.longValue();
			preferredName=db.getMovieObjetByIndex(numero).getMovieTitle();
		}
		
		/**Cuadro para saber donde guardar el portable*/
		String name=gui.getFileClass().showDialog(gui.getShell(),ProgramDataClass.FILE_SAVEPORTABLE,preferredName);
		
		/**Comprobamos que se ha metido algun fichero*/
		if(name.equalsIgnoreCase("")) return;
		/**Vemos si existe*/
		if(new File(name).exists()){
			String titulo=msg.getString("Dialogs.ErrorMsgs.FileExistsTitle")+".";
			String textoCabecera=msg.getString("Dialogs.ErrorMsgs.FileExistsTitleMsg");
			/**Creamos el cuadro de dialogo. */
			DialogShowMessage cuadroExisteFile=new DialogShowMessage(GUI.display.getActiveShell(),titulo,textoCabecera,ProgramDataClass.WARNING,true);
			cuadroExisteFile.open();
			
			/**Miramos que ha dicho a eso*/
			if(cuadroExisteFile.getReturnCode()==Dialog.CANCEL) return;
		}
		
		/**Cuadro para saber si se desea copiar las peliculas*/
		String titulo=msg.getString("Dialogs.Portables.CreateCompleteTitle");
		String textoCabecera=msg.getString("Dialogs.Portables.CreateCompleteTitleMsg");
		
		DialogConfirmPortables dialog=new DialogConfirmPortables(GUI.display.getActiveShell(),titulo,textoCabecera,selectedElements,gui.getDataBaseClass(),true);
		dialog.open();
		/**Comprobamos los botones*/
		if(dialog.getReturnCode()==Dialog.CANCEL) return;
		
		/**En este caso recogemos las peliculas seleccionadas. Posiblemente todas*/
		Vector peliculas=dialog.getPeliculas();
		if(peliculas.size()==0) return;
		
		
		
		/**Seguimos con el cuadro para saber que hacer*/
		titulo=msg.getString("Dialogs.CreatePortable.Title");
		textoCabecera=msg.getString("Dialogs.CreatePortable.TitleMsg");
		
		DialogCreatePortablePass1 dia=new DialogCreatePortablePass1(GUI.display.getActiveShell(),titulo,textoCabecera,peliculas,gui.getDataBaseClass());
		dia.open();
		
		/**Si se ha cancelado*/
		if(dia.getReturnCode()==Dialog.CANCEL) return;
		
		LinkedList<String> lista=dia.getImages();
		/**Comprobamos si existen las caratulas en disco*/
		lista=compruebaListaCaratulasExisten(lista);
		
		/**Con esta clase se comprime todo*/
		titulo=msg.getString("Dialogs.CreatePortable.CompressTitle");
		textoCabecera=msg.getString("Dialogs.CreatePortable.CompressTitleMsg");
		
		DialogCreatePortablePass2 cuadro4=new DialogCreatePortablePass2(GUI.display.getActiveShell(),titulo,textoCabecera,lista,name);
		cuadro4.open();
		
		/**Si se ha cancelado*/
		if(cuadro4.getReturnCode()==Dialog.CANCEL) return;
		
		/**Una vez terminado de realizar todo sacamos un cuadro para el proceso finalizado*/
		FileNames file=new FileNames(name,ProgramDataClass.SEPARATOR.charAt(0));
		titulo=msg.getString("Dialogs.Portables.CreateTitle")+".";
		textoCabecera=msg.getString("Dialogs.Portables.CreateTitleMsg")+":"+
					"\n"+file.path()+"\n"+msg.getString("Dialogs.Portables.FileName")+": "+file.nombreCompleto().toUpperCase(ProgramDataClass.locale);
		/**Creamos el cuadro de dialogo*/
		DialogShowMessage cuadroFinal=new DialogShowMessage(GUI.display.getActiveShell(),titulo,textoCabecera,ProgramDataClass.INFORMATION,false);
		cuadroFinal.open();
	}
	
	/**
	 * Este metodo es necesario ya que a veces la caratula puede haberse borrado.
	 * Se crea para borrar estas ubicaciones
	 * @return
	 */
	private LinkedList<String> compruebaListaCaratulasExisten(LinkedList<String> lista){
		LinkedList<String> caratulas=new LinkedList<String>();
		
		for(int i=0;i<lista.size();i++){
			String caratula=lista.get(i);
			
			File file=new File(caratula);
			if(file.exists()){
				caratulas.add(caratula);
			}
		}
		
		return caratulas;
	}
	/**
	 * Este evento es para importar un portable
	 */
	public void importPortable(){
		
		/**Antes de empezar recargamos la lista*/
		db.loadSortedListMovies();
		
		msg=LanguageClass.messages;
		
		/**Sacar primer cuadro*/
		String name=gui.getFileClass().showDialog(gui.getShell(),ProgramDataClass.IMPORT_PORTABLE,"");
		
		/**Comprobamos que se ha metido algun fichero*/
		if(name.equalsIgnoreCase("")) return;
		
		LoaderClass.logger.log("Intentando abrir portable:"+name);
		
		/**Ahora comprobamos si se trata de un portable POR*/
		FileNames file=new FileNames(name,ProgramDataClass.SEPARATOR.charAt(0));
		String extension=file.extension().toLowerCase(ProgramDataClass.locale);
		
		if(extension.equals("por")){
			LoaderClass.logger.log("Portable tipo POR detectado. Abriendo");
			String titulo=msg.getString("Dialogs.ImportPortable.Title");
			String textoCabecera=msg.getString("Dialogs.ImportPortable.TitleMsg");
			
			/**Sacamos el cuadro para importar el portable Pass1*/
			LoaderClass.logger.log("Entrando en DialogImportPortablePORPass1");
			DialogImportPortablePORPass1 importPOR=new DialogImportPortablePORPass1(GUI.display.getActiveShell(),
																															titulo,
																															textoCabecera,
																															name,
																															ProgramDataClass.tempDir);
			importPOR.open();
			LoaderClass.logger.log("Saliendo de DialogImportPortablePORPass1");

			/**Comprobamos como cerro el dialogo*/
			if(importPOR.getReturnCode()==Dialog.CANCEL){
				LoaderClass.logger.log("Cancelado el importado Paso 1");
				db.loadSortedListMovies();
				gui.getTablePshelf().setElementTitle();
				gui.getTablePshelf().fillTable();
				gui.getTablePshelf().selectItemByTheNumber(0);
				return;
			}
			
			/**Si ha realizado el proceso bien, saltamos al Paso2.
			 * Primero recogemos las peliculas del portable y se pide confirmacion*/
			db.loadSortedListMovies();
			Vector<Long> peliculas=createList();
			
			
			
			/**Ahora mostramos un cuadro de dialogo con las peliculas a importar*/
			titulo=msg.getString("Dialogs.Portables.CreateCompleteTitle");
			textoCabecera=msg.getString("Dialogs.Portables.CreateCompleteTitleMsg");
			
			/**Sacamos el cuadro*/
			LoaderClass.logger.log("Entrando para confirmar el portable");
			DialogConfirmPortables dia=new DialogConfirmPortables(GUI.display.getActiveShell(),titulo,textoCabecera,peliculas,db,false);
			dia.open();
			
			/**Comprobamos como se cerro el cuadro*/
			if(dia.getReturnCode()==Dialog.CANCEL) return;
			if(dia.getPeliculas().size()==0) {
				LoaderClass.logger.log("Confirmacion del portable cancelada");
				db.loadSortedListMovies();
				gui.getTablePshelf().setElementTitle();
				gui.getTablePshelf().fillTable();
				gui.getTablePshelf().selectItemByTheNumber(0);
				new FileClass().deltree(ProgramDataClass.tempDir);
				return;
			}

			LoaderClass.logger.log("Saliendo habiendo confirmado el portable");
			
			/**Pasamos las peliculas confirmadas a un Vector de objetos Movie*/
			Vector<Movie> peliculasRecibidas=createTranslation(dia.getPeliculas());
			
			/**Sacamos un nuevo cuadro de dialogo para realizar la importacion entera*/
			titulo=msg.getString("Dialogs.ImportPortable.Title");
			textoCabecera=msg.getString("Dialogs.ImportPortable.TitleMsg");
			
			LoaderClass.logger.log("Entrando en DialogImportPortablePORPass2");
			DialogImportPortablePORPass2 importPORsetMovies=new DialogImportPortablePORPass2(GUI.display.getActiveShell(),
																															titulo,
																															textoCabecera,
																															peliculasRecibidas,
																															gui.getDataBaseClass(),
																															dia.getWantKeysToImport());
			try {
				DataBaseClass.conn.setAutoCommit(false);
				savePoint=DataBaseClass.conn.setSavepoint( "PuntoIntermedio" );
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			importPORsetMovies.open();
			LoaderClass.logger.log("Saliendo de DialogImportPortablePORPass2");

			/**Ahora comprobamos el valor de retorno*/
			if(importPORsetMovies.getReturnCode()==Dialog.CANCEL){
				try {
					LoaderClass.logger.log("Cancelado importacion portable. Haciendo RollBack");
					
					/**Deshacemos los cambios y reactivamos el AutoCommit*/
					DataBaseClass.conn.rollback(savePoint);
					DataBaseClass.conn.setAutoCommit(true);
					
					/**Borramos las caratulas*/
					LinkedList<String> caratulas=importPORsetMovies.getCaratulas();
					for(int i=0;i<caratulas.size();i++){
						new File(caratulas.get(i)).delete();
					}
					
				} catch (SQLException e) {
					e.printStackTrace();
				}

				db.loadSortedListMovies();
				gui.getTablePshelf().setElementTitle();
				gui.getTablePshelf().fillTable();
				gui.getTablePshelf().selectItemByTheNumber(0);
				new FileClass().deltree(ProgramDataClass.tempDir);
				return;
			}
			
			try {
				DataBaseClass.conn.commit();
				DataBaseClass.conn.setAutoCommit(true);
			} catch (SQLException e) {
				e.printStackTrace();
			}

			db.loadSortedListMovies();
			/**Rellenamos la informacion en la tabla*/
			gui.getTablePshelf().setElementTitle();
			gui.getTablePshelf().fillTable();
			/**Ahora seleccionamos el titulo que nos da el id*/
			gui.getTablePshelf().selectItemByTheId(importPORsetMovies.getLastId());

			/** OPERACION FINALIZADA!!*/
			new FileClass().deltree(ProgramDataClass.tempDir);
		}
		
		
	}
	
	/**
	 * Creador de traducciones
	 * @param peliculas
	 * @return
	 */
	private Vector<Movie> createTranslation(Vector<Long> peliculas){
		Vector<Movie> vector=new Vector<Movie>();
		for(int i=0;i<peliculas.size();i++){
			long data=peliculas.get(i).longValue();
			Movie datMovie=db.getMovieObjetByIndex(data);
			vector.add(datMovie);
		}
		return vector;
	}
	
	/**
	 * Este metodo se utiliza para crear una lista de peliculas.
	 * Se utiliza para los portables
	 * @return
	 */
	private Vector<Long> createList(){
		Vector<Long> movies=new Vector<Long>();
		
		/**Guardamos que esta como base de datos raiz*/
		String save=ProgramDataClass.dataBaseName;
		
		/**Abrimos la base de datos temporal*/
		db.open(ProgramDataClass.tempDir+"Portable");
		ProgramDataClass.dataBaseName=ProgramDataClass.tempDir+"Portable";
		db.actualizeDb(true);

		/**Recogemos la lista*/
		LinkedList<Movie> lista=db.getListAllMovies();

		/**La cerramos esta base de datos y esperamos*/
		db.close();
		waitUntilDataBaseIsClosed();
		
		/**Volvemos a poner la base de datos raiz*/
		db.open(save);
		/**Ponemos el nombre de la base bien. Esta variable es muy importante en todos lados*/
		ProgramDataClass.dataBaseName=save;
		
		/**Ahora recogemos los identificadores de las peliculas del portable*/
		for(int i=0;i<lista.size();i++){
			Movie movie=lista.get(i);
			movies.add(new Long(db.getId(movie)));
		}
		
		return movies;

	}
	
	/**
	 * Exporta la coleccion entera a portable
	 */
	public void exportCatalog(){
		
		LinkedList<Movie> lista=gui.getMoviesListClass().getListReadyToShow(ProgramDataClass.ALL, ProgramDataClass.SORT_ALPHABETICAL, ProgramDataClass.SORT_ASC);
		
		Vector<Long> items=new Vector<Long>();
		for(int i=0;i<lista.size();i++){
			Movie movie=lista.get(i);
			long identificador=gui.getDataBaseClass().getId(movie);
			items.add(identificador);
		}
		
		
		createPortable(items);
		
	}
	
	private void waitUntilDataBaseIsClosed(){
		try {
			while(!DataBaseClass.conn.isClosed()){
				
			}
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
	}
	
	/**
	 * Este metodo es el principal para imprimir la libreria.
	 */
	public void mainPrint(){
		msg=LanguageClass.messages;

		if (Printer.getPrinterList().length==0){
			String title=msg.getString("Messages.NoPrinterTitle");
			String titleMsg=msg.getString("Messages.NoPrinterTitleMsg");
			DialogShowMessage dia = new DialogShowMessage(GUI.display.getActiveShell(),title,titleMsg,ProgramDataClass.ERROR,false);
			dia.open();
			return;
		}
		
		/**Abrimos el cuadro de dialogo completo
		 * Comprobamos si estan todas las peliculas seleccionadas*/
		boolean selectPart=gui.getTablePshelf().getSelectedMovies().size()>1;
		DialogPrintList cuadro=new DialogPrintList(gui.getShell(),msg.getString("Dialogs.ReportGenerator.TitleMsg")+".",selectPart);
		cuadro.open();
		
		/**Comprobamos si se esta cerrando por una pulsacion o no*/
		if (cuadro.getResultado()==false) return;
		
		/**Preguntamos si selecciono el modo de todas las peliculas*/
		
	  LinkedList<Movie> listaPeliculas;
		
		if(!cuadro.isSelectedAllMovies()){
			Vector elementos=gui.getTablePshelf().getSelectedMovies();
			listaPeliculas=new LinkedList<Movie>();
			for(int i=0;i<elementos.size();i++){
				Long elementoMovie=(Long)elementos.get(i);
				long indice=elementoMovie.longValue();
				Movie obj=gui.getDataBaseClass().getMovieObjetByIndex(indice);
				listaPeliculas.add(obj);
			}	
		}else
			listaPeliculas=GUI.getGui().getMoviesListClass().getListReadyToShow();
		
		/*******************************************************
		 * Lanzamos el cuadro para generar el reportGenerator
		 * **/
		
		ReportGeneratorDs ds=new ReportGeneratorDs(listaPeliculas);
		HashMap parms=new HashMap();
		
	    parms.put("logo", getImageURL("Images/VisualIcon.png").toString());
	    parms.put("titulo", cuadro.getTitleTried());
	    parms.put("i18n_Director", msg.getString("Interface.MainTab.Director"));
		parms.put("i18n_Producer", msg.getString("Interface.MainTab.Producer"));
		parms.put("i18n_Writer", msg.getString("Interface.MainTab.Writer"));
		parms.put("i18n_Music", msg.getString("Interface.MainTab.Music"));
		parms.put("i18n_Cast", msg.getString("DonwTabs.FirstTab.Cast"));
		parms.put("i18n_Length", msg.getString("Interface.MainTab.Length"));
		parms.put("i18n_Country", msg.getString("Interface.MainTab.Country"));
		
		parms.put("i18n_Number", msg.getString("Reports.Number"));
		parms.put("i18n_Title", msg.getString("Interface.MainTab.Title"));
		parms.put("i18n_Type", msg.getString("Interface.MainTab.Type"));
		parms.put("i18n_Format", msg.getString("Interface.MainTab.Format"));
		parms.put("i18n_Year", msg.getString("Interface.MainTab.Year"));
		parms.put("i18n_Reference", msg.getString("Interface.MainTab.Location"));
		
		/**Ahora ponemos la fecha*/
		DateFormat DEFAULT_DATE_FORMATTER=SimpleDateFormat.getDateInstance (DateFormat.MEDIUM,ProgramDataClass.locale);
		parms.put("i18n_Date", DEFAULT_DATE_FORMATTER.format(new Date()));

		/**Ponemos el disclaimer final en el pie*/
		parms.put("i18n_CreatedWith", msg.getString("Reports.CreatedWith"));
		
		/**Total de elementos*/
		parms.put("i18n_TotalElements", msg.getString("Reports.TotalElements"));
	    
	    SleepThread st=new SleepThread(ds,parms,ProgramDataClass.printTemplatesDir+cuadro.getFileToLoad());
	    BusyIndicator.showWhile(GUI.display,st);
	    
	    /**Ahora sacamos el IReport*/

	    String fichero=st.getPrint();
		/**Con esto ya lo tenemos listo y le mandamos a abrir*/
	    app= new ViewerApp();
	    app.getReportViewer().loadDocument(fichero,false);
	    app.open();
	    
	    /**Y por ultimo lo borramos*/
	    new File(fichero).delete();
		return;
	}
	
	/**
	 * Este metodo es para exportar la libreria a PDF
	 */
	public void exportPDF(){
		msg=LanguageClass.messages;
		/**Abrimos el cuadro de dialogo completo
		 * Comprobamos si estan todas las peliculas seleccionadas*/
		boolean selectPart=gui.getTablePshelf().getSelectedMovies().size()>1;
		DialogPrintList cuadro=new DialogPrintList(gui.getShell(),msg.getString("Dialogs.ReportGenerator.TitleMsg2Pdf")+".",selectPart);
		cuadro.open();
		
		/**Comprobamos si se esta cerrando por una pulsacion o no*/
		if (cuadro.getResultado()==false) return;
		
		/**Preguntamos si selecciono el modo de todas las peliculas*/
	  LinkedList<Movie> listaPeliculas;
		
		if(!cuadro.isSelectedAllMovies()){
			Vector elementos=gui.getTablePshelf().getSelectedMovies();
			listaPeliculas=new LinkedList<Movie>();
			for(int i=0;i<elementos.size();i++){
				Long elementoMovie=(Long)elementos.get(i);
				long indice=elementoMovie.longValue();
				Movie obj=gui.getDataBaseClass().getMovieObjetByIndex(indice);
				listaPeliculas.add(obj);
			}	
		}else
			listaPeliculas=GUI.getGui().getMoviesListClass().getListReadyToShow();
		
		ReportGeneratorDs ds=new ReportGeneratorDs(listaPeliculas);
	    HashMap parms=new HashMap();
	    parms.put("logo", getImageURL("Images/VisualIcon.png").toString());
	    parms.put("titulo", cuadro.getTitleTried());
	    parms.put("i18n_Director", msg.getString("Interface.MainTab.Director"));
		parms.put("i18n_Producer", msg.getString("Interface.MainTab.Producer"));
		parms.put("i18n_Writer", msg.getString("Interface.MainTab.Writer"));
		parms.put("i18n_Music", msg.getString("Interface.MainTab.Music"));
		parms.put("i18n_Cast", msg.getString("DonwTabs.FirstTab.Cast"));
		parms.put("i18n_Length", msg.getString("Interface.MainTab.Length"));
		parms.put("i18n_Country", msg.getString("Interface.MainTab.Country"));
		
		parms.put("i18n_Number", msg.getString("Reports.Number"));
		parms.put("i18n_Title", msg.getString("Interface.MainTab.Title"));
		parms.put("i18n_Type", msg.getString("Interface.MainTab.Type"));
		parms.put("i18n_Format", msg.getString("Interface.MainTab.Format"));
		parms.put("i18n_Year", msg.getString("Interface.MainTab.Year"));
		parms.put("i18n_Reference", msg.getString("Interface.MainTab.Location"));
		
		/**Ahora ponemos la fecha*/
		DateFormat DEFAULT_DATE_FORMATTER=SimpleDateFormat.getDateInstance (DateFormat.MEDIUM,ProgramDataClass.locale);
		parms.put("i18n_Date", DEFAULT_DATE_FORMATTER.format(new Date()));

		/**Ponemos el disclaimer final en el pie*/
		parms.put("i18n_CreatedWith", msg.getString("Reports.CreatedWith"));
		
		/**Total de elementos*/
		parms.put("i18n_TotalElements", msg.getString("Reports.TotalElements"));

		
		/**Lanzamos el cargado en la tarea*/
	    SleepThread st=new SleepThread(ds,parms,ProgramDataClass.printTemplatesDir+cuadro.getFileToLoad());
	    BusyIndicator.showWhile(GUI.display,st);
	    
	    /**Ahora sacamos el IReport*/

	    String fichero=st.getPrint();
		/**Con esto ya lo tenemos listo y le mandamos a abrir*/
	    app= new ViewerApp(true);
	    app.getReportViewer().loadDocument(fichero,false);
	    app.open();
	    
	    /**Y por ultimo lo borramos*/
	    new File(fichero).delete();
		return;
		
	}

	/**
	 * Este metodo muestra los mensajes informativos cuando se realiza alguna operacion.
	 */
	private void showOperationCompleted(String textoBarra,String textoLabel){
		/**Creamos el cuadro de dialogo*/
		DialogShowMessage cuadro=new DialogShowMessage(GUI.display.getActiveShell(),textoBarra,textoLabel,ProgramDataClass.INFORMATION,false);
		cuadro.open();
		
	}
	
	/**
	 * Este metodo se utiliza para obtener una URL de una imagen a partir de una cadena
	 * @param image
	 * @return
	 */
	public static URL getImageURL(String image){
		return ReportGeneratorDs.class.getResource(image);
	}
	
	/**
	 * Este metodo se utiliza para a単adir de una ubicacion xxx peliculas
	 */
	public void addMassFromUbicacion(){
		
        DirectoryDialog dlg = new DirectoryDialog (gui.getShell());
        
	    if(ProgramDataClass.lastDirOpenedFromImportHD.equalsIgnoreCase(""))
	    	dlg.setFilterPath(ProgramDataClass.programDir);
	    
		File temp=new File(ProgramDataClass.lastDirOpenedFromImportHD);
		if(temp.exists()){
		    dlg.setFilterPath(ProgramDataClass.lastDirOpenedFromImportHD);
		}else{
		    dlg.setFilterPath(ProgramDataClass.programDir);
		}
        
        msg=LanguageClass.messages;
        dlg.setText(msg.getString("Dialogs.ImportTecData.DialogTitle")+"...");
        dlg.setMessage(msg.getString("Dialogs.ImportTecData.DialogTitleMsg")+":");
        String dir = dlg.open();
        if (dir == null||dir.equalsIgnoreCase("")) return;
        
        ProgramDataClass.lastDirOpenedFromImportHD=new FileNames(dir,ProgramDataClass.SEPARATOR.charAt(0)).path();
        
        /**Invocamos al fichero de FileClass*/
        String[] files=gui.getFileClass().scanDirWithAbsolutePath(dir);

        /**Vamos a sacar todos los ficheros del directorio. Se pasan a AddingFromUbicacion
         *  para evaluar si pueden ser movies*/
		Vector<AddingFromUbicacion> pelis=new Vector<AddingFromUbicacion>();
		if(files!=null){
	        for(int i=0;i<files.length;i++){
	        	File file=new File(files[i]);
	        	if(file.isDirectory()==false){//si no es directorio
	        		System.out.print("");
	            	AddingFromUbicacion movieFile=new AddingFromUbicacion(dir,files[i]);
	            	if(movieFile.isMovie()) pelis.add(movieFile);
	            }
	        }
		}
	        
        /**Si el numero de peliculas es 0 aparece un mensaje*/
		if(pelis.size()==0){
			String titulo=msg.getString("Messages.NoMoviesInDirectoryTitle");
			String textoCabecera=msg.getString("Messages.NoMoviesInDirectoryTitleMsg");
			DialogShowMessage di = new DialogShowMessage(GUI.display.getActiveShell(),titulo,textoCabecera,ProgramDataClass.ERROR,false);
			di.open();
			return;
		}
	        
        /**Vamos a sacar el cuadro de dialogo ahora*/
		DialogImportFromLocation dialog=new DialogImportFromLocation(GUI.display.getActiveShell(),
                msg.getString("Dialogs.ImportFromLocation.Title"),
                msg.getString("Dialogs.ImportFromLocation.TitleMsg"),
                true,
                msg.getString("Dialogs.ImportFromLocation.MiniTitle")+":",
                pelis);
		dialog.open();
		
		/**Procesamos el valor devuelto*/
		if(dialog.getReturnCode()==Dialog.CANCEL) return;
		
		int num=dialog.getBeginNumber();
		boolean same=dialog.isSameNumberForElements();
		
		/**Inicializamos el dialogo*/
		String title=msg.getString("Dialogs.ImportFromLocation.ImportingTitle");
		String titleMsg=msg.getString("Dialogs.ImportFromLocation.ImportingTitleMsg");
		DialogAddMoviesFromUbicacion dia=null;
		
		/**Para las peliculas de forma normal*/
		try{
			dia=new DialogAddMoviesFromUbicacion(GUI.display.getActiveShell(),title,titleMsg,num,same);
			dia.open(gui,pelis);
		}catch (RuntimeException e) {
			LoaderClass.logger.log("Error desconocido en MediaInfo desde EventClass/addMoviesFromUbicacion");
			e.printStackTrace();
		}
		
		/**Rellenamos la lista ahora de las peliculas*/
		gui.getDataBaseClass().sortList();
		gui.getTablePshelf().fillTable();
		
		if(gui.getTablePshelf().getMoviesTable().getItemCount()>0)
			gui.getTablePshelf().selectItemByMovieObject(dia.getLastMovie());
	}
	/**
	 * GETTERS AND SETTERS
	 */

	public ViewerApp getApp() {
		return app;
	}




}
