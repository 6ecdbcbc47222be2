/*
 * Shows up to ten cover images of the currently selected movie in a scrollable gallery and records
 * which cover slot the user clicks. createDialogArea builds a shelf panel, fills it through
 * createCoversIntoComposite and setAllCovers, and then wires the selection listener. Each gallery
 * item carries its slot index as data, and the listener copies that index into optionSelected.
 * buttonPressed refuses OK while optionSelected still holds the sentinel 99, and getOptionSelected
 * exposes the chosen slot. The gallery field must exist before initListeners runs, so the order of
 * steps in createDialogArea matters.
 */
package org.TalnoNix.Dialogs;

import java.io.File;

import org.TalnoNix.BuildingClass;
import org.TalnoNix.DisposeListenerImpl;
import org.TalnoNix.GUI;
import org.TalnoNix.GraphicsClass;
import org.TalnoNix.Models.Movie;
import org.TalnoNix.ProgramDataClass;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.nebula.widgets.gallery.DefaultGalleryItemRenderer;
import org.eclipse.nebula.widgets.gallery.Gallery;
import org.eclipse.nebula.widgets.gallery.GalleryItem;
import org.eclipse.nebula.widgets.gallery.NoGroupRenderer;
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
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class DialogSelectSeasonCover extends TalnoNixDialog{

    private BuildingClass build;
    /**
     * Header icon for the shelf item, a shared static image from GraphicsClass handed to
     * createPshelfItem.
     */
    final Image iconShelfCover = GraphicsClass.iconStarYellow24;
  
    private Composite coversComposite;
    private Gallery gallery;
    private GalleryItem group;
    
    /**
     * Sentinel for "no cover chosen"; real slots come from the 0 to 9 loop in setAllCovers, so 99
     * never clashes with one, and buttonPressed tests for it.
     */
    int optionSelected = 99;
    

    
    public DialogSelectSeasonCover(Shell parentShell, String title,
                String dialogHeaderMessage){
        super(parentShell, title, dialogHeaderMessage, 460);
        
    }

    /**
     * The casts assume the button bar uses a GridLayout; OK is created as the default button, and
     * both buttons get localized labels and icons.
     */
    protected void createButtonsForButtonBar(Composite parent) {
        ((GridLayout) parent.getLayout()).marginHeight = 5;
        ((GridLayout) parent.getLayout()).marginWidth = 5;

        Button okey = createButton(parent, IDialogConstants.OK_ID,
                msg.getString("Dialogs.Generic.ButtonOK"), true);
        okey.setImage(GraphicsClass.iconButtonOk); 
       
        Button cancel = createButton(parent, IDialogConstants.CANCEL_ID,
                msg.getString("Dialogs.Generic.ButtonCancel"), false);
        cancel.setImage(GraphicsClass.iconButtonCancel);
        
        
    }
    
    /**
     * Only OK is validated; Cancel and any other id go straight to the superclass handling.
     */
    protected void buttonPressed(int buttonId) {

        // This branch runs only for the OK button.
        if(buttonId == IDialogConstants.OK_ID){
            // Pressing OK with no cover picked shows an error message and keeps the dialog open.
            if(optionSelected == 99){
                String title = msg.getString("Dialogs.ErrorMsgs.SeasonCoverNotSelectedTitle");
                String titleMsg = msg.getString("Dialogs.ErrorMsgs.SeasonCoverNotSelectedTitleMsg");
                // The error dialog is parented to whichever shell is currently active on the
                // display.
                DialogShowMessage dialog = new DialogShowMessage(GUI.display.getActiveShell(), title, titleMsg, 
                        ProgramDataClass.ERROR, false);               
                             
                dialog.open();
                return;
            }
        }
        super.buttonPressed(buttonId);
    }
    
    
  protected Control createDialogArea(Composite parent) {


      // The helper must exist before the createGridData and createGridLayout calls below use it.
      build = new BuildingClass();
    Composite composite = (Composite) super.createDialogArea(parent);
    Composite comp = new Composite(composite, SWT.NONE);
    
    
    comp.setLayout(new GridLayout(1, false));
    comp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    
    // The shelf holds a single item whose body becomes the container for the cover gallery.
    PShelf leftShelf = new PShelf(comp, SWT.BORDER | SWT.WRAP);
    RedmondShelfRenderer renderer = new RedmondShelfRenderer();

    leftShelf.setRenderer(renderer);
    leftShelf.setLayoutData(build.createGridData(GridData.FILL_BOTH,
            1));
    
    PShelfItem shelfItem = createPshelfItem(leftShelf,iconShelfCover, "Listado de carátulas disponibles");
    shelfItem.getBody().setLayout(build.createGridLayout(1,0, 0));
   
    coversComposite = new Composite (shelfItem.getBody(), SWT.NONE );
    coversComposite.setLayout(build.createGridLayout(1,-1, -1));
    coversComposite.setLayoutData(build.createGridData(GridData.FILL_BOTH, -1, -1, 260));
    
    // Creates the gallery field, so this call has to come before initListeners, which attaches the
    // listener to it.
    createCoversIntoComposite();
    
    // Separador horizontal bajo el contenido
    Composite sepHolder = new Composite(parent, SWT.None);
    GridLayout sepLayout = new GridLayout();
    sepLayout.numColumns = 1;
    sepHolder.setLayout(sepLayout);
    sepHolder.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    Label separator = new Label(sepHolder, SWT.SEPARATOR | SWT.HORIZONTAL);
    separator.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    
    initListeners();    
    // Returns the inner composite rather than the one from the superclass; the separator holder
    // above is attached to parent, so it sits outside it.
    return comp;
  }
  
  /**
   * Builds a centred shelf item with the given image and text and registers the shared dispose
   * listener on it.
   */
  private PShelfItem createPshelfItem(PShelf shelf,final Image image, String text){
      PShelfItem pShelf = new PShelfItem(shelf, SWT.CENTER);
      pShelf.setImage(image);
      pShelf.setText(text);
      pShelf.addDisposeListener(DisposeListenerImpl.getInstance());
      return pShelf;
  }
  
  private void createCoversIntoComposite(){
      
      // SWT.SINGLE keeps at most one cover selected at a time, and V_SCROLL lets the user scroll
      // when the covers overflow the area.
      gallery = new Gallery(coversComposite, SWT.V_SCROLL | SWT.SINGLE);
      gallery.setLayoutData(new GridData(GridData.FILL_BOTH));
      // Items are laid out without a group header in fixed 100 by 126 cells; with auto margin off,
      // the spacing stays at the 2-pixel minimum margin.
      NoGroupRenderer gr = new NoGroupRenderer();
      gr.setMinMargin(2);
      gr.setItemHeight(126);
      gr.setItemWidth(100);
      gr.setAutoMargin(false);
      gallery.setGroupRenderer(gr);
      DefaultGalleryItemRenderer ir = new DefaultGalleryItemRenderer();
      gallery.setItemRenderer(ir);
      // Labels are hidden so only the images show, each with a 6-pixel drop shadow.
      ir.setShowLabels(false);
      ir.setDropShadows(true);
      ir.setDropShadowsSize(6);
      // A single group item; every cover becomes its child, which is the fact the selection
      // listener relies on.
      group = new GalleryItem(gallery, SWT.NONE);
      setAllCovers(group);
      
  }
  
  /**
   * Walks slots 0 to 9 of the selected movie and skips any slot whose cover is null, so slot
   * numbers can have gaps; for example, covers in slots 0 and 3 give two items carrying data 0 and
   * 3. The selected movie must already be set.
   */
  private void setAllCovers(GalleryItem group){
      
     Movie movie = ProgramDataClass.selectedMovieObject;
      
     for(int i=0;i<10;i++){          
          String caratula = movie.getCover(i);

          if ( caratula != null) {                        
              GalleryItem item = new GalleryItem(group, SWT.NONE);
              // Cover image loaded from a local file
              String imageName = (ProgramDataClass.dataBaseImagesDir + caratula);          
              // A cover name that has no file on disk still yields an item, showing the
              // placeholder image, so that slot remains selectable.
              if(!new File(imageName).exists()){   // Si no existe la carátula
                  // sustituyela por una en blanco
                  imageName = ProgramDataClass.dataBaseImagesDir + "noCover.jpg"; 
              }
              Image image = new Image(GUI.display, imageName);
              item.setImage(image);
              // Stores the slot index rather than the item's position, so the result matches
              // movie.getCover numbering even when slots are skipped.
              item.setData(new Integer(i)); 
              
              // Same shared dispose listener as the shelf item, registered on each cover item.
              item.addDisposeListener(DisposeListenerImpl.getInstance());
             
          }
      }
  }
  
  /**
   * Returns 99 until a cover is clicked; OK cannot close the dialog while it is 99.
   */
  public int getOptionSelected(){
      return optionSelected;
  }
    
  /**
   * Needs the gallery to be non-null, so it may only run after createCoversIntoComposite.
   */
  public void initListeners(){
      

      gallery.addSelectionListener(new SelectionAdapter(){ 
     
                  public void widgetSelected(SelectionEvent e) {
                     
                      GalleryItem item = (GalleryItem) e.item;
                   
                      // The group item has no parent and carries no Integer data, so clicking it
                      // is ignored. Picking another cover overwrites the value, and nothing resets
                      // it to 99.
                      if(item.getParentItem() != null){
                          Integer coverSlot = (Integer) item.getData();
                          optionSelected = coverSlot.intValue();
                      }
                       
                      
                  }
      }); 


     
  }
  
}
