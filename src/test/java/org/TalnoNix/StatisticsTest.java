/*
 * Fills the catalogue with the movies from HtmlExportTest.addMovies plus one more, then clicks the
 * Statistics tool item. In the dialog it picks the second entry of the first combo and presses
 * Generate. The chart shell must hold a 3D pie titled "Titles by format", and the pie's dataset
 * gives the number of titles for each format.
 */
package org.TalnoNix;

import static org.TalnoNix.GuiDriver.*;
import static org.junit.Assert.*;

import java.io.File;

import org.TalnoNix.Models.Movie;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.jfree.chart.plot.PiePlot3D;
import org.jfree.data.general.PieDataset;
import org.jfree.experimental.chart.swt.ChartComposite;
import org.junit.Test;

public class StatisticsTest {

	@Test
	public void countsTheCatalogueByFormatInA3DPie() throws Throwable {
		File work = prepare();
		run(() -> {
			Shell main = firstBoot("Films");
			HtmlExportTest.addMovies(work);
			ui(() -> {
				Movie blueRay = GUI.getGui().getDataBaseClass().createMovie("Dune", 0, 4, true);
				blueRay.updateAllMovieObject();
			});

			ToolItem statistics = ui(() -> {
				for (ToolBar bar : controls(main, ToolBar.class))
					for (ToolItem item : bar.getItems())
						if (item.getText().equals("Statistics"))
							return item;
				// No tool item labelled "Statistics" gives null here.
				return null;
			});
			// The click goes through later, so this thread stays free to wait for the dialog that
			// the click opens and to answer it.
			later(() -> select(statistics));
			Shell dialog = waitShell("Choose the statistics chart");
			ui(() -> controls(dialog, Combo.class).get(0).select(1));
			press(dialog, "Generate");
			waitClosed(dialog);

			Shell chart = waitShell("Statistics");
			PiePlot3D pie = ui(() -> (PiePlot3D) controls(chart, ChartComposite.class).get(0).getChart().getPlot());
			assertEquals("Titles by format", ui(() -> controls(chart, ChartComposite.class).get(0).getChart().getTitle().getText()));
			PieDataset data = pie.getDataset();
			// Seven slices, and DivX shows 0, so a format with no titles still gets a slice.
			assertEquals(7, data.getItemCount());
			assertEquals(2, data.getValue("DVD").intValue());
			assertEquals(1, data.getValue("Blu-ray").intValue());
			assertEquals(0, data.getValue("DivX").intValue());
			ui(() -> chart.close());
			closeProgram(main);
		});
	}
}
