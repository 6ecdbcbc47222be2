/*
 * Lets the user pick one of three statistics from a read-only combo and, on OK, opens a separate
 * window holding a 3D pie chart of movie counts. populateCombo fixes the order of the entries.
 * buttonPressed passes the selected index to createDataset, which runs one COUNT query per
 * category and labels each slice with a localized name. createChart reads the same combo index
 * again to pick the chart title. The chart window is a top-level shell on the display, not a child
 * of the dialog.
 */
package org.TalnoNix.Dialogs;

import java.awt.Font;

import org.TalnoNix.BuildingClass;
import org.TalnoNix.GUI;
import org.TalnoNix.GraphicsClass;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.labels.StandardPieSectionLabelGenerator;
import org.jfree.chart.plot.PiePlot;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.general.PieDataset;
import org.jfree.experimental.chart.swt.ChartComposite;

public class DialogSelectStatictics extends TalnoNixDialog {

/**
 * The selection index of this combo drives both createDataset and createChart.
 */
private Combo comboStatistics;
    
    private int optionSelected;
    private Shell parentShell;
    private String dialogHeader;
    private String title;
    
    
    public DialogSelectStatictics(Shell parentShell, String title,
                String dialogHeaderMessage){
        super(parentShell, title, dialogHeaderMessage);

        this.parentShell = parentShell;
        this.title = title;
        this.dialogHeader = dialogHeaderMessage;
    }

    /**
     * The default button is labelled as a generate action instead of a plain OK.
     */
    protected void createButtonsForButtonBar(Composite parent) {
        ((GridLayout) parent.getLayout()).marginHeight = 5;
        ((GridLayout) parent.getLayout()).marginWidth = 5;

        Button okey = createButton(parent, IDialogConstants.OK_ID,
                msg.getString("StatisticsTypes.ButtonGenerate"), true);
        okey.setImage(GraphicsClass.iconButtonOk); 
       
        Button cancel = createButton(parent, IDialogConstants.CANCEL_ID,
                msg.getString("Dialogs.Generic.ButtonCancel"), false);
        cancel.setImage(GraphicsClass.iconButtonCancel);
        
        
    }
    
    protected void buttonPressed(int buttonId) {

        // The chart is built from the combo index, so its order (0 type, 1 format, 2 seen) must
        // match the branches in createDataset and createChart.
        if(buttonId == IDialogConstants.OK_ID){     
        // The index is always 0 to 2 here, since the combo is read-only and populateCombo
        // preselects entry 0.
        PieDataset pieData = createDataset(this.comboStatistics.getSelectionIndex());
        JFreeChart chart = createChart(pieData);
        
        // Top-level shell on the display, so it is independent of the dialog it was opened from.
        Shell shell = new Shell(GUI.display);
        // The shell is given its icon in two sizes.
        final Image[] imagenes = {GraphicsClass.iconShell16, GraphicsClass.iconShellGeneric};
        shell.setImages(imagenes);       
        shell.setText(msg.getString("StatisticsTypes.Name"));
        
        shell.setSize(600,400);
        shell.setLayout(new FillLayout(1));
        
        // ChartComposite
        ChartComposite frame = new ChartComposite(shell, SWT.NONE, chart, true);
        frame.pack();
        
        // Centred before open so it first appears in the middle of the screen.
        BuildingClass.centerWindow(GUI.display, shell);
        
        shell.open();
        // In this branch OK_ID equals buttonId; the dialog's default OK handling runs after the
        // chart window is already open.
        super.buttonPressed(IDialogConstants.OK_ID);
        }
        // Only OK and Cancel reach the default handling; any other button id is ignored.
        if(buttonId == IDialogConstants.CANCEL_ID){
            super.buttonPressed(buttonId);
        }
    }
    
