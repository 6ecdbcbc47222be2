package org.TalnoNix.Models;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DateFormat;
import java.util.Date;
import java.util.TreeMap;

import org.TalnoNix.DataBaseClass;
import org.TalnoNix.GraphicsClass;
import org.TalnoNix.ProgramDataClass;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;

//This class is used to model a movie, a serie or a documentary of the catalogue
public class Movie {

	/**
	 * Name of the placeholder cover that every movie holds in slot 0.
	 */
	private static final String NO_COVER = "noCover.jpg";
	/**
	 * Size of the [MINI] thumbnails, the same as noCoverMini.jpg, because the list's cover view
	 * takes its row height from the first image.
	 */
	private static final int MINI_WIDTH = 48;
	private static final int MINI_HEIGHT = 64;

	private long primaryKey;
	private long orderEntered;
	private long key;
	private int type;
	private int format;
	private boolean seen;
	private boolean loaned;
	private String movieTitle = "";
	private String movieOriginalTitle = "";
	private String category = "";
	private String director = "";
	private String producer = "";
	private String writer = "";
	private String music = "";
	private String year = "";
	private String length = "";
	private String added = "";
	private String reference = "";
	private String country = "";
	private String url = "";
	private String quality = "";
	private String rating = "";
	private String cast = "";
	private String plot = "";
	private String comments = "";
	private String loanedTo = "";
	private String loanedData = "";
	/**
	 * Ten cover slots; slot i is stored in column cover(i+1). Empty slots are null.
	 */
	private String[] coverList = new String[10];
	private int coverToShow = 0;
	private TechnicalDataClass technicalData = new TechnicalDataClass();
	private UserDataClass userData = new UserDataClass();
	private TreeMap<Integer, Season> seasons = new TreeMap<Integer, Season>();

	public Movie() {
	}

	public Movie(String title, int type, int format) {
		setMovieTitle(title);
		this.type = type;
		this.format = format;
		coverList[0] = NO_COVER;
	}

	/**
	 * A movie is the same movie as long as it holds the same row, so it is found again in a list
	 * read anew from the database.
	 */
	@Override
	public boolean equals(Object other) {
		return other instanceof Movie && ((Movie) other).primaryKey == primaryKey;
	}

	@Override
	public int hashCode() {
		return Long.hashCode(primaryKey);
	}

	private static String notNull(String value) {
		return value == null ? "" : value;
	}

	/**
	 * @return the primaryKey
	 */
	public long getPrimaryKey() {
		return primaryKey;
	}

	/**
	 * @param primaryKey the primaryKey to set
	 */
	public void setPrimaryKey(long primaryKey) {
		this.primaryKey = primaryKey;
	}

	/**
	 * @return the orderEntered
	 */
	public long getOrderEntered() {
		return orderEntered;
	}

	/**
	 * @param orderEntered the orderEntered to set
	 */
	public void setOrderEntered(long orderEntered) {
		this.orderEntered = orderEntered;
	}

	/**
	 * @return the key
	 */
	public long getKey() {
		return key;
	}

	/**
	 * @param key the key to set
	 */
	public void setKey(long key) {
		this.key = key;
	}

