package org.TalnoNix;

import static org.TalnoNix.GuiDriver.*;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Optional;

import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

/**
 * Help > Help contents runs "hh.exe <program dir>/TalnoNix.chm", here a folder whose name holds a
 * space; the build puts stubs/bin first on the PATH, so the hh.exe stand-in opens the help file in
 * xchm.
 */
public class HelpTest {

	@Test
	public void helpOpensTheHelpFileInTheViewer() throws Throwable {
		File work = prepare();
		File chm = new File(work, "Program files/TalnoNix.chm");
		chm.getParentFile().mkdir();
		Files.copy(new File(System.getProperty("basedir"), "TalnoNix.chm").toPath(), chm.toPath());
		run(() -> {
			Shell main = firstBoot("Films");
			ProgramDataClass.programDir = chm.getParent() + File.separator;
			menu(main, "Help", "Help contents");

			Optional<ProcessHandle> viewer = Optional.empty();
			String window = "";
			for (int i = 0; i < 100 && window.isEmpty(); i++) {
				Thread.sleep(100);
				viewer = ProcessHandle.current().children()
						.filter(p -> p.info().command().orElse("").endsWith("/xchm")).findFirst();
				Process search = new ProcessBuilder("xdotool", "search", "--onlyvisible", "--name", "TalnoNix help").start();
				window = new String(search.getInputStream().readAllBytes()).trim();
				search.waitFor();
			}
			assertTrue("xchm runs", viewer.isPresent());
			assertArrayEquals(new String[] { chm.getPath() }, viewer.get().info().arguments().get());
			assertFalse("the viewer shows the help's title", window.isEmpty());
			viewer.get().destroy();
			closeProgram(main);
		});
	}
}
