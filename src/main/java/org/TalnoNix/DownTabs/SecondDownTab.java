/*
 * Builds one SWT tab page showing a movie's technical video and audio data. The page is a PShelf
 * item whose body holds a single FormLayout composite. The constructor runs createPage,
 * createUpComposite and createCompositeUp in turn, and the last of these builds the widget rows in
 * a fixed order because each row's FormAttachments point at widgets from earlier rows. After
 * construction, setI18nTexts fills in the captions, fillData copies values from
 * ProgramDataClass.selectedMovieObject into the fields, emptyData clears them, and
 * setEnabledControls switches editing on or off. The "..." button lets the user pick a video file,
 * stores its path as the selected movie's url and then calls the tab manager's fillData.
 */
package org.TalnoNix.DownTabs;

import java.util.ResourceBundle;

import org.TalnoNix.GUI;
import org.TalnoNix.GraphicsClass;
import org.TalnoNix.LanguageClass;
import org.TalnoNix.Models.TechnicalDataClass;
import org.TalnoNix.ProgramDataClass;
import org.eclipse.nebula.widgets.pshelf.PShelf;
import org.eclipse.nebula.widgets.pshelf.PShelfItem;
import org.eclipse.nebula.widgets.pshelf.RedmondShelfRenderer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;

public class SecondDownTab {
	/**
	 * Fixed width in pixels of every caption label in the three-column rows; a text field starts
	 * right where its label ends.
	 */
	private final int TAB_HORIZONTAL_SIZE = 110;

	private Composite composite;
	
	private PShelf upShelf;
	private Text videoNameText;

	private FormData data;

	private GUI gui;
	/**
	 * Vertical gap in pixels between a row and the widget it is attached below, taken from the
	 * constructor argument.
	 */
	private int heigth_interControls;
	private CLabel videoNameLabel;

	/**
	 * Parent of every form widget in the page; all create helpers build their controls on it, so
	 * it must exist before any row is created.
	 */
	private Composite compoositeOne;

	private CLabel disksNumberLabel;
	private Spinner disksNumberSpinner;

	private CLabel videoFormat;
	private Text videoFormatText;

	private CLabel videoSize;
	private Text videoSizeText;

	private CLabel videoLength;
	private Text videoLengthText;

	private CLabel videoCodec;
	private Text videoCodecText;

	private CLabel videoBitRate;
	private Text videoBitRateText;

	private CLabel videoFrameRate;
	private Text videoFrameRateText;

	private CLabel urlLabel;
	private Text urlText;

	private CLabel resolution;
	private Text resolutionText;

	private Label separator;

	private CLabel audioCodecs;
	private Text audioCodecsText;

	private CLabel audioBitRate;
	private Text audioBitRateText;

	private CLabel languages;
	private Text languagesText;

	private CTabItem tabItem;

	private PShelfItem mainVideoLabel;

	private Button setPath;

	/**
	 * Everything is built here, so the widget fields used by fillData, emptyData,
	 * setEnabledControls and setI18nTexts are set once the constructor returns. The tab caption
	 * comes later, from setI18nTexts.
	 */
	public SecondDownTab(CTabFolder tabDown, GUI gui, int height_InterControls) {
		this.gui = gui;
		heigth_interControls = height_InterControls;

		tabItem = new CTabItem(tabDown, SWT.NONE);
		tabItem.setImage(GraphicsClass.pinGreenSmall);
		// createPage builds the widgets on tabDown and returns the page, which then becomes the
		// control shown by this tab item.
		tabItem.setControl(createPage(tabDown));
	}

