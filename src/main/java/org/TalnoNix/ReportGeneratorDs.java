/*
 * Adapts a linked list of Movie objects into a JasperReports data source, so a report can print
 * one row per movie. JasperReports calls next() to move to the following movie and then
 * getFieldValue once per report field to read that movie's values. Field names are matched
 * ignoring case. Format and type codes are turned into labels from LanguageClass.messages, and the
 * cover field becomes an image path.
 */
package org.TalnoNix;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.ResourceBundle;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

import org.TalnoNix.Models.Movie;

public class ReportGeneratorDs implements JRDataSource {

	/**
	 * Created once in the constructor, so the source can be read in a single pass only and cannot
	 * be rewound.
	 */
	private Iterator<Movie> iterator;
	/**
	 * The current row; it stays null until next() first returns true, so getFieldValue may only be
	 * called after that.
	 */
	private Movie entry;

	public ReportGeneratorDs(LinkedList<Movie> lista) {
		iterator = lista.iterator();
	}

	/**
	 * A name that matches none of the branches gives the text "Unknown field:" plus the name
	 * instead of throwing, so a misspelt field shows up in the report itself.
	 */
	public Object getFieldValue(JRField field) throws JRException {
		String name = field.getName();

		if (name.equalsIgnoreCase("title")) {
			return entry.getMovieTitle();
		} else if (name.equalsIgnoreCase("originaltitle")) {
			return entry.getMovieOriginalTitle();
		} else if (name.equalsIgnoreCase("category")) {
			return entry.getCategory();
		} else if (name.equalsIgnoreCase("cover")) {
			// The two strings are joined with nothing between them, so any separator must already
			// be in dataBaseImagesDir or in the cover name.
			return ProgramDataClass.dataBaseImagesDir + entry.getCover();
		} else if (name.equalsIgnoreCase("director")) {
			return entry.getDirector();
		} else if (name.equalsIgnoreCase("year")) {
			return entry.getYear();
		} else if (name.equalsIgnoreCase("plot")) {
			return entry.getPlot();
		} else if (name.equalsIgnoreCase("producer")) {
			return entry.getProducer();
		} else if (name.equalsIgnoreCase("music")) {
			return entry.getMusic();
		} else if (name.equalsIgnoreCase("cast")) {
			return entry.getCastCommaParsed();
		} else if (name.equalsIgnoreCase("writer")) {
			return entry.getWriter();
		} else if (name.equalsIgnoreCase("key")) {
			return entry.getKey();
		} else if (name.equalsIgnoreCase("length")) {
			return entry.getLength();
		} else if (name.equalsIgnoreCase("added")) {
			return entry.getAdded();
		} else if (name.equalsIgnoreCase("reference")) {
			return entry.getReference();
		} else if (name.equalsIgnoreCase("country")) {
			return entry.getCountry();
		} else if (name.equalsIgnoreCase("quality")) {
			return entry.getQuality();
		} else if (name.equalsIgnoreCase("rating")) {
			return entry.getRating();
		} else if (name.equalsIgnoreCase("comments")) {
			return entry.getComments();
		} else if (name.equalsIgnoreCase("formato")) {
			return getFormat(entry.getFormat());
		} else if (name.equalsIgnoreCase("tipo")) {
			return getType(entry.getType());
		} else
			return "Unknown field:" + name;
	}

	/**
	 * Codes 0, 1 and 2 give localized labels; any other code, such as 3 or -1, gives an empty
	 * string.
	 */
	private String getType(int type) {
		ResourceBundle messages;
		messages = LanguageClass.messages;

		switch (type) {
		case 0:
			return messages.getString("MovieTypes.Movie");
		case 1:
			return messages.getString("MovieTypes.Series");
		case 2:
			return messages.getString("MovieTypes.Documentary");
		default:
			return "";
		}
	}

	/**
	 * Codes 0 to 6 map to localized format names; a code outside that range, such as 7, prints as
	 * an empty string.
	 */
	private String getFormat(int format) {
		ResourceBundle messages;
		messages = LanguageClass.messages;

		switch (format) {
		case 0:
			return messages.getString("MovieFormats.DIVX");
		case 1:
			return messages.getString("MovieFormats.DVD");
		case 2:
			return messages.getString("MovieFormats.MPEG");
		case 3:
			return messages.getString("MovieFormats.VHS");
		case 4:
			return messages.getString("MovieFormats.BLUERAY");
		case 5:
			return messages.getString("MovieFormats.HD-DVD");
		case 6:
			return messages.getString("MovieFormats.Unknown");
		default:
			return "";
		}
	}


	/**
	 * Once the list is used up it returns false and leaves entry on the last movie.
	 */
	public boolean next() throws JRException {
		if (iterator.hasNext()) {
			entry = iterator.next();
			return true;
		}
		return false;
	}
}
