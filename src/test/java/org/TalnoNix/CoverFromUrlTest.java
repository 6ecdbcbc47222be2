package org.TalnoNix;

import static org.TalnoNix.GuiDriver.*;
import static org.junit.Assert.*;

import java.io.File;

import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

/** The first tab's cover pop-up: Get cover from URL, from the stand-in site. */
public class CoverFromUrlTest {

	@Test
	public void theImageIsShrunkAndBecomesTheCover() throws Throwable {
		File work = prepare();
		int port = startSite("--port", "0");
		run(() -> {
			Shell main = firstBoot("Films");
			ui(() -> {
				GUI.getGui().getDataBaseClass().createMovie("Alien", 0, 1, true);
				GUI.getGui().getTablePshelf().fillTable();
				GUI.getGui().getTablePshelf().selectItemByTheNumber(0);
			});

			// An address that names no image is refused.
			getCoverFrom(main, "http://localhost:" + port + "/title/tt0078748/");
			Shell refused = waitShell("The address is not a valid image");
			press(refused, "OK");
			waitClosed(refused);

			getCoverFrom(main, "http://localhost:" + port + "/posters/alien.png");
			for (int i = 0; i < 100 && !ui(() -> ProgramDataClass.selectedMovieObject.getCover()).equals("alien.png"); i++)
				Thread.sleep(50);
			assertEquals("alien.png", ui(() -> GUI.getGui().getDataBaseClass().getListAllMovies().getFirst().getCover()));
			ImageData cover = new ImageData(new File(work, "DataBases/Films/Images/alien.png").getPath());
			assertEquals(600, cover.height);
			assertEquals(266, cover.width);

			// A poster the site does not have (404) leaves the cover and its files as they were.
			getCoverFrom(main, "http://localhost:" + port + "/posters/missing.png");
			// The download dialog opens as the address dialog closes: the main window is left alone once it is done.
			for (int i = 0; i < 100 && visibleShells(main) > 1; i++)
				Thread.sleep(100);
			assertEquals("alien.png", ui(() -> GUI.getGui().getDataBaseClass().getListAllMovies().getFirst().getCover()));
			assertTrue(new File(work, "DataBases/Films/Images/alien.png").isFile());
			assertTrue(new File(work, "DataBases/Films/Images/Mini/[MINI]alien.png").isFile());

			// A GIF poster is written as a GIF, shrunk the same way, with its thumbnail.
			getCoverFrom(main, "http://localhost:" + port + "/posters/alien.gif");
			for (int i = 0; i < 100 && !ui(() -> ProgramDataClass.selectedMovieObject.getCover()).equals("alien.gif"); i++)
				Thread.sleep(50);
			assertEquals(266, new ImageData(new File(work, "DataBases/Films/Images/alien.gif").getPath()).width);
			assertEquals(1, new ImageLoader().load(new File(work, "DataBases/Films/Images/Mini/[MINI]alien.gif").getPath()).length);
			closeProgram(main);
		});
	}

	private static void getCoverFrom(Shell main, String url) throws Exception {
		MenuItem item = ui(() -> {
			for (Control control : controls(main, Control.class))
				if (control.getMenu() != null)
					for (MenuItem candidate : control.getMenu().getItems())
						if (candidate.getText().equals("Get cover from URL..."))
							return candidate;
			return null;
		});
		later(() -> select(item));
		Shell ask = waitShell("Type the address (URL) of the image to download");
		ui(() -> controls(ask, Text.class).get(0).setText(url));
		press(ask, "OK");
	}
}
