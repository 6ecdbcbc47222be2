/*
 * Makes a two-second AVI with ffmpeg, creates one movie, selects it in the table and sends F7. It
 * then answers the file dialog with the clip and waits for the technical tab to show the
 * resolution. Last, it checks each technical field that the database now holds for that movie.
 */
package org.TalnoNix;

import static org.TalnoNix.GuiDriver.*;
import static org.junit.Assert.*;

import java.io.File;

import org.TalnoNix.Models.TechnicalDataClass;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

/** F7 on a movie: the technical data of a video file is read with MediaInfo and saved. */
public class TechnicalDataFromFileTest {

	/** A 2 s AVI (MPEG-4 video 320x240 at 25 fps, one MP3 track) made with ffmpeg. */
	static File makeVideo(File file) throws Exception {
		// The parent folder must exist before ffmpeg can write the output file.
		file.getParentFile().mkdirs();
		// -y overwrites an old file. The lavfi test sources make both the video and the sine-wave
		// audio, so ffmpeg needs no input file, only its presence on the PATH.
		Process ffmpeg = new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i",
				"testsrc=size=320x240:rate=25:duration=2", "-f", "lavfi", "-i", "sine=duration=2",
				"-c:v", "mpeg4", "-c:a", "libmp3lame", "-b:a", "64k", file.getPath()).inheritIO().start();
		// A nonzero exit code fails the test before the program is started.
		assertEquals(0, ffmpeg.waitFor());
		return file;
	}

	@Test
	public void f7ReadsTheVideoFileAndSavesItsTechnicalData() throws Throwable {
		File work = prepare();
		File video = makeVideo(new File(work, "videos/clip.avi"));
		run(() -> {
			Shell main = firstBoot("Films");
			Table table = ui(() -> {
				GUI.getGui().getDataBaseClass().createMovie("Clip", 0, 1, true);
				// The movie goes straight into the database, so the table is refilled for it to
				// appear as row 0.
				GUI.getGui().getTablePshelf().fillTable();
				return controls(main, Table.class).get(0);
			});
			// The user clicks the movie and presses F7.
			ui(() -> {
				table.setSelection(0);
				// setSelection sends no event in SWT, so Selection is sent by hand for the program
				// to take the row as the current movie.
				table.notifyListeners(SWT.Selection, new Event());
			});
			// The key goes through later because F7 opens a file dialog, which this thread must
			// stay free to answer.
			later(() -> {
				Event key = new Event();
				key.keyCode = SWT.F7;
				table.notifyListeners(SWT.KeyDown, key);
			});
			answerFileDialog("Import technical data from a file", video.getPath());

			// The technical tab shows the values read, and the database holds them.
			for (int i = 0; i < 100 && !ui(() -> shows(main, "320x240")); i++)
				Thread.sleep(100);
			assertTrue(ui(() -> shows(main, "MPEG-4 Visual")));
			TechnicalDataClass saved = ui(() -> GUI.getGui().getDataBaseClass().getListAllMovies().getFirst().getTechnicalData());
			assertEquals("clip.avi", saved.getName());
			assertEquals("AVI", saved.getFormat());
			// Size and bit rate depend on the encoder, so only their units are checked.
			assertTrue(saved.getSize(), saved.getSize().endsWith("KiB"));
			assertTrue(saved.getLength(), saved.getLength().startsWith("00:00:02"));
			assertEquals("MPEG-4 Visual", saved.getVideoCodec());
			assertTrue(saved.getVideoBitRate(), saved.getVideoBitRate().endsWith("kb/s"));
			assertEquals("320x240", saved.getResolution());
			assertEquals("25.000 FPS", saved.getFrameRate());
			assertEquals(1, saved.getNumberOfAudios());
			assertEquals("MPEG Audio", saved.getAudioCodecs());
			assertEquals("64.0 kb/s", saved.getAudioBitRates());
			closeProgram(main);
		});
	}

	/**
	 * True when any Text control in main holds exactly the given value.
	 */
	private static boolean shows(Shell main, String value) {
		for (Text text : controls(main, Text.class))
			if (text.getText().equals(value))
				return true;
		return false;
	}
}
