/*
 * Lists the titles of the chapters whose numbers are in datos, looked up in the given season, as
 * rows of the inherited table with alternating backgrounds; the row hook is left empty.
 */
package org.TalnoNix.Dialogs;

import java.util.Vector;

import org.TalnoNix.GraphicsClass;
import org.TalnoNix.Models.Season;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableItem;

public class DialogDelChapters extends DialogSelectGeneric {
	
	/**
	 * Chapter numbers; fillTable casts each element to Integer, so any other element type throws
	 * ClassCastException.
	 */
	private Vector datos;
	private Season season;
	
	public DialogDelChapters (Shell parentShell , String title ,String dialogHeaderMessage 
									, boolean  canCancel,String miniTitle , Vector datos, Season season) {
		super(parentShell,title ,dialogHeaderMessage ,canCancel,miniTitle);
		this.datos=datos;
		this.season=season;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		super.createDialogArea(parent);
		super.setSeparator(parent);
		return parent;
	}
	
	@Override protected void fillTable() {
		// With no numbers, no row is added and the setSelection call below is skipped.
		if (datos.size()==0) return;
		int color=0;
		for (int a=0;a<datos.size();a++) {
			int chapterNumber=(Integer) datos.get(a);
			final TableItem item = new TableItem(table, SWT.NULL);

			// Rows 0, 2, 4… get the first colour and odd rows the second.
			if ((color%2)==0) item.setBackground(tableBackgroundColor1);
			else item.setBackground(tableBackgroundColor2);
			// The chapter number is passed as the lookup key into the season's chapters.
			String title=season.getChapters().get(new Integer (chapterNumber)).getTitle();
			item.setText(title);
			item.setImage(GraphicsClass.iconSeries);
			color++;
		}
		table.setSelection(0);
	}
	
	@Override protected void doSelectedItem (TableItem item) {}

}
