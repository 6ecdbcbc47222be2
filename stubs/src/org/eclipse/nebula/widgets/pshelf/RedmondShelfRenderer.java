// Small stand-in for the Eclipse Nebula RedmondShelfRenderer, written for this project. It is not
// the Nebula library and copies none of its code.
package org.eclipse.nebula.widgets.pshelf;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

/** Paints shelf headers as blue gradient strips. Holds no widget state, so shelves can share one. */
public class RedmondShelfRenderer {

	private static final int PAD = 4;
	private static final int GAP = 6;

	// Colors created from RGB values hold no native resource, so they need no disposing.
	private static final Color TOP = new Color(255, 255, 255);
	private static final Color BOTTOM = new Color(198, 211, 247);
	private static final Color OPEN_BOTTOM = new Color(160, 184, 240);
	private static final Color TEXT = new Color(33, 93, 198);
	private static final Color LINE = new Color(128, 150, 210);

	public RedmondShelfRenderer() {
	}

	int headerHeight(GC gc, PShelfItem item) {
		Image image = item.getImage();
		int h = gc.getFontMetrics().getHeight();
		if (image != null && !image.isDisposed()) h = Math.max(h, image.getBounds().height);
		return h + 2 * PAD;
	}

	int headerWidth(GC gc, PShelfItem item) {
		return contentWidth(gc, item) + 2 * PAD;
	}

	private int contentWidth(GC gc, PShelfItem item) {
		Image image = item.getImage();
		int w = gc.textExtent(item.getText()).x;
		if (image != null && !image.isDisposed()) w += image.getBounds().width + GAP;
		return w;
	}

	void paintHeader(GC gc, Rectangle r, PShelfItem item, boolean open) {
		gc.setForeground(TOP);
		gc.setBackground(open ? OPEN_BOTTOM : BOTTOM);
		gc.fillGradientRectangle(r.x, r.y, r.width, r.height, true);
		gc.setForeground(LINE);
		gc.drawLine(r.x, r.y + r.height - 1, r.x + r.width - 1, r.y + r.height - 1);

		int x = r.x + PAD;
		if ((item.getStyle() & SWT.CENTER) != 0) {
			x = r.x + Math.max(PAD, (r.width - contentWidth(gc, item)) / 2);
		}
		Image image = item.getImage();
		if (image != null && !image.isDisposed()) {
			Rectangle ib = image.getBounds();
			gc.drawImage(image, x, r.y + (r.height - ib.height) / 2);
			x += ib.width + GAP;
		}
		Point extent = gc.textExtent(item.getText());
		gc.setForeground(TEXT);
		gc.drawText(item.getText(), x, r.y + (r.height - extent.y) / 2, true);
	}
}
