/*
 * Exports a movie list as an HTML page built from a template, which the user picks by folder name
 * in a read-only combo. Both paths build the template file path as templatesDir, the combo text,
 * SEPARATOR and "Template.html". The preview button runs testEvent, which builds a page for a
 * limited number of movies, waits for the completedTaskDownload flag and shows the result. The
 * Save button runs save, which asks for an output file and builds the whole list. It then writes
 * the page, copies the template's img folder next to it and, unless the builder says otherwise,
 * opens the cover-copy dialog.
 */
package org.TalnoNix.Dialogs;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;
import java.util.Vector;

import org.TalnoNix.GUI;
import org.TalnoNix.GraphicsClass;
import org.TalnoNix.LanguageClass;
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
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class DialogExportHtml extends TalnoNixDialog {
	private Combo combo;
	private Shell parentShell; 
	/**
	 * The movies to export; both the preview and the full build read from this same list.
	 */
	private LinkedList<Movie> lista; 
	private GUI gui;
	
	public DialogExportHtml(GUI gui ,Shell parentShell, String title, String dialogHeaderMessage ,  LinkedList<Movie> lista ) {
		super(parentShell, title, dialogHeaderMessage );	
		this.gui=gui;
		this.parentShell=parentShell;
		this.lista=lista;
	}
	
	/**
	 * Notifies that the button with the given id was pressed.
	 */
	protected void buttonPressed(int buttonId) {
		// OK is the Save button. save() runs to its end, including any cancel inside it, before
		// super.buttonPressed closes the dialog.
		if (buttonId==IDialogConstants.OK_ID) 
			save(ProgramDataClass.templatesDir+combo.getText()+ProgramDataClass.SEPARATOR+"Template.html");
		super.buttonPressed(buttonId);
	}
	
	@Override
	protected void createButtonsForButtonBar(Composite parent) {		
		
		((GridLayout)parent.getLayout()).marginHeight=5;
		((GridLayout)parent.getLayout()).marginWidth=5;
        // These are the JFace OK and Cancel ids, so the base class closes the dialog for
        // both.
        Button okey = createButton(parent,IDialogConstants.OK_ID,msg.getString("Dialogs.ExportHTML.ButtonSave"),true);
        okey.setImage(GraphicsClass.iconButtonOk);
        Button cancel = createButton(parent,IDialogConstants.CANCEL_ID,msg.getString("Dialogs.Generic.ButtonCancel"),false);
        cancel.setImage(GraphicsClass.iconButtonCancel);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = new Composite((Composite) super.createDialogArea(parent), SWT.NONE);
		composite.setLayout(new GridLayout(3,false));
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		Label graphic = new Label(composite, SWT.NONE);
		graphic.setImage(GraphicsClass.iconExportHTML);
		GridData graphicLayoutData = new GridData();
		graphicLayoutData.verticalSpan=2;
		graphic.setLayoutData(graphicLayoutData);
        Label miniTitle = new Label(composite, SWT.WRAP); 
        miniTitle.setText(msg.getString("Dialogs.ExportHTML.MiniTitle") +" :");
        GridData miniTitleLayoutData = new GridData(GridData.FILL_HORIZONTAL);
        miniTitleLayoutData.horizontalSpan=2;
        miniTitle.setLayoutData(miniTitleLayoutData);
        
        // Each returned entry is a template folder name. The combo text later becomes part of the
        // template path, so the names must match the folder names exactly.
        Vector templates = loadTemplates();
        
        combo = new Combo(composite, SWT.READ_ONLY);	
        GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
        combo.setLayoutData(gridData);
        
        
        // The drop-down is sized to show every template without scrolling.
        combo.setVisibleItemCount(templates.size());
        for (int i=0; i<templates.size();i++) 
        	combo.add((String)templates.get(i));
        // The first template is preselected, so the Save and preview paths have a template name
        // from the start.
        combo.select(0);
        
        
        Button testButton = new Button(composite, SWT.PUSH);
        testButton.setText(msg.getString("Dialogs.ExportHTML.ButtonPreview"));
        testButton.setImage(GraphicsClass.iconTestExportHTML);
        testButton.addSelectionListener(new SelectionAdapter() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				testEvent(ProgramDataClass.templatesDir+
					combo.getText()+ProgramDataClass.SEPARATOR+"Template.html");
				
			}
		});
        
        Composite  sepHolder 		= 	new Composite(parent, SWT.NONE);
    	GridLayout sepLayout				= 	new GridLayout();
        sepLayout.numColumns=1;
        sepHolder.setLayout(sepLayout);
        sepHolder.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        Label separator=				new  Label (sepHolder, SWT.SEPARATOR | SWT.HORIZONTAL);
        separator.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    	return composite;
	}

	
	protected void testEvent(String file) {
		// The flag is reset before building, so the poll below waits for this build and not an
		// earlier one.
		ProgramDataClass.completedTaskDownload=false;
		msg=LanguageClass.messages;
		String title 		= 	msg.getString("Dialogs.BuildingListToExport.Title");
		String titleMsg 	= 	msg.getString("Dialogs.BuildingListToExport.TitleMsg");
		
		DialogExportHtmlBuildList builder =  new DialogExportHtmlBuildList(parentShell, title,titleMsg,file
															, this.lista,ProgramDataClass.previewNumberOfMovies,false);
		builder.open();
		// A cancelled build shows no preview and returns focus to this dialog.
		if (builder.isCanceled()==true) {
			//si se pulsa cancel 
			getShell().setFocus(); // focus on parent shell
		return;}
		//monitor que espera a que se complete el proceso de generar la web
		while (ProgramDataClass.completedTaskDownload==false)
			{try {Thread.sleep(100);} catch(InterruptedException e) {e.printStackTrace();}}
		title  		= 		msg.getString("Dialogs.ExportHTMLPreview.Title");
		titleMsg 	=		msg.getString("Dialogs.ExportHTMLPreview.TitleMsg");
		
		DialogExportHtmlShowPreview dialog = new DialogExportHtmlShowPreview (parentShell, title, titleMsg
									, builder.getHTML() , combo.getText());
		dialog.open();

	}
	
	/**
	 * Here file is the template path; the output path comes from the FileDialog. The steps run in
	 * order: choose the target, build, write, create img, copy the template images, then covers.
	 */
	public void save (String file) {
		msg = LanguageClass.messages;
		FileDialog fileDialog = new FileDialog(parentShell, SWT.SAVE);
		fileDialog.setText(msg.getString("Dialogs.Files.FileName"));
		// The dialog starts in the program directory. After open returns a file, getFilterPath
		// holds the chosen file's folder, which the img and cover steps below use as their target.
		fileDialog.setFilterPath(ProgramDataClass.programDir);
		// Set an array of filter extensions
		String[] filterExt = { "*.html" };
		fileDialog.setFilterExtensions(filterExt);
		
		// Calling open() will open and run the dialog.
		// It will return the selected file, or
		// null if user cancels
		String selected = fileDialog.open();
		if (selected==null) return; // cancel
		
		//generar la web. 
		// avisar a traves de una ventana de que estamos generando las web
		String title =msg.getString("Dialogs.BuildingListToExport.Title");
		String titleMsg =msg.getString("Dialogs.BuildingListToExport.TitleMsg");
		DialogExportHtmlBuildList builder =  new DialogExportHtmlBuildList(parentShell, title,titleMsg,file
															, this.lista,lista.size(),true);
		builder.open();
		// A cancelled build leaves nothing written to disk.
		if (builder.isCanceled()==true) {return;}
		StringBuffer grabar=builder.getHTML();
		
		
		try {
			PrintStream out = new PrintStream( new FileOutputStream(selected) );
			out.print(grabar.toString());
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// The user is told, and nothing is copied next to a page that was not saved.
			new DialogShowMessage(parentShell, msg.getString("Dialogs.ErrorMsgs.FileNotWrittenTitle"),
					msg.getString("Dialogs.ErrorMsgs.FileNotWrittenTitleMsg") + ":\n" + selected, ProgramDataClass.ERROR, false).open();
			return;
		}
		//copiar el directorio img de la plantilla
		new File(fileDialog.getFilterPath()+ProgramDataClass.SEPARATOR+"img").mkdir();
		try {
				
			// Copies the chosen template's img folder into the new one. An IOException is only
			// printed, and the cover step still runs.
			gui.getFileClass().copyDirectory(new File(ProgramDataClass.templatesDir
					+combo.getText()+ProgramDataClass.SEPARATOR+"img")
					, new File(fileDialog.getFilterPath()+ProgramDataClass.SEPARATOR+"img"));  
		} catch (IOException e) {
				e.printStackTrace();
			}
		title 		= 		msg.getString("Dialogs.ExportHTMLCopyCovers.Title");
		titleMsg 	= 		msg.getString("Dialogs.ExportHTMLCopyCovers.TitleMsg");
		
		// When the builder reports that covers should not be copied, the export ends here with
		// only the page and template images.
		if (builder.isFlagNocopyCovers() == true) {
			//si solo queremos copiar los datos
			return;
		}
		// Covers go into the same img folder under the chosen file's directory.
		DialogExportHtmlCopyCovers dialog 	= 
			new DialogExportHtmlCopyCovers(GUI.getGui().getShell(), title,titleMsg , this.lista,gui.getFileClass() ,fileDialog.getFilterPath());
		dialog.open();
	}



	
	
	private Vector loadTemplates() {
		return gui.getFileClass().getTemplatesDir();
	}
	
}
