package org.TalnoNix.Models;

/*
 * This class is used to amass the data returned by the partialsearches
 * and present them.
 */
public class PartialMovies {

	private String title;
	private String year;
	private String link;

	public PartialMovies(String link, String title, String year) {
		this.title = title;
		this.year = year;
		this.link = link;
	}

	public String getLink() {
		return link;
	}

	/**
	 * title must not be null, or trim throws.
	 */
	public String getTitle() {
		return title.trim();
	}

	/**
	 * A year of "1999" gives "(1999)", and null gives "".
	 */
	public String getYear() {
		if (year != null)
			return new StringBuilder("(").append(year).append(")").toString();
		else
			return "";
	}

	public String getYearWithoutParenteshis() {
		if (year != null)
			return year;
		else
			return "?????";
	}

}
