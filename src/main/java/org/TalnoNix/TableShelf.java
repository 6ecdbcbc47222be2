package org.TalnoNix;

import java.io.File;
import java.util.LinkedList;
import java.util.ResourceBundle;
import java.util.Vector;

import org.TalnoNix.Models.Movie;
import org.apache.commons.lang.StringUtils;
import org.eclipse.nebula.widgets.pshelf.PShelf;
import org.eclipse.nebula.widgets.pshelf.PShelfItem;
import org.eclipse.nebula.widgets.pshelf.RedmondShelfRenderer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.Region;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class TableShelf {
	
	// Variables privadas del objeto
	private Composite moviesTableHolder, miniToolBarComposite, tableComposite; // Contenedor de la tabla
	private Table moviesTable;  // Tabla para mostrar las películas
	private TableColumn tablaColumnas; // Tabla y columna de la cabecera de la tabla.
	private EventClass eventClass; // Objeto que gestiona los evento
	private ResourceBundle msg;  // Variable de internacionalización
	private PShelfItem pShelf; // pShelf
	private GUI gui;
		 
	/**
	 * Replaced on every fillTable. Its order is the table's row order, and the getter returns this
	 * same list.
	 */
	private LinkedList<Movie> linkedListCopy = new LinkedList<Movie>(); // Lista que se mostrará  en las tablas.
	
	// Mini barra de herramientas y todos los controles asociados
	private MiniToolBarClass miniToolBar;
	
	// Fuentes
	final Font font1= new Font(GUI.display,"Arial", 9, SWT.BOLD);
	/**
	 * Both fonts are created once here and used by the SetData and PaintItem listeners.
	 */
	final Font font10 = new Font(GUI.display,"Microsoft Sans Serif", 7, SWT.NORMAL);
			
	// Constructor
	public TableShelf(GUI gui,SashForm holdContentSash, EventClass eventClass) {
		
		this.gui = gui;
		this.eventClass = eventClass;

		// The shelf must be created before the mini toolbar and the table, because it creates the
		// composites they are placed in.
		moviesTableHolder = new Composite(holdContentSash,SWT.NORMAL);
		moviesTableHolder.setLayout(new FillLayout());
		
		createPshelf();
		createMiniToolBar();
		createTable();
		
		// Pone tooltips a la tabla
		if (ProgramDataClass.showToolTips) setToolTips();
		
		// Inicia eventos que afecta a la tabla de películas
		initListeners();
			
	}
	
	// Crea el elemento pShelf
	private void createPshelf() {
		
		PShelf shelf=new PShelf(moviesTableHolder,SWT.BORDER|SWT.SIMPLE);
		RedmondShelfRenderer renderer=new RedmondShelfRenderer();
		shelf.setRenderer(renderer);
		
		pShelf = new PShelfItem(shelf,SWT.CENTER);
		pShelf.setImage(GraphicsClass.iconStarYellow24);
		pShelf.addDisposeListener(DisposeListenerImpl.getInstance());
		Composite composite=pShelf.getBody();
		// This one zero-margin layout is shared by the shelf body and both child composites.
		GridLayout layout=new GridLayout(1,false);
		layout.marginHeight=0;
		layout.marginWidth=0;
		layout.verticalSpacing=0;
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		composite.setBackground(ProgramDataClass.tableBackground1);
		
		miniToolBarComposite = new Composite(composite,SWT.BORDER);
		miniToolBarComposite.setLayout(layout);
		miniToolBarComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		tableComposite = new Composite(composite,SWT.NORMAL);
		tableComposite.setLayout(layout);
		tableComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		
	}
	
	// Pone la barra de herramientas
	   private void createMiniToolBar() {
		   
		   miniToolBar = new MiniToolBarClass(gui,this,miniToolBarComposite);
		   miniToolBar.create();
		   
	   }
	
	// Crera la tabla que contendrá las películas
	private void createTable() {
						
		// Añade la tabla con las películas
		moviesTable = new Table(tableComposite,SWT.VIRTUAL | SWT.MULTI | SWT.FULL_SELECTION);
		
		tablaColumnas = new TableColumn(moviesTable,SWT.NONE);
		
		moviesTable.setLayoutData(new GridData(GridData.FILL_BOTH));
		
	}
	
	// GTK keeps the row height and image size of the first image a table gets, so switching
	// between covers and icons takes a new table.
	public void recreateTable() {
		moviesTable.dispose();
		createTable();
		if (ProgramDataClass.showToolTips) setToolTips();
		initListeners();
		tableComposite.layout();
	}

	// Pone en la tabla la lista de películas.
	public void fillTable() {
		
		if (gui.getDataBaseClass() == null) return; // Puede darse el caso de que se borro hace nada una base de datos por ello debemos
		// comprobar si hay base de datos
			
		moviesTable.removeAll();
		// Redraw stays off from here to setRedraw(true) below, so the row count and contents
		// change without partial repaints.
		moviesTable.setRedraw(false);
		
		// Obtenemos la lista de películas que se mostrarán en la tabla
		linkedListCopy = gui.getMoviesListClass().getListReadyToShow();
		
		// Indicamos el número de películas que se mostrarán
		int size = linkedListCopy.size();
		// With no movies, the tab and toolbar editing controls are disabled and the tab data is
		// cleared.
		if (size == 0) { // Si 0 películas
			gui.getTabManager().emptyData();
			gui.getTabManager().setEnabledControls(false); // Deshabilita los controles de edicion del control de pestañas
			gui.getToolBarViewForm().setEnabledControls(false); // Deshabilita controles en la tool bar
		} else {
			gui.getTabManager().setEnabledControls(true);
			gui.getToolBarViewForm().setEnabledControls(true);
		}
				
		// Setting the count first and then clearAll makes rows already loaded ask for their data
		// again through SetData, so they show the new list and not stale text.
		moviesTable.setItemCount(size); // Ponemos el número de elementos que va a tener la tabla
		moviesTable.clearAll();
		moviesTable.setRedraw(true);
		
		gui.getStatusbar().updateStatusBarMoviesSetNumber(linkedListCopy.size()); // Pone en la barra de estado el número de películas que se muestran
				
	}
	
	// Pone a los elemntos los tooltips
	public void setToolTips() {
		
		// Tool tip de la tabla
		msg = LanguageClass.messages;
		String line1 = msg.getString("ToolTips.MovieTableLine1");
		String line2 = msg.getString("ToolTips.MovieTableLine2");
		String line3 = msg.getString("ToolTips.MovieTableLine3");
		moviesTable.setToolTipText(line1+"\n"+line2+"\n"+line3);
		
		
	}
	
	// Inicia los listener que afectan a la tabla de películas
	private void initListeners() {
		
		
		// Listener de selección
		moviesTable.addListener (SWT.Selection, new Listener() {
		     public void handleEvent(Event e) {
		    	 
		    	 if (getSelectedMovies().size() == 0) return; // No se ha seleccionado ninguna pelicula. Salimos.
		    	 
		    	 // With several rows selected, only the first id drives the detail tabs.
		    	 long movieId = getSelectedMovies().get(0);
		    	 
		 		 Movie movie = gui.getDataBaseClass().getMovieObjetByIndex(movieId);
		    	 ProgramDataClass.selectedMovieObject = movie; // Pone en variable global la película seleccionada
		    	 gui.getTabManager().fillData();
		    	 
		    	 
		     }
		});	
		
		// Listener de búsqueda por teclado
		moviesTable.addKeyListener(new KeyListener() {
			
			@Override
			public void keyReleased(KeyEvent e) {
			}
			
			@Override
			public void keyPressed(KeyEvent e) {
				
				// Comprobamos si al pulsar la letra debemos correr el cursor de la tabla a la posición seleccionada
				if (!ProgramDataClass.useKeysInMoviesList) return;
				String coletilla=""; // Coletilla al final dela consulta dependiendo del tipo de orden
				// Sort values with no case here leave the suffix empty, and the query gets no
				// ORDER BY.
				switch (ProgramDataClass.sort) {
					case ProgramDataClass.SORT_ALPHABETICAL: coletilla=" ORDER BY title ";break;
					case ProgramDataClass.SORT_ORDER_ENTERED: coletilla=" ORDER BY orderentered "; break;
					case ProgramDataClass.SORT_YEAR: coletilla=" ORDER BY year "; break;
					case ProgramDataClass.SORT_NUMBER: coletilla=" ORDER BY key "; break;

				}
				
				// Averiguamos el supuesto título que se está buscando
				String letra = "";
				// Only the one character of this key press is used. Pressing "B" gives "b", so the
				// query picks the first title starting with b in the current sort order.
				letra += e.character;
				letra = letra.toLowerCase(ProgramDataClass.locale);
				letra = letra.replace("'", "''"); // Escapa las comillas para la consulta
			
				// Ejecutamos una cosulta que nos devolverá la primera película que coincida con el filtro de búsqueda
				String query = "SELECT ID FROM MOVIES WHERE LOWER(title) LIKE '"+letra+"%'"+coletilla;

				
				// Ejecutamos la consulta
				long movieId = gui.getDataBaseClass().executeQueryLong(query); // Nos retorna el identificadior de la película.
				// A result of 0 is taken as no match, the same value getSelectedItem uses for no
				// selection.
				if (movieId == 0) return; // Si la búsqueda no dio frutos salimos
				
				// obtenemos la película y la mostramos
				Movie mov = gui.getDataBaseClass().getMovieObjetByIndex(movieId);
				
				// Seleccionamos por el obejto película
				selectItemByMovieObject(mov);
				
			}
		});
		
		
		// Listener de inicialización de los datos personalizados de cada registro
		moviesTable.addListener (SWT.SetData, new Listener() {
			
			// Fills a row of the virtual table on demand. event.index is the row number and also
			// the position in linkedListCopy, so the list must not change between fillTable and
			// painting. The item's data is set to the movie id as a Long, which getSelectedMovies,
			// selectItemByTheId and the PaintItem listener cast back.
			public void handleEvent (Event event) {
			
				
				TableItem item = (TableItem) event.item;
				int index = event.index;
				// SWT on GTK also asks for the rows that removeAll in fillTable is taking away, with
				// index -1: they are no longer shown.
				if (index < 0) return;
				// Rows alternate colours: rows 0, 2, 4 use tableBackground1 and rows 1, 3, 5 use
				// tableBackground2.
				if (index % 2 == 0) {
					item.setBackground(ProgramDataClass.tableBackground1);
					
				}
				else
				{
					item.setBackground(ProgramDataClass.tableBackground2);
				}
								
				// Obtenemos el objeto película
				Movie movie = linkedListCopy.get(index);
				
				if (ProgramDataClass.showCover) { // Tenemos que mostrar carátula. 
					
					if(ProgramDataClass.moviesWithCoverView != ProgramDataClass.MOVIES_VIEW_WITHCOVER_ONLY_TITLE) item.setFont(font1); // Si mostramos toda la información en el mosaico la fuente no es bold.
					
					
					// Ponemos el título de la película en la tabla
					if (movie.getMovieTitle().equalsIgnoreCase("")) { // Si no tiene título le ponemos uno genérico
						// The generic title is also written back to the movie and saved, so
						// showing a row can change stored data the first time it is drawn.
						item.setText("  "+msg.getString("Messages.NoTitle"));
						movie.setMovieTitle(msg.getString("Messages.NoTitle"));
						movie.updateAllMovieObject();
					}
					else
					{
						item.setText("  "+ movie.getMovieTitle());
					}
								
					// Cargamos el identificador de la película.	
					long id = gui.getDataBaseClass().getId(movie);
					// The stored value is the database id from getId, not the row index.
					item.setData(new Long(id));
										
					// Obtenemos la minicarátula
					String miniCoverDir = ProgramDataClass.dataBaseMiniImagesDir+movie.getMiniCover();
					
					if (!new File(miniCoverDir).exists()) miniCoverDir = ProgramDataClass.dataBaseMiniImagesDir+"noCoverMini.jpg"; // Si no existe ponemos una carátula mostruo
									
					Image miniCover = new Image(GUI.display,miniCoverDir); 
					item.setImage(miniCover);
					item.addDisposeListener(DisposeListenerImpl.getInstance());
					miniCover = null; 
				
				}
				else
				{
	
					// Ponemos el nombre de la película
					item.setText(getText(movie));
					
					// Cargamos el identificador de la película.	
					long id = gui.getDataBaseClass().getId(movie);
					item.setData(new Long(id));				
					
					// Ponemos la imagen que define al elemento
					int type = movie.getType();					
					// Types other than 0, 1 and 2 get no image.
					if (type == 0)
					{
						item.setImage(GraphicsClass.iconMovie);
					}
					else if (type == 1)
					{
						item.setImage(GraphicsClass.iconSeries);
					}
					else if (type == 2)
					{
						item.setImage(GraphicsClass.iconDocumentary);						
					}
					
				}
				
										
			}
						
			// Pone el texto del ID de la caratula. Dependiendo  lo soliocitado puede ser el orden de entrada, la clave, el año o nada
			private String getText(Movie movie) {
				// Builds the prefix in front of the title from moviesView. For example, in view 2
				// with year "1999" the row reads "  (1999)   Title". A blank or non-numeric year
				// is replaced by the same run of spaces. Other view values give no prefix.
				String chain = "";
				switch(ProgramDataClass.moviesView) {
					case ProgramDataClass.MOVIES_VIEW_TITLE:
						chain = "";
						break;
				
					case ProgramDataClass.MOVIES_VIEW_ORDER_ENTERED:
						chain = formatNumber(movie.getOrderEntered())+"    ";
						break;
				
					case ProgramDataClass.MOVIES_VIEW_YEAR:
						String year = movie.getYear();
						if (year.equals("") || (!StringUtils.isNumeric(year))) {
							chain = "              ";							
						}
						else
						{
							chain = "("+year+")"+"   ";
						}
						break;
							
					case ProgramDataClass.MOVIES_VIEW_NUMBER:
						chain = formatNumber(movie.getKey())+"    ";
						break;
								
				}
				
				return "  "+chain+movie.getMovieTitle();
					
			}
			
			// Da fornato a un número ;)
			private String formatNumber(long number) {
				// Pads the number to numberOfCipherForNumbers digits. With a width of 4 and number
				// 7, format 1 gives "0007" and format 0 gives six spaces then "7", two spaces per
				// missing digit. Longer numbers are never cut. Other format values return "".
				String value = "";
				switch (ProgramDataClass.numberFormat) {
				case ProgramDataClass.NUMBER_FORMAT_NORMAL:
					int numero =new Long(number).toString().length();
					value = "";	
					// Pondremos el número de cifras necesario.
					for (int i = 0; i < ProgramDataClass.numberOfCipherForNumbers-numero;i++) {
						value += "  ";
					}	
					value += number;
					break;
				
				case ProgramDataClass.NUMBER_FORMAT_FILL_ZEROS: // Tan sólo vamos a ponerle 0´s al principio.
					numero =new Long(number).toString().length();
					value = "";
					for (int i = 0 ; i < ProgramDataClass.numberOfCipherForNumbers-numero;i++) {
						value += "0";
					}	
					value += number;
					break;
				
			}
			return value;
				
			}

		});
		
		// GTK paints the rows only after the column has its width, so it is set on each resize too.
		moviesTable.addListener(SWT.Resize, new Listener() {
			public void handleEvent(Event e) {
				tablaColumnas.setWidth(moviesTable.getClientArea().width);
			}
		});

		// Listener que escucha los evento de pintar. Ajusta el ancho de la columna al del área de la tabla
		moviesTable.addPaintListener(new PaintListener() {
			@Override
			public void paintControl(PaintEvent e) {
				// The table has one column, so it is resized on every paint to the client width
				// and fills the row.
				tablaColumnas.setWidth(moviesTable.getClientArea().width);
				
			}
		});
		
		// Custom selection drawing is added only when newSelectionMethod is set at the time the
		// listeners are installed.
		if (ProgramDataClass.newSelectionMethod) {
			
			// Cuando se seleccione tenemos que pintar ;)
			moviesTable.addListener(SWT.EraseItem, new Listener() {
				
				@Override
				public void handleEvent(Event event) {
					
					if ((event.detail & SWT.SELECTED) == 0)	return; // Si no está seleccionado no pintamos
					
					GC gc = event.gc;
					Rectangle area = moviesTable.getClientArea();
					int columnCount = moviesTable.getColumnCount();
					// For the last column, or when there are no columns, the clip is widened to
					// the right edge of the client area so the selection covers the full row. With
					// a client area from 0 to 300 and event.x of 40, width is 260.
					if (event.index == columnCount - 1 || columnCount == 0) {
						int width = area.x + area.width - event.x;
						if (width > 0) {
							Region region = new Region();
							gc.getClipping(region);
							region.add(event.x, event.y, width, event.height);
							gc.setClipping(region);
							region.dispose();
						}
					}
					
					// Pinta selección propia
					gc.setAdvanced(false);

					if (gc.getAdvanced())
						gc.setAlpha(127);
				
				
					
					Rectangle rect = event.getBounds();
					// The GC is shared with the drawing that follows, so the original colours are
					// put back after the gradient.
					Color foreground = gc.getForeground();
					Color background = gc.getBackground();
					gc.setForeground(GUI.display.getSystemColor(SWT.COLOR_RED));
					gc.setBackground(GUI.display.getSystemColor(SWT.COLOR_BLACK));
					gc.fillGradientRectangle(0, rect.y, 500, rect.height, false);
					gc.setForeground(foreground);
					gc.setBackground(background);
					
					
					// Clearing SELECTED keeps the native selection from being drawn over the
					// custom one.
					event.detail &= ~SWT.SELECTED;
				}
			});
						
			
			// Método que se encarga de pintar por donde vamos pasando
			moviesTable.addListener (SWT.PaintItem, new Listener() {
				
				@Override
				public void handleEvent(Event event) {

					TableItem item = (TableItem) event.item;
					// The item data is the movie id set in SetData, not the row index.
					Long number = (Long) item.getData();
										
					

					Movie movie = gui.getDataBaseClass().getMovieObjetByIndex(number);
					
					String text = getTextForCoverShow(movie);

							
					// The font is saved and restored so the smaller font10 does not carry over to
					// the next item drawn with this GC.
					Font salva = event.gc.getFont();
					event.gc.setFont(font10);
					
					
			
					int yOffset = 0;
					if (event.index == 1) {
						Point size = event.gc.textExtent(text);
						yOffset = Math.max(0, (event.height - size.y) / 2);
					}
					// The text is drawn at a fixed offset of 60 pixels right and 40 pixels down
					// from the cell origin.
					event.gc.drawText(text, event.x+60, event.y+yOffset+40, true);	
		
					
					event.gc.setFont(salva);
								
					
				}
				
				// Devuelve el textor escribir en la carátula
				private String getTextForCoverShow(Movie movie) {
					String chain = "";
					// Only views 1 to 5 produce text. View 6 and any other value draw an empty
					// string.
					switch (ProgramDataClass.moviesWithCoverView) {
					case ProgramDataClass.MOVIES_VIEW_ORDER_ENTERED:
						chain =  formatNumber(movie.getOrderEntered())+"    ";
						chain = msg.getString("MovieViewTypes.LabelEnteredOrder")+": "+chain;
						break;
					case ProgramDataClass.MOVIES_VIEW_YEAR:
						String year = movie.getYear();
						if (year.equals("") || (!StringUtils.isNumeric(year))) {
							chain = "              ";							
						}
						else
						{
							chain = year+"   ";
						}
						chain = msg.getString("Interface.MainTab.Year")+": "+chain+"    "+msg.getString("Interface.MainTab.Length")+": "+movie.getLength();
						break;
					case ProgramDataClass.MOVIES_VIEW_NUMBER:
						chain =  formatNumber(movie.getKey())+"    ";
						chain = msg.getString("MovieViewTypes.LabelKey")+": "+chain;
						break;
					case ProgramDataClass.MOVIES_VIEW_WITHCOVER_ORIGINAL_TITLE:
						chain = "";
						chain = msg.getString("MovieViewTypes.LabelViewOriginalTitle")+": "+movie.getMovieOriginalTitle();
						break;
					case ProgramDataClass.MOVIES_VIEW_WITHCOVER_DIRECTOR:
						chain = msg.getString("MovieViewTypes.LabelDirectedBy")+": "+movie.getDirector();
						break;
					case ProgramDataClass.MOVIES_VIEW_WITHCOVER_ONLY_TITLE:
						chain = "";
						break;

					}
					
					return chain;
				}
			
				// Da fornato a un número ;)
				private String formatNumber(long number) {
					String value = "";
					switch (ProgramDataClass.numberFormat) {
					case ProgramDataClass.NUMBER_FORMAT_NORMAL:
						int numero =new Long(number).toString().length();
						value = "";	
						// Pondremos el número de cifras necesario.
						for (int i = 0; i < ProgramDataClass.numberOfCipherForNumbers-numero;i++) {
							value += "  ";
						}	
						value += number;
						break;
					
					case ProgramDataClass.NUMBER_FORMAT_FILL_ZEROS: // Tan sólo vamos a ponerle 0´s al principio.
						numero =new Long(number).toString().length();
						value = "";
						for (int i = 0 ; i < ProgramDataClass.numberOfCipherForNumbers-numero;i++) {
							value += "0";
						}	
						value += number;
						break;
					
				}
				return value;
					
				}

				
				
			});
		}
		
		// Listener de teclado
		moviesTable.addKeyListener (new KeyAdapter () {
			// These keys match the shortcuts shown in the popup menu labels (INS, DEL, F2, F6,
			// F7). Change both together.
			public void keyPressed (KeyEvent event) {
				switch (event.keyCode){
					case SWT.DEL:
						eventClass.delMovie(getSelectedMovies());
						break;
					case SWT.F7:
						eventClass.importFromFile();
						break;
					case SWT.F6:
						eventClass.importMassInfo(getSelectedMovies());
						break;
					case SWT.INSERT:
						eventClass.addMovie();
						break;
					case SWT.F2:
						eventClass.changeName();
						break;
					
						
				}
			}
		});
	
		// Listener para popup menú
		moviesTable.addListener(SWT.MenuDetect, new Listener() {
			@Override
			public void handleEvent(Event event) {
				
				// Obtenemos el msg en el idioma actual
				msg = LanguageClass.messages;
				
				// Creamos el Menú
				final Menu menu = new Menu (moviesTable.getShell(), SWT.POP_UP);
				
				// Añadimos ítem
				MenuItem addMovieItem = createMenuItem(menu , false, msg.getString("ToolBar.AddMovie")+"\tINS", GraphicsClass.iconCommonAdd16);
				MenuItem delMovieItem = createMenuItem(menu , false, msg.getString("ToolBar.DeleteMovie")+"\tDEL", GraphicsClass.iconCommonDel16);
	
				createSeparator(menu);
				
				MenuItem addMassMovies = createMenuItem(menu , true, msg.getString("Menu.Movie.AddMass")+"...", GraphicsClass.miniToolBarAll);

				createSeparator(menu);
				
				MenuItem importInfo = createMenuItem(menu , true, msg.getString("ToolBar.ImportInfo")+"...", GraphicsClass.iconInvertSmall);
				
				createSeparator(menu);
				
				MenuItem changeName = createMenuItem(menu , false, msg.getString("Menu.Movie.EditTitle")+"\tF2", GraphicsClass.iconCommonEdit16);
				MenuItem loanMovie = createMenuItem(menu , false, msg.getString("Menu.Movie.LoanMovie"), GraphicsClass.iconMenuToolsLoanManager16);
				
				createSeparator(menu);

				MenuItem createPortable = createMenuItem(menu , false, msg.getString("Menu.Movie.CreatePortable"), GraphicsClass.iconPopupMenuCreatePortable);
				MenuItem importPortable = createMenuItem(menu , false, msg.getString("Menu.Movie.ImportPortable"), GraphicsClass.iconPopupMenuImportPortable);
				
				
				// SubMenus
				
				final Menu submenu1AddMass=new Menu(moviesTable.getShell(),SWT.DROP_DOWN);
				final Menu submenu1Import=new Menu(moviesTable.getShell(),SWT.DROP_DOWN);
				
				addMassMovies.setMenu(submenu1AddMass);
				importInfo.setMenu(submenu1Import);

				MenuItem addMassMoviesItem = createMenuItem(submenu1AddMass , false, msg.getString("MovieTypes.Movies"), GraphicsClass.miniToolBarMovies);
				MenuItem addMassSeriesItem = createMenuItem(submenu1AddMass , false, msg.getString("MovieTypes.SeriesPlural"), GraphicsClass.miniToolBarSeries);
				MenuItem addMassDocsItem = createMenuItem(submenu1AddMass , false, msg.getString("MovieTypes.Documentaries"), GraphicsClass.miniToolBarDoc);
				
				createSeparator(submenu1AddMass);
				
				MenuItem addMassFromCD = createMenuItem(submenu1AddMass , false, "Desde un CD/DVD/Directorio" , GraphicsClass.iconLabelDataBase16);
				
				MenuItem importFromInternet = createMenuItem(submenu1Import , false, msg.getString("Menu.Movie.ImportFromInternet")+"\tF6", GraphicsClass.iconPopupMenuImport);
				MenuItem importFromFile = createMenuItem(submenu1Import , false, msg.getString("Menu.Movie.ImportFromFile")+"\tF7", GraphicsClass.iconMenuNewDataBase16);
				
				
				// Activamos lo que correpsonda
				if (linkedListCopy.size() == 0) {
					
					delMovieItem.setEnabled(false);
					importInfo.setEnabled(false);
					loanMovie.setEnabled(false);
					changeName.setEnabled(false);
					createPortable.setEnabled(false);
				}
				else
				{
					delMovieItem.setEnabled(true);
					importInfo.setEnabled(true);
					loanMovie.setEnabled(true);
					changeName.setEnabled(true);
					createPortable.setEnabled(true);

				}
				
				// Comprobamos si podemos activar el cambio de título
				if (getSelectedMovies().size() != 1) changeName.setEnabled(false);
				else
				{
					changeName.setEnabled(true);
				}
				
				
				
				// Selección
				if (getSelectedMovies().size() == 0) { // No hay películas seleccionadas
					loanMovie.setEnabled(false);
					delMovieItem.setEnabled(false);
					createPortable.setEnabled(false);
					importInfo.setEnabled(false);
				}
				else
				{
					loanMovie.setEnabled(true);
					delMovieItem.setEnabled(true);
					createPortable.setEnabled(true);
					importInfo.setEnabled(true);
				}
				
				// Sucesos
				addMovieItem.addListener(SWT.Selection,new Listener() {
					public void handleEvent (Event e) {eventClass.addMovie();}
				});
				
				
				delMovieItem.addListener(SWT.Selection,new Listener() {
					public void handleEvent (Event e) {eventClass.delMovie(getSelectedMovies());}
				});
				
				addMassMoviesItem.addListener(SWT.Selection,new Listener() {
					// Mass add uses 1, 2 and 3 for movies, series and documentaries, unlike the 0,
					// 1, 2 type values used for the row icons.
					public void handleEvent (Event e) {eventClass.addMassMovies(1);}
				});
								
				addMassSeriesItem.addListener(SWT.Selection,new Listener() {
					public void handleEvent (Event e) {eventClass.addMassMovies(2);}
				});

				addMassDocsItem.addListener(SWT.Selection,new Listener() {
					public void handleEvent (Event e) {eventClass.addMassMovies(3);}
				});

				addMassFromCD.addListener(SWT.Selection, new Listener() {
					public void handleEvent (Event e) {eventClass.addMassFromUbicacion();}					
				});
				
				importFromInternet.addListener(SWT.Selection,new Listener() {
					public void handleEvent (Event e) {eventClass.importMassInfo(getSelectedMovies());}
				});

				importFromFile.addListener(SWT.Selection,new Listener() {
					public void handleEvent (Event e) {eventClass.importFromFile();}
				});

				changeName.addListener(SWT.Selection,new Listener() {
					public void handleEvent (Event e) {eventClass.changeName();}
				});
				
				loanMovie.addListener(SWT.Selection,new Listener() {
					public void handleEvent (Event e) {eventClass.loanMovies(getSelectedMovies());}
				});
				
				createPortable.addListener(SWT.Selection,new Listener() {
					public void handleEvent (Event e) {eventClass.createPortable(getSelectedMovies());}
				});				
				
				importPortable.addListener(SWT.Selection,new Listener() {
					public void handleEvent (Event e) {eventClass.importPortable();}
				});
				
				// The MenuDetect event carries display coordinates, which is what setLocation
				// expects.
				menu.setLocation(event.x, event.y);
				menu.setVisible(true); // Activamos el menú de eventos
				
			
				// This nested loop blocks until the menu closes. The menu is then disposed, so a
				// new one with fresh listeners is built on every right click.
				while (!menu.isDisposed() && menu.isVisible())
				{
					if (!GUI.display.readAndDispatch())
						GUI.display.sleep();
				}
				menu.dispose();
				
				
			}



			// Crea una línea separadora
			private void createSeparator(Menu menu) {
				new MenuItem(menu,SWT.SEPARATOR);
				
			}
			
			// Crea un Menú Item
			private MenuItem createMenuItem(Menu menu, boolean cascade, String string, Image image) {
				MenuItem item;
				if (cascade == false)
				 item = new MenuItem(menu,SWT.PUSH);
				else
					item = new MenuItem(menu,SWT.CASCADE);
				
				item.setText(string);
				item.setImage(image);
				return item;
				
			}
						

		});
	
	}
	
	// Pone el título al frame
	public void setElementTitle() {
		
		// Obtenemos el msg
		msg = LanguageClass.messages;
		
		// SEARCH, ADVANCED_SEARCH and ASSISTED_SEARCH share the Search title. Other values leave
		// the text unchanged.
		switch (ProgramDataClass.lastCategorySelected) {
			case ProgramDataClass.ALL:
				pShelf.setText(msg.getString("MovieTypes.All"));
				break;
				
			case ProgramDataClass.MOVIES: 
				pShelf.setText(msg.getString("MovieTypes.Movies"));
				break;
				
			case ProgramDataClass.SERIES:
				pShelf.setText(msg.getString("MovieTypes.SeriesPlural"));
				break;
				
			case ProgramDataClass.DOCUMENTARIES:
				pShelf.setText(msg.getString("MovieTypes.Documentaries"));
				break;
				
			case ProgramDataClass.SEARCH:
				pShelf.setText(msg.getString("MovieTypes.Search"));
				break;
			case ProgramDataClass.ADVANCED_SEARCH:
				pShelf.setText(msg.getString("MovieTypes.Search"));
				break;
			case ProgramDataClass.ASSISTED_SEARCH:
				pShelf.setText(msg.getString("MovieTypes.Search"));
				break;
			case ProgramDataClass.SEARCHFORDUPLICATES:
				pShelf.setText(msg.getString("MovieTypes.Duplicates"));
				break;
			case ProgramDataClass.SEARCHFORLOANED:
				pShelf.setText(msg.getString("MovieTypes.Loaned"));
				break;
			case ProgramDataClass.SEARCHFORNOCOVER:
				pShelf.setText(msg.getString("MovieTypes.NoCover"));
				break;

		}
		
	}
	
	// Pone el texto al frame del pshelf
	public void setElementTitle(String chain) {
		pShelf.setText(chain);
	}
			
	// Selecciona un elemento dado su ID
	public void selectItemByTheId(long movieId) {
	
		if (linkedListCopy.size() == 0) return; // No hay items así que no podemos seleccionar ninguno (0 películas)
		
		TableItem[] selection = moviesTable.getItems();
		
		for (int i = 0; i < selection.length; i++) {
			// getItems does not fill virtual rows, so this loop touches every row and costs one
			// SetData per unloaded row. If no row holds movieId, the selection is left as it was.
			selection[i].getText(); // Fuerza la carga de los datos del elemento virtual
			long item = (Long) selection[i].getData();
			if (item == movieId) {
				moviesTable.setFocus();
				moviesTable.setSelection(i);
				moviesTable.notifyListeners(SWT.Selection, new Event()); // Indicamos que se ha capturado la seleccion
				return;
			}
		}
		
		
	}
	
	// Selecciona un elemento dado su objeto correspondiente
	public void selectItemByMovieObject(Movie object) {
		
		// No movie (an import that added none) selects the first row, as one not found does.
		for (int i = 0; object != null && i < linkedListCopy.size(); i++) {
			if (object.equals(linkedListCopy.get(i))) {
				selectItemByTheNumber(i);
				return;
			}
		}
		
		// If the movie is not in the displayed list, for example because a filter hides it, the
		// first row is selected.
		selectItemByTheNumber(0); // En el caso de no encontraro la seleccionamos por número pues habrá que seleccionarlo por algún número

		
	}
		
	// Selecciona un elemento dado su número
	public void selectItemByTheNumber(int item) {
		if (linkedListCopy.size() > 0) {
			moviesTable.setFocus();
			moviesTable.setSelection(item);
			// A programmatic setSelection sends no Selection event, so the event is sent by hand
			// to refresh the selected movie and the tabs.
			moviesTable.notifyListeners(SWT.Selection, new Event()); // Indicamos que se ha capturado la seleccion
		}
	}
	
	// Devuelve un vector con los identificativos de las películas que están seleccionadas
	// retorna un vector vacío si no hay ninguna selección
	public Vector<Long> getSelectedMovies()
	{
		
		// getText fills a selected row that SetData has not filled yet, so that its data is set.
		Vector<Long> items=new Vector<Long>();
		TableItem[] selection=moviesTable.getSelection();
		
		for (int i=0;i<selection.length;i++){
			selection[i].getText();
			if (selection[i].getData() != null) items.add((Long)selection[i].getData());
		}

		return items;
	}
	
	// Devuelve el id de la película seleccionada. Cero si no hay selección.
	public long getSelectedItem() {
		// 0 means no selection. Otherwise the id of the first selected row is returned.
		if (getSelectedMovies().size() == 0) return 0; // No hay películas seleccionadas
		return getSelectedMovies().get(0);
	}

	// Devuelce la tabla
	public Table getMoviesTable() {
		return moviesTable;
	}




	public LinkedList<Movie> getLinkedListCopy() {
		return linkedListCopy;
	}
	

	
	// Devuelve la mini barra de herramientas
	public MiniToolBarClass getMiniToolBar() {
		return miniToolBar;
	}
	
	// Devuelve el título de la tabla
	public String getShelfTitle() {
		return pShelf.getText();
	}
	
	
}
