package org.TalnoNix;

import static org.TalnoNix.GuiDriver.*;
import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.TalnoNix.Models.Movie;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.junit.Test;

/**
 * Download info with Scripts/MovieSite.VDS and scripts made from it from the stand-in site, and the
 * download switches.
 */
public class InternetInfoTest {

	@Test
	public void downloadFillsTheChosenFieldsAndTheCover() throws Throwable {
		File work = prepare();
		startSite("--port", "8917");
		// Scripts made from MovieSite.VDS: a mistake, a dual script, a wrong search address, and
		// the year placeholder.
		String site = new String(Files.readAllBytes(new File(work, "Scripts/MovieSite.VDS").toPath()), "ISO-8859-1");
		script(work, "Yes", site.replace("USEDUALSCRIPT=no", "USEDUALSCRIPT=yes"));
		script(work, "Dual", site.replaceAll("IMAGEN=.*", "IMAGEN=NULL(\"\")")
				.replace("USEDUALSCRIPT=no", "USEDUALSCRIPT=USE(\"MovieSiteNone.VDS\")"));
		script(work, "None", site.replace("find?q=", "find?q=zzz"));
		script(work, "Gone", site.replace("find?q=", "gone?q="));
		script(work, "Year", site.replace("MOVIEYEAR(\"</a> (\\t)\")", "MOVIEYEAR(\"</a> (SCRIPT_YEAR_PARENTHESIS)\")"));
		run(() -> {
			Shell main = firstBoot("Films");
			ui(() -> {
				GUI.getGui().getDataBaseClass().createMovie("Alien", 0, 1, true);
				GUI.getGui().getDataBaseClass().createMovie("Solaris", 0, 1, true);
				GUI.getGui().getTablePshelf().fillTable();
			});

			// Tools' Internet config: no music and no country.
			later(() -> select(toolItem(main, "Download fields")));
			Shell config = waitShell("Internet download settings");
			ui(() -> {
				after(config, "Music:", Button.class).setSelection(false);
				after(config, "Country:", Button.class).setSelection(false);
			});
			press(config, "OK");
			waitClosed(config);

			// Both movies, the script picked in the toolbar's combo, then F6.
			download(main, "MovieSite", "");
			assertEquals("Alien (1979)|Aliens (1986)", pickFirst());
			Shell notFound = waitShell("The title was not found on the selected site");
			assertSame(notFound, waitShell("Solaris."));
			press(notFound, "OK");
			waitClosed(notFound);

			Movie alien = ui(() -> {
				for (Movie m : GUI.getGui().getDataBaseClass().getListAllMovies())
					if (m.getMovieTitle().equals("Alien"))
						return m;
				return null;
			});
			assertEquals("Ridley Scott", alien.getDirector());
			assertEquals("Horror,Science Fiction", alien.getCategory());
			assertEquals("Dan O'Bannon, Ronald Shusett", alien.getWriter());
			assertEquals("1979", alien.getYear());
			assertEquals("117", alien.getLength());
			assertEquals("8.5", alien.getRating());
			assertEquals("Sigourney Weaver, Tom Skerritt, John Hurt", alien.getCastCommaParsed());
			assertEquals("The crew of the towing ship Nostromo answers a distress call \u2014 and takes a "
					+ "\"passenger\" aboard.", alien.getPlot());
			assertEquals("", alien.getMusic());
			assertEquals("", alien.getCountry());
			assertEquals("http://localhost:8917/title/tt0078748/", alien.getUrl());
			assertEquals("alien.png", alien.getCover());
			ImageData cover = new ImageData(new File(work, "DataBases/Films/Images/alien.png").getPath());
			assertEquals(600, cover.height);
			assertEquals(266, cover.width);

			// A dual-script value that is neither "no" nor USE("...") is an invalid script.
			ui(() -> {
				GUI.getGui().getDataBaseClass().createMovie("Amelie", 0, 1, true);
				GUI.getGui().getTablePshelf().fillTable();
			});
			download(main, "MovieSiteYes", "Amelie");
			press(waitShell("Invalid script"), "OK");
			// No image of its own, and a second script that does not find the title: the first
			// script's data is taken and shown all the same.
			download(main, "MovieSiteDual", "Amelie");
			assertEquals("Am\u00e9lie (2001)", pickFirst());
			press(waitShell("The title was not found on the secondary site"), "OK");
			for (int i = 0; i < 100 && !CatalogueSteps.rows(main).contains("Am\u00e9lie"); i++)
				Thread.sleep(50);
			assertTrue(CatalogueSteps.rows(main).contains("Am\u00e9lie"));
			// The year in parentheses as the script's placeholder.
			download(main, "MovieSiteYear", "Am\u00e9lie");
			assertEquals("Am\u00e9lie (2001)", pickFirst());
			for (int i = 0; i < 100 && !ui(() -> ProgramDataClass.selectedMovieObject.getCover()).equals("amelie.png"); i++)
				Thread.sleep(50);
			// A search answered with an error page (404) finds nothing and changes nothing.
			download(main, "MovieSiteGone", "Am\u00e9lie");
			press(waitShell("Choose the title that matches yours"), "Cancel");
			Thread.sleep(500);
			assertEquals("Am\u00e9lie|2001", ui(() -> ProgramDataClass.selectedMovieObject.getMovieTitle() + "|" + ProgramDataClass.selectedMovieObject.getYear()));

			// With the site gone, the toolbar's download says there is no connection.
			stopSite();
			ui(() -> GUI.getGui().getTablePshelf().selectItemByMovieObject(alien));
			later(() -> select(toolItem(main, "Internet")));
			Shell error = waitShell("Could not connect to the Internet");
			press(error, "OK");
			waitClosed(error);
			closeProgram(main);
		});

		restart(() -> {
			Shell main = waitShell("TalnoNix v0.84");
			later(() -> select(toolItem(main, "Download fields")));
			Shell config = waitShell("Internet download settings");
			assertEquals("false false true", ui(() -> after(config, "Music:", Button.class).getSelection() + " "
					+ after(config, "Country:", Button.class).getSelection() + " " + after(config, "Plot:", Button.class).getSelection()));
			press(config, "Cancel");
			closeProgram(main);
		});
	}