  protected Control createDialogArea(Composite parent) {

    Composite composite = (Composite) super.createDialogArea(parent);
    Composite comp = new Composite(composite, SWT.NONE);
    
    
    // Three columns: the statistics icon, the prompt label and the combo, which takes the
    // remaining width.
    comp.setLayout(new GridLayout(3, false));
    comp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    
    Label image = new Label(comp, SWT.NONE);
    image.setImage(GraphicsClass.iconToolBarStatistics32);
    
    Label labelSelectStatistics = new Label(comp, SWT.WRAP);
    labelSelectStatistics.setText(msg.getString("StatisticsTypes.Label") + " : ");
    
    comboStatistics = new Combo(comp, SWT.READ_ONLY);
    GridData griddata = new GridData(GridData.FILL_HORIZONTAL);

    comboStatistics.setLayoutData(griddata); 
    
    this.populateCombo();    
    // Separador horizontal bajo el contenido
    Composite sepHolder = new Composite(parent, SWT.None);
    GridLayout sepLayout = new GridLayout();
    sepLayout.numColumns = 1;
    sepHolder.setLayout(sepLayout);
    sepHolder.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    Label separator = new Label(sepHolder, SWT.SEPARATOR | SWT.HORIZONTAL);
    separator.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    
    return comp;
  }
  
  /**
   * The position of each entry is the index that createDataset and createChart switch on, so
   * reordering it would mismatch the data and the titles.
   */
  private void populateCombo(){
      String[] types = { msg.getString("StatisticsTypes.Types"), msg.getString("StatisticsTypes.Formats")
              ,msg.getString("StatisticsTypes.SeenNotSeen")};
      for(int i=0;i< types.length;i++){
          comboStatistics.add(types[i]);
      }
      // Recalcula el visible item count
      comboStatistics.setVisibleItemCount(comboStatistics.getItemCount());
      // Preselecting entry 0 means getSelectionIndex never returns -1 when OK is pressed.
      comboStatistics.select(0);
      
  }
  
  public int getOptionSelected(){
      return optionSelected;
  }
  
  /** Creates the dataset for the selected statistic. */ 
  private PieDataset createDataset(int optionValue) {

      // An index outside 0 to 2 matches no branch and returns an empty dataset, which the chart
      // shows as its no-data message.
      DefaultPieDataset dataset = new DefaultPieDataset();
      
      // Statistics by movie type
      if(optionValue == 0){      
      // Type codes 0, 1 and 2 map to movies, series and documentaries; a row with any other type
      // is counted in no slice.
      String query = "SELECT COUNT(*) AS result FROM Movies WHERE type=0";
      int data = GUI.getGui().getDataBaseClass().executeQuery(query);
      dataset.setValue(msg.getString("MovieTypes.Movies"), new Integer(data));         
      
      query = "SELECT COUNT(*) AS result FROM Movies WHERE type=1";
      data = GUI.getGui().getDataBaseClass().executeQuery(query);
      dataset.setValue(msg.getString("MovieTypes.SeriesPlural"), new Integer(data));
      
      query = "SELECT COUNT(*) AS result FROM Movies WHERE type=2";
      data = GUI.getGui().getDataBaseClass().executeQuery(query);
      dataset.setValue(msg.getString("MovieTypes.Documentaries"), new Integer(data));
      }
      
      // Statistics by movie format
      else if(optionValue == 1){
      // Format codes 0 to 6 are each paired with one label, for example format=4 with the Blu-ray
      // label; a new format needs its own query and label here.
      String query = "SELECT COUNT(*) AS result FROM Movies WHERE format=0";
      int data = GUI.getGui().getDataBaseClass().executeQuery(query);
      dataset.setValue(msg.getString("MovieFormats.DIVX"), new Integer(data));
      
      query = "SELECT COUNT(*) AS result FROM Movies WHERE format=1";
      data = GUI.getGui().getDataBaseClass().executeQuery(query);
      dataset.setValue(msg.getString("MovieFormats.DVD"), new Integer(data));
      
      query = "SELECT COUNT(*) AS result FROM Movies WHERE format=2";
      data = GUI.getGui().getDataBaseClass().executeQuery(query);
      dataset.setValue(msg.getString("MovieFormats.MPEG"), new Integer(data));
      
      query = "SELECT COUNT(*) AS result FROM Movies WHERE format=3";
      data = GUI.getGui().getDataBaseClass().executeQuery(query);
      dataset.setValue(msg.getString("MovieFormats.VHS"), new Integer(data));
      
      query = "SELECT COUNT(*) AS result FROM Movies WHERE format=4";
      data = GUI.getGui().getDataBaseClass().executeQuery(query);
      dataset.setValue(msg.getString("MovieFormats.BLUERAY"), new Integer(data));
      
      query = "SELECT COUNT(*) AS result FROM Movies WHERE format=5";
      data = GUI.getGui().getDataBaseClass().executeQuery(query);
      dataset.setValue(msg.getString("MovieFormats.HD-DVD"), new Integer(data));
      
      query = "SELECT COUNT(*) AS result FROM Movies WHERE format=6";
      data = GUI.getGui().getDataBaseClass().executeQuery(query);
      dataset.setValue(msg.getString("MovieFormats.Unknown"), new Integer(data));
      }
      
      else if(optionValue == 2){
      // Statistics by movie seen/not seen
          String query = "SELECT COUNT(*) AS result FROM Movies WHERE seen=true";
          // Under SQL rules, a row whose seen value is NULL matches neither query and falls into
          // neither slice.
          int data = GUI.getGui().getDataBaseClass().executeQuery(query);
          dataset.setValue(msg.getString("MovieSeen.Seen"), new Integer(data));
            
          query = "SELECT COUNT(*) AS result FROM Movies WHERE seen=false";
          data = GUI.getGui().getDataBaseClass().executeQuery(query);
          dataset.setValue(msg.getString("MovieSeen.NotSeen"), new Integer(data));
      }
      
      
      return dataset;
  }
  
