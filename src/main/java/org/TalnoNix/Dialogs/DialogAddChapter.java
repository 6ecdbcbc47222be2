package org.TalnoNix.Dialogs;

import java.util.StringTokenizer;
import java.util.Vector;

import org.TalnoNix.BuildingClass;
import org.TalnoNix.DisposeListenerImpl;
import org.TalnoNix.GraphicsClass;
import org.TalnoNix.ProgramDataClass;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.nebula.widgets.pshelf.PShelf;
import org.eclipse.nebula.widgets.pshelf.PShelfItem;
import org.eclipse.nebula.widgets.pshelf.RedmondShelfRenderer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Dialogo para anadir capitulos a una temporada: un titulo por linea y el numero del primero.
 * The caller reads the titles and the start number through the getters after it closes.
 */
public class DialogAddChapter extends TalnoNixDialog {

	private Text beginningNumberText;
	private Text chaptersText;
	private Shell shell;
	private int chapterNumber;
	/**
	 * Stays null unless OK is pressed with a valid start number, so a cancelled dialog gives null.
	 */
	private Vector<String> chapters;
	final Image iconShelfChapters = GraphicsClass.iconStarYellow24;
	/**
	 * Set by an Enter in the titles box and cleared by any other key; two Enters in a row submit
	 * the dialog.
	 */
	boolean twoEnter = false;

	public DialogAddChapter(Shell parentShell, String title, String dialogHeaderMessage) {
		super(parentShell, title, dialogHeaderMessage, 340);
		shell = parentShell;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		((GridLayout) parent.getLayout()).marginHeight = 5;
		((GridLayout) parent.getLayout()).marginWidth = 5;
		Button okey = createButton(parent, IDialogConstants.OK_ID, msg.getString("Dialogs.Generic.ButtonOK"), true);
		okey.setImage(GraphicsClass.iconButtonOk);
		Button cancel = createButton(parent, IDialogConstants.CANCEL_ID, msg.getString("Dialogs.Generic.ButtonCancel"), false);
		cancel.setImage(GraphicsClass.iconButtonCancel);
	}

	@Override
	protected void buttonPressed(int buttonId) {
		if (buttonId == IDialogConstants.OK_ID) {
			// With a wrong start number the dialog stays open and nothing is collected.
			if (validateChapterNumber() == false)
				return;
			parseData();
		}
		super.buttonPressed(buttonId);
	}

	private boolean validateChapterNumber() {
		String titleText = null;
		try {
			// The verify listener and the 5-character limit keep this to digits up to 99999.
			chapterNumber = Integer.parseInt(beginningNumberText.getText());
			if (chapterNumber == 0)
				titleText = msg.getString("Dialogs.AddMass.ElementsZeroError");
		} catch (NumberFormatException e) {
			titleText = msg.getString("Dialogs.AddMass.NumberFormatError");
		}
		if (titleText == null)
			return true;
		String title = msg.getString("Dialogs.AddChapter.Title");
		DialogShowMessage dialog = new DialogShowMessage(shell, title, titleText, ProgramDataClass.ERROR, false);
		dialog.open();
		return false;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		BuildingClass build = new BuildingClass();
		Composite composite = new Composite((Composite) super.createDialogArea(parent), SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		PShelf shelf = createPshelf(composite, GridData.FILL_HORIZONTAL);
		shelf.setLayoutData(build.createGridData(GridData.FILL_HORIZONTAL, 2));
		PShelfItem pShelf = createPshelfItem(shelf, iconShelfChapters, msg.getString("Dialogs.ChaptersManager.Chapters"));

		Composite compo = pShelf.getBody();
		compo.setLayout(build.createGridLayout(1, 0, 0, 0));
		compo.setLayoutData(build.createGridData(GridData.FILL_BOTH, 1));

		chaptersText = new Text(compo, SWT.V_SCROLL | SWT.MULTI | SWT.WRAP | SWT.BORDER);
		chaptersText.setLayoutData(build.createGridData(GridData.FILL_BOTH, 2, -1, 200));

		Composite numberComposite = new Composite(composite, SWT.NONE);
		numberComposite.setLayout(build.createGridLayout(3, 0, 0));
		numberComposite.setLayoutData(build.createGridData(GridData.FILL_HORIZONTAL, 2));

		Label image = new Label(numberComposite, SWT.NONE);
		image.setImage(GraphicsClass.iconDialogAddMovie);

		CLabel labelNumber = new CLabel(numberComposite, SWT.NONE);
		labelNumber.setText(msg.getString("Dialogs.AddMass.Numbered") + " : ");
		labelNumber.setImage(GraphicsClass.miniDotBlue);
		beginningNumberText = new Text(numberComposite, SWT.CENTER | SWT.BORDER);
		beginningNumberText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		beginningNumberText.setTextLimit(5);
		beginningNumberText.setText("1");
		// Rejects any insertion that contains a non-digit. Deletions have empty text and pass.
		beginningNumberText.addListener(SWT.Verify, new Listener() {
			public void handleEvent(Event e) {
				String string = e.text;
				char[] chars = new char[string.length()];
				string.getChars(0, chars.length, chars, 0);
				for (int i = 0; i < chars.length; i++) {
					if (!('0' <= chars[i] && chars[i] <= '9')) {
						e.doit = false;
						return;
					}
				}
			}
		});

		chaptersText.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				// A single Enter only adds a newline, which separates titles.
				if (e.keyCode == SWT.CR) {
					if (twoEnter) {
						buttonPressed(IDialogConstants.OK_ID);
					} else {
						twoEnter = true;
					}
				} else
					twoEnter = false;
			}
		});

		// Added to the outer parent, so the separator spans the full dialog width.
		Composite sepHolder = new Composite(parent, SWT.None);
		sepHolder.setLayout(new GridLayout(1, false));
		sepHolder.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		Label separator = new Label(sepHolder, SWT.SEPARATOR | SWT.HORIZONTAL);
		separator.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		return composite;
	}

	private PShelf createPshelf(Composite composite, int style) {
		PShelf shelf = new PShelf(composite, SWT.BORDER | SWT.WRAP);
		RedmondShelfRenderer renderer = new RedmondShelfRenderer();
		shelf.setRenderer(renderer);
		shelf.setLayoutData(new GridData(style));
		return shelf;
	}

	private PShelfItem createPshelfItem(PShelf shelf, Image image, String text) {
		PShelfItem pShelf = new PShelfItem(shelf, SWT.CENTER);
		pShelf.setImage(image);
		pShelf.setText(text);
		pShelf.addDisposeListener(DisposeListenerImpl.getInstance());
		return pShelf;
	}

	/**
	 * One title per line. StringTokenizer skips empty lines, and trim strips blanks and the "\r"
	 * of Windows line ends.
	 */
	private void parseData() {
		StringTokenizer tokens = new StringTokenizer(chaptersText.getText(), "\n");
		chapters = new Vector<String>();
		while (tokens.hasMoreTokens()) {
			String str = tokens.nextToken().trim();
			if (!str.equals(""))
				chapters.add(str);
		}
	}

	/**
	 * @return the titles in the order typed, or null if the dialog was cancelled
	 */
	public Vector<String> getChapters() {
		return chapters;
	}

	/**
	 * @return the number of the first new chapter; the next titles follow it one by one
	 */
	public int getChapterNumber() {
		return chapterNumber;
	}
}
