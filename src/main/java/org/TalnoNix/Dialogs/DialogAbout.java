package org.TalnoNix.Dialogs;

import org.eclipse.swt.widgets.Shell;

// PLACEHOLDER until the about issue lands
public class DialogAbout {
	public DialogAbout(Shell parent, String title) {}
	public int open() { return 0; }
}
