/*
 * Fills a compiled report file from the given parameters and data source on its own thread. run
 * stores the file name returned by fillReportToFile in print, which getPrint reads once the thread
 * has finished.
 */
package org.TalnoNix;

import java.util.HashMap;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;

class SleepThread extends Thread {

	private ReportGeneratorDs ds;

	private HashMap parms;

	/**
	 * Stays empty until a fill succeeds, and also after a JRException.
	 */
	private String print = "";
	
	private String file;

	public SleepThread(ReportGeneratorDs ds, HashMap parms, String file) {
		this.ds = ds;
		this.parms = parms;
		this.file = file;
	}

	public void run() {
		try {
			print = JasperFillManager.fillReportToFile(file, parms, ds);
		} catch (JRException e) {
			e.printStackTrace();
		}
	}

	public String getPrint() {
		return print;
	}
}
