package org.TalnoNix.Dialogs;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Shell;

// PLACEHOLDER until the portables issue lands
public class DialogImportPortablePORPass1 {
	public DialogImportPortablePORPass1(Shell parent, String title, String msg, String porFile, String destDir) {}
	public int open() { return 0; }
	public int getReturnCode() { return Dialog.CANCEL; }
}
