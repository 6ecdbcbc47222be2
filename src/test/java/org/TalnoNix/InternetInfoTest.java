package org.TalnoNix;

import static org.TalnoNix.GuiDriver.*;
import static org.junit.Assert.*;

import java.io.File;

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

/** Download info with Scripts/MovieSite.VDS from the stand-in site, and the download switches. */
public class InternetInfoTest {

	@Test
	public void downloadFillsTheChosenFieldsAndTheCover() throws Throwable {
		File work = prepare();
		startSite("--port", "8917");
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
			Table table = ui(() -> controls(main, Table.class).get(0));
			ui(() -> {
				for (int i = 0; i < table.getItemCount(); i++)
					table.getItem(i).getText();
				table.selectAll();
				Combo scripts = controls(main, Combo.class).stream()
						.filter(c -> c.indexOf("MovieSite") >= 0).findFirst().get();
				scripts.select(scripts.indexOf("MovieSite"));
				scripts.notifyListeners(SWT.Selection, new Event());
			});
			later(() -> {
				Event f6 = new Event();
				f6.keyCode = SWT.F6;
				table.notifyListeners(SWT.KeyDown, f6);
			});
			Shell results = waitShell("Choose the title that matches yours");
			Table list = ui(() -> controls(results, Table.class).get(0));
			assertEquals("Alien (1979)|Aliens (1986)", ui(() -> list.getItem(0).getText() + "|" + list.getItem(1).getText()));
			ui(() -> {
				Event pick = new Event();
				pick.item = list.getItem(0);
				list.setSelection(0);
				list.notifyListeners(SWT.Selection, pick);
			});
			press(results, "OK");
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

	static ToolItem toolItem(Shell shell, String text) {
		for (ToolBar bar : controls(shell, ToolBar.class))
			for (ToolItem item : bar.getItems())
				if (text.equals(item.getText()))
					return item;
		throw new AssertionError("No tool item " + text);
	}
}
