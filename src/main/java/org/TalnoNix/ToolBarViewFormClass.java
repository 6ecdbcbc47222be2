package org.TalnoNix;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.TreeMap;

import org.TalnoNix.Models.FileNames;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Builds the top area: the main toolbar with logo, and below it the active database, script
 * selector and quick search.
 */
public class ToolBarViewFormClass {

	// Instanciamos los eventos
	private EventClass eventos;

	// Instanciamos los flags para el scriptCLabel
	private TreeMap<String, Image> flags; 

	// Una copia general al Shell y a la clase
	private Shell shell;

	// Nuestro viewForm que contendrá los controles
	private ViewForm toolbarViewForm;

	// Los contenedores para el viewform principal (composites)

	// Compuesto para la esquina izquierda de arriba
	private Composite topContainer;
	// Compuesto para el centro de arriba
	private Composite centerContainer;
	// La clase que sirve para construir gridLayout, etc
	private BuildingClass buildingClass;

	// Para el toolbar inferior
	private Composite downToolBar;
	private CLabel labelActiveDataBase;
	private Text textActiveDataBase;	
	private CLabel scriptCLabel;
	private Combo selectScriptCombo;

	// Para la búsqueda directa
	private CLabel searchImage;
	private Text  searchText;

	// El toolbar principal
	private ToolBar leftToolBar;
	// Los items del toolbar principal
	private ToolItem newItem;
	private ToolItem addMovie;
	private ToolItem importInfo;
	private ToolItem delMovie;
	private ToolItem addMassMovies;
	private ToolItem addMassSeries;
	private ToolItem addMassDocs;
	private ToolItem loanManager;
	private ToolItem configInternet;
	private ToolItem advancedSearch; 
	private ToolItem statistics;
	// Una copia a la GUI general
	private GUI gui;
	private ToolItem print;
	private ToolItem addFromDir;

	// Para evitar que cada vez que se invoque se llene el comboScript
	private boolean comboAlreadyPopulated;
	// Para relacionar los nombres de los scripts con su posición en el combo
	private TreeMap<String, Integer> comboGetNumberByTheName;


	// Constructor
	public ToolBarViewFormClass(Shell shell, GUI gui) {
		// gui must already provide its EventClass and BuildingClass, since createToolBar uses
		// both.
		eventos=gui.getEventClass();
		// Copia en GUI
		this.gui=gui;
		this.shell=shell;
		buildingClass=gui.getBuildingClass();	
		// Creamos el treeMap de los flags
		createTreeMapFlags();
		// Creamos el toolbar
		createToolBar();
		// Mostramos si toca el toolbar
		showToolBar();
		// Para esta combo, nos hace falta inicializar el comboGetNumberByTheName
		comboGetNumberByTheName=new TreeMap<String, Integer>();

	}
	/**
	 * Keys are compared against the IDIOMA property of a script file in changeFlag.
	 */
	private void createTreeMapFlags() {
		flags=new TreeMap<String, Image>();
		flags.put("EN", GraphicsClass.iconFlagEnglish);
		flags.put("ES", GraphicsClass.iconFlagSpanish);
		flags.put("DE", GraphicsClass.iconFlagDeutschland);
		flags.put("FR", GraphicsClass.iconFlagFrench);		
	}