	static void script(File work, String name, String text) throws IOException {
		Files.write(new File(work, "Scripts/MovieSite" + name + ".VDS").toPath(), text.getBytes("ISO-8859-1"));
	}

	/** Selects the movies whose row ends with the title, picks the script in the toolbar's combo, F6. */
	static void download(Shell main, String script, String title) throws Exception {
		Table table = ui(() -> controls(main, Table.class).get(0));
		ui(() -> {
			table.deselectAll();
			for (int i = 0; i < table.getItemCount(); i++)
				if (table.getItem(i).getText().trim().endsWith(title))
					table.select(i);
			Combo scripts = controls(main, Combo.class).stream()
					.filter(c -> c.indexOf(script) >= 0).findFirst().get();
			scripts.select(scripts.indexOf(script));
			scripts.notifyListeners(SWT.Selection, new Event());
		});
		later(() -> {
			Event f6 = new Event();
			f6.keyCode = SWT.F6;
			table.notifyListeners(SWT.KeyDown, f6);
		});
	}

	/** Picks the first title found, and returns the first two shown (one if alone). */
	static String pickFirst() throws Exception {
		Shell results = waitShell("Choose the title that matches yours");
		Table list = ui(() -> controls(results, Table.class).get(0));
		String shown = ui(() -> list.getItem(0).getText() + (list.getItemCount() > 1 ? "|" + list.getItem(1).getText() : ""));
		ui(() -> {
			Event pick = new Event();
			pick.item = list.getItem(0);
			list.setSelection(0);
			list.notifyListeners(SWT.Selection, pick);
		});
		press(results, "OK");
		return shown;
	}

	static ToolItem toolItem(Shell shell, String text) {
		for (ToolBar bar : controls(shell, ToolBar.class))
			for (ToolItem item : bar.getItems())
				if (text.equals(item.getText()))
					return item;
		throw new AssertionError("No tool item " + text);
	}
}
