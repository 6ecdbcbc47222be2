// Small stand-in for the Eclipse Nebula PShelfItem, written for this project from its call
// sites. It is not the Nebula library and copies none of its code.
package org.eclipse.nebula.widgets.pshelf;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Item;

/** One shelf entry: a header (image and text) painted by the shelf, and a body composite. */
public class PShelfItem extends Item {

	private final PShelf parent;
	private final Composite body;

	public PShelfItem(PShelf parent, int style) {
		super(parent, style);
		this.parent = parent;
		body = new Composite(parent, SWT.NONE);
		addListener(SWT.Dispose, e -> {
			if (!body.isDisposed()) body.dispose();
			parent.removeItem(this);
		});
		parent.addItem(this);
	}

	@Override
	protected void checkSubclass() {
	}

	public Composite getBody() {
		checkWidget();
		return body;
	}

	@Override
	public void setText(String text) {
		super.setText(text);
		parent.redrawHeaders();
	}

	@Override
	public void setImage(Image image) {
		super.setImage(image);
		// The header height follows the tallest image.
		parent.layout(true);
		parent.redrawHeaders();
	}
}
