package org.TalnoNix.Dialogs;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;

import org.TalnoNix.BuildingClass;
import org.TalnoNix.DisposeListenerImpl;
import org.TalnoNix.GUI;
import org.TalnoNix.GraphicsClass;
import org.TalnoNix.LanguageClass;
import org.TalnoNix.LoaderClass;
import org.TalnoNix.Models.Chapter;
import org.TalnoNix.Models.Movie;
import org.TalnoNix.Models.Season;
import org.TalnoNix.ProgramDataClass;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.window.Window;
import org.eclipse.nebula.widgets.pshelf.PShelf;
import org.eclipse.nebula.widgets.pshelf.PShelfItem;
import org.eclipse.nebula.widgets.pshelf.RedmondShelfRenderer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.Region;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.printing.PrintDialog;
import org.eclipse.swt.printing.Printer;
import org.eclipse.swt.printing.PrinterData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Dialogo gestor de temporadas y capitulos de la pelicula seleccionada.
 * Permite anadir, borrar, renombrar, marcar e imprimir capitulos y
 * temporadas, y editar sus comentarios, argumento y caratula.
 */
public class DialogChaptersManager extends TalnoNixDialog {

	// Constantes
	int COVER_HEIGHT = 189;
	int COVER_WIDTH = 147;
	private int movieTitleBackgrounColor = SWT.COLOR_BLACK;
	private int movieTitleForegroundColor = SWT.COLOR_YELLOW;

	// Estas son las variables que hacen referencia a los iconos importantes
	// necesarios para este dialogo...
	final String fontType = "Arial";
	final int fontSize = 18;

	final Image iconChapterManagerSeasonAdd = GraphicsClass.chapterManagerSeasonsAdd;
	final Image iconChapterManagerSeasonDel = GraphicsClass.chapterManagerSeasonsDel;
	final Image iconChapterManagerSeasonDelDisabled = GraphicsClass.chapterManagerSeasonsDelDisabled;

	final Image iconChapterManagerPrintGlobal = GraphicsClass.chapterManagerPrintGlobal;
	final Image iconChapterManagerPrintGlobalDisabled = GraphicsClass.chapterManagerPrintGlobalDisabled;

	final Image iconChapterManagerSeasonsGlobal = GraphicsClass.chapterManagerSeasonsGlobal;

	final Image iconChapterManagerHideViewGlobal = GraphicsClass.chapterManagerHideViewGlobal;
	final Image iconChapterManagerHideViewGlobalDisabled = GraphicsClass.chapterManagerHideViewGlobalDisabled;

	final Image iconChapterManagerChaptersGlobal = GraphicsClass.chapterManagerChaptersGlobal;

	final Image iconChapterManagerChapterAdd = GraphicsClass.iconCommonAdd16;
	final Image iconChapterManagerChapterAddDisabled = GraphicsClass.iconCommonAdd16Disabled;
	final Image iconChapterManagerChapterDel = GraphicsClass.iconCommonDel16;
	final Image iconChapterManagerChapterDelDisabled = GraphicsClass.iconCommonDel16Disabled;
	final Image iconToolBarChapterMarkSeen = GraphicsClass.iconCommonPrefsMovies;
	final Image iconToolBarChapterMarkNotSeen = GraphicsClass.chapterManagerMarkChapterNotSeen;
	final Image iconToolBarChapterRename = GraphicsClass.iconCommonEdit16;

	final Image iconShelfCommentsAndReferences = GraphicsClass.iconCommonComments24;
	final Image iconShelfCover = GraphicsClass.iconCommonCover24;
	final Image iconShelfPlot = GraphicsClass.iconCommonPlot24;

	// The control group
	private Composite leftComposite;
	private Composite rightComposite;
	private PShelfItem pShelf; // Esto es para guardar la referencia de la
	// PShelfItem de Temporadas...
	private BuildingClass build; // Esta clase se usa para la grid del dialogo
	private Composite miniToolBarSeason; // Es el espacio que ocupara el ToolBar
	// de Temporadas en el PShelfItem
	private Composite miniToolBarChapters; // Es el espacio que ocupara el
	// ToolBar de Capitulos en el PShelfItem
	private Composite tableComposite; // El composite donde estara la table
	private Label cover;
	private Composite mainComposite; // El Composite global....
	private Composite parentComposite; // Composite padre
	private Combo combo;
	private ToolItem miniToolBarAddSeason;
	private ToolItem miniToolBarDelSeason;
	private ToolItem miniToolBarAddChapter;
	private ToolItem miniToolBarDelChapter;
	private ToolItem miniToolBarMarkSeen;
	private ToolItem miniToolBarMarkNotSeen;
	private ToolItem miniToolBarRenameChapter;
	private Table chaptersTable;
	private TableColumn chaptersTableColumns;
	private Text textCommentsAndReferences;
	private Text textPlot;
	private Label labelTitle;

	// The internal variables.
	private Movie movie;
	private Season temporadaSeleccionadaActualmente = null;
	private Chapter capituloSeleccionadoActualmente = null;
	private ToolItem miniToolBarPrint;
	private ToolItem miniToolBarPrintAllSeasons;
	private ToolItem miniToolBarViewUnavailableSeasons;
	private ToolItem miniToolBarViewUnavailableChapters;

	Font fuente = new Font(GUI.display, fontType, fontSize, SWT.NULL);

	// Este el constructor clasico de todos los dialogos padre...
	public DialogChaptersManager(final Shell parentShell, final String title,
			final String dialogHeaderMessage) {
		super(parentShell, title, dialogHeaderMessage, 650);		
		// The movie is taken once when the dialog is created, and every season and chapter change
		// in this dialog is made on that object.
		movie = ProgramDataClass.selectedMovieObject;		
	}

	// Sobreescribe el metodo para crear el boton OK...
	@Override
	protected void createButtonsForButtonBar(final Composite parent) {
			((GridLayout) parent.getLayout()).marginHeight = 5;
			((GridLayout) parent.getLayout()).marginWidth = 5;
			final Button okey = createButton(parent, IDialogConstants.OK_ID,
					msg.getString("Dialogs.Generic.ButtonOK"), true);
			okey.setImage(GraphicsClass.iconButtonOk);
	}

	// Crea el area principal del dialogo...
	@Override
	protected Control createDialogArea(final Composite parent) {

		parentComposite = parent;

		build = new BuildingClass();

		mainComposite = new Composite((Composite) super.createDialogArea(parent), SWT.NONE);
		mainComposite.setLayout(build.createGridLayout(2, 0, 0, false));
		mainComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		createLabelTitle(); // Titulo principal.
		createLeftComposite(); // Controles de la izquierda.
		createRightComposite(); // Controles de la derecha.
		createSeparatorAndButtonsLine(); // Crea la linea separadora de botones.

		initListeners();
		initCoverListenerMenu();
		setToolTips();

		fillData(); // Rellenamos todo con lo necesario para que aparezca seleccionada la primera temporada del primer capitulo (si lo hay)

		return mainComposite; // El primer elemento es el Composite que hace de
								// cartel principal...

	}

	// Crea los tooltips...
	private void setToolTips() {

		miniToolBarAddChapter.setToolTipText(msg.getString("ToolTips.AddChapter")
				+ ".");
		miniToolBarAddSeason.setToolTipText(msg.getString("ToolTips.AddSeason")
				+ ".");
		miniToolBarDelChapter.setToolTipText(msg
				.getString("ToolTips.DelChapter")
				+ ".");
		miniToolBarDelSeason.setToolTipText(msg.getString("ToolTips.DelSeason")
				+ ".");
		miniToolBarRenameChapter.setToolTipText(msg
				.getString("ToolTips.RenameChapter")
				+ ".");
		miniToolBarMarkNotSeen.setToolTipText(msg
				.getString("ToolTips.MarkNotSeen")
				+ ".");
		miniToolBarMarkSeen.setToolTipText(msg.getString("ToolTips.MarkSeen")
				+ ".");
		miniToolBarPrint.setToolTipText(msg
				.getString("ToolTips.MiniToolBarPrint")
				+ ".");
		miniToolBarPrintAllSeasons.setToolTipText(msg
				.getString("ToolTips.MiniToolBarPrintAllSeasons")
				+ ".");
		miniToolBarViewUnavailableSeasons.setToolTipText(msg
				.getString("ToolTips.MiniToolBarShowUnavailableSeasons")
				+ ".");
		miniToolBarViewUnavailableChapters.setToolTipText(msg
				.getString("ToolTips.MiniToolBarShowUnavailableChapters")
				+ ".");

	}

