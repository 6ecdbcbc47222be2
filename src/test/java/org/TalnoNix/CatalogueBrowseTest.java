package org.TalnoNix;

import static org.TalnoNix.GuiDriver.*;
import static org.junit.Assert.*;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.TalnoNix.Models.Movie;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Decorations;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.junit.Test;

/**
 * On a catalogue of movies, series and documentaries: a movie's details, the
 * category buttons and the Sort pop-up, the Show pop-up and the cover view, View > Toolbar; and
 * these settings after a restart.
 */
public class CatalogueBrowseTest {

	@Test
	public void browseSortAndShowTheCatalogue() throws Throwable {
		prepare();
		run(() -> {
			Shell main = firstBoot("Films");
			fill();
			Table table = ui(() -> controls(main, Table.class).get(0));

			// Selecting a row fills the first tab and the three lower tabs
			ui(() -> {
				table.setSelection(rowTexts(table).indexOf("Alien"));
				table.notifyListeners(SWT.Selection, new Event());
			});
			List<String> shown = shown(main);
			for (String value : new String[] { "Ridley Scott", "Science fiction", "1979", "A crew meets a creature.", "XviD",
					"shelf 3" })
				assertTrue(value + " in " + shown, shown.contains(value));
			// the second main tab shows the movie card
			CTabFolder tabs = ui(() -> controls(main, CTabFolder.class).get(0));
			ui(() -> {
				tabs.setSelection(1);
				tabs.notifyListeners(SWT.Selection, new Event());
			});
			Browser card = ui(() -> controls(main, Browser.class).get(0));
			waitFor(() -> ui(() -> card.getText()).contains(". Alien</h1>"));
			ui(() -> {
				tabs.setSelection(0);
				tabs.notifyListeners(SWT.Selection, new Event());
			});

			// Category buttons and the Sort pop-up
			assertEquals(Arrays.asList("Alien", "Baraka", "Brazil", "Cosmos", "Cosmos", "Fargo", "Lost", "Zodiac"), rows(table));
			click(main, "Show movies only");
			assertEquals(Arrays.asList("Alien", "Brazil", "Zodiac"), rows(table));
			click(main, "Show movies only");
			assertEquals(Arrays.asList("Zodiac", "Brazil", "Alien"), rows(table));
			click(main, "Show series only");
			assertEquals(Arrays.asList("Lost", "Fargo", "Cosmos"), rows(table));
			click(main, "Show documentaries only");
			assertEquals(Arrays.asList("Cosmos", "Baraka"), rows(table));
			click(main, "Show all titles");
			click(main, "Show all titles");
			assertEquals(Arrays.asList("Alien", "Baraka", "Brazil", "Cosmos", "Cosmos", "Fargo", "Lost", "Zodiac"), rows(table));
			popup(main, "Sort the list", "By order of entry");
			assertEquals(Arrays.asList("Zodiac", "Lost", "Alien", "Cosmos", "Brazil", "Fargo", "Baraka", "Cosmos"), rows(table));
			popup(main, "Sort the list", "By number");
			assertEquals(Arrays.asList("Cosmos", "Lost", "Fargo", "Alien", "Baraka", "Zodiac", "Cosmos", "Brazil"), rows(table));
			popup(main, "Sort the list", "By year");
			assertEquals(Arrays.asList("Alien", "Cosmos", "Baraka", "Brazil", "Lost", "Zodiac", "Fargo", "Cosmos"), rows(table));

			// The Show pop-up's list views, then the cover view
			popup(main, "List view", "Year and title");
			assertEquals("(1979)   Alien", ui(() -> table.getItem(0).getText().trim()));
			popup(main, "List view", "Number and title");
			assertEquals("0020    Alien", ui(() -> table.getItem(0).getText().trim()));
			click(main, "Show or hide covers in the list");
			// A row of the new table is as high as a mini cover and its second line.
			Table covers = ui(() -> controls(main, Table.class).get(0));
			assertTrue(ui(() -> covers.getItem(0).getImage().getBounds().height > 40 && covers.getItemHeight() >= 64));
			popup(main, "List view", "Title and director");
			assertEquals(ProgramDataClass.MOVIES_VIEW_WITHCOVER_DIRECTOR, (int) ui(() -> ProgramDataClass.moviesWithCoverView));

			// View > Toolbar hides the main toolbar (Alt+V) and shows it again
			assertTrue(toolBarShown(main));
			menu(main, "View", "Toolbar");
			waitFor(() -> !toolBarShown(main));
			key(SWT.ALT, 'V');
			waitFor(() -> toolBarShown(main));
			menu(main, "View", "Toolbar");
			waitFor(() -> !toolBarShown(main));
			click(main, "Show all titles"); // descending
			closeProgram(main);
		});

		// The sort, view and toolbar settings come back after a restart
		restart(() -> {
			Shell main = waitShell("TalnoNix v0.84");
			Table table = ui(() -> controls(main, Table.class).get(0));
			assertEquals(Arrays.asList("Cosmos", "Fargo", "Zodiac", "Lost", "Brazil", "Baraka", "Cosmos", "Alien"), rows(table));
			assertTrue(ui(() -> table.getItem(0).getImage().getBounds().height > 40));
			assertFalse(toolBarShown(main));
			assertTrue(shown(main).contains("Ann Druyan, Ridley Scott")); // the first row is shown at the start
			click(main, "Show or hide covers in the list");
			Table list = ui(() -> controls(main, Table.class).get(0));
			assertEquals("0035    Cosmos", ui(() -> list.getItem(0).getText().trim()));
			assertTrue(ui(() -> list.getItemHeight() < 40));
			closeProgram(main);
		});
	}

