package org.TalnoNix;

import static org.TalnoNix.GuiDriver.*;
import static org.junit.Assert.*;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

/** A movie's file link from the technical tab's "..." button, and its URL, opened from the first tab. */
public class MovieLinkTest {

	@Test
	public void goFileAndGoUrlOpenTheLinks() throws Throwable {
		File work = prepare();
		File video = new File(work, "Videos/alien.avi");
		video.getParentFile().mkdirs();
		video.createNewFile();
		run(() -> {
			Shell main = firstBoot("Films");
			ui(() -> {
				GUI.getGui().getDataBaseClass().createMovie("Alien", 0, 1, true);
				GUI.getGui().getTablePshelf().fillTable();
				GUI.getGui().getTablePshelf().selectItemByTheNumber(0);
				for (CTabFolder tabs : controls(main, CTabFolder.class))
					if (tabs.getItemCount() == 3 && tabs.getItem(1).getText().equals("Technical data"))
						tabs.setSelection(1);
			});

			// "..." on the technical tab, the video picked in the file chooser.
			press(main, "...");
			xdotool("search", "--sync", "--name", "Select the video file", "windowfocus", "--sync", "key", "ctrl+l", "sleep", "0.5",
					"type", video.getPath());
			xdotool("sleep", "0.5", "key", "Return");
			Text url = ui(() -> after(main, "URL", Text.class));
			for (int i = 0; i < 100 && ui(() -> url.getText()).isEmpty(); i++)
				Thread.sleep(50);
			assertEquals("file:\\\\" + video.getPath(), ui(() -> url.getText()));
			press(main, "Open file");
			waitOpened(video.getPath());

			// A web address typed in the same field; the button shows it once the tab is refilled.
			ui(() -> {
				url.forceFocus();
				url.setText("http://localhost:8917/title/tt0078748/");
			});
			ui(() -> GUI.getGui().getTabManager().fillData());
			press(main, "Go to URL");
			waitOpened("http://localhost:8917/title/tt0078748/");
			closeProgram(main);
		});
	}

	/** Types into the GTK file chooser as a user would (xdotool, on the display of the test). */
	private static void xdotool(String... args) throws Exception {
		List<String> command = new ArrayList<String>(List.of("timeout", "30", "xdotool"));
		command.addAll(List.of(args));
		new ProcessBuilder(command).inheritIO().start().waitFor();
	}
}
