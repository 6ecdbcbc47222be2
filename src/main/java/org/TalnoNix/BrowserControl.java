package org.TalnoNix;

import java.io.File;

import org.eclipse.swt.program.Program;

/**
 * Opens a web address in the system's browser, and a file link (stored as "file:\\" and a path)
 * with the application the system has for it.
 */
public class BrowserControl {

	public static void displayURL(String url) {
		String target = url;
		if (url.toLowerCase().startsWith("file:")) {
			target = url.substring(5);
			while (target.startsWith("\\") || target.startsWith("//"))
				target = target.substring(1);
			if (File.separatorChar == '/')
				target = "/" + target.replace('\\', '/').replaceFirst("^/+", "");
		}
		if (!Program.launch(target)) {
			try {
				new ProcessBuilder("xdg-open", target).start();
			} catch (java.io.IOException e) {
				LoaderClass.logger.logStack("No se ha podido abrir: " + url, e);
			}
		}
	}
}
