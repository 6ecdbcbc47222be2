/*
 * Renames a title with F2 and checks it is stored and re-sorted. With Brazil and Casablanca in the
 * list, row 0 (Brazil) becomes Delicatessen, which sorts after Casablanca and so moves to row 1.
 * The database is read after the program closes, and a restart shows the new name again.
 */
package org.TalnoNix;

import static org.TalnoNix.CatalogueSteps.*;
import static org.TalnoNix.GuiDriver.*;
import static org.junit.Assert.*;

import java.util.Arrays;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

/** F2 in the movie list renames the selected title. */
public class RenameTitleTest {

	@Test
	public void aRenamedTitleIsStoredAndTheListSortedAgain() throws Throwable {
		prepare();
		run(() -> {
			Shell main = firstBoot("Films");
			ui(() -> {
				GUI.getGui().getDataBaseClass().createMovie("Brazil", 0, 1, true);
				GUI.getGui().getDataBaseClass().createMovie("Casablanca", 0, 1, true);
				GUI.getGui().getTablePshelf().fillTable();
			});
			selectRows(main, 0);
			key(main, SWT.F2);
			Shell rename = waitShell("Type the new name");
			type(rename, "Delicatessen");
			press(rename, "OK");
			waitClosed(rename);
			assertTrue(rows(main).get(1).endsWith("Delicatessen"));
			assertTrue(rows(main).get(0).endsWith("Casablanca"));
			closeProgram(main);
			waitClosed(main);
		});
		// Brazil no longer exists in Movies; only the two current titles, sorted.
		assertEquals(Arrays.asList("Casablanca", "Delicatessen"), sql("SELECT title FROM Movies ORDER BY title"));
		restart(() -> {
			Shell main = waitShell("TalnoNix v0.84");
			assertTrue(rows(main).get(1).endsWith("Delicatessen"));
			closeProgram(main);
		});
	}
}
