/*
 * Reads the technical data of a media file through MediaInfoClass on a background thread while a
 * modal dialog with an indeterminate progress bar waits. The values go into the technical data of
 * ProgramDataClass.selectedMovieObject and are saved under its primary key. open starts the worker
 * before the blocking super.open. The worker closes the dialog on the UI thread once reading,
 * saving and releasing the native handle are done. An exception is printed and ends the reading
 * early: values set before it stay in memory but are not saved.
 */
package org.TalnoNix.Dialogs;

import org.TalnoNix.GUI;
import org.TalnoNix.GraphicsClass;
import org.TalnoNix.MediaInfoClass;
import org.TalnoNix.Models.TechnicalDataClass;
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
import org.xvolks.jnative.exceptions.NativeException;

public class DialogImportingTechnicalData extends TalnoNixDialog{

	private Shell parent;
	private Thread hilo;
	/**
	 * Set by the worker when it ends and by Cancel; the posted close only runs once it is true.
	 */
	private boolean	finished	= false;
	protected String result;
	
	public DialogImportingTechnicalData(Shell parentShell, String title, String dialogHeaderMessage) {
		super(parentShell, title, dialogHeaderMessage);
		parent=parentShell;		
	}
	
	protected void createButtonsForButtonBar(Composite parent) {
        ((GridLayout) parent.getLayout()).marginHeight=5;
        ((GridLayout) parent.getLayout()).marginWidth=5;
		
		Button cancel = createButton(parent, IDialogConstants.CANCEL_ID, msg.getString("Dialogs.Generic.ButtonCancel"), true);
		cancel.setImage(GraphicsClass.iconButtonCancel);
	}
	
	/**
	 * Cancel does not stop the worker, so reading and saving go on after the dialog closes.
	 * completedTaskDownload is set to false here, and this class never sets it to true.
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
	 * file is the path handed to MediaInfoClass.Open. The method returns 0 in every case.
	 */
	public int open(String file){
		hilo = createWorker(this, file);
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
		graphic.setImage(GraphicsClass.iconImport081);
		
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
	
	private Thread createWorker(final DialogImportingTechnicalData activeShell, final String file){	
		final Display display=GUI.display;
				
		return new Thread(){
			public void run(){
				// Requires ProgramDataClass.selectedMovieObject to be set when the worker starts.
				// The getters below fill tecData one value at a time.
				TechnicalDataClass tecData=ProgramDataClass.selectedMovieObject.getTechnicalData();

				MediaInfoClass media=null;
				try {
					System.out.print("");
					media=new MediaInfoClass();
					System.out.print("");
					media.Open(file);
					sleep(500);
					media.execute();
					tecData.setName(media.getFileName());
					tecData.setFormat(media.getFormat());
					tecData.setSize(media.getFileSize());
					tecData.setLength(media.getPlayTime());
					tecData.setVideoCodec(media.getVideoCodec());
					tecData.setVideoBitRate(media.getVideoRate());
					tecData.setResolution(media.getResolution());
					tecData.setFrameRate(media.getFrameRate());
					tecData.setNumberOfAudios(media.getNumberOfAudioStreams());
					tecData.setAudioCodecs(media.getAudioCodecs());
					tecData.setAudioBitRates(media.getAudioBitRates());

					// Reached only when every read above succeeded; any exception skips the save
					// and goes to the catch.
					ProgramDataClass.selectedMovieObject.getTechnicalData().updateTechnicalData(ProgramDataClass.selectedMovieObject.getPrimaryKey());
					
					sleep(250);
				}catch (NativeException e1) { e1.printStackTrace();
				}catch (Exception e1) { e1.printStackTrace();
				}finally {
					// The file is closed and the handle freed even when reading or saving failed.
					try {
						// media is null when the MediaInfoClass constructor failed, so Close and
						// then Delete are called only on an instance that was created.
						if (media!=null) {
							media.Close();
							media.Delete();
						}
					}catch (NativeException e1) { e1.printStackTrace(); }
				}

				// Set after the finally block, so the close is posted only once the native handle
				// has been released. If Cancel was already pressed, the posted close finds the
				// dialog already closed.
				finished=true;
				// Cerramos el diálogo
				if (!display.isDisposed()){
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
	
}
