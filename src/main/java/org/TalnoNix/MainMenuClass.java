/*
 * Builds the main window's SWT menu bar and wires it to the program. The constructor takes the
 * shell, the GUI and its EventClass, then createMenus runs a fixed sequence: create the root bar
 * and each dropdown, set accelerators, attach icons, link the dropdowns to the bar entries,
 * register listeners, fill the labels from LanguageClass.messages, and finally install the bar on
 * the shell. Every selection listener only forwards to a method of the EventClass, so this class
 * holds no application logic. An arm listener on File and Movie enables or disables the items that
 * need movies, based on the current table contents.
 */
package org.TalnoNix;

import java.util.ResourceBundle;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;

public class MainMenuClass {

	/** Shell de cara a la interfaz. */
	private Shell shell;

	/** Eventos del programa.*/
	private EventClass eventos;
	
	/* Menus.*/
	private Menu menu;
	
	/**
	 * Cascade entries of the bar; their creation order in createRootMenu fixes their left-to-right
	 * order.
	 */
	private MenuItem file;
	private MenuItem movie;
	private MenuItem view;
	private MenuItem tools;
	private MenuItem help;

	/* File. */
	private Menu fileMenu;
	
	/**
	 * Entries of the File dropdown. Import and Export are cascade items that open the submenus
	 * below.
	 */
	private MenuItem newMenuItem;
	private MenuItem openMenuItem;
	private MenuItem importMenuItem;
	private MenuItem exportMenuItem;
	private MenuItem exitMenuItem;
	
	/**
	 * Export submenu. It is created after exportMenuItem because setMenu needs the parent item to
	 * exist.
	 */
	private Menu subMenuExport;
	private MenuItem exportHTML;
	private MenuItem exportTXT;
	private MenuItem exportPOR;
	
	private Menu subMenuImport;
	private MenuItem importVDP;
	private MenuItem importAMC;
	
	/* Movie. */
	private Menu movieMenu;
	
	/**
	 * Movie entries. All except add are toggled by armListener depending on whether the list is
	 * empty.
	 */
	private MenuItem addMovieMenuItem;
	private MenuItem delMovieMenuItem;
	private MenuItem findMovieMenuItem;
	private MenuItem moviesRenumberMenuItem;
	
	/* Tools. */
	private Menu toolsMenu;
	
	private MenuItem idiomaMenuItem;
	private MenuItem preferencesMenuItem;
	
	/* Help. */
	private Menu helpMenu;
	
	/**
	 * Although declared here, loanManagerMenuItem is placed in the Tools dropdown, not in Help.
	 */
	private MenuItem aboutMenuItem;
	private MenuItem loanManagerMenuItem;
	private MenuItem helpMenuItem;
	
	/* View. */
	private Menu viewMenu;
	/**
	 * Check item whose selection mirrors ProgramDataClass.showToolBar.
	 */
	private MenuItem viewToolBarMenuItem;
	
	/** Instancia de la clase GUI.*/
	private GUI gui;
	/**
	 * Print belongs to File, checkNewVersion to Help and exportPDF to the Export submenu.
	 */
	private MenuItem checkNewVersion;
	private MenuItem printMenuItem;
	private MenuItem exportPDF;
	
	
	/**
	 * Constructor principal.
	 * 
	 * @param shell	SHELL sobre el que colgamos los menus de la aplicacion.
	 * @param gui	Interfaz grafica.
	 */
	public MainMenuClass(Shell shell,GUI gui) {
		// gui and eventos are set before createMenus because initListeners and armListener read
		// them.
		this.gui = gui;
		this.shell= shell;
		this.eventos= gui.getEventClass();
		
		/* Creamos todos los menus.*/
		createMenus();
	}

	/**
	 * Crea todos los menus de la aplicación.
	 */
	private void createMenus() {
		/**************
		 *  ROOT MENU *
		 **************/
		createRootMenu();
		
		/***************
		 *  FILE MENU  *
		 ***************/
		createFileMenu();
		
		/***************
		 *  MOVIE MENU *
		 ***************/
		createMovieMenu();
		
		/***************
		 *  VIEW MENU  *
		 ***************/
		createViewMenu();
		
		/***************
		 *  TOOLS MENU *
		 ***************/
		createToolsMenu();
		
		/***************
		 *  HELP MENU  *
		 ***************/
		createHelpMenu();
		
		/* Inicializamos los accelerators. */
		initMenuAccelerators();
		
		/* Añadimos las imagenes a los items.*/
		initMenuGraphics();
		
		/* Asignamos todos los menus.*/
		setMenus();
		
		/* Damos de alta los listeners. */
		initListeners();
		
		/* Rellenamos los literales de texto. */
		setMenuTexts();
		
		// The bar is installed last, once every item has its submenu, icon, listener and text.
		shell.setMenuBar(menu);
	}
	
