/*
 * Adds the sample movies and selects the row whose first two columns contain "Heat". It exports
 * that selection with File > Export > Text file into list.TXT. It then checks the header, the
 * title line, the blank line after it, the "Showing 1 titles" total and the file length.
 */
package org.TalnoNix;

import static org.TalnoNix.GuiDriver.*;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.junit.Test;

public class TxtExportTest {

	@Test
	public void writesTheSelectedTitlesWithHeaderAndTotal() throws Throwable {
		File work = prepare();
		run(() -> {
			Shell main = firstBoot("Films");
			HtmlExportTest.addMovies(work);
			ui(() -> {
				Table table = controls(main, Table.class).get(0);
				for (TableItem item : table.getItems())
					if ((item.getText() + item.getText(1)).contains("Heat"))
						table.setSelection(item);
				// Selecting a row by code sends no event, so Selection is sent for the program to
				// pick up the chosen row.
				table.notifyListeners(SWT.Selection, new Event());
			});

			File list = new File(work, "list.TXT");
			menu(main, "File", "Export", "Text file");
			HtmlExportTest.chooseTitles(false);
			answerFileDialog(list.getPath());
			// Waits up to about 10 s for the file to appear, then 300 ms more so the writing can
			// finish before the file is read.
			for (int i = 0; i < 100 && !list.isFile(); i++)
				Thread.sleep(100);
			Thread.sleep(300);
			List<String> lines = Files.readAllLines(list.toPath());
			assertEquals("TalnoNix 2008", lines.get(2).trim());
			assertEquals("Heat & Dust", lines.get(6));
			assertEquals("", lines.get(7));
			assertEquals("Showing 1 titles", lines.get(10));
			// With one title selected, the whole file is 13 lines.
			assertEquals(13, lines.size());
			closeProgram(main);
		});
	}
}
