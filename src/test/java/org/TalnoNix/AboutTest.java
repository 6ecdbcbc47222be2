/*
 * Opens Help > About on a freshly booted catalogue and collects the text and image of each label,
 * checking that the version string and three images from GraphicsClass are among them. Credits,
 * opened from the About dialog, must be a separate window whose styled text contains "Gracias".
 * Closing it with OK leaves About open, which is then closed the same way.
 */
package org.TalnoNix;

import static org.TalnoNix.GuiDriver.*;
import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

/** Help > About shows the name, version and images, and its Credits button opens the credits. */
public class AboutTest {

	@Test
	public void aboutShowsTheVersionAndOpensTheCredits() throws Throwable {
		prepare();
		run(() -> {
			Shell main = firstBoot("Films");
			menu(main, "Help", "About");
			Shell about = waitShell("About TalnoNix");
			// Texts and images share one list, so contains() can match either kind.
			List<Object> shown = ui(() -> {
				List<Object> all = new ArrayList<Object>();
				for (Label label : controls(about, Label.class)) {
					all.add(label.getText());
					all.add(label.getImage());
				}
				return all;
			});
			assertTrue(shown.contains("TalnoNix v0.84"));
			assertTrue(shown.contains(GraphicsClass.bannerAboutSide));
			assertTrue(shown.contains(GraphicsClass.iconMail16));
			assertTrue(shown.contains(GraphicsClass.iconWeb));

			press(about, "Credits");
			Shell credits = waitShell("Credits");
			assertNotSame(about, credits);
			assertTrue(ui(() -> controls(credits, StyledText.class).get(0).getText().contains("Gracias")));
			press(credits, "OK");
			waitClosed(credits);
			assertFalse(ui(() -> about.isDisposed()));
			press(about, "OK");
			waitClosed(about);
			closeProgram(main);
		});
	}
}