	/**
	 * Must run before the other create methods and setMenus, which fill and link the menus hung
	 * from these entries.
	 */
	private void createRootMenu(){
		menu = new Menu(shell, SWT.BAR);
		file = new MenuItem(menu, SWT.CASCADE);
		movie= new MenuItem(menu, SWT.CASCADE);
		view = new MenuItem(menu, SWT.CASCADE);
		tools= new MenuItem(menu, SWT.CASCADE);
		help = new MenuItem(menu, SWT.CASCADE);
	}
	
	
	/**
	 * The resulting order is New, Open, separator, Print, Import, Export, separator, Exit. The
	 * submenus are built at the end, once their cascade parents exist.
	 */
	private void createFileMenu(){
		fileMenu = new Menu(shell, SWT.DROP_DOWN);

		newMenuItem = new MenuItem(fileMenu, SWT.PUSH);
		openMenuItem = new MenuItem(fileMenu, SWT.PUSH);
		new MenuItem(fileMenu, SWT.SEPARATOR);
		printMenuItem=new MenuItem(fileMenu, SWT.PUSH);
		importMenuItem = new MenuItem(fileMenu, SWT.CASCADE);
		exportMenuItem = new MenuItem(fileMenu, SWT.CASCADE);
		new MenuItem(fileMenu, SWT.SEPARATOR);
		exitMenuItem = new MenuItem(fileMenu, SWT.PUSH);
		
		createSubMenuImport();
		createSubMenuExport();
	}
	
	/**
	 * Items appear in the order PDF, HTML, TXT, portable.
	 */
	private void createSubMenuExport(){
		subMenuExport = new Menu(shell, SWT.DROP_DOWN);
		exportMenuItem.setMenu(subMenuExport);

		exportPDF= new MenuItem(subMenuExport, SWT.PUSH);
		exportHTML 	= new MenuItem(subMenuExport, SWT.PUSH);
		exportTXT  	= new MenuItem(subMenuExport, SWT.PUSH);
		exportPOR 	= new MenuItem(subMenuExport, SWT.PUSH);
	}
	
	/**
	 * Portable import comes first, then the AntMovieCatalog import.
	 */
	private void createSubMenuImport(){
		subMenuImport = new Menu(shell, SWT.DROP_DOWN);
		importMenuItem.setMenu(subMenuImport);

		importVDP = new MenuItem(subMenuImport, SWT.PUSH);
		importAMC = new MenuItem(subMenuImport, SWT.PUSH);
	}
	
	/**
	 * Separators split add/delete, search and renumber into three groups.
	 */
	private void createMovieMenu(){
		movieMenu = new Menu(shell, SWT.DROP_DOWN);

		addMovieMenuItem = new MenuItem(movieMenu, SWT.PUSH);
		delMovieMenuItem = new MenuItem(movieMenu, SWT.PUSH);
		new MenuItem(movieMenu, SWT.SEPARATOR);
		findMovieMenuItem = new MenuItem(movieMenu, SWT.PUSH);
		new MenuItem(movieMenu, SWT.SEPARATOR);
		moviesRenumberMenuItem = new MenuItem(movieMenu, SWT.PUSH);
		
	}
	
	private void createViewMenu(){
		viewMenu = new Menu(shell, SWT.DROP_DOWN);

		viewToolBarMenuItem = new MenuItem(viewMenu, SWT.CHECK);
		// The initial check state is taken from the stored flag, so the menu matches the toolbar's
		// current visibility.
		viewToolBarMenuItem.setSelection(ProgramDataClass.showToolBar);
	} 
	 
	/**
	 * Language, loan manager and preferences, in that order.
	 */
	private void createToolsMenu(){
		toolsMenu = new Menu(shell, SWT.DROP_DOWN);

		idiomaMenuItem = new MenuItem(toolsMenu, SWT.PUSH);
		loanManagerMenuItem=new MenuItem(toolsMenu, SWT.PUSH);
		preferencesMenuItem = new MenuItem(toolsMenu, SWT.PUSH);
	}
	
