/*
 * Builds a temporary copy of the movie database for a portable version while a modal dialog shows
 * a progress bar with a Cancel button. open starts a background thread and then blocks in the
 * dialog. The thread closes the live database and opens a new one at tempDir plus "Portable", then
 * copies each selected movie with its seasons and chapters. It also collects the movies' cover
 * paths into images, which getImages returns. After each movie it posts a progress update to the
 * UI thread; on cancel, and after the last movie, that update reopens the original database, and
 * cancel also deletes tempDir.
 */
package org.TalnoNix.Dialogs;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import org.TalnoNix.DataBaseClass;
import org.TalnoNix.FileClass;
import org.TalnoNix.GUI;
import org.TalnoNix.GraphicsClass;
import org.TalnoNix.Models.Chapter;
import org.TalnoNix.Models.Movie;
import org.TalnoNix.Models.Season;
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
 * Clase que se encarga de mostrarnos la primera pasada de la creacion de la versión portable del programa.
 * Muestra una barra de progreso med¡ante un dialogo.
 * Tambien cuenta con un boton cancel.
 * 
 */
public class DialogCreatePortablePass1 extends TalnoNixDialog {
	private Shell parent;
	private Thread hilo;
	/**
	 * Set by the worker just before it copies the last movie, so that movie's progress update
	 * restores the original database and closes the dialog.
	 */
	private boolean finished=false;
	private Vector movies;
	private DataBaseClass dataBase;
	private ProgressBar pb1;
	/**
	 * Full cover paths, each dataBaseImagesDir plus a cover name, with no duplicates; created by
	 * the worker, so it stays null until the thread runs.
	 */
	private LinkedList<String> images;
	/**
	 * Written on the UI thread by buttonPressed and read inside the worker's syncExec runnable, so
	 * a cancel is seen at the next progress update, after the current movie has been copied.
	 */
	private boolean cancelled=false;
	/**
	 * Set inside the UI runnable and checked by the worker after syncExec returns, which ends the
	 * movie loop.
	 */
	private boolean shouldStop;

	public DialogCreatePortablePass1(Shell parentShell, String title,String dialogHeaderMessage,Vector movies,DataBaseClass dataBase) {
		super(parentShell, title, dialogHeaderMessage);
		this.parent=parentShell;
		this.movies=movies;
		this.dataBase=dataBase;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		((GridLayout) parent.getLayout()).marginHeight = 5;
		((GridLayout) parent.getLayout()).marginWidth = 5;
		
		// Cancel is the only button, so the dialog never returns OK; it closes either on cancel or
		// from the worker once the last movie is done.
		Button cancel = createButton(parent, IDialogConstants.CANCEL_ID, msg.getString("Dialogs.Generic.ButtonCancel"), true);
		cancel.setImage(GraphicsClass.iconButtonCancel);
	}
	
	@Override
	protected void buttonPressed(int buttonId) {
		// The flag only asks the worker to stop; super.buttonPressed still closes the dialog right
		// away while the worker finishes its current movie.
		if (buttonId == IDialogConstants.CANCEL_ID) {
			cancelled=true;
		}
		super.buttonPressed(buttonId);
	}
	
