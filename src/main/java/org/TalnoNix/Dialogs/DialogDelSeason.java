/*
 * Shows a single row holding the title passed in, with the movie icon, and selects it; the row
 * hook is left empty.
 */
package org.TalnoNix.Dialogs;

import org.TalnoNix.GraphicsClass;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableItem;

public class DialogDelSeason extends DialogSelectGeneric {
	
	private String titleToDelete;
	
	public DialogDelSeason (Shell parentShell , String title ,String dialogHeaderMessage 
									, boolean  canCancel,String miniTitle , String titleToDelete) {
		super(parentShell,title ,dialogHeaderMessage ,canCancel,miniTitle);
		this.titleToDelete=titleToDelete;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		super.createDialogArea(parent);
		super.setSeparator(parent);
		return parent;
	}
	
	/**
	 * This table always has exactly one row, so it always uses the first background and selecting
	 * index 0 always hits it.
	 */
	@Override protected void fillTable() {
		final TableItem item = new TableItem(table, SWT.NULL);
		item.setBackground(tableBackgroundColor1);
		item.setText(titleToDelete);
		item.setImage(GraphicsClass.iconMovie16);
		table.setSelection(0);
	}
	
	@Override protected void doSelectedItem (TableItem item) {}

}