	/**
	 * Help, version check and About, split by two separators.
	 */
	private void createHelpMenu(){
		helpMenu = new Menu(shell, SWT.DROP_DOWN);

		helpMenuItem = new MenuItem(helpMenu, SWT.PUSH);
		new MenuItem(helpMenu, SWT.SEPARATOR);
		checkNewVersion=new MenuItem(helpMenu,SWT.PUSH);
		new MenuItem(helpMenu, SWT.SEPARATOR);
		aboutMenuItem = new MenuItem(helpMenu, SWT.PUSH);
	}
	
	/**
	 * Establece la equivalencia todos los accelerators del menu principal.
	 */
	private void initMenuAccelerators(){
		/* File. */
		newMenuItem.setAccelerator(SWT.CTRL+ 'N');
		// Each accelerator is a modifier mask plus a key, for example SWT.CTRL + 'O'. The
		// "\tCTRL+O" shown to the user is a separate literal added in setMenuTexts, so a key
		// change must be made in both places.
		openMenuItem.setAccelerator(SWT.CTRL+ 'O');
		printMenuItem.setAccelerator(SWT.CTRL+'P');
		
		/* Movies. */
		findMovieMenuItem.setAccelerator(SWT.CTRL+ 'F');
		
		/* Exit. */
		exitMenuItem.setAccelerator(SWT.ALT+SWT.F4);
		// These two shortcuts match the "\tCTRL+A" and "\tCTRL+D" suffixes in setMenuTexts. Exit's
		// ALT+F4 has no matching suffix in its label.
		addMovieMenuItem.setAccelerator(SWT.CTRL+'A');
		delMovieMenuItem.setAccelerator(SWT.CTRL+'D');
		
		
		
		/* View. */
		viewToolBarMenuItem.setAccelerator(SWT.ALT+'V');
		
		/* Help. */
		helpMenuItem.setAccelerator(SWT.F1);
	}
	
	/**
	 * Asociamos todas las imagenes necesarias a los items del menu.
	 */
	private void initMenuGraphics(){
		/*File. */
		setImage(newMenuItem, GraphicsClass.iconMenuNewDataBase16);
		// Each call to setImage also registers the shared dispose listener on that item.
		setImage(openMenuItem, GraphicsClass.iconMenuFileOpen16);
		setImage(printMenuItem, GraphicsClass.chapterManagerPrintGlobal);
		setImage(importMenuItem, GraphicsClass.iconMenuImport16);
		setImage(exportMenuItem, GraphicsClass.iconMenuExport16);
		setImage(exitMenuItem, GraphicsClass.iconMenuExit16);
		
		/* Movies. */
		setImage(addMovieMenuItem, GraphicsClass.iconCommonAdd16);
		setImage(delMovieMenuItem, GraphicsClass.iconCommonDel16);
		setImage(findMovieMenuItem,GraphicsClass.iconMenuFindMovie16);
		
		/* Export Menu. */
		setImage(exportHTML,GraphicsClass.iconPopupMenuImport);
		setImage(exportPDF,GraphicsClass.iconMenuExportPdf);
		setImage(exportTXT, GraphicsClass.iconMenuExportTxt);
		setImage(exportPOR,GraphicsClass.iconPopupMenuExportPortable);
		
		/* Import menu. */
		setImage(importAMC,GraphicsClass.iconMenuImportAtnMovie);
		setImage(importVDP, GraphicsClass.iconPopupMenuImportPortable);
		
		/* Tools. */
		setImage(preferencesMenuItem, GraphicsClass.iconMenuToolsPreferences16);
		setImage(idiomaMenuItem, GraphicsClass.iconMenuToolsSelectLanguage16);
		setImage(moviesRenumberMenuItem, GraphicsClass.iconMenuMoviesRenumber16);
		
		/* Help.*/
		setImage(aboutMenuItem,GraphicsClass.iconMenuAbout16);
		setImage(helpMenuItem,GraphicsClass.iconMenuHelp16);
		setImage(loanManagerMenuItem,GraphicsClass.iconMenuToolsLoanManager16);
		setImage(checkNewVersion, GraphicsClass.iconMenuCheckNewVersion);
	}
	
	/**
	 * Designa la imagen al item y asocia el listener que libera esa imagen creada.
	 * 
	 * @param menuItem
	 * @param imagen
	 */
	private void setImage(MenuItem menuItem,Image imagen){
		// The same DisposeListenerImpl instance is added to every item that receives an image, so
		// it is notified when each of those items is disposed.
		menuItem.setImage(imagen);
		menuItem.addDisposeListener(DisposeListenerImpl.getInstance());
	}
	
