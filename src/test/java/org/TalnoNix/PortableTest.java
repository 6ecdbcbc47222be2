/*
 * Checks that portables made in one catalogue arrive whole in another: titles, a series with its
 * season and chapters, technical and user data, and cover files. fillCatalogue builds catalogue A
 * directly through the database class, then the test exports the selected series from the table
 * pop-up and the whole catalogue from the menu, and tries a destination that cannot be written. It
 * then makes catalogue B, imports both portables and polls the movie list, because the import goes
 * on after its dialogs close. A restart checks that B comes back with its titles, covers,
 * thumbnails and an empty Temp/.
 */
package org.TalnoNix;

import static org.TalnoNix.GuiDriver.*;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedList;

import org.TalnoNix.Models.Chapter;
import org.TalnoNix.Models.Movie;
import org.TalnoNix.Models.Season;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

/** Portables made in catalogue A, of the selection and of everything, go into B. */
public class PortableTest {

	/** Catalogue A: a series with a season of two chapters, data and a cover, and a movie. */
	static void fillCatalogue() throws Exception {
		// All of catalogue A is built in one UI block, and ends by reloading the sorted list and
		// refilling the table so the new titles appear as rows that later steps can select.
		ui(() -> {
			DataBaseClass db = GUI.getGui().getDataBaseClass();
			Movie series = db.createMovie("Twin Peaks", 1, 1, true);
			series.setDirector("David Lynch");
			series.getTechnicalData().setVideoCodec("XviD");
			series.getUserData().setField1Data("shelf 2");
			ImageLoader loader = new ImageLoader();
			// A blank 40×60 direct-colour image saved as PNG in the catalogue's image folder, so
			// the cover named in slot 1 has a real file for the export to carry.
			loader.data = new ImageData[] { new ImageData(40, 60, 24, new PaletteData(0xFF0000, 0xFF00, 0xFF)) };
			loader.save(ProgramDataClass.dataBaseImagesDir + "peaks.png", SWT.IMAGE_PNG);
			// Slot 1 holds the file and setCoverToShow(1) makes it the shown cover, which is what
			// getCover returns after the import.
			series.setImage("peaks.png", 1);
			series.setCoverToShow(1);
			series.updateAllMovieObject();
			Season season = new Season();
			series.addSeason(1, season);
			season.addChapter(1, new Chapter("Pilot"));
			season.addChapter(2, new Chapter("Traces to Nowhere"));
			// The year set here is the one checked on Alien after the whole-catalogue portable is
			// imported.
			db.createMovie("Alien", 0, 1, true).updateMovieField("year", "1979");
			db.loadSortedListMovies();
			GUI.getGui().getTablePshelf().fillTable();
		});
	}

	/**
	 * The name goes into the dialog's second Text (index 1).
	 */
	static void newCatalogue(Shell main, String name) throws Exception {
		menu(main, "File", "New database");
		Shell create = waitShell("New database");
		ui(() -> controls(create, Text.class).get(1).setText(name));
		press(create, "OK");
		waitClosed(create);
	}

	/** File > Import > Portable, the confirmation list answered OK. */
	static void importPortable(Shell main, File por) throws Exception {
		// Returns as soon as the confirmation list is answered; the titles arrive later, so
		// callers poll movies() until the count they expect is reached.
		menu(main, "File", "Import", "Portable");
		answerFileDialog("Import portable", por.getPath());
		press(waitShell("Check the titles to include"), "OK");
	}

	static LinkedList<Movie> movies() throws Exception {
		return ui(() -> GUI.getGui().getDataBaseClass().getListAllMovies());
	}

	/**
	 * Gives the first title that matches; an AssertionError naming the title makes a missing one
	 * fail the test.
	 */
	static Movie find(LinkedList<Movie> movies, String title) {
		for (Movie movie : movies)
			if (movie.getMovieTitle().equals(title))
				return movie;
		throw new AssertionError("No " + title);
	}

	static void answerCreated() throws Exception {
		Shell done = waitShell("Portable created");
		press(done, "OK");
		waitClosed(done);
	}

