/*
 * Shows every movie currently marked as loaned in a table inside a single shelf section, and lets
 * the user mark selected rows as returned. createDialogArea builds the shelf and table, then calls
 * populateTable to fill it and initListeners to attach a right-click menu. Each row keeps its
 * movie's database id as a Long, and the return action reads that id back to load, clear and save
 * the movie before rebuilding the table. The table, the database handle and the shared message
 * bundle are held in fields so the listener and populateTable can reach them after the dialog area
 * is built.
 */
package org.TalnoNix.Dialogs;

import java.util.LinkedList;

import org.TalnoNix.BuildingClass;
import org.TalnoNix.DataBaseClass;
import org.TalnoNix.DisposeListenerImpl;
import org.TalnoNix.GUI;
import org.TalnoNix.GraphicsClass;
import org.TalnoNix.LanguageClass;
import org.TalnoNix.Models.Movie;
import org.TalnoNix.ProgramDataClass;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.nebula.widgets.pshelf.PShelf;
import org.eclipse.nebula.widgets.pshelf.PShelfItem;
import org.eclipse.nebula.widgets.pshelf.RedmondShelfRenderer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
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

/**
* Dialog DialogLoanManager. Dialog used to display the Movie loan manager.
* 
* @see {@link TalnoNixDialog}
* 
*/
public class DialogLoanManager extends TalnoNixDialog{
	
	/**
	* Parent Shell of the application.
	*/
    /**
     * BuildingClass instance.
     */
    private BuildingClass build;
    /**
     * Image shown on the header of the single shelf item created in createDialogArea.
     */
    final Image iconShelfSeasons = GraphicsClass.iconStarYellow24;
	private PShelfItem pShelf;
    private Table loanTable;
    private TableColumn column;
    private DataBaseClass dataBase;  
    
    
    
	/**
	 * Constructor for this class.
	 */
	public DialogLoanManager(Shell parentShell, String title, String dialogHeaderMessage, DataBaseClass db) {
		super(parentShell, title, dialogHeaderMessage, 560);
		dataBase = db;				

	}
    
    /**
	 * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite) 
	 * <br>createButtonsForButtonBar Method. see {@link Dialog#createButtonsForButtonBar(Composite)}.
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		((GridLayout)parent.getLayout()).marginHeight = 5;
		((GridLayout)parent.getLayout()).marginWidth = 5;
		
		// Only an OK button is created, so the dialog offers no cancel action of its own.
		Button okey = createButton(parent, IDialogConstants.OK_ID, msg.getString("Dialogs.Generic.ButtonOK"), true);		
		okey.setImage(GraphicsClass.iconButtonOk);		

	}
		  



	/**
	 * createDialogArea Method. Creates all the dialog itself.
	 * @param parent Parent composite.
	 */
	  protected Control createDialogArea(Composite parent) {
		    build = new BuildingClass();  
			// msg must be set before any getString call below; JFace builds the dialog area before
			// the button bar, so createButtonsForButtonBar also sees it set.
			msg = LanguageClass.messages;
		    
		    // Content is nested in the composite returned by the superclass rather than placed
		    // directly in parent.
		    Composite composite = new Composite((Composite) super.createDialogArea(parent),SWT.NONE);
		    
			composite.setLayout(new GridLayout(1,false));
		    composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		    
		    // The layout data set inside createPshelf is replaced on the next line with one built
		    // by BuildingClass.
		    PShelf shelf = createPshelf(composite, GridData.FILL_HORIZONTAL);          	    	    
		    shelf.setLayoutData(build.createGridData(GridData.FILL_HORIZONTAL, 1));
		    
		    pShelf = createPshelfItem(shelf, iconShelfSeasons, msg.getString("Dialogs.LoanManager.TableName"));
		    Composite compo = pShelf.getBody();
		    compo.setLayout(build.createGridLayout(1, 0, 0, 0));
		    compo.setLayoutData(build.createGridData(GridData.FILL_BOTH, 1));  
		    
	    	// MULTI selection lets the return action process several selected rows at once.
	    	loanTable = new Table(compo, SWT.BORDER | SWT.FULL_SELECTION | SWT.MULTI);
	    	loanTable.setLinesVisible(true);
	    	loanTable.setHeaderVisible(true);
		    GridData grid = new GridData(GridData.FILL_BOTH);
		    grid.heightHint = 200;
		    loanTable.setLayoutData(grid);
		    
		    // The table is filled before the listeners are attached, and the first row is selected
		    // only when at least one loaned movie exists.
		    populateTable();
		    initListeners();
		    
		    if(loanTable.getItemCount() != 0) loanTable.select(0);
		    
		    // The separator holder is added to parent after the content composite, so it sits
		    // below the shelf.
		    Composite sepHolder = new Composite(parent, SWT.NONE);
			GridLayout sepLayout = new GridLayout();
			sepLayout.numColumns = 1;
			sepHolder.setLayout(sepLayout);
			sepHolder.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			
			Label separator = new Label(sepHolder, SWT.SEPARATOR | SWT.HORIZONTAL);
			separator.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		    
		    return composite;
	  }
	  
