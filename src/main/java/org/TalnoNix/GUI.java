/*
 * Builds the main SWT window and drives the program from start to exit. The constructor creates
 * the helper objects and publishes itself through the static getGui. The caller then runs either
 * initExistentApp or initFirstBoot, and both end in bootApp. bootApp shows an optional splash and
 * builds the window and opens the database through startUp; then showGui opens the shell and
 * blocks in the event loop until the shell is disposed, after which the display is disposed too.
 * The close listener saves window geometry and configuration, closes the database and empties the
 * temp folder.
 */
package org.TalnoNix;

import java.util.ResourceBundle;

import org.TalnoNix.Dialogs.DialogShowMessage;
import org.TalnoNix.Dialogs.DialogShowMessageConfirmation;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

public class GUI 
{
	/**
	 * Static so any class can reach the single Display. It is disposed when the event loop ends.
	 */
	public static Display display;
	private Shell shell;
	private BuildingClass buildingClass;
	private LanguageClass languageClass;
	private GraphicsClass graphicsClass; 
	private ConfigurationClass configurationClass;
	private FileClass fileClass;
	private DataBaseClass dataBaseClass;
	private Shell invisibleShell;
	private EventClass eventClass;
	private MainMenuClass menuClass;
	private ToolBarViewFormClass toolBarViewForm;
	private Composite boxContainer;
	private StatusBarClass statusbar;
	private SashForm holdContentSash;
	private TableShelf tablePshelf;
	private TabManagerClass tabManager;
	private MoviesListClass moviesListClass;
	/**
	 * Set at the end of the constructor, so getGui returns null until a GUI has been built.
	 */
	private static GUI gui;
	public GUI()
	{
		display = LoaderClass.getDisplay();
		// This first shell is passed to the first-boot language dialog and to DataBaseClass.
		// startUp later replaces the field with the main window's shell, so the two are different
		// objects.
		shell = new Shell (display);
		buildingClass = new BuildingClass();
		buildingClass.setScreenResolution(display); //Una vez que ya está creada la shell.
		buildObjects();
        // Needs fileClass, so it must follow buildObjects.
        fileClass.copyManifest();
        GUI.gui = this;
	}
	
	private void buildObjects()
	{
		languageClass = new LanguageClass();
		graphicsClass = new GraphicsClass();
		configurationClass = new ConfigurationClass();
		fileClass = new FileClass();
		// These constructors receive this GUI before createWindow has run, so at this point every
		// getter for a window part still returns null.
		dataBaseClass = new DataBaseClass(this,shell);
		moviesListClass = new MoviesListClass(this);
		eventClass = new EventClass(this);
	}
	
	public void initExistentApp()
    {
		ProgramDataClass.firstBoot = false;						//Ejecutamos la aplicación normal.
		configurationClass.read();								//Leemos el fichero de configuración
		languageClass.initLocale(ProgramDataClass.locale);		//Iniciamos idioma
		bootApp();												//Arrancamos la app con el splash si es configurado o sin él
    }
	public void initFirstBoot()
	{
		languageClass.selectLanguage(shell);					//Seleccionamos lenguaje
		LoaderClass.logger.log("InitFirstBoot. Intentando crear fichero configuración");
		// The directories and database are created after the first configuration write. The
		// database is closed before bootApp, whose initDataBase opens one again through
		// eventClass.
		configurationClass.create();							//Creamos el fichero de configuración
		LoaderClass.logger.log("Creando directorios de aplicacion");
		createAppDirs();
		createNewDataBase();									//Creamos base de datos
		configurationClass.create();							//Guardamos todos los datos.
		dataBaseClass.close();									//Cerramos base de datos
		bootApp();		
	}
	
    public void bootApp()
    {
    	if(!ProgramDataClass.wantSplash)						//Si no queremos splash la aplicación tira por las buenas.
    		startUp();
    	else													//Si usamos splash generamos una shell invisible y mostramos
    	{														//la imagen de carga del splash mientras lanzamos la aplicación principal.
    		invisibleShell = new Shell(display, SWT.NONE);
    		// The splash is a tool window owned by an invisible shell. Disposing that owner in
    		// startUp(Shell), after the main window is built, also disposes the splash.
    		Shell shell = new Shell(invisibleShell, SWT.TOOL);
    		shell.setLayout(buildingClass.createGridLayout(1, 0, 0));
    		Label label = new Label(shell, SWT.NONE);
    		label.setImage(GraphicsClass.loadImage("Images/Splash.jpg"));
    		label.addDisposeListener(DisposeListenerImpl.getInstance());
    		shell.pack();
    		BuildingClass.centerWindow(display, shell);
    		shell.open();
    		startUp(invisibleShell);
    	}
    	// Reached after either branch. showGui blocks until the main shell is disposed.
    	showGui();
    }
	
