/*
 * Downloads one cover image from a URL on a background thread while a modal dialog with an
 * indeterminate progress bar waits, then saves it into the database images folder. open starts the
 * worker before the blocking super.open, and the worker closes the dialog through the UI thread
 * when it is done. The volatile finished flag is shared by the worker and the Cancel button:
 * Cancel sets it so that a worker ending later skips its completion step and leaves
 * ProgramDataClass.completedTaskDownload alone. Afterwards getResult gives the saved file name, or
 * null when nothing was saved.
 */
package org.TalnoNix.Dialogs;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.TalnoNix.GUI;
import org.TalnoNix.GraphicsClass;
import org.TalnoNix.LoaderClass;
import org.TalnoNix.Models.FileNames;
import org.TalnoNix.ProgramDataClass;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;

public class DialogImportingCover extends TalnoNixDialog{

	private Shell parent;
	private Thread hilo;
	/**
	 * Written by the UI thread on Cancel and by the worker; volatile so that each thread sees the
	 * other's write.
	 */
	private volatile boolean	finished	= false;
	/**
	 * Holds only the file name of the saved cover, not its folder. It is null when the URL was
	 * bad, the download or save failed, or the target path fell outside the images folder.
	 */
	protected String result;
	/**
	 * File name built by getImageNameForImdb for the IMDB script; it is copied into result after
	 * the save.
	 */
	protected String resultForImdb;
	protected boolean error =false;
	
