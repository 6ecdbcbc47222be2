/*
 * Shows a credits dialog with a single OK button; the body is a shelf item that holds a read-only,
 * wrapping StyledText. The text is fixed and built in one buffer; styling is then applied by
 * finding each name's first position in that buffer. Ten lines get custom bullets whose labels a
 * paint-object listener draws, and two lines are right-aligned.
 */
package org.TalnoNix.Dialogs;

import org.TalnoNix.BuildingClass;
import org.TalnoNix.DisposeListenerImpl;
import org.TalnoNix.GUI;
import org.TalnoNix.GraphicsClass;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.nebula.widgets.pshelf.PShelf;
import org.eclipse.nebula.widgets.pshelf.PShelfItem;
import org.eclipse.nebula.widgets.pshelf.RedmondShelfRenderer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.Bullet;
import org.eclipse.swt.custom.PaintObjectEvent;
import org.eclipse.swt.custom.PaintObjectListener;
import org.eclipse.swt.custom.ST;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GlyphMetrics;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.TextLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class DialogCredits extends TalnoNixDialog {
	private Composite composite;
	/**
	 * Icon shown on the shelf item's header.
	 */
	final Image iconShelfSeasons =GraphicsClass.iconStarYellow24;
	private PShelfItem pShelf;
	private Composite compo;
	private BuildingClass build;
	private StyledText styledText;
	private StringBuffer text;
	
	public DialogCredits(Shell parentShell,	String title) {
		super(parentShell, "", title,"",370);	
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		((GridLayout) parent.getLayout()).marginHeight = 5;
		((GridLayout) parent.getLayout()).marginWidth = 5;
		
		Button buttonOk = createButton(parent, IDialogConstants.OK_ID, msg.getString("Dialogs.Generic.ButtonOK"), true);
		buttonOk.setImage(GraphicsClass.iconButtonOk);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		build=new BuildingClass ();
		composite = new Composite((Composite) super.createDialogArea(parent), SWT.NONE);
		// Zero spacing and margins, so the shelf fills the dialog area edge to edge.
		composite.setLayout(build.createGridLayout(1, 0, 0, 0));
		composite.setLayoutData(build.createGridData(GridData.FILL_HORIZONTAL, -1, -1, -1));
		
		PShelf shelf = createPshelf(composite, GridData.FILL_HORIZONTAL);
		// This replaces the layout data that createPshelf set from its style argument.
		shelf.setLayoutData(build.createGridData(GridData.FILL_HORIZONTAL,2));
		pShelf = createPshelfItem(shelf, iconShelfSeasons, msg.getString("Menu.Help.Credits"));
		compo = pShelf.getBody();
		compo.setLayout(build.createGridLayout(1, 0, 0, 0));
		compo.setLayoutData(build.createGridData(GridData.FILL_BOTH, 1));
		// The text widget is created inside the shelf item's body, so the body's layout has to be
		// set first.
		createStyledText();
	
//      ========================= Aqui se crea la ultima barra del shell ===================
		Composite sepHolder = new Composite(parent, SWT.NONE); 
		GridLayout sepLayout = new GridLayout(1, false); 

		sepHolder.setLayout(sepLayout); 
		sepHolder.setLayoutData(new GridData(GridData.FILL_HORIZONTAL)); 
		Label separator = new Label(sepHolder, SWT.SEPARATOR | SWT.HORIZONTAL); 
		separator.setLayoutData(new GridData(GridData.FILL_HORIZONTAL)); 
		// Focus goes to the separator holder, so the read-only text does not start focused.
		sepHolder.setFocus();
//      =====================================================================================
		return composite;
	}

	private void createStyledText() {
		styledText=new StyledText(compo,SWT.FULL_SELECTION | SWT.BORDER | SWT.WRAP | SWT.READ_ONLY);
		// A height hint of 250 gives the wrapped text a fixed starting height within the fill-both
		// body.
		styledText.setLayoutData(build.createGridData(GridData.FILL_BOTH, 1,-1,250));
		
		text=new StringBuffer();
		text.append("Como programador del TalnoNix, me gustaría dar las gracias a:\n\n"); 
		text.append("Volcanix, como administrador del foro de portables.\n");
		text.append("Redactor7, por su ayuda en la elaboración del manual de usuario, scripts, etc...\n");
		text.append("Ideario, por sus aportaciones en forma de ideas.\n");
		text.append("CoverFan, por el trabajo con la web de carátulas\n");
		text.append("Pixelmaker, por sus aportaciones gráficas y templates de todo tipo.\n");
		text.append("Portador y Llavero, por sus decenas de portables.\n");
		text.append("Juan Pablo Ortega Ruiz, por la administración de los foros.\n");
		text.append("Webmaster1 por la web de portables.\n");
		text.append("Distribuidor y Repartidor por ayudarme en la distribución del programa.\n");
		text.append("Scripter, por sus scripts.\n\n");
		text.append("Así como a Alpha, Bravo, Charlie, Delta, Echo, Foxtrot, Golf, Hotel, India, Juliet, Kilo, Lima, Mike, November, Oscar, todos los traductores  y, en definitiva a todos los que permiten que, con su apoyo e ideas, el TalnoNix sea una realidad.\n\nGracias.  \n\n");
		text.append("Pedro Martín Soler\n");
		text.append("Programador TalnoNix\n");
		
		// The buffer is kept in text after this, because setBold and setItalic look up offsets in
		// it, and those offsets must match the widget's content.
		styledText.setText(text.toString());
		
		StyleRange style0 = new StyleRange();
		// A glyph width of 40 reserves room at the start of each bulleted line for the label drawn
		// below. A custom bullet is drawn by the paint-object listener.
		style0.metrics = new GlyphMetrics(0, 0, 40);
		style0.foreground=GUI.display.getSystemColor(SWT.COLOR_RED);
		// One Bullet object is shared by all bulleted lines, so they form a single run whose
		// bulletIndex counts from the first bulleted line.
		Bullet bullet0 = new Bullet (ST.BULLET_CUSTOM, style0);
		// Only the first occurrence is styled: "TalnoNix" is matched in the opening sentence,
		// not in the signature. Every string must appear in text, or the range starts at -1.
		setBold("TalnoNix");
		setBold("Volcanix");
		setBold("Redactor7");
		setBold("Ideario");
		setBold("CoverFan");
		setBold("Pixelmaker");
		setBold("Portador");
		setBold("Llavero");
		setBold("Juan Pablo Ortega Ruiz");
		setBold("Webmaster1");
		setBold("Distribuidor");
		setBold("Repartidor");
		setBold("Scripter");
		setItalic("Alpha, Bravo, Charlie, Delta, Echo, Foxtrot, Golf, Hotel, India, Juliet, Kilo, Lima, Mike, November, Oscar, todos los traductores");
		setBold("Gracias");
		styledText.setLineBullet(2, 10, bullet0);
		styledText.setLineAlignment(14, 2, SWT.RIGHT);
		setBold("Pedro Martín Soler");
		setBold("Programador TalnoNix");

		// Called for each bulleted line when it is painted; the label is drawn into the 40-pixel
		// slot reserved by style0's glyph metrics.
		styledText.addPaintObjectListener(new PaintObjectListener() {
			@Override
			public void paintObject(PaintObjectEvent event) {
				Display display = event.display;
				StyleRange style = event.style;
				Font font = style.font;
				// The bullet style sets no font, so the widget's own font is used for the label.
				if (font == null)
					font = styledText.getFont();
				TextLayout layout = new TextLayout(display);
				layout.setAscent(event.ascent);
				layout.setDescent(event.descent);
				layout.setFont(font);
				// The label ends with bulletIndex and ")", so the first bulleted line, at index 0,
				// ends in "0)" and the tenth ends in "9)".
				layout.setText(new StringBuilder().append("\u2023 1.").append(event.bulletIndex).append(")").toString());
				// The 10-pixel offset moves the label in from the left edge of the reserved slot.
				layout.draw(event.gc, event.x + 10, event.y);
				// A new TextLayout is made on each paint and disposed here, since it holds native
				// resources.
				layout.dispose();
			}
		});
	}

	/**
	 * The shelf is drawn by a Redmond-style renderer; style is used only for the initial GridData.
	 */
	private PShelf createPshelf(Composite composite, int style) {
	final PShelf shelf = new PShelf(composite, SWT.BORDER | SWT.WRAP);
	RedmondShelfRenderer renderer = new RedmondShelfRenderer();
	shelf.setRenderer(renderer);
	shelf.setLayoutData(new GridData(style));
	return shelf;
	}

	private PShelfItem createPshelfItem(final PShelf shelf, final Image image, final String text) {
		PShelfItem pShelf= new PShelfItem(shelf, SWT.CENTER);
		pShelf.setImage(image);
		pShelf.setText(text);
		// Every item gets the same shared listener instance from DisposeListenerImpl.
		pShelf.addDisposeListener(DisposeListenerImpl.getInstance());
		return pShelf;
	}

	/**
	 * indexOf is case-sensitive, so "Gracias" skips the lowercase "gracias" in the first sentence
	 * and bolds the closing line.
	 */
	private void setBold(String texto) {
		int sta=text.indexOf(texto);
		int len=texto.length();
		StyleRange style = new StyleRange();
		style.start = sta;
		style.length =len;
		style.fontStyle = SWT.BOLD;
		styledText.setStyleRange(style);
	}

	/**
	 * The whole list of names, which ends with the translators, forms one italic range that starts
	 * where the phrase first appears in text.
	 */
	private void setItalic(String texto) {
		int sta=text.indexOf(texto);
		int len=texto.length();
		StyleRange style = new StyleRange();
		style.start = sta;
		style.length =len;
		style.fontStyle = SWT.ITALIC;
		styledText.setStyleRange(style);
	}
}
