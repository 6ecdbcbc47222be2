/*
 * Drives the program's windows through the GuiDriver helpers to check that every change made in a
 * series' seasons-and-chapters manager survives a restart and appears in its printouts. The test
 * builds a series, opens the manager, adds, renames, marks, deletes and hides seasons and
 * chapters, picks a season cover and prints. It then checks the same state in a second run over
 * the same work folder. Clicks that open a dialog are sent with later and followed by waitShell on
 * the dialog's title, so the test thread is free to answer it. The static helpers below are also
 * imported by ChaptersManagerRulesTest, so their lookups by title, tooltip and widget order are
 * shared.
 */
package org.TalnoNix;

import static org.TalnoNix.GuiDriver.*;
import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.junit.Test;

/** The chapters and seasons manager of a series. */
public class ChaptersManagerTest {

	@Test
	public void everyChangeInTheManagerIsKeptAfterARestartAndPrinted() throws Throwable {
		File work = prepare();
		run(() -> {
			Shell main = firstBoot("Films");
			addSeries(main, "Lost");
			// A second cover of the series, bigger than noCover.jpg, to choose for season 1.
			ImageIO.write(new BufferedImage(300, 420, BufferedImage.TYPE_INT_RGB), "jpg",
					new File(work, "DataBases/Films/Images/lost2.jpg"));
			// Slot 1 of the series' cover list now names lost2.jpg. The gallery click below and
			// the 420 px height checked after the restart both rely on this slot.
			ui(() -> ProgramDataClass.selectedMovieObject.getCoverList()[1] = "lost2.jpg");

			Shell manager = openManager(main);
			Table table = ui(() -> controls(manager, Table.class).get(0));
			Combo combo = ui(() -> controls(manager, Combo.class).get(0));

			addSeason(manager, 1);
			toolTip(manager, "Add chapters to the season");
			// The blank line and the surrounding spaces are dropped, so three chapters numbered
			// from 1 result. The Insert key and the pop-up then reopen the same add dialog with
			// start numbers 4 and 5.
			addChapters(1, "Pilot\n\n  Tabula Rasa \nWalkabout");
			key(table, SWT.INSERT);
			addChapters(4, "White Rabbit");
			popup(table, "Add chapter");
			addChapters(5, "House of the Rising Sun");
			// Rows read "SxNN", three spaces, then the title, trimmed by titles().
			assertArrayEquals(new String[] { "1x01   Pilot", "1x02   Tabula Rasa", "1x03   Walkabout", "1x04   White Rabbit",
					"1x05   House of the Rising Sun" },
					titles(table));

			// F2 renames the selected chapter.
			selectRows(table, 1);
			key(table, SWT.F2);
			Shell rename = waitShell("Type the new name");
			ui(() -> editable(rename).get(0).setText("Tabula Rasa (1)"));
			press(rename, "OK");
			waitClosed(rename);

			// Seen: the toolbar marks two, the pop-up takes one back.
			selectRows(table, 0, 1);
			// The toolbar marks rows 0 and 1 as seen, and the pop-up then unmarks row 1, so only
			// Pilot ends up seen. After the restart this shows as row 0 having a different image
			// from rows 1 and 2.
			toolTip(manager, "Mark the selected chapters as seen");
			selectRows(table, 1);
			popup(table, "Mark as", "Not seen");

			// Comments and plot of the first chapter, typed by the user.
			selectRows(table, 0);
			List<Text> texts = ui(() -> editable(manager));
			type(manager, texts.get(0), "Flight 815 crashes");
			type(manager, texts.get(1), "The survivors wait for rescue");

			// Del deletes the selected chapter after the confirmation.
			selectRows(table, 4);
			key(table, SWT.DEL);
			Shell delete = waitShell("The following items will be deleted permanently");
			press(delete, "OK");
			waitClosed(delete);

			// Chapter 4 made unavailable: it leaves the table.
			toolTip(manager, "Show and change unavailable chapters");
			// Row 4 was deleted above, so row 3 of the availability list is 1x04 White Rabbit.
			toggleAvailability(3);
			assertArrayEquals(new String[] { "1x01   Pilot", "1x02   Tabula Rasa (1)", "1x03   Walkabout" }, titles(table));

			// OK with no cover picked is refused and the dialog stays; its Cancel keeps the season's cover.
			later(() -> select(coverMenu(manager).getItem(0)));
			Shell none = waitShell("Choose one of the title covers for this season");
			press(none, "OK");
			Shell refused = waitShell("Select a cover for the season first");
			press(refused, "OK");
			waitClosed(refused);
			press(none, "Cancel");
			waitClosed(none);
			assertNotNull(ui(() -> ProgramDataClass.selectedMovieObject.getSeasons().get(1).getSeasonCover()));

			// The season's cover: slot 1 of the series, then shown big.
			later(() -> select(coverMenu(manager).getItem(0)));
			Shell covers = waitShell("Choose one of the title covers for this season");
			ui(() -> {
				Control gallery = controls(covers, org.eclipse.nebula.widgets.gallery.Gallery.class).get(0);
				Event down = new Event();
				// Matches the cell layout CoversTest.clickCover assumes: 2 + 1 * 102 + 50 = 154,
				// the middle of cell 1, which is lost2.jpg.
				down.x = 154;
				down.y = 60;
				down.button = 1;
				gallery.notifyListeners(SWT.MouseDown, down);
			});
			press(covers, "OK");
			waitClosed(covers);

			// Season 2 with a chapter, season 3 added and deleted again.
			addSeason(manager, 2);
			toolTip(manager, "Add chapters to the season");
			addChapters(1, "Man of Science");
			addSeason(manager, 3);
			assertEquals(3, (int) ui(() -> combo.getItemCount()));
			// Selecting alone sends no event, so the Selection notification makes the manager
			// switch to season 3 before it is deleted.
			ui(() -> {
				combo.select(2);
				combo.notifyListeners(SWT.Selection, new Event());
			});
			toolTip(manager, "Delete the selected season");
			Shell delSeason = waitShell("The season and all its chapters will be deleted");
			press(delSeason, "OK");
			waitClosed(delSeason);
			assertArrayEquals(new String[] { "Season 1", "Season 2" }, ui(() -> combo.getItems()));

			// Season 2 hidden, then season 1 too; season 2 comes back with its own chapters, then season 1.
			toolTip(manager, "Show and change unavailable seasons");
			// Rows of the seasons' availability list are season 1 and season 2. Hiding both
			// empties the combo; restoring row 1 shows only season 2, so its own chapter fills the
			// table.
			toggleAvailability(1);
			assertArrayEquals(new String[] { "Season 1" }, ui(() -> combo.getItems()));
			toolTip(manager, "Show and change unavailable seasons");
			toggleAvailability(0);
			assertEquals(0, (int) ui(() -> combo.getItemCount()));
			toolTip(manager, "Show and change unavailable seasons");
			toggleAvailability(1);
			assertArrayEquals(new String[] { "2x01   Man of Science" }, titles(table));
			toolTip(manager, "Show and change unavailable seasons");
			toggleAvailability(0);
			assertArrayEquals(new String[] { "Season 1", "Season 2" }, ui(() -> combo.getItems()));

			// Printing through GTK's "Print to File" printer, one season then all of them.
			File pdf = new File(work, "output.pdf");
			// Without blanks: Ghostscript guesses the spaces between words from their distance.
			String one = print(manager, "Print the chapters of this season", pdf).replaceAll("\\s", "");
			// White Rabbit is unavailable and Man of Science belongs to season 2, so neither may
			// appear in the one-season printout.
			assertTrue(one, one.contains("Lost") && one.contains("Pilot") && one.contains("TabulaRasa(1)")
					&& one.contains("Walkabout") && !one.contains("WhiteRabbit") && !one.contains("ManofScience"));
			String all = print(manager, "Print all seasons", pdf).replaceAll("\\s", "");
			assertTrue(all, all.contains("Pilot") && all.contains("ManofScience"));

			press(manager, "OK");
			waitClosed(manager);
			closeProgram(main);
		});

		restart(() -> {
			Shell main = waitShell("TalnoNix v0.84");
			// The first title in the list, the only one here, is selected so that the Chapters
			// button acts on Lost.
			selectRows(ui(() -> controls(main, Table.class).get(0)), 0);
			Shell manager = openManager(main);
			Table table = ui(() -> controls(manager, Table.class).get(0));
			assertArrayEquals(new String[] { "Season 1", "Season 2" }, ui(() -> controls(manager, Combo.class).get(0).getItems()));
			assertArrayEquals(new String[] { "1x01   Pilot", "1x02   Tabula Rasa (1)", "1x03   Walkabout" }, titles(table));
			// The images are compared by identity: the seen row has its own image, while the two
			// unseen rows share one.
			assertTrue(ui(() -> table.getItem(0).getImage() != table.getItem(1).getImage()
					&& table.getItem(1).getImage() == table.getItem(2).getImage()));
			selectRows(table, 0);
			List<Text> texts = ui(() -> editable(manager));
			assertEquals("Flight 815 crashes", ui(() -> texts.get(0).getText()));
			assertEquals("The survivors wait for rescue", ui(() -> texts.get(1).getText()));
			toolTip(manager, "Show and change unavailable chapters");
			Shell hidden = waitShell("Double-click a chapter");
			// The unavailable-chapters dialog lists 4 chapters: the five added, less the one
			// deleted.
			assertEquals(4, (int) ui(() -> controls(hidden, Table.class).get(0).getItemCount()));
			press(hidden, "OK");
			waitClosed(hidden);
			// The chosen cover, shown big, is lost2.jpg.
			later(() -> select(coverMenu(manager).getItem(1)));
			Shell big = null;
			// Polls for up to 5 s (100 × 50 ms) for a visible window titled with the series name.
			for (int i = 0; i < 100 && big == null; i++) {
				Thread.sleep(50);
				big = ui(() -> Arrays.stream(manager.getDisplay().getShells())
						.filter(shell -> shell.isVisible() && shell.getText().equals("Lost")).findFirst().orElse(null));
			}
			Shell shown = big;
			// lost2.jpg was written 420 px high, so this height shows that file is displayed.
			assertEquals(420, (int) ui(() -> controls(shown, Label.class).get(0).getImage().getBounds().height));
			ui(() -> shown.close());
			press(manager, "OK");
			waitClosed(manager);
			closeProgram(main);
		});
	}

