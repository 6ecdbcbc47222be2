// Small stand-in for the Eclipse Nebula DefaultGalleryItemRenderer, written for this project. It
// is not the Nebula library; here it only holds the options the Gallery stand-in paints with.
package org.eclipse.nebula.widgets.gallery;

public class DefaultGalleryItemRenderer {

	boolean showLabels = true;
	boolean dropShadows;
	int dropShadowsSize = 5;

	public void setShowLabels(boolean showLabels) {
		this.showLabels = showLabels;
	}

	public void setDropShadows(boolean dropShadows) {
		this.dropShadows = dropShadows;
	}

	public void setDropShadowsSize(int dropShadowsSize) {
		this.dropShadowsSize = Math.max(0, dropShadowsSize);
	}
}
