package org.TalnoNix;

import static org.TalnoNix.GuiDriver.*;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.LinkedList;

import org.TalnoNix.Models.Movie;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.junit.Test;

/**
 * Toolbar "From folder": the videos of a folder are listed, and a movie is made for each, with its
 * type, its file link and its technical data. A file MediaInfo cannot read still gives its movie,
 * without technical data. An emptied start number numbers from the first free one, and Cancel
 * stops the adding at the file in hand.
 */
public class AddFromFolderTest {

	@Test
	public void addFromFolderMakesAMoviePerVideoWithItsTechnicalData() throws Throwable {
		File work = prepare();
		File dir = new File(work, "videos");
		TechnicalDataFromFileTest.makeVideo(new File(dir, "clip.avi"));
		Files.writeString(new File(dir, "broken.mkv").toPath(), "not a video");
		Files.writeString(new File(dir, "notes.txt").toPath(), "not listed");
		File many = new File(work, "many");
		many.mkdirs();
		for (int i = 0; i < 6; i++)
			Files.copy(new File(dir, "clip.avi").toPath(), new File(many, i + ".avi").toPath());
		run(() -> {
			Shell main = firstBoot("Films");
			ToolItem fromFolder = ui(() -> {
				for (ToolBar bar : controls(main, ToolBar.class))
					for (ToolItem item : bar.getItems())
						if (item.getText().equals(LanguageClass.messages.getString("ToolBar.AddFromHD")))
							return item;
				return null;
			});
			later(() -> select(fromFolder));
			answerFileDialog("Select folder", dir.getPath());

			Shell found = waitShell("Choose the video files to add");
			Table files = ui(() -> controls(found, Table.class).get(0));
			assertEquals(2, (int) ui(() -> files.getItemCount()));
			// clip.avi becomes a series, under another title, linked to its file.
			ui(() -> {
				for (TableItem item : files.getItems())
					if (item.getText().equals("clip.avi")) {
						files.setSelection(item);
						Event event = new Event();
						event.item = item;
						files.notifyListeners(SWT.Selection, event);
						controls(found, Text.class).get(0).setText("My clip");
					}
				Combo type = controls(found, Combo.class).get(0);
				type.select(1);
				type.notifyListeners(SWT.Selection, new Event());
				for (Button box : controls(found, Button.class))
					if (box.getText().equals("Link the file to the title"))
						select(box);
				after(found, "Start numbering at", Text.class).setText("");
			});
			press(found, "OK");

			for (int i = 0; i < 100 && ui(() -> controls(main, Table.class).get(0).getItemCount()) < 2; i++)
				Thread.sleep(100);
			LinkedList<Movie> movies = ui(() -> GUI.getGui().getDataBaseClass().getListAllMovies());
			assertEquals(2, movies.size());
			Movie clip = movies.get(0).getMovieTitle().equals("My clip") ? movies.get(0) : movies.get(1);
			Movie broken = movies.get(0) == clip ? movies.get(1) : movies.get(0);
			assertEquals("My clip", clip.getMovieTitle());
			assertEquals(1, clip.getType());
			assertEquals("file:\\\\" + dir.getPath() + "/clip.avi", clip.getUrl());
			assertEquals("AVI", clip.getTechnicalData().getFormat());
			// The emptied number gives the first free one: the two are numbered 1 and 2.
			assertEquals(3, clip.getKey() + broken.getKey());
			assertEquals("320x240", clip.getTechnicalData().getResolution());
			assertEquals("MPEG Audio", clip.getTechnicalData().getAudioCodecs());
			// The unreadable file: a movie of the default type, no link, no technical data.
			assertEquals("broken", broken.getMovieTitle());
			assertEquals(0, broken.getType());
			assertEquals("", broken.getUrl());
			assertEquals("", broken.getTechnicalData().getFormat());
			assertEquals("", broken.getTechnicalData().getResolution());

			// With every file unticked nothing is added, and the program goes on.
			later(() -> select(fromFolder));
			answerFileDialog("Select folder", dir.getPath());
			Shell none = waitShell("Choose the video files to add");
			ui(() -> {
				Table list = controls(none, Table.class).get(0);
				for (TableItem item : list.getItems()) {
					list.setSelection(item);
					Event event = new Event();
					event.item = item;
					list.notifyListeners(SWT.Selection, event);
					for (Button box : controls(none, Button.class))
						if (box.getText().equals("Import the title"))
							select(box);
				}
			});
			press(none, "OK");
			waitClosed(none);
			Thread.sleep(1000);
			assertEquals(2, (int) ui(() -> controls(main, Table.class).get(0).getItemCount()));

			// Cancel while a folder's files are being added: no file after the one in hand is added.
			later(() -> select(fromFolder));
			answerFileDialog("Select folder", many.getPath());
			press(waitShell("Choose the video files to add"), "OK");
			press(waitShell("Adding the titles found in the folder"), "Cancel");
			Thread.sleep(6000);
			assertTrue(ui(() -> GUI.getGui().getDataBaseClass().getListAllMovies().size()) < 2 + 6);
			closeProgram(main);
		});
	}
}
