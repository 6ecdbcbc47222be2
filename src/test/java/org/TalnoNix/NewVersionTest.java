package org.TalnoNix;

import static org.TalnoNix.GuiDriver.*;
import static org.junit.Assert.*;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.Test;

/**
 * Help > Check for a new version, reaching http://updates.example through the proxy setting, whose
 * user name and password the stand-in asks for.
 */
public class NewVersionTest {

	@Test
	public void newerSameAndNoAnswer() throws Throwable {
		prepare();
		int port = startSite("--port", "0", "--version", "0.9", "--proxy-user", "tester:secret");
		run(() -> {
			Shell main = firstBoot("Films");
			menu(main, "Tools", "Preferences");
			Shell prefs = waitShell("Preferences");
			ui(() -> {
				Tree tree = controls(prefs, Tree.class).get(0);
				for (TreeItem item : tree.getItems())
					if (item.getText().equals("Proxy")) {
						tree.setSelection(item);
						Event e = new Event();
						e.item = item;
						tree.notifyListeners(SWT.Selection, e);
					}
			});
			ui(() -> {
				for (Button b : controls(prefs, Button.class))
					if (b.getText().startsWith("Use a proxy server"))
						select(b);
				after(prefs, "Server:", Text.class).setText("localhost");
				after(prefs, "Port:", Text.class).setText("" + port);
				after(prefs, "User name:", Text.class).setText("tester");
				after(prefs, "Password:", Text.class).setText("secret");
			});
			press(prefs, "OK");
			waitClosed(prefs);

			// A newer version: its changelog, and Download hands its address to the browser.
			menu(main, "Help", "Check for a new version");
			Shell news = waitShell("A new version is available : 0.9");
			assertTrue(ui(() -> controls(news, Text.class).get(0).getText().startsWith("TalnoNix 0.85\n- ")));
			press(news, "Download");
			waitOpened("http://updates.example/download/TalnoNix-0.9.zip");

			// A newer first part.
			stopSite();
			startSite("--port", "" + port, "--version", "1.0", "--proxy-user", "tester:secret");
			check(main, "A new version is available : 1.0", "Cancel");

			// The same version.
			stopSite();
			startSite("--port", "" + port, "--version", "0.84", "--proxy-user", "tester:secret");
			check(main, "You already have the latest version.", "OK");

			// No answer at all.
			stopSite();
			check(main, "Could not connect to the Internet", "OK");
			closeProgram(main);
		});
	}

	/** Checks for a new version and closes the window that answers by its button. */
	static void check(Shell main, String title, String button) throws Exception {
		menu(main, "Help", "Check for a new version");
		Shell answer = waitShell(title);
		press(answer, button);
		waitClosed(answer);
	}
}