	/**
	 * Establecemos ahora todos los menus sobre el SHELL padre y todos sobre
	 * la barra (BAR)
	 */
	private void setMenus(){
		// Requires all create methods to have run; until this point the dropdowns are not
		// reachable from the bar.
		file.setMenu(fileMenu);
		movie.setMenu(movieMenu);
		view.setMenu(viewMenu);
		tools.setMenu(toolsMenu);
		help.setMenu(helpMenu);
	}
	
	/**
	 * Listener que se arma cada vez que se detecta el ARM en algún MenuItem del
	 * menu principal.
	 */
	Listener armListener= new Listener()
	{
		// Runs whenever File or Movie is armed and reads the current size of the table's list.
		// With 0 movies, delete, find, renumber, export and print are disabled. With 1 or more
		// movies they are enabled and the export icon is set again. New, open, add and exit are
		// never touched here.
		public void handleEvent (Event event) 
		{
			
			/* Habilitar o deshabilitar opciones en funcion del número de peliculas en lista.*/
			if (gui.getTablePshelf().getLinkedListCopy().size()==0){
				delMovieMenuItem.setEnabled(false);
				findMovieMenuItem.setEnabled(false);
				moviesRenumberMenuItem.setEnabled(false);
				exportMenuItem.setEnabled(false);
				printMenuItem.setEnabled(false);
			}else{
				delMovieMenuItem.setEnabled(true);
				findMovieMenuItem.setEnabled(true);
				moviesRenumberMenuItem.setEnabled(true);
				exportMenuItem.setEnabled(true);
				printMenuItem.setEnabled(true);
				
				/* Restablecemos la imagen de exportar. */
				exportMenuItem.setImage(GraphicsClass.iconMenuExport16);
			}
		}
	};

