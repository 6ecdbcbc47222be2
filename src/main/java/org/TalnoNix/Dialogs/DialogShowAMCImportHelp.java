/*
 * Opens a child window of the given shell showing a fixed image loaded from
 * "Images/AntMovieExportImage.png", with text as its title, sized to the image and centered on the
 * display. A mouse click on the image closes the window, and the constructor returns right after
 * opening it without waiting.
 */
package org.TalnoNix.Dialogs;

import org.TalnoNix.BuildingClass;
import org.TalnoNix.DisposeListenerImpl;
import org.TalnoNix.GUI;
import org.TalnoNix.GraphicsClass;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/** This class shows a window to help the user to set properly the AMC import.
 */

public class DialogShowAMCImportHelp {

	/** 
	 * Constructor. Displays the window.
	 * @param activeShell
	 * @param image
	 * @param text
	 */
	public DialogShowAMCImportHelp(Shell activeShell, String image, String text) {
		final Shell child = new Shell(activeShell);
		child.setImages(new Image[] {GraphicsClass.iconShell16, GraphicsClass.iconShellGeneric});
		
		GridLayout gl = new GridLayout();
		gl.numColumns = 1;
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		child.setLayout(gl);
		child.setText(text);

		GridData griddata = new GridData(GridData.FILL_BOTH);
		child.setLayoutData(griddata);
		// The image comes from this fixed path whatever the caller passes.
		Image imagen = GraphicsClass.loadImage("Images/AntMovieExportImage.png");
		
		
		Label coverLabel = new Label(child, SWT.NONE);
		coverLabel.setLayoutData(new GridData(GridData.FILL_BOTH));
		// Pressing the mouse anywhere on the image closes the window.
		coverLabel.addMouseListener(new MouseAdapter() {
			public void mouseDown(MouseEvent e) {
				child.close();
			}
		});
		coverLabel.setImage(imagen);

		// pack sizes the window to the image before centering, since centering works from the
		// window size.
		child.pack();
		BuildingClass.centerWindow(GUI.display, child);
		// The shared dispose listener from DisposeListenerImpl is attached to the image label.
		coverLabel.addDisposeListener(DisposeListenerImpl.getInstance());
		child.open();

	}
}
