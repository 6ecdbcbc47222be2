/*
 * Search dialog with two modes chosen by radio buttons: a free-text search filtered by field,
 * type, format and seen state, and an assisted search that picks one value from those present in
 * the shown movie list. The radio listeners flip isAssistedSearch and enable only the active
 * group's controls. On OK, buttonPressed copies the active group's selections into plain fields,
 * and the getters expose them after the dialog closes. Combo choices are returned as indexes in
 * the order the populate methods add their items.
 */
package org.TalnoNix.Dialogs;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import org.TalnoNix.BuildingClass;
import org.TalnoNix.GUI;
import org.TalnoNix.GraphicsClass;
import org.TalnoNix.Models.Movie;
import org.TalnoNix.ProgramDataClass;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class DialogAdvancedSearch extends TalnoNixDialog
{
	private Combo comboField;
	private Text textContains;
	private Combo comboType;
	private Combo comboFormat;
	private Combo comboSeen;
	/**
	 * These are indexes into comboField, comboFormat, comboSeen and comboType, captured on OK in
	 * free-text mode only.
	 */
	private int field;
	private int format;
	private int seen;
	private int type;
	private String searchText;
	private BuildingClass build;
	private Composite composite;
	private Combo comboFieldAidedSearch;
	private Combo comboTextAidedSearch;
	private GUI gui;
	private Button advancedSearchButtonDown;
	/**
	 * Filled by the aided field listener: each distinct trimmed value of the chosen field maps to
	 * the titles of the movies that hold it, and TreeMap keeps the keys in sorted string order.
	 */
	protected TreeMap<String, Vector> treeMapDePeliculas;
	private Button advancedSearchButtonUp;
	private Group grupoEasySearch;
	private Group grupoAidedSearch;
	/**
	 * Starts false; the radio listeners set it, and buttonPressed uses it to decide which group's
	 * values to capture.
	 */
	private boolean isAssistedSearch = false;
	private int fieldAidedSearch;
	private String textAidedSearch;	
	/**
	 * 0 means Contains and 1 means Equals, following the order the items are added; it is updated
	 * on each selection rather than on OK.
	 */
	private int searchParameter;
	private Combo comboSearchParameter;

	public DialogAdvancedSearch(Shell parentShell, String title, String dialogHeaderMessage, GUI gui)
	{
		super(parentShell, title, dialogHeaderMessage, 420);
		this.gui=gui;
	}

	/**
	 * Method which creates the OK and Cancel buttons
	 */
	protected void createButtonsForButtonBar(Composite parent)
	{
		//Create the button bar with the margins
		((GridLayout)parent.getLayout()).marginHeight = 5;							// Set margin of the button bar
		((GridLayout)parent.getLayout()).marginWidth = 5;								// Set margin of the button bar

		Button okey = createButton(parent, IDialogConstants.OK_ID,msg.getString("Dialogs.Generic.ButtonOK"), true);
		okey.setImage(GraphicsClass.iconButtonOk);
		Button cancel = createButton(parent, IDialogConstants.CANCEL_ID,msg.getString("Dialogs.Generic.ButtonCancel"), false);
		cancel.setImage(GraphicsClass.iconButtonCancel);
	}

	protected void buttonPressed(int buttonId)
	{
		// LEFT BUTTON: OK BUTTON.
		if(buttonId == IDialogConstants.OK_ID)
		{
			// Only the active group is read, so the other mode's fields keep their earlier values
			// (0 or null on a fresh dialog).
			if(isAssistedSearch)
			{
				fieldAidedSearch=comboFieldAidedSearch.getSelectionIndex();
				// This is the text of a read-only combo, so it is either one of the collected
				// values or empty when nothing was listed.
				textAidedSearch=comboTextAidedSearch.getText();
			}
			else
			{
				field=comboField.getSelectionIndex();
				searchText=textContains.getText();
				type=comboType.getSelectionIndex();
				format=comboFormat.getSelectionIndex();
				seen=comboSeen.getSelectionIndex();			
			}
		}
		super.buttonPressed(buttonId);
	}

	/**
	 * Method which creates the dialog area
	 */
	protected Control createDialogArea(Composite parent)
	{
		// Created here because createAidedSearch also uses it for the second group's layout.
		build = new BuildingClass();
		// Call method from superclass
		composite = new Composite((Composite)super.createDialogArea(parent), SWT.NONE);
		composite.setLayout(new GridLayout(1,false));
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		// Its partner radio button is created in createAidedSearch with the same parent, so SWT
		// makes the two mutually exclusive.
		advancedSearchButtonUp = new Button(composite, SWT.RADIO);
		advancedSearchButtonUp.setText(msg.getString("Dialogs.AdvancedSearch.AdvancedSearch"));

		// Easy Search
		grupoEasySearch = new Group(composite, SWT.NONE);
		grupoEasySearch.setLayout(build.createGridLayout(6,5,5));
		grupoEasySearch.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		grupoEasySearch.setText(msg.getString("Dialogs.AdvancedSearch.AdvancedSearch"));

		// Field Title
		Label labelField = new Label(grupoEasySearch, SWT.WRAP);
		labelField.setText(msg.getString("Dialogs.AdvancedSearch.Field")+" : ");

		comboField = new Combo(grupoEasySearch, SWT.READ_ONLY);
		GridData griddata = new GridData(GridData.FILL_HORIZONTAL);
		comboField.setLayoutData(griddata);

		populateComboField();

		comboSearchParameter = new Combo(grupoEasySearch, SWT.READ_ONLY);
		comboSearchParameter.add(msg.getString("Dialogs.AdvancedSearch.Contains"));
		comboSearchParameter.add(msg.getString("Dialogs.AdvancedSearch.Equals"));
		comboSearchParameter.select(0);

		// Seeds searchParameter with 0 so it holds a valid value even if the user never touches
		// this combo.
		searchParameter=comboSearchParameter.getSelectionIndex();

		textContains = new Text(grupoEasySearch, SWT.SINGLE|SWT.BORDER);
		griddata = new GridData(GridData.FILL_HORIZONTAL);
		// Spans three cells, so the text box takes the width left after the label and the two
		// combos.
		griddata.horizontalSpan=3;
		textContains.setLayoutData(griddata);

		// Type Title
		Label labelType = new Label(grupoEasySearch, SWT.WRAP);
		labelType.setText(msg.getString("Dialogs.AdvancedSearch.Type")+" : ");

		comboType= new Combo(grupoEasySearch, SWT.READ_ONLY);
		griddata = new GridData(GridData.FILL_HORIZONTAL);
		comboType.setLayoutData(griddata);

		populateComboType();

		// Format Title
		Label labelFormat = new Label(grupoEasySearch, SWT.WRAP);
		labelFormat.setText(" "+msg.getString("Dialogs.AdvancedSearch.Format")+" : ");

		comboFormat= new Combo(grupoEasySearch, SWT.READ_ONLY);
		griddata = new GridData(GridData.FILL_HORIZONTAL);
		comboFormat.setLayoutData(griddata);

		populateComboFormat();

		// Seen Title
		Label labelSeen = new Label(grupoEasySearch, SWT.WRAP);
		labelSeen.setText(msg.getString("Dialogs.AdvancedSearch.Seen")+" : ");

		comboSeen= new Combo(grupoEasySearch, SWT.READ_ONLY);
		griddata = new GridData(GridData.FILL_HORIZONTAL);
		comboSeen.setLayoutData(griddata);

		populateComboSeen();

		// Must run before setListeners, which attaches handlers to the radio button and combos
		// created there.
		createAidedSearch();

		setListeners();

		// A separator
		Composite sepHolder = new Composite(parent, SWT.NONE);
		GridLayout sepLayout = new GridLayout (); 
		sepLayout.numColumns=1; 
		sepHolder.setLayout(sepLayout); 
		sepHolder.setLayoutData(new GridData(GridData.FILL_HORIZONTAL)); 
		Label separator = new Label (sepHolder, SWT.SEPARATOR | SWT.HORIZONTAL); 
		separator.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		return grupoEasySearch;
	}

	/**
	 * Disabling keeps the widgets' values in place; buttonPressed ignores them while the other
	 * mode is active.
	 */
	private void enableGroupEasy(boolean b)
	{
		comboField.setEnabled(b);
		textContains.setEnabled(b);
		comboType.setEnabled(b);
		comboFormat.setEnabled(b);
		comboSeen.setEnabled(b);
	}

	private void enableGroupAdvanced(boolean b)
	{
		comboFieldAidedSearch.setEnabled(b);
		comboTextAidedSearch.setEnabled(b);
	}

	/**
	 * Attaches the mode-switch handlers, the aided-field handler and the operator handler; every
	 * widget referenced here must already exist.
	 */
	private void setListeners()
	{
		advancedSearchButtonUp.addListener(SWT.Selection, new Listener()
				{
			public void handleEvent(Event e)
			{
				isAssistedSearch=false;
				enableGroupEasy(true);
				enableGroupAdvanced(false);
			}
				}
				);

		advancedSearchButtonDown.addListener(SWT.Selection, new Listener()
				{
			public void handleEvent(Event e)
			{
				isAssistedSearch=true;
				enableGroupEasy(false);
				enableGroupAdvanced(true);
			};
				}
				);

		comboFieldAidedSearch.addSelectionListener(new SelectionAdapter(){public void widgetSelected(SelectionEvent e)
		{
			// Category selection.
			ProgramDataClass.lastCategorySelected=ProgramDataClass.ALL;
			// Collect the distinct values of the selected field with the titles of the movies that have them
			LinkedList<Movie> lista = gui.getMoviesListClass().getListReadyToShow();
			// A fresh map is built on each selection, so values from a previously chosen field do
			// not linger.
			treeMapDePeliculas=new TreeMap<String, Vector>();
			for(int a=0;a<lista.size();a++)
			{
				Movie mov = lista.get(a);
				String field = getField(comboFieldAidedSearch.getText(),mov);
				String splitField = getSplitField(comboFieldAidedSearch.getText());
				// split takes a regular expression: "/" and "," match literally and "\\n" matches
				// a newline. For example, a director value "A, B" gives "A" and " B", which
				// trimming turns into the keys "A" and "B".
				String []spli = field.split(splitField);
				for(int b=0;b<spli.length;b++)
				{
					// Empty pieces and pieces containing a link tag, in any letter case, are
					// dropped. The emptiness test runs after trimming.
					if (!spli[b].trim().equalsIgnoreCase("")&&!spli[b].toLowerCase(ProgramDataClass.locale).contains("a href"))
					{
						// Keys are trimmed, so " B" and "B" merge into one entry; a value repeated
						// inside one movie's field adds that movie's title twice.
						if(treeMapDePeliculas.containsKey(spli[b].trim()))
						{
							Vector<String> titles = treeMapDePeliculas.get(spli[b].trim());
							titles.add(mov.getMovieTitle());
							treeMapDePeliculas.put(spli[b].trim(), titles);
						}
						else
						{
							Vector titles = new Vector();
							titles.add(mov.getMovieTitle());
							treeMapDePeliculas.put(spli[b].trim(), titles);
						}
					}
				}
			}
			// Clears the previous field's choices before listing the new keys in sorted order.
			comboTextAidedSearch.removeAll();
			Iterator it = treeMapDePeliculas.entrySet().iterator();
			while(it.hasNext())
			{
				Map.Entry meEntry = (Map.Entry) it.next();
				String title = (String) meEntry.getKey();
				comboTextAidedSearch.add(title);
			}
			// When no movie has a usable value for the field, the combo stays empty with nothing
			// selected, and OK then captures empty text.
			if(comboTextAidedSearch.getItemCount()!=0)
			{
				comboTextAidedSearch.select(0);
			}
		}

		// Compares the combo's display text with the localized labels, ignoring case; Category
		// splits on "/", Cast on newlines and every other field on commas.
		private String getSplitField(String text)
		{
			//Title is "Category", "Director", "Producer", "Writer", "Music", "Cast"
			if(text.equalsIgnoreCase(msg.getString("Interface.MainTab.Category")))
				return "/";
			else if(text.equalsIgnoreCase(msg.getString("DonwTabs.FirstTab.Cast")))
				return "\\n";
			else
				return ",";
		}

		// Maps the selected display label back to a movie property; the labels checked are the
		// same six messages that populateComboFieldAidedSearch adds.
		private String getField(String text, Movie mov)
		{
			//Title is "Category", "Director", "Producer", "Writer", "Music", "Cast"
			if(text.equalsIgnoreCase(msg.getString("Interface.MainTab.Category")))
				return mov.getCategory();
			else if(text.equalsIgnoreCase(msg.getString("Interface.MainTab.Director")))
				return mov.getDirector();
			else if(text.equalsIgnoreCase(msg.getString("Interface.MainTab.Producer")))
				return mov.getProducer();
			else if(text.equalsIgnoreCase(msg.getString("Interface.MainTab.Writer")))
				return mov.getWriter();
			else if(text.equalsIgnoreCase(msg.getString("Interface.MainTab.Music")))
				return mov.getMusic();
			else if(text.equalsIgnoreCase(msg.getString("DonwTabs.FirstTab.Cast")))
				return mov.getCast();
			else
				return null;
		}
		}
		);

		comboSearchParameter.addSelectionListener(new SelectionAdapter(){public void widgetSelected(SelectionEvent e)
		{
			searchParameter=comboSearchParameter.getSelectionIndex();
		}
		}
		);
	}

	private void createAidedSearch()
	{
		// Assited Search
		advancedSearchButtonDown = new Button(composite, SWT.RADIO);
		advancedSearchButtonDown.setText(msg.getString("Dialogs.AdvancedSearch.AidedSearch"));

		grupoAidedSearch = new Group(composite, SWT.NONE);
		grupoAidedSearch.setLayout(build.createGridLayout(4,5,5));
		grupoAidedSearch.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		grupoAidedSearch.setText(msg.getString("Dialogs.AdvancedSearch.AidedSearch"));

		// Field Title
		Label labelField = new Label(grupoAidedSearch, SWT.WRAP);
		labelField.setText(msg.getString("Dialogs.AdvancedSearch.Field")+" : ");

		comboFieldAidedSearch = new Combo(grupoAidedSearch, SWT.READ_ONLY);
		comboFieldAidedSearch.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		populateComboFieldAidedSearch();

		Label labelContains = new Label(grupoAidedSearch, SWT.WRAP);
		labelContains.setText(msg.getString("Dialogs.AdvancedSearch.Contains")+" : ");

		comboTextAidedSearch = new Combo(grupoAidedSearch, SWT.READ_ONLY);
		comboTextAidedSearch.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		comboTextAidedSearch.setVisibleItemCount(20);
	}

	private void populateComboFieldAidedSearch()
	{
		comboFieldAidedSearch.add(msg.getString("Interface.MainTab.Category"));
		comboFieldAidedSearch.add(msg.getString("Interface.MainTab.Director"));
		comboFieldAidedSearch.add(msg.getString("Interface.MainTab.Producer"));
		comboFieldAidedSearch.add(msg.getString("Interface.MainTab.Writer"));
		comboFieldAidedSearch.add(msg.getString("Interface.MainTab.Music"));
		comboFieldAidedSearch.add(msg.getString("DonwTabs.FirstTab.Cast"));
		// The drop-down height matches the item count, so all six fields show without scrolling.
		comboFieldAidedSearch.setVisibleItemCount(comboFieldAidedSearch.getItemCount());
	}

	private void populateComboSeen()
	{
		comboSeen.add(msg.getString("MovieSeen.All"));
		comboSeen.add(msg.getString("MovieSeen.Seen"));
		comboSeen.add(msg.getString("MovieSeen.NotSeen"));
		comboSeen.select(0);
	}

	private void populateComboFormat()
	{
		comboFormat.add(msg.getString("MovieFormats.All"));
		comboFormat.add(msg.getString("MovieFormats.DIVX"));
		comboFormat.add(msg.getString("MovieFormats.DVD"));
		comboFormat.add(msg.getString("MovieFormats.MPEG"));
		comboFormat.add(msg.getString("MovieFormats.VHS"));
		comboFormat.add(msg.getString("MovieFormats.BLUERAY"));
		comboFormat.add(msg.getString("MovieFormats.HD-DVD"));
		comboFormat.add(msg.getString("MovieFormats.Unknown"));
		comboFormat.select(0);
		comboFormat.setVisibleItemCount(comboFormat.getItemCount());
	}

	private void populateComboType()
	{
		comboType.add(msg.getString("MovieTypes.All"));
		comboType.add(msg.getString("MovieTypes.Movies"));
		comboType.add(msg.getString("MovieTypes.SeriesPlural"));
		comboType.add(msg.getString("MovieTypes.Documentaries"));
		comboType.select(0);			
	}

	/**
	 * getComboField returns an index into this list: index 0 is the All entry, and the last two
	 * entries are tab titles uppercased with the program locale.
	 */
	private void populateComboField()
	{
		comboField.add(msg.getString("MovieFormats.All"));
		comboField.add(msg.getString("Interface.MainTab.Title"));
		comboField.add(msg.getString("Interface.MainTab.OriginalTitle"));
		comboField.add(msg.getString("Interface.MainTab.Category"));
		comboField.add(msg.getString("Interface.MainTab.Director"));
		comboField.add(msg.getString("Interface.MainTab.Producer")); 
		comboField.add(msg.getString("Interface.MainTab.Writer"));
		comboField.add(msg.getString("Interface.MainTab.Music"));
		comboField.add(msg.getString("Interface.MainTab.Year"));
		comboField.add(msg.getString("Interface.MainTab.Length"));
		comboField.add(msg.getString("Interface.MainTab.DateAdded"));
		comboField.add(msg.getString("Interface.MainTab.Location"));
		comboField.add(msg.getString("Interface.MainTab.Country"));
		comboField.add(msg.getString("Interface.MainTab.QualityLang"));
		comboField.add(msg.getString("Interface.MainTab.Rating"));
		comboField.add(msg.getString("DonwTabs.FirstTab.Cast"));
		comboField.add(msg.getString("DonwTabs.FirstTab.Plot"));
		comboField.add(msg.getString("DonwTabs.FirstTab.Comments"));
		comboField.add(msg.getString("Dialogs.AdvancedSearch.MovieID"));
		comboField.add(msg.getString("DonwTabs.SecondTab.Url"));
		comboField.add(msg.getString("DonwTabs.SecondTab.Title").toUpperCase(ProgramDataClass.locale));
		comboField.add(msg.getString("DonwTabs.ThirdTab.Title").toUpperCase(ProgramDataClass.locale));
		comboField.select(0);
		comboField.setVisibleItemCount(comboField.getItemCount());
	}

	/**
	 * Valid only after OK in free-text mode; otherwise it keeps its earlier value.
	 */
	public int getComboField()
	{
		return field;
	}

	public int getComboFormat()
	{
		return format;
	}

	public int getComboSeen()
	{
		return seen;
	}

	public int getComboType()
	{
		return type;
	}

	public String getSearchedText()
	{
		return searchText;
	}

	public boolean isAssistedSearch()
	{
		return isAssistedSearch;
	}

	/**
	 * Set only when OK is pressed in assisted mode; the index follows
	 * populateComboFieldAidedSearch, so 0 is Category and 5 is Cast.
	 */
	public int getFieldAidedSearch()
	{
		return fieldAidedSearch;
	}

	public String getTextAidedSearch()
	{
		return textAidedSearch;
	}

	/**
	 * Reflects the combo's current selection in either mode, because the combo's listener tracks
	 * it directly rather than buttonPressed.
	 */
	public int getSearchParameter()
	{
		return searchParameter;
	}
}