	static void addSeries(Shell main, String title) throws Exception {
		menu(main, "Movies", "Add title");
		Shell add = waitShell("Type the title and choose its type and format");
		ui(() -> {
			editable(add).get(0).setText(title);
			// Picks the second entry of the add dialog's first combo. openManager later asserts
			// that the Chapters button is enabled for this title.
			controls(add, Combo.class).get(0).select(1);
		});
		press(add, "OK");
		waitClosed(add);
		// The new title gets selected.
		for (int i = 0; i < 100 && ui(() -> ProgramDataClass.selectedMovieObject == null); i++)
			Thread.sleep(50);
	}

	/**
	 * Throws NoSuchElementException when no button reads exactly "Chapters".
	 */
	private static Button chaptersButton(Shell main) {
		return controls(main, Button.class).stream().filter(b -> b.getText().equals("Chapters")).findFirst().get();
	}

	static Shell openManager(Shell main) throws Exception {
		Button chapters = ui(() -> chaptersButton(main));
		assertTrue(ui(() -> chapters.isEnabled()));
		later(() -> select(chapters));
		return waitShell("Manage the seasons and chapters of this series");
	}

	static void addSeason(Shell manager, int number) throws Exception {
		toolTip(manager, "Add a season");
		Shell add = waitShell("Choose the season number to add");
		// The add-season dialog must propose this number; OK then accepts the proposal unchanged.
		assertEquals("Season " + number, ui(() -> controls(add, Combo.class).get(0).getText()));
		press(add, "OK");
		waitClosed(add);
	}

