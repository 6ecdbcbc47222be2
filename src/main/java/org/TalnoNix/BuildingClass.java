package org.TalnoNix;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Helpers that build SWT layouts and layout data. Each build or set method replaces the
 * composite's whole layout, so margins or spacing from an earlier call are lost.
 */
public class BuildingClass {

  /**
   * Centers the shell on the primary monitor. The size comes from ProgramDataClass.ScreenWidth and
   * ScreenHeight, so setScreenResolution must have run first. The monitor origin is added so the
   * result is placed relative to that monitor.
   */
  public static void centerWindow(Display display, Shell shell) {
    // first get the shell bounds
    final Rectangle shellBounds = getShellBounds(shell);

    // get the bounds of the primary monitor
    final Rectangle displayBounds = display.getPrimaryMonitor().getBounds();

    // now calculate the top left corner of our shell from the display size
    final int x = displayBounds.x + ((ProgramDataClass.ScreenWidth - shellBounds.width) >> 1);
    // The >> 1 halves the free space. A 1280x1024 screen and an 800x600 shell give x = 240 and y =
    // 212 past the origin. A shell larger than the screen gives a negative offset that rounds
    // down, for example -101 >> 1 = -51.
    final int y = displayBounds.y + ((ProgramDataClass.ScreenHeight - shellBounds.height) >> 1);
    // and apply the results to the shell
    shell.setLocation(x, y);
  }

  /**
   * Shell bounds include the window trim, so the centering uses the outer size.
   */
  private static Rectangle getShellBounds(Shell shell) {
    return shell.getBounds();
  }

  /**
   * Establece el valor de las variables de resolucion del programa, además establece la variable highResolution 
   * 
   * @param display 
   */
  public void setScreenResolution(Display display) {

    Rectangle resolucion;
    resolucion = display.getPrimaryMonitor().getBounds();
    // Only the primary monitor is measured. Other monitors never change these values.
    ProgramDataClass.ScreenHeight = resolucion.height;
    ProgramDataClass.ScreenWidth = resolucion.width;

    // True only when the height is strictly above 800. A 1024x768 screen gives false, 1280x1024
    // gives true, and exactly 800 gives false.
    ProgramDataClass.highResolution = ProgramDataClass.ScreenHeight>800;
  }

  public void setColumns(Composite composite, int columnas) {

    GridLayout nuevoGrid;
    nuevoGrid = new GridLayout();

    // Margins and spacing stay at the GridLayout defaults.
    nuevoGrid.numColumns = columnas;
    composite.setLayout(nuevoGrid);
  }

  /**
   * Only the margins are set, with one column and default spacing. A call with three ints after
   * the composite resolves to the columns overload below, not this one.
   */
  public void buildGridLayout(Composite composite, int margenancho, int margenalto) {

    GridLayout nuevoGrid;
    nuevoGrid = new GridLayout();
    nuevoGrid.marginWidth = margenancho;
    nuevoGrid.marginHeight = margenalto;
    composite.setLayout(nuevoGrid);
  }

  /**
   * Only marginHeight is set. marginWidth stays at the GridLayout default.
   */
  public void buildGridLayout(Composite composite, int margenalto) {

    GridLayout nuevoGrid;
    nuevoGrid = new GridLayout();
    nuevoGrid.marginHeight = margenalto;
    composite.setLayout(nuevoGrid);
  }

  public void buildGridLayout(Composite composite, int columnas, int margenancho, int margenalto) {

    GridLayout nuevoGrid;
    nuevoGrid = new GridLayout();
    nuevoGrid.marginWidth = margenancho;
    nuevoGrid.marginHeight = margenalto;
    nuevoGrid.numColumns = columnas;
    // Zero horizontal spacing places adjacent columns flush. The other build overloads keep the
    // default spacing.
    nuevoGrid.horizontalSpacing = 0;
    
    composite.setLayout(nuevoGrid);
  }

  public void buildGridLayoutconSpacing(Composite composite, int columnas, int margenancho, int margenalto, int verticalSpacing) {

    GridLayout nuevoGrid;
    nuevoGrid = new GridLayout();
    nuevoGrid.marginWidth = margenancho;
    nuevoGrid.marginHeight = margenalto;
    nuevoGrid.numColumns = columnas;
    // horizontalSpacing keeps the GridLayout default here, unlike the overload above.
    nuevoGrid.verticalSpacing = verticalSpacing;
    
    composite.setLayout(nuevoGrid);
  }

  /**
   * Creates a GridLayout with the specified number of columns and specified margin height/width and specified layout
   * options.
   * 
   * @param cols
   *        The number of columns contained in the group
   * @param marginWidth
   *        The width of the margin in pixels
   * @param marginHeight
   *        The height of the margin in pixels
   * 
   * @return The newly created layout configured in the specified way
   */
  public GridLayout createGridLayout(final int cols, final int marginWidth, final int marginHeight) {
    GridLayout g;

    // With false, columns size to their content instead of sharing the width equally. Both
    // spacings are fixed at 5 pixels.
    g = new GridLayout(cols, false);

    g.marginHeight = marginHeight;
    g.marginWidth = marginWidth;

    g.verticalSpacing = 5;
    g.horizontalSpacing = 5;
    return g;
  }

