/*
 * Imports a list of files as new movie records on a background thread while a modal dialog with
 * only a Cancel button is shown. open(gui, pelis) starts the worker first and then blocks in the
 * dialog; for each entry marked for import, the worker creates a record, numbers it, optionally
 * reads technical data from the file and links it, then saves it. Records are handled through the
 * shared ProgramDataClass.selectedMovieObject, which the worker repoints to each new movie. The
 * volatile finished flag carries Cancel to the worker, and when the loop ends the worker closes
 * the dialog on the UI thread.
 */
package org.TalnoNix.Dialogs;

import java.io.File;
import java.util.Vector;

import org.TalnoNix.GUI;
import org.TalnoNix.GraphicsClass;
import org.TalnoNix.MediaInfoClass;
import org.TalnoNix.Models.AddingFromUbicacion;
import org.TalnoNix.Models.Movie;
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

public class DialogAddMoviesFromUbicacion extends TalnoNixDialog {

	private Shell parent;
	private Thread hilo;
	/**
	 * Written by the UI thread on Cancel and read by the worker before each entry, hence volatile.
	 */
	private volatile boolean finished = false;
	protected String result;
	private ProgressBar pb1;
	private GUI gui;
	/**
	 * Next key to assign; incremented for each imported entry unless sameNumber is set.
	 */
	private int beginning;
	private boolean sameNumber;
	private Movie lastMovie;

	public DialogAddMoviesFromUbicacion(Shell parentShell, String title, String dialogHeaderMessage, int num, boolean same) {
		super(parentShell, title, dialogHeaderMessage);
		parent = parentShell;
		beginning = num;
		sameNumber = same;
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
			if (!finished)
				finished = true;
			ProgramDataClass.completedTaskDownload = false;
			this.close();
		}
		super.buttonPressed(buttonId);
	}

	public int open(GUI gui, Vector pelis) {
		this.gui = gui;
		hilo = createWorker(this, pelis);
		hilo.start();
		// Blocks until the dialog closes, by Cancel or by the worker when it runs out of entries;
		// block-on-open is set in createDialogArea, which runs inside this call.
		super.open();
		return 0;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = new Composite((Composite) super.createDialogArea(parent), SWT.NONE);
		GridLayout grid = new GridLayout(2, false);
		grid.marginWidth = 0;
		grid.marginHeight = 0;
		composite.setLayout(grid);
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		Label graphic = new Label(composite, SWT.NONE);
		graphic.setImage(GraphicsClass.iconImport081);
		pb1 = new ProgressBar(composite, SWT.SEPARATOR | SWT.HORIZONTAL);
		pb1.setSelection(0);
		pb1.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		this.setBlockOnOpen(true);
		
		//set separator 
		Composite sepHolder = new Composite(parent, SWT.None);
		GridLayout sepLayout = new GridLayout();
		sepLayout.numColumns = 1;
		sepHolder.setLayout(sepLayout);
		sepHolder.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		Label separator = new Label(sepHolder, SWT.SEPARATOR | SWT.HORIZONTAL);
		separator.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		return composite;
	}

	private Thread createWorker(DialogAddMoviesFromUbicacion activeShell, Vector pelis) {
		final Display display = GUI.display;
		return new Thread() {
			@Override
			public void run() {

				// Cancel sets finished, so no file after the one in hand is imported.
				for (int a = 0; a < pelis.size() && !finished; a++) {
					AddingFromUbicacion entry = (AddingFromUbicacion) pelis.get(a);
					if (entry.getWantImport()) {
						String title = entry.getDesiredFileName();
						int type = entry.getType();
						int format = 0;

						// Format 0 is passed here; mpg and mpeg files are switched to 2 below.
						Movie mov = gui.getDataBaseClass().createMovie(title, type, format, false);
						lastMovie = mov;

						ProgramDataClass.selectedMovieObject = mov;
						// Example: beginning 10 and three imported entries give keys 10, 11 and
						// 12, or 10 for all three with sameNumber; entries not marked for import
						// use no number.
						ProgramDataClass.selectedMovieObject.setKey(beginning);
						if (!sameNumber)
							beginning++;

						if ((entry.getExtension().contains("mpg")) || (entry.getExtension().contains("mpeg"))) {
							ProgramDataClass.selectedMovieObject.setFormat(2);
						}

						String fileNam = entry.getDir() + ProgramDataClass.SEPARATOR + entry.getRealFileName();
						// aqui hay que estimar datos tecnicos de la peli!
						File theFile = new File(fileNam);

						// A missing file still gets its record, only without technical data.
						if (theFile.exists() && entry.getImportTecData()) {
							getData(fileNam);
						}

						if (entry.wantAssociate()) {
							// The link names the file on disk, whatever title was chosen for it.
							ProgramDataClass.selectedMovieObject.setUrl("file:\\\\" + entry.getDir() + ProgramDataClass.SEPARATOR + entry.getRealFileName());
						}

						// Saves the record once all fields above are set.
						ProgramDataClass.selectedMovieObject.updateAllMovieObject();
					}
				}

				finished = true;

				// The close must run on the UI thread; syncExec waits for it and is skipped if the
				// display is already gone.
				if (!display.isDisposed()) {
					display.syncExec(new Runnable() {
						public void run() {
							if (finished)
								activeShell.close();
						}
					});
				}
			}

			private void getData(String fileNam) {
				// Fills the technical data of the movie the worker has just created, then saves it
				// under that movie's primary key.
				TechnicalDataClass tecData = ProgramDataClass.selectedMovieObject.getTechnicalData();
				MediaInfoClass media = null;
				try {

					System.out.print("");
					media = new MediaInfoClass();
					System.out.print("");
					media.Open(fileNam);
					System.out.print("");
					Thread.sleep(500);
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

					ProgramDataClass.selectedMovieObject.getTechnicalData().updateTechnicalData(ProgramDataClass.selectedMovieObject.getPrimaryKey());

					Thread.sleep(100);
				} catch (NativeException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// The file is closed and the handle freed even when reading or saving failed.
					try {
						if (media != null) {
							media.Close();
							media.Delete();
						}
					} catch (NativeException e) {
						e.printStackTrace();
					}
				}
			}
		};
	}

	/**
	 * The record created last, or null if no entry was imported; meant to be read after open
	 * returns.
	 */
	public Movie getLastMovie(){
		return lastMovie;
	}
}