	/**
	 * Todos los listeners del menu.
	 */
	private void initListeners(){
		// Only File and Movie get armListener, so opening View, Tools or Help does not refresh any
		// enabled state.
		file.addListener  (SWT.Arm, armListener);
		movie.addListener(SWT.Arm, armListener);
		
		/* Abrir fichero. */
		openMenuItem.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e){
				eventos.Abrir();
			}
		});
		
		/* Nueva BBDD.*/
		newMenuItem.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e){
				eventos.nuevo();
			}
		});
		/* Añadir pelicula. */
		addMovieMenuItem.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e){
				eventos.addMovie();
			}
		});
		
		/* Delete movie. */
		delMovieMenuItem.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e){
				// The selection is read from the table at click time, not when the menu was built.
				eventos.delMovie(gui.getTablePshelf().getSelectedMovies());
			}
		});
		
		/* Renumerar peliculas. */
		moviesRenumberMenuItem.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e){
				eventos.renumber();
			}
		});
	
		/* Salir de la aplicación. */
		exitMenuItem.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e){
				eventos.exitApp();
			}
		});
		
		/* Exportar función TXT. */
		exportTXT.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e){
				eventos.exportTXT();
			}
		});
		
		/* Exportar función HTML. */
		exportHTML.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e){
				eventos.exportHTML();
			}
		});
	
		/* Exportar función PDF. */
		exportPDF.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e){
				eventos.exportPDF();
			}
		});
			
		// The portable export is handled by exportCatalog.
		exportPOR.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e){
				eventos.exportCatalog();
			}
		});

		/* Importar fichero portable. */
		importVDP.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e){
				eventos.importPortable();
			}
		});

		/* Importar fichero AntMovieCatalog. */
		importAMC.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e){
				eventos.importAntMovie();
			}
		});

		/* Busqueda avanzada. */
		findMovieMenuItem.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e){
				eventos.advancedSearch();
			}
		});

		/* Mostrar/Ocultar barra herramientas principal. */
		viewToolBarMenuItem.addSelectionListener(new SelectionAdapter(){
			// SWT toggles a CHECK item on click. The code inverts the stored flag first, then
			// forces the check mark to it, and only then calls showHideToolBar, so the flag
			// already holds the new value when that call runs.
			public void widgetSelected(SelectionEvent e){
				
				/* Invertir valor en el programdataclass. */
				ProgramDataClass.showToolBar=!ProgramDataClass.showToolBar;
				
				/* Establecer el valor ahora a la opcion del menu. */
				viewToolBarMenuItem.setSelection(ProgramDataClass.showToolBar);
				
				eventos.showHideToolBar();
			}
		});

		/* Acerca de...*/
		aboutMenuItem.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e){
				eventos.about();
			}
		});

		/* Comprobar nueva version.*/
		checkNewVersion.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e){
				eventos.checkNewVersion();
			}
		});

		/* Ayuda. */
		helpMenuItem.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e){
				eventos.openHelp();
			}
		});
	
		/* Seleccionar idioma.*/
		idiomaMenuItem.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e){
				eventos.selectLanguage();
			}
		});
		
		// Opens the loan manager, although the item sits in the Tools dropdown.
		loanManagerMenuItem.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e){
				eventos.openLoanManager();
			}
		});
		
		/* Preferencias.*/
		preferencesMenuItem.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e){
				eventos.preferences();
			}
		});
		
		// Print forwards to mainPrint; armListener disables it while the list is empty.
		printMenuItem.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e){
				eventos.mainPrint();
			}
		});
	}
	
	
	/**
	 * Rellena todos los textos de los menus con los textos actuales del resource bundle.
	 */
	void setMenuTexts(){
		// Texts come from whichever bundle LanguageClass last loaded, so this must run after
		// messages is set. ResourceBundle.getString throws MissingResourceException if a key is
		// absent, which would abort menu construction. The method is package-visible rather than
		// private.
		ResourceBundle msg= LanguageClass.messages;
		

		/* Menu  principal. */
		file.setText(msg.getString("Menu.File"));
		movie.setText(msg.getString("Menu.Movie"));
		view.setText(msg.getString("Menu.View"));
		tools.setText(msg.getString("Menu.Tools"));
		help.setText(msg.getString("Menu.Help"));
		
		/* Items File. */
		newMenuItem.setText(msg.getString("Menu.File.New")+"\tCTRL+N");
		// The text after the tab is only a label. The working shortcut comes from
		// initMenuAccelerators.
		openMenuItem.setText(msg.getString("Menu.File.Open")+"\tCTRL+O");
		printMenuItem.setText(msg.getString("Menu.File.Print")+"\tCTRL+P");
		importMenuItem.setText(msg.getString("Menu.File.Import")+"...");
		exportMenuItem.setText(msg.getString("Menu.File.Export")+"...");
		exitMenuItem.setText(msg.getString("Menu.File.Exit"));
	
		/* Items Sub-import. */
		importVDP.setText(msg.getString("Menu.File.Import.Portable"));
		// Submenu labels get no "..." suffix, unlike their Import and Export parents.
		importAMC.setText(msg.getString("Menu.File.Import.AntMovie"));
		
		/* Items Sub-export. */
		exportHTML.setText(msg.getString("Menu.File.Export.Html"));
		exportPDF.setText(msg.getString("Menu.File.Export.Pdf"));
		exportTXT.setText(msg.getString("Menu.File.Export.Txt"));
		exportPOR.setText(msg.getString("Menu.File.Export.Portable"));
		
		/* Items Movie. */
		addMovieMenuItem.setText(msg.getString("Menu.Movie.AddMovie")+"\tCTRL+A");
		// The CTRL+A and CTRL+D suffixes mirror the accelerators set in initMenuAccelerators.
		delMovieMenuItem.setText(msg.getString("Menu.Movie.DeleteMovie")+"\tCTRL+D");
		findMovieMenuItem.setText(msg.getString("Menu.Movie.AdvancedSearch")+"\tCTRL+F");
		moviesRenumberMenuItem.setText(msg.getString("Menu.Movie.Renumber"));
		
		/* Items view. */
		viewToolBarMenuItem.setText(msg.getString("Menu.View.ViewToolBar")+"\tALT+V");
	
		/* Items Tools. */
		idiomaMenuItem.setText(msg.getString("Menu.Tools.Languages"));
		// The language item needs no shortcut suffix, since it has no accelerator.
		loanManagerMenuItem.setText(msg.getString("Menu.Tools.LoanManager"));
		preferencesMenuItem.setText(msg.getString("Menu.Tools.Preferences"));
		
		/* Items Help. */
		aboutMenuItem.setText(msg.getString("Menu.Help.About")+"...");
		// About gets "..." and Help gets "\tF1", matching its SWT.F1 accelerator.
		checkNewVersion.setText(msg.getString("Menu.Help.NewVersion"));
		helpMenuItem.setText(msg.getString("Menu.Help.Help")+"\tF1");
	}
	

}
