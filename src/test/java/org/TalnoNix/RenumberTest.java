/*
 * Renumbers only the selected titles from a typed number. Alien and Casablanca are selected, the
 * second radio button limits the renumbering to the selection, and an empty number must leave the
 * dialog open. Typing 20 numbers them 20 and 21 in order, while Brazil keeps key 2 from its
 * creation; the database and a restart confirm it.
 */
package org.TalnoNix;

import static org.TalnoNix.CatalogueSteps.*;
import static org.TalnoNix.GuiDriver.*;
import static org.junit.Assert.*;

import java.util.Arrays;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

/** Movies > Renumber titles, only the selected ones, from a given number. */
public class RenumberTest {

	@Test
	public void theSelectedTitlesAreNumberedFromTheGivenNumber() throws Throwable {
		prepare();
		run(() -> {
			Shell main = firstBoot("Films");
			ui(() -> {
				for (String title : new String[] { "Alien", "Brazil", "Casablanca" })
					GUI.getGui().getDataBaseClass().createMovie(title, 0, 0, true);
				GUI.getGui().getTablePshelf().fillTable();
			});
			// Rows 0 and 2 are Alien and Casablanca; Brazil in row 1 stays out.
			selectRows(main, 0, 2);
			menu(main, "Movies", "Renumber titles");
			Shell which = waitShell("Choose which titles will be renumbered");
			// skip(1) picks the second radio button.
			ui(() -> select(controls(which, Button.class).stream()
					.filter(b -> (b.getStyle() & SWT.RADIO) != 0).skip(1).findFirst().get()));
			press(which, "OK");
			Shell from = waitShell("Type the first number");
			type(from, "");
			press(from, "OK");
			// After OK with no number the dialog must still be there half a second later.
			Thread.sleep(500);
			assertFalse("OK with no number closed the dialog", ui(() -> from.isDisposed()));
			type(from, "20");
			press(from, "OK");
			press(waitShell("Operation completed"), "OK");
			closeProgram(main);
			waitClosed(main);
		});
		// Alien 20 and Casablanca 21 run on from the typed number; Brazil keeps key 2.
		assertEquals(Arrays.asList("Alien|20", "Brazil|2", "Casablanca|21"), sql("SELECT title, key FROM Movies ORDER BY title"));
		restart(() -> {
			Shell main = waitShell("TalnoNix v0.84");
			assertTrue(shows(main, "20"));
			closeProgram(main);
		});
	}
}
