package org.TalnoNix.Dialogs;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.TalnoNix.FileClass;
import org.TalnoNix.GUI;
import org.TalnoNix.GraphicsClass;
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

/**
 * Clase que se encarga de la primera pasada de la importacion de un portable POR.
 * Descomprime el fichero .por en el directorio temporal: la base de datos "Portable" en la raiz
 * y las caratulas en Images. Muestra una barra de progreso y un boton cancel.
 */
public class DialogImportPortablePORPass1 extends TalnoNixDialog {
	private Shell parent;
	private Thread hilo;
	private boolean finished=false;
	private String porFile;
	private String destDir;
	private int numberOfEntries;
	private ProgressBar pb1;
	private boolean cancelled=false;
	private boolean shouldStop;

	public DialogImportPortablePORPass1(Shell parentShell, String title,String dialogHeaderMessage,String porFile,String destDir) {
		super(parentShell, title, dialogHeaderMessage);
		this.parent=parentShell;
		this.porFile=porFile;
		this.destDir=destDir;
		// Se cuentan las entradas para la barra de progreso; un fichero ilegible da 0.
		try {
			ZipFile zip=new ZipFile(porFile);
			numberOfEntries=zip.size();
			zip.close();
		} catch (IOException e) {
			numberOfEntries=0;
		}
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		((GridLayout) parent.getLayout()).marginHeight = 5;
		((GridLayout) parent.getLayout()).marginWidth = 5;
		
		Button cancel = createButton(parent, IDialogConstants.CANCEL_ID, msg.getString("Dialogs.Generic.ButtonCancel"), true);
		cancel.setImage(GraphicsClass.iconButtonCancel);
	}
	
	@Override
	protected void buttonPressed(int buttonId) {
		if (buttonId == IDialogConstants.CANCEL_ID) {
			cancelled=true;
		}
		super.buttonPressed(buttonId);
	}
	
	@Override
	public int open() {
        hilo = createWorker(this);
        hilo.start();
		super.open();
        return 0;
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {		
		Composite composite = new Composite((Composite) super.createDialogArea(parent), SWT.NONE);
		GridLayout grid=new GridLayout(1, false);
		grid.marginWidth=0;
		grid.marginHeight=0;
		composite.setLayout(grid);
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL)); 		
		pb1 = new ProgressBar(composite, SWT.SMOOTH | SWT.HORIZONTAL );
		pb1.setLayoutData(new GridData(GridData.FILL_HORIZONTAL)); 
		pb1.setMinimum(0);
		pb1.setMaximum(numberOfEntries-1);
		setBlockOnOpen(true);
//      ========================= Aqui se crea la ultima barra del shell ===================
		Composite sepHolder = new Composite(parent, SWT.NONE); 
		GridLayout sepLayout = new GridLayout(); 
		sepLayout.numColumns = 1; 
		sepHolder.setLayout(sepLayout); 
		sepHolder.setLayoutData(new GridData(GridData.FILL_HORIZONTAL)); 
		Label separator = new Label(sepHolder, SWT.SEPARATOR | SWT.HORIZONTAL); 
		separator.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
//      =====================================================================================
		return composite;
	}
	
	/**
	 * Builds the task. It empties destDir, then writes each zip entry under it, turning '\' and
	 * '/' in the entry name into this system's separator. An entry that would land outside
	 * destDir is skipped. Cancel, or an unreadable archive, deletes what was extracted.
	 */
	private Thread createWorker(final DialogImportPortablePORPass1 activeShell) {
		final Display display = GUI.display ;

		return new Thread() {
			@Override
			public void run() {
				new FileClass().deltree(destDir);
				try {
					File base=new File(destDir).getCanonicalFile();
					ZipFile zip=new ZipFile(porFile);
					Enumeration<? extends ZipEntry> entries=zip.entries();
					byte data[] = new byte[1024];
					for (int entryIndex=0; entries.hasMoreElements(); entryIndex++) {
						final int current=entryIndex;
						ZipEntry entry=entries.nextElement();
						if (!entries.hasMoreElements())
							finished=true;
						String name=entry.getName().replace('\\', File.separatorChar).replace('/', File.separatorChar);
						File target=new File(base, name).getCanonicalFile();
						if (target.getPath().startsWith(base.getPath()+File.separator)) {
							if (entry.isDirectory()) {
								target.mkdirs();
							} else {
								target.getParentFile().mkdirs();
								BufferedInputStream origin=new BufferedInputStream(zip.getInputStream(entry), 1024);
								BufferedOutputStream out=new BufferedOutputStream(new FileOutputStream(target), 1024);
								int count;
								while((count=origin.read(data,0,1024))!=-1)
									out.write(data,0,count);
								out.close();
								origin.close();
							}
						}
						if (!display.isDisposed())
							display.syncExec(new Runnable() {
								@Override
								public void run() {
									if (!pb1.isDisposed())
										pb1.setSelection(current);
									// Cancelling removes what has been extracted so far.
									if (cancelled) {
										shouldStop=true;
										new FileClass().deltree(destDir);
									}
									else if (finished) {
										pb1.setSelection(pb1.getMaximum());
										try {
											Thread.sleep(1000); // Esto lo ponemos para dejar que se vea la barra al 100%
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
										activeShell.close();
									}
								}
							});			
						if (shouldStop)
							break;
					}
					zip.close();
				} catch (IOException e) {
					e.printStackTrace();
					// No se ha podido leer el portable: se borra lo extraido y se cierra como cancelado
					if (!display.isDisposed())
						display.syncExec(new Runnable() {
							@Override
							public void run() {
								new FileClass().deltree(destDir);
								if (!pb1.isDisposed()) {
									activeShell.setReturnCode(CANCEL);
									activeShell.close();
								}
							}
						});
				}
			}
		};
	}
}
