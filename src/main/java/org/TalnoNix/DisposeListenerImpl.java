package org.TalnoNix;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Decorations;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Frees the images a widget was given when the widget is disposed. The images GraphicsClass loads
 * once and shares are kept, because the next widget uses them again.
 */
public class DisposeListenerImpl implements DisposeListener {

	private static DisposeListenerImpl instance;

	public static synchronized DisposeListenerImpl getInstance() {
		if (instance == null)
			instance = new DisposeListenerImpl();
		return instance;
	}

	public void widgetDisposed(DisposeEvent e) {
		if (e.widget instanceof ToolItem)
			free(((ToolItem) e.widget).getDisabledImage());
		if (e.widget instanceof Item)
			free(((Item) e.widget).getImage());
		else if (e.widget instanceof Label)
			free(((Label) e.widget).getImage());
		else if (e.widget instanceof CLabel)
			free(((CLabel) e.widget).getImage());
		else if (e.widget instanceof Decorations) {
			for (Image image : ((Decorations) e.widget).getImages())
				free(image);
		}
	}

	private void free(Image image) {
		if (image == null || image.isDisposed() || isShared(image))
			return;
		image.dispose();
	}

	// The static Image fields are read each time, since a new GraphicsClass replaces them.
	private boolean isShared(Image image) {
		for (Field field : GraphicsClass.class.getFields()) {
			try {
				if (Modifier.isStatic(field.getModifiers()) && field.get(null) == image)
					return true;
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return false;
	}
}