	/**
	 * Does not open the dialog itself; the caller must first press the toolbar button, the Insert
	 * key or the pop-up item. The multi-line box gets the titles, and every other editable box
	 * gets the start number as text.
	 */
	static void addChapters(int from, String titles) throws Exception {
		Shell add = waitShell("Enter the chapters to add to the selected season");
		ui(() -> {
			for (Text text : editable(add))
				text.setText((text.getStyle() & SWT.MULTI) != 0 ? titles : "" + from);
		});
		press(add, "OK");
		waitClosed(add);
	}

	/** Double-clicks a row of the availability dialog, then closes it. */
	private static void toggleAvailability(int row) throws Exception {
		Shell dialog = waitShell("Availability");
		ui(() -> {
			Table table = controls(dialog, Table.class).get(0);
			table.setSelection(row);
			// The double-click toggles the selected row's availability; OK then applies the
			// change.
			table.notifyListeners(SWT.MouseDoubleClick, new Event());
		});
		press(dialog, "OK");
		waitClosed(dialog);
	}

	/**
	 * Presses the tool button, answers GTK's print dialog (xdotool) with its one printer, "Print
	 * to File", which writes output.pdf in the working folder, and returns its text (Ghostscript).
	 */
	static String print(Shell manager, String tip, File pdf) throws Exception {
		// The old file is removed so that the size check below only sees the new print.
		pdf.delete();
		toolTip(manager, tip);
		String dialog = null;
		for (int i = 0; i < 100 && dialog == null; i++) {
			Thread.sleep(100);
			// GTK's dialog is the only visible top window without a title.
			for (String id : exec("xdotool", "search", "--onlyvisible", "--maxdepth", "1", "--name", "^$").split("\n"))
				if (!id.isBlank() && exec("xdotool", "getwindowgeometry", "--shell", id.trim()).matches("(?s).*WIDTH=[3-9]\\d\\d\\n.*"))
					dialog = id.trim();
		}
		assertNotNull("No print dialog", dialog);
		// Gives the dialog time to finish building before keys are sent to it.
		Thread.sleep(1000);
		exec("xdotool", "windowfocus", "--sync", dialog);
		exec("xdotool", "key", "Down", "Return");
		// The PDF counts as written once it is non-empty and its size stays the same across a 300
		// ms pause; the check gives up after 100 tries, about 30 s.
		for (int i = 0; i < 100; i++) {
			long size = pdf.length();
			Thread.sleep(300);
			if (size > 0 && size == pdf.length())
				break;
		}
		// txtwrite writes the page text to standard output, which exec returns.
		return exec("gs", "-q", "-dNOPAUSE", "-dBATCH", "-sDEVICE=txtwrite", "-sOutputFile=-", pdf.getPath());
	}

