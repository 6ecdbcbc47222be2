// Small stand-in for the Eclipse Nebula PShelf widget, written for this project from its call
// sites. It is not the Nebula library and copies none of its code.
package org.eclipse.nebula.widgets.pshelf;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Layout;

/**
 * An accordion: one painted header strip per item, and only the open item's body is shown,
 * between its header and the headers below it. Clicking a header opens that item.
 */
public class PShelf extends Composite {

	private final List<PShelfItem> items = new ArrayList<>();
	private PShelfItem openItem;
	private RedmondShelfRenderer renderer = new RedmondShelfRenderer();
	private boolean disposing;

	public PShelf(Composite parent, int style) {
		super(parent, (style & SWT.BORDER) | SWT.DOUBLE_BUFFERED);
		super.setLayout(new ShelfLayout());
		addListener(SWT.Paint, e -> paintHeaders(e.gc));
		addListener(SWT.MouseUp, e -> {
			if (e.button != 1) return;
			PShelfItem hit = headerAt(e.x, e.y);
			if (hit != null && hit != openItem) open(hit);
		});
		addListener(SWT.Dispose, e -> {
			disposing = true;
			for (PShelfItem item : new ArrayList<>(items)) item.dispose();
		});
	}

	public void setRenderer(RedmondShelfRenderer renderer) {
		checkWidget();
		if (renderer != null) this.renderer = renderer;
		layout(true);
		redraw();
	}

	// The shelf lays out its bodies itself, so the layout set by the constructor stays.
	@Override
	public void setLayout(Layout layout) {
		checkWidget();
	}

	void addItem(PShelfItem item) {
		items.add(item);
		if (openItem == null) openItem = item;
		else item.getBody().setVisible(false);
		layout(true);
		redraw();
	}

	void removeItem(PShelfItem item) {
		items.remove(item);
		if (disposing || isDisposed()) return;
		if (openItem == item) {
			openItem = items.isEmpty() ? null : items.get(0);
			if (openItem != null) openItem.getBody().setVisible(true);
		}
		layout(true);
		redraw();
	}

	private void open(PShelfItem item) {
		openItem.getBody().setVisible(false);
		openItem = item;
		item.getBody().setVisible(true);
		layout(true);
		redraw();
		Event event = new Event();
		event.item = item;
		notifyListeners(SWT.Selection, event);
	}

	int headerHeight() {
		GC gc = new GC(this);
		try {
			int h = 0;
			for (PShelfItem item : items) h = Math.max(h, renderer.headerHeight(gc, item));
			return items.isEmpty() ? 0 : h;
		} finally {
			gc.dispose();
		}
	}

	/** Header rectangles, in item order; the open body sits right under its header. */
	private Rectangle[] headerBounds() {
		Rectangle area = getClientArea();
		int hh = headerHeight();
		int bodyHeight = Math.max(0, area.height - hh * items.size());
		Rectangle[] result = new Rectangle[items.size()];
		int y = area.y;
		for (int i = 0; i < items.size(); i++) {
			result[i] = new Rectangle(area.x, y, area.width, hh);
			y += hh;
			if (items.get(i) == openItem) y += bodyHeight;
		}
		return result;
	}

	private PShelfItem headerAt(int x, int y) {
		Rectangle[] bounds = headerBounds();
		for (int i = 0; i < bounds.length; i++) {
			if (bounds[i].contains(x, y)) return items.get(i);
		}
		return null;
	}

	void redrawHeaders() {
		if (!disposing && !isDisposed()) redraw();
	}

	private void paintHeaders(GC gc) {
		Rectangle[] bounds = headerBounds();
		for (int i = 0; i < bounds.length; i++) {
			renderer.paintHeader(gc, bounds[i], items.get(i), items.get(i) == openItem);
		}
	}

	private class ShelfLayout extends Layout {
		@Override
		protected Point computeSize(Composite composite, int wHint, int hHint, boolean flushCache) {
			int hh = headerHeight();
			int headers = hh * items.size();
			int width = 0, height = 0;
			if (openItem != null) {
				int bodyHint = hHint == SWT.DEFAULT ? SWT.DEFAULT : Math.max(0, hHint - headers);
				Point size = openItem.getBody().computeSize(wHint, bodyHint, flushCache);
				width = size.x;
				height = size.y;
			}
			GC gc = new GC(composite);
			try {
				for (PShelfItem item : items) width = Math.max(width, renderer.headerWidth(gc, item));
			} finally {
				gc.dispose();
			}
			return new Point(wHint == SWT.DEFAULT ? width : wHint, hHint == SWT.DEFAULT ? height + headers : hHint);
		}

		@Override
		protected void layout(Composite composite, boolean flushCache) {
			if (openItem == null) return;
			Rectangle area = getClientArea();
			Rectangle header = headerBounds()[items.indexOf(openItem)];
			int bodyHeight = Math.max(0, area.height - header.height * items.size());
			openItem.getBody().setBounds(area.x, header.y + header.height, area.width, bodyHeight);
		}
	}
}
