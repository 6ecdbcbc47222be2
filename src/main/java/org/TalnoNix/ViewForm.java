package org.TalnoNix;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * The main toolbar's frame: SWT's ViewForm with a toolbar look, where only the top and bottom
 * border lines are drawn, and setters that lay the form out again at once. Setting a top control
 * to null takes that row away.
 */
public class ViewForm extends org.eclipse.swt.custom.ViewForm {

	private boolean toolBarMode;
	private boolean onlyBorderTopBottom;

	public ViewForm(Composite parent, int style) {
		super(parent, style);
		addListener(org.eclipse.swt.SWT.Paint, new Listener() {
			public void handleEvent(Event e) {
				if (!onlyBorderTopBottom)
					return;
				// Covers the side lines of the border with the background, keeping top and bottom.
				GC gc = e.gc;
				Point size = getSize();
				gc.setForeground(getBackground());
				gc.drawLine(0, 1, 0, size.y - 2);
				gc.drawLine(size.x - 1, 1, size.x - 1, size.y - 2);
			}
		});
	}

	/**
	 * In toolbar mode the top row and the content share one flat background, with no gap.
	 */
	public void setToolBarMode(boolean toolBarMode) {
		this.toolBarMode = toolBarMode;
		if (toolBarMode) {
			marginWidth = 0;
			marginHeight = 0;
			verticalSpacing = 0;
		}
	}

	public void setOnlyBorderTopBottom(boolean onlyBorderTopBottom) {
		this.onlyBorderTopBottom = onlyBorderTopBottom;
		redraw();
	}

	public void setContent(Control content, boolean relayout) {
		setContent(content);
		if (relayout)
			layout(true);
	}

	public void setTopLeft(Control topLeft, boolean relayout) {
		setTopLeft(topLeft);
		if (relayout)
			layout(true);
	}

	public void setTopCenter(Control topCenter, boolean relayout) {
		setTopCenter(topCenter);
		if (relayout)
			layout(true);
	}

	public boolean isToolBarMode() {
		return toolBarMode;
	}
}
