package org.TalnoNix;

import static org.TalnoNix.CatalogueBrowseTest.*;
import static org.TalnoNix.GuiDriver.*;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

/**
 * File > New makes another database and switches to it; File > Open goes back, and
 * gives the old database it opens the version row it lacks.
 */
public class CatalogueDataBasesTest {

	@Test
	public void newDataBaseThenOpenTheFirstAgain() throws Throwable {
		File work = prepare();
		run(() -> {
			Shell main = firstBoot("Films");
			ui(() -> {
				GUI.getGui().getDataBaseClass().createMovie("Alien", 0, 1, true);
				GUI.getGui().getTablePshelf().fillTable();
			});
			Table table = ui(() -> controls(main, Table.class).get(0));
			assertEquals(1, (int) ui(() -> table.getItemCount()));

			// Ctrl+N opens the new database dialog
			key(SWT.CTRL, 'n');
			Shell create = waitShell("New database");
			// The folder typed by hand, without a separator at its end.
			ui(() -> {
				controls(create, Text.class).get(0).setText(new File(work, "DataBases").getPath());
				controls(create, Text.class).get(1).setText("Series");
			});
			press(create, "OK");
			waitFor(() -> activeDataBase(main).endsWith("Series"));
			assertEquals(0, (int) ui(() -> table.getItemCount()));
			assertTrue(new File(work, "DataBases/Series/Series.data.db").isFile());
			assertTrue(new File(work, "DataBases/Series/Images/noCover.jpg").isFile());
			assertTrue(new File(work, "DataBases/Series/Images/Mini/noCoverMini.jpg").isFile());

			// Films loses its Version table, as an old database has none
			try (java.sql.Connection conn = java.sql.DriverManager.getConnection(
					"jdbc:h2:" + new File(work, "DataBases/Films/Films").getAbsolutePath(), "sa", "")) {
				conn.createStatement().execute("DROP TABLE Version");
			}
			// Ctrl+O and the *.data.db file dialog switch back
			key(SWT.CTRL, 'o');
			answerFileDialog("Open", new File(work, "DataBases/Films/Films.data.db").getPath());
			waitFor(() -> activeDataBase(main).endsWith("Films"));
			assertEquals(1, (int) ui(() -> table.getItemCount()));
			assertEquals("Alien", ui(() -> ProgramDataClass.selectedMovieObject.getMovieTitle()));
			assertEquals("0.84", ui(() -> GUI.getGui().getDataBaseClass().executeQueryString("SELECT Number FROM Version")));
			closeProgram(main);
		});

		// A start with no database named asks for one; after a Cancel it asks again and opens the
		// one then chosen.
		File prefs = new File(work, "Preferences.xml");
		Files.write(prefs.toPath(), new String(Files.readAllBytes(prefs.toPath()), "UTF-8")
				.replaceAll("key=\"DataBase\" value=\"[^\"]*\"", "key=\"DataBase\" value=\"\"").getBytes("UTF-8"));
		restart(() -> {
			cancelFileDialog();
			answerFileDialog("Open", new File(work, "DataBases/Films/Films.data.db").getPath());
			Shell main = waitShell("TalnoNix v0.84");
			assertTrue(activeDataBase(main).endsWith("Films"));
			assertEquals(1, (int) ui(() -> controls(main, Table.class).get(0).getItemCount()));
			closeProgram(main);
		});
	}

	static String activeDataBase(Shell main) throws Exception {
		return ui(() -> controls(main, Text.class).get(0).getText());
	}
}