	/**
	 * @return the type: 0 movie, 1 serie, 2 documentary
	 */
	public int getType() {
		return type;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * @return the format
	 */
	public int getFormat() {
		return format;
	}

	/**
	 * @param format the format to set
	 */
	public void setFormat(int format) {
		this.format = format;
	}

	/**
	 * @return the seen
	 */
	public boolean isSeen() {
		return seen;
	}

	/**
	 * @param seen the seen to set
	 */
	public void setSeen(boolean seen) {
		this.seen = seen;
	}

	/**
	 * @return the loaned
	 */
	public boolean isLoaned() {
		return loaned;
	}

	/**
	 * @param loaned the loaned to set
	 */
	public void setLoaned(boolean loaned) {
		this.loaned = loaned;
	}

	/**
	 * @return today's date, as the loan date
	 */
	public String getData() {
		return DateFormat.getDateInstance(DateFormat.MEDIUM, ProgramDataClass.locale).format(new Date());
	}

	/**
	 * @return the cast, one actor a line, joined with commas
	 */
	public String getCastCommaParsed() {
		StringBuilder parsed = new StringBuilder();
		for (String actor : cast.split("\n")) {
			if (actor.trim().equals(""))
				continue;
			if (parsed.length() > 0)
				parsed.append(", ");
			parsed.append(actor.trim());
		}
		return parsed.toString();
	}

	/**
	 * @return the movieTitle
	 */
	public String getMovieTitle() {
		return movieTitle;
	}

	/**
	 * @param movieTitle the movieTitle to set
	 */
	public void setMovieTitle(String movieTitle) {
		this.movieTitle = notNull(movieTitle);
	}

	/**
	 * @return the movieOriginalTitle
	 */
	public String getMovieOriginalTitle() {
		return movieOriginalTitle;
	}

	/**
	 * @param movieOriginalTitle the movieOriginalTitle to set
	 */
	public void setMovieOriginalTitle(String movieOriginalTitle) {
		this.movieOriginalTitle = notNull(movieOriginalTitle);
	}

	/**
	 * @return the category
	 */
	public String getCategory() {
		return category;
	}

	/**
	 * @param category the category to set
	 */
	public void setCategory(String category) {
		this.category = notNull(category);
	}

	/**
	 * @return the director
	 */
	public String getDirector() {
		return director;
	}

	/**
	 * @param director the director to set
	 */
	public void setDirector(String director) {
		this.director = notNull(director);
	}

	/**
	 * @return the producer
	 */
	public String getProducer() {
		return producer;
	}

	/**
	 * @param producer the producer to set
	 */
	public void setProducer(String producer) {
		this.producer = notNull(producer);
	}

	/**
	 * @return the writer
	 */
	public String getWriter() {
		return writer;
	}

	/**
	 * @param writer the writer to set
	 */
	public void setWriter(String writer) {
		this.writer = notNull(writer);
	}

	/**
	 * @return the music
	 */
	public String getMusic() {
		return music;
	}

	/**
	 * @param music the music to set
	 */
	public void setMusic(String music) {
		this.music = notNull(music);
	}

	/**
	 * @return the year
	 */
	public String getYear() {
		return year;
	}

	/**
	 * @param year the year to set
	 */
	public void setYear(String year) {
		this.year = notNull(year);
	}

	/**
	 * @return the length
	 */
	public String getLength() {
		return length;
	}

	/**
	 * @param length the length to set
	 */
	public void setLength(String length) {
		this.length = notNull(length);
	}

	/**
	 * @return the added
	 */
	public String getAdded() {
		return added;
	}

	/**
	 * @param added the added to set
	 */
	public void setAdded(String added) {
		this.added = notNull(added);
	}

	/**
	 * @return the reference
	 */
	public String getReference() {
		return reference;
	}

	/**
	 * @param reference the reference to set
	 */
	public void setReference(String reference) {
		this.reference = notNull(reference);
	}

	/**
	 * @return the country
	 */
	public String getCountry() {
		return country;
	}

	/**
	 * @param country the country to set
	 */
	public void setCountry(String country) {
		this.country = notNull(country);
	}

	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * @param url the url to set
	 */
	public void setUrl(String url) {
		this.url = notNull(url);
	}

	/**
	 * @return the quality
	 */
	public String getQuality() {
		return quality;
	}

	/**
	 * @param quality the quality to set
	 */
	public void setQuality(String quality) {
		this.quality = notNull(quality);
	}

	/**
	 * @return the rating
	 */
	public String getRating() {
		return rating;
	}

	/**
	 * @param rating the rating to set
	 */
	public void setRating(String rating) {
		this.rating = notNull(rating);
	}

	/**
	 * @return the cast
	 */
	public String getCast() {
		return cast;
	}

	/**
	 * @param cast the cast to set
	 */
	public void setCast(String cast) {
		this.cast = notNull(cast);
	}

	/**
	 * @return the plot
	 */
	public String getPlot() {
		return plot;
	}

	/**
	 * @param plot the plot to set
	 */
	public void setPlot(String plot) {
		this.plot = notNull(plot);
	}

	/**
	 * @return the comments
	 */
	public String getComments() {
		return comments;
	}

	/**
	 * @param comments the comments to set
	 */
	public void setComments(String comments) {
		this.comments = notNull(comments);
	}

	/**
	 * @return the loanedTo
	 */
	public String getLoanedTo() {
		return loanedTo;
	}

	/**
	 * @param loanedTo the loanedTo to set
	 */
	public void setLoanedTo(String loanedTo) {
		this.loanedTo = notNull(loanedTo);
	}

	/**
	 * @return the loanedData
	 */
	public String getLoanedData() {
		return loanedData;
	}

	/**
	 * @param loanedData the loanedData to set
	 */
	public void setLoanedData(String loanedData) {
		this.loanedData = notNull(loanedData);
	}

	/**
	 * @return the technicalData
	 */
	public TechnicalDataClass getTechnicalData() {
		return technicalData;
	}

	/**
	 * @param technicalData the technicalData to set
	 */
	public void setTechnicalData(TechnicalDataClass technicalData) {
		this.technicalData = technicalData;
	}

	/**
	 * @return the userData
	 */
	public UserDataClass getUserData() {
		return userData;
	}

	/**
	 * @param userData the userData to set
	 */
	public void setUserData(UserDataClass userData) {
		this.userData = userData;
	}

	/**
	 * @return the seasons, keyed by season number
	 */
	public TreeMap<Integer, Season> getSeasons() {
		return seasons;
	}

	/**
	 * @param seasons the seasons to set
	 */
	public void setSeasons(TreeMap<Integer, Season> seasons) {
		this.seasons = seasons;
	}

	/**
	 * The movie must already be in the database, because its primaryKey becomes the season's
	 * movieID.
	 */
	public void addSeason(Integer number, Season season) {
		seasons.put(number, season);
		season.insertSeasonIntoDataBase(getPrimaryKey(), number);
	}

	/**
	 * The chapters of the season go with it through the foreign key's cascade.
	 */
	public void removeSeason(Integer number) {
		Season season = seasons.get(number);
		season.deleteFromDataBase();
		seasons.remove(number);
	}

	/**
	 * @return the coverList
	 */
	public String[] getCoverList() {
		return coverList;
	}

	/**
	 * @param coverList the coverList to set
	 */
	public void setCoverList(String[] coverList) {
		this.coverList = coverList;
	}

	/**
	 * @return the slot of the cover shown, 0 for none
	 */
	public int getCoverToShow() {
		return coverToShow;
	}

	/**
	 * @param coverToShow the coverToShow to set
	 */
	public void setCoverToShow(int coverToShow) {
		this.coverToShow = coverToShow;
	}

	/**
	 * @return the file name of the cover shown, noCover.jpg when there is none
	 */
	public String getCover() {
		String cover = getCover(coverToShow);
		return cover == null ? NO_COVER : cover;
	}

	/**
	 * @return the file name in the slot, null when the slot is empty
	 */
	public String getCover(int slot) {
		if (slot < 0 || slot >= coverList.length)
			return null;
		return coverList[slot];
	}

	/**
	 * @return the file name of the thumbnail of the cover shown
	 */
	public String getMiniCover() {
		return "[MINI]" + getCover();
	}

	/**
	 * @return the number of slots in use, slot 0 included
	 */
	public int getNumberOfCovers() {
		int number = 0;
		for (String cover : coverList) {
			if (cover != null)
				number++;
		}
		return number;
	}

	/**
	 * @return the first empty slot, -1 when the ten are in use
	 */
	public int getNumberFree() {
		for (int i = 0; i < coverList.length; i++) {
			if (coverList[i] == null)
				return i;
		}
		return -1;
	}

	public boolean coverExists(String fileName) {
		for (String cover : coverList) {
			if (cover != null && cover.equalsIgnoreCase(fileName))
				return true;
		}
		return false;
	}

	/**
	 * Puts an image of dataBaseImagesDir in the slot and creates its thumbnail.
	 */
	public void setImage(String fileName, int slot) {
		setImage(fileName, slot, true);
	}

	public void setImage(String fileName, int slot, boolean createThumbnail) {
		coverList[slot] = fileName;
		if (createThumbnail)
			createMiniCover(fileName);
	}

	/**
	 * The new image takes the place of the cover shown, or the first free slot when none is
	 * shown, and becomes the cover shown.
	 */
	public void setImageReplace(String fileName) {
		int slot = coverToShow;
		if (slot == 0) {
			slot = getNumberFree();
			if (slot == -1)
				slot = coverList.length - 1;
		}
		if (coverList[slot] != null && !coverList[slot].equalsIgnoreCase(fileName))
			deleteImageFiles(coverList[slot]);
		setImage(fileName, slot);
		coverToShow = slot;
	}

	/**
	 * Deletes the cover and its thumbnail, and moves the later slots one down so that the covers
	 * in use stay together.
	 */
	public void deleteCover(int slot) {
		deleteImageFiles(coverList[slot]);
		for (int i = slot; i < coverList.length - 1; i++)
			coverList[i] = coverList[i + 1];
		coverList[coverList.length - 1] = null;
		if (coverToShow == slot)
			coverToShow = 0;
		else if (coverToShow > slot)
			coverToShow--;
	}

	/**
	 * Deletes every cover and thumbnail of the movie, except the shared noCover.jpg.
	 */
	public void deleteAllImages() {
		for (String cover : coverList)
			deleteImageFiles(cover);
	}

	private void deleteImageFiles(String fileName) {
		if (fileName == null || fileName.equalsIgnoreCase(NO_COVER))
			return;
		new File(ProgramDataClass.dataBaseImagesDir + fileName).delete();
		new File(ProgramDataClass.dataBaseMiniImagesDir + "[MINI]" + fileName).delete();
	}

	private void createMiniCover(String fileName) {
		try {
			ImageLoader loader = new ImageLoader();
			ImageData[] data = loader.load(ProgramDataClass.dataBaseImagesDir + fileName);
			loader.data = new ImageData[] { GraphicsClass.forSaving(data[0].scaledTo(MINI_WIDTH, MINI_HEIGHT), data[0].type) };
			loader.save(ProgramDataClass.dataBaseMiniImagesDir + "[MINI]" + fileName, data[0].type);
		} catch (RuntimeException e) {
			// An image SWT can't read keeps no thumbnail, and the list shows noCoverMini.jpg.
			e.printStackTrace();
		}
	}

	/**
	 * Inserts the movie with its technical and user data, and takes the key the database gives
	 * it.
	 */
	public void insertMovieIntoDataBase() {
		Connection conn = DataBaseClass.conn;
		String sql = "INSERT INTO Movies (orderentered,key,title,originaltitle,category,director,"
				+ "producer,writer,music,type,format,seen,year,length,added,reference,country,url,"
				+ "quality,rating,cast,plot,comments,cover1,cover2,cover3,cover4,cover5,cover6,"
				+ "cover7,cover8,cover9,cover10,covertoshow,loanedto,loaneddata,loaned) VALUES"
				+ " (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
		try {
			PreparedStatement prepared = conn.prepareStatement(sql);
			prepared.setLong(1, getOrderEntered());
			setColumns(prepared, 2);
			prepared.executeUpdate();
			prepared.close();
			String sql1 = "SELECT IDENTITY() FROM Movies";
			Statement statement = conn.createStatement();
			ResultSet result = statement.executeQuery(sql1);
			long resultado = 1;
			while (result.next()) {
				resultado = result.getLong(1);
			}
			setPrimaryKey(resultado);
			result.close();
			statement.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		getTechnicalData().insertMovieDataIntoDataBase(getPrimaryKey());
		getUserData().insertMovieDataIntoDataBase(getPrimaryKey());
	}

	/**
	 * Rewrites every column of the movie, and its technical data, user data, seasons and
	 * chapters.
	 */
	public void updateAllMovieObject() {
		Connection conn = DataBaseClass.conn;
		String sql = "UPDATE Movies SET orderentered=?,key=?,title=?,originaltitle=?,category=?,"
				+ "director=?,producer=?,writer=?,music=?,type=?,format=?,seen=?,year=?,length=?,"
				+ "added=?,reference=?,country=?,url=?,quality=?,rating=?,cast=?,plot=?,comments=?,"
				+ "cover1=?,cover2=?,cover3=?,cover4=?,cover5=?,cover6=?,cover7=?,cover8=?,cover9=?,"
				+ "cover10=?,covertoshow=?,loanedto=?,loaneddata=?,loaned=? WHERE ID=?;";
		try {
			PreparedStatement prepared = conn.prepareStatement(sql);
			prepared.setLong(1, getOrderEntered());
			prepared.setLong(setColumns(prepared, 2), getPrimaryKey());
			prepared.executeUpdate();
			prepared.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		getTechnicalData().updateTechnicalData(getPrimaryKey());
		getUserData().updateUserData(getPrimaryKey());
		for (Season season : seasons.values()) {
			season.update();
			for (Chapter chapter : season.getChapters().values())
				chapter.update();
		}
	}

	/**
	 * Binds the columns from key to loaned, in table order, from the given index on.
	 * 
	 * @return the next free index
	 */
	private int setColumns(PreparedStatement prepared, int index) throws SQLException {
		prepared.setLong(index++, getKey());
		String[] texts = { movieTitle, movieOriginalTitle, category, director, producer, writer, music };
		for (String text : texts)
			prepared.setString(index++, text);
		prepared.setInt(index++, getType());
		prepared.setInt(index++, getFormat());
		prepared.setBoolean(index++, isSeen());
		texts = new String[] { year, length, added, reference, country, url, quality, rating, cast, plot, comments };
		for (String text : texts)
			prepared.setString(index++, text);
		for (String cover : coverList)
			prepared.setString(index++, cover);
		prepared.setInt(index++, getCoverToShow());
		prepared.setString(index++, getLoanedTo());
		prepared.setString(index++, getLoanedData());
		prepared.setBoolean(index++, isLoaned());
		return index;
	}

	public void updateMovieField(String field, String value) {
		updateField(field, value);
	}

	public void updateMovieField(String field, long value) {
		updateField(field, value);
	}

	public void updateMovieField(String field, boolean value) {
		updateField(field, value);
	}

	private void updateField(String field, Object value) {
		// column names can't be bound as parameters, so only plain identifiers are accepted
		if (field == null || !field.matches("[A-Za-z_][A-Za-z0-9_]*"))
			return;
		String sql = "UPDATE Movies SET " + field + "=? WHERE ID=?;";
		try {
			PreparedStatement prepared = DataBaseClass.conn.prepareStatement(sql);
			prepared.setObject(1, value);
			prepared.setLong(2, getPrimaryKey());
			prepared.executeUpdate();
			prepared.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
