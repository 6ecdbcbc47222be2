/*
 * Checks that a movie's cover opens at full size, both from a double-click on the cover and from
 * its pop-up item. A 320x420 picture is copied into the database's image folder and set as the
 * selected movie's first cover. bigCover then waits for a child window titled Alien, whose label
 * image must have the picture's width, then its height.
 */
package org.TalnoNix;

import static org.TalnoNix.CoversTest.*;
import static org.TalnoNix.GuiDriver.*;
import static org.junit.Assert.*;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

public class BigCoverTest {

	/**
	 * Scans the child shells of each top-level shell for a visible one titled Alien, retrying 100
	 * times at 100 ms intervals (about ten seconds) before failing.
	 */
	static Shell bigCover() throws Exception {
		for (int i = 0; i < 100; i++) {
			Shell shell = ui(() -> {
				for (Shell top : GUI.display.getShells())
					for (Shell s : top.getShells())
						if (s.isVisible() && s.getText().equals("Alien"))
							return s;
				return null;
			});
			if (shell != null)
				return shell;
			Thread.sleep(100);
		}
		throw new AssertionError("No big cover");
	}

	@Test
	public void bigCoverOpensAtFullSize() throws Throwable {
		File work = prepare();
		picture(work, "green.png", Color.GREEN, 320, 420);
		run(() -> {
			Shell main = firstBoot("Films");
			movies("Alien");
			ui(() -> {
				Files.copy(new File(work, "green.png").toPath(), new File(ProgramDataClass.dataBaseImagesDir + "green.png").toPath());
				return null;
			});
			selectRow(main, 0);
			ui(() -> {
				ProgramDataClass.selectedMovieObject.setImage("green.png", 1);
				ProgramDataClass.selectedMovieObject.setCoverToShow(1);
				GUI.getGui().getTabManager().fillData();
			});
			// Double click on the cover.
			ui(() -> {
				// The cover is found as a label with a context menu, and each such label gets the
				// double-click.
				for (Label label : controls(main, Label.class))
					if (label.getMenu() != null)
						label.notifyListeners(SWT.MouseDoubleClick, new Event());
			});
			Shell big = bigCover();
			assertEquals(320, (int) ui(() -> controls(big, Label.class).get(0).getImage().getBounds().width));
			ui(() -> big.close());
			// The pop-up's item.
			popup(main, "Show full-size cover");
			Shell shown = bigCover();
			assertEquals(420, (int) ui(() -> controls(shown, Label.class).get(0).getImage().getBounds().height));
			ui(() -> shown.close());
			closeProgram(main);
		});
	}
}