	@Test
	public void portablesOfTheSelectionAndOfEverythingArriveInAnotherCatalogue() throws Throwable {
		File work = prepare();
		File selection = new File(work, "Portables/peaks.por");
		File all = new File(work, "Portables/all.por");
		run(() -> {
			Shell main = firstBoot("A");
			fillCatalogue();

			// The selection: pop-up "Create portable" on Twin Peaks.
			Table table = ui(() -> controls(main, Table.class).get(0));
			// setSelection(i) replaces the selection, so exactly the series row is selected when
			// the pop-up runs.
			ui(() -> {
				for (int i = 0; i < table.getItemCount(); i++)
					if (table.getItem(i).getText().contains("Twin Peaks"))
						table.setSelection(i);
			});
			popup(table, "Create portable");
			answerFileDialog("Save portable", selection.getPath());
			press(waitShell("Check the titles to include"), "OK");
			answerCreated();
			assertTrue(selection.isFile());

			// Everything: File > Export > Portable, with Alien's two covers, one named as a part
			// of the other.
			Movie alien = find(movies(), "Alien");
			// Alien gets a copy of the series cover in slot 1 as alien.png and in slot 2 as
			// lien.png; lien.png is the tail of alien.png, so the export must keep two names where
			// one ends the other.
			ui(() -> {
				String[] covers = { "alien.png", "lien.png" };
				for (int slot = 1; slot <= 2; slot++) {
					Files.copy(Paths.get(ProgramDataClass.dataBaseImagesDir, "peaks.png"), Paths.get(ProgramDataClass.dataBaseImagesDir, covers[slot - 1]));
					alien.setImage(covers[slot - 1], slot);
				}
				alien.updateAllMovieObject();
				return null;
			});
			menu(main, "File", "Export", "Whole catalogue");
			answerFileDialog("Save portable", all.getPath());
			press(waitShell("Check the titles to include"), "OK");
			answerCreated();
			assertTrue(all.isFile());

			// A folder that cannot be written: the user is told, and Temp/ is emptied.
			menu(main, "File", "Export", "Whole catalogue");
			// A path under /proc cannot be created as a file, so the export must show "File not
			// saved" and leave Temp/ empty.
			answerFileDialog("Save portable", "/proc/all.por");
			press(waitShell("Check the titles to include"), "OK");
			press(waitShell("File not saved"), "OK");
			assertEquals(0, new File(work, "Temp").list().length);

			newCatalogue(main, "B");
			assertEquals(0, movies().size());
			importPortable(main, selection);
			// Up to 100 polls of 100 ms wait for the first title, then 1.5 s more lets the import
			// finish what follows the titles, such as copying covers.
			for (int i = 0; i < 100 && movies().size() < 1; i++)
				Thread.sleep(100);
			Thread.sleep(1500);
			assertEquals(1, movies().size());
			// The whole-catalogue portable adds both of A's titles, so B ends with 1 + 2 = 3: the
			// series twice and Alien once.
			importPortable(main, all);
			for (int i = 0; i < 100 && movies().size() < 3; i++)
				Thread.sleep(100);
			Thread.sleep(1500);
			LinkedList<Movie> movies = movies();
			assertEquals("1979", find(movies, "Alien").getYear());
			int seriesFound = 0;
			for (Movie series : movies) {
				if (!series.getMovieTitle().equals("Twin Peaks"))
					continue;
				seriesFound++;
				assertEquals("David Lynch", series.getDirector());
				assertEquals("XviD", series.getTechnicalData().getVideoCodec());
				assertEquals("shelf 2", series.getUserData().getField1Data());
				assertEquals("peaks.png", series.getCover());
				Season season = series.getSeasons().get(1);
				assertEquals("Traces to Nowhere", season.getChapters().get(2).getTitle());
				assertEquals(2, season.getChapters().size());
			}
			// The series comes in from each portable, and both copies must carry the director,
			// codec, user field, cover and both chapters.
			assertEquals(2, seriesFound);
			closeProgram(main);
		});

		// The restart reopens B; beside each cover the import must have made a thumbnail under
		// Images/Mini with the [MINI] prefix.
		restart(() -> {
			Shell main = waitShell("TalnoNix v0.84");
			// The program reopens B, the last catalogue opened, with the three titles.
			assertEquals(3, (int) ui(() -> controls(main, Table.class).get(0).getItemCount()));
			assertTrue(new File(work, "DataBases/B/Images/peaks.png").isFile());
			assertTrue(new File(work, "DataBases/B/Images/Mini/[MINI]peaks.png").isFile());
			assertTrue(new File(work, "DataBases/B/Images/lien.png").isFile());
			assertEquals(0, new File(work, "Temp").list().length);
			closeProgram(main);
		});
	}
}