	// El que crea el label del titulo general.
	private void createLabelTitle() {
		labelTitle = new Label(mainComposite, SWT.CENTER);
		labelTitle.setLayoutData(build.createGridData(GridData.FILL_HORIZONTAL, 2));
		labelTitle.setText(ProgramDataClass.selectedMovieObject.getMovieTitle());
		labelTitle.setBackground(GUI.display.getSystemColor(movieTitleBackgrounColor));
		labelTitle.setForeground(GUI.display.getSystemColor(movieTitleForegroundColor));
		labelTitle.setFont(fuente);
	}

	// El que crea el composite de la izquierda
	private void createLeftComposite() {
		leftComposite = new Composite(mainComposite, SWT.NONE);
		leftComposite.setLayout(build.createGridLayout(1, 0, 0, 5));
		leftComposite.setLayoutData(build.createGridData(GridData.FILL_VERTICAL, -1, 280));
		createControlsLeftComposite();
	}

	// El que crea el composite de la derecha
	private void createRightComposite() {
		rightComposite = new Composite(mainComposite, SWT.NONE);
		rightComposite.setLayout(build.createGridLayout(2, 0, 0, false));
		rightComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		createControlsRightComposite();
	}

	// Crea la linea de separacion encima de los botones...
	private void createSeparatorAndButtonsLine() {
		final Composite sepHolder = new Composite(parentComposite, SWT.NONE);
		sepHolder.setLayout(new GridLayout(1, false));
		sepHolder.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL
				| GridData.GRAB_HORIZONTAL));
		final Label separator = new Label(sepHolder, SWT.SEPARATOR
				| SWT.HORIZONTAL);
		separator.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL 
				| GridData.GRAB_HORIZONTAL));
	}

	// El que crea los controles del composite left...
	private void createControlsLeftComposite() {
		createSeasonsShelf(); // Cuadro de las temporadas...
		createChaptersShelf(); // Cuadro de los capitulos de la temporada
								// actual...
	}

	// Crea el Shelf de los Capitulos.
	private void createChaptersShelf() {

		final PShelf shelf = createPshelf(leftComposite, GridData.FILL_HORIZONTAL);
		final PShelfItem chaptersShelfItem = createPshelfItem(shelf, iconChapterManagerChaptersGlobal, msg.getString("Dialogs.ChaptersManager.Chapters"));
		
		tableComposite = chaptersShelfItem.getBody(); // Aqui estara el
														// miniToolBarChapters y
														// la table
		
		tableComposite.setLayout(build.createGridLayout(1, 0, 0, 0));
		tableComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		miniToolBarChapters = new Composite(tableComposite, SWT.BORDER);
		miniToolBarChapters.setLayout(build.createGridLayout(1, 0, 2, 0));
		miniToolBarChapters.setLayoutData(new GridData(
				GridData.FILL_HORIZONTAL));

		createMiniToolBarChapters();
		createTable();

	}

	// Crea la Tabla
	private void createTable() {
		// MULTI lets delete and the mark actions work on several chapters at once. FULL_SELECTION
		// highlights the whole row.
		chaptersTable = new Table(tableComposite, SWT.MULTI | SWT.FULL_SELECTION);
		chaptersTableColumns = new TableColumn(chaptersTable, SWT.NONE);
		chaptersTable.setLayoutData(build.createGridData(GridData.FILL_HORIZONTAL, -1, -1, 350));
	}

	// Crea un objeto PShelf, devolviendo su referencia
	private PShelf createPshelf(final Composite composite, final int style) {
		final PShelf shelf = new PShelf(composite, SWT.BORDER | SWT.SIMPLE);
		final RedmondShelfRenderer renderer = new RedmondShelfRenderer();
		shelf.setRenderer(renderer);
		shelf.setLayoutData(new GridData(style));
		return shelf;
	}

	// Crea un objeto PShelfItem, devolviendo su referencia
	private PShelfItem createPshelfItem(final PShelf shelf, final Image image, final String text) {
		final PShelfItem pShelf = new PShelfItem(shelf, SWT.CENTER);
		pShelf.setImage(image);
		pShelf.setText(text);
		pShelf.addDisposeListener(DisposeListenerImpl.getInstance());
		return pShelf;						
	}

	// El que crea el shelf de las temporadas
	private void createSeasonsShelf() {

		final PShelf shelf = createPshelf(leftComposite, GridData.FILL_HORIZONTAL);
		pShelf = createPshelfItem(shelf, iconChapterManagerSeasonsGlobal,
				msg.getString("Dialogs.ChaptersManager.Seasons"));

		final Composite composite = pShelf.getBody();
		composite.setLayout(build.createGridLayout(1, 0, 0, 0));
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		miniToolBarSeason = new Composite(composite, SWT.BORDER);

		miniToolBarSeason.setLayout(build.createGridLayout(1, 0, 2, 0));
		miniToolBarSeason.setLayoutData(new GridData(
				GridData.FILL_HORIZONTAL));

		createMiniToolBarSeasons();

	}

	// Rellena la miniToolBarSeason con sus datos
	private void createMiniToolBarSeasons() {
		final ToolBar toolBar = new ToolBar(miniToolBarSeason, SWT.FLAT
				| SWT.RIGHT);
		toolBar.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		final ToolItem sep = new ToolItem(toolBar, SWT.SEPARATOR);
		createCombo(toolBar);
		// A separator item holding a control is how the combo is placed inside the tool bar. Its
		// 140-pixel width sets the combo's width.
		sep.setWidth(140);
		sep.setControl(combo);
		miniToolBarAddSeason = createButtonForToolBar(toolBar, iconChapterManagerSeasonAdd);
		miniToolBarDelSeason = createButtonForToolBar(toolBar, iconChapterManagerSeasonDel);
		miniToolBarDelSeason.setDisabledImage(iconChapterManagerSeasonDelDisabled);

		miniToolBarPrintAllSeasons = createButtonForToolBar(toolBar, iconChapterManagerPrintGlobal);
		miniToolBarPrintAllSeasons.setDisabledImage(iconChapterManagerPrintGlobalDisabled);

		new ToolItem(toolBar, SWT.SEPARATOR);

		miniToolBarViewUnavailableSeasons = createButtonForToolBar(toolBar, iconChapterManagerHideViewGlobal);
		miniToolBarViewUnavailableSeasons.setDisabledImage(iconChapterManagerHideViewGlobalDisabled);

	}

	// Rellena la miniToolBarChapters con sus datos
	private void createMiniToolBarChapters() {
		final ToolBar toolBar = new ToolBar(miniToolBarChapters, SWT.FLAT | SWT.RIGHT);
		toolBar.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		miniToolBarAddChapter = createButtonForToolBar(toolBar, iconChapterManagerChapterAdd);
		miniToolBarAddChapter.setDisabledImage(iconChapterManagerChapterAddDisabled);

		miniToolBarDelChapter = createButtonForToolBar(toolBar, iconChapterManagerChapterDel);
		miniToolBarDelChapter.setDisabledImage(iconChapterManagerChapterDelDisabled);

		new ToolItem(toolBar, SWT.SEPARATOR);

		miniToolBarRenameChapter = createButtonForToolBar(toolBar, iconToolBarChapterRename);
		miniToolBarRenameChapter.setDisabledImage(GraphicsClass.iconCommonEdit16Disabled);

		new ToolItem(toolBar, SWT.SEPARATOR);

		miniToolBarMarkSeen = createButtonForToolBar(toolBar, iconToolBarChapterMarkNotSeen);
		miniToolBarMarkSeen.setDisabledImage(GraphicsClass.miniToolBarChaptersMarkSeenDisabled);

		miniToolBarMarkNotSeen = createButtonForToolBar(toolBar, iconToolBarChapterMarkSeen);
		miniToolBarMarkNotSeen.setDisabledImage(GraphicsClass.chapterManagerMarkChapterNotSeenDisabled);

		new ToolItem(toolBar, SWT.SEPARATOR);

		miniToolBarPrint = createButtonForToolBar(toolBar, GraphicsClass.chapterManagerPrintGlobal);
		miniToolBarPrint.setDisabledImage(GraphicsClass.chapterManagerPrintGlobalDisabled);

		new ToolItem(toolBar, SWT.SEPARATOR);
		
		miniToolBarViewUnavailableChapters = createButtonForToolBar(toolBar, iconChapterManagerHideViewGlobal);
		miniToolBarViewUnavailableChapters.setDisabledImage(iconChapterManagerHideViewGlobalDisabled);

	}

	// Crea una Combo en un ToolBar
	private void createCombo(final ToolBar toolBar) {
		combo = new Combo(toolBar, SWT.READ_ONLY);
		combo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		combo.pack();
	}

	// Crea un boton en y devuelve su reference para un Toolbar
	private ToolItem createButtonForToolBar(final ToolBar toolBar, final Image image) {
		final ToolItem item = new ToolItem(toolBar, SWT.PUSH);
		item.setImage(image);
		return item;
	}
	
	// Crea los ultimo controles del group derecho
	private void createControlsRightComposite() {
		createCommentsAndReferencesControl(); // arriba del todo

		createCoverControl();

		createPlotControl(); // Abajo del todo
	}

	// Crea el Shelf del Argumento.
	private void createPlotControl() {

		final PShelf shelfPlot = new PShelf(rightComposite, SWT.BORDER | SWT.SIMPLE);
		final RedmondShelfRenderer renderer = new RedmondShelfRenderer();
		shelfPlot.setRenderer(renderer);
		// Spans both columns of the right composite, below the comments and cover shelves.
		shelfPlot.setLayoutData(build.createGridData(GridData.FILL_BOTH, 2));
		final PShelfItem shelfPlotLabel = createPshelfItem(shelfPlot, iconShelfPlot,
				msg.getString("Dialogs.ChaptersManager.Plot"));
		shelfPlotLabel.getBody().setLayout(new FillLayout());
		textPlot = createTextControl(shelfPlotLabel.getBody());
	}

	// Crea el Shelf de la Caratula
	private void createCoverControl() {
		final PShelf coverShelf = new PShelf(rightComposite, SWT.BORDER | SWT.SIMPLE);
		final RedmondShelfRenderer renderer = new RedmondShelfRenderer();
		coverShelf.setRenderer(renderer);
		final GridData gridData = new GridData();
		// Leaves 70 and 30 pixels around the 147 by 189 cover. The comments shelf beside it uses
		// the same height, COVER_HEIGHT + 70 = 259, so both shelves in the top row line up.
		gridData.heightHint = COVER_HEIGHT + 70;
		gridData.widthHint = COVER_WIDTH + 30;
		coverShelf.setLayoutData(gridData);
		final PShelfItem shelfItem = createPshelfItem(coverShelf, iconShelfCover,
				msg.getString("Dialogs.ChaptersManager.Cover"));
		shelfItem.getBody().setLayout(new FillLayout());
		cover = new Label(shelfItem.getBody(), SWT.BORDER);
	}

	// Crea el Shelf de los comentarios y referencias
	private void createCommentsAndReferencesControl() {

		final PShelf rightShelf = new PShelf(rightComposite, SWT.BORDER | SWT.SIMPLE);
		final RedmondShelfRenderer renderer = new RedmondShelfRenderer();
		rightShelf.setRenderer(renderer);
		// Same height as the cover shelf next to it, so the top row of the right side is even.
		rightShelf.setLayoutData(build.createGridData(GridData.FILL_HORIZONTAL, -1, -1, COVER_HEIGHT + 70));
		final PShelfItem shelf = createPshelfItem(rightShelf, iconShelfCommentsAndReferences,
				msg.getString("Dialogs.ChaptersManager.CommentsAndReferences"));
		shelf.getBody().setLayout(new FillLayout());
		textCommentsAndReferences = createTextControl(shelf.getBody());
	}

	// Generico que crea el Text general...
	private Text createTextControl(final Composite composite) {
		return new Text(composite, SWT.WRAP | SWT.V_SCROLL);
	}

	// Inicia todos los Listeners del dialogo.
	private void initListeners() {

		// ChaptersTable Popup menu...
		chaptersTable.addListener(SWT.MenuDetect, new Listener() {
			public void handleEvent(final Event event) {

				// The bundle is reread each time the menu opens, so the labels follow the current
				// language.
				msg = LanguageClass.messages;

				final Menu menu = new Menu(chaptersTable.getShell(), SWT.POP_UP);

				final MenuItem addChapterItem = createMenuItem(menu,
						false,
						msg.getString("Dialogs.ChaptersManager.PopupMenuAddChapter") + "\tINS",
						iconChapterManagerChapterAdd);

				final MenuItem delChapterItem = createMenuItem(menu,
						false,
						msg.getString("Dialogs.ChaptersManager.PopupMenuDelChapter") + "\tDEL",
						iconChapterManagerChapterDel);

				createSeparator(menu);

				final MenuItem markAs = createMenuItem(menu,
						true,
						msg.getString("Dialogs.ChaptersManager.PopupMenuMarkAs") + "...",
						null);

				createSeparator(menu);

				final MenuItem changeName = createMenuItem(menu,
						false,
						msg.getString("Menu.Movie.EditTitle") + "\tF2",
						GraphicsClass.iconCommonEdit16);

				final Menu submenuMarkAs = new Menu(chaptersTable.getShell(), SWT.DROP_DOWN);
				markAs.setMenu(submenuMarkAs);

				final MenuItem markSeen = createMenuItem(submenuMarkAs, false,
						msg.getString("Dialogs.ChaptersManager.PopupMenuMarkSeen"),
						GraphicsClass.miniToolBarChaptersMarkSeen);

				final MenuItem markNotSeen = createMenuItem(submenuMarkAs, false,
						msg.getString("Dialogs.ChaptersManager.PopupMenuMarkNotSeen"),
						iconToolBarChapterMarkSeen);

				// Si ahora no hay ningun item dentro de la lista, desahbilito
				// el item de Delete...
				if (chaptersTable.getItemCount() == 0) {
					delChapterItem.setEnabled(false);
					markAs.setEnabled(false);
					changeName.setEnabled(false);
				} else { // si no, habilito los items...
					delChapterItem.setEnabled(true);
					markAs.setEnabled(true);
					changeName.setEnabled(true);
				}

				if (getSelectedChapterNumbers().size() != 1) { // Si no hay exactamente un item seleccionado, el Rename ya no podemos activarlo
					changeName.setEnabled(false);
				} else {
					changeName.setEnabled(true);
				}
				
				
				// Si además no hay ninguna pelicula seleccionada entonces no hay menu ni na...
				if (getSelectedChapterNumbers().size() == 0 ) {
					delChapterItem.setEnabled(false);
					markAs.setEnabled(false);
				} else {
					delChapterItem.setEnabled(true);
					markAs.setEnabled(true);
				}
				

				addChapterItem.addListener(SWT.Selection,
						new Listener() {
							public void handleEvent(final Event e) {
								addChapter();
							}
						});

				delChapterItem.addListener(SWT.Selection,
						new Listener() {
							public void handleEvent(final Event e) {
								delChapter();
							}
						});

				markSeen.addListener(SWT.Selection, new Listener() {
					public void handleEvent(final Event e) {
						if ( getSelectedChapterNumbers().size() == 0 ) {
							return;
						}
						final Vector selected = getSelectedChapterNumbers();
						for (int a = 0; a < selected.size(); a++) {
							final Integer number = (Integer) selected.get(a);
							temporadaSeleccionadaActualmente.getChapters().get(number).setSeen(true);
						}
						fillTable();
					}
				});

				markNotSeen.addListener(SWT.Selection, new Listener() {
					public void handleEvent(final Event e) {
						if ( getSelectedChapterNumbers().size() == 0 ) {
							return;
						}
						final Vector selected = getSelectedChapterNumbers();
						for (int a = 0; a < selected.size(); a++) {
							final Integer number = (Integer) selected.get(a);
							temporadaSeleccionadaActualmente.getChapters().get(number).setSeen(false);
						}
						fillTable();
					}
				});

				changeName.addListener(SWT.Selection, new Listener() {
					public void handleEvent(final Event e) {
						renameChapter();
					}
				});

				// A fresh menu is built for each request, and a local event loop runs until it
				// closes, after which it is disposed. Listeners and enabled states never carry
				// over between popups.
				menu.setLocation(event.x, event.y);
				menu.setVisible(true);
				while (!menu.isDisposed() && menu.isVisible()) {
					if (!GUI.display.readAndDispatch())
						GUI.display.sleep();
				}
				menu.dispose();
			}

			private void createSeparator(final Menu menu) {
				new MenuItem(menu, SWT.SEPARATOR);
			}

			// Crea un item de menu y lo devuelve
			private MenuItem createMenuItem(final Menu menu,
					final boolean cascade, final String string,
					final Image image) {
				MenuItem item;
				if (!cascade) {
					item = new MenuItem(menu, SWT.PUSH);
				} else {
					item = new MenuItem(menu, SWT.CASCADE);
				}
				item.setText(string);
				item.setImage(image);
				return item;
			}
		});


		miniToolBarAddSeason.addListener(SWT.Selection, new Listener() {
			public void handleEvent(final Event e) {
				addSeason();
			}
		});

		miniToolBarDelSeason.addListener(SWT.Selection, new Listener() {
			public void handleEvent(final Event e) {
				delSeason();
			}
		});

		miniToolBarPrintAllSeasons.addListener(SWT.Selection, new Listener() {
			public void handleEvent(final Event e) {
					printAllSeasons();
			}
			
		});
		
		miniToolBarViewUnavailableSeasons.addListener(SWT.Selection, new Listener() {
			public void handleEvent(final Event e) {
				final String title = msg.getString("Dialogs.SelectUnavailable.Title");
				final String header = msg.getString("Dialogs.SelectUnavailable.HeaderSeason");
				final String miniTitle = msg.getString("Dialogs.ChaptersManager.Seasons");
				final DialogSelectUnavailable dialog = new DialogSelectUnavailable(GUI.display.getActiveShell(), title, header, true, miniTitle, ProgramDataClass.SEASON);
				dialog.open();
				// Rebuilding the combo after the dialog also selects the first available season
				// again.
				fillCombo();
				
			}
		});

		miniToolBarViewUnavailableChapters.addListener(SWT.Selection, new Listener() {
			public void handleEvent(final Event e) {
				final String title = msg.getString("Dialogs.SelectUnavailable.Title");
				final String header = msg.getString("Dialogs.SelectUnavailable.HeaderChapter"); 
				final String miniTitle = msg.getString("Dialogs.ChaptersManager.Chapters");
				final String seasonLabel = combo.getText();
				// The season number passed to the dialog comes from the label-keyed combo data.
				// The table is rebuilt afterwards so it reflects current availability.
				final Integer seasonNumber = (Integer) combo.getData(seasonLabel);
				final DialogSelectUnavailable dialog = new DialogSelectUnavailable(GUI.display.getActiveShell(), title, header, true, miniTitle, ProgramDataClass.CHAPTER, seasonNumber);
				dialog.open();
				fillTable();
			}
		});
		
		miniToolBarAddChapter.addListener(SWT.Selection, new Listener() {
			public void handleEvent(final Event e) {
				addChapter();
			}
		});

		miniToolBarDelChapter.addListener(SWT.Selection, new Listener() {
			public void handleEvent(final Event e) {
				delChapter();
			}
		});

		miniToolBarRenameChapter.addListener(SWT.Selection, new Listener() {
			public void handleEvent(final Event e) {
				if (getSelectedChapterNumbers().size() != 1) {
					return;
				}
				renameChapter();
			}
		});

		miniToolBarMarkSeen.addListener(SWT.Selection, new Listener() {
			public void handleEvent(final Event e) {
							if ( getSelectedChapterNumbers().size() == 0 ) {
								return;
							}
							final Vector selected = getSelectedChapterNumbers();
							for (int a = 0; a < selected.size(); a++) {
								final Integer number = (Integer) selected.get(a);
								temporadaSeleccionadaActualmente.getChapters().get(number).setSeen(true);
							}
							fillTable();
			}
		});

		miniToolBarMarkNotSeen.addListener(SWT.Selection, new Listener() {
			public void handleEvent(final Event e) {
							if ( getSelectedChapterNumbers().size() == 0 ) {
								return;
							}
							final Vector selected = getSelectedChapterNumbers();
							for (int a = 0; a < selected.size(); a++) {
								final Integer number = (Integer) selected.get(a);
								temporadaSeleccionadaActualmente.getChapters().get(number).setSeen(false);
							}
							fillTable();
			}
		});

		miniToolBarPrint.addListener(SWT.Selection, new Listener() {
			public void handleEvent(final Event e) {
							final ResourceBundle msg = LanguageClass.messages;
							final PrinterData[] printList = Printer.getPrinterList();
							// With no printer installed the print dialog is never opened, and a
							// message is shown instead.
							if ( printList.length == 0 ) { // No hay ninguna impresora!
								final String title = msg.getString("Messages.NoPrinterTitle");
								final String titleMsg = msg.getString("Messages.NoPrinterTitleMsg");
								final DialogShowMessage dia = new DialogShowMessage(GUI.display.getActiveShell(), title, titleMsg, ProgramDataClass.ERROR, false);
								dia.open();
								return;	
							}
							
							final StringBuffer contenido = new StringBuffer();
							contenido.append(ProgramDataClass.selectedMovieObject.getMovieTitle() + "\n");
							contenido.append("\n");
							
							final Set set = temporadaSeleccionadaActualmente.getChapters().entrySet();
							final Iterator iterator = set.iterator();
							while ( iterator.hasNext() ) {
								final Map.Entry entry = (Map.Entry)iterator.next();
								final int number = ((Integer)entry.getKey()).intValue();
								final Chapter chapter = (Chapter) entry.getValue();
								// Unavailable chapters are left out of the printout, just as they
								// are left out of the table.
								if ( chapter.isAvailable() == false ) {
									continue;
								}
								final String text = combo.getText();
								final Integer seasonNumber = (Integer) combo.getData(text);
								contenido.append("  " + formatNumber(number, seasonNumber.intValue())+ "   " + chapter.getTitle() + "\n");
							}

							
							contenido.append("\n\n\n");
							contenido.append("_________________________________________________\n");
							contenido.append("TalnoNix 2008\n");

							
							final PrintDialog dialog = new PrintDialog (GUI.display.getActiveShell ());
							final PrinterData printerData = dialog.open();
							// A null PrinterData means the print dialog was cancelled. The Printer
							// is disposed as soon as the text has been printed.
							if ( printerData != null ) {
								final Printer printer = new Printer(printerData);
								final WrappingPrinter wrappingPrinter = new WrappingPrinter(printer, contenido.toString());
								wrappingPrinter.print();
								printer.dispose();								
							}
			}
		});

		combo.addListener(SWT.Selection, new Listener() {
			public void handleEvent(final Event e) {
				// Primero comprobamos si la combo tiene algun item o no.
				// Si no tiene, desactivamos los controles.

				if (combo.getItemCount() == 0) {

					miniToolBarAddChapter.setEnabled(false);
					miniToolBarDelChapter.setEnabled(false);
					miniToolBarRenameChapter.setEnabled(false);
					miniToolBarMarkSeen.setEnabled(false);
					miniToolBarMarkNotSeen.setEnabled(false);
					textCommentsAndReferences.setEnabled(false);
					textPlot.setEnabled(false);
					chaptersTable.removeAll();
					chaptersTable.redraw();
					chaptersTable.setEnabled(false);
					cover.setEnabled(false);
					miniToolBarPrint.setEnabled(false);
					miniToolBarPrintAllSeasons.setEnabled(false);
					miniToolBarViewUnavailableSeasons.setEnabled(false);

					return;

				} else { // Si hay algun item continuamos...

					cover.setEnabled(true);
					// The table may have been disabled while no season was available.
					chaptersTable.setEnabled(true);

					// Comments and plot belong to a single chapter, so they are cleared before the
					// new season's table selects its first row.
					emptyChapterData(); // Para vaciar todos los datos que no
										// sean comunes a las temporadas...

					final String seasonLabel = combo.getText();
					final Integer seasonNumber = (Integer) combo.getData(seasonLabel);

					temporadaSeleccionadaActualmente = movie.getSeasons().get(seasonNumber);

					fillTable(); // Cuando se selecciona una Temporada se
									// activan y desactivan botones...todo ello lo
									// hace la funcion...							

					setBigCover(temporadaSeleccionadaActualmente.getSeasonCover());

				}

			}

		});

		chaptersTable.addListener(SWT.Selection, new Listener() {
			public void handleEvent(final Event e) {
				if ( getSelectedChapterNumbers().size() == 0  ) {
					return;
				}
				// With several rows selected, only the first one's comments and plot are shown and
				// edited.
				final Integer chapterNumber = (Integer) getSelectedChapterNumbers().get(0);
				capituloSeleccionadoActualmente = temporadaSeleccionadaActualmente.getChapters().get(chapterNumber);
				fillChapterData();
			}
		});

		// Este es el que pone el tamaño de la columna unica a la misma
		// anchura de la table
		chaptersTable.addPaintListener(new PaintListener() {
			public void paintControl(final PaintEvent event) {
				// Runs on every repaint so the single column is always exactly as wide as the
				// visible client area.
				chaptersTableColumns.setWidth(chaptersTable.getClientArea().width);
			}
		});

		// Listener de teclado de la Table
		chaptersTable.addKeyListener(new KeyAdapter() {
			public void keyPressed(final KeyEvent event) {
				switch (event.keyCode) {
				case SWT.DEL:
					delChapter();
					break;
				case SWT.INSERT:
					addChapter();
					break;
				case SWT.F2:
					renameChapter();
					break;
				}
			}
		});

		if (ProgramDataClass.newSelectionMethod) {

			chaptersTable.addListener(SWT.EraseItem, new Listener() {
				public void handleEvent(final Event event) {
					// With newSelectionMethod the native highlight is replaced by a red-to-black
					// gradient. Clearing SELECTED in event.detail at the end stops SWT from
					// painting its own highlight over it.
					if ((event.detail & SWT.SELECTED) != 0) {
						final GC gc = event.gc;
						final Rectangle area = chaptersTable.getClientArea();
						final int columnCount = chaptersTable.getColumnCount();
						// For the last column, or when there are no columns, the clip is widened
						// to the table's right edge so the gradient also covers the space past the
						// cells.
						if (event.index == columnCount - 1 || columnCount == 0) {
							final int width = area.x + area.width - event.x;
							if (width > 0) {
								final Region region = new Region();
								gc.getClipping(region);
								region.add(event.x, event.y, width, event.height);
								gc.setClipping(region);
								region.dispose();
							}
						}
						gc.setAdvanced(false);
						if (gc.getAdvanced()) {
							gc.setAlpha(127);
						}
						final Rectangle rect = event.getBounds();
						final Color foreground = gc.getForeground();
						final Color background = gc.getBackground();
						gc.setForeground(GUI.display.getSystemColor(SWT.COLOR_RED));
						gc.setBackground(GUI.display.getSystemColor(SWT.COLOR_BLACK));
						gc.fillGradientRectangle(0, rect.y, 500, rect.height, false);
						// The GC's previous colors are put back so the rest of the item is painted
						// with them.
						gc.setForeground(foreground);
						gc.setBackground(background);
						event.detail &= ~SWT.SELECTED;
					}
				}
			});

		}

		cover.addPaintListener(new PaintListener() {

			public void paintControl(final PaintEvent event) {

				// With no seasons there is no current season to take a cover from.
				if (combo.getItemCount() == 0) {
					return;
				}

				// The cover file is read from disk on every paint and scaled to the label's
				// current size. When the season's file does not exist, noCover.jpg from the same
				// directory is drawn instead. The image is disposed right after drawing; the paint
				// event's GC belongs to the toolkit and is left to it.
				String imagenA = ProgramDataClass.dataBaseImagesDir + temporadaSeleccionadaActualmente.getSeasonCover();
				final File imagenAFisico = new File(imagenA);
				if ( imagenAFisico.exists() == false ) {
					imagenA = ProgramDataClass.dataBaseImagesDir + "noCover.jpg";
				}
								
				final Image imagen = new Image(GUI.display, imagenA);
				event.gc.drawImage(imagen, 0, 0, imagen.getBounds().width,
						imagen.getBounds().height, 0, 0, cover.getBounds().width,
						cover.getBounds().height);
				imagen.dispose();
			}
		});

		cover.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDoubleClick(final MouseEvent arg0) {
				// Muestra el dialogo para mostrar la caratula grande.
				final DialogShowBigCover picture = new DialogShowBigCover(cover.getShell(),
						ProgramDataClass.dataBaseImagesDir + temporadaSeleccionadaActualmente.getSeasonCover());
			}
		});

		// Escuchador comun para todos los campos Text del Dialogo
		final ModifyListener listener = new ModifyListener() {
			public void modifyText(final ModifyEvent e) {
				valueChanged((Text) e.widget);
			}
		};
		textCommentsAndReferences.addModifyListener(listener);
		textPlot.addModifyListener(listener);

	}

	private void printAllSeasons() {
		
		final PrinterData[] printList = Printer.getPrinterList();
		if ( printList.length == 0 ) { // No hay ninguna impresora!
			final String title = msg.getString("Messages.NoPrinterTitle");
			final String titleMsg = msg.getString("Messages.NoPrinterTitleMsg");
			final DialogShowMessage dia = new DialogShowMessage(GUI.display.getActiveShell(), title, titleMsg, ProgramDataClass.ERROR, false);
			dia.open();
			return;	
		}
		
		final StringBuffer contenido = new StringBuffer();
		contenido.append(ProgramDataClass.selectedMovieObject.getMovieTitle() + "\n");
		contenido.append("\n");
		
		final Season salvaguarda = temporadaSeleccionadaActualmente;
		final int salvaguardaCombo = combo.getSelectionIndex();
		// combo.select does not fire the Selection listener, so the table and cover stay as they
		// are. Each season is selected only so that combo.getText() below yields its label for
		// formatNumber. The previous season and combo selection are restored after printing,
		// whether it was printed or cancelled.
		for ( int a = 0 ; a < combo.getItemCount() ; a++ ) {
			combo.select(a);
			final String seasonLabel = combo.getItem(a);
			final Integer seasonNumber = (Integer) combo.getData(seasonLabel);
			temporadaSeleccionadaActualmente = movie.getSeasons().get(seasonNumber);
			final Set set = temporadaSeleccionadaActualmente.getChapters().entrySet();
			final Iterator iterator = set.iterator();
			while ( iterator.hasNext() ) {
				final Map.Entry entry = (Map.Entry)iterator.next();
				final int number = ((Integer)entry.getKey()).intValue();
				final Chapter chapter = (Chapter) entry.getValue();
				if ( chapter.isAvailable() == false ) {
					continue;
				}
				final String text = combo.getText();
				final Integer selectedSeasonNumber = (Integer) combo.getData(text);
				contenido.append("  " + formatNumber(number, selectedSeasonNumber.intValue())+ "   " + chapter.getTitle() + "\n");
			}
			contenido.append("\n\n");
		}
			 				
			
		contenido.append("\n\n\n");
		contenido.append("_________________________________________________\n");
		contenido.append("TalnoNix 2008\n");

		
		final PrintDialog dialog = new PrintDialog (GUI.display.getActiveShell ());
		
		final PrinterData printerData = dialog.open();
		if ( printerData != null ) {
			final Printer printer = new Printer(printerData);
			final WrappingPrinter wrappingPrinter = new WrappingPrinter(printer, contenido.toString());
			wrappingPrinter.print();
			printer.dispose();								
		}
		
		temporadaSeleccionadaActualmente = salvaguarda;
		combo.select(salvaguardaCombo);
		
	}

	private void renameChapter() {
		// With no row selected there is no loaded chapter to rename.
		if (getSelectedChapterNumbers().size() == 0) {
			return;
		}
		final String title = msg.getString("Dialogs.RenameMovie.Title");
		final String header = msg.getString("Dialogs.RenameMovie.TitleMsg");
		final DialogRenameTitle dialog = new DialogRenameTitle(GUI.display.getActiveShell(), title, header, capituloSeleccionadoActualmente.getTitle());
		dialog.open();
		// On cancel nothing changes. Otherwise the rename applies to the chapter last loaded by the
		// table selection, which is the first row when several are selected.
		if ( dialog.getReturnCode() == Window.CANCEL ) { // Ha pulsado cancelar...
			return;
		} else {
			final String newName = dialog.getNewName();
			capituloSeleccionadoActualmente.setTitle(newName);
			fillTable();
		}
	}

	// Rellena la informacion del capitulo actual seleccionado, pero no los
	// controles generales de todos los capitulos de una temporada, que los
	// rellena fillTable
	private void fillChapterData() {
		textCommentsAndReferences.setText(capituloSeleccionadoActualmente.getCommentsAndReferences());
		textPlot.setText(capituloSeleccionadoActualmente.getPlot());
	}

	private void emptyChapterData() {
		capituloSeleccionadoActualmente = null;
		textCommentsAndReferences.setText("");
		textPlot.setText("");
	}

	// Devuelve un vector con todos los items que se han seleccionado....
	private Vector getSelectedChapterNumbers() {

		final Vector<Integer> items = new Vector<Integer>();
		final TableItem[] selection = chaptersTable.getSelection();

		for (int i = 0; i < selection.length; i++) {

			// Each row's data is the chapter's map key, collected in selection order.
			items.add((Integer) selection[i].getData());

		}
		return items;

	}

	private void addChapter() {

		final String title = msg.getString("Dialogs.AddChapter.Title");
		final String titleMsg = msg.getString("Dialogs.AddChapter.TitleMsg");

		final DialogAddChapter dialog = new DialogAddChapter(GUI.display.getActiveShell(), title, titleMsg);
		dialog.open();

		// A null or empty list means the dialog was cancelled, and nothing is added.
		if (dialog.getChapters() == null || dialog.getChapters().size() == 0) {
			LoaderClass.logger.log("DialogChaptersManager/addChapter() me ha retornado un puntero nulo o un tama\u00f1o de Vector 0");
			return; // Ha cancelado la accion.
		} else {

			for (int a = 0; a < dialog.getChapters().size(); a++) {

				// Titles are numbered one after another from the number chosen in the dialog.
				// Starting at 5 with three titles gives chapters 5, 6 and 7.
				final int number = dialog.getChapterNumber();
				final String titulo = dialog.getChapters().get(a);
				final Season temporadaSeleccionada = getSelectedSeason();
				final Chapter chapter = new Chapter(titulo);
				temporadaSeleccionada.addChapter(new Integer(number + a),chapter);

			}

			// Re-enables the controls that removing the last chapter or the last season had
			// disabled.
			miniToolBarAddChapter.setEnabled(true);
			miniToolBarDelChapter.setEnabled(true);
			miniToolBarRenameChapter.setEnabled(true);
			miniToolBarMarkSeen.setEnabled(true);
			miniToolBarMarkNotSeen.setEnabled(true);
			textCommentsAndReferences.setEnabled(true);
			miniToolBarPrint.setEnabled(true);
			miniToolBarPrintAllSeasons.setEnabled(true);
			miniToolBarViewUnavailableSeasons.setEnabled(true);
			miniToolBarViewUnavailableChapters.setEnabled(true);
			textPlot.setEnabled(true);

			fillTable();

		}

	}

	private void delChapter() {

		final Vector selected = getSelectedChapterNumbers();
		if ( selected.size() == 0 ) {
			return;
		}
		
		final String title = msg.getString("Dialogs.DelMovie.Title");
		final String titleMsg = msg.getString("Dialogs.DelMovie.TitleMsg");
		final String miniTitle = msg.getString("Dialogs.ChaptersManager.Chapters");

		// Mostramos el dialogo con la confirmacion.
		final DialogDelChapters dialog = new DialogDelChapters(GUI.display.getActiveShell(),
				title,
				titleMsg,
				true,
				miniTitle,
				selected,
				temporadaSeleccionadaActualmente);

		dialog.open();

		if (dialog.getReturnCode() == Window.CANCEL) { // Ha pulsado cancelar...
			return;
		}
		
		// Ha pulsado ok...borramos.
		for ( int a = 0 ; a < selected.size() ; a++ ) {
			final Integer number = (Integer) selected.get(a);
			temporadaSeleccionadaActualmente.removeChapter(number);			
		}

		// fillTable disables most of these too. The comment and plot fields and the
		// view-unavailable-seasons button are disabled only here.
		if (temporadaSeleccionadaActualmente.hasNoChapters()) { 
			// si con este borrado se ha quedado sin items...entonces
			// desactivamos los botones...
			miniToolBarDelChapter.setEnabled(false);
			miniToolBarRenameChapter.setEnabled(false);						
			miniToolBarMarkSeen.setEnabled(false);
			miniToolBarMarkNotSeen.setEnabled(false);
			textCommentsAndReferences.setEnabled(false);
			miniToolBarPrint.setEnabled(false);
			miniToolBarPrintAllSeasons.setEnabled(false);
			miniToolBarViewUnavailableSeasons.setEnabled(false);
			textPlot.setEnabled(false);
		}

		fillTable();

	}

	private Season getSelectedSeason() {
		// Se recoje la temporada a la que se va a meter el capitulo...
		final String text = combo.getText();
		final Integer seasonNumber = (Integer) combo.getData(text);
		return movie.getSeasons().get(seasonNumber);
	}

	private void addSeason() {

		final String title = msg.getString("Dialogs.AddSeason.Title");
		final String titleMsg = msg.getString("Dialogs.AddSeason.TitleMsg");

		final DialogAddSeason dialog = new DialogAddSeason(GUI.display.getActiveShell(), title, titleMsg);
		dialog.open();
		
		// On cancel no season is added.
		if (dialog.getReturnCode() == Window.CANCEL) {
			return; // Ha cancelado la accion.
		} else {

			final int number = dialog.getNumberOfSeasonSelected(); // Recoje la
																			// temporada
																			// a la
																			// que se
																			// va
																			// a
																			// meter
			final Season season = new Season();
			movie.addSeason(number, season); // Le metemos la temporada nueva...
			// The new season starts with the movie's cover, set before setBigCover so that the
			// paint listener draws the same image.
			season.setSeasonCover(ProgramDataClass.selectedMovieObject.getCover());
			cover.setEnabled(true);
			setBigCover(ProgramDataClass.selectedMovieObject.getCover());
			// fillCombo selects the first season and fires its listener. The lines after it then
			// make the new season the current one.
			fillCombo();
			combo.select(combo.indexOf(msg.getString("Dialogs.AddSeason.MiniTitle") + " " + number));
			temporadaSeleccionadaActualmente = season;
			miniToolBarAddChapter.setEnabled(true);
			chaptersTable.setEnabled(true);
			fillTable();
			textCommentsAndReferences.setText("");
			textPlot.setText("");

		}

	}

	private void delSeason() {

		final String text = combo.getText();
		final String title = msg.getString("Dialogs.DelSeason.Title");
		final String titleMsg = msg.getString("Dialogs.DelSeason.TitleMsg");
		final String miniTitle = msg.getString("Dialogs.AddSeason.MiniTitle");

		// Mostramos el dialogo con la confirmacion.
		final DialogDelSeason dialog = new DialogDelSeason(GUI.display.getActiveShell(),
				title,
				titleMsg,
				true,
				miniTitle,
				text);

		dialog.open();

		if (dialog.getReturnCode() == Window.CANCEL) { // Ha pulsado cancelar...
			return;
		} else { // Ha pulsado ok...borramos.
			// The confirmation dialog only received the label; the season number comes from the
			// label-keyed combo data.
			final Integer seasonNumber = (Integer) combo.getData(text);
			movie.removeSeason(seasonNumber);						
			// Refilling selects the first remaining season, if there is one, before the table is
			// refreshed.
			fillCombo();
			if (combo.getItemCount() == 0) {
				miniToolBarDelSeason.setEnabled(false);
				miniToolBarDelChapter.setEnabled(false);
				miniToolBarRenameChapter.setEnabled(false);
				miniToolBarMarkSeen.setEnabled(false);
				miniToolBarMarkNotSeen.setEnabled(false);
				miniToolBarPrint.setEnabled(false);
				miniToolBarPrintAllSeasons.setEnabled(false);
			}
			fillTable();
		}

	}

	private void fillCombo() {

		combo.removeAll();
		final Set set = movie.getSeasons().entrySet();
		final Iterator iterator = set.iterator();
		while (iterator.hasNext()) {
			final Map.Entry entry = (Map.Entry) iterator.next();
			final int number = ((Integer) entry.getKey()).intValue();
			final Season sea = (Season) entry.getValue();
			// Unavailable seasons get no combo entry, so they cannot be selected, edited or
			// printed from this dialog.
			if ( sea.isAvailable() == false ) {
				continue;
			}
				combo.add(msg.getString("Dialogs.AddSeason.MiniTitle") + " " + number);
				// The label shown in the combo is also the key for its season number.
				// combo.getData(combo.getText()) is how every other method finds the selected
				// season. Labels stay distinct because the map keys are distinct, e.g. key 3 gives
				// the label MiniTitle plus " 3".
				combo.setData(msg.getString("Dialogs.AddSeason.MiniTitle") + " " + number, new Integer(number));
		}

		// Makes the drop-down list tall enough for every season.
		combo.setVisibleItemCount(combo.getItemCount());
		if (combo.getItemCount() > 0) {
			// After removeAll the selection index is -1, so selectCombo always fires the Selection
			// listener here. That listener sets temporadaSeleccionadaActualmente, which the
			// hasNoChapters check further down reads, so this call must stay before it.
			selectCombo(0);
		}

		if (combo.getItemCount() == 0) {
			miniToolBarDelSeason.setEnabled(false);
			miniToolBarPrintAllSeasons.setEnabled(false);
			miniToolBarAddChapter.setEnabled(false);
			miniToolBarDelChapter.setEnabled(false);
			miniToolBarMarkNotSeen.setEnabled(false);
			miniToolBarMarkSeen.setEnabled(false);
			miniToolBarPrint.setEnabled(false);
			miniToolBarViewUnavailableChapters.setEnabled(false);
			textCommentsAndReferences.setEnabled(false);
			textPlot.setEnabled(false);
			chaptersTable.setEnabled(false);
			miniToolBarRenameChapter.setEnabled(false);
		} else {
			miniToolBarDelSeason.setEnabled(true);
			miniToolBarPrintAllSeasons.setEnabled(true);
			miniToolBarAddChapter.setEnabled(true);

			// Chapter buttons are enabled only when the newly selected season has chapters.
			// Otherwise they keep whatever state they had.
			if (temporadaSeleccionadaActualmente.hasNoChapters() == false) {
				miniToolBarDelChapter.setEnabled(true);
				miniToolBarMarkNotSeen.setEnabled(true);
				miniToolBarMarkSeen.setEnabled(true);
				miniToolBarPrint.setEnabled(true);
				miniToolBarViewUnavailableChapters.setEnabled(true);
				textCommentsAndReferences.setEnabled(true);
				textPlot.setEnabled(true);
				chaptersTable.setEnabled(true);
				miniToolBarRenameChapter.setEnabled(true);
			}

		}

	}

	private void fillTable() {

		// The table is disabled whenever the combo is empty, and then there is no season to read.
		// temporadaSeleccionadaActualmente may still be null or point at a removed season.
		if (chaptersTable.getEnabled() == false) {
			return;
		}

		chaptersTable.removeAll();

		// The rows were already cleared, so an empty season shows an empty table with no selected
		// row and its chapter buttons disabled.
		if (temporadaSeleccionadaActualmente.hasNoChapters()) {

			capituloSeleccionadoActualmente = null;
			miniToolBarDelChapter.setEnabled(false);
			miniToolBarRenameChapter.setEnabled(false);
			miniToolBarMarkSeen.setEnabled(false);
			miniToolBarMarkNotSeen.setEnabled(false);
			miniToolBarPrint.setEnabled(false);
			miniToolBarPrintAllSeasons.setEnabled(false);

			return;

		}

		/*
		 * Se recorre el HashMap de los capitulos de la temporada (Season)
		 */
		int color = 0;

		final Set set = temporadaSeleccionadaActualmente.getChapters().entrySet();
		final Iterator iterator = set.iterator();
		while (iterator.hasNext()) {
			final Map.Entry entry = (Map.Entry) iterator.next();
			final int number = ((Integer) entry.getKey()).intValue();
			final Chapter chapter = (Chapter) entry.getValue();
			if ( chapter.isAvailable() ) {
				final TableItem item = new TableItem(chaptersTable, SWT.NONE);
				/*
				 * La table-secret...con la pijotada de los colores
				 */
				if (color % 2 == 0) {
					item.setBackground(ProgramDataClass.tableBackground1);
				} else {
					item.setBackground(ProgramDataClass.tableBackground2);
				}
				final String text = combo.getText();
				final Integer seasonNumber = (Integer) combo.getData(text);
				item.setText("  " + formatNumber(number, seasonNumber.intValue())+ "   " + chapter.getTitle());
				// The row keeps the chapter's map key, not its row index. getSelectedChapterNumbers
				// returns these keys and every handler looks chapters up by them, so lookups stay
				// right even though unavailable chapters get no row.
				item.setData(new Integer(number));
				if (chapter.isSeen()) {
					item.setImage(GraphicsClass.iconClaqueta16Seen);
				} else {
					item.setImage(GraphicsClass.iconClaqueta16);
				}
			}

			// The stripe counter advances for every map entry, hidden chapters included, so the
			// alternating background follows map position.
			color++;
		}

		selectTableItem(0);

	}

	// Asigna al string que se muestra en la tabla, el numero del capitulo pero
	// dependiendo del tipo de numerado que se ha seleccionado, que efectuamos
	// con esta funcion...
	private String formatNumber(final int number, final int seasonNumber) {
		String value = "";
		// With numberOfCipherForChapters 3, chapter 7 of season 2 is formatted like this. NORMAL
		// gives four spaces then "7", ZEROS gives "007", INTERNET gives four spaces then "2x007",
		// and INTERNET_NUMBERS_ONLY gives four spaces then "2007". Numbers at least as wide as the
		// cipher count get no padding, and any other format value yields an empty string.
		switch (ProgramDataClass.numberFormatForChapters) {
		case ProgramDataClass.NUMBER_FORMAT_CHAPTERS_NORMAL:
			final int numero = new Integer(number).toString().length();
			value = "";
			for ( int a = 0 ; a < ProgramDataClass.numberOfCipherForChapters - numero ; a++ ) {
				value = value + "  ";
			}
			value = value + number;
			break;
		case ProgramDataClass.NUMBER_FORMAT_CHAPTERS_ZEROS:
			final int numero2 = new Integer(number).toString().length();
			value = "";
			for ( int a = 0 ; a < ProgramDataClass.numberOfCipherForChapters - numero2 ; a++ ) {
				value = value + "0";
			}
			value = value + number;			
			break;
		case ProgramDataClass.NUMBER_FORMAT_CHAPTERS_INTERNET:
			final int numero3 = new Integer(number).toString().length();
			final int numeroSeason = new Integer(seasonNumber).toString().length();
			for ( int a = 0 ; a < ProgramDataClass.numberOfCipherForChapters - numeroSeason ; a++ ) { // Sumamos la primera mitad...
				value = value + "  ";
			}
			value = value + seasonNumber;
			value = value + "x";
			for ( int a = 0 ; a < ProgramDataClass.numberOfCipherForChapters - numero3 ; a++ ) { // Sumamos la segunda mitad...
				value = value + "0";
			}
			value = value + number;						
			break;
		case ProgramDataClass.NUMBER_FORMAT_CHAPTERS_INTERNET_NUMBERS_ONLY:
			final int numero4 = new Integer(number).toString().length();
			final int numeroSeason2 = new Integer(seasonNumber).toString().length();
			for ( int a = 0 ; a < ProgramDataClass.numberOfCipherForChapters - numeroSeason2 ; a++ ) { // Sumamos la primera mitad...
				value = value + "  ";
			}
			value = value + seasonNumber;
			for ( int a = 0 ; a < ProgramDataClass.numberOfCipherForChapters - numero4 ; a++ ) { // Sumamos la segunda mitad...
				value = value + "0";
			}
			value = value + number;						
			break;
		}
		return value;
	}

	private void selectTableItem(final int i) {
		// This works the same way as selectCombo. After fillTable's removeAll the index is -1, so
		// the first row is selected and the Selection listener loads its chapter into the text
		// fields.
		if (chaptersTable.getSelectionIndex() != 0) {
			chaptersTable.select(i);
			chaptersTable.notifyListeners(SWT.Selection, new Event());
		}
	}

	private void selectCombo(final int i) {
		// In SWT, programmatic select does not send a Selection event, so the listener is notified
		// by hand. When item 0 is already selected nothing happens at all, whatever i is.
		if (combo.getSelectionIndex() != 0) {
			combo.select(i);
			combo.notifyListeners(SWT.Selection, new Event());
		}
	}

	private void fillData() {
		combo.setFocus();
		fillCombo(); // Este fillCombo termina rellenando la primera temporada
						// siempre y cuando hayan temporadas...
	}

	private void setBigCover(final String coverTo) {
		String bigCover = ProgramDataClass.dataBaseImagesDir + coverTo;
		final File bigCoverFile = new File(bigCover);
		if ( bigCoverFile.exists() == false ) {
			bigCover = ProgramDataClass.dataBaseImagesDir + "noCover.jpg";
		}
						
		// Draws onto the label once so the new cover appears immediately. Later repaints go
		// through the cover paint listener, which reads the current season's cover, so callers set
		// the season's cover before calling this.
		final Image imagen = new Image(GUI.display, bigCover);
		final GC gc = new GC(cover);
		gc.drawImage(imagen, 0, 0, imagen.getBounds().width, imagen.getBounds().height, 0, 0, cover.getBounds().width, cover.getBounds().height);
		imagen.dispose();
		gc.dispose();
	}

	// Esta funcion se llama cada vez que cambia el valor de un campo Text de
	// este Dialogo
	// igualmente la primera vez tambien se llama. Al ser un rellenado del
	// control generico...
	private void valueChanged(final Text text) {

		// Only edits typed by the user reach the model. fillChapterData, emptyChapterData and
		// addSeason call setText, and those programmatic changes fire this same listener. Without
		// this check, loading a chapter would write its own text back. The focus may still be in
		// the field (tool bar buttons do not take it), so clearing the fields first drops the
		// current chapter, or they would blank the previously selected one.
		if (text.isFocusControl() == false) {
			return;
		}
		if (capituloSeleccionadoActualmente == null) {
			return;
		}

		if (text == textCommentsAndReferences) {
			capituloSeleccionadoActualmente.setCommentsAndReferences(textCommentsAndReferences.getText());
		} else if (text == textPlot) {
			capituloSeleccionadoActualmente.setPlot(textPlot.getText());
		}

	}


	// Este metodo se inicia al crear la caratula, añade el Listener del menu
	// contextual que aparece sobre la caratula de la pelicula.
	private void initCoverListenerMenu() {
		// The cover menu is attached once. Both of its actions read the current season at the
		// moment they are chosen.
		final Menu menu = new Menu(cover);
		cover.setMenu(menu);
		final MenuItem selectCoverForSeason = new MenuItem(menu, SWT.PUSH);
		final MenuItem showBigCover = new MenuItem(menu, SWT.PUSH);
		selectCoverForSeason.setText(msg.getString("Dialogs.SeasonCoverManager.SelectCover"));
		showBigCover.setText(msg.getString("Interface.MainTab.CoverPopup.ShowBigCover"));
		selectCoverForSeason.setImage(GraphicsClass.iconPopupMenuAddMass);
		showBigCover.setImage(GraphicsClass.miniToolBarCover);
		
		selectCoverForSeason.addListener(SWT.Selection, new Listener() {
			public void handleEvent(final Event e) {
				final String title = msg.getString("Dialogs.SeasonCoverManager.Title");
				final String titleMsg = msg.getString("Dialogs.SeasonCoverManager.TitleMsg");
				final DialogSelectSeasonCover dialog = new DialogSelectSeasonCover(GUI.display.getActiveShell(), title, titleMsg);
				dialog.open();
				if (dialog.getReturnCode() == Window.CANCEL) { // Ha pulsado cancelar...
					return;
				} else {
					// The chosen option is an index into the movie's covers. The season stores
					// that cover and it is drawn immediately.
					final int coverSelected = dialog.optionSelected;	
					final String coverSeas = movie.getCover(coverSelected);
					temporadaSeleccionadaActualmente.setSeasonCover(coverSeas);
					
					setBigCover(coverSeas);
				}
			}
		});
		
		showBigCover.addListener(SWT.Selection, new Listener() {
			public void handleEvent(final Event e) {

				final DialogShowBigCover picture = new DialogShowBigCover(cover.getShell(), ProgramDataClass.dataBaseImagesDir + temporadaSeleccionadaActualmente.getSeasonCover());

			}
		});
		

	}

}
