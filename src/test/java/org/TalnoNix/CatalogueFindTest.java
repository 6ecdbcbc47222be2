package org.TalnoNix;

import static org.TalnoNix.CatalogueBrowseTest.*;
import static org.TalnoNix.GuiDriver.*;
import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

/**
 * On the catalogue of CatalogueBrowseTest, sorted by title: the quick filters, the
 * search box and the letter keys, the advanced and the assisted search.
 */
public class CatalogueFindTest {

	@Test
	public void filterAndFindInTheCatalogue() throws Throwable {
		prepare();
		run(() -> {
			Shell main = firstBoot("Films");
			fill();
			Table table = ui(() -> controls(main, Table.class).get(0));

			// The quick filters
			String[][] filters = { { "Show SEEN", "Alien", "Brazil", "Lost" },
					{ "Show NOT SEEN", "Baraka", "Cosmos", "Cosmos", "Fargo", "Zodiac" }, { "Show DivX", "Alien" },
					{ "Show DVD", "Brazil", "Lost" }, { "Show MPEG", "Baraka" }, { "Show VHS", "Cosmos" },
					{ "Show Blu-ray", "Zodiac" }, { "Show HD DVD", "Fargo" }, { "Show loaned titles", "Alien" },
					{ "Show duplicated titles", "Cosmos", "Cosmos" },
					{ "Show titles without cover", "Baraka", "Brazil", "Cosmos", "Cosmos", "Fargo", "Lost", "Zodiac" } };
			for (String[] filter : filters) {
				popup(main, "Quick filter", filter[0]);
				assertEquals(filter[0], Arrays.asList(filter).subList(1, filter.length), rows(table));
			}

			// The search box with Enter, then a letter typed in the list
			Text search = ui(() -> controls(main, Text.class).stream()
					.filter(t -> "Type part of a title and press Enter.".equals(t.getToolTipText())).findFirst().get());
			ui(() -> {
				search.setFocus();
				search.setText("OS");
			});
			key(SWT.CR, (char) 0);
			waitFor(() -> rows(table).equals(Arrays.asList("Cosmos", "Cosmos", "Lost")));
			click(main, "Show all titles");
			ui(() -> table.setFocus());
			key(0, 'f');
			waitFor(() -> selected(table).equals("Fargo"));
			assertEquals("Fargo", ui(() -> ProgramDataClass.selectedMovieObject.getMovieTitle()));
			// sorted by year, b is Baraka (1982), entered after Brazil (1985)
			popup(main, "Sort the list", "By year");
			key(0, 'b');
			waitFor(() -> selected(table).equals("Baraka"));
			popup(main, "Sort the list", "Alphabetical");

			// The advanced search (Ctrl+F) over all fields, with a type
			advanced(main, 0, "SCOTT", 1, 0);
			assertEquals(Arrays.asList("Alien"), rows(table));
			// over the technical data, alone and with a format, and over the user data
			advanced(main, 20, "xvid", 0, 0);
			assertEquals(Arrays.asList("Alien", "Zodiac"), rows(table));
			advanced(main, 20, "xvid", 0, 1);
			assertEquals(Arrays.asList("Alien"), rows(table));
			advanced(main, 21, "box", 0, 0);
			assertEquals(Arrays.asList("Brazil"), rows(table));
			// the format "Unknown"
			advanced(main, 1, "cos", 0, 7);
			assertEquals(Arrays.asList("Cosmos"), rows(table));
			assertEquals(1, (int) ui(() -> ProgramDataClass.selectedMovieObject.getType()));

			// the assisted search over the directors, from the toolbar
			later(() -> toolItemNow(main, "Search").notifyListeners(SWT.Selection, new Event()));
			Shell dialog = waitShell("Choose the field");
			List<String> values = ui(() -> {
				Button assisted = controls(dialog, Button.class).get(1);
				select(assisted);
				Combo field = controls(dialog, Combo.class).get(5);
				field.select(1);
				field.notifyListeners(SWT.Selection, new Event());
				Combo value = controls(dialog, Combo.class).get(6);
				value.select(value.indexOf("Ridley Scott"));
				return Arrays.asList(value.getItems());
			});
			assertEquals(Arrays.asList("Adrian Malone", "Ann Druyan", "Ridley Scott"), values);
			press(dialog, "OK");
			waitClosed(dialog);
			assertEquals(Arrays.asList("Alien", "Cosmos"), rows(table));
			closeProgram(main);
		});
	}

	/** Movie > Advanced search through Ctrl+F: field, text, type and format by their place. */
	static void advanced(Shell main, int field, String text, int type, int format) throws Exception {
		key(SWT.CTRL, 'f');
		Shell dialog = waitShell("Choose the field");
		ui(() -> {
			List<Combo> combos = controls(dialog, Combo.class);
			combos.get(0).select(field);
			controls(dialog, Text.class).stream().filter(Text::getEditable).findFirst().get().setText(text);
			combos.get(2).select(type);
			combos.get(3).select(format);
		});
		press(dialog, "OK");
		waitClosed(dialog);
	}

	static String selected(Table table) throws Exception {
		return ui(() -> table.getSelectionCount() == 1 ? table.getSelection()[0].getText().trim() : "");
	}

	static org.eclipse.swt.widgets.ToolItem toolItemNow(Shell shell, String name) {
		for (org.eclipse.swt.widgets.ToolBar bar : controls(shell, org.eclipse.swt.widgets.ToolBar.class))
			for (org.eclipse.swt.widgets.ToolItem item : bar.getItems())
				if (name.equals(item.getText()))
					return item;
		return null;
	}
}
