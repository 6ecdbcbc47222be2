/*
 * Sets something on each of the five preference pages, then checks the effect three ways: the
 * static fields of ProgramDataClass right after OK, the entries of Preferences.xml once the
 * program has closed, and after a restart the status bar, the table tooltip and the pages'
 * widgets. openPreferences waits for the dialog, and page() shows a node before handing out its
 * controls, because JFace creates a page's controls only when the page is first shown. Control
 * indices are positions on each page; the trailing comments name them.
 */
package org.TalnoNix;

import static org.TalnoNix.GuiDriver.*;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

public class PreferencesTest {

	/**
	 * Polls up to 200 times at 50 ms, about 10 s, for a visible shell whose data is a
	 * PreferenceDialog, and fails with an AssertionError if none appears.
	 */
	static PreferenceDialog openPreferences(Shell main) throws Exception {
		menu(main, "Tools", "Preferences");
		for (int i = 0; i < 200; i++) {
			PreferenceDialog dialog = ui(() -> {
				// Display.getCurrent() returns a display only on the UI thread, which is where
				// this block is run.
				for (Shell shell : Display.getCurrent().getShells())
					if (shell.getData() instanceof PreferenceDialog && shell.isVisible())
						return (PreferenceDialog) shell.getData();
				return null;
			});
			if (dialog != null)
				return dialog;
			Thread.sleep(50);
		}
		throw new AssertionError("No preferences dialog");
	}

	/** Shows the page of the node named and gives its controls of the type. */
	static <T extends Control> List<T> page(PreferenceDialog dialog, String node, Class<T> type) throws Exception {
		return ui(() -> {
			// Selecting the node in the tree shows its page and so creates its controls; the
			// page's control is then searched for controls of the given type.
			dialog.getTreeViewer().setSelection(new StructuredSelection(dialog.getPreferenceManager().find(node)), true);
			return controls((Composite) dialog.getPreferenceManager().find(node).getPage().getControl(), type);
		});
	}

	/**
	 * A programmatic select sends no Selection event in SWT, so the event is sent by hand for the
	 * page's listeners to record the choice.
	 */
	static void choose(Combo combo, int index) {
		combo.select(index);
		combo.notifyListeners(SWT.Selection, new Event());
	}

	/**
	 * True when any CLabel holds a four-digit number from 2000 to 2099 standing alone;
	 * String.valueOf turns a null text into "null", which does not match.
	 */
	static boolean dateShown(Shell main) throws Exception {
		return ui(() -> {
			for (CLabel label : controls(main, CLabel.class))
				if (String.valueOf(label.getText()).matches(".*\\b20\\d\\d\\b.*"))
					return true;
			return false;
		});
	}

