/*
 * Exercises the web page export end to end on the Films catalogue built by prepare and firstBoot.
 * addMovies, chooseTitles and choose fill in the data and the dialogs, and exportWith chains them
 * in the order the program asks: menu, then which titles, then template. imagesLoaded polls a
 * Browser until its images settle. The test saves an empty catalogue, then previews and saves two
 * movies with Plain, saves with a template lacking (VALUE_PICTURE), reports an unwritable target,
 * and handles a missing template and a bare one.
 */
package org.TalnoNix;

import static org.TalnoNix.GuiDriver.*;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.TalnoNix.Models.Movie;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

public class HtmlExportTest {

	/** Two movies, the first with a cover of its own; the table shows them. */
	static void addMovies(File work) throws Exception {
		ui(() -> {
			DataBaseClass db = GUI.getGui().getDataBaseClass();
			// The copy gives alien.jpg real image bytes in the Films image folder, so the cover
			// named below exists and is later counted in the preview and copied on export.
			Files.copy(new File(work, "DataBases/Films/Images/noCover.jpg").toPath(),
					new File(work, "DataBases/Films/Images/alien.jpg").toPath());
			Movie alien = db.createMovie("Alien", 0, 1, true);
			alien.setDirector("Ridley Scott");
			alien.setYear("1979");
			// A Windows path with a trailing backslash; the Bare template's preview at the end
			// expects it back unchanged.
			alien.setMovieOriginalTitle("C:\\Films\\");
			alien.getCoverList()[1] = "alien.jpg";
			alien.setCoverToShow(1);
			alien.updateAllMovieObject();
			// The ampersand is checked later as &amp; in both the preview and the saved page.
			Movie heat = db.createMovie("Heat & Dust", 0, 1, true);
			heat.setSeen(true);
			heat.updateAllMovieObject();
			GUI.getGui().getTablePshelf().fillTable();
			return null;
		});
	}

	/** Answers "which titles" with all of them or only the selected ones. */
	static void chooseTitles(boolean all) throws Exception {
		Shell which = waitShell("Choose which titles to export");
		// Button 0 of the dialog means all titles and button 1 means only the selected ones.
		ui(() -> select(controls(which, Button.class).get(all ? 0 : 1)));
		press(which, "OK");
	}

	/** Waits until the browser's images are done, and counts those that loaded. */
	static int imagesLoaded(Browser browser) throws Exception {
		for (int i = 0; i < 100; i++) {
			// Returns -1 while the page is loading, has no images, or any image is incomplete;
			// otherwise the count with a natural width above zero, i.e. decoded. The logo and two
			// covers all decoded give 3.
			Object loaded = ui(() -> browser.evaluate("if (document.readyState != 'complete' || !document.images.length) return -1;"
					+ " var n = 0; for (var i of document.images) {"
					+ " if (!i.complete) return -1; if (i.naturalWidth > 0) n++; } return n;"));
			if (((Number) loaded).intValue() >= 0)
				return ((Number) loaded).intValue();
			Thread.sleep(100);
		}
		// After 100 polls of 100 ms, about ten seconds, -1 is returned, which fails any assertion
		// expecting a count.
		return -1;
	}

	/** File > Export > Web page of every title, with the template chosen. */
	static Shell exportWith(Shell main, String template) throws Exception {
		menu(main, "File", "Export", "Web page");
		chooseTitles(true);
		Shell export = waitShell("Choose a template");
		choose(export, template);
		return export;
	}

	static void choose(Shell export, String template) throws Exception {
		ui(() -> {
			Combo combo = controls(export, Combo.class).get(0);
			// indexOf gives -1 for an unknown name, and SWT's Combo.select ignores an out-of-range
			// index, so the earlier choice stays.
			combo.select(Arrays.asList(combo.getItems()).indexOf(template));
		});
	}