	public DialogImportingCover(Shell parentShell, String title, String dialogHeaderMessage) {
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
	 * Cancel sets finished first, so a worker that ends later skips its completion step. It then
	 * records the download as not completed and closes the dialog. The worker is not interrupted,
	 * so it may still write the file after the dialog is gone.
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
	 * Starts the download before super.open, which blocks until the dialog closes because
	 * createDialogArea enables block-on-open. It returns 0 in every case, so callers read
	 * getResult instead.
	 */
	public int open(String cover){
		hilo = createWorker(this, cover);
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
		graphic.setImage(GraphicsClass.iconDownCover);
		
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
	
	/**
	 * display is captured here so the worker can post the close to the UI thread, because SWT
	 * widgets may only be touched from that thread.
	 */
	private Thread createWorker(final DialogImportingCover activeShell, final String direccion){	
		final Display display=GUI.display;
		
		return new Thread(){
			public void run(){
				URL url=null;
				try {
					url=new URL(direccion);					
				}catch (MalformedURLException e) {
					LoaderClass.logger.log("URL Malformada en FileClass.retrieveImage");
					LoaderClass.logger.log("direccion:" + direccion);
					// Nothing can be downloaded: the result stays null and the dialog closes.
					finished=true;
					if (!display.isDisposed()){
						display.asyncExec(new Runnable() { public void run() { activeShell.close(); } });
					}
					return;
				}
								
				InputStream in=null;
								
				//Sacamos parte del nombre del fichero
				String urlfile=url.getFile();
				// The URL's file part, which also carries any query string, is split on '/' to get
				// the name the cover is saved under.
				FileNames fileName=new FileNames(urlfile,'/');										
				
				try {
					in=url.openStream();
					ImageLoader loader=new ImageLoader();
					// The whole image is decoded before any file is written. A stream that is not
					// a readable image ends in an SWTException, which leaves result null and
					// creates no file.
					loader.load(in);
					
					String pathCompleto = ProgramDataClass.dataBaseImagesDir+fileName.nombreCompleto(); 
					
					// Con el script de IMDB el nombre se genera a partir del título y la ID
					if (ProgramDataClass.selectedScript.equalsIgnoreCase("IMDB(EN).VDS")){
						pathCompleto = getImageNameForImdb(fileName.extension());
					}
					
					//Para quitar los caracteres %20
					pathCompleto=pathCompleto.replaceAll("%20", "_");
					
					// The check runs after the %20 replacement. A name that resolves outside
					// dataBaseImagesDir becomes a FileNotFoundException, which the catch below
					// logs, leaving result null.
					if (!isInsideFolder(ProgramDataClass.dataBaseImagesDir, pathCompleto)){
						throw new FileNotFoundException("Ruta fuera del directorio de im\u00e1genes: "+pathCompleto);
					}
					
					int extensionCode=getExtension(pathCompleto);
					// Each frame is converted by GraphicsClass.forSaving for the chosen format
					// before loader.save writes all frames to pathCompleto.
					for (int i=0;i<loader.data.length;i++) loader.data[i]=GraphicsClass.forSaving(loader.data[i], extensionCode);
					loader.save(pathCompleto, extensionCode);
					
					in.close();
					// El result contiene solo el nombre del fichero, no toda la ruta
					result = fileName.nombreCompleto();
					// The IMDB name replaces the URL name, so result names the file that was
					// actually written. The %20 replacement below mirrors the one applied to the
					// path: My%20Cover.jpg becomes My_Cover.jpg in both.
					if (ProgramDataClass.selectedScript.equalsIgnoreCase("IMDB(EN).VDS")){
						result = resultForImdb;
					}
					//Quitamos el %20 por _
					result=result.replaceAll("%20", "_");
				}catch (FileNotFoundException e){
					LoaderClass.logger.logStack("No se puede descargar la car\u00e1tula.",e);
					result=null;
				}catch (IOException e) {
					LoaderClass.logger.logStack("No se ha podido conectar a Internet.",e);
					result=null;
				}catch (SWTException e) {
					LoaderClass.logger.log("Error SWTException en FileClass");
					result=null;					
				}
				
				// A cancel has already closed the dialog and marked the download as not completed.
				if (finished) return;
				// Set before the close is posted, so the posted runnable's check passes.
				finished=true;
				// Only a saved cover marks the download as completed.
				if (result!=null) ProgramDataClass.completedTaskDownload=true;
				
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
			
			// Para que genere el nombre para el archivo que guardará la imágen
			private String getImageNameForImdb(String ext){
				// Requires ProgramDataClass.selectedMovieObject to be set. For title Alien, id 42
				// and extension jpg, resultForImdb becomes Alien42.jpg and the path is
				// dataBaseImagesDir plus that name. The title is used as it is, so a title leading
				// outside the folder is then rejected by the folder check.
				String title = ProgramDataClass.selectedMovieObject.getMovieTitle();
				long id = GUI.getGui().getDataBaseClass().getId(ProgramDataClass.selectedMovieObject);
				resultForImdb = title+id+"."+ext; 
				return ProgramDataClass.dataBaseImagesDir+(resultForImdb);
			}
			
			// The extension is taken from the path split on the first character of SEPARATOR and
			// compared ignoring case. jpg and jpeg give JPEG, while png, gif and bmp get their own
			// codes. Any other extension falls back to JPEG, so poster.webp would be written as
			// JPEG data.
			private int getExtension(String pathCompleto){
				FileNames fileNames=new FileNames(pathCompleto,ProgramDataClass.SEPARATOR.charAt(0));
				String ext=fileNames.extension();
				if (ext.equalsIgnoreCase("jpg")){
					return SWT.IMAGE_JPEG;
				}else if(ext.equalsIgnoreCase("png")){
					return SWT.IMAGE_PNG;
				}else if (ext.equalsIgnoreCase("gif")){
					return SWT.IMAGE_GIF;
				}else if (ext.equalsIgnoreCase("bmp")) {
					return SWT.IMAGE_BMP;
				}else if (ext.equalsIgnoreCase("jpeg")) {
					return SWT.IMAGE_JPEG;
				}
				return SWT.IMAGE_JPEG;

				
			}
			
		};
	}
	
	public String getResult(){
		return result;
	}
	
	/**
	 * Canonicalises both paths and climbs from the path's parent toward the root, returning true
	 * only if some ancestor equals base. A path equal to base itself gives false. Example: base
	 * /db/img and path /db/img/../x.jpg resolve to /db/x.jpg, whose ancestors /db and / never
	 * match, so false. An IOException while resolving also gives false.
	 */
	private static boolean isInsideFolder(String base, String path){
		try {
			File baseDir=new File(base).getCanonicalFile();
			File parentDir=new File(path).getCanonicalFile().getParentFile();
			while (parentDir!=null){
				if (parentDir.equals(baseDir)) return true;
				parentDir=parentDir.getParentFile();
			}
		}catch (IOException e) {
			return false;
		}
		return false;
	}
	
}
