/*
 * Lists the titles of the movies whose ids are in datos, each fetched from the database, as table
 * rows with alternating backgrounds and an icon chosen by the movie's type code; the row hook is
 * left empty.
 */
package org.TalnoNix.Dialogs;

import java.util.Vector;

import org.TalnoNix.DataBaseClass;
import org.TalnoNix.GraphicsClass;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableItem;

public class DialogDelMovies extends DialogSelectGeneric {

	/**
	 * Movie ids; fillTable casts each element to Long.
	 */
	private Vector datos;
	private DataBaseClass dataBase;
	
	public DialogDelMovies (Shell parentShell , String title ,String dialogHeaderMessage 
									, boolean  canCancel,String miniTitle , Vector datos, DataBaseClass dataBase) {
		super(parentShell,title ,dialogHeaderMessage ,canCancel,miniTitle);
		this.datos=datos;
		this.dataBase=dataBase;

	}

	@Override
	protected Control createDialogArea(Composite parent) {
		super.createDialogArea(parent);
		super.setSeparator(parent);
		return parent;
	}
	
	@Override protected void fillTable() {
		// An empty list adds no rows and skips setSelection.
		if (datos.size()==0) return;
		int color=0;
		for (int a=0;a<datos.size();a++) {
			long movieId=(Long) datos.get(a);
			final TableItem item = new TableItem(table, SWT.NULL);
			if ((color%2)==0) item.setBackground(tableBackgroundColor1);
			else item.setBackground(tableBackgroundColor2);
			item.setText(dataBase.getMovieObjetByIndex(movieId).getMovieTitle());
			// The movie is fetched a second time by the same id to read its type.
			item.setImage(this.getIconType(dataBase.getMovieObjetByIndex(movieId).getType()));
			color++;
		}
		table.setSelection(0);
	}
	
	/**
	 * Type codes 0, 1 and 2 map to the movie, series and documentary icons. Any other code returns
	 * null, so that row is shown with no image.
	 */
	private Image getIconType(int type) {
		//icons for type 
		switch (type) {
		case  0 :return GraphicsClass.iconMovie;
		case  1 :return GraphicsClass.iconSeries;
		case  2 :return GraphicsClass.iconDocumentary;
		}
		return null;
	}
	
	@Override protected void doSelectedItem (TableItem item) {}
}
