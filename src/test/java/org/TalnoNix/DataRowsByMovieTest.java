/*
 * Boots a fresh Films catalogue and pushes the ID counters of Movies, TechnicalData and UserData
 * apart. It then adds two movies and edits the first one's video codec and first user field in
 * place. After closing the program it reads the stored values back through a join on movieID.
 */
package org.TalnoNix;

import static org.TalnoNix.CatalogueSteps.*;
import static org.TalnoNix.GuiDriver.*;
import static org.junit.Assert.*;

import java.util.Arrays;

import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

/**
 * Technical and user fields edited in place find their row by the movie, also in a catalogue whose
 * TechnicalData and UserData IDs no longer run with the Movies IDs.
 */
public class DataRowsByMovieTest {

	@Test
	public void technicalAndUserEditsReachTheMoviesOwnRows() throws Throwable {
		prepare();
		run(() -> {
			Shell main = firstBoot("Films");
			FirstPageClass page = ui(() -> {
				DataBaseClass db = GUI.getGui().getDataBaseClass();
				db.executeUpdate("ALTER TABLE TechnicalData ALTER COLUMN ID RESTART WITH 1");
				db.executeUpdate("ALTER TABLE UserData ALTER COLUMN ID RESTART WITH 1");
				// Movies now counts from 5 while both data tables count from 1, so a row found by
				// equal IDs rather than by movieID would be the wrong one or none.
				db.executeUpdate("ALTER TABLE Movies ALTER COLUMN ID RESTART WITH 5");
				db.createMovie("Alien", 0, 0, true);
				db.createMovie("Brazil", 0, 0, true);
				GUI.getGui().getTablePshelf().fillTable();
				return GUI.getGui().getTabManager().getFirstPage();
			});
			selectRows(main, 0);
			ui(() -> page.getTabDown().setSelection(1));
			edit(ui(() -> page.getChildTwo().getVideoCodecText()), "XviD");
			ui(() -> page.getTabDown().setSelection(2));
			edit(ui(() -> page.getChildThree().getField1Text()), "Box 3");
			closeProgram(main);
			waitClosed(main);
		});
		assertEquals(Arrays.asList("Alien|XviD|Box 3", "Brazil||"), sql("SELECT title, videocodec, data1"
				+ " FROM Movies m, TechnicalData t, UserData u WHERE t.movieID=m.ID AND u.movieID=m.ID ORDER BY title"));
	}
}
