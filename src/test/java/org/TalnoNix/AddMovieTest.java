/*
 * Adds a title through Movies > Add title with entry 1 picked in both combos, and checks it
 * appears as the first row. After the program closes, SQL shows one movie with key, order, type
 * and format all 1 and the default cover. It also shows one TechnicalData row and one UserData row
 * pointing at that movie, and a restart still lists it.
 */
package org.TalnoNix;

import static org.TalnoNix.CatalogueSteps.*;
import static org.TalnoNix.GuiDriver.*;
import static org.junit.Assert.*;

import java.util.Arrays;

import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

/** Movies > Add title. */
public class AddMovieTest {

	@Test
	public void aTitleAddedFromTheMenuIsStoredWithItsTypeFormatAndData() throws Throwable {
		prepare();
		run(() -> {
			Shell main = firstBoot("Films");
			menu(main, "Movies", "Add title");
			Shell add = waitShell("Add a new title");
			type(add, "Alien");
			ui(() -> {
				// Entry 1 of the two combos is what the query below reads back as type 1 and
				// format 1.
				controls(add, Combo.class).get(0).select(1);
				controls(add, Combo.class).get(1).select(1);
			});
			press(add, "OK");
			waitClosed(add);
			assertTrue(rows(main).get(0).endsWith("Alien"));
			closeProgram(main);
			waitClosed(main);
		});
		// key and order come from MAX+1; the technical and user rows are made with the movie
		assertEquals(Arrays.asList("1|1|Alien|1|1|noCover.jpg"),
				sql("SELECT key, orderentered, title, type, format, cover1 FROM Movies"));
		assertEquals(Arrays.asList("1|1"), sql("SELECT (SELECT COUNT(*) FROM TechnicalData t WHERE t.movieID=m.ID),"
				+ " (SELECT COUNT(*) FROM UserData u WHERE u.movieID=m.ID) FROM Movies m"));
		restart(() -> {
			Shell main = waitShell("TalnoNix v0.84");
			assertEquals(1, rows(main).size());
			assertTrue(rows(main).get(0).endsWith("Alien"));
			closeProgram(main);
		});
	}
}
