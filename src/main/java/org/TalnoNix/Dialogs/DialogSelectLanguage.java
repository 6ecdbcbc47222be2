/*
 * Lets the user pick the application language from datos, a list of Language objects. The table
 * shows each language's flag and name, and a label beneath it shows who translated the highlighted
 * language. The base class builds the table and calls fillTable; this class then adds the credits
 * label and separator and preselects row 0. doSelectedItem updates the label and selectedLanguage,
 * which getSelectedLanguage returns after the dialog closes.
 */
package org.TalnoNix.Dialogs;

import java.util.Vector;

import org.TalnoNix.DisposeListenerImpl;
import org.TalnoNix.GraphicsClass;
import org.TalnoNix.Models.Language;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableItem;

/** Dialogo para cambiar de idioma la aplicacion **/
public class DialogSelectLanguage extends DialogSelectGeneric {
	
	private Vector datos;
	private CLabel credits;
	private String translatedBy;
	private String selectedLanguage;
	
	public DialogSelectLanguage(Shell parentShell, String title, String dialogHeaderMessage, 
			                        boolean canCancel, String miniTitle, Vector datos) {
		super(parentShell, title, dialogHeaderMessage, canCancel, miniTitle);
		this.datos = datos;
	}

	/** Crear la parte central del dialog */
	@Override
	protected Control createDialogArea(Composite parent) {
		super.createDialogArea(parent);
		credits = new CLabel(parent, SWT.NONE);
		credits.addDisposeListener(DisposeListenerImpl.getInstance());
		credits.setImage(GraphicsClass.miniDotBlue);
		credits.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Kept as a field so doSelectedItem can rebuild the credit text with the same prefix.
		translatedBy = msg.getString("Dialogs.SelectLanguage.TranslatedBy")+" : ";
		super.setSeparator(parent);
		// Cargar el primer dato
		table.setSelection(0);
		// The first row, selected above, gives the language until the user clicks a row.
		selectedLanguage = ((Language) datos.get(0)).getLocale(); // idioma de la primera fila
		Language language = ((Language) datos.get(0));
		credits.setText(this.translatedBy+language.getTranslator());
		return parent;
	}
	
	/** Llenar la tabla con los idiomas disponibles */
	@Override
	protected void fillTable() {
		
		if (datos.size() == 0) return;
		int color = 0;
		
		for (int index = 0; index < datos.size(); index ++) {
			Language language = (Language) datos.get(index);
        TableItem item = new TableItem(table, SWT.NONE);
        // color counts rows from 0, so even rows get the first background and odd rows the second:
        // rows 0 and 2 against rows 1 and 3.
        if (color % 2 == 0) item.setBackground(tableBackgroundColor1);
        else item.setBackground(tableBackgroundColor2);
        item.setText(language.getLanguage());   
                                 
        item.setImage(language.getFlag());
        // The Language stored on each row is what doSelectedItem reads back.
        item.setData(language);                      
        color++;                  
		}
	}	

	/** Cuando seleccionan un item */
	@Override
	protected void doSelectedItem(TableItem ti) {
		Language selected = (Language) ti.getData();
		credits.setText(this.translatedBy+selected.getTranslator());
		// The locale string, not the display name, is what getSelectedLanguage returns.
		selectedLanguage = selected.getLocale();
	}
	
	public String getSelectedLanguage() {
		return selectedLanguage;
	}

}