  /**
   * Creates a GridLayout with the specified number of columns and specified margin height/width and specified layout
   * options.
   * 
   * @param cols
   *        The number of columns contained in the group
   * @param marginWidth
   *        The width of the margin in pixels
   * @param marginHeight
   *        The height of the margin in pixels
   * @param makeColumnsEqualWidth
   * @return The newly created layout configured in the specified way
   */
  public GridLayout createGridLayout(final int cols, final int marginWidth, final int marginHeight,
      final boolean makeColumnsEqualWidth) {
    // Spacing is fixed at 5 pixels in both directions.
    return createGridLayout(cols, marginWidth, marginHeight, 5, 5, makeColumnsEqualWidth);
  }

  /**
   * Creates a GridLayout with the specified number of columns and specified margin height/width and specified layout
   * options.
   * 
   * @param cols
   *        The number of columns contained in the group
   * @param marginWidth
   *        The width of the margin in pixels
   * @param marginHeight
   *        The height of the margin in pixels
   * @param verticalSpacing
   * @return The newly created layout configured in the specified way
   */
  public GridLayout createGridLayout(final int cols, final int marginWidth, final int marginHeight,
      final int verticalSpacing) {
    // The type of the fourth argument picks the overload: an int means vertical spacing, a boolean
    // means equal width. Here horizontal spacing stays 5 and columns are unequal.
    return createGridLayout(cols, marginWidth, marginHeight, verticalSpacing, 5, false);
  }

  /**
   * Creates a GridLayout with the specified number of columns and specified margin height/width and specified layout
   * options.
   * 
   * @param cols
   *        The number of columns contained in the group
   * @param marginWidth
   *        The width of the margin in pixels
   * @param marginHeight
   *        The height of the margin in pixels
   * @param verticalSpacing
   * @param horizontalSpacing
   * @param makeColumnsEqualWidth
   * 
   * @return The newly created layout configured in the specified way
   */
  public GridLayout createGridLayout(final int cols, final int marginWidth, final int marginHeight,
      final int verticalSpacing, final int horizontalSpacing, final boolean makeColumnsEqualWidth) {
    GridLayout g;

    g = new GridLayout(cols, makeColumnsEqualWidth);

    g.marginHeight = marginHeight;
    g.marginWidth = marginWidth;
    g.verticalSpacing = verticalSpacing;
    g.horizontalSpacing = horizontalSpacing;

    return g;
  }

  /**
   * Creates a {@link FillLayout} with the specified margin height/width.
   * 
   * @param marginWidth
   * @param marginHeight
   * 
   * @return The newly created layout configured in the specified way
   */
  public FillLayout createFillLayout(final int marginWidth, final int marginHeight) {
    FillLayout f;

    f = new FillLayout();
    f.marginHeight = marginHeight;
    f.marginWidth = marginWidth;
    return f;
  }

  /**
   * Creates a GridData with the specified style and specified horizontal span options.
   * 
   * @param style
   *        The new layout style
   * @param horizontalSpan
   *        The number of column cells that the control will take up
   * 
   * @return The newly created grid data
   */
  public GridData createGridData(final int style, final int horizontalSpan) {
    // SWT.DEFAULT gives no hint, so the control's preferred size is used for that dimension.
    return createGridData(style, horizontalSpan, SWT.DEFAULT);
  }

  /**
   * Creates a GridData with the specified style and specified horizontal span and width hint options.
   * 
   * @param style
   *        The new layout style
   * @param horizontalSpan
   *        The number of column cells that the control will take up
   * @param widthHint
   *        The desired width of the cell
   * 
   * @return The newly created grid data
   */
  public GridData createGridData(final int style, final int horizontalSpan, final int widthHint) {
    return createGridData(style, horizontalSpan, widthHint, SWT.DEFAULT);
  }

  /**
   * Creates a new GridData with the specified style and specified horizontal span, width hint and height hint options.
   * 
   * @param style
   *        The new layout style
   * @param horizontalSpan
   *        The number of column cells that the control will take up
   * @param widthHint
   *        The desired width of the cell
   * @param heightHint
   *        The desired height of the cell
   * 
   * @return The newly created grid data
   */
  public GridData createGridData(final int style, final int horizontalSpan, final int widthHint, final int heightHint) {
    GridData g;

    // style takes GridData style bits such as the FILL_ and GRAB_ constants.
    g = new GridData(style);

    g.horizontalSpan = horizontalSpan;
    g.widthHint = widthHint;
    g.heightHint = heightHint;

    return g;
  }
}
