/*
 * Drives the card tab that fills an HTML card folder with the selected title. cardCombo finds the
 * tab's combo by its "Plain" entry, and cardBrowser and tool search only that combo's parent, so
 * both need the combo to be present. The test shows, saves and prints cards, switching between the
 * Plain card and a second card written into MovieCards. A restart checks that the chosen card is
 * kept.
 */
package org.TalnoNix;

import static org.TalnoNix.GuiDriver.*;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.junit.Test;

public class MovieCardTest {

	/** The card tab's combo: the one that lists the card folders. */
	static Combo cardCombo(Shell main) {
		// The first combo that lists Plain is taken; with none, null comes back and cardBrowser
		// and tool then fail on getParent.
		for (Combo combo : controls(main, Combo.class))
			if (Arrays.asList(combo.getItems()).contains("Plain"))
				return combo;
		return null;
	}

	static Browser cardBrowser(Shell main) {
		return controls(cardCombo(main).getParent(), Browser.class).get(0);
	}

	static ToolItem tool(Shell main, String text) throws Exception {
		return ui(() -> {
			for (ToolBar bar : controls(cardCombo(main).getParent(), ToolBar.class))
				for (ToolItem tool : bar.getItems())
					if (tool.getText().equals(text))
						return tool;
			return null;
		});
	}

	static void chooseCard(Shell main, String name) throws Exception {
		ui(() -> {
			Combo combo = cardCombo(main);
			combo.select(Arrays.asList(combo.getItems()).indexOf(name));
			// SWT's programmatic select sends no Selection event, so the listeners are notified by
			// hand to reload the card.
			combo.notifyListeners(SWT.Selection, new Event());
		});
	}

	static String shown(Shell main) throws Exception {
		// A fixed half-second wait gives the browser time to show the new card; nothing is polled.
		Thread.sleep(500);
		return ui(() -> cardBrowser(main).getText());
	}

	/** Presses Save, answers the file chooser with the page, and returns what was written. */
	static String save(ToolItem save, File page) throws Exception {
		later(() -> select(save));
		answerFileDialog(page.getPath());
		// Waits up to 100 × 100 ms for the page; if it is never written, readAllBytes throws.
		for (int i = 0; i < 100 && !page.isFile(); i++)
			Thread.sleep(100);
		return new String(Files.readAllBytes(page.toPath()), "UTF-8");
	}

	static void selectTitle(Shell main, String title) throws Exception {
		ui(() -> {
			Table table = controls(main, Table.class).get(0);
			for (TableItem item : table.getItems())
				if (item.getText().contains(title))
					table.setSelection(item);
			// As with the combo, setSelection fires nothing, so Selection is sent explicitly; with
			// no match it is still sent on the old selection.
			table.notifyListeners(SWT.Selection, new Event());
		});
	}

	@Test
	public void showsSavesAndPrintsTheSelectedMovieInTheChosenCard() throws Throwable {
		File work = prepare();
		// A second card to switch to.
		File second = new File(work, "MovieCards/Second/index.html");
		second.getParentFile().mkdirs();
		// This card has only the director placeholder and no picture.
		Files.write(second.toPath(), "<html>\n<head>\n</head><body><p>[MOVIE_DIRECTOR]</p></body></html>\n".getBytes());
		run(() -> {
			Shell main = firstBoot("Films");
			// With no title to fill the card with, Save writes nothing.
			ToolItem save = tool(main, "Save");
			// No title exists yet, so the file chooser is answered and no page appears.
			later(() -> select(save));
			answerFileDialog(new File(work, "none.html").getPath());
			assertFalse(new File(work, "none.html").exists());
			HtmlExportTest.addMovies(work);
			selectTitle(main, "Alien");
			ui(() -> {
				CTabFolder tabs = controls(main, CTabFolder.class).get(0);
				tabs.setSelection(1);
				// The Selection event is sent so the tab's listeners run, as they would for a
				// user's click.
				tabs.notifyListeners(SWT.Selection, new Event());
				return null;
			});
			chooseCard(main, "Plain");
			String card = shown(main);
			assertTrue(card.contains("Alien</h1>") && card.contains("<td>Ridley Scott</td>"));
			// The card's logo (relative to its folder) and the cover.
			assertEquals(2, HtmlExportTest.imagesLoaded(ui(() -> cardBrowser(main))));

			File page = new File(work, "Card/alien.html");
			page.getParentFile().mkdir();
			String html = save(save, page);
			assertTrue(html.contains("Alien</h1>") && html.contains("<img src=\"img/alien.jpg\" width=\"190\">"));
			// The saved page drops the base tag and points its images at the copied img folder.
			assertFalse(html.contains("<base"));
			assertTrue(new File(work, "Card/img/logo.png").isFile());
			assertTrue(new File(work, "Card/img/alien.jpg").isFile());
			// After a Save the card follows the next title, and a second Save writes its page too.
			selectTitle(main, "Heat");
			assertTrue(shown(main).contains("Dust</h1>"));
			File heat = new File(work, "Card/heat.html");
			assertTrue(save(save, heat).contains("Dust</h1>"));

			selectTitle(main, "Alien");
			chooseCard(main, "Second");
			assertTrue(shown(main).contains("<p>Ridley Scott</p>"));
			// A card without the poster is saved too.
			File plain = new File(work, "Card/second.html");
			assertTrue(save(save, plain).contains("<p>Ridley Scott</p>"));

			File pdf = new File(work, "card.pdf");
			ToolItem print = tool(main, "Print");
			laterAroundNativeDialog(() -> select(print));
			answerPrintDialog(pdf.getPath());
			// Waits up to 20 seconds; a file that does not exist yet reports length 0.
			for (int i = 0; i < 200 && pdf.length() == 0; i++)
				Thread.sleep(100);
			assertTrue(pdf.length() > 0);
			closeProgram(main);
			waitClosed(main);
		});

		restart(() -> {
			Shell main = waitShell("TalnoNix v0.84");
			// The card chosen last, Second, is restored after the restart.
			assertEquals("Second", ui(() -> cardCombo(main).getText()));
			closeProgram(main);
		});
	}
}
