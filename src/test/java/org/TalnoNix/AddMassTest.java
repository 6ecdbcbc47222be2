package org.TalnoNix;

import static org.TalnoNix.CatalogueSteps.*;
import static org.TalnoNix.GuiDriver.*;
import static org.junit.Assert.*;

import java.util.Arrays;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

/** The toolbar's "Series" button adds one series a line, from a start number above 0. */
public class AddMassTest {

	@Test
	public void seriesAddedInMassShareTheStartNumberWhenAsked() throws Throwable {
		prepare();
		run(() -> {
			Shell main = firstBoot("Films");
			// An empty start number is refused and the dialog stays; Cancel then closes it and no more.
			long shown = visibleShells(main);
			toolButton(main, "Series");
			Shell empty = waitShell("Add multiple series");
			ui(() -> controls(empty, Text.class).stream().filter(t -> (t.getStyle() & SWT.CENTER) != 0).findFirst().get().setText(""));
			press(empty, "OK");
			Shell refused = waitShell("The starting number is not a valid number");
			press(refused, "OK");
			waitClosed(refused);
			press(empty, "Cancel");
			waitClosed(empty);
			Thread.sleep(500);
			assertEquals(shown, visibleShells(main));
			toolButton(main, "Series");
			Shell dialog = waitShell("Add multiple series");
			for (String number : new String[] { "0", "40" }) {
				ui(() -> {
					for (Text box : controls(dialog, Text.class))
						if ((box.getStyle() & SWT.MULTI) != 0 && (box.getStyle() & SWT.READ_ONLY) == 0)
							box.setText("Lost\n\n  House \n");
						else if ((box.getStyle() & SWT.CENTER) != 0)
							box.setText(number);
				});
				press(dialog, "OK");
				if (number.equals("0")) {
					// A start at 0 is refused, in a message of its own dialog's name, and the dialog stays.
					Shell error = waitShell("The starting number must be greater than zero");
					assertTrue(ui(() -> controls(error, Text.class).stream().anyMatch(t -> t.getText().equals("Add multiple"))));
					press(error, "OK");
					waitClosed(error);
					ui(() -> select(controls(dialog, Button.class).stream()
							.filter(check -> (check.getStyle() & SWT.CHECK) != 0).findFirst().get()));
				}
			}
			waitClosed(dialog);
			assertEquals(2, rows(main).size());
			closeProgram(main);
			waitClosed(main);
		});
		assertEquals(Arrays.asList("House|1|40|2", "Lost|1|40|1"),
				sql("SELECT title, type, key, orderentered FROM Movies ORDER BY title"));
		restart(() -> {
			Shell main = waitShell("TalnoNix v0.84");
			assertEquals(2, rows(main).size());
			assertTrue(rows(main).get(0).endsWith("House"));
			closeProgram(main);
		});
	}
}