	/**
	 * Fills the catalogue through the program's own code, then refreshes the list as the add
	 * dialogs do. Entered in this order; the numbers differ from the order of entry.
	 */
	static void fill() throws Exception {
		ui(() -> {
			DataBaseClass db = GUI.getGui().getDataBaseClass();
			add(db, "Zodiac", 0, 4, "2007", 30, false).getTechnicalData().setVideoCodec("XviD");
			add(db, "Lost", 1, 1, "2004", 10, true);
			Movie alien = add(db, "Alien", 0, 0, "1979", 20, true);
			alien.setDirector("Ridley Scott");
			alien.setCategory("Science fiction");
			alien.setPlot("A crew meets a creature.");
			alien.setLoaned(true);
			alien.getTechnicalData().setVideoCodec("XviD");
			alien.getUserData().setField1Data("shelf 3");
			try {
				Files.copy(new File(ProgramDataClass.dataBaseImagesDir, "noCover.jpg").toPath(),
						new File(ProgramDataClass.dataBaseImagesDir, "alien.jpg").toPath());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			alien.setImageReplace("alien.jpg");
			add(db, "Cosmos", 2, 3, "1980", 5, false).setDirector("Adrian Malone");
			add(db, "Brazil", 0, 1, "1985", 40, true).getUserData().setField1Data("box 1");
			add(db, "Fargo", 1, 5, "2014", 15, false);
			add(db, "Baraka", 2, 2, "1982", 25, false);
			add(db, "Cosmos", 1, 6, "2020", 35, false).setDirector("Ann Druyan, Ridley Scott");
			for (Movie movie : ProgramDataClass.moviesList)
				movie.updateAllMovieObject();
			db.sortList();
			GUI.getGui().getTablePshelf().fillTable();
			GUI.getGui().getTablePshelf().selectItemByTheNumber(0);
		});
	}

	private static Movie add(DataBaseClass db, String title, int type, int format, String year, long key, boolean seen) {
		Movie movie = db.createMovie(title, type, format, false);
		movie.setYear(year);
		movie.setKey(key);
		movie.setSeen(seen);
		return movie;
	}

	/** Whether the main toolbar (the first, with its logo beside it) takes room in the window. */
	static boolean toolBarShown(Shell main) throws Exception {
		return ui(() -> {
			Control top = controls(main, ToolBar.class).get(0).getParent();
			return top.getLocation().y >= 0 && top.getSize().y > 0;
		});
	}

	/** The rows of the movie list as shown, without the view's prefix. */
	static List<String> rows(Table table) throws Exception {
		return ui(() -> rowTexts(table));
	}

	static List<String> rowTexts(Table table) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < table.getItemCount(); i++)
			rows.add(table.getItem(i).getText().trim());
		return rows;
	}

	/** Every text shown in the window's fields. */
	static List<String> shown(Shell shell) throws Exception {
		return ui(() -> {
			List<String> texts = new ArrayList<String>();
			for (Control c : controls(shell, Control.class))
				if (c instanceof Text)
					texts.add(((Text) c).getText());
				else if (c instanceof StyledText)
					texts.add(((StyledText) c).getText());
				else if (c instanceof Combo)
					texts.add(((Combo) c).getText());
			return texts;
		});
	}

	/** The tool item whose text or tool tip is the given one. */
	static ToolItem toolItem(Shell shell, String name) throws Exception {
		ToolItem found = ui(() -> {
			for (ToolBar bar : controls(shell, ToolBar.class))
				for (ToolItem item : bar.getItems())
					if (name.equals(item.getText()) || (item.getToolTipText() != null && item.getToolTipText().startsWith(name)))
						return item;
			return null;
		});
		assertNotNull("No tool item " + name, found);
		return found;
	}

	/** Clicks a tool item whose handler opens no modal dialog. */
	static void click(Shell shell, String name) throws Exception {
		ToolItem item = toolItem(shell, name);
		ui(() -> item.notifyListeners(SWT.Selection, new Event()));
	}

	/** Clicks a tool item and picks an entry of the pop-up menu it opens. */
	static void popup(Shell shell, String name, String entry) throws Exception {
		int before = ui(() -> popups().size());
		click(shell, name);
		Menu menu = ui(() -> popups().get(popups().size() - 1));
		assertTrue(ui(() -> popups().size()) > before);
		MenuItem item = ui(() -> {
			if (menu.getItemCount() == 0)
				menu.notifyListeners(SWT.Show, new Event()); // items made when it shows
			for (MenuItem candidate : menu.getItems())
				if (candidate.getText().equals(entry))
					return candidate;
			return null;
		});
		assertNotNull("No entry " + entry, item);
		ui(() -> {
			menu.setVisible(false);
			item.notifyListeners(SWT.Selection, new Event());
		});
	}

	/** The pop-up menus made on the program's windows, oldest first. */
	static List<Menu> popups() {
		List<Menu> menus = new ArrayList<Menu>();
		try {
			Field field = Decorations.class.getDeclaredField("menus");
			field.setAccessible(true);
			for (Shell shell : GUI.display.getShells()) {
				Menu[] all = (Menu[]) field.get(shell);
				if (all != null)
					for (Menu menu : all)
						if (menu != null && !menu.isDisposed() && (menu.getStyle() & SWT.POP_UP) != 0)
							menus.add(menu);
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
		return menus;
	}

	interface Check {
		boolean ok() throws Exception;
	}

	static void waitFor(Check check) throws Exception {
		for (int i = 0; i < 200; i++) {
			if (check.ok())
				return;
			Thread.sleep(50);
		}
		fail("timed out");
	}

	/** Presses a key with a modifier, as the keyboard would. */
	static void key(int modifier, char c) throws Exception {
		Event[] events = { event(SWT.KeyDown, modifier, 0), event(SWT.KeyDown, 0, c), event(SWT.KeyUp, 0, c),
				event(SWT.KeyUp, modifier, 0) };
		for (Event e : events)
			if (e.keyCode != 0 || e.character != 0)
				display().post(e);
	}

	private static Event event(int type, int keyCode, int c) {
		Event e = new Event();
		e.type = type;
		e.keyCode = keyCode;
		e.character = (char) c;
		return e;
	}
}