	    /**
	     * PSHElf Items creation with the layout defined.
	     */
	    private PShelfItem createPshelfItem(PShelf shelf, Image image, String text) {	    	        
			PShelfItem pShelf = new PShelfItem(shelf, SWT.CENTER);
			pShelf.setImage(image);
			pShelf.setText(text);	 
			// Registers the shared DisposeListenerImpl instance so it is notified when this item
			// is disposed.
			pShelf.addDisposeListener(DisposeListenerImpl.getInstance());	
			return pShelf;
		}
	    
	    /**
	     * PShelf creation.
	     */
	    private PShelf createPshelf(Composite composite, int style) {
	    	PShelf shelf = new PShelf(composite,SWT.BORDER | SWT.WRAP);          	    
		    RedmondShelfRenderer renderer = new RedmondShelfRenderer();
		    shelf.setRenderer(renderer);
		    shelf.setLayoutData(new GridData(style));
			return shelf;
		}
	    
	    /**
	     * initListeners() Method. Initializes all the listener associated.
	     */
	    private void initListeners(){
	    	// A fresh popup menu is built on every MenuDetect event (right-click or context-menu
	    	// key).
	    	loanTable.addListener(SWT.MenuDetect, new Listener() {
	      	  public void handleEvent(Event event) {
	      		  Menu menu = new Menu(loanTable.getShell(), SWT.POP_UP);      		  
	      		  
	      		  MenuItem removeLoanedMovie = createMenuItem(menu, false, msg.getString("Dialogs.LoanMovie.PopupOptionReturnMovie"), GraphicsClass.iconButtonInvert);
	      		  
	      		  removeLoanedMovie.addListener(SWT.Selection, new Listener() {
	      			  public void handleEvent(Event e) {
	      				// Each selected row carries the Long id stored by populateTable; for
	      				// example, with two rows selected, both movies are cleared and saved
	      				// before the table is rebuilt once.
	      				TableItem[] selection = loanTable.getSelection();	      
	      				for (int i = 0; i < selection.length; i++) {
	      					Long selectedId = (Long)selection[i].getData();
		      					
	      					long movieIndex = selectedId.longValue();
		      					
	      					Movie movie = dataBase.getMovieObjetByIndex(movieIndex);	
	      					
	      					// Clearing the loaned flag is what removes the movie from the table,
	      					// since populateTable only adds loaned movies.
	      					movie.setLoaned(false);
	      					movie.setLoanedData("");
	      					movie.setLoanedTo("");
	      					
	      					// Saves the changed loan fields of this movie object.
	      					movie.updateAllMovieObject();		      					
	      				}
	      			  // Rebuilds the rows so returned movies disappear from the list.
	      			  populateTable(); 
	      			  }
	      		  });	      		  
	      			  	      		  
	      		  // With no rows there is nothing to return, so the menu is disposed without being
	      		  // shown.
	      		  if(loanTable.getItemCount() == 0){
	      			  menu.dispose();
	      			  return;
	      		  }
	      		  	      			
	      		  menu.setLocation(event.x, event.y);
	      		  menu.setVisible(true);
	      		  // Runs a local event loop so the handler waits until the menu is closed, then
	      		  // disposes it to free its native resources.
	      		  while (!menu.isDisposed() && menu.isVisible())
	      			  if (!GUI.display.readAndDispatch())
	      				  GUI.display.sleep();
	      		  menu.dispose();
	      	  }
	      	  
	      	  // cascade selects a CASCADE item instead of a PUSH item; the only call here passes
	      	  // false.
	      	  private MenuItem createMenuItem(Menu menu, boolean cascade, String string, Image image) {
	      		MenuItem item;
	      		if(!cascade){
	      			item = new MenuItem(menu, SWT.PUSH);
	      		}else{
	      			item = new MenuItem(menu, SWT.CASCADE);
	      		}
	      		item.setText(string);
	      		item.setImage(image);
	      		return item;
	      	}

	    	});
	    }
	    
