// Small stand-in for the Eclipse Nebula GalleryItem, written for this project from its call
// sites. It is not the Nebula library and copies none of its code.
package org.eclipse.nebula.widgets.gallery;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Item;

/** A root group (created on the Gallery) or a thumbnail inside a group. */
public class GalleryItem extends Item {

	private final Gallery gallery;
	private final GalleryItem parentItem;
	final List<GalleryItem> children = new ArrayList<>();

	public GalleryItem(Gallery parent, int style) {
		super(parent, style);
		gallery = parent;
		parentItem = null;
		init();
		parent.addGroup(this);
	}

	public GalleryItem(GalleryItem parent, int style) {
		super(parent, style);
		gallery = parent.gallery;
		parentItem = parent;
		init();
		parent.children.add(this);
		gallery.itemsChanged();
	}

	private void init() {
		// Children go first, so each one gets its own SWT.Dispose before the group is released.
		addListener(SWT.Dispose, e -> {
			for (GalleryItem child : new ArrayList<>(children)) child.dispose();
			if (parentItem != null) parentItem.children.remove(this);
			gallery.removeItem(this);
		});
	}

	@Override
	protected void checkSubclass() {
	}

	public GalleryItem getParentItem() {
		checkWidget();
		return parentItem;
	}

	@Override
	public void setImage(Image image) {
		super.setImage(image);
		gallery.itemsChanged();
	}
}
