package org.TalnoNix.Dialogs;

import org.eclipse.swt.printing.Printer;

// PLACEHOLDER until the chapters issue lands
class WrappingPrinter {
	WrappingPrinter(Printer printer, String contents) {}
	void print() {}
}
