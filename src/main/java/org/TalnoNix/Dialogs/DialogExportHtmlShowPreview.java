/*
 * Shows generated HTML in an embedded browser inside a title-area dialog, with only an OK button.
 * Before display, a base tag pointing at the chosen template's folder is inserted, so relative
 * paths in the page resolve against that template's files. The dialog size is set in
 * initializeBounds from the program's screen values, taken as dialog units.
 */
package org.TalnoNix.Dialogs;

import java.util.ResourceBundle;

import org.TalnoNix.GraphicsClass;
import org.TalnoNix.LanguageClass;
import org.TalnoNix.ProgramDataClass;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class DialogExportHtmlShowPreview  extends TitleAreaDialog {
	/**
	 * The page to show; createDialogArea inserts the base tag into this same buffer.
	 */
	private StringBuffer text; 
	private  Browser browser;
	private String title; 
	private String titleMsg;
	private ResourceBundle   msg;
	/**
	 * These values are treated as dialog units and converted to pixels in initializeBounds, so the
	 * real size depends on the dialog font.
	 */
	private final int  dialogMinWidth 	= ProgramDataClass.ScreenWidth;
    private final int  dialogMinHeight 	= ProgramDataClass.ScreenHeight;
	/**
	 * The template folder name; it is shown in the label and used in the base href.
	 */
	private String plantilla;
	 
	public DialogExportHtmlShowPreview (Shell parentShell, String title
			, String dialogHeaderMessage , StringBuffer text,String template ) {
		super(parentShell);
		msg = LanguageClass.messages;
		this.text=text; 
		this.title=title;
		this.titleMsg=dialogHeaderMessage; 
		this.plantilla=template;
	}
	
	@Override
	protected void configureShell(Shell shell) {
		  super.configureShell(shell);
		  shell.setImage(GraphicsClass.iconShell16);
		  shell.setText("TalnoNix");
	}
	
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		((GridLayout)parent.getLayout()).marginHeight=5;
		((GridLayout)parent.getLayout()).marginWidth=5;
        Button okey = createButton(parent,IDialogConstants.OK_ID,msg.getString("Dialogs.Generic.ButtonOK"),true);
        okey.setImage(GraphicsClass.iconButtonOk);
	}
	
	protected void buttonPressed(int buttonId) {
		super.buttonPressed(buttonId);	
	}

	
	@Override
	protected Control createDialogArea(Composite parent) {
		msg = LanguageClass.messages;
		Composite composite = new Composite((Composite) super.createDialogArea(parent), SWT.NONE);
		composite.setLayout(new GridLayout(1,false));
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		setMessage(titleMsg);
		setTitle(title);
		setTitleImage(GraphicsClass.iconTalnoNixDialog);
		Label template= new Label(composite,SWT.NONE);
		template.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		template.setText(msg.getString("Dialogs.ExportHTMLPreview.MiniTitle") + ":" + plantilla);
		browser = new Browser(composite, SWT.BORDER);
		//<head>
		String search = "<head>";
		//ruta base
		String baseString ="<base href=\"file://"+ProgramDataClass.templatesDir+plantilla+ProgramDataClass.SEPARATOR+"\">";
		int a = text.indexOf(search);
		// Only all-lower-case and all-upper-case tags are found. Mixed case such as "<Head>" is
		// missed, and the base tag then goes at position 0.
		if (a==-1)
			a = text.indexOf(search.toUpperCase(ProgramDataClass.locale));
		// Inserts right after the tag, or at the very start when there is none. For
		// "<html><head>\n", the tag is found at 6, so the insert is at 6+6=12. This changes the
		// caller's buffer in place.
		text.insert(a==-1 ? 0 : a + search.length(), baseString);
		
		//-----------------------
		browser.setText(text.toString());
		GridData gris = new GridData(GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL | GridData.FILL_BOTH);
        browser.setLayoutData(gris);
        
        
        Composite  sepHolder 		= 	new Composite(parent, SWT.NONE);
    	GridLayout sepLayout				= 	new GridLayout();
        sepLayout.numColumns=1;
        sepHolder.setLayout(sepLayout);
        sepHolder.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        Label separator=				new  Label (sepHolder, SWT.SEPARATOR | SWT.HORIZONTAL);
        separator.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        
        
		return composite;
	}
	
	
	@Override
	  protected void initializeBounds() {
	        super.initializeBounds();
	        
			// The width and height DLUs become pixel hints for computeSize, and the result sets
			// the shell size, centred by getInitialLocation.
			Point bestSize = getShell().computeSize((convertHorizontalDLUsToPixels(dialogMinWidth)),  (convertVerticalDLUsToPixels(dialogMinHeight))); 
	        
	      
			Point location = getInitialLocation(bestSize);
			getShell().setBounds(location.x, location.y, bestSize.x, bestSize.y);
	  }
	    
	    /**
	     * This is a template method.  Subclasses may reimplement this method to do
	     * additional setup on the given button.
	     */
	    @Override
	    protected void setButtonLayoutData(Button button) {
	        GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
	        // Each button is at least 61 dialog units wide, or its own preferred width if that is
	        // larger.
	        int widthHint = convertHorizontalDLUsToPixels(61);
	        data.widthHint = Math.max(widthHint, button.computeSize(SWT.DEFAULT,
	                SWT.DEFAULT, true).x);
	        button.setLayoutData(data);
	    }
	
}
