package org.TalnoNix;

// PLACEHOLDER until the reports issue lands
public class ViewerApp {
	public ViewerApp() {}
	public ViewerApp(boolean pdf) {}
	public ViewerApp getReportViewer() { return this; }
	public void loadDocument(String file, boolean xml) {}
	public int open() { return 0; }
	public boolean close() { return true; }
}
