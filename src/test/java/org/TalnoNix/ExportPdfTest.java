/*
 * Exports the first and third of three movies to PDF through File > Export, saving through the GTK
 * file dialog. It then reads page one with the PDF library's text extractor to check that only
 * those titles and their count are listed, and that no filled-report file is left behind.
 */
package org.TalnoNix;

import static org.TalnoNix.CoversTest.*;
import static org.TalnoNix.GuiDriver.*;
import static org.junit.Assert.*;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.Test;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

public class ExportPdfTest {

	@Test
	public void exportPdfHoldsTheSelectedMovies() throws Throwable {
		File work = prepare();
		File pdf = new File(work, "list.pdf");
		run(() -> {
			Shell main = firstBoot("Films");
			movies("Alien", "Brazil", "Casablanca");
			ui(() -> {
				Table table = controls(main, Table.class).get(0);
				// Rows 0 and 2 are selected and the Selection listener is told by hand, as
				// Table.select sends no event.
				table.select(new int[] { 0, 2 });
				table.notifyListeners(SWT.Selection, new Event());
			});
			menu(main, "File", "Export", "PDF document");
			// Two rows selected: "Only the selected titles" comes chosen.
			press(waitShell("Choose a template and the titles to export to PDF"), "Generate");
			answerFileDialog("Save as PDF", pdf.getPath());
			// Waits up to 100 × 100 ms = 10 s for the file to get content, then half a second more
			// so the writer can finish.
			for (int i = 0; i < 100 && pdf.length() == 0; i++)
				Thread.sleep(100);
			Thread.sleep(500);
			PdfReader reader = new PdfReader(pdf.getPath());
			String text = new PdfTextExtractor(reader).getTextFromPage(1);
			reader.close();
			assertTrue(text, text.contains("Alien"));
			assertTrue(text, text.contains("Casablanca"));
			assertFalse(text, text.contains("Brazil"));
			assertTrue(text, text.contains("Total titles: 2"));
			// The filled report's file is gone.
			assertEquals(0, new File(work, "PrintTemplates").list((dir, name) -> name.endsWith(".jrprint")).length);
			closeProgram(main);
		});
	}
}
