/*
 * Switches the interface to Spanish through Tools > Language and checks the menu bar, a tab, a
 * toolbar item, the shelf title, the count label, the first tab's format combo and a full Spanish
 * date. A restart then shows that the menu and date stay in Spanish. labelled searches the
 * window's CLabels for an exact text, and close answers the Spanish exit confirmation.
 */
package org.TalnoNix;

import static org.TalnoNix.GuiDriver.*;
import static org.junit.Assert.*;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Shell;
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

	/** Closes the program through its confirmation, which is in Spanish too. */
	static void close(Shell main) throws Exception {
		// The close is handed to later and its confirmation is then answered with Aceptar.
		later(() -> main.close());
		press(waitShell("¿Seguro que desea cerrar el programa?"), "Aceptar");
	}

	@Test
	public void relabelsTheWindowAndKeepsTheLanguage() throws Throwable {
		prepare();
		// Formatted before the program starts with Spanish's full date style; a run that crosses
		// midnight would see a different date shown.
		String today = DateFormat.getDateInstance(DateFormat.FULL, new Locale("es")).format(new Date());
		run(() -> {
			Shell main = firstBoot("Films");
			// Removing "&" strips the mnemonic marker from the menu text before comparing.
			assertEquals("File", ui(() -> main.getMenuBar().getItem(0).getText().replace("&", "")));
			ui(() -> {
				GUI.getGui().getDataBaseClass().createMovie("Alien", 0, 1, true);
				GUI.getGui().getTablePshelf().fillTable();
			});

			menu(main, "Tools", "Language");
			Shell dialog = waitShell("Select language");
			chooseRow(dialog, "Spanish");
			press(dialog, "OK");
			waitClosed(dialog);

			assertEquals("Fichero", ui(() -> main.getMenuBar().getItem(0).getText().replace("&", "")));
			assertEquals("Ficha", ui(() -> controls(main, CTabFolder.class).get(0).getItem(1).getText()));
			assertTrue(ui(() -> {
				for (ToolBar bar : controls(main, ToolBar.class))
					for (ToolItem item : bar.getItems())
						if (item.getText().equals("Añadir"))
							return true;
				return false;
			}));
			assertEquals("Todos los títulos", ui(() -> GUI.getGui().getTablePshelf().getShelfTitle()));
			// The count of 1 matches the single movie created above.
			assertTrue(labelled(main, "Mostrando 1 títulos"));
			// The first tab shows the title's own format, not the default of its relabelled combo.
			assertTrue(ui(() -> controls(main, Combo.class).stream().anyMatch(combo -> combo.getText().equals("DVD"))));
			assertTrue(labelled(main, today));
			close(main);
			waitClosed(main);
		});

		restart(() -> {
			Shell main = waitShell("TalnoNix v0.84");
			// After the restart the language is still Spanish without choosing it again.
			assertEquals("Fichero", ui(() -> main.getMenuBar().getItem(0).getText().replace("&", "")));
			assertTrue(labelled(main, today));
			close(main);
		});
	}
}