  /**
   * Creates a chart.
   * 
   * @param dataset the dataset.
   * 
   * @return A chart.
   */
  private JFreeChart createChart(PieDataset dataset) {
      
    // Statistics by movie type
    if(this.comboStatistics.getSelectionIndex() == 0){
        // The index is read again from the combo instead of being passed in, so it must still
        // equal the one used for the dataset. The three branches differ only in the title key, and
        // the boolean flags turn on the legend and tooltips and turn off URLs.
        JFreeChart chart = ChartFactory.createPieChart3D(
                msg.getString("StatisticsTypes.LabelStatisticsTypes"),  // chart title
                dataset,             // data
                true,               // include legend
                true,
                false);
        
        PiePlot plot = (PiePlot) chart.getPlot();
        plot.setSectionOutlinesVisible(false);
        // A java.awt Font is needed because JFreeChart renders with AWT.
        plot.setLabelFont(new Font("SansSerif", Font.PLAIN, 12));
        // Shown instead of a pie when the dataset has nothing to draw.
        plot.setNoDataMessage("No data available");
        // Non-circular lets the pie stretch into an ellipse that fills the plot area.
        plot.setCircular(false);
        plot.setLabelGap(0.02);
        
        // {0} is the slice name, {1} its count and {2} its percentage; for example, 12 DVDs out of
        // 30 movies reads "DVD = 12 (40%)".
        StandardPieSectionLabelGenerator labels = new StandardPieSectionLabelGenerator("{0} = {1} ({2})");
        
        
        plot.setLabelGenerator(labels);
        return chart;
        }
     
    // Statistics by movie format 
    else if(this.comboStatistics.getSelectionIndex() == 1){
        // Same settings as the type chart; only the title key changes.
        JFreeChart chart = ChartFactory.createPieChart3D(
                msg.getString("StatisticsTypes.LabelStatisticsFormats"),  // chart title
                dataset,             // data
                true,               // include legend
                true,
                false);
        
        PiePlot plot = (PiePlot) chart.getPlot();
        plot.setSectionOutlinesVisible(false);
        plot.setLabelFont(new Font("SansSerif", Font.PLAIN, 12));
        plot.setNoDataMessage("No data available");
        plot.setCircular(false);
        plot.setLabelGap(0.02);
        
        StandardPieSectionLabelGenerator labels = new StandardPieSectionLabelGenerator("{0} = {1} ({2})");
        
        
        plot.setLabelGenerator(labels);
        return chart;
        }
    else {
        // Handles index 2 and any other value, using the seen and not seen title.
        JFreeChart chart = ChartFactory.createPieChart3D(
                msg.getString("StatisticsTypes.LabelStatisticsSeenNotSeen"),  // chart title
                dataset,             // data
                true,               // include legend
                true,
                false);
        
        PiePlot plot = (PiePlot) chart.getPlot();
        plot.setSectionOutlinesVisible(false);
        plot.setLabelFont(new Font("SansSerif", Font.PLAIN, 12));
        plot.setNoDataMessage("No data available");
        plot.setCircular(false);
        plot.setLabelGap(0.02);
        
        StandardPieSectionLabelGenerator labels = new StandardPieSectionLabelGenerator("{0} = {1} ({2})");
        
        
        plot.setLabelGenerator(labels);
        return chart;
        }
  }  
    
}
