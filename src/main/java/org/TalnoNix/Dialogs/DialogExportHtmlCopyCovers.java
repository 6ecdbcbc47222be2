/*
 * Copies each movie's cover from the database images folder into destino's img folder on a worker
 * thread, while a modal dialog shows progress. open starts the worker before super.open, so
 * copying runs while the dialog blocks. After each copy, the worker posts an update to the UI
 * thread. That update moves the bar, closes the dialog on Cancel (setting shouldStop) and closes
 * it after the last cover. The worker checks shouldStop after each copy.
 */
package org.TalnoNix.Dialogs;

import java.util.LinkedList;

import org.TalnoNix.FileClass;
import org.TalnoNix.GUI;
import org.TalnoNix.GraphicsClass;
import org.TalnoNix.Models.Movie;
import org.TalnoNix.ProgramDataClass;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;

public class DialogExportHtmlCopyCovers extends TalnoNixDialog {
	
	
	private ProgressBar 			pb1;
	/**
	 * Set on the UI thread by the Cancel button and read in the updates the worker posts.
	 */
	private boolean 				cancelled = false;
	private LinkedList<Movie> 		lista;
	private Shell 					parent;
	/**
	 * Set only inside a posted UI update. The loop sees it only after that update has run, so
	 * further covers may be copied after Cancel.
	 */
	private boolean 				shouldStop = false;
	private Thread 					hilo;
	private FileClass 				fileClass;
	private String 					destino;
	
	
	
	
	public DialogExportHtmlCopyCovers(Shell parentShell, String title
			, String dialogHeaderMessage ,  LinkedList<Movie> lista ,FileClass fileClass,String destino ) {
		super(parentShell,title,dialogHeaderMessage);
		this.lista=lista;
		this.parent=parentShell;
		this.fileClass=fileClass;
		this.destino=destino;
		
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		((GridLayout)parent.getLayout()).marginHeight=5;
		((GridLayout)parent.getLayout()).marginWidth=5;
        Button cancel= createButton(parent,IDialogConstants.CANCEL_ID,msg.getString("Dialogs.Generic.ButtonCancel"),true);
        cancel.setImage(GraphicsClass.iconButtonCancel);
	}
	
	@Override
	protected void buttonPressed(int buttonId) {
		if (buttonId==IDialogConstants.CANCEL_ID){cancelled=true;
		}
		super.buttonPressed(buttonId);
	}
	
	@Override
	public int open() {
		//antes de abrir se instancia un nuevo hilo
		hilo=createWorker(this);
		hilo.start();
		super.open();
		// Returns 0 whichever way the dialog closed; callers use isCanceled to learn whether
		// Cancel was pressed.
		return 0;
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = new Composite((Composite) super.createDialogArea(parent), SWT.NONE);
		GridLayout grid = new GridLayout(2,false);
		grid.marginWidth=0;
		grid.marginHeight=0;
		composite.setLayout(grid);
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		Label graphic = new Label(composite, SWT.NONE);
		graphic.setImage(GraphicsClass.iconDownCover);
		pb1 = new ProgressBar(composite, SWT.SMOOTH | SWT.HORIZONTAL);
		pb1.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		pb1.setMinimum(0);
		// The selection is a zero-based index, so for 3 movies the maximum is 2 and the last
		// update (current 2) fills the bar.
		pb1.setMaximum(lista.size()-1);
		// Makes super.open wait until the worker or the Cancel button closes the dialog.
		setBlockOnOpen(true);
        
        Composite  sepHolder 		= 	new Composite(parent, SWT.NONE);
    	GridLayout sepLayout				= 	new GridLayout();
        sepLayout.numColumns=1;
        sepHolder.setLayout(sepLayout);
        sepHolder.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        Label separator=				new  Label (sepHolder, SWT.SEPARATOR | SWT.HORIZONTAL);
        separator.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    	return composite;
	}
	
	//copia las caratulas al directorio img del destino
	private  Thread createWorker(final  DialogExportHtmlCopyCovers activeShell) {
		final Display display = GUI.display;

		return new Thread() {
			private Movie movie;

			public void run() {
				shouldStop = false;
				String direccionOrigen=ProgramDataClass.dataBaseImagesDir;
				// An empty list queues no update below, so the dialog is closed here.
				if (lista.isEmpty() && !display.isDisposed())
					display.asyncExec(new Runnable() {
						public void run() {
							activeShell.close();
						}
					});
				
				for (int a=0;a<lista.size();a++)  {
					final int current=a; 
					movie=lista.get(a);
					final String origen=direccionOrigen+movie.getCover();
					String destinoFinal=destino+ProgramDataClass.SEPARATOR+"img"+ProgramDataClass.SEPARATOR+movie.getCover();
					//cambiar los %20 por _
					destinoFinal=destinoFinal.replaceAll("%20", "_");
					fileClass.copy(origen, destinoFinal);

					// Once the display is disposed, no updates are posted and the loop just keeps
					// copying.
					if (!display.isDisposed()) {
					display.asyncExec(new Runnable() {
						public void run() {
							// Updates that run after the dialog has closed skip the bar.
							if(pb1.isDisposed()==false)
								{
								pb1.setSelection(current);
								}
							if(cancelled==true) {
								//desbloqeuar 
								shouldStop=true;
								activeShell.close();
							}
							// After the last cover, the UI thread sleeps 500 ms so the full bar
							// stays visible before the dialog closes.
							if (current==lista.size()-1) {
								try {
									Thread.sleep(500);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								activeShell.close();
							}
						}
					});
					}
					if(shouldStop) break;
				}



			}
		};	
	}

	
	public boolean isCanceled() {
		return cancelled;
	}

}
