package org.TalnoNix.Dialogs;

import java.util.LinkedList;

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

public class DialogChangeTitlesUserDataProgress extends TalnoNixDialog{

	private LinkedList<Movie> lista; //La lista donde se aplicara el cambio.
	private ProgressBar pb1; //El progressbar donde se visualizara el estado.
    private Thread hilo; //Usaremos un hilo para que el progressbar se vea de forma fluida.
    private boolean shouldStop = false; //Una condición para terminar el hilo y el cuadro de dialogo
	private boolean cancelled = false;
	private Shell parent;
	private int fieldNumber;
	private String oldValue;
	private String newValue;
	private String field;

	public DialogChangeTitlesUserDataProgress(Shell parentShell, String title,
			String dialogHeaderMessage, int fieldNumber, String field,
			String oldValue, String newValue) {
		super(parentShell, title, dialogHeaderMessage);
		
		this.field = field;
		this.fieldNumber = fieldNumber;
		this.oldValue = oldValue;
		this.newValue = newValue;
		
		// This holds the shared program list itself, so changes apply to the program's movies.
		lista=ProgramDataClass.moviesList;
		parent = parentShell;
	}

	protected void createButtonsForButtonBar(Composite parent) {
	    ((GridLayout)parent.getLayout()).marginHeight=5;
	    ((GridLayout)parent.getLayout()).marginWidth=5;
		Button cancel= createButton(parent, IDialogConstants.CANCEL_ID, msg.getString("Dialogs.Generic.ButtonCancel"), true);
		cancel.setImage(GraphicsClass.iconButtonCancel);
	}
	
	@Override
	protected void buttonPressed(int buttonId) {
		// The progress Runnable reads the flag.
		if(buttonId==IDialogConstants.CANCEL_ID)
			cancelled=true;
		super.buttonPressed(buttonId);
	}
	  
	  /**
	   * The worker thread starts before super.open() because setBlockOnOpen(true) in
	   * createDialogArea makes open() block until the dialog closes, so the work runs while the
	   * dialog is shown. The result is always 0; callers use isCanceled() to tell a cancel from a
	   * finished run.
	   */
	  public int open(){  
		  hilo = createWorker(this);  //Nos creamos el hilo. Debajo tenemos la funcion que lo crea.
		  hilo.start(); //Ponemos en marcha el hilo
		  super.open(); //Abrimos el cuadro de dialogo
		  return 0;
	  }

	  protected Control createDialogArea(Composite parent) {
		Composite composite = new Composite((Composite) super.createDialogArea(parent), SWT.NONE);
	    GridLayout grid = new GridLayout(1,false);
	    grid.marginWidth=0;grid.marginHeight=0;
	    composite.setLayout(grid);
	    composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	    
	    pb1 = new ProgressBar (composite, SWT.SMOOTH | SWT.HORIZONTAL);
		pb1.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		pb1.setMinimum(0);
		// Selections are list indices 0 to size-1, so the last movie fills the bar.
		pb1.setMaximum(lista.size()-1);
		
		this.setBlockOnOpen(true);
		//Separador con la barra de botones.
		Composite sepHolder = new Composite(parent, SWT.NONE);
		GridLayout sepLayout = new GridLayout();
		sepLayout.numColumns = 1;
		sepHolder.setLayout(sepLayout);
		GridData sepData = new GridData(GridData.FILL_HORIZONTAL);
		sepHolder.setLayoutData(sepData);
		Label separator = new Label(sepHolder, SWT.SEPARATOR | SWT.HORIZONTAL);
		separator.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return composite;
	  }
	  
	    /**
	    * Se crea el hilo que aplica el cambio a cada pelicula y actualiza la barra de progreso.
	    */
	    private Thread createWorker(final DialogChangeTitlesUserDataProgress activeShell){
	    	final Display display= GUI.display;
	          return new Thread() {
	              private Movie movie;
				private String data;
				@Override
	              public void run() {
	              	shouldStop=false;
	                  for (int index=0;index<lista.size();index++) {
	                      // The loop index is copied to a final local so the anonymous Runnable
	                      // can capture it.
	                      final int position=index;
	                      movie= lista.get(index);
	                      data = getField(movie);
	                      // A movie is changed when its current name equals oldValue ignoring
	                      // case, and also when the name is empty, so blank names get newValue as
	                      // well.
	                      if(data.equalsIgnoreCase(oldValue) || data.equalsIgnoreCase("")){
		                      changeValue(movie, newValue);
	                      }
	                      // Widgets are touched only inside asyncExec on the display thread, never
	                      // from this worker thread.
	                      if(!display.isDisposed())
		                      display.asyncExec(new Runnable(){
		                          public void run(){
		                          	if(!pb1.isDisposed())
		                          		pb1.setSelection(position);
		                          	// Cancel is seen on the display thread, which sets shouldStop.
		                          	// Queued updates can lag, so the worker may change further
		                          	// movies before its shouldStop check sees the flag.
		                          	if(cancelled){
		                          		activeShell.close();
		                              	shouldStop=true;
		                          	}
		                          	// At the last index, wait 500 ms so the full bar can be seen
		                          	// before the dialog closes.
		                          	if(position==lista.size()-1){
		                          		try {
											Thread.sleep(500);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
		                          		activeShell.close();
		                          	}
		                          }});
	                      if(shouldStop)
	                          break;
	                  }
	                  
	              }
	          };
	  }
	    
	private void changeValue(Movie movie, String newValueTo) {
		
		// The stored name always ends in a colon, for example "Actor" becomes "Actor:".
		newValueTo+=":";
		
		// Only numbers 1 to 10 set a name, but the updateUserDataField call below runs for any
		// number.
		switch (fieldNumber) {
			case 1: movie.getUserData().setField1Name(newValueTo); break;
			case 2: movie.getUserData().setField2Name(newValueTo); break;
			case 3: movie.getUserData().setField3Name(newValueTo); break;
			case 4: movie.getUserData().setField4Name(newValueTo); break;
			case 5: movie.getUserData().setField5Name(newValueTo); break;
			case 6: movie.getUserData().setField6Name(newValueTo); break;
			case 7: movie.getUserData().setField7Name(newValueTo); break;
			case 8: movie.getUserData().setField8Name(newValueTo); break;
			case 9: movie.getUserData().setField9Name(newValueTo); break;
			case 10: movie.getUserData().setField10Name(newValueTo); break;
		}
		
		// The same value, colon included, is passed with field and the movie's primary key.
		movie.getUserData().updateUserDataField(field, newValueTo, movie.getPrimaryKey());
	}
	
	private String getField(Movie movie) {
		String result="";;
		
		// For a fieldNumber outside 1 to 10 the result stays "", which the worker thread counts as a
		// match.
		switch (fieldNumber) {
			case 1: result= movie.getUserData().getField1Name(); break;
			case 2: result= movie.getUserData().getField2Name(); break;
			case 3: result= movie.getUserData().getField3Name(); break;
			case 4: result= movie.getUserData().getField4Name(); break;
			case 5: result= movie.getUserData().getField5Name(); break;
			case 6: result= movie.getUserData().getField6Name(); break;
			case 7: result= movie.getUserData().getField7Name(); break;
			case 8: result= movie.getUserData().getField8Name(); break;
			case 9: result= movie.getUserData().getField9Name(); break;
			case 10: result= movie.getUserData().getField10Name(); break;
		}
		return result;
	}
	
	public boolean isCanceled() {
		return cancelled;
	}	

}
