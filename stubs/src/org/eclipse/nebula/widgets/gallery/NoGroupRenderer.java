// Small stand-in for the Eclipse Nebula NoGroupRenderer, written for this project. It is not the
// Nebula library; here it only holds the cell size and margin the Gallery stand-in lays out with.
package org.eclipse.nebula.widgets.gallery;

public class NoGroupRenderer {

	int minMargin = 10;
	int itemWidth = 80;
	int itemHeight = 80;
	boolean autoMargin;

	public void setMinMargin(int minMargin) {
		this.minMargin = Math.max(0, minMargin);
	}

	public void setItemWidth(int itemWidth) {
		this.itemWidth = Math.max(1, itemWidth);
	}

	public void setItemHeight(int itemHeight) {
		this.itemHeight = Math.max(1, itemHeight);
	}

	// Kept for the callers, which turn it off; the stand-in always uses the fixed margin.
	public void setAutoMargin(boolean autoMargin) {
		this.autoMargin = autoMargin;
	}
}
