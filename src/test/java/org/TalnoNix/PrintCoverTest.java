/*
 * Prints a title's cover from the table pop-up and from the cover manager, and checks each report
 * viewer shows the title and two images. images and shownText read the viewer's private
 * jasperPrint field by reflection. No .jrprint file may stay in PrintTemplates afterwards, and
 * with the cover template deleted the pop-up must show an error while the main window stays open.
 */
package org.TalnoNix;

import static org.TalnoNix.CoversTest.*;
import static org.TalnoNix.GuiDriver.*;
import static org.TalnoNix.PrintListTest.shownText;
import static org.junit.Assert.*;

import java.awt.Color;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintImage;
import net.sf.jasperreports.engine.JasperPrint;

import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

public class PrintCoverTest {

	/** The images of the report the viewer holds (the logo and the cover). */
	static int images(ViewerApp app) throws Exception {
		// jasperPrint is private, so reflection opens it; only the first page's image elements are
		// counted.
		Field field = ViewerApp.class.getDeclaredField("jasperPrint");
		field.setAccessible(true);
		int images = 0;
		for (JRPrintElement element : ((JasperPrint) field.get(app)).getPages().get(0).getElements())
			if (element instanceof JRPrintImage)
				images++;
		return images;
	}

	static void checkViewerAndClose() throws Exception {
		Shell viewer = waitShell("Report viewer");
		ViewerApp app = ui(() -> (ViewerApp) viewer.getData());
		assertTrue(ui(() -> shownText(app)).contains("Alien"));
		// Two images: the logo and the cover.
		assertEquals(2, (int) ui(() -> images(app)));
		ui(() -> viewer.close());
		waitClosed(viewer);
	}

	@Test
	public void printCoverFromThePopupAndFromTheCoverManager() throws Throwable {
		File work = prepare();
		picture(work, "green.png", Color.GREEN, 320, 420);
		run(() -> {
			Shell main = firstBoot("Films");
			movies("Alien");
			selectRow(main, 0);
			// The green 320×420 picture is copied into the image folder, set in slot 1 as the
			// shown cover, and the tab is refilled so the print uses it.
			ui(() -> {
				Files.copy(new File(work, "green.png").toPath(), new File(ProgramDataClass.dataBaseImagesDir + "green.png").toPath());
				ProgramDataClass.selectedMovieObject.setImage("green.png", 1);
				ProgramDataClass.selectedMovieObject.setCoverToShow(1);
				ProgramDataClass.selectedMovieObject.updateAllMovieObject();
				GUI.getGui().getTabManager().fillData();
				return null;
			});
			popup(main, "Print cover");
			checkViewerAndClose();

			popup(main, "Cover manager");
			Shell manager = waitShell("Cover manager");
			clickCover(manager, 1);
			tool(manager, "Print the selected cover");
			checkViewerAndClose();
			waitClosed(manager);
			// Each filled report file must be gone once its viewer closes.
			assertEquals(0, new File(work, "PrintTemplates").list((dir, name) -> name.endsWith(".jrprint")).length);

			// A fill that fails (no template) shows an error instead of the viewer.
			new File(work, "PrintTemplates/PrintCover.jasper").delete();
			popup(main, "Print cover");
			press(waitShell("The report could not be made"), "OK");
			Thread.sleep(500);
			assertFalse(ui(() -> main.isDisposed()));
			closeProgram(main);
		});
	}
}
