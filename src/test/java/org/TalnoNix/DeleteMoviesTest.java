/*
 * Builds a catalogue of two movies and gives the second one a season with a chapter and a cover
 * copied from noCover.jpg. It deletes that movie through the Movies menu, then checks the list,
 * the image files and the remaining database rows, and after a restart the list again.
 */
package org.TalnoNix;

import static org.TalnoNix.CatalogueSteps.*;
import static org.TalnoNix.GuiDriver.*;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.TalnoNix.Models.Chapter;
import org.TalnoNix.Models.Movie;
import org.TalnoNix.Models.Season;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

/** Movies > Delete title. */
public class DeleteMoviesTest {

	@Test
	public void deletingASeriesRemovesItsRowsAndItsCoverFiles() throws Throwable {
		File work = prepare();
		File images = new File(work, "DataBases/Films/Images");
		run(() -> {
			Shell main = firstBoot("Films");
			ui(() -> {
				DataBaseClass db = GUI.getGui().getDataBaseClass();
				db.createMovie("Twin Peaks", 1, 1, true);
				Movie series = db.createMovie("Lost", 1, 1, true);
				Season season = new Season();
				series.addSeason(1, season);
				season.addChapter(1, new Chapter("Pilot"));
				try {
					// A copy, so the cover and its thumbnail can be removed while noCover.jpg must
					// stay.
					Files.copy(new File(images, "noCover.jpg").toPath(), new File(images, "lost.jpg").toPath());
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
				series.setImage("lost.jpg", 1);
				series.updateAllMovieObject();
				GUI.getGui().getTablePshelf().fillTable();
			});
			assertTrue(new File(images, "Mini/[MINI]lost.jpg").isFile());
			selectRows(main, 0);
			assertTrue(rows(main).get(0).endsWith("Lost"));
			menu(main, "Movies", "Delete title");
			press(waitShell("The following items will be deleted"), "OK");
			// The deletion runs on the UI thread after the dialog's OK is pressed asynchronously,
			// so this waits up to 100 × 50 ms = 5 s for only one row to remain.
			for (int i = 0; i < 100 && rows(main).size() != 1; i++)
				Thread.sleep(50);
			assertTrue(rows(main).get(0).endsWith("Twin Peaks"));
			closeProgram(main);
			waitClosed(main);
		});
		assertFalse(new File(images, "lost.jpg").exists());
		assertFalse(new File(images, "Mini/[MINI]lost.jpg").exists());
		assertTrue(new File(images, "noCover.jpg").exists());
		// Only Twin Peaks is left, with no seasons or chapters and exactly one TechnicalData and
		// one UserData row.
		assertEquals(Arrays.asList("Twin Peaks|0|0|1|1"), sql("SELECT title, (SELECT COUNT(*) FROM Seasons),"
				+ " (SELECT COUNT(*) FROM Chapters), (SELECT COUNT(*) FROM TechnicalData),"
				+ " (SELECT COUNT(*) FROM UserData) FROM Movies"));
		restart(() -> {
			Shell main = waitShell("TalnoNix v0.84");
			assertEquals(1, rows(main).size());
			closeProgram(main);
		});
	}
}
