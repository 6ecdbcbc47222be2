// Small stand-in for the Eclipse Nebula Gallery widget, written for this project from its call
// sites. It is not the Nebula library and copies none of its code.
package org.eclipse.nebula.widgets.gallery;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.ScrollBar;

/**
 * Thumbnails of the root groups' children in fixed cells: one horizontal strip with H_SCROLL,
 * a grid wrapped by width with V_SCROLL. Single selection; clicking a cell fires SWT.Selection
 * with event.item set to that GalleryItem.
 */
public class Gallery extends Canvas {

	private final List<GalleryItem> groups = new ArrayList<>();
	private final boolean vertical;
	private NoGroupRenderer groupRenderer = new NoGroupRenderer();
	private DefaultGalleryItemRenderer itemRenderer = new DefaultGalleryItemRenderer();
	private GalleryItem selected;
	private boolean disposing;

	public Gallery(Composite parent, int style) {
		// Only H_SCROLL, V_SCROLL and BORDER pass through. Other style bits, such as SWT.MULTI and
		// SWT.VIRTUAL, are dropped in this stub, unlike Nebula's Gallery, which supports multiple
		// selection and virtual items.
		super(parent, (style & (SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER)) | SWT.DOUBLE_BUFFERED);
		vertical = (style & SWT.V_SCROLL) != 0;
		setBackground(getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
		addListener(SWT.Paint, e -> paint(e.gc));
		addListener(SWT.Resize, e -> updateScrollBar());
		addListener(SWT.MouseDown, e -> {
			if (e.button != 1) return;
			GalleryItem hit = itemAt(e.x, e.y);
			if (hit == null) return;
			selected = hit;
			redraw();
			Event event = new Event();
			event.item = hit;
			notifyListeners(SWT.Selection, event);
		});
		ScrollBar bar = scrollBar();
		if (bar != null) bar.addListener(SWT.Selection, e -> redraw());
		addListener(SWT.Dispose, e -> {
			disposing = true;
			for (GalleryItem group : new ArrayList<>(groups)) group.dispose();
		});
	}

	public void setGroupRenderer(NoGroupRenderer renderer) {
		checkWidget();
		if (renderer != null) groupRenderer = renderer;
		itemsChanged();
	}

	public void setItemRenderer(DefaultGalleryItemRenderer renderer) {
		checkWidget();
		if (renderer != null) itemRenderer = renderer;
		redraw();
	}

	public void addSelectionListener(SelectionListener listener) {
		checkWidget();
		if (listener == null) SWT.error(SWT.ERROR_NULL_ARGUMENT);
		// The listener is also registered for DefaultSelection, but this stub never sends that
		// event because it has no double-click handling. Nebula's Gallery sends DefaultSelection
		// on a double click.
		addTypedListener(listener, SWT.Selection, SWT.DefaultSelection);
	}

	void addGroup(GalleryItem group) {
		groups.add(group);
		itemsChanged();
	}

	void removeItem(GalleryItem item) {
		groups.remove(item);
		if (selected == item) selected = null;
		itemsChanged();
	}

	void itemsChanged() {
		if (disposing || isDisposed()) return;
		updateScrollBar();
		redraw();
	}

	private ScrollBar scrollBar() {
		return vertical ? getVerticalBar() : getHorizontalBar();
	}

	/** The items that get a cell, in order: the children of each root group. */
	private List<GalleryItem> cells() {
		List<GalleryItem> list = new ArrayList<>();
		for (GalleryItem group : groups) list.addAll(group.children);
		return list;
	}

	private int columns() {
		if (!vertical) return Integer.MAX_VALUE;
		int step = groupRenderer.itemWidth + groupRenderer.minMargin;
		return Math.max(1, (getClientArea().width - groupRenderer.minMargin) / step);
	}

	/** Cell bounds in content coordinates (before scrolling). */
	private Rectangle cellBounds(int index) {
		int m = groupRenderer.minMargin;
		int cols = columns();
		int col = vertical ? index % cols : index;
		int row = vertical ? index / cols : 0;
		return new Rectangle(m + col * (groupRenderer.itemWidth + m), m + row * (groupRenderer.itemHeight + m),
				groupRenderer.itemWidth, groupRenderer.itemHeight);
	}

	private int contentLength() {
		int n = cells().size();
		int m = groupRenderer.minMargin;
		if (!vertical) return m + n * (groupRenderer.itemWidth + m);
		int rows = (n + columns() - 1) / columns();
		return m + rows * (groupRenderer.itemHeight + m);
	}

	private int offset() {
		ScrollBar bar = scrollBar();
		return bar == null ? 0 : bar.getSelection();
	}

	private void updateScrollBar() {
		ScrollBar bar = scrollBar();
		if (bar == null) return;
		Rectangle area = getClientArea();
		int visible = Math.max(1, vertical ? area.height : area.width);
		int total = Math.max(contentLength(), visible);
		bar.setValues(Math.min(bar.getSelection(), total - visible), 0, total, visible,
				Math.max(1, (vertical ? groupRenderer.itemHeight : groupRenderer.itemWidth) / 4), visible);
	}

	private Rectangle onScreen(Rectangle r) {
		int off = offset();
		return vertical ? new Rectangle(r.x, r.y - off, r.width, r.height) : new Rectangle(r.x - off, r.y, r.width, r.height);
	}

	private GalleryItem itemAt(int x, int y) {
		List<GalleryItem> cells = cells();
		for (int i = 0; i < cells.size(); i++) {
			if (onScreen(cellBounds(i)).contains(x, y)) return cells.get(i);
		}
		return null;
	}

	@Override
	public Point computeSize(int wHint, int hHint, boolean changed) {
		checkWidget();
		// Room for up to four cells in a row, one row high; layout hints usually decide.
		int m = groupRenderer.minMargin;
		int count = Math.max(1, Math.min(4, cells().size()));
		int w = wHint != SWT.DEFAULT ? wHint : m + count * (groupRenderer.itemWidth + m);
		int h = hHint != SWT.DEFAULT ? hHint : 2 * m + groupRenderer.itemHeight;
		Rectangle trim = computeTrim(0, 0, w, h);
		return new Point(trim.width, trim.height);
	}

	private void paint(GC gc) {
		Rectangle area = getClientArea();
		List<GalleryItem> cells = cells();
		for (int i = 0; i < cells.size(); i++) {
			Rectangle r = onScreen(cellBounds(i));
			if (r.intersects(area)) paintItem(gc, cells.get(i), r);
		}
	}

	private void paintItem(GC gc, GalleryItem item, Rectangle r) {
		DefaultGalleryItemRenderer ir = itemRenderer;
		if (item == selected) {
			gc.setBackground(getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION));
			gc.fillRectangle(r);
		}
		int labelHeight = ir.showLabels ? gc.getFontMetrics().getHeight() + 2 : 0;
		int shadow = ir.dropShadows ? ir.dropShadowsSize : 0;
		Image image = item.getImage();
		if (image != null && !image.isDisposed()) {
			Rectangle ib = image.getBounds();
			int boxW = Math.max(1, r.width - 4 - shadow), boxH = Math.max(1, r.height - 4 - shadow - labelHeight);
			double scale = Math.min((double) boxW / ib.width, (double) boxH / ib.height);
			int w = Math.max(1, (int) (ib.width * scale)), h = Math.max(1, (int) (ib.height * scale));
			int x = r.x + 2 + (boxW - w) / 2, y = r.y + 2 + (boxH - h) / 2;
			if (shadow > 0) {
				gc.setBackground(getDisplay().getSystemColor(SWT.COLOR_BLACK));
				for (int i = 1; i <= shadow; i++) {
					gc.setAlpha(60 * (shadow - i + 1) / shadow / 2);
					gc.fillRectangle(x + i, y + i, w, h);
				}
				gc.setAlpha(255);
			}
			gc.setInterpolation(SWT.HIGH);
			gc.drawImage(image, 0, 0, ib.width, ib.height, x, y, w, h);
		}
		if (labelHeight > 0) {
			String text = item.getText();
			Point extent = gc.textExtent(text);
			gc.setForeground(getDisplay().getSystemColor(
					item == selected ? SWT.COLOR_LIST_SELECTION_TEXT : SWT.COLOR_LIST_FOREGROUND));
			gc.drawText(text, r.x + Math.max(0, (r.width - extent.x) / 2), r.y + r.height - labelHeight, true);
		}
		if (item == selected) {
			gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION));
			gc.setLineWidth(2);
			gc.drawRectangle(r.x + 1, r.y + 1, r.width - 2, r.height - 2);
			gc.setLineWidth(1);
		}
	}
}
