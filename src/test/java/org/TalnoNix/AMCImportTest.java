package org.TalnoNix;

import static org.TalnoNix.GuiDriver.*;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.LinkedList;

import org.TalnoNix.Models.Movie;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

/** File > Import > AntMovie reads an Ant Movie Catalog CSV export with its covers. */
public class AMCImportTest {

	/** One row of the export: 32 ';'-separated columns, the given ones filled. */
	static String row(String... columns) {
		String[] all = new String[32];
		java.util.Arrays.fill(all, "");
		for (int i = 0; i < columns.length; i += 2)
			all[Integer.parseInt(columns[i]) - 1] = columns[i + 1];
		return String.join(";", all) + "\n";
	}

	@Test
	public void theExportBecomesMoviesWithDataAndShrunkCovers() throws Throwable {
		File work = prepare();
		File amc = new File(work, "amc");
		amc.mkdirs();
		Files.writeString(new File(amc, "export.csv").toPath(),
				row("1", "7", "3", "DVD-07", "4", "2", "5", "Shop", "6", "2008-01-02", "8", "8", "9", "Alien", "10", "Alien, el octavo pasajero",
						"12", "Ridley Scott", "14", "USA", "15", "Sci-Fi", "16", "1979", "17", "117", "18", "Sigourney Weaver, Tom Skerritt",
						"20", "In space", "22", "XviD", "23", "1200", "24", "MP3", "26", "640x272", "27", "25", "28", "English",
						"29", "Spanish", "30", "700 MB", "31", "2", "32", "alien.jpg")
						+ row("1", "8", "9", "Brazil", "22", "DVD", "32", "missing.jpg"));
		run(() -> {
			Shell main = firstBoot("Films");
			// The cover, 200x900, next to the CSV.
			ui(() -> {
				ImageLoader loader = new ImageLoader();
				loader.data = new ImageData[] { new ImageData(200, 900, 24, new PaletteData(0xFF0000, 0xFF00, 0xFF)) };
				loader.save(new File(amc, "alien.jpg").getPath(), SWT.IMAGE_JPEG);
			});

			menu(main, "File", "Import", "Ant Movie Catalog");
			Shell dialog = waitShell("Import from Ant Movie Catalog");
			// The help picture opens in a window of its own, and a click on it closes it.
			press(dialog, "Help");
			Shell help = waitShell("How to export from Ant Movie Catalog");
			later(() -> controls(help, Label.class).get(0).notifyListeners(SWT.MouseDown, new org.eclipse.swt.widgets.Event()));
			waitClosed(help);

			// An empty field, or a file that is not there, is refused by the dialog.
			press(dialog, "OK");
			press(waitShell("Import error"), "OK");
			ui(() -> controls(dialog, Text.class).get(0).setText(amc.getPath()));
			ui(() -> controls(dialog, Text.class).get(1).setText("nothere.csv"));
			press(dialog, "OK");
			press(waitShell("Import error"), "OK");
			assertFalse(ui(() -> dialog.isDisposed()));

			// Browse fills the folder and the name.
			press(dialog, "Browse...");
			answerFileDialog("Open", new File(amc, "export.csv").getPath());
			for (int i = 0; i < 100 && !ui(() -> controls(dialog, Text.class).get(1).getText()).equals("export.csv"); i++)
				Thread.sleep(100);
			assertEquals("export.csv", ui(() -> controls(dialog, Text.class).get(1).getText()));
			assertEquals(amc.getPath() + File.separator, ui(() -> controls(dialog, Text.class).get(0).getText()));

			// The folder without its closing separator is joined to the name with this system's one.
			ui(() -> controls(dialog, Text.class).get(0).setText(amc.getPath()));
			press(dialog, "OK");
			waitClosed(dialog);
			// The progress dialog closes itself after the last row and fills the list.
			Table table = ui(() -> controls(main, Table.class).get(0));
			for (int i = 0; i < 100 && ui(() -> table.getItemCount()) < 2; i++)
				Thread.sleep(100);
			Thread.sleep(500);

			LinkedList<Movie> movies = ui(() -> GUI.getGui().getDataBaseClass().getListAllMovies());
			assertEquals(2, movies.size());
			Movie alien = movies.get(0).getMovieTitle().startsWith("Alien") ? movies.get(0) : movies.get(1);
			assertEquals("Alien, el octavo pasajero", alien.getMovieTitle());
			assertEquals("Alien", alien.getMovieOriginalTitle());
			assertEquals(7, alien.getKey());
			assertEquals(0, alien.getFormat()); // XviD
			assertEquals("Ridley Scott", alien.getDirector());
			assertEquals("Sigourney Weaver\nTom Skerritt", alien.getCast());
			assertEquals("117 min.", alien.getLength());
			assertEquals("1979", alien.getYear());
			assertEquals("XviD (2 )", alien.getQuality());
			assertEquals("XviD", alien.getTechnicalData().getVideoCodec());
			assertEquals("640x272", alien.getTechnicalData().getResolution());
			assertEquals("Languages:English Subtitles:Spanish", alien.getTechnicalData().getOtherData());
			assertEquals("alien.jpg", alien.getCover());
			Movie brazil = alien == movies.get(0) ? movies.get(1) : movies.get(0);
			assertEquals("Brazil", brazil.getMovieTitle());
			assertEquals("noCover.jpg", brazil.getCover());
			closeProgram(main);
		});

		restart(() -> {
			Shell main = waitShell("TalnoNix v0.84");
			assertEquals(2, (int) ui(() -> controls(main, Table.class).get(0).getItemCount()));
			// The cover is copied, at most 600 px high.
			ImageData cover = new ImageLoader().load(new File(work, "DataBases/Films/Images/alien.jpg").getPath())[0];
			assertEquals(600, cover.height);
			// The picture beside the export is left as it was.
			assertEquals(900, new ImageLoader().load(new File(amc, "alien.jpg").getPath())[0].height);
			assertTrue(new File(work, "DataBases/Films/Images/Mini/[MINI]alien.jpg").isFile());

			// An export with no rows still closes its progress dialog.
			Files.writeString(new File(amc, "empty.csv").toPath(), "");
			menu(main, "File", "Import", "Ant Movie Catalog");
			Shell again = waitShell("Import from Ant Movie Catalog");
			ui(() -> controls(again, Text.class).get(0).setText(amc.getPath()));
			ui(() -> controls(again, Text.class).get(1).setText("empty.csv"));
			press(again, "OK");
			waitClosed(again);
			for (int i = 0; i < 50 && visibleShells(main) > 1; i++)
				Thread.sleep(100);
			assertEquals(1L, visibleShells(main));
			closeProgram(main);
		});
	}
}
