package org.TalnoNix;

import static org.TalnoNix.CoversTest.*;
import static org.TalnoNix.GuiDriver.*;
import static org.junit.Assert.*;

import java.io.File;
import java.lang.reflect.Field;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;

import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

public class PrintListTest {

	/** The texts of the report the viewer holds, one per line. */
	static String shownText(ViewerApp app) throws Exception {
		Field field = ViewerApp.class.getDeclaredField("jasperPrint");
		field.setAccessible(true);
		JasperPrint print = (JasperPrint) field.get(app);
		StringBuilder text = new StringBuilder();
		for (JRPrintPage page : print.getPages())
			for (JRPrintElement element : page.getElements())
				if (element instanceof JRPrintText)
					text.append(((JRPrintText) element).getFullText()).append('\n');
		return text.toString();
	}

	static int pageWidth(Shell viewer) throws Exception {
		return ui(() -> {
			for (Label label : controls(viewer, Label.class))
				if (label.getImage() != null)
					return label.getImage().getBounds().width;
			return 0;
		});
	}

	@Test
	public void printShowsTheMoviesAndPrintsThem() throws Throwable {
		File work = prepare();
		run(() -> {
			Shell main = firstBoot("Films");
			movies("Alien", "Brazil", "Casablanca");
			ui(() -> {
				for (org.TalnoNix.Models.Movie movie : ProgramDataClass.moviesList)
					if (movie.getMovieTitle().equals("Alien")) {
						movie.setDirector("Ridley Scott");
						movie.updateAllMovieObject();
					}
			});
			// A template without a preview picture can be chosen too.
			java.nio.file.Files.copy(new File(work, "PrintTemplates/List.jasper").toPath(), new File(work, "PrintTemplates/Plain.jasper").toPath());
			menu(main, "File", "Print");
			Shell choose = waitShell("Choose a template and the titles to print");
			chooseRow(choose, "Plain");
			ui(() -> controls(choose, Text.class).get(0).setText("Shelf one"));
			press(choose, "Generate");
			Shell viewer = waitShell("Report viewer");
			String text = ui(() -> shownText((ViewerApp) viewer.getData()));
			for (String shown : new String[] { "Shelf one", "Alien", "Brazil", "Casablanca", "Ridley Scott", "Total titles: 3" })
				assertTrue(shown + " in\n" + text, text.contains(shown));

			// The page is drawn 595 pixels wide; a zoom step widens it.
			assertEquals(595, pageWidth(viewer));
			tool(viewer, "Zoom in");
			Thread.sleep(500);
			assertEquals(744, pageWidth(viewer));
			assertTrue(ui(() -> controls(viewer, Label.class).stream().anyMatch(l -> l.getText().equals("Page 1 of 1"))));

			// Print on GTK's "Print to File", which writes output.pdf in the working folder.
			tool(viewer, "Print");
			answerPrintDialog();
			File output = new File(work, "output.pdf");
			for (int i = 0; i < 100 && output.length() == 0; i++)
				Thread.sleep(100);
			Thread.sleep(500);
			assertTrue(new String(java.nio.file.Files.readAllBytes(output.toPath()), "ISO-8859-1").startsWith("%PDF"));

			// Closing the main window and then cancelling keeps the report open.
			later(() -> main.close());
			Shell confirm = waitShell("Do you really want to close");
			press(confirm, "Cancel");
			waitClosed(confirm);
			assertFalse(ui(() -> viewer.isDisposed()));
			ui(() -> viewer.close());
			waitClosed(viewer);
			// The filled report was read at once and its file is gone.
			assertEquals(0, new File(work, "PrintTemplates").list((dir, name) -> name.endsWith(".jrprint")).length);
			closeProgram(main);
		});
	}
}
