/*
 * Fetches one web page through CommClass on a background thread while a modal dialog with an
 * indeterminate progress bar waits. open starts the worker before the blocking super.open. The
 * worker stores the page body, status code and redirect target in fields that the getters expose
 * after open returns, then closes the dialog on the UI thread. The volatile finished flag lets
 * Cancel tell a worker that ends later to leave the results and
 * ProgramDataClass.completedTaskDownload untouched. On a bad connection the worker shows an error
 * message and marks the download as not completed.
 */
package org.TalnoNix.Dialogs;

import org.TalnoNix.CommClass;
import org.TalnoNix.GUI;
import org.TalnoNix.GraphicsClass;
import org.TalnoNix.LanguageClass;
import org.TalnoNix.LoaderClass;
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

public class DialogImportingInfo extends TalnoNixDialog{

	private Shell parent;
	/**
	 * Stays null unless a good connection finishes before any cancel, so callers check
	 * completedTaskDownload before reading it.
	 */
	private StringBuffer page;
	private int statusCode;
	private String redireccion;	
	private Thread hilo;
	private volatile boolean	finished	= false;
	
	public DialogImportingInfo(Shell parentShell, String title, String dialogHeaderMessage) {
		super(parentShell, title, dialogHeaderMessage);
		parent=parentShell;
	}
	
	protected void createButtonsForButtonBar(Composite parent) {
        ((GridLayout) parent.getLayout()).marginHeight=5;
        ((GridLayout) parent.getLayout()).marginWidth=5;
		
		Button cancel=createButton(parent, IDialogConstants.CANCEL_ID, msg.getString("Dialogs.Generic.ButtonCancel"), true);
		cancel.setImage(GraphicsClass.iconButtonCancel);
	}

	/**
	 * Cancel does not stop the CommClass request. It only sets finished, so the worker's
	 * completion step is skipped and page, statusCode and redireccion stay unassigned.
	 */
	protected void buttonPressed(int buttonId) {
		if (buttonId == IDialogConstants.CANCEL_ID) {
			if (!finished)
				finished = true;
			ProgramDataClass.completedTaskDownload=false;
			close();
		}
        super.buttonPressed(buttonId);
    }
	
	/**
	 * Returns 0 in every case. The fetched data comes from getPage, getStatusCode and
	 * getRedireccion once this returns.
	 */
	public int open(String page){
		hilo = createWorker(this, page);
		hilo.start();		
		super.open();
		
		return 0;
	}
	
	protected Control createDialogArea(Composite parent) {
		Composite composite = new Composite ((Composite)super.createDialogArea(parent),SWT.NONE);
		GridLayout grid = new GridLayout (2,false);
		grid.marginWidth=0;
		grid.marginHeight=0;
		composite.setLayout (grid);
		composite.setLayoutData(new GridData (GridData.FILL_HORIZONTAL));

		Label graphic=new Label(composite, SWT.NONE);
		graphic.setImage(GraphicsClass.iconDownData);
		
		ProgressBar pb1=new ProgressBar(composite,SWT.INDETERMINATE | SWT.HORIZONTAL);	
		pb1.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		setBlockOnOpen(true);
		
		//Label separador
		Composite sepHolder = new Composite(parent, SWT.NONE);
		GridLayout sepLayout = new GridLayout();
		sepLayout.numColumns = 1;
		sepHolder.setLayout(sepLayout);
		GridData sepData = new GridData(GridData.FILL_HORIZONTAL);
		sepHolder.setLayoutData(sepData);
		
		Label separator= new Label(sepHolder,SWT.HORIZONTAL | SWT.SEPARATOR);
		separator.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));		
		
		
		return composite;
	}
	
	private Thread createWorker(final DialogImportingInfo activeShell, final String direccion){	
		final Display display=GUI.display;
		
		return new Thread(){
			public void run(){
				CommClass comm=new CommClass(direccion);	
				
				LoaderClass.logger.log("Conectado:"+direccion);
				
				// syncExec makes the worker wait until the user dismisses the error dialog. Only
				// then is the progress dialog closed and the download marked as not completed.
				if (!(comm.isConnectionGood())){
					// The message is a dialog, so it opens on the UI thread.
					display.syncExec(new Runnable() { public void run() {
					msg=LanguageClass.messages;										
					String title=msg.getString("Dialogs.ErrorMsgs.BadConnectionTitle");
					String titleMsg= msg.getString("Dialogs.ErrorMsgs.BadConnectionTitleMsg");
					DialogShowMessage dialog=new DialogShowMessage(GUI.display.getActiveShell(),title,titleMsg,ProgramDataClass.ERROR,false);
					dialog.open();
					finished=true;
					ProgramDataClass.completedTaskDownload=false;
					activeShell.close();
					}});
					return;
				}				
				
				// A cancel has already closed the dialog and marked the download as not completed.
				if (finished) return;
				// Both flags are set before the results are stored, but the results are still
				// written before the close is posted, so they are in place when open returns.
				finished=true;
				ProgramDataClass.completedTaskDownload=true;
				
				page=comm.getData();
				statusCode=comm.getStatusCode();
				redireccion=comm.getRedireccion();
				
				// Cerramos el diálogo
				if (!display.isDisposed()){
					// The close runs later on the UI thread. The finished check always passes
					// here, because the flag was set above and is only ever set to true.
					display.asyncExec(new Runnable() {
						public void run() {
							if (finished){		
								activeShell.close();
							}
						}
					});
				}
			}
		};
	}
	
	public StringBuffer getPage(){
		return page;
	}
	
	public int getStatusCode(){
		return statusCode;
	}
	
	public String getRedireccion(){
		return redireccion;
	}
	
}