	@Override
	public int open() {
        // The thread is started before super.open, which blocks because createDialogArea sets
        // block-on-open, so the copy runs while the dialog waits; the method returns 0 whatever
        // the dialog's return code is.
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
		// Selections run from 0 to size-1, matching the worker's movie index; with 5 movies the
		// bar goes 0..4 and the last update fills it.
		pb1.setMaximum(this.movies.size()-1);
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
	 * activeShell is passed in so the UI runnable can close this dialog once the last movie is
	 * copied.
	 */
	private Thread createWorker(final DialogCreatePortablePass1 activeShell) {
		final Display display = GUI.display ;

		return new Thread() {
			@Override
			public void run() {
				// The live database name is saved here so that the cancel and finish paths can
				// switch back to it.
				String oldName=ProgramDataClass.dataBaseName;
				dataBase.close();
				// The temp database is opened on the same DataBaseClass object, so the old
				// connection must be closed first.
				waitUntilDataBaseIsClosed();
				String tempName= new StringBuilder().append(ProgramDataClass.tempDir).append("Portable").toString();
				// The shared global name is switched as well, so while the copy runs any code that
				// reads dataBaseName sees the temp database.
				ProgramDataClass.dataBaseName=tempName;
				images=new LinkedList<String>();
				dataBase.open(tempName); //cambiamos la base de datos a la temporal para poder trabajar con ella directamente.
				dataBase.createAllTables();
				for (int movieIndex=0; movieIndex<movies.size(); movieIndex++) {
					final int current=movieIndex;
					if (movieIndex==movies.size()-1)
						finished=true;
					Long movieId = (Long) movies.get(movieIndex);
					// The movie is loaded through dataBase after the switch, so the lookup goes to
					// the database that is open at this point.
					Movie movie=dataBase.getMovieObjetByIndex(movieId.longValue());
					movie.insertMovieIntoDataBase();
					insertSeasons(movie);
					// The loop starts at 1, so the cover at position 0 is never added to images.
					for (int iter=1; iter<movie.getCoverList().length; iter++) {
						String imagen=movie.getCover(iter);
						// existCover compares against full paths, so a cover shared by two movies
						// is added only once.
						if ((imagen!=null) && (!existCover(images, imagen))) {
							images.add(new StringBuilder().append(ProgramDataClass.dataBaseImagesDir).append(imagen).toString());	
						}	
					}
					// Once the display is disposed, the UI update is skipped, so neither cancel
					// nor finish restores the original database.
					if (!display.isDisposed())
						display.syncExec(new Runnable() {
							@Override
							public void run() {
								if (!pb1.isDisposed())
									pb1.setSelection(current);
								// Cancel reopens the original database, reloads its sorted movie
								// list and deletes the whole tempDir, including the partly built
								// database.
								if (cancelled) {
									shouldStop=true;
									dataBase.close();
									waitUntilDataBaseIsClosed();
									ProgramDataClass.dataBaseName=oldName;
									dataBase.open(ProgramDataClass.dataBaseName);
									dataBase.loadSortedListMovies();
									FileClass fichero=new FileClass();
									fichero.deltree(ProgramDataClass.tempDir);
								}
								// The same restore happens when the copy succeeds, but tempDir is
								// kept, since it holds the finished portable database.
								if (finished) {
									dataBase.close();
									waitUntilDataBaseIsClosed();
									ProgramDataClass.dataBaseName=oldName;
									dataBase.open(ProgramDataClass.dataBaseName);
									dataBase.loadSortedListMovies();
									pb1.setSelection(pb1.getMaximum());
									try {
										// This sleep runs on the UI thread, so the window stays
										// frozen for one second with the bar full before it
										// closes.
										Thread.sleep(1000); // Esto lo ponemos para dejar que se vea la barra al 100%
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									activeShell.close();
								}
							}
						});			
					// Stopping here means the movie that was being copied when cancel was pressed
					// has already been inserted.
					if (shouldStop)
						break;
				}
			}
		};
	}

	private void waitUntilDataBaseIsClosed() {
		// comprobamos si la base de datos se ha cerrado
		try {
			// Spins without pausing until the static connection reports it is closed; an
			// SQLException is printed and ends the wait early.
			while (!DataBaseClass.conn.isClosed()) {
			}
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * images holds dataBaseImagesDir plus the name, so a bare cover name is matched with that
	 * prefix added.
	 */
	private boolean existCover(LinkedList<String> images2, String imagen) {
		for (Iterator<String> i = images2.iterator(); i.hasNext();) {
			String filename = i.next();
			if(filename.equals(ProgramDataClass.dataBaseImagesDir+imagen))	    	  
				return true;
		}
		return false;
	}

	/**
	 * Each season is inserted under the movie's primary key with its map key; its chapters are
	 * then inserted under the season's new primary key, so the season has to be inserted first.
	 */
	private void insertSeasons(Movie movie) {
		TreeMap<Integer,Season> seasons=movie.getSeasons();
		Iterator i=seasons.entrySet().iterator();
		while (i.hasNext()) {
			Map.Entry e=(Map.Entry) i.next();
			Integer key=(Integer) e.getKey();
			Season value= (Season) e.getValue();
			value.insertSeasonIntoDataBase(movie.getPrimaryKey(), key);
			insertChapters(value.getCapitulos(),value.getPrimaryKey());
		}
	}

	/**
	 * primary is the season key produced by insertSeasonIntoDataBase; each chapter is stored with
	 * it and its own map key.
	 */
	private void insertChapters(TreeMap<Integer, Chapter> chapters,long primary) {
		Iterator i=chapters.entrySet().iterator();
		while (i.hasNext()) {
			Map.Entry e=(Map.Entry) i.next();
			Integer key=(Integer) e.getKey();
			Chapter value= (Chapter) e.getValue();
			value.insertChapterIntoDataBase(primary, key);
		}	
	}

	/**
	 * Gives the same list the worker fills, not a copy; it is only complete after the last movie
	 * is processed.
	 */
	public LinkedList<String> getImages() {
		return images;
	}


}
