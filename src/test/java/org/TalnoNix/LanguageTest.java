package org.TalnoNix;

import static org.TalnoNix.GuiDriver.*;
import static org.junit.Assert.*;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.junit.Test;

public class LanguageTest {

	static boolean labelled(Shell main, String text) throws Exception {
		return ui(() -> {
			for (CLabel label : controls(main, CLabel.class))
				if (text.equals(label.getText()))
					return true;
			return false;
		});
	}

	@Test
	public void relabelsTheWindowAndKeepsTheLanguage() throws Throwable {
		prepare();
		String today = DateFormat.getDateInstance(DateFormat.FULL, new Locale("gl")).format(new Date());
		run(() -> {
			Shell main = firstBoot("Films");
			assertEquals("File", ui(() -> main.getMenuBar().getItem(0).getText().replace("&", "")));

			menu(main, "Tools", "Language");
			Shell dialog = waitShell("Select language");
			ui(() -> {
				Table table = controls(dialog, Table.class).get(0);
				for (TableItem item : table.getItems())
					if (item.getText().equals("Galician")) {
						table.setSelection(item);
						Event event = new Event();
						event.item = item;
						table.notifyListeners(SWT.Selection, event);
					}
			});
			press(dialog, "OK");
			waitClosed(dialog);

			assertEquals("Ficheiro", ui(() -> main.getMenuBar().getItem(0).getText().replace("&", "")));
			assertEquals("Ficha", ui(() -> controls(main, CTabFolder.class).get(0).getItem(1).getText()));
			assertTrue(ui(() -> {
				for (ToolBar bar : controls(main, ToolBar.class))
					for (ToolItem item : bar.getItems())
						if (item.getText().equals("Engadir"))
							return true;
				return false;
			}));
			assertEquals("Todos", ui(() -> GUI.getGui().getTablePshelf().getShelfTitle()));
			assertTrue(labelled(main, "Amosando 0 titulos"));
			assertTrue(labelled(main, today));
			closeProgram(main);
			waitClosed(main);
		});

		restart(() -> {
			Shell main = waitShell("TalnoNix v0.84");
			assertEquals("Ficheiro", ui(() -> main.getMenuBar().getItem(0).getText().replace("&", "")));
			assertTrue(labelled(main, today));
			closeProgram(main);
		});
	}
}