	private static String exec(String... command) throws Exception {
		// Standard error is merged so a single read drains everything. Reading all output before
		// waitFor keeps the child from blocking on a full pipe.
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		String out = new String(process.getInputStream().readAllBytes());
		process.waitFor();
		return out;
	}

	/**
	 * Tooltips are stored with a trailing period, so "Add a season" matches "Add a season.". The
	 * button must also be enabled and fully visible, or the call fails.
	 */
	static void toolTip(Shell shell, String tip) throws Exception {
		ToolItem item = ui(() -> {
			for (ToolBar bar : controls(shell, ToolBar.class))
				for (ToolItem candidate : bar.getItems())
					if ((tip + ".").equals(candidate.getToolTipText()))
						return candidate;
			return null;
		});
		assertNotNull(tip, item);
		assertTrue(tip, ui(() -> item.isEnabled()));
		// Shown whole inside its bar, which its column does not cut off.
		assertTrue(tip + " cut off", ui(() -> item.getBounds().x + item.getBounds().width <= item.getParent().getSize().x
				&& item.getParent().getSize().x >= item.getParent().computeSize(SWT.DEFAULT, SWT.DEFAULT).x));
		later(() -> select(item));
	}

	static void key(Control control, int code) throws Exception {
		later(() -> {
			Event event = new Event();
			event.keyCode = code;
			control.notifyListeners(SWT.KeyDown, event);
		});
	}

	/** Opens the control's pop-up menu and picks the item by its path of texts. */
	private static void popup(Control control, String... path) throws Exception {
		// The one-element array lets the filter lambda record the first Menu that is shown.
		Menu[] shown = new Menu[1];
		Listener filter = e -> {
			if (e.widget instanceof Menu && shown[0] == null)
				shown[0] = (Menu) e.widget;
		};
		ui(() -> control.getDisplay().addFilter(SWT.Show, filter));
		later(() -> control.notifyListeners(SWT.MenuDetect, new Event()));
		for (int i = 0; i < 100 && shown[0] == null; i++)
			Thread.sleep(50);
		assertNotNull("No pop-up menu", shown[0]);
		ui(() -> {
			Menu menu = shown[0];
			MenuItem item = null;
			// Each level takes the last item whose text starts with the name and then descends
			// into its submenu. A name with no match leaves item null, or keeps the previous
			// level's item.
			for (String name : path) {
				for (MenuItem candidate : menu.getItems())
					if (candidate.getText().startsWith(name))
						item = candidate;
				menu = item.getMenu();
			}
			// As a click does: the menu closes, then the item reports its selection.
			MenuItem chosen = item;
			// The filter is removed before closing so that later menus are not captured. asyncExec
			// runs the close and the selection after this ui call returns.
			control.getDisplay().removeFilter(SWT.Show, filter);
			control.getDisplay().asyncExec(() -> {
				shown[0].setVisible(false);
				select(chosen);
			});
		});
	}

	private static void type(Shell shell, Text text, String value) throws Exception {
		ui(() -> {
			// The window is activated and the box focused first, as when a user types into it.
			shell.forceActive();
			text.setFocus();
			text.setText(value);
		});
	}

	static void selectRows(Table table, int... rows) throws Exception {
		ui(() -> {
			table.setSelection(rows);
			table.notifyListeners(SWT.Selection, new Event());
		});
	}

	static String[] titles(Table table) throws Exception {
		return ui(() -> {
			String[] titles = new String[table.getItemCount()];
			for (int i = 0; i < titles.length; i++)
				titles[i] = table.getItem(i).getText().trim();
			return titles;
		});
	}

	/**
	 * Keeps only the Text boxes without READ_ONLY, in the order controls returns them; callers
	 * index into this order.
	 */
	static List<Text> editable(Shell shell) {
		List<Text> texts = controls(shell, Text.class);
		texts.removeIf(t -> (t.getStyle() & SWT.READ_ONLY) != 0);
		return texts;
	}

	private static Menu coverMenu(Shell manager) {
		// Uses the first Label that has a menu, which is the cover shown in the manager. Throws
		// when no such label exists.
		return controls(manager, Label.class).stream().filter(l -> l.getMenu() != null).findFirst().get().getMenu();
	}
}