	private void startUp()
	{
		// Replaces the shell from the constructor, and every window part below is built on this
		// new one.
		shell = new Shell(display);
		shell.setLayout(buildingClass.createGridLayout(1, 0, 0, 3));
		shell.setText("TalnoNix v0.84");
		shell.setImages(new Image[] { GraphicsClass.iconShell16, GraphicsClass.iconShellGeneric });
		setShellSize();
		setShellListeners();
		createWindow();	//Construimos todos los componentes de la ventana principal
		initDataBase();
	}
	
	private void initDataBase()
	{
		/*--Inicializamos la base de datos--*/
		eventClass.openDataBase();
		// The configuration is written only after the database has been opened.
		configurationClass.create();
	}
	private void startUp(Shell invisibleShell)
	{
		startUp();
		invisibleShell.dispose();
		
	}
	private void setShellSize()
	{
		// On first boot the window opens maximized. Otherwise a saved size of 0 counts as unset,
		// so 0 by 0 becomes 800 by 600.
		if (ProgramDataClass.firstBoot)
		{
			shell.setMaximized(true);
		}
		else{
		if (ProgramDataClass.shellSizeX == 0) ProgramDataClass.shellSizeX=800;
		if (ProgramDataClass.shellSizeY == 0) ProgramDataClass.shellSizeY=600;
		shell.setSize(ProgramDataClass.shellSizeX, ProgramDataClass.shellSizeY);
		shell.setMaximized(ProgramDataClass.shellMaximized);
		}
	}
	private void createWindow()
	{	//Creamos el menu
		// The shell's one-column GridLayout places its child controls in creation order, so the
		// order of these constructors decides their vertical order.
		menuClass = new MainMenuClass(shell, this);
		toolBarViewForm = new ToolBarViewFormClass(shell, this);
		//Creamos la ventana principal
		boxContainer = new Composite(shell, SWT.NONE);
        boxContainer.setLayout(buildingClass.createGridLayout(1, 4, 2, 3));
        boxContainer.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        //Creamos la barra de estado
        statusbar = new StatusBarClass(shell,this);
        //Creamos el contenido de la barra deslizante.
        holdContentSash = new SashForm(boxContainer, SWT.SMOOTH);
        holdContentSash.setLayoutData(buildingClass.createGridData(GridData.FILL_BOTH, 4));
        tablePshelf = new TableShelf(this,holdContentSash,eventClass);
        tabManager = new TabManagerClass(holdContentSash, this);
        // SashForm.setWeights needs one entry per control in the sash, here the controls made by
        // TableShelf and TabManagerClass.
        holdContentSash.setWeights(ProgramDataClass.contentSashWeights);
       
        tablePshelf.getMoviesTable().setFocus();
	}
	public void showGui()
	{
		BuildingClass.centerWindow(display, shell);
		checkResolutionMore1024();
		shell.open();
		runEventLoop();
	}
	