	@Test
	public void previewsAndSavesTheCatalogueWithATemplate() throws Throwable {
		File work = prepare();
		run(() -> {
			Shell main = firstBoot("Films");
			// No title yet: the page is saved, and the progress dialogs close by themselves.
			File empty = new File(work, "Export/empty.html");
			empty.getParentFile().mkdir();
			Shell first = exportWith(main, "Plain");
			press(first, "Save");
			answerFileDialog(empty.getPath());
			waitClosed(first);
			// Even with no titles the page carries the total line, with 0.
			assertTrue(new String(Files.readAllBytes(empty.toPath()), "UTF-8").contains("<p>Total titles: 0 &middot;"));
			addMovies(work);

			// No template is chosen here, so the Plain base href asserted below depends on the
			// dialog starting on Plain.
			menu(main, "File", "Export", "Web page");
			chooseTitles(true);
			Shell export = waitShell("Choose a template");
			press(export, "Preview");
			Shell preview = waitShell("Preview of the first titles");
			Browser browser = ui(() -> controls(preview, Browser.class).get(0));
			// The template's logo (relative to its folder) and both covers.
			assertEquals(3, imagesLoaded(browser));
			String shown = ui(() -> browser.getText());
			assertTrue(shown.contains("Alien") && shown.contains("Heat &amp; Dust"));
			// The base href lets the template's relative logo path resolve against its own folder
			// in the preview.
			assertTrue(shown.contains("<base href=\"file://" + work.getPath() + "/Templates/Plain/\">"));
			press(preview, "OK");
			waitClosed(preview);

			File page = new File(work, "Export/list.html");
			page.getParentFile().mkdir();
			press(export, "Save");
			answerFileDialog(page.getPath());
			// The covers are copied last, by a progress dialog that closes itself.
			for (int i = 0; i < 200 && !new File(work, "Export/img/noCover.jpg").isFile(); i++)
				Thread.sleep(100);
			waitClosed(export);
			String html = new String(Files.readAllBytes(page.toPath()), "UTF-8");
			// Two movie rows split the page into three pieces, so length - 1 gives 2.
			assertEquals(2, html.split("<tr class=\"movie\">").length - 1);
			assertTrue(html.contains("<b>Alien</b> (1979)") && html.contains("Ridley Scott"));
			assertTrue(html.contains("<b>Heat &amp; Dust</b>"));
			assertTrue(html.contains("<img src=\"img\\alien.jpg\" width=\"80\">"));
			assertTrue(html.contains("<p>Total titles: 2 &middot;"));
			assertTrue(new File(work, "Export/img/logo.png").isFile());
			assertTrue(new File(work, "Export/img/alien.jpg").isFile());
			assertTrue(new File(work, "Export/img/noCover.jpg").isFile());

			// A template without (VALUE_PICTURE): its img/ is copied, the covers are not.
			File titles = new File(work, "Templates/Titles/img/titles.css");
			titles.getParentFile().mkdirs();
			Files.write(titles.toPath(), "li { color: navy }".getBytes());
			Files.write(new File(work, "Templates/Titles/Template.html").toPath(),
					"<html>\n<head>\n</head><body><ul>\n(MOVIE_BEGIN)<li>(VALUE_TITLE)</li>\n(MOVIE_END)</ul></body></html>\n".getBytes());
			menu(main, "File", "Export", "Web page");
			chooseTitles(true);
			Shell again = waitShell("Choose a template");
			choose(again, "Titles");
			File plain = new File(work, "Plain/titles.html");
			plain.getParentFile().mkdir();
			press(again, "Save");
			answerFileDialog(plain.getPath());
			waitClosed(again);
			html = new String(Files.readAllBytes(plain.toPath()), "UTF-8");
			assertTrue(html.contains("<li>Alien</li>\n<li>Heat &amp; Dust</li>"));
			// Only titles.css is in Plain/img: the template's img folder was copied and no cover
			// was.
			assertEquals(Arrays.asList("titles.css"), Arrays.asList(new File(work, "Plain/img").list()));

			// A folder that cannot be written is reported.
			Shell third = exportWith(main, "Plain");
			press(third, "Save");
			// No new file can be created under /proc, so the save fails, "File not saved" is
			// shown, and the export dialog closes after it.
			answerFileDialog("/proc/list.html");
			press(waitShell("File not saved"), "OK");
			waitClosed(third);

			// A template folder without its file; a head with no line break after it, before
			// Alien's original title, a Windows path.
			new File(work, "Templates/Missing").mkdir();
			new File(work, "Templates/Bare").mkdir();
			Files.write(new File(work, "Templates/Bare/Template.html").toPath(), ("<html><head><style>p { color: navy }</style></head>"
					+ "<body>\n(MOVIE_BEGIN)<p>(VALUE_ORIGINAL_TITLE)</p>\n(MOVIE_END)</body></html>\n").getBytes());
			Shell last = exportWith(main, "Missing");
			press(last, "Preview");
			// The dialog stays open after this error, so another template can be chosen in it.
			press(waitShell("Template not read"), "OK");
			choose(last, "Bare");
			press(last, "Preview");
			Shell bare = waitShell("Preview of the first titles");
			Browser shows = ui(() -> controls(bare, Browser.class).get(0));
			String text = "";
			// Polls up to 50 times, with the 100 ms sleep in the loop's update clause, until the
			// body has text.
			for (int i = 0; i < 50 && text.isEmpty(); i++, Thread.sleep(100))
				text = ui(() -> (String) shows.evaluate("return document.body ? document.body.innerText.trim() : ''"));
			assertEquals("C:\\Films\\", text);
			press(bare, "OK");
			press(last, "Cancel");

			closeProgram(main);
		});
	}
}