	private void createToolBar() {
		// El viewForm del toptoolbar
		toolbarViewForm=new ViewForm(shell, SWT.FLAT | SWT.BORDER);
		
		toolbarViewForm.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		toolbarViewForm.setBackground(GraphicsClass.grayViewFormColor);
		toolbarViewForm.setToolBarMode(true);
		toolbarViewForm.setOnlyBorderTopBottom(true);
		// El composite de la esquina izquierda de arriba) --> El que contendrá el toolbar
		topContainer=new Composite(toolbarViewForm, SWT.NONE);
		topContainer.setBackground(GraphicsClass.grayViewFormColor);
		topContainer.setLayout(buildingClass.createGridLayout(1, 0, 0));

		// El composite del centro de arriba (contendrá el logo)
		centerContainer=new Composite(toolbarViewForm, SWT.NONE);
		centerContainer.setBackground(GraphicsClass.grayViewFormColor);
		centerContainer.setLayout(buildingClass.createGridLayout(1, 1, 0));

		// Creamos el composite para la esquina centro de abajo
		GridLayout bottomContainerLayout=new GridLayout(5, true);
		bottomContainerLayout.marginWidth=5;
		bottomContainerLayout.marginHeight=3;
		bottomContainerLayout.marginTop=1;
		Composite bottomContainer=new Composite(toolbarViewForm, SWT.NONE);
		bottomContainer.setLayout(bottomContainerLayout);
		bottomContainer.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		bottomContainer.setBackground(GraphicsClass.grayViewFormColor);

		toolbarViewForm.setContent(bottomContainer, true);

		// El composite de abajo que contiene la base de datos activa y el script
		downToolBar=new Composite(bottomContainer, SWT.NONE);
		// Four columns, filled in creation order: database label, database text, script label,
		// script combo.
		downToolBar.setLayout(buildingClass.createGridLayout(4, 0, 0));	
		downToolBar.setBackground(GraphicsClass.grayViewFormColor);
		// bottomContainer has 5 equal columns; spanning 4 leaves the fifth to searchComposite, so
		// search gets 1/5 of the width and the database/script row 4/5.
		downToolBar.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 4, 1));	
		
		// El scriptCLabel --> Base de datos activa
		labelActiveDataBase=new CLabel(downToolBar, SWT.LEFT);
		labelActiveDataBase.setBackground(GraphicsClass.grayViewFormColor);
		labelActiveDataBase.setLayoutData(new GridData(GridData.BEGINNING, SWT.CENTER, false, false));
		labelActiveDataBase.setImage(GraphicsClass.iconLabelDataBase16);
		labelActiveDataBase.addDisposeListener(DisposeListenerImpl.getInstance());
		
		
		// El textActiveDataBase
		textActiveDataBase=new Text(downToolBar, SWT.BORDER);
		textActiveDataBase.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		textActiveDataBase.setEditable(false);
		textActiveDataBase.setBackground(ProgramDataClass.tableBackground1);
		
		// El scriptCLabel
		scriptCLabel=new CLabel(downToolBar, SWT.LEFT);
		scriptCLabel.setText("SCRIPT:");
		scriptCLabel.setBackground(GraphicsClass.grayViewFormColor);
		// Shows the Spanish flag until changeFlag reads the language of a chosen script.
		scriptCLabel.setImage(GraphicsClass.iconFlagSpanish);
		scriptCLabel.addDisposeListener(DisposeListenerImpl.getInstance());

		// El combo para escoger el script
		selectScriptCombo=new Combo(downToolBar, SWT.BORDER | SWT.READ_ONLY);
		GridData griddata=new GridData();
		griddata.widthHint=140;
		selectScriptCombo.setLayoutData(griddata);
		selectScriptCombo.setBackground(ProgramDataClass.tableBackground1);
		// Up to 50 scripts are listed before the drop-down scrolls.
		selectScriptCombo.setVisibleItemCount(50);

		// Creamos el composite de la esquina derecha de abajo
		Composite searchComposite=new Composite(bottomContainer, SWT.NONE);
		// Three columns: separator, search icon, search text.
		searchComposite.setLayout(buildingClass.createGridLayout(3, 0, 0));
		searchComposite.setBackground(GraphicsClass.grayViewFormColor);
		searchComposite.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		// El separador vertical con el composite
		Label separatorLabel=new Label(searchComposite, SWT.SEPARATOR | SWT.VERTICAL);
		separatorLabel.setBackground(new Color(GUI.display, 10,1,5));
		GridData sepGridDataA=new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		// The separator is sized to the database text field's preferred height, so
		// textActiveDataBase must be created first.
		sepGridDataA.heightHint=textActiveDataBase.computeSize(SWT.DEFAULT, SWT.DEFAULT).y;
		separatorLabel.setLayoutData(sepGridDataA);

		// La imagen del search dir
		searchImage=new CLabel(searchComposite, SWT.NONE);
		searchImage.setImage(GraphicsClass.iconToolBarSearch16);
		searchImage.setBackground(GraphicsClass.grayViewFormColor);
		searchImage.setLayoutData(new GridData(GridData.BEGINNING, SWT.CENTER, false, false));	

		// El campo de texto para la búsqueda
		searchText=new Text(searchComposite, SWT.BORDER);
		searchText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		// DefaultSelection fires when Enter is pressed in the field. Focus then moves to the
		// movies table.
		searchText.addListener (SWT.DefaultSelection, new Listener () {
			public void handleEvent(Event e) {
				eventos.searchTitle(searchText.getText());
				// Le pasamos el foco a la tabla 
				gui.getTablePshelf().getMoviesTable().setFocus();
			}
		});	


		// Tenemos aun que crear el ToolBar de la esquina superior izquierda
		leftToolBar=new ToolBar(topContainer, SWT.FLAT);
		leftToolBar.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, true));
		leftToolBar.setBackground(GraphicsClass.grayViewFormColor);
		// Must run after every widget above exists, because setI18nTexts, called from here, sets
		// texts on the database label, search controls and downToolBar, and initListeners hooks
		// selectScriptCombo.
		setToolbarItems(leftToolBar);

		// El logo, alineado a la derecha en el centro de arriba
		CLabel logo=new CLabel(centerContainer, SWT.NONE);
		logo.setBackground(GraphicsClass.grayViewFormColor);		
		logo.setLayoutData(new GridData(SWT.RIGHT, SWT.BEGINNING, true, true, 0, 0));
		

	}

	// *************************** Métodos de creación del main toolBar *******************************
	private void setToolbarItems(ToolBar leftToolBar) {
		// Creamos todos los items con sus iconos
		setItems();
		// Listeners need the items from setItems. The toolbar is packed before texts are set, so
		// setI18nTexts relays out the view form afterwards.
		initListeners();
		leftToolBar.pack();
		setI18nTexts();		

	}
	private void setItems() {
		newItem=createToolBarItem(GraphicsClass.iconToolBarNewDataBase32, null);
		addMovie=createToolBarItem(GraphicsClass.iconToolBarAddMovie32, null);
		delMovie=createToolBarItem(GraphicsClass.iconToolBarDelMovie32, GraphicsClass.iconToolBarDelMovie32Disabled);
		importInfo=createToolBarItem(GraphicsClass.iconToolBarImport32, GraphicsClass.iconToolBarImport32Disabled);
		addMassMovies=createToolBarItem(GraphicsClass.iconToolBarAddMassMovies32, null);
		addMassSeries=createToolBarItem(GraphicsClass.iconToolBarAddMassSeries32, null);
		addMassDocs=createToolBarItem(GraphicsClass.iconToolBarAddMassDocs32, null);
		addFromDir=createToolBarItem(GraphicsClass.iconToolBarAddFromDir32, null);
		loanManager=createToolBarItem(GraphicsClass.iconToolBarLoanManager32, null);
		configInternet=createToolBarItem(GraphicsClass.iconToolBarConfigInternet32, null);
		advancedSearch=createToolBarItem(GraphicsClass.iconToolBarAdvancedSearch32,GraphicsClass.iconToolBarAdvancedSearch32Disabled );
		print=createToolBarItem(GraphicsClass.iconToolBarPrint32, GraphicsClass.iconToolBarPrint32Disabled);
		statistics=createToolBarItem(GraphicsClass.iconToolBarStatistics32, GraphicsClass.iconToolBarStatistics32Disabled);

	}

	/**
	 * When disabled is null no disabled image is set and SWT shows its own greyed form of the
	 * normal image.
	 */
	private ToolItem createToolBarItem(Image image, Image disabled) {
		ToolItem item=new ToolItem(leftToolBar, SWT.PUSH);
		setToolBarImage(item, image);
		if (disabled!=null) {
			setDisableToolBarImage(item, disabled);
		}
		return item;
	}

	private void setToolBarImage(ToolItem item, Image image) {
		item.setImage(image);
		item.addDisposeListener(DisposeListenerImpl.getInstance());

	}
	private void setDisableToolBarImage(ToolItem item, Image image) {
		item.setDisabledImage(image);
		item.addDisposeListener(DisposeListenerImpl.getInstance());

	}
	private void initListeners() {
		newItem.addSelectionListener(new SelectionAdapter () {
			// Invocamos al método de creación de nueva base de datos de eventos
			public void widgetSelected(SelectionEvent e) {
				eventos.nuevo();    		
			} 
		});		
		addMovie.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				eventos.addMovie();
			}
		});		
		delMovie.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				eventos.delMovie(gui.getTablePshelf().getSelectedMovies());

			}
		});		
		addMassMovies.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Movies, series and documentaries share one handler, told apart only by 1, 2 and
				// 3.
				eventos.addMassMovies(1);
			}
		});		

		addMassSeries.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				eventos.addMassMovies(2);
			}
		});	
		addMassDocs.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				eventos.addMassMovies(3);
			}
		});	
		importInfo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				eventos.importMassInfo(gui.getTablePshelf().getSelectedMovies());
			}
		});	
		loanManager.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				eventos.openLoanManager();
			}
		});	
		configInternet.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				eventos.configInternet();
			}
		});	
		advancedSearch.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				eventos.advancedSearch();
			}
		});
		statistics.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e){
				eventos.showStatistics();
			}
		});
		print.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				eventos.mainPrint();
			}
		});
		addFromDir.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				eventos.addMassFromUbicacion();
			}
		});

		selectScriptCombo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// The combo text is also what gets stored as lastScriptUsed, the same form used as
				// key in comboGetNumberByTheName, so populateCombo can find it again on the next
				// start.
				changeFlag(selectScriptCombo.getText()+".VDS");
				// Guardamos el último script usado
				ProgramDataClass.lastScriptUsed=selectScriptCombo.getText();
				gui.getTablePshelf().getMoviesTable().setFocus();
			}
		});		


	}
	// ************************** Métodos útiles *************************
	public void setDataBaseName() {
		textActiveDataBase.setText(ProgramDataClass.dataBaseName);
	}

	// Método de cambiar los flags cada vez que se cambia de scripts
	private void changeFlag(String scriptName) {
		// Apuntamos en la variable selectedScript
		ProgramDataClass.selectedScript=scriptName;
		// Ponemos el path completo del nombre
		String fileName=ProgramDataClass.programDir+"Scripts"+ProgramDataClass.SEPARATOR+scriptName;
		Properties iniFile=new Properties();
		// Carga las propiedades
		try (FileInputStream fos=new FileInputStream(fileName)) {
			iniFile.load(fos);
			// Coge el idioma del fichero
			String language=iniFile.getProperty("IDIOMA");
			// Setea el flag correcto
			this.scriptCLabel.setImage(flags.get(language));
			this.scriptCLabel.layout();
		} catch (FileNotFoundException fNF) {
			LoaderClass.logger.log("No he podido encontrar el fichero de Scripts..."+scriptName);
		}catch (IOException e) {
			LoaderClass.logger.log("Error IO Cargando el fichero de Scripts..."+scriptName);
		}
	}
	public void populateCombo() {
		String[] scripts;
		// Si ya se había cargado previamente, no hace falta 
		if (comboAlreadyPopulated) { 
			return;
		} else {
			// La bandera se pone a true para indicar que ya ha sido cargado
			comboAlreadyPopulated=true;
		}
		// Si no, continuamos y recogemos los nombres de los ficheros
		scripts=gui.getFileClass().scanDir("Scripts");
		for(int i=0; i<scripts.length; i++) {
			FileNames file=new FileNames(scripts[i],ProgramDataClass.SEPARATOR.charAt(0));
			try {
				// Only entries whose extension() is exactly "VDS" are listed. A name that makes
				// FileNames throw StringIndexOutOfBoundsException is logged and skipped, and the
				// loop goes on with the next file.
				if (file.extension().equals("VDS")) {
					// Lo ponemos en el combo
					selectScriptCombo.add(file.NombreFichero());
					// Guardamos la posición que ocupa en el combo
					comboGetNumberByTheName.put(file.NombreFichero(), new Integer(selectScriptCombo.getItemCount()-1));
				}				
			} catch (StringIndexOutOfBoundsException e) {
				LoaderClass.logger.log("Error en el directorio de Scripts. Algun nombre de Script mal escrito.Comprobar si tiene extension .VDS");
			}

		}
		// Ahora comprobamos si el lastScript está vacío
		if (ProgramDataClass.lastScriptUsed.equalsIgnoreCase("")) {
			// Lo predefinimos
			selectScriptCombo.select(0);
		} else {
			// Si no, ponemos en el combo el último script
			int num;
			try {
				// A name that is not in the map makes get return null and intValue throw, which
				// the catch below turns into the first item.
				num=comboGetNumberByTheName.get(ProgramDataClass.lastScriptUsed).intValue(); 
			} catch(NullPointerException e) {
				// Si no se encuentra, ponemos el primero
				num=0;
			}
			selectScriptCombo.select(num);
		}
		changeFlag(selectScriptCombo.getText()+".VDS");				
	}

	// Mostramos u ocultamos el toolbar según la configuración
	public void showToolBar() {
		// Passing null removes the top row, hiding the toolbar and logo. shell.layout then reflows
		// the window. The containers must already exist, so this runs after createToolBar.
		toolbarViewForm.setTopLeft(ProgramDataClass.showToolBar? topContainer : null, true);
		toolbarViewForm.setTopCenter(ProgramDataClass.showToolBar? centerContainer : null, true);			
		shell.layout(true);
	}

	// Métodos de internacionalización
	public void setI18nTexts() {
		ResourceBundle msg=LanguageClass.messages;
		newItem.setText(msg.getString("ToolBar.NewDataBase"));
		newItem.setToolTipText(msg.getString("ToolTips.NewDataBase")+".");
		addMovie.setText(msg.getString("ToolBar.AddMovie"));
		addMovie.setToolTipText(msg.getString("ToolTips.AddMovie")+".");	
		delMovie.setText(msg.getString("ToolBar.DeleteMovie"));
		delMovie.setToolTipText(msg.getString("ToolTips.DeleteMovie")+".");
		importInfo.setText(msg.getString("ToolBar.ImportInfo"));
		importInfo.setToolTipText(msg.getString("ToolTips.ImportInfo")+".");
		addMassMovies.setText(msg.getString("ToolBar.AddMassMovies"));
		addMassMovies.setToolTipText(msg.getString("ToolTips.AddMassMovies")+".");
		addMassSeries.setText(msg.getString("ToolBar.AddMassSeries"));
		addMassSeries.setToolTipText(msg.getString("ToolTips.AddMassSeries")+".");
		addMassDocs.setText(msg.getString("ToolBar.AddMassDocumentaries"));
		addMassDocs.setToolTipText(msg.getString("ToolTips.AddMassDocumentaries")+".");
		loanManager.setText(msg.getString("ToolBar.LoanManager"));
		loanManager.setToolTipText(msg.getString("ToolTips.LoanManager")+".");
		configInternet.setText(msg.getString("ToolBar.InternetConfig"));
		configInternet.setToolTipText(msg.getString("ToolTips.InternetConfig")+".");
		advancedSearch.setText(msg.getString("ToolBar.AdvancedSearch"));
		advancedSearch.setToolTipText(msg.getString("ToolTips.AdvancedSearch")+".");
		statistics.setText(msg.getString("ToolBar.Statistics"));
		statistics.setToolTipText(msg.getString("ToolTips.ShowStatistics"));
		print.setText(msg.getString("ToolBar.PrintManager"));
		print.setToolTipText(msg.getString("ToolTips.Print"));
		addFromDir.setText(msg.getString("ToolBar.AddFromHD"));
		addFromDir.setToolTipText(msg.getString("ToolTips.AddFromHD"));
		// El ViewForm y la etiqueta
		labelActiveDataBase.setText(msg.getString("ToolBar.ActiveDataBase")+" : ");
		textActiveDataBase.setToolTipText(msg.getString("ToolTips.ActiveDataBase")+".");		
		// Me tengo que volver a cargar todo el layout para recalcular los tamaños
		toolbarViewForm.layout(true);
		searchImage.setToolTipText(msg.getString("ToolTips.SearchMovie")+".");
		searchText.setToolTipText(msg.getString("ToolTips.SearchMovieText")+".");
		downToolBar.layout();
	}

	// Activa o desactiva los controles que dependen de tener una base de datos
	public void setEnabledControls(boolean data) {
		importInfo.setEnabled(data);
		delMovie.setEnabled(data);
		advancedSearch.setEnabled(data);
		print.setEnabled(data);
		// When lastCategorySelected is SEARCH the search field keeps whatever state it already has.
		if (ProgramDataClass.lastCategorySelected!=ProgramDataClass.SEARCH)
			searchText.setEnabled(data);
	}	
}
