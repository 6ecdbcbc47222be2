/*
 * Boots the program on a new "Films" database and checks the cover images and Preferences.xml that
 * the first start writes. It then stores one movie through the database class and reads it back
 * from the movie list. Answering Cancel to the exit prompt must leave the main shell open, while
 * answering OK closes it. A restart must then show that one movie in the main table.
 */
package org.TalnoNix;

import static org.TalnoNix.GuiDriver.*;
import static org.junit.Assert.*;

import java.io.File;

import org.TalnoNix.Models.Movie;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.Test;

public class StartTest {

	@Test
	public void firstStartCreatesTheDatabaseAndTheSecondOpensIt() throws Throwable {
		File work = prepare();
		run(() -> {
			Shell main = firstBoot("Films");
			assertTrue(ui(() -> main.getMenuBar().getItemCount() > 0));
			assertTrue(new File(work, "DataBases/Films/Images/Mini/noCoverMini.jpg").isFile());
			assertTrue(new File(work, "DataBases/Films/Images/noCover.jpg").isFile());
			assertTrue(new File(work, "Preferences.xml").isFile());

			// A movie's round trip through the database.
			Movie read = ui(() -> {
				DataBaseClass db = GUI.getGui().getDataBaseClass();
				Movie movie = db.createMovie("Alien", 0, 1, true);
				movie.setDirector("Ridley Scott");
				movie.setCast("Sigourney Weaver\nTom Skerritt");
				movie.getTechnicalData().setVideoCodec("XviD");
				movie.getUserData().setField1Data("shelf 3");
				movie.updateAllMovieObject();
				// The year is written as a single field after the whole object is saved, and it
				// reads back as "1979".
				movie.updateMovieField("year", "1979");
				return db.getListAllMovies().getFirst();
			});
			assertEquals("Alien", read.getMovieTitle());
			assertEquals("Ridley Scott", read.getDirector());
			assertEquals("1979", read.getYear());
			// The cast is entered one name per line and comes back joined with ", ".
			assertEquals("Sigourney Weaver, Tom Skerritt", read.getCastCommaParsed());
			assertEquals("XviD", read.getTechnicalData().getVideoCodec());
			assertEquals("shelf 3", read.getUserData().getField1Data());
			// A cover that was never set reads back as "noCover.jpg", and a plot that was never
			// set reads back as an empty string.
			assertEquals("noCover.jpg", read.getCover());
			assertEquals("", read.getPlot());

			// File > Exit answered No keeps the program open.
			menu(main, "File", "Exit");
			press(waitShell("Do you really want to close"), "Cancel");
			// The pause gives a close time to happen, so the check below does not pass just
			// because it ran too early.
			Thread.sleep(500);
			assertFalse(ui(() -> main.isDisposed()));

			later(() -> main.close());
			press(waitShell("Do you really want to close"), "OK");
			waitClosed(main);
		});

		restart(() -> {
			Shell main = waitShell("TalnoNix v0.84");
			// A single row shows that the movie stored in the first run was still in the database
			// at the second start.
			assertEquals(1, (int) ui(() -> controls(main, Table.class).get(0).getItemCount()));
			closeProgram(main);
		});
	}
}