	    /**
	     * populateTable Method. Populates the table.
	     */
	    private void populateTable(){
	    	String[] titles = {msg.getString("Dialogs.LoanMovie.ColumnTitle"), msg.getString("Dialogs.LoanMovie.ColumnTo"), msg.getString("Dialogs.LoanMovie.FromData") };
	    					    				
            // Columns are created only once; this method is called again after returning a movie
            if(loanTable.getColumnCount() == 0){
              for(int i=0; i<titles.length; i++){
                column = new TableColumn(loanTable, SWT.NULL);
                column.setText(titles[i]);
              }
            }
            
            // Widths are reapplied on every call, after the columns are sure to exist.
            loanTable.getColumn(0).setWidth(300);
            loanTable.getColumn(1).setWidth(250);
            loanTable.getColumn(2).setWidth(100);
            
		    // Rows come from the shared in-memory movie list, while ids and saves go through the
		    // database object.
		    LinkedList<Movie> lista = ProgramDataClass.moviesList;
		    
		    if (lista.size() == 0){
		    	return;
		    }
		    
		    TableItem item;	    
		    int color = 0;
		    
		    // Clearing first keeps a rebuild from appending duplicate rows, and redraw is
		    // suspended while rows are added until it is turned back on after the loop.
		    loanTable.removeAll();    					    
		    loanTable.setRedraw(false);
		    
		    for(int i=0;i<lista.size();i++){
	        	Movie check = lista.get(i);
	        	if(check.isLoaned() == true){
		        	item = new TableItem(loanTable, SWT.NONE);
					// color counts only loaned movies, so stripes alternate across shown rows: the
					// first loaned movie gets tableBackground1 and the second gets
					// tableBackground2, however many unloaned movies lie between them.
					if(color%2 == 0)  item.setBackground(ProgramDataClass.tableBackground1);
					else item.setBackground(ProgramDataClass.tableBackground2);
				    item.setText(0, check.getMovieTitle());
				    item.setText(1, check.getLoanedTo());
				    item.setText(2, check.getLoanedData());
					    
				    // The id is boxed as a Long because the return handler casts getData() back to
				    // Long.
				    item.setData(new Long(dataBase.getId(check)));		    
				
			        // Types other than 0, 1 and 2 leave the row without an icon.
			        int type = check.getType();
			        if (type == 0){//Movie
			        	 item.setImage(GraphicsClass.iconMovie);
						}else if(type == 1){//Series
							item.setImage(GraphicsClass.iconSeries);
						}else if(type == 2){//Documental
							item.setImage(GraphicsClass.iconDocumentary);
						}
					color++;
	        	}
	        }
		    
		    loanTable.setRedraw(true);				

	    	
	    }
	}