	@Test
	public void theFivePagesTakeEffectAndComeBackAtTheNextStart() throws Throwable {
		File work = prepare();
		run(() -> {
			Shell main = firstBoot("Films");
			// With the defaults of a first start the status bar shows a date and the table has a
			// tooltip.
			assertTrue(dateShown(main));
			assertNotNull(ui(() -> controls(main, Table.class).get(0).getToolTipText()));
			PreferenceDialog dialog = openPreferences(main);

			List<Button> general = page(dialog, "one", Button.class);
			ui(() -> general.get(0).setSelection(false)); // splash
			ui(() -> general.get(3).setSelection(false)); // tooltips
			List<Combo> chapters = page(dialog, "two", Combo.class);
			// Index 2 of the first chapter combo is the choice checked afterwards as
			// NUMBER_FORMAT_CHAPTERS_INTERNET and saved as value 2.
			ui(() -> choose(chapters.get(0), 2)); // 2x07
			ui(() -> choose(chapters.get(1), 1)); // 3 digits
			List<Button> movies = page(dialog, "three", Button.class);
			// Defaults undo the numbering chosen before them.
			List<Combo> numbering = page(dialog, "three", Combo.class);
			ui(() -> choose(numbering.get(0), 0));
			ui(() -> choose(numbering.get(1), 1));
			ui(() -> select(movies.stream().filter(b -> b.getText().equals("Defaults")).findFirst().get()));
			ui(() -> movies.get(1).setSelection(false)); // letter keys
			List<Button> statusBar = page(dialog, "four", Button.class);
			ui(() -> statusBar.get(0).setSelection(false)); // calendar
			List<Text> proxy = page(dialog, "five", Text.class);
			// Confirms page five is the proxy page by its centred description label.
			assertEquals("Proxy", ui(() -> titleOf(dialog)));
			Button useProxy = page(dialog, "five", Button.class).get(0);
			ui(() -> useProxy.setSelection(true));
			ui(() -> {
				proxy.get(0).setText("localhost");
				proxy.get(1).setText("3128");
				proxy.get(2).setText("me");
				proxy.get(3).setText("secret");
			});
			// The static fields are read only after the dialog closes, since OK is what applies
			// the pages.
			press(dialog.getShell(), "OK");
			waitClosed(dialog.getShell());

			assertFalse(ProgramDataClass.wantSplash);
			assertFalse(ProgramDataClass.showToolTips);
			assertEquals(ProgramDataClass.NUMBER_FORMAT_CHAPTERS_INTERNET, ProgramDataClass.numberFormatForChapters);
			assertEquals(3, ProgramDataClass.numberOfCipherForChapters);
			assertFalse(ProgramDataClass.useKeysInMoviesList);
			assertEquals(ProgramDataClass.NUMBER_FORMAT_FILL_ZEROS, ProgramDataClass.numberFormat);
			assertEquals(4, ProgramDataClass.numberOfCipherForNumbers);
			assertFalse(ProgramDataClass.wantCalendarInStatusBar);
			assertTrue(ProgramDataClass.useProxy);
			assertEquals(3128, ProgramDataClass.proxyPort);
			closeProgram(main);
			waitClosed(main);
		});
		// Preferences.xml is read after the program has closed, and each fragment pairs an entry's
		// name with its value in the name" value="v form.
		String xml = new String(Files.readAllBytes(new File(work, "Preferences.xml").toPath()), "UTF-8");
		for (String entry : new String[] { "wantSplash\" value=\"false", "ShowToolTips\" value=\"false",
				"NumberFormatChapters\" value=\"2", "NumberOfCiphersChapters\" value=\"3", "UseKeys\" value=\"false",
				"wantCalendarInStatusBar\" value=\"false", "UseProxy\" value=\"true", "ProxyServer\" value=\"localhost",
				"ProxyPort\" value=\"3128", "ProxyUserName\" value=\"me", "ProxyValue\" value=\"secret" })
			assertTrue(entry, xml.contains(entry));

		// After the restart the date and tooltip are gone and each page shows the stored value;
		// Cancel closes the dialog without applying anything.
		restart(() -> {
			Shell main = waitShell("TalnoNix v0.84");
			// No date in the status bar, no tooltip on the table.
			assertFalse(dateShown(main));
			assertNull(ui(() -> controls(main, Table.class).get(0).getToolTipText()));
			PreferenceDialog dialog = openPreferences(main);
			assertFalse(ui(() -> page(dialog, "one", Button.class).get(0).getSelection()));
			assertEquals(2, (int) ui(() -> page(dialog, "two", Combo.class).get(0).getSelectionIndex()));
			assertFalse(ui(() -> page(dialog, "three", Button.class).get(1).getSelection()));
			assertEquals("localhost", ui(() -> page(dialog, "five", Text.class).get(0).getText()));
			assertEquals("3128", ui(() -> page(dialog, "five", Text.class).get(1).getText()));
			assertEquals("secret", ui(() -> page(dialog, "five", Text.class).get(3).getText()));
			press(dialog.getShell(), "Cancel");
			waitClosed(dialog.getShell());
			closeProgram(main);
		});
	}

	/** The page's description, the bold label above its contents. */
	static String titleOf(PreferenceDialog dialog) {
		Composite page = (Composite) dialog.getPreferenceManager().find("five").getPage().getControl();
		for (Label label : controls(page, Label.class))
			if ((label.getStyle() & SWT.CENTER) != 0 && !label.getText().isEmpty())
				return label.getText();
		return "";
	}
}