	/**
	 * Create the composite for this tab. Inside the Composite are
	 * graphic elements needed to select de video's Diskette disposition
	 * and information (paths and descriptions).
	 */
	private Composite createPage(CTabFolder tabFolder) {
		composite = new Composite(tabFolder,SWT.NONE);
		// One column holding only the shelf; FILL_BOTH on the shelf lets it take the whole tab
		// area.
		composite.setLayout(new GridLayout(1,false));
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));

		createUpComposite();
		
		return composite;
	}

	/**
	 * Creates the shelf that holds the video's technical data.
	 */
	private void createUpComposite() {
		upShelf = new PShelf(composite, SWT.BORDER);
		upShelf.setRenderer(new RedmondShelfRenderer());
		GridData gridData = new GridData(GridData.FILL_BOTH);
		upShelf.setLayoutData(gridData);

		createCompositeUp();
	
	}
	
	
	private void createCompositeUp() {
		mainVideoLabel = new PShelfItem(upShelf, SWT.NONE);
		mainVideoLabel.setImage(GraphicsClass.iconClaqueta);

		// FillLayout on the shelf body makes compoositeOne take the full body, so percentage
		// attachments such as 33, 66 and 100 refer to the shelf body's width.
		mainVideoLabel.getBody().setLayout(new FillLayout());
		compoositeOne = new Composite(mainVideoLabel.getBody(),SWT.WRAP);
		FormLayout layout = new FormLayout();
		layout.marginWidth=5;
		layout.marginHeight=5;
		// The 5-pixel margins keep controls attached at 0 or 100 percent off the composite's
		// edges.
		compoositeOne.setLayout(layout);
		
		/* Creación y posicionamiento de los widgets */
		createFirstLine();
		// Order matters: row 2 attaches to disksNumberLabel from row 1, row 3 to videoFormat, the
		// separator to videoCodec, row 4 to the separator and videoFrameRate, and the audio rows
		// to urlLabel and audioCodecs. Called earlier, those fields would still be null.
		createSecondLine();
		createThirdLine();
		createSeparator();
		createFourthLine();
		createFirstLineDown();
		createSecondLineDown();
	}

	private void createSecondLineDown() {
		languages = createCLabelControlDownCentered();
		languagesText = createTextControlDownMulti();

		// Must run after createFirstLineDown, because the label's top is attached to audioCodecs.
		positionSecondLineDown();
	}

	private void positionSecondLineDown() {
		// Languages label
		data = new FormData();
		// Left 0 and right 100 make the caption span the full width; SWT.CENTER from its create
		// helper centres its text.
		data.left = new FormAttachment(0,0);
		data.top = new FormAttachment(audioCodecs,heigth_interControls);
		data.right = new FormAttachment(100,0);
		languages.setLayoutData(data);
		gui.getGraphicsClass().ponGradiente(languages);

		// Languages text
		data = new FormData();
		data.left = new FormAttachment(0,0);
		data.top = new FormAttachment(languages,0);
		data.right = new FormAttachment(100,0);
		// Attaching the bottom to 100 percent lets this multi-line field take all vertical space
		// left under the caption, with wrapping and a vertical scroll bar.
		data.bottom = new FormAttachment(100,0);
		languagesText.setLayoutData(data);
	}

	private void createFirstLineDown() {
		audioCodecs = createCLabelControlDown();
		audioCodecsText = createTextControlDown();
		audioBitRate = createCLabelControlDown();
		audioBitRateText = createTextControlDown();
		positionFirstLineDown();
	}

	private void positionFirstLineDown() {
		// AudioCodecs label
		data = new FormData(TAB_HORIZONTAL_SIZE,SWT.DEFAULT);
		data.left = new FormAttachment(0,0);
		// Both audio widgets hang below urlLabel, so they sit under row 4 with the usual gap.
		data.top = new FormAttachment(urlLabel,heigth_interControls);
		audioCodecs.setLayoutData(data);
		gui.getGraphicsClass().ponGradiente(audioCodecs);

		// AudioCodecs text
		data = new FormData();
		data.left = new FormAttachment(audioCodecs,0);
		data.top = new FormAttachment(urlLabel,heigth_interControls);
		data.right = new FormAttachment(66,-5);
		audioCodecsText.setLayoutData(data);

		// AudioBitRates label
		data = new FormData(TAB_HORIZONTAL_SIZE,SWT.DEFAULT);
		data.left = new FormAttachment(audioCodecsText,5);
		data.top = new FormAttachment(urlLabel,heigth_interControls);
		audioBitRate.setLayoutData(data);
		gui.getGraphicsClass().ponGradiente(audioBitRate);

		// AudioBitRates text
		data = new FormData();
		data.left = new FormAttachment(audioBitRate,0);
		data.top = new FormAttachment(urlLabel,heigth_interControls);
		data.right = new FormAttachment(100,0);
		audioBitRateText.setLayoutData(data);
	}

	private void createFirstLine() {
		/* Creación de los widgets */
		videoNameLabel = createCLabelControl();
		videoNameText = createTextControl();
		disksNumberLabel = createCLabelControl();
		disksNumberSpinner = createSpinnerControl();
		// Range 1 to 99, starting at 1; PageUp or PageDown steps by 10. emptyData resets to the
		// same minimum of 1.
		disksNumberSpinner.setMinimum(1);
		disksNumberSpinner.setMaximum(99);
		disksNumberSpinner.setSelection(1);
		disksNumberSpinner.setIncrement(1);
		disksNumberSpinner.setPageIncrement(10);
		/* Posicionamiento de los widgets */
		positionFirst();
	}

	private void createSecondLine() {
		/* Creación de los widgets */
		videoFormat = createCLabelControl();
		videoFormatText = createTextControl();
		videoSize = createCLabelControl();
		videoSizeText = createTextControl();
		videoLength = createCLabelControl();
		videoLengthText = createTextControl();
		/* Posicionamiento de los widgets */
		positionSecond();
	}

	private void createThirdLine() {
		/* Creación de los widgets */
		videoCodec = createCLabelControl();
		videoCodecText = createTextControl();
		videoBitRate = createCLabelControl();
		videoBitRateText = createTextControl();
		videoFrameRate = createCLabelControl();
		videoFrameRateText = createTextControl();
		/* Posicionamiento de los widgets */
		positionThird();
	}
	
	private void createSeparator() {
		// Creation of the horizontal separation line
		separator = new Label(compoositeOne, SWT.SEPARATOR | SWT.HORIZONTAL | SWT.SHADOW_OUT);
		data = new FormData();
		data.left = new FormAttachment(0,0);
		// Attached below videoCodec, so the line sits under row 3 with the usual gap.
		data.top = new FormAttachment(videoCodec,heigth_interControls);
		data.right = new FormAttachment(100,0);
		separator.setLayoutData(data);
	}

	private void createFourthLine() {
		/* Creación de los widgets */
		urlLabel = createCLabelControl();
		urlText = createTextControl();
		// The file picker button is created directly, not through a helper; its size, image, text
		// and listener are set in positionFourth.
		setPath = new Button(compoositeOne, SWT.PUSH);
		resolution = createCLabelControl();
		resolutionText = createTextControl();
		/* Posicionamiento de los widgets */
		positionFourth();
	}
	
	private void positionFirst() {
		// --------------------------------
		// Row 1
		int altura = disksNumberSpinner.computeSize(SWT.DEFAULT, SWT.DEFAULT).y;
		
		// Video Movies names label
		data = new FormData(TAB_HORIZONTAL_SIZE,SWT.DEFAULT);
		data.left = new FormAttachment(0,0);
		data.top = new FormAttachment(0,0);
		videoNameLabel.setLayoutData(data);

		// Video Movies names text
		data = new FormData();
		data.left = new FormAttachment(videoNameLabel,0);
		// The name field stretches between its label and the disks label, with 5 pixels spare. The
		// disks label is sized but has only right and top attachments, so its left edge follows
		// from the spinner's position.
		data.right = new FormAttachment(disksNumberLabel,-5);
		data.top = new FormAttachment(0,0);
		videoNameText.setLayoutData(data);

		// Disks number label
		data = new FormData(TAB_HORIZONTAL_SIZE,altura);
		// A right attachment to a control binds to that control's left edge. The label therefore
		// sits just left of the spinner, and the spinner is pinned to the right edge at 100
		// percent.
		data.right = new FormAttachment(disksNumberSpinner,0);
		data.top = new FormAttachment(0,0);
		disksNumberLabel.setLayoutData(data);

		// Disks number Spinner
		data = new FormData();
		data.right = new FormAttachment(100,0);
		data.top = new FormAttachment(0,0);
		disksNumberSpinner.setLayoutData(data);
	}

	private void positionSecond() {
		// --------------------------------
		// Row 2
		// Video Movie Format label
		data = new FormData(TAB_HORIZONTAL_SIZE,SWT.DEFAULT);
		data.left = new FormAttachment(0,0);
		// Every widget in this row hangs from the disks label, so the whole row shares one top
		// edge.
		data.top = new FormAttachment(disksNumberLabel,heigth_interControls);
		videoFormat.setLayoutData(data);
		gui.getGraphicsClass().ponGradiente(videoFormat);

		// Video Movie Format text
		data = new FormData();
		data.left = new FormAttachment(videoFormat,0);
		data.top = new FormAttachment(disksNumberLabel,heigth_interControls);
		data.right = new FormAttachment(33,-5);
		videoFormatText.setLayoutData(data);

		// Video Movie Size label
		data = new FormData(TAB_HORIZONTAL_SIZE,SWT.DEFAULT);
		data.left = new FormAttachment(videoFormatText,5);
		data.top = new FormAttachment(disksNumberLabel,heigth_interControls);
		videoSize.setLayoutData(data);
		gui.getGraphicsClass().ponGradiente(videoSize);

		// Video Movie Size text
		data = new FormData();
		data.left = new FormAttachment(videoSize,0);
		data.top = new FormAttachment(disksNumberLabel,heigth_interControls);
		data.right = new FormAttachment(66,-5);
		videoSizeText.setLayoutData(data);

		// Video Movie Length label
		data = new FormData(TAB_HORIZONTAL_SIZE,SWT.DEFAULT);
		data.left = new FormAttachment(videoSizeText,5);
		data.top = new FormAttachment(disksNumberLabel,heigth_interControls);
		videoLength.setLayoutData(data);
		gui.getGraphicsClass().ponGradiente(videoLength);

		// Video Movie Length text
		data = new FormData();
		data.left = new FormAttachment(videoLength);
		data.top = new FormAttachment(disksNumberLabel,heigth_interControls);
		data.right = new FormAttachment(100,0);
		videoLengthText.setLayoutData(data);
	}

	private void positionThird() {
		// Row 3
		// Video Movie Codec label
		data = new FormData(TAB_HORIZONTAL_SIZE,SWT.DEFAULT);
		data.left = new FormAttachment(0,0);
		// Row 3 keeps row 2's column stops and hangs from videoFormat, one row lower.
		data.top = new FormAttachment(videoFormat,heigth_interControls);
		videoCodec.setLayoutData(data);
		gui.getGraphicsClass().ponGradiente(videoCodec);

		// Video Movie Codec text
		data = new FormData();
		data.left = new FormAttachment(videoCodec,0);
		data.top = new FormAttachment(videoFormat,heigth_interControls);
		data.right = new FormAttachment(33,-5);
		videoCodecText.setLayoutData(data);

		// Video Movie Bit Rate label
		data = new FormData(TAB_HORIZONTAL_SIZE, SWT.DEFAULT);
		data.left = new FormAttachment(videoCodecText,5);
		data.top = new FormAttachment(videoFormat,heigth_interControls);
		videoBitRate.setLayoutData(data);
		gui.getGraphicsClass().ponGradiente(videoBitRate);

		// Video Movie Bit Rate text
		data = new FormData();
		data.left = new FormAttachment(videoBitRate,0);
		data.top = new FormAttachment(videoFormat,heigth_interControls);
		data.right = new FormAttachment(66,-5);
		videoBitRateText.setLayoutData(data);

		// Video Movie Frame Rate label
		data = new FormData(TAB_HORIZONTAL_SIZE,SWT.DEFAULT);
		data.left = new FormAttachment(videoBitRateText,5);
		data.top = new FormAttachment(videoFormat,heigth_interControls);
		videoFrameRate.setLayoutData(data);
		gui.getGraphicsClass().ponGradiente(videoFrameRate);

		// Video Movie Frame Rate text
		data = new FormData();
		data.left = new FormAttachment(videoFrameRate);
		data.top = new FormAttachment(videoFormat,heigth_interControls);
		data.right = new FormAttachment(100,0);
		videoFrameRateText.setLayoutData(data);
	}

	private void positionFourth() {
		// --------------------------------
		// Row 4
		// Video Movie URL label
		data = new FormData(TAB_HORIZONTAL_SIZE,SWT.DEFAULT);
		data.left = new FormAttachment(0,0);
		// Row 4 hangs from the separator, so it sits below the line rather than below row 3's
		// fields.
		data.top = new FormAttachment(separator,heigth_interControls);
		urlLabel.setLayoutData(data);
		gui.getGraphicsClass().ponGradiente(urlLabel);

		// Video Movie URL text
		data = new FormData();
		data.left = new FormAttachment(urlLabel,0);
		data.top = new FormAttachment(separator,heigth_interControls);
		data.right = new FormAttachment(setPath,-5);
		urlText.setLayoutData(data);
		
		// The button is 67 pixels wide, and its top is 2 pixels above the row's other widgets.
		data = new FormData(67,SWT.DEFAULT);
		data.top = new FormAttachment(separator,heigth_interControls-2);
		// The button's right edge is 5 pixels left of videoFrameRate's left edge, so it ends just
		// before the third column, while urlText fills the space from its label up to 5 pixels
		// before the button.
		data.right = new FormAttachment(videoFrameRate,-5);
		setPath.setLayoutData(data);
		setPath.setImage(GraphicsClass.iconFileOpen12);
		setPath.setText("...");
		setPath.addSelectionListener(new SelectionAdapter(){
			@Override
			public void widgetSelected(SelectionEvent e) {
				ResourceBundle msg = LanguageClass.messages;
				
				// The two display names match the two patterns below by index; both use the same
				// translated text, followed by the pattern in brackets.
				String FILTER_NAMES_OPEN[] = {
						msg.getString("DonwTabs.SecondTab.OpenFileFilter")+" (*.avi)",
						msg.getString("DonwTabs.SecondTab.OpenFileFilter")+" (*.mpg)"
				};
				
				String FILTER_EXTS_OPEN[] = {"*.avi", "*.mpg"};

				FileDialog dlg = new FileDialog(setPath.getShell(), SWT.OPEN);			
				dlg.setText(msg.getString("DonwTabs.SecondTab.OpenFileTexts"));				
		        // The dialog opens in ProgramDataClass.programDir.
		        dlg.setFilterPath(ProgramDataClass.programDir);
		        dlg.setFilterNames(FILTER_NAMES_OPEN);
		        dlg.setFilterExtensions(FILTER_EXTS_OPEN);
				// open returns the chosen file's full path, or null when the dialog is cancelled;
				// in that case nothing is changed.
				String fn = dlg.open();
			    // Usuario pulsó "Cancelar"
			    if (fn == null) return;
	
				// The literal "file:\\\\" becomes file: followed by two backslashes, so a chosen
				// path C:\v\a.avi is shown as file:\\C:\v\a.avi.
				urlText.setText("file:\\\\"+fn);
				// The prefixed text is passed both to updateMovieField under the key "url" and to
				// setUrl on the selected movie; fillData on the tab manager runs after both.
				ProgramDataClass.selectedMovieObject.updateMovieField("url", urlText.getText());
				ProgramDataClass.selectedMovieObject.setUrl(urlText.getText());
				gui.getTabManager().fillData();
			}
		});

		// Resolution label
		data = new FormData(TAB_HORIZONTAL_SIZE,SWT.DEFAULT);
		// The resolution label starts 5 pixels right of the button, so it lines up with the third
		// column of the rows above.
		data.left = new FormAttachment(setPath,5);
		data.top = new FormAttachment(separator,heigth_interControls);
		resolution.setLayoutData(data);
		gui.getGraphicsClass().ponGradiente(resolution);

		// Resolution text
		data = new FormData();
		data.left = new FormAttachment(resolution,0);
		data.top = new FormAttachment(separator,heigth_interControls);
		data.right = new FormAttachment(100,0);
		resolutionText.setLayoutData(data);
	}

	/**
	 * Creates a caption on compoositeOne and applies the shared ponGradiente styling at once. The
	 * position methods call ponGradiente again after setting layout data, except for the row 1
	 * labels.
	 */
	private CLabel createCLabelControl() {
		CLabel item = new CLabel(compoositeOne,SWT.NONE);
		gui.getGraphicsClass().ponGradiente(item);
		return item;
	}

	private Text createTextControl() {
		return new Text(compoositeOne,SWT.BORDER);
	}

	private Spinner createSpinnerControl() {
		return new Spinner(compoositeOne,SWT.BORDER);
	}

	private Text createTextControlDown() {
		return new Text(compoositeOne,SWT.BORDER);
	}

	private Text createTextControlDownMulti() {
		// MULTI with WRAP and V_SCROLL gives a multi-line field whose long lines wrap and which
		// scrolls vertically; only the languages field uses it.
		return new Text(compoositeOne,SWT.BORDER | SWT.V_SCROLL | SWT.MULTI | SWT.WRAP);
	}

	private CLabel createCLabelControlDown() {
		CLabel item = new CLabel(compoositeOne,SWT.NONE);
		gui.getGraphicsClass().ponGradiente(item);
		return item;
	}

	private CLabel createCLabelControlDownCentered() {
		CLabel item = new CLabel(compoositeOne,SWT.CENTER);
		gui.getGraphicsClass().ponGradiente(item);
		return item;
	}

	/**
	 * Needs the constructor to have run, since it sets text on widgets created there. A key
	 * missing from msg makes ResourceBundle.getString throw MissingResourceException. Every
	 * caption gets a colon appended except the languages header and the shelf item title.
	 */
	public void setI18nTexts(ResourceBundle msg) {
		tabItem.setText(msg.getString("DonwTabs.SecondTab.Title"));
		videoNameLabel.setText(msg.getString("DonwTabs.SecondTab.VideoNameLabel")+":");
		disksNumberLabel.setText(msg.getString("DonwTabs.SecondTab.DiskNumberLabel")+":");
		videoFormat.setText(msg.getString("DonwTabs.SecondTab.Format")+":");
		videoSize.setText(msg.getString("DonwTabs.SecondTab.Size")+":");
		videoLength.setText(msg.getString("DonwTabs.SecondTab.Length")+":");
		videoCodec.setText(msg.getString("DonwTabs.SecondTab.Codec")+":");
		videoBitRate.setText(msg.getString("DonwTabs.SecondTab.Bitrate")+":");
		videoFrameRate.setText(msg.getString("DonwTabs.SecondTab.Framerate")+":");
		urlLabel.setText(msg.getString("DonwTabs.SecondTab.Url")+":");
		resolution.setText(msg.getString("DonwTabs.SecondTab.Resolution")+":");
		audioCodecs.setText(msg.getString("DonwTabs.SecondTab.AudioCodecs")+":");
		audioBitRate.setText(msg.getString("DonwTabs.SecondTab.AudioBitrates")+":");
		languages.setText(msg.getString("DonwTabs.SecondTab.Other"));
		mainVideoLabel.setText(msg.getString("DonwTabs.SecondTab.MainVideoLabel"));
		setPath.setToolTipText(msg.getString("ToolTips.LinkFile"));
	}

	/**
	 * Method that will fill the text and spinner fields with data in the selected object.
	 */
	public void fillData() {
		// Get in a temporary TechnicalData Object the TecnicalData
		TechnicalDataClass tec = ProgramDataClass.selectedMovieObject.getTechnicalData();
		// Fill the data
		videoNameText.setText(tec.getName());
		// Spinner.setSelection pulls an out-of-range value into 1 to 99, so a stored 0 shows as 1
		// and 150 shows as 99.
		disksNumberSpinner.setSelection(tec.getDisksNumber());
		videoFormatText.setText(tec.getFormat());
		videoSizeText.setText(tec.getSize());
		videoLengthText.setText(tec.getLength());
		videoCodecText.setText(tec.getVideoCodec());
		videoBitRateText.setText(tec.getVideoBitRate());
		videoFrameRateText.setText(tec.getFrameRate());
		urlText.setText(ProgramDataClass.selectedMovieObject.getUrl());
		resolutionText.setText(tec.getResolution());
		audioCodecsText.setText(tec.getAudioCodecs());
		audioBitRateText.setText(tec.getAudioBitRates());
		languagesText.setText(tec.getOtherData());
		// The tooltip repeats the url so that a long path cut off in the field can still be read
		// in full.
		urlText.setToolTipText(ProgramDataClass.selectedMovieObject.getUrl());
	}

	/**
	 * Method that will set enabled or disabled the controls in this tab.
	 * @param data If true, the controls will be enabled, else disabled.
	 */
	public void setEnabledControls(boolean data) {
		// Only the thirteen editable fields (twelve text fields and the spinner) are switched; the
		// caption labels and the file button keep their current state.
		videoNameText.setEnabled(data);
		disksNumberSpinner.setEnabled(data);
		videoFormatText.setEnabled(data);
		videoSizeText.setEnabled(data);
		videoLengthText.setEnabled(data);
		videoCodecText.setEnabled(data);
		videoBitRateText.setEnabled(data);
		videoFrameRateText.setEnabled(data);
		urlText.setEnabled(data);
		resolutionText.setEnabled(data);
		audioCodecsText.setEnabled(data);
		audioBitRateText.setEnabled(data);
		languagesText.setEnabled(data);
	}
	
	/**
	 * Method that will empty the text and spinner fields in this tab.
	 */
	public void emptyData() {
		videoNameText.setText("");
		// The spinner cannot show empty, so it goes back to its minimum of 1 instead.
		disksNumberSpinner.setSelection(1);
		videoFormatText.setText("");
		videoSizeText.setText("");
		videoLengthText.setText("");
		videoCodecText.setText("");
		videoBitRateText.setText("");
		videoFrameRateText.setText("");
		urlText.setText("");
		resolutionText.setText("");
		audioCodecsText.setText("");
		audioBitRateText.setText("");
		languagesText.setText("");
	}
	
	/**
	 * These getters return the live widgets, not copies of their text, so callers read or change
	 * the fields on screen directly.
	 */
	public Text getVideoNameText() {
		return videoNameText;
	}

	public Text getUrlText() {
		return urlText;
	}

	public Text getVideoBitRateText() {
		return videoBitRateText;
	}

	public Text getVideoCodecText() {
		return videoCodecText;
	}

	public Text getVideoFormatText() {
		return videoFormatText;
	}

	public Text getVideoFrameRateText() {
		return videoFrameRateText;
	}

	public Text getVideoLengthText() {
		return videoLengthText;
	}

	public Text getVideoSizeText() {
		return videoSizeText;
	}
	
	public Text getAudioBitRateText() {
		return audioBitRateText;
	}

	public Text getAudioCodecsText() {
		return audioCodecsText;
	}

	public Text getResolutionText() {
		return resolutionText;
	}

	public Text getLanguagesText() {
		return languagesText;
	}

	public Spinner getDisksNumberSpinner() {
		return disksNumberSpinner;
	}
}
