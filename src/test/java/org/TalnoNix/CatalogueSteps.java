package org.TalnoNix;

import static org.TalnoNix.GuiDriver.*;

import java.io.File;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Decorations;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/** Steps the catalogue-editing tests share: the movie table, pop-ups, keys, the toolbar, SQL. */
class CatalogueSteps {

	static Table table(Shell main) {
		return controls(main, Table.class).get(0);
	}

	/** The rows of the movie list as shown. */
	static List<String> rows(Shell main) throws Exception {
		return ui(() -> {
			List<String> rows = new ArrayList<String>();
			for (int i = 0; i < table(main).getItemCount(); i++)
				rows.add(table(main).getItem(i).getText().trim());
			return rows;
		});
	}

	/** Selects the rows as a click (or ctrl+click) would. */
	static void selectRows(Shell main, int... indices) throws Exception {
		ui(() -> {
			table(main).setSelection(indices);
			table(main).notifyListeners(SWT.Selection, new Event());
		});
	}

	/** Presses a key in the movie list. */
	static void key(Shell main, int keyCode) throws Exception {
		later(() -> {
			Event event = new Event();
			event.keyCode = keyCode;
			table(main).notifyListeners(SWT.KeyDown, event);
		});
	}

	static void toolButton(Shell main, String text) throws Exception {
		ToolItem item = ui(() -> {
			for (ToolBar bar : controls(main, ToolBar.class))
				for (ToolItem candidate : bar.getItems())
					if (candidate.getText().equals(text))
						return candidate;
			return null;
		});
		if (item == null)
			throw new AssertionError("No tool button " + text);
		later(() -> item.notifyListeners(SWT.Selection, new Event()));
	}

	/** Opens the control's pop-up menu and picks the item at the path (texts up to a tab). */
	static void popup(Control control, String... path) throws Exception {
		later(() -> control.notifyListeners(SWT.MenuDetect, new Event()));
		for (int i = 0; i < 200; i++) {
			Listener[] chosen = ui(() -> {
				for (Shell shell : control.getDisplay().getShells())
					for (Menu menu : popups(shell)) {
						MenuItem item = find(menu, path);
						if (item != null) {
							Listener[] listeners = item.getListeners(SWT.Selection);
							menu.setVisible(false);
							return listeners;
						}
					}
				return null;
			});
			if (chosen != null) {
				later(() -> {
					for (Listener listener : chosen)
						listener.handleEvent(new Event());
				});
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("No pop-up item " + String.join(" > ", path));
	}

	private static List<Menu> popups(Shell shell) throws ReflectiveOperationException {
		List<Menu> found = new ArrayList<Menu>();
		Field field = Decorations.class.getDeclaredField("menus");
		field.setAccessible(true);
		Menu[] menus = (Menu[]) field.get(shell);
		if (menus != null)
			for (Menu menu : menus)
				if (menu != null && !menu.isDisposed() && (menu.getStyle() & SWT.POP_UP) != 0)
					found.add(menu);
		for (Shell child : shell.getShells())
			found.addAll(popups(child));
		return found;
	}

	private static MenuItem find(Menu menu, String... path) {
		MenuItem current = null;
		for (String name : path) {
			if (menu == null)
				return null;
			current = null;
			for (MenuItem item : menu.getItems())
				if (current == null && item.getText().split("\t")[0].trim().startsWith(name))
					current = item;
			if (current == null)
				return null;
			menu = current.getMenu();
		}
		return current;
	}

	/** Types into a dialog's own text box (the title area's message is a read-only one). */
	static void type(Shell dialog, String text) throws Exception {
		ui(() -> {
			for (Text box : controls(dialog, Text.class))
				if ((box.getStyle() & SWT.READ_ONLY) == 0)
					box.setText(text);
		});
	}

	/** Types into a field of the main window as the user does: the field has the focus. */
	static void edit(Control field, String text) throws Exception {
		// A field of a lower tab just brought up takes the focus once it is shown.
		for (int i = 0; i < 100 && !ui(() -> field.setFocus() && field.isFocusControl()); i++)
			Thread.sleep(50);
		ui(() -> {
			if (field instanceof Text)
				((Text) field).setText(text);
			else
				((org.eclipse.swt.custom.StyledText) field).setText(text);
		});
	}

	/** Waits a while for a text box or label of the window that shows exactly this text. */
	static boolean shows(Shell main, String text) throws Exception {
		for (int i = 0; i < 100; i++, Thread.sleep(50))
			if (ui(() -> controls(main, Text.class).stream().anyMatch(box -> box.getText().equals(text))
					|| controls(main, CLabel.class).stream().anyMatch(label -> text.equals(label.getText()))))
				return true;
		return false;
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object owner, String name) throws ReflectiveOperationException {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return (T) field.get(owner);
	}

	/** Reads the database file of "Films" directly, one row a line, columns joined with "|". */
	static List<String> sql(String query) throws Exception {
		String path = new File(work, "DataBases/Films/Films").getAbsolutePath();
		List<String> rows = new ArrayList<String>();
		try (Connection conn = DriverManager.getConnection("jdbc:h2:" + path, "sa", "");
				ResultSet result = conn.createStatement().executeQuery(query)) {
			int columns = result.getMetaData().getColumnCount();
			while (result.next()) {
				StringBuilder row = new StringBuilder();
				for (int i = 1; i <= columns; i++)
					row.append(i > 1 ? "|" : "").append(result.getString(i));
				rows.add(row.toString());
			}
		}
		return rows;
	}
}
