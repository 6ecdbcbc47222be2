/*
 * Packs the portable build into one zip archive at the path name while a modal dialog shows a
 * progress bar with a Cancel button. open starts a worker thread and then blocks in the dialog.
 * The worker first adds every file found in tempDir to the caller's lista, which may already hold
 * other paths. It then writes each listed file as a zip entry, placing image files under an Images
 * folder. After each file it posts a progress update to the UI thread. On cancel it stops, and on
 * finish it deletes tempDir; on cancel or error the archive is deleted too.
 */
package org.TalnoNix.Dialogs;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.LinkedList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.TalnoNix.FileClass;
import org.TalnoNix.GUI;
import org.TalnoNix.GraphicsClass;
import org.TalnoNix.Models.FileNames;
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

/**
 * Clase que se encarga de mostrarnos la segunda pasada de la creacion de la versión portable del programa.
 * Muestra una barra de progreso med¡ante un dialogo.
 * Tambien cuenta con un boton cancel.
 * 
 */
public class DialogCreatePortablePass2 extends TalnoNixDialog {
	private Shell parent;
	private Thread hilo;
	/**
	 * Set just before the last file is written, so that file's progress update cleans up tempDir
	 * and closes the dialog.
	 */
	private boolean finished=false;
	private String name;
	/**
	 * Owned by the caller and appended to by the worker; every entry is a path on disk, and it is
	 * read one by one during zipping.
	 */
	private LinkedList<String> lista;
	private ProgressBar pb1;
	private boolean cancelled=false;
	private boolean shouldStop;

	public DialogCreatePortablePass2(Shell parentShell, String title,String dialogHeaderMessage,LinkedList<String> lista,String name) {
		super(parentShell, title, dialogHeaderMessage);
		this.parent=parentShell;
		this.lista=lista;
		this.name=name;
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
        // The worker starts before the blocking super.open, and the method returns 0 whatever the
        // dialog's return code is.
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
		// Selections follow the list index, so with 8 files the bar goes from 0 to 7.
		pb1.setMaximum(this.lista.size()-1);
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
	 * activeShell lets the UI runnables close this dialog when the work ends normally or fails.
	 */
	private Thread createWorker(final DialogCreatePortablePass2 activeShell) {
		final Display display = GUI.display ;

		return new Thread() {
			@Override
			public void run() {
				FileClass dir=new FileClass();
				// Each returned name is joined to tempDir, so the temp folder's contents are
				// archived together with whatever paths lista held before.
				String[] files=dir.scanDirWithAbsolutePath(ProgramDataClass.tempDir);
				for (int fileIndex=0;fileIndex<files.length;fileIndex++) {
					lista.add(new StringBuilder().append(ProgramDataClass.tempDir).append(files[fileIndex]).toString());
				}
				BufferedInputStream origin = null;
				ZipOutputStream out = null;
				try {
					// Opening the output first means an unwritable target fails before any entry
					// is read, and the error branch handles it.
					FileOutputStream dest = new FileOutputStream(name);
					out = new ZipOutputStream(new BufferedOutputStream(dest));
					// One 1024-byte buffer is reused for every file; each read copies at most that
					// many bytes into the current entry.
					byte data[] = new byte[1024];
					for (int listIndex = 0;listIndex<	lista.size(); listIndex++) {
						final int current=listIndex;
						if (listIndex==lista.size()-1)
							finished=true;
						String filename=lista.get(listIndex);
						// The entry name is only the file's own name, with an "Images" prefix for
						// image types, so directories from the source path are not kept in the
						// archive.
						String fichero=getRealFormattedFileName(filename);
						FileInputStream fi=new FileInputStream(filename);
						origin = new BufferedInputStream(fi, 1024);
						ZipEntry entry = new ZipEntry(fichero);
						out.putNextEntry(entry);
						int count;
						// read returns -1 at the end of the file; count can be less than 1024 on
						// the last chunk, so only count bytes are written.
						while((count=origin.read(data,0,1024))!=-1)
							out.write(data,0,count);
						origin.close();
						if (!display.isDisposed())
							display.syncExec(new Runnable() {
								@Override
								public void run() {
									if (!pb1.isDisposed())
										pb1.setSelection(current);
									// Cancel deletes tempDir at once; the archive itself is
									// deleted after the loop breaks and out is closed.
									if (cancelled) {
										shouldStop=true;
										FileClass fichero=new FileClass();
										fichero.deltree(ProgramDataClass.tempDir);
									}
									// The last file has already been written and its stream closed
									// by this point, so tempDir can be removed safely.
									if (finished) {
										FileClass fichero=new FileClass();
										fichero.deltree(ProgramDataClass.tempDir);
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
					// The archive is closed before the delete so that the file handle is released;
					// on cancel the partial zip is then removed.
					out.close();
					if (cancelled) {
						File file=new File(name);
						file.delete();
					}
				} catch (Exception e) {
					e.printStackTrace();
					// A file that could not be read or stored ends the task: the streams are closed,
					// the partial archive and tempDir removed, and the dialog closes as cancelled
					// before the user is told.
					try {
						if (origin!=null) origin.close();
						if (out!=null) out.close();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					if (out!=null) new File(name).delete();
					new FileClass().deltree(ProgramDataClass.tempDir);
					if (!display.isDisposed())
						display.syncExec(new Runnable() {
							@Override
							public void run() {
								activeShell.setReturnCode(CANCEL);
								activeShell.close();
								new DialogShowMessage(parent, msg.getString("Dialogs.ErrorMsgs.FileNotWrittenTitle"),
										msg.getString("Dialogs.ErrorMsgs.FileNotWrittenTitleMsg") + ":\n" + name, ProgramDataClass.ERROR, false).open();
							}
						});
				}					
			}
		};
	}
	
	/**
	 * Example: for a source file with extension "PNG", the lowercase "png" matches, so the entry
	 * becomes "Images" plus SEPARATOR plus nombreCompleto; a database file with any other
	 * extension stays at the archive root.
	 */
	private String getRealFormattedFileName(String filename) {
		FileNames nom= new FileNames(filename,ProgramDataClass.SEPARATOR.charAt(0));
		// Each test is contains, not equals, so any extension that includes one of these strings
		// counts as an image.
		if ((nom.extension().toLowerCase(ProgramDataClass.locale).contains("jpg")) || 
				(nom.extension().toLowerCase(ProgramDataClass.locale).contains("gif")) ||
				(nom.extension().toLowerCase(ProgramDataClass.locale).contains("png")) ||
				(nom.extension().toLowerCase(ProgramDataClass.locale).contains("bmp")) ||
				(nom.extension().toLowerCase(ProgramDataClass.locale).contains("jpeg")))
			return new StringBuilder().append("Images").append(ProgramDataClass.SEPARATOR).append(nom.nombreCompleto()).toString();
		else
			return nom.nombreCompleto();
	}
}
