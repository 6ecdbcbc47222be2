package org.TalnoNix.Dialogs;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedList;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;

import org.TalnoNix.BuildingClass;
import org.TalnoNix.DisposeListenerImpl;
import org.TalnoNix.FileClass;
import org.TalnoNix.GUI;
import org.TalnoNix.GraphicsClass;
import org.TalnoNix.LanguageClass;
import org.TalnoNix.LoaderClass;
import org.TalnoNix.Models.FileNames;
import org.TalnoNix.Models.Movie;
import org.TalnoNix.ProgramDataClass;
import org.TalnoNix.ReportGeneratorDs;
import org.TalnoNix.TabManagerClass;
import org.TalnoNix.ViewerApp;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.window.Window;
import org.eclipse.nebula.widgets.gallery.DefaultGalleryItemRenderer;
import org.eclipse.nebula.widgets.gallery.Gallery;
import org.eclipse.nebula.widgets.gallery.GalleryItem;
import org.eclipse.nebula.widgets.gallery.NoGroupRenderer;
import org.eclipse.nebula.widgets.pshelf.PShelf;
import org.eclipse.nebula.widgets.pshelf.PShelfItem;
import org.eclipse.nebula.widgets.pshelf.RedmondShelfRenderer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.printing.Printer;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public class DialogCoverManager extends TalnoNixDialog
{

    // Fields
    private Movie            movie;
    private TabManagerClass  tabManager;
    /**
     * The dialog itself, kept so anonymous listeners can close it through shell.close().
     */
    private DialogCoverManager  shell;
    private BuildingClass     build;

    // Main Composite
    private Composite         mainComposite;

    // Up (Cover)
    int                    COVER_HEIGHT        = 189;
    int                    COVER_WIDTH          = 147;

    // Font
    final String            fontType            = "Arial";
    final int               fontSize            = 14;

    // Up left (Cover)
    private Label           cover;

    // Up Right ( Cover data)
    final Image             iconShelfCover = GraphicsClass.iconCommonCover24;
    final Image             iconCoverData      = GraphicsClass.iconCommonPlot24;
    final Image             iconToolBarCoverAdd = GraphicsClass.miniToolBarSeasonsAdd;  // same icon
    final Image             iconToolBarCoverAddInternet  = GraphicsClass.miniToolBarAddCoverFromInternet;
    final Image             iconToolBarCoverDel = GraphicsClass.miniToolBarSeasonsDel;
    final Image             iconToolBarCoverSelect    = GraphicsClass.miniToolBarCoverSet;
    final Image             iconToolBarPrintCover   = GraphicsClass.iconPrint;

    final Image             iconLabels   = GraphicsClass.miniDotBlue;

    private Composite       coverDataComposite;

    private Composite       miniToolBarCoverData;

    // Up right DATA
    private Composite       technicalDataComposite;

    // Composite UpRight MiniToolBar
    private ToolItem        miniToolBarAddCover;
    private ToolItem        miniToolBarDelCover;

    private ToolItem        miniToolBarSelectCover;

    // Font
    private Font            newBoldFont;

    // labels
    private CLabel          textNumber;
    private CLabel          textName;
    private CLabel          textPath;
    private CLabel          textSize;
    private CLabel          textWidth;
    private CLabel          textHeight;
    private CLabel          textDepth;
    private CLabel textFormat;

    // Down Composite
    private Composite       coversComposite;

    // Down Data
    private Gallery         gallery;
    private GalleryItem     group;

    // Internal Data
    protected int           PULSADOGENERAL;

    // Cover Data
    private int             imageHeight;
    private int             imageWidth;
    private int             imageDepth;

    private ToolItem        miniToolBarAddCoverInternet;

    private ToolItem        miniToolBarPrintCover;

    private ToolItem        miniToolBarRenameCover;

    /**
     * DialogCoverManager constructor
     */
    public DialogCoverManager(Shell parentShell, String title, String dialogHeaderMessage, TabManagerClass tabManager)
    {
        super(parentShell, title, dialogHeaderMessage, 500);

        // Movie
        this.movie = ProgramDataClass.selectedMovieObject;

        // Tab Manager
        this.tabManager = tabManager;

        // Shell
        shell = this;

        // Messages
        msg = LanguageClass.messages;

    }

    // Dispose the bold font when the dialog is closed
    public boolean close()
    {
        // Dispose the font
        newBoldFont.dispose();

        // Llamar al método padre
        return super.close();
    }

    protected void createButtonsForButtonBar(Composite parent)
    {
        // We set the margins of the parent
        ((GridLayout) parent.getLayout()).marginHeight = 5;
        ((GridLayout) parent.getLayout()).marginWidth = 5;

        // "OK"
        Button okey = createButton(parent, IDialogConstants.OK_ID, msg.getString("Dialogs.Generic.ButtonOK"), true);
        okey.setImage(GraphicsClass.iconButtonOk);
    }

    protected Control createDialogArea(Composite parent)
    {
        // Building Class
        build = new BuildingClass();

        // composite (both column)
        mainComposite = new Composite((Composite) super.createDialogArea(parent), SWT.NONE);

        // Layout to 2 columns
        mainComposite.setLayout(build.createGridLayout(2, 0, 0, false));

        // Layout Data to the maximum
        mainComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

        // Create Cover Panel
        createCoverControl();

        // Create CoverData Panel
        createCoverDataControl();

        // Down Panel
        createDownComposite();

        // Initialize Listeners
        initListeners();

        // ToolTips
        setToolTips();

        coversComposite.setFocus();

        // all return
        return mainComposite;

    }

    private void setToolTips()
    {
        // Mini ToolBar Up Right
        miniToolBarAddCover.setToolTipText(msg.getString("ToolTips.AddCover"));
        miniToolBarAddCoverInternet.setToolTipText(msg.getString("ToolTips.AddCoverFromInternet"));
        miniToolBarDelCover.setToolTipText(msg.getString("ToolTips.DelCover"));
        miniToolBarSelectCover.setToolTipText(msg.getString("ToolTips.SelectCover"));
        miniToolBarPrintCover.setToolTipText(msg.getString("ToolTips.PrintCover"));

        miniToolBarRenameCover.setToolTipText(msg.getString("ToolTips.RenameCover"));

    }

    private void createCoverControl()
    {
        PShelf leftShelf = new PShelf(mainComposite, SWT.BORDER | SWT.SIMPLE);

        RedmondShelfRenderer renderer = new RedmondShelfRenderer();
        leftShelf.setRenderer(renderer);

        // Layout Data
        GridData gridData = new GridData();

        // Room around the 147 x 189 cover for the shelf header and border: 189 + 80 = 269 px high
        // and 147 + 45 = 192 px wide.
        gridData.heightHint = COVER_HEIGHT + 80;
        gridData.widthHint = (COVER_WIDTH + 45);

        leftShelf.setLayoutData(gridData);

        // PShelf item

        PShelfItem shelfItem = createPshelfItem(leftShelf, iconShelfCover, msg.getString("Dialogs.ChaptersManager.Cover"));

        shelfItem.getBody().setLayout(new FillLayout());

        // Up Panel (Cover)
        cover = new Label(shelfItem.getBody(), SWT.BORDER);

        // Dispose listener
        cover.addDisposeListener(DisposeListenerImpl.getInstance());
    }

    private void createCoverDataControl()
    {
        PShelf shelf = createPshelf(mainComposite, GridData.FILL_HORIZONTAL);

        PShelfItem dataShelfItem = createPshelfItem(shelf, iconCoverData, movie.getMovieTitle().toUpperCase(ProgramDataClass.locale));

        coverDataComposite = dataShelfItem.getBody();

        coverDataComposite.setLayout(build.createGridLayout(1, 0, 0, 0));
        coverDataComposite.setLayoutData(build.createGridData(GridData.FILL_BOTH, -1));

        // Composite for the mini toolbar
        miniToolBarCoverData = new Composite(coverDataComposite, SWT.BORDER);
        miniToolBarCoverData.setLayout(build.createGridLayout(1, 0, 2, 0));
        miniToolBarCoverData.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        // MiniToolBar Up (right)
        createMiniToolBarCovers();

        // Create Up RigPanel (Cover Data)
        createDataComposite();

    }

    private void createDataComposite()
    {
        // Composite for technical data
        technicalDataComposite = new Composite(coverDataComposite, SWT.NONE);

        // Layout Up Down
        GridLayout layout = new GridLayout(2, false);
        layout.verticalSpacing = 0;

        technicalDataComposite.setLayout(layout);
        // Fixed height of 189 + 8 = 197 px for the technical data block.
        technicalDataComposite.setLayoutData(build.createGridData(GridData.FILL_HORIZONTAL, -1, -1, COVER_HEIGHT + 8));

        technicalDataComposite.setBackground(GUI.display.getSystemColor(SWT.COLOR_WHITE));

        // Labels
        createLabelsTechnicalData();

    }

    private ToolItem createButtonForToolBar(ToolBar toolBar, Image image)
    {
        ToolItem item = new ToolItem(toolBar, SWT.PUSH);
        item.setImage(image);
        return item;
    }

    private PShelfItem createPshelfItem(PShelf shelf, Image image, String text)
    {
        PShelfItem pShelf = new PShelfItem(shelf, SWT.CENTER);
        pShelf.setImage(image);
        pShelf.setText(text);

        // Dispose listener
        pShelf.addDisposeListener(DisposeListenerImpl.getInstance());
        return pShelf;
    }

    private PShelf createPshelf(Composite composite, int style)
    {
        PShelf shelf = new PShelf(composite, SWT.BORDER | SWT.SIMPLE);

        RedmondShelfRenderer renderer = new RedmondShelfRenderer();
        shelf.setRenderer(renderer);
        // Layout Data
        shelf.setLayoutData(new GridData(style));

        return shelf;
    }

    private void createMiniToolBarCovers()
    {
        // ToolBar
        ToolBar toolBar = new ToolBar(miniToolBarCoverData, SWT.FLAT | SWT.RIGHT);
        toolBar.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        // Add Cover ToolItem
        miniToolBarAddCover = createButtonForToolBar(toolBar, iconToolBarCoverAdd);

        // Add Cover From Internet ToolItem
        miniToolBarAddCoverInternet = createButtonForToolBar(toolBar, iconToolBarCoverAddInternet);

        // Delete Cover
        miniToolBarDelCover = createButtonForToolBar(toolBar, iconToolBarCoverDel);

        // Select Cover ToolItem
        miniToolBarSelectCover = createButtonForToolBar(toolBar, iconToolBarCoverSelect);

        // Separator
        new ToolItem(toolBar, SWT.SEPARATOR);

        // Print Covers
        miniToolBarPrintCover = createButtonForToolBar(toolBar, iconToolBarPrintCover);

        // rename cover
        miniToolBarRenameCover =  createButtonForToolBar(toolBar, GraphicsClass.iconRenameCover);

    }

    private void createBoldFont()
    {
        // JLabel Titles in bold
        Font fontBold = mainComposite.getFont();

        FontData[] fontData = fontBold.getFontData();
        for (int i = 0; i < fontData.length; i++)
        {
            fontData[i].setStyle(SWT.BOLD);
        }

        this.newBoldFont = new Font(GUI.display, fontData);
    }

    private void createLabelsTechnicalData()
    {
        // bold font
        createBoldFont();

        // Number
        createNewCLabel(iconLabels, msg.getString("Dialogs.CoverManager.Number") + ":", true, false);
        // Each field is a bold caption followed by a value label that fills the row, which matches
        // the two-column grid of technicalDataComposite.
        textNumber = createNewCLabel(null, null, false, true);
        // Name
        createNewCLabel(iconLabels, msg.getString("Dialogs.CoverManager.Name") + ":", true, false);
        textName = createNewCLabel(null, null, false, true);

        // Path
        createNewCLabel(iconLabels, msg.getString("Dialogs.CoverManager.Path") + ":", true, false);
        textPath = createNewCLabel(null, null, false, true);

        // Size
        createNewCLabel(iconLabels, msg.getString("Dialogs.CoverManager.Size") + ":", true, false);
        textSize = createNewCLabel(null, null, false, true);

        // Width
        createNewCLabel(iconLabels, msg.getString("Dialogs.CoverManager.Width") + ":", true, false);
        textWidth = createNewCLabel(null, null, false, true);

        // Height
        createNewCLabel(iconLabels, msg.getString("Dialogs.CoverManager.Height") + ":", true, false);
        textHeight = createNewCLabel(null, null, false, true);

        // Depth
        createNewCLabel(iconLabels, msg.getString("Dialogs.CoverManager.Depth") + ":", true, false);
        textDepth = createNewCLabel(null, null, false, true);

        // Format
        createNewCLabel(iconLabels, msg.getString("Dialogs.CoverManager.Format") + ":", true, false);
        textFormat = createNewCLabel(null, null, false, true);


            // Fill Data
        setData();

    }

    /**
     * A null image or text leaves that property unset. A bold label uses newBoldFont, which must
     * already exist.
     */
    private CLabel createNewCLabel(Image image, String text, boolean bold, boolean fillHorizontal)
    {
        CLabel label = new CLabel(technicalDataComposite, SWT.NONE);

        if (image != null)
            label.setImage(image);

        if (bold)
            label.setFont(newBoldFont);

        if (text != null)
            label.setText(text);

        // background
        label.setBackground(GUI.display.getSystemColor(SWT.COLOR_WHITE));

        if (fillHorizontal)
            label.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        return label;
    }

    private void createDownComposite()
    {
        PShelf leftShelf = new PShelf(mainComposite, SWT.BORDER | SWT.SIMPLE);

        RedmondShelfRenderer renderer = new RedmondShelfRenderer();
        leftShelf.setRenderer(renderer);

        // Layout Data to maximum
        leftShelf.setLayoutData(build.createGridData(GridData.FILL_BOTH, 2));

        // PShelf item
        PShelfItem shelfItem = createPshelfItem(leftShelf, iconShelfCover, msg.getString("Dialogs.CoverManager.CoversList"));

        // Layout Grid Border 0,0
        shelfItem.getBody().setLayout(build.createGridLayout(1, 0, 0));

        // Composite Covers
        coversComposite = new Composite(shelfItem.getBody(), SWT.NONE);

        coversComposite.setLayout(build.createGridLayout(1, -1, -1));

        // Layout Grid Data 150
        coversComposite.setLayoutData(build.createGridData(GridData.FILL_BOTH, -1, -1, 150));

        // Gallery Composite
        createCoversIntoComposite();

    }

    private void createCoversIntoComposite()
    {
        // Coveres into Composite
        gallery = new Gallery(coversComposite, SWT.H_SCROLL | SWT.SINGLE);

        gallery.setLayoutData(new GridData(GridData.FILL_BOTH));

        // Fixed cells of 100 x 126 px with a 2 px margin. Auto margin is off, so the spacing stays
        // constant.
        NoGroupRenderer gr = new NoGroupRenderer();
        gr.setMinMargin(2);
        gr.setItemHeight(126);
        gr.setItemWidth(100);
        gr.setAutoMargin(false);
        gallery.setGroupRenderer(gr);

        DefaultGalleryItemRenderer ir = new DefaultGalleryItemRenderer();
        gallery.setItemRenderer(ir);

        // Labels are hidden, so only the thumbnails show. Each one gets a 6 px drop shadow.
        ir.setShowLabels(false);
        ir.setDropShadows(true);
        ir.setDropShadowsSize(6);

        // A single root group. All cover items are its children, so the selection listeners skip
        // the item with no parent item, which is this group itself.
        group = new GalleryItem(gallery, SWT.NONE);

        setAllCovers(group);

    }

    /**
     * Walks the ten cover slots, 0 to 9. Empty (null) slots get no item, so a gallery position
     * does not always equal the slot number. The slot number is kept in each item's data instead.
     */
    private void setAllCovers(GalleryItem group)
    {
        // Covers
        for (int i = 0; i < 10; i++)
        {
            // Obtenemos el Objeto
            String caratula = movie.getCover(i);

            if (caratula != null)
            // El objeto caratula existe
            {
                // Añadimos el elemento a la galería
                GalleryItem item = new GalleryItem(group, SWT.NONE);
                String imageName = ProgramDataClass.dataBaseImagesDir + caratula;

                // if the image doesn't exists, put the default
                if (!new File(imageName).exists())
                    imageName = ProgramDataClass.dataBaseImagesDir + "noCover.jpg";

                // setup the image
                Image image = new Image(GUI.display, imageName);

                item.setImage(image);

                // The selection listeners read this Integer back as the slot index for
                // PULSADOGENERAL.
                item.setData(new Integer(i));

                item.addDisposeListener(DisposeListenerImpl.getInstance());

            }
        }

    }

    private void initListeners()
    {
        // Listener Cover Paint
        cover.addPaintListener(new PaintListener()
        {
            // Every repaint draws the selected slot's cover and refreshes the height, width and
            // depth labels from that image.
            @Override
            public void paintControl(PaintEvent event)
            {
                // Set the cover into the JPanel
                setBigCover(movie.getCover(PULSADOGENERAL));
            }
        });

        // Gallery Listener
        gallery.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent event)
            {
                // Cogemos el item
                GalleryItem item = (GalleryItem) event.item;
                // Si el item tiene padre
                if (!(item.getParentItem() == null))
                {
                    // The item data is the slot index stored by setAllCovers.
                    Integer coverSlot = (Integer) item.getData();
                    // Genera y muestra la carátula correspondiente
                    PULSADOGENERAL = (int) coverSlot.longValue();
                    // Set the cover into the JPanel
                    setBigCover(movie.getCover((int) (coverSlot.longValue())));
                    setData();
                }
            }
        });

        // ToolBar Cover Add
        miniToolBarAddCover.addSelectionListener(new SelectionAdapter()
        {

            @Override
            public void widgetSelected(SelectionEvent event)
            {
                // File to be loaded
                String origen, destino;

                // Check if we have 10 Covers
                if (movie.getNumberOfCovers() == 10)
                {
                    String title = msg.getString("Dialogs.ErrorMsgs.OnlyTenCoverMaximTitle") + ".";
                    String titleMsg = msg.getString("Dialogs.ErrorMsgs.OnlyTenCoverMaximTitleMsg");
                    DialogShowMessage dialog = new DialogShowMessage( GUI.display.getActiveShell(), title, titleMsg, ProgramDataClass.INFORMATION, false);
                    dialog.open();

                    return;
                }

                FileDialog fileDialog = new FileDialog(getShell(), SWT.OPEN);
                fileDialog.setText("Seleccionar Imagen...");
                fileDialog.setFilterPath(ProgramDataClass.ultimoDirCoverManager);

                String[] filterExt =
                { "*.jpg", "*.gif", "*.png" };

                fileDialog.setFilterExtensions(filterExt);
                String selected = fileDialog.open();

                // If cancel the file Dialog
                if (selected == null)
                {
                    return;
                }
                else
                {
                    FileNames file = new FileNames(selected, ProgramDataClass.SEPARATOR.charAt(0));

                    origen = selected;
                    // Remembers the folder so the next file dialog opens there.
                    ProgramDataClass.ultimoDirCoverManager = file.path();
                    destino = ProgramDataClass.dataBaseImagesDir + file.nombreCompleto();

                    // if cover exists
                    if (movie.coverExists(file.nombreCompleto()))
                    {
                        // EXIST
                        msg = LanguageClass.messages;
                        String title = msg.getString("Dialogs.CoverManager.CoverRepeatedTitle");
                        String titleMsg = msg.getString("Dialogs.CoverManager.CoverRepeatedTitleMsg");
                        DialogShowMessage dialog = new DialogShowMessage( GUI.display.getActiveShell(), title, titleMsg, ProgramDataClass.WARNING, false);
                        dialog.open();
                        return;
                    }

                    // copy file(with rename) to dataBase folder
                    if (!origen.equalsIgnoreCase(destino))
                        // copy only if is diferent the origin, idem, ignore case
                        new FileClass().copy(origen, destino);

                    // now check size and scale it
                    checkSize(file.nombreCompleto());

                    // add the cover to the movie object
                    movie.setImage(file.nombreCompleto(), movie.getNumberFree());

                    // Liberar recursos de el gallery actual
                    gallery.dispose();

                    // Crear una nueva galeria
                    createCoversIntoComposite();

                    // Redibujar el panel de carátulas
                    coversComposite.layout();

                    // Re-Activar los listeners de la galería
                    initGalleryListener();

                    gallery.setFocus();
                }
            }

        });

        // ToolBar Cover Add FROM url
        miniToolBarAddCoverInternet.addSelectionListener(new SelectionAdapter()
        {

            @Override
            public void widgetSelected(SelectionEvent event)
            {
                // Check if we have 10 Covers
                if (movie.getNumberOfCovers() == 10)
                {
                    String title = msg.getString("Dialogs.ErrorMsgs.OnlyTenCoverMaximTitle") + ".";
                    String titleMsg = msg.getString("Dialogs.ErrorMsgs.OnlyTenCoverMaximTitleMsg");
                    DialogShowMessage dialog = new DialogShowMessage( GUI.display.getActiveShell(), title, titleMsg, ProgramDataClass.INFORMATION, false);
                    dialog.open();

                    return;
                }

                // get selected string
                String title = msg.getString("Dialogs.AddImageFromUrl.Title");
                String titleMsg = msg.getString("Dialogs.AddImageFromUrl.TitleMsg");
                DialogGetImageFromUrl dialog = new DialogGetImageFromUrl( GUI.display.getActiveShell(), title, titleMsg);
                dialog.open();

                // Return if no url was entered
                if (dialog.getURLSelected().equals(""))
                {
                    return;
                }

                if (!validateImage(dialog.getURLSelected()))
                {
                    DialogShowMessage di = new DialogShowMessage( GUI.display.getActiveShell(), msg.getString("Dialogs.ErrorMsgs.CoverUrlMalformedTitle"),
                            msg.getString("Dialogs.ErrorMsgs.CoverUrlMalformedTitleMsg"), ProgramDataClass.ERROR, false);

                    di.open();
                    return;
                }

                // Show the status
                DialogImportingCover dia = new DialogImportingCover(GUI.display.getActiveShell(), msg.getString("Dialogs.ImportCover.Title"), msg
                        .getString("Dialogs.ImportCover.TitleMsg"));
                dia.open(dialog.getURLSelected());
                String nombre = dia.getResult();

                // Only a non-null result from the import dialog is treated as a downloaded cover
                // name. It then goes through the same duplicate check, scaling and slot assignment
                // as a local file.
                if (nombre != null && nombre != "")
                {
                    // EXIST
                    if (movie.coverExists(nombre))
                    {
                        msg = LanguageClass.messages;
                        title = msg.getString("Dialogs.CoverManager.CoverRepeatedTitle");
                        titleMsg = msg.getString("Dialogs.CoverManager.CoverRepeatedTitleMsg");

                        DialogShowMessage repeatedDialog = new DialogShowMessage( GUI.display.getActiveShell(), title, titleMsg, ProgramDataClass.WARNING, false);
                        repeatedDialog.open();

                        return;
                    }

                    // now check size and scale it
                    checkSize(nombre);

                    // add the cover to the movie object
                    movie.setImage(nombre, movie.getNumberFree());

                    // Liberar recursos de el gallery actual
                    gallery.dispose();

                    // Crear una nueva galeria
                    createCoversIntoComposite();

                    // Redibujar el panel de carátulas
                    coversComposite.layout();

                    // Re-Activar los listeners de la galería
                    initGalleryListener();

                    gallery.setFocus();
                }

            }

            // Only the extension of the URL's path is checked: jpg, jpeg, png, gif or bmp, in any
            // case. A malformed URL is logged and gives false. The address is not contacted here.
            private boolean validateImage(String selected)
            {
                URL url;

                try
                {
                    // pasarlo a objeto URL para cogerle facilmente el FILE
                    url = new URL(selected);
                    // extraer extension
                    String ext = new FileNames(url.getFile(), ProgramDataClass.SEPARATOR.charAt(0)).extension();

                    if (ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("png") || ext.equalsIgnoreCase("jpeg") || ext.equalsIgnoreCase("gif")
                            || ext.equalsIgnoreCase("bmp"))
                        return true;
                    else
                        return false;
                }
                catch (MalformedURLException e)
                {
                    LoaderClass.logger.logStack("Url de imagen malformada",e);
                    e.printStackTrace();
                }

                return false;
            }

        });

        // ToolBar Cover Delete
        miniToolBarDelCover.addSelectionListener(new SelectionAdapter()
        {

            @Override
            public void widgetSelected(SelectionEvent event)
            {
                // Si No hay caratulas
                if (PULSADOGENERAL == 0)
                    return;

                // Ask if you want delete the cover
                String title = msg.getString("Dialogs.DelCover.Title") + ".";
                String titleMsg = msg.getString("Dialogs.DelCover.TitleMsg");
                DialogShowMessage dialog = new DialogShowMessage(GUI.display.getActiveShell(), title, titleMsg, ProgramDataClass.QUESTION , true);
                dialog.open();

                // A cancel return code from the confirmation dialog means the user declined the
                // deletion.
                if (dialog.getReturnCode() == Window.CANCEL)
                {
                    // User don't want delete the cover
                    return;
                }

                // Delete the cover
                movie.deleteCover(PULSADOGENERAL);

                // Dispose the gallery
                gallery.dispose();

                // Force the recalculation of the big Cover
                setBigCover(movie.getCover(0));

                // Reset PULSADOGENERAL
                PULSADOGENERAL = 0;
                setData();

                // Create a new gallery
                createCoversIntoComposite();

                // Relayout the covers panel
                coversComposite.layout();

                // Reactive listeners
                initGalleryListener();

                // Refreshes the main tab so it reflects the movie's changed covers.
                tabManager.fillData();
                coversComposite.setFocus();
            }
        });

        miniToolBarSelectCover.addSelectionListener(new SelectionAdapter(){

            @Override
            public void widgetSelected(SelectionEvent e)
            {
                // Makes the selected slot the movie's displayed cover, refreshes the main tab and
                // closes this dialog.
                movie.setCoverToShow(PULSADOGENERAL);

                tabManager.fillData();

                shell.close();
            }
        });

        miniToolBarPrintCover.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                msg = LanguageClass.messages;

                // comprobar si hay algun printer --> getPrinterList().length
                if (Printer.getPrinterList().length == 0)
                {
                    // Display Error Message
                    String title = msg.getString("Messages.NoPrinterTitle");
                    String titleMsg = msg.getString("Messages.NoPrinterTitleMsg");
                    DialogShowMessage dia = new DialogShowMessage( GUI.display.getActiveShell(), title, titleMsg, ProgramDataClass.ERROR, false);
                    dia.open();

                    return;
                }

                // Close the Dialog
                close();

                // The cover-to-show is switched to the selected slot only for the report, and
                // restored at the end. Printing therefore does not change which cover the movie
                // displays.
                int previousCoverIndex = ProgramDataClass.selectedMovieObject.getCoverToShow();

                // Choose the selected cover
                ProgramDataClass.selectedMovieObject.setCoverToShow(PULSADOGENERAL);

                //PRINT!!
                LinkedList<Movie> result = new LinkedList<Movie>();
                result.add(ProgramDataClass.selectedMovieObject);

                ReportGeneratorDs ds = new ReportGeneratorDs(result);

                // The keys "logo" and "titulo" are the parameter names passed to the
                // PrintCover.jasper template. Renaming them here breaks the report.
                HashMap parms = new HashMap();

                // Logo
                parms.put("logo", GUI.getGui().getEventClass().getImageURL("Images/VisualIcon.png").toString());
                // title
                parms.put("titulo", ProgramDataClass.selectedMovieObject.getMovieTitle());

                String print = null;
                try
                {
                    // fillReportToFile writes the filled report to a file and returns its path.
                    // That file is loaded into the viewer and then deleted.
                    print = JasperFillManager.fillReportToFile(ProgramDataClass.printTemplatesDir + "PrintCover.jasper", parms, ds);
                }
                catch (JRException e1)
                {
                    e1.printStackTrace();
                    // No report to show: the movie gets its cover to show back.
                    ProgramDataClass.selectedMovieObject.setCoverToShow(previousCoverIndex);
                    return;
                }

                // Crear una variable de tipo report viewer
                org.TalnoNix.ViewerApp app = new org.TalnoNix.ViewerApp();

                // Cargame el informe
                app.getReportViewer().loadDocument(print, false);

                // Cierra el dialogo Actual
                close();

                // Lanza el visualizador
                app.open();

                // borramos el documento temporal
                new File(print).delete();

               // Set back the previous cover to show
               ProgramDataClass.selectedMovieObject.setCoverToShow(previousCoverIndex);

            }



        });

        miniToolBarRenameCover.addSelectionListener(new SelectionAdapter()
        {

            @Override
            public void widgetSelected(SelectionEvent arg0)
            {
                // selected cover ?
                if (PULSADOGENERAL == 0)
                    return;

                String nombre ="";

                // Get New Name
                String title = msg.getString("Dialogs.RenameMovie.Title");
                String header = msg.getString("Dialogs.RenameMovie.TitleMsg");

                DialogRenameTitle dialog = new DialogRenameTitle(GUI.display.getActiveShell(),
                        title, header, movie.getCover(PULSADOGENERAL) );

                dialog.open();

                // Salir si se cancela
                if (dialog.getReturnCode() == Window.CANCEL)
                    // Cancelar
                    return;
                else
                    // cojer el nombre
                    nombre = dialog.getNewName();

                // An empty new name abandons the rename without touching any file.
                if (nombre.equalsIgnoreCase(""))
                    return;

                String oldName = movie.getCover(PULSADOGENERAL);

                if (oldName.equalsIgnoreCase(""))
                    return;

                File f = new File(ProgramDataClass.dataBaseImagesDir + oldName);

                String extensionOld = new FileNames(oldName, ProgramDataClass.SEPARATOR.charAt(0)).extension();
                String extensionNew = new FileNames(nombre, ProgramDataClass.SEPARATOR.charAt(0)).extension();

                // Añadir la extension (que no haya extension)
                if( extensionNew.equalsIgnoreCase("") )
                    nombre += "." + extensionOld;

                // When the target name already exists, "yes" fires this same listener again so the
                // user can type another name. "No" abandons the rename.
                if (  (new File(ProgramDataClass.dataBaseImagesDir +nombre)).exists() )
                {

                        // aviso
                        title = msg.getString("Dialogs.CoverManager.CoverExistsTitle");
                        header = msg.getString("Dialogs.CoverManager.CoverExistsTitleMsg");

                        DialogAnswerYesNo dia = new DialogAnswerYesNo( GUI.display.getActiveShell(), title, header, ProgramDataClass.ERROR, true);
                        dia.open();

                        if (dia.getResult())
                        {
                            // llamada recursiva !!! peligro
                            miniToolBarRenameCover.notifyListeners(SWT.Selection, new Event());
                            return;
                        }
                        else
                            //abortar
                            return;


                }

                // rename real image <OldNAme>
                f.renameTo(new File(ProgramDataClass.dataBaseImagesDir +nombre));

                // rename mini <MINI><OLDNAME>
                File g = new File(ProgramDataClass.dataBaseMiniImagesDir+"[MINI]"+oldName);
                g.renameTo(new File(ProgramDataClass.dataBaseMiniImagesDir+"[MINI]"+nombre));

                //reset the cover name and don't create covers
                movie.setImage(nombre, PULSADOGENERAL, false);

                // update rename cover in database
                movie.updateMovieField("cover"+(PULSADOGENERAL+1), nombre);

                // indicator
                textName.setText(nombre);

            }
        });

    }

    /**
     * Draws the cover file straight onto the label through a GC, stretched to the label's current
     * bounds. The image is not kept as the label's image, so anything drawn here is lost on the
     * next repaint unless it is painted again. The height, width and depth labels show the
     * original image size, not the drawn size. Missing files fall back to noCover.jpg.
     */
    private void setBigCover(String coverTo)
    {
        String bigCover = ProgramDataClass.dataBaseImagesDir + coverTo;

        if (!(new File(bigCover).exists()))
            bigCover = ProgramDataClass.dataBaseImagesDir + "noCover.jpg";


        Image imagen = new Image(GUI.display, bigCover);

        GC gc = new GC(cover);

        // data para obtener tamaño de imagen real (original)
        imageHeight = imagen.getBounds().height;
        imageWidth = imagen.getBounds().width;

        imageDepth = imagen.getImageData().depth;

        // Mostrar los datos de la imagen
        textHeight.setText(imageHeight + "");
        textWidth.setText(imageWidth + "");
        textDepth.setText(imageDepth + " bits");

        // Draw the image scaled to the cover size
        gc.drawImage(imagen, 0, 0, imagen.getBounds().width, imagen.getBounds().height, 0, 0, cover.getBounds().width, cover.getBounds().height);
        // The Image and GC are created on every call, including every repaint, so both are
        // disposed here. Leaving them would leak one native image per paint.
        imagen.dispose();
        gc.dispose();
    }

    /**
     * Reactiva el listeners de las carátulas
     */
    private void initGalleryListener()
    {
        // Gallery Listener
        gallery.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent event)
            {
                // Cogemos el item
                GalleryItem item = (GalleryItem) event.item;
                // Si el item tiene padre
                if (!(item.getParentItem() == null))
                {
                    Integer coverSlot = (Integer) item.getData();
                    // Genera y muestra la carátula correspondiente
                    PULSADOGENERAL = (int) coverSlot.longValue();
                    // Set the cover into the JPanel
                    setBigCover(movie.getCover((int) (coverSlot.longValue())));
                    // Runs after setBigCover, so the name, path, size and format labels describe
                    // the same slot as the drawn image.
                    setData();
                }
            }
        });

    }

    /**
     * Fills the info labels for the slot in PULSADOGENERAL. File.length() returns 0 for a file
     * that does not exist, so a missing cover shows "0 bytes".
     */
    private void setData()
    {
        // Relleno las labels de la derecha-arriba
        String file = ProgramDataClass.dataBaseImagesDir + movie.getCover(PULSADOGENERAL);

        // instance
        FileNames files = new FileNames(file, ProgramDataClass.SEPARATOR.charAt(0));

        // order
        textNumber.setText(PULSADOGENERAL + "");

        // values
        textName.setText(files.nombreCompleto());
        textPath.setText(files.path());

        File fileToGetData = new File(ProgramDataClass.dataBaseImagesDir + movie.getCover(PULSADOGENERAL));
        textSize.setText(fileToGetData.length() + " bytes");

        // Format (extension in upper case)
        textFormat.setText(files.extension().toUpperCase() + "");

    }

    /**
     * Comprueba el tamaño de una imagen y lo modifica si supera el tamaño recomendado
     *
     * @param nombre Nombre de la imagen sin el path completo
     */
    private void checkSize(String nombre)
    {
        final int tamIMGMAX = 600;

        // Crear un objeto imagen (SWT)
        Image imagen = null;

        // pathCompleto contiene el path completo ahora
        String pathCompleto = ProgramDataClass.dataBaseImagesDir + nombre;

        // comprobar si el file existe
        if (!(new File(pathCompleto).exists()))
            return;

        // cargar la imagen
        imagen = new Image(GUI.display, pathCompleto);

        int height = imagen.getBounds().height;
        int width = imagen.getBounds().width;

        // if img has less than 600 pixels
        if (height < tamIMGMAX)
        {
            // Image it's OK
            imagen.dispose();
            return;
        }

        // inicializar variables
        float altura;
        float factor;

        // Float arithmetic keeps the fraction of the factor. With int division, 900 / 600 would
        // give 1 and the width would not shrink.
        altura = height;

        // calcular el factor de reduccion
        factor = (altura / tamIMGMAX);

        // aplicar factor de reducción al ancho
        float newWidth = imagen.getBounds().width / factor;
        // The cast truncates. A width of 1001 with a factor of 1.5 gives 667.33, stored as 667.
        int anchura2 = (int) newWidth;

        // Crear otro objeto de tipo imagen con las nuevas dimensiones
        Image scaled = new Image(GUI.display, anchura2, tamIMGMAX);

        //Create a GC to paint the scaled image
        GC gc = new GC(scaled);

        // Antialiasing and high interpolation smooth the downscaled copy. Without them the reduced
        // image is drawn with nearest-neighbour quality.
        gc.setAntialias(SWT.ON);
        gc.setInterpolation(SWT.HIGH);

        // Draw the old image into the new one using transformations
        gc.drawImage(imagen, 0, 0, width, height, 0, 0, anchura2, tamIMGMAX);

        // check extension, for the save type
        ImageLoader imageLoader = new ImageLoader();
        // The save format follows the file's own extension, so the scaled image keeps its name and
        // type. Unknown extensions are saved as JPEG.
        int type = getExtension(ProgramDataClass.dataBaseImagesDir  + nombre);

        imageLoader.data = new ImageData[] {GraphicsClass.forSaving(scaled.getImageData(), type)};
        imageLoader.save(ProgramDataClass.dataBaseImagesDir + nombre, type);

        // Hay que liberar recursos

        // Liberar contexto gráfico (objeto image)
        gc.dispose();

        // Liberar recursos ( objeto imagen)
        imagen.dispose();

        scaled.dispose();


    }

    /**
     * Returns the image type (SWT) depending on the file extension
     *
     * @param pathCompleto
     *            path completo del fichero
     * @return int La clave de tipo de imagen
     */
    private int getExtension(String pathCompleto)
    {
        String ext = new FileNames(pathCompleto, ProgramDataClass.SEPARATOR.charAt(0)).extension();

        if (ext.equalsIgnoreCase("jpg"))
            return SWT.IMAGE_JPEG;

        if (ext.equalsIgnoreCase("png"))
            return SWT.IMAGE_PNG;

        if (ext.equalsIgnoreCase("gif"))
            return SWT.IMAGE_GIF;

        if (ext.equalsIgnoreCase("bmp"))
            return SWT.IMAGE_BMP;

        if (ext.equalsIgnoreCase("jpeg"))
            return SWT.IMAGE_JPEG;

        // default
        return SWT.IMAGE_JPEG;

    }
}
