package org.TalnoNix.Dialogs;

import java.io.File;

import org.TalnoNix.BuildingClass;
import org.TalnoNix.DisposeListenerImpl;
import org.TalnoNix.GUI;
import org.TalnoNix.ProgramDataClass;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class DialogShowBigCover {
	/** 
	 * Constructor. Muestra una ventana con una imagen grande.
	 * @param activeShell El shell desde el que se ha llamado.
	 * @param imagePath La ruta a la imagen.
	 */
	public DialogShowBigCover(Shell activeShell, String imagePath) {
		// If the file is missing the constructor disposes the window unopened and returns.
		final Shell child = new Shell(activeShell, SWT.CLOSE | SWT.TITLE | SWT.MIN | SWT.MAX | SWT.TOOL);
		if (new File(imagePath).exists() == false) { child.dispose(); return; }
		
		GridLayout gl = new GridLayout();
		gl.numColumns = 1;
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		child.setLayout(gl);

		GridData griddata = new GridData(GridData.FILL_BOTH);
		child.setLayoutData(griddata);
		Image imagen = new Image(GUI.display, imagePath);
		
		
		Label coverLabel = new Label(child, SWT.NONE);
		coverLabel.setLayoutData(new GridData(GridData.FILL_BOTH));
		coverLabel.addMouseListener(new MouseAdapter() {
			public void mouseDown(MouseEvent e) {
				child.close();
			}
		});
		
		// --- Que no se salga de la pantalla ---
		// Si la imagen de la portada es mayor que la pantalla se escala
		Rectangle shellBounds = activeShell.getBounds();
		// The image fits when it is no larger than the calling shell in both height and width. The
		// screen size is not consulted.
		if ( (shellBounds.height >= imagen.getBounds().height) && (shellBounds.width >= imagen.getBounds().width) ){	
			coverLabel.setBounds(imagen.getBounds());
		} else {
			int width = imagen.getBounds().width;
			int height = imagen.getBounds().height;
			int heightScreen = activeShell.getBounds().height;
			// The scale is the smaller of shellHeight / imageHeight and shellWidth / imageWidth,
			// less 0.15, so both sides fit. For a 1200 px high image in an 800 px shell that is
			// 0.667 - 0.15 = 0.517, giving 620 px. Both sides take the same factor, so the aspect
			// ratio is kept.
			float factor = Math.max((float) height / heightScreen, (float) width / shellBounds.width);
			float result = 100.0f/factor;
			float resultado = (float) ((result/100)-0.15);
			imagen = new Image(GUI.display, imagen.getImageData().scaledTo( (int)(width*resultado), (int)(height*resultado)));
			coverLabel.setBounds(imagen.getBounds());
		}
		// ---
		
		coverLabel.setImage(imagen);
		// Assumes a movie is selected; the title comes from it, not from the image.
		child.setText(ProgramDataClass.selectedMovieObject.getMovieTitle());
		

		// Packs before centring, so the window is centred at its final size.
		child.pack();
		BuildingClass.centerWindow(GUI.display, child);
		coverLabel.addDisposeListener(DisposeListenerImpl.getInstance());
		child.open();

	}
}
