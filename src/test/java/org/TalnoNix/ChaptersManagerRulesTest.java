package org.TalnoNix;

import static org.TalnoNix.ChaptersManagerTest.*;
import static org.TalnoNix.GuiDriver.*;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

/**
 * The rules of adding seasons and chapters (gaps in season numbers, Cancel, start number 0), and
 * the printout's wrapping and pages.
 */
public class ChaptersManagerRulesTest {

	@Test
	public void chaptersGoToTheSeasonShownAndOnlyWithAValidStartNumber() throws Throwable {
		File work = prepare();
		run(() -> {
			Shell main = firstBoot("Films");
			addSeries(main, "Lost");
			Shell manager = openManager(main);
			Table table = ui(() -> controls(manager, Table.class).get(0));
			Combo combo = ui(() -> controls(manager, Combo.class).get(0));
			addSeason(manager, 1);

			// Season 3 after season 1: the new season is the one shown and filled.
			toolTip(manager, "Add a season");
			Shell season = waitShell("Choose the season number to add");
			ui(() -> {
				Combo numbers = controls(season, Combo.class).get(0);
				numbers.select(numbers.indexOf("Season 3"));
			});
			press(season, "OK");
			waitClosed(season);
			assertEquals("Season 3", ui(() -> combo.getText()));

			// Cancel adds nothing.
			toolTip(manager, "Add chapters to the season");
			Shell add = waitShell("Enter the chapters to add to the selected season");
			ui(() -> editable(add).stream().filter(t -> (t.getStyle() & SWT.MULTI) != 0).findFirst().get().setText("Lost chapter"));
			press(add, "Cancel");
			waitClosed(add);
			assertEquals(0, titles(table).length);
			// F2 with no chapter in the table renames nothing.
			ui(() -> {
				Event f2 = new Event();
				f2.keyCode = SWT.F2;
				table.notifyListeners(SWT.KeyDown, f2);
			});

			// Start number 0 is refused and the dialog stays; two Enters in the titles then add.
			toolTip(manager, "Add chapters to the season");
			Shell again = waitShell("Enter the chapters to add to the selected season");
			Text titles = ui(() -> editable(again).stream().filter(t -> (t.getStyle() & SWT.MULTI) != 0).findFirst().get());
			Text number = ui(() -> editable(again).stream().filter(t -> (t.getStyle() & SWT.MULTI) == 0).findFirst().get());
			ui(() -> {
				titles.setText("The Constant\nThe Other Woman\n");
				number.setText("0");
			});
			press(again, "OK");
			Shell error = waitShell("The starting number must be greater than zero");
			press(error, "OK");
			waitClosed(error);
			assertFalse(ui(() -> again.isDisposed()));
			ui(() -> number.setText("4"));
			for (int i = 0; i < 2; i++)
				key(titles, SWT.CR);
			waitClosed(again);
			assertArrayEquals(new String[] { "3x04   The Constant", "3x05   The Other Woman" }, titles(table));

			// A long title is wrapped at a word, and sixty more chapters need a second page.
			StringBuilder many = new StringBuilder("Beginning");
			for (int i = 0; i < 30; i++)
				many.append(" of a very long title");
			many.append(" Ending");
			for (int i = 1; i <= 60; i++)
				many.append("\nChapter" + i);
			toolTip(manager, "Add chapters to the season");
			addChapters(6, many.toString());
			File pdf = new File(work, "output.pdf");
			String text = print(manager, "Print the chapters of this season", pdf);
			assertTrue(text, text.contains("Chapter60") && text.contains("TalnoNix 2008"));
			assertTrue(text, Arrays.stream(text.split("\n")).anyMatch(l -> l.contains("Beginning") && !l.contains("Ending")));
			assertTrue(new String(Files.readAllBytes(pdf.toPath())).split("/Type\\s*/Page[^s]").length > 2);

			// Season 1 got none of them.
			ui(() -> {
				combo.select(0);
				combo.notifyListeners(SWT.Selection, new Event());
			});
			assertEquals(0, titles(table).length);

			press(manager, "OK");
			waitClosed(manager);
			closeProgram(main);
		});
	}
}
