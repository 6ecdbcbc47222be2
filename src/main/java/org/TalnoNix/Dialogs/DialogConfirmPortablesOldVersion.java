/*
 * Lists the given movie strings as rows in a check-box tree inside a one-item PShelf and lets the
 * user change which rows are ticked with All, None and Invert buttons. Each string serves as both
 * the row text and the row data, so no database lookup is involved. When creatingPortable is
 * false, a check box asks whether keys should be imported. On OK, buttonPressed gathers the ticked
 * strings into peliculas and the check box state into result before the dialog closes, and
 * getPeliculas and getWantKeysToImport expose them afterwards.
 */
package org.TalnoNix.Dialogs;

import java.util.Vector;

import org.TalnoNix.BuildingClass;
import org.TalnoNix.DisposeListenerImpl;
import org.TalnoNix.GraphicsClass;
import org.TalnoNix.LanguageClass;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.nebula.widgets.pshelf.PShelf;
import org.eclipse.nebula.widgets.pshelf.PShelfItem;
import org.eclipse.nebula.widgets.pshelf.RedmondShelfRenderer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class DialogConfirmPortablesOldVersion extends TalnoNixDialog {

	/**
	 * Raw vector whose elements populateTree casts to String, so any other element type throws
	 * ClassCastException when the dialog area is built.
	 */
	private Vector movies;
	private BuildingClass build;
	private Composite composite;
	final Image iconShelfSeasons = GraphicsClass.iconStarYellow24;
	private PShelfItem pShelf;
	private Tree tree;
	private Composite compo;
	private Button buttonAll;
	private Button buttonNone;
	private Button buttonInvert;
	/**
	 * Null until OK is pressed; Cancel or closing the window leaves it null.
	 */
	private Vector<String> peliculas;
	private boolean creatingPortable;
	/**
	 * Created only when creatingPortable is false, otherwise null.
	 */
	private Button importKeysButton;
	/**
	 * Becomes true only on OK with the keys check box shown and ticked.
	 */
	private boolean result = false;

	public DialogConfirmPortablesOldVersion(Shell parentShell, String title, String titleMsg, Vector selectedMovies,boolean creatingPortable) {
		super(parentShell, title, titleMsg, "", 300);
		this.movies=selectedMovies;
		this.creatingPortable=creatingPortable;
	}

	/**
	 * On OK, the checked strings must be collected before super.buttonPressed closes the
	 * dialog and disposes the tree. Cancel leaves peliculas untouched.
	 */
	protected void buttonPressed(int buttonId) {
		if (buttonId == IDialogConstants.OK_ID) {
			peliculas=new Vector<String>();
			TreeItem[] selection=tree.getItems();
			for(int i=0;i<selection.length;i++){
				if (selection[i].getChecked()){
					peliculas.add((String)(selection[i].getData()));
				}
			}
			// Guards the read of importKeysButton, which does not exist while creating a portable;
			// result then stays false.
			if (!this.creatingPortable){
				if (importKeysButton.getSelection()){
					this.result=true;
				}else{
					this.result=false;
				}
			}
		}
		super.buttonPressed(buttonId);
	}

	protected void createButtonsForButtonBar(Composite parent) {
		// create button, now removing row margins in this parent
		((GridLayout)parent.getLayout()).marginHeight=5;
		((GridLayout)parent.getLayout()).marginWidth=5;
		// Passing true makes OK the shell's default button.
		Button okey=createButton(parent, IDialogConstants.OK_ID, msg.getString("Dialogs.Generic.ButtonOK"), true);
		okey.setImage(GraphicsClass.iconButtonOk);
		Button cancel=createButton(parent, IDialogConstants.CANCEL_ID, msg.getString("Dialogs.Generic.ButtonCancel"), false);
		cancel.setImage(GraphicsClass.iconButtonCancel);
}

	protected Control createDialogArea(Composite parent) {

		build = new BuildingClass();

		//general composite
		composite = new Composite((Composite) super.createDialogArea(parent), SWT.NONE);
		GridLayout grid = new GridLayout(1, false);
		composite.setLayout(grid);
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// PSHELF
		PShelf shelf = createPshelf(composite, GridData.FILL_HORIZONTAL);
		// Overrides the GridData that createPshelf set from its style argument.
		shelf.setLayoutData(build.createGridData(GridData.FILL_HORIZONTAL, 1));

		// shelf items

		pShelf = createPshelfItem(shelf, iconShelfSeasons, "PORTABLES");
		// The tree is placed in the shelf item's body, whose zero-margin layout lets it fill the
		// space.
		compo = pShelf.getBody();
		compo.setLayout(build.createGridLayout(1, 0, 0, 0));
		compo.setLayoutData(build.createGridData(GridData.FILL_BOTH, 1));

		// Rows carry check boxes; only their ticked state is read on OK, so which rows are
		// highlighted does not matter.
		tree = new Tree(compo, SWT.MULTI|SWT.V_SCROLL|SWT.BORDER|SWT.CHECK);
		tree.setHeaderVisible(false);
		tree.setLinesVisible(false);
		tree.setLayoutData(build.createGridData(GridData.FILL_BOTH, 1,-1,174));
		// The tree must be created first: populateTree adds its rows and the button listeners
		// iterate them. The keys group is built last so it appears under the buttons.
		this.populateTree();
		this.createDownButtons();
		if (!creatingPortable){
			this.createLineWantKeysImported();
		}
		//separator
		Composite sepHolder = new Composite(parent, SWT.NONE);
		GridLayout sepLayout = new GridLayout();
		sepLayout.numColumns = 1;
		sepHolder.setLayout(sepLayout);
		sepHolder.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// The holder belongs to parent rather than composite, so this line follows the whole
		// dialog area and sits above the button bar JFace adds later.
		Label separator=new Label(sepHolder, SWT.HORIZONTAL | SWT.SEPARATOR);
		separator.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return composite;
	}

	/**
	 * Builds the keys group: an unticked check box, a separator and a wrapping label with the
	 * explanation.
	 */
	private void createLineWantKeysImported(){
		//group for ask user if want import keys
		msg = LanguageClass.messages;
		Group keysGroup=new Group(composite,SWT.NONE);
		keysGroup.setText(msg.getString("Dialogs.ImportPortable.WantKeysGroup"));
		keysGroup.setLayout(new GridLayout(1,false));
		keysGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		importKeysButton=new Button(keysGroup,SWT.CHECK);
		importKeysButton.setText(msg.getString("Dialogs.ImportPortable.WantKeysTitle"));
		importKeysButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		Label separator=new Label(keysGroup, SWT.HORIZONTAL | SWT.SEPARATOR);
		separator.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		//label with message
		Label label=new Label(keysGroup,SWT.WRAP);
		label.setLayoutData(new GridData(GridData.FILL_BOTH));
		label.setText(msg.getString("Dialogs.ImportPortable.WantKeysTitleMsg"));
	}

	/**
	 * Creates the only shelf item and registers the shared DisposeListenerImpl instance on it.
	 */
	private PShelfItem createPshelfItem(PShelf shelf, Image image,
			String text) {
		PShelfItem pShelf = new PShelfItem(shelf, SWT.CENTER);
		pShelf.setImage(image);
		pShelf.setText(text);
		pShelf.addDisposeListener(DisposeListenerImpl.getInstance());
		return pShelf;
	}

	private PShelf createPshelf(Composite composite, int style) {
		// BORDER and WRAP are fixed here; the style parameter is used only for the layout data.
		PShelf shelf = new PShelf(composite, SWT.BORDER | SWT.WRAP);
		RedmondShelfRenderer renderer = new RedmondShelfRenderer();

		shelf.setRenderer(renderer);
		shelf.setLayoutData(new GridData(style));
		return shelf;
	}

	/**
	 * Adds one row per element in order, showing the string itself and storing it as data, with
	 * each row ticked so an untouched OK returns every string. A null element gives a blank,
	 * unticked row without data: ["A", null, "B"] shows A, an empty row, then B.
	 */
	private void populateTree() {
		TreeItem item;
		for (int i = 0; i < movies.size(); i++) {
			item = new TreeItem(tree, SWT.NONE);
			String ident=(String) movies.get(i);
			if (ident != null) {
				item.setText(ident);
				item.setImage(GraphicsClass.iconMovie16);
				item.setData(ident);
				item.setChecked(true);
			}
		}
	}

	private void createDownButtons(){
		// A three-column grid keeps the three bulk-action buttons on a single row.
		Group grupoBotones= new Group(composite,SWT.NONE);
		grupoBotones.setText(msg.getString("Dialogs.ConfigInternet.ButtonsGroup"));
		grupoBotones.setLayout(new GridLayout(3, false));
		grupoBotones.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		buttonAll=new Button(grupoBotones,SWT.PUSH);
		buttonAll.setText(msg.getString("Dialogs.ConfigInternet.All"));
		buttonAll.setImage(GraphicsClass.iconButtonOk);
		buttonAll.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		buttonNone=new Button(grupoBotones,SWT.PUSH);
		buttonNone.setText(msg.getString("Dialogs.ConfigInternet.None"));
		buttonNone.setImage(GraphicsClass.iconButtonCancel);
		buttonNone.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		buttonInvert=new Button(grupoBotones,SWT.PUSH);
		buttonInvert.setText(msg.getString("Dialogs.ConfigInternet.Invert"));
		buttonInvert.setImage(GraphicsClass.iconButtonInvert);
		buttonInvert.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		this.initListeners();
	}

	/**
	 * Every listener walks tree.getItems(), which holds all rows because no child items are ever
	 * added.
	 */
	private void initListeners(){
		buttonAll.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e){
				TreeItem[] selection=tree.getItems();
				for(int i=0;i<selection.length;i++){
					selection[i].setChecked(true);
				}
			}
		});
		buttonNone.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e){
				TreeItem[] selection=tree.getItems();
				for(int i=0;i<selection.length;i++){
					selection[i].setChecked(false);
				}
			}
		});
		// Toggles rows one by one, so ticked, unticked, ticked becomes unticked, ticked, unticked.
		buttonInvert.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e){
				TreeItem[] selection=tree.getItems();
				for(int i=0;i<selection.length;i++){
					if (selection[i].getChecked()){
						selection[i].setChecked(false);
					}else{
						selection[i].setChecked(true);
					}
				}
			}
		});
	}

	/**
	 * Returns null before OK or after Cancel; otherwise the ticked strings in tree order.
	 */
	public Vector<String> getPeliculas() {
		return this.peliculas;
	}

	/**
	 * False unless OK was pressed with the keys check box shown and ticked.
	 */
	public boolean getWantKeysToImport(){
		return this.result;
	}
}
