/*
 * Edits a fresh catalogue's fields in place and checks what the database keeps. With both movies
 * selected it sets the number, reference, quality and three combos, which must reach both rows.
 * With only the first selected it sets director, year, cast, plot, codec, URL, a user field and
 * the disk count, then renames the movie so the list re-sorts. SQL reads the values back, and a
 * restart checks the order again.
 */
package org.TalnoNix;

import static org.TalnoNix.CatalogueSteps.*;
import static org.TalnoNix.GuiDriver.*;
import static org.junit.Assert.*;

import java.util.Arrays;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.junit.Test;

/** Typing in the first tab and the lower tabs, and the type, format and seen combos. */
public class EditInPlaceTest {

	@Test
	public void editsAreStoredAndSharedFieldsGoToEverySelectedRow() throws Throwable {
		prepare();
		run(() -> {
			Shell main = firstBoot("Films");
			FirstPageClass page = ui(() -> {
				GUI.getGui().getDataBaseClass().createMovie("Alien", 0, 0, true);
				GUI.getGui().getDataBaseClass().createMovie("Brazil", 0, 0, true);
				GUI.getGui().getTablePshelf().fillTable();
				return GUI.getGui().getTabManager().getFirstPage();
			});
			// Both rows are selected, and the expected rows give Brazil and Zardoz the same
			// number, reference, quality, type, format and seen.
			selectRows(main, 0, 1);
			edit(field(page, "textMovieNumber"), "7");
			edit(field(page, "movieReferenceText"), "Shelf 2");
			edit(field(page, "movieQualityText"), "Good");
			for (String name : new String[] { "movieTypeCombo", "movieFormatCombo", "movieSeenCombo" }) {
				Combo combo = field(page, name);
				ui(() -> {
					combo.select(name.equals("movieTypeCombo") ? 2 : 1);
					// Combo.select sends no event, so the listener is notified by hand; the stored
					// values expected below are type 2, format 1 and seen TRUE.
					combo.notifyListeners(SWT.Selection, new Event());
				});
				// A new type refills the list, which keeps only one row selected.
				selectRows(main, 0, 1);
			}
			selectRows(main, 0);
			edit(field(page, "movieDirectorText"), "Ridley Scott");
			edit(field(page, "movieYearText"), "1979");
			edit(ui(() -> ((org.TalnoNix.DownTabs.FirstDownTab) field(page, "childOne")).getTextCast()), "Sigourney Weaver");
			edit(ui(() -> ((org.TalnoNix.DownTabs.FirstDownTab) field(page, "childOne")).getTextPlot()), "In space");
			ui(() -> page.getTabDown().setSelection(1));
			edit(ui(() -> page.getChildTwo().getVideoCodecText()), "XviD");
			edit(ui(() -> page.getChildTwo().getUrlText()), "http://localhost/alien");
			ui(() -> page.getTabDown().setSelection(2));
			edit(ui(() -> page.getChildThree().getField1Text()), "Box 3");
			ui(() -> page.getTabDown().setSelection(1));
			Spinner disks = ui(() -> page.getChildTwo().getDisksNumberSpinner());
			ui(() -> {
				disks.setFocus();
				disks.setSelection(2);
				// setSelection sends no Modify event either; the disk count of 2 shows up in the
				// disknumber column.
				disks.notifyListeners(SWT.Modify, new Event());
			});
			// The title is saved as typed and the list sorted again, the movie still selected, when the
			// field loses the focus.
			edit(field(page, "movieTitleText"), "Zardoz");
			// Focusing the table takes the focus from the title field; Zardoz then sorts after
			// Brazil, at index 1.
			ui(() -> table(main).setFocus());
			assertTrue(rows(main).get(1).endsWith("Zardoz"));
			// Waits up to 40 × 50 ms = 2 s for the selection to come back after the list is
			// refilled.
			for (int i = 0; i < 40 && ui(() -> table(main).getSelectionIndex()) == -1; i++)
				Thread.sleep(50);
			assertEquals(1, (int) ui(() -> table(main).getSelectionIndex()));
			closeProgram(main);
			waitClosed(main);
		});
		assertEquals(Arrays.asList("Brazil|7|Shelf 2|Good|2|1|TRUE||",
				"Zardoz|7|Shelf 2|Good|2|1|TRUE|Ridley Scott|1979"),
				sql("SELECT title, key, reference, quality, type, format, seen, director, year FROM Movies ORDER BY title"));
		assertEquals(Arrays.asList("Sigourney Weaver|In space|http://localhost/alien|XviD|2|Box 3"),
				sql("SELECT cast, plot, url, videocodec, disknumber, data1 FROM Movies m, TechnicalData t, UserData u"
						+ " WHERE t.movieID=m.ID AND u.movieID=m.ID AND title='Zardoz'"));
		restart(() -> {
			Shell main = waitShell("TalnoNix v0.84");
			assertTrue(rows(main).get(1).endsWith("Zardoz"));
			closeProgram(main);
		});
	}
}
