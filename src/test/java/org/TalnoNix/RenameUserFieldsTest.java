/*
 * Renames a user field twice in one dialog and checks that every title stores the last name. Two
 * titles are created, the third lower tab is shown to reach its Rename fields button, and each
 * Change waits for the progress window that updates all titles. After closing, UserData holds the
 * final name for both rows, and a restart shows it.
 */
package org.TalnoNix;

import static org.TalnoNix.CatalogueSteps.*;
import static org.TalnoNix.GuiDriver.*;
import static org.junit.Assert.*;

import java.util.Arrays;

import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

/** The third lower tab's button renames a user field for every title. */
public class RenameUserFieldsTest {

	@Test
	public void aFieldRenamedTwiceInTheDialogTakesTheLastNameInEveryTitle() throws Throwable {
		prepare();
		run(() -> {
			Shell main = firstBoot("Films");
			FirstPageClass page = ui(() -> {
				GUI.getGui().getDataBaseClass().createMovie("Alien", 0, 0, true);
				GUI.getGui().getDataBaseClass().createMovie("Brazil", 0, 0, true);
				GUI.getGui().getTablePshelf().fillTable();
				return GUI.getGui().getTabManager().getFirstPage();
			});
			selectRows(main, 0);
			// Index 2 is the third lower tab, which holds the Rename fields button.
			ui(() -> page.getTabDown().setSelection(2));
			press(main, "Rename fields");
			Shell dialog = waitShell("Change the names of the user-defined fields");
			for (String name : new String[] { "Shelf", "Box" }) {
				// The new name goes into the first editable Text; read-only ones are skipped.
				ui(() -> controls(dialog, org.eclipse.swt.widgets.Text.class).stream()
						.filter(box -> (box.getStyle() & org.eclipse.swt.SWT.READ_ONLY) == 0).findFirst().get().setText(name));
				press(dialog, "Change");
				waitClosed(waitShell("Updating the field name in every title"));
			}
			press(dialog, "OK");
			waitClosed(dialog);
			closeProgram(main);
			waitClosed(main);
		});
		// One row per title, each holding "Box:", the second name with a colon added; "Shelf" was
		// replaced.
		assertEquals(Arrays.asList("Box:", "Box:"), sql("SELECT name1 FROM UserData"));
		restart(() -> {
			Shell main = waitShell("TalnoNix v0.84");
			assertTrue(shows(main, "Box:"));
			closeProgram(main);
		});
	}
}
