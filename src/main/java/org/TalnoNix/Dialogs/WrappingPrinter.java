package org.TalnoNix.Dialogs;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.printing.Printer;

/**
 * Imprime texto plano en la impresora dada, partiendo las lineas largas por palabras y pasando de
 * pagina al llegar al margen inferior. print() returns when the job has been sent; the caller
 * disposes the printer.
 */
class WrappingPrinter {

	private Printer printer;
	private String contents;
	private GC gc;
	private int leftMargin, rightMargin, topMargin, bottomMargin;
	private int x, y;
	private int lineHeight;
	private StringBuffer wordBuffer;

	WrappingPrinter(Printer printer, String contents) {
		this.printer = printer;
		this.contents = contents;
	}

	void print() {
		if (!printer.startJob("TalnoNix")) {
			return;
		}
		// Margenes de una pulgada desde el borde del papel.
		Rectangle clientArea = printer.getClientArea();
		Rectangle trim = printer.computeTrim(0, 0, 0, 0);
		Point dpi = printer.getDPI();
		leftMargin = dpi.x + trim.x;
		rightMargin = clientArea.width - dpi.x + trim.x + trim.width;
		topMargin = dpi.y + trim.y;
		bottomMargin = clientArea.height - dpi.y + trim.y + trim.height;

		gc = new GC(printer);
		gc.setFont(printer.getSystemFont());
		lineHeight = gc.getFontMetrics().getHeight();

		printer.startPage();
		x = leftMargin;
		y = topMargin;
		wordBuffer = new StringBuffer();
		for (int i = 0; i < contents.length(); i++) {
			char c = contents.charAt(i);
			if (c == '\n') {
				printWordBuffer();
				newline();
			} else if (c == ' ' || c == '\t') {
				// Blanks separate words and keep their width, so the indentation of the lines
				// stays.
				printWordBuffer();
				x += gc.stringExtent(" ").x;
			} else if (c != '\r') {
				wordBuffer.append(c);
			}
		}
		printWordBuffer();
		printer.endPage();
		printer.endJob();
		gc.dispose();
	}

	// Una palabra que no cabe en lo que queda de la linea empieza la siguiente.
	private void printWordBuffer() {
		if (wordBuffer.length() == 0) {
			return;
		}
		String word = wordBuffer.toString();
		int wordWidth = gc.stringExtent(word).x;
		if (x + wordWidth > rightMargin && x > leftMargin) {
			newline();
		}
		gc.drawString(word, x, y, true);
		x += wordWidth;
		wordBuffer.setLength(0);
	}

	private void newline() {
		x = leftMargin;
		y += lineHeight;
		if (y + lineHeight > bottomMargin) {
			printer.endPage();
			printer.startPage();
			y = topMargin;
		}
	}
}
