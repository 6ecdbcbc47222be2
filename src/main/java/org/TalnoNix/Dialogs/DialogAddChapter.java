package org.TalnoNix.Dialogs;

import java.util.Vector;

import org.eclipse.swt.widgets.Shell;

// PLACEHOLDER until the chapters issue lands
public class DialogAddChapter {
	public DialogAddChapter(Shell parent, String title, String titleMsg) {}
	public int open() { return 0; }
	public Vector<String> getChapters() { return null; }
	public int getChapterNumber() { return 1; }
}