	private void checkResolutionMore1024()
	{
		// Either dimension below the minimum ends the program. At 1280 by 720, the height 720 is
		// under 768, so the error is shown and System.exit(0) runs.
		if(ProgramDataClass.ScreenWidth < 1024 || ProgramDataClass.ScreenHeight < 768)
		{
			ResourceBundle msg = LanguageClass.messages;
       		String text = msg.getString("Dialogs.ErrorMsgs.ResolutionUnder1024");
       		String header = msg.getString("Dialogs.CreateNewDataBase.ErrorTitleMsg");
       		DialogShowMessage dialog = new DialogShowMessage(shell,header,text,ProgramDataClass.ERROR,false);
       		dialog.open();
			System.exit(0);
		}
	}
	private void runEventLoop()
	{
		// Dispatches events until the main shell is disposed, sleeping when none are queued.
		// Afterwards the display itself is disposed, which ends all SWT use.
		while (!shell.isDisposed()) 
        {
          if (!display.isDisposed())
        	  if (!display.readAndDispatch())
        		  display.sleep();
        		  
        }
        display.dispose();
		
	}
	
	
	private void setShellListeners()
	{
		shell.addDisposeListener(new DisposeListener() 
		 {

			public void widgetDisposed(DisposeEvent e) 
		   {
			  if (!shell.isDisposed())
			     if (shell.isVisible()) shell.setVisible(false);
		   }

		  }); 
		 shell.addListener (SWT.Close, new Listener()
        	
        {
        	public void handleEvent (Event event)
        	{
        		LoaderClass.logger.log("Evento cierre aplicacion");
        		// The confirmation appears only while showDialogConfirmClose is true. Ticking its
        		// do-not-show-again box turns the flag off, and the flag is set before
        		// configurationClass.create() runs below.
        		if(ProgramDataClass.showDialogConfirmClose)
        		{
        			LoaderClass.logger.log("Confirmacion cierre");
        			ResourceBundle msg = LanguageClass.messages;
        			String title = msg.getString("Dialogs.ExitProgram.Title");
        			String titleMsg = msg.getString("Dialogs.ExitProgram.TitleMsg");
        			DialogShowMessageConfirmation dial = new DialogShowMessageConfirmation(display.getActiveShell(),title,titleMsg,ProgramDataClass.QUESTION, true, true);
        			dial.open();
        			// Cancel vetoes the close, and nothing below runs.
        			if(dial.getReturnCode() == Window.CANCEL) {event.doit = false; return;}
        			else 
        				{
        				ProgramDataClass.showDialogConfirmClose = !dial.isNotShowAgain();
        				}
        			
        		}
        		// Closes the open document, when there is one, before geometry and configuration
        		// are saved.
        		if (eventClass.getApp() != null)
        		{
        			eventClass.getApp().close(); //Cerramos el documento abierto.
        		}
        		
        		// Window size, maximized state and sash weights are copied into ProgramDataClass
        		// while the shell is still alive, ahead of configurationClass.create().
        		ProgramDataClass.shellSizeX = shell.getSize().x;
        		ProgramDataClass.shellSizeY = shell.getSize().y;
        		ProgramDataClass.shellMaximized = shell.getMaximized();
        		ProgramDataClass.contentSashWeights = holdContentSash.getWeights();
        		LoaderClass.logger.log("Eventocierre. Antes crear config. Valor database=" + ProgramDataClass.dataBaseName);
        		configurationClass.create();
        		event.doit=true;
        		getDataBaseClass().close();
        		// Deletes the contents of the temp folder but keeps the folder itself. The
        		// database is closed first.
        		getFileClass().deltree(ProgramDataClass.tempDir);
        		ProgramDataClass.tableBackground1.dispose();
        		ProgramDataClass.tableBackground2.dispose();
        	}
        });
		 shell.addListener(SWT.Iconify, new Listener()
		 {
			 public void handleEvent (Event event)
			 {
				 
			 }
		 });
	}
	
	/**
	 * Crea la estructura de directorios para la aplicacion.
	 */
	private void createAppDirs()
	{
		// createDir makes one level with mkdir and skips paths that fail the write probe, so each
		// parent must exist and a failure here is silent.
		fileClass.createDir(ProgramDataClass.portablesDir);
		fileClass.createDir(ProgramDataClass.dataBasesRootDir);
		fileClass.createDir(ProgramDataClass.tempDir);
		LoaderClass.logger.log("creado portablesDir=" + ProgramDataClass.portablesDir);
		LoaderClass.logger.log("creado databasesRootdir=" + ProgramDataClass.dataBasesRootDir);
		LoaderClass.logger.log("creado tempDir=" + ProgramDataClass.tempDir);
		
	}
	private void createNewDataBase()
	{
		boolean resultado = dataBaseClass.createNewDataBase();
		LoaderClass.logger.log("Creando nueva base de datos primer arranque=" + resultado);
	}
	public BuildingClass getBuildingClass() {
		return buildingClass;
	}

	public GraphicsClass getGraphicsClass() {
		return graphicsClass;
	}
	public LanguageClass getLanguageClass() {
		return languageClass;
	}

	public FileClass getFileClass() {
		return fileClass;
	}

	public DataBaseClass getDataBaseClass() {
		return dataBaseClass;
	}

	public EventClass getEventClass() {
		return eventClass;
	}

	public ToolBarViewFormClass getToolBarViewForm() {
		return toolBarViewForm;
	}
	public StatusBarClass getStatusbar() {
		return statusbar;
	}

	public TableShelf getTablePshelf() {
		return tablePshelf;
	}

	public TabManagerClass getTabManager() {
		return tabManager;
	}

	public MainMenuClass getMenuClass() {
		return menuClass;
	}

	public MoviesListClass getMoviesListClass() {
		return moviesListClass;
	}
	public SashForm getHoldContentSash() {
		return holdContentSash;
	}

	public static GUI getGui() {
		return gui;
	}
	public Shell getShell() {
		return shell;
	}
	public ConfigurationClass getConfigurationClass() {
		return configurationClass;
	}

}
