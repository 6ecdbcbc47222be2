package org.TalnoNix.Dialogs;

import java.util.Vector;

import org.TalnoNix.GraphicsClass;
import org.TalnoNix.Models.PartialMovies;
import org.TalnoNix.StringNCRDecoder;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableItem;

/**
* Dialog DialogListMovies. Dialog used to display the movie list to choose one of them.
* 
*/
public class DialogListMovies extends DialogSelectGeneric{
	/**
	 * Data to fill the table in fillTable()
	 */
	private Vector datos;
	/**
	 * Current movie selected from the table.
	 */
	private PartialMovies selectedMovie;
	/**
	 * Public constructor of this class. see {@link DialogListMovies}
	 * @param parentShell Current application Shell.
	 * @param title Title of the dialog.
	 * @param dialogHeaderMessage Banner Title.
	 * @param canCancel Dialog can cancel or not.
	 * @param miniTitle Small Title of the dialog.
	 * @param datos The data Array used in the table.
	 * @param busqueda Search filter.
	 */
	public DialogListMovies(Shell parentShell, String title, String dialogHeaderMessage, boolean canCancel, String miniTitle, Vector datos, String busqueda) {
		// The search filter goes to the superclass. Only the data list is kept here, and fillTable
		// reads it later.
		super(parentShell, title, dialogHeaderMessage, canCancel, miniTitle, busqueda);
		this.datos = datos;
	}
	
	/**
	* createDialogArea Method. Creates all the dialog itself.
	* @param parent Parent composite to create the head sep at the moment.
	*/
	protected Control createDialogArea(Composite parent){
		super.createDialogArea(parent);
		super.setSeparator(parent);
		return parent;
	}

	/**
	 * doSelectedItem Method. When a item is selected, is stored on an entity once again. see {@link DialogSelectGeneric#doSelectedItem(TableItem)}
	 * @param item The selected {@link TableItem}.
	 */
	protected void doSelectedItem(TableItem item) {
		// Item data is always the PartialMovies that fillTable stored, so this cast depends on
		// fillTable calling setData with that object.
		selectedMovie = (PartialMovies)item.getData();
	}
	/**
	 * fillTable Method. Fill the table with all the movies, and store on the {@link TableItem} the {@link PartialMovies}. see {@link DialogSelectGeneric#fillTable()}.
	 */
	protected void fillTable() {						
		// With null or empty data the table stays empty and selectedMovie is not set. The get(0)
		// below needs at least one entry.
		if(datos == null) return;
		if(datos.size() == 0) return;
		int color = 0;
        for(int i=0;i<datos.size();i++){
        	PartialMovies peliculas = (PartialMovies ) datos.get(i);
        	
        	TableItem item = new TableItem(table, SWT.NONE);
			// Rows alternate backgrounds by index: even rows use tableBackgroundColor1, odd rows
			// use tableBackgroundColor2.
			if(color%2 == 0)  item.setBackground(tableBackgroundColor1);
			else item.setBackground(tableBackgroundColor2);
			String titulo = peliculas.getTitle();
			// Only the displayed text is decoded. The PartialMovies stored on the item keeps the
			// title returned by getTitle.
			titulo = StringNCRDecoder.decode(titulo);
			item.setText(titulo + " " + peliculas.getYear());  
			
			
			item.setData(peliculas);
			
			item.setImage(GraphicsClass.iconMenuImportAtnMovie);
			
			color++;			        	
        }		
		
		// The first row is preselected and selectedMovie is set to match it. getSelectedMovie then
		// returns a movie even if the user never clicks a row.
		table.select(0);
		selectedMovie = (PartialMovies)datos.get(0);
		// Fires Selection with an empty Event, which has no item, so table listeners react to the
		// initial selection.
		table.notifyListeners(SWT.Selection, new Event());
	}
	
	/**
	 * @see org.eclipse.jface.window.Window#configureShell(org.eclipse.swt.widgets.Shell)
	 * <br>configureShell Method. Set the Icon Image for the shell.  
	 */
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setImage(GraphicsClass.iconShell16);
	}
	/**
	 * @return the selectedMovie
	 */
	public PartialMovies getSelectedMovie() {
		return selectedMovie;
	}
}
