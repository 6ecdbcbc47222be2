package org.TalnoNix.Models;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.TalnoNix.DataBaseClass;

//This class is used to model the technical data of the movies, be it film video formats
// or serie video format.
public class TechnicalDataClass {

	/**
	 * Strings default to empty, so a fresh object never binds null into the statements.
	 * disksNumber starts at 1 and numberOfAudios at 0.
	 */
	private String name = "";
	private int disksNumber = 1;
	private String format = "";
	private String size = "";
	private String length = "";
	private String videoCodec = "";
	private String videoBitRate = "";
	private String frameRate = "";
	private String resolution = "";
	private String audioCodecs = "";
	private String audioBitRates = "";
	private int numberOfAudios = 0;
	private String otherData = "";

	/**
	 * @return the audioBitRates
	 */
	public String getAudioBitRates() {
		return audioBitRates;
	}

	/**
	 * @param audioBitRates
	 *            the audioBitRates to set
	 */
	public void setAudioBitRates(String audioBitRates) {
		this.audioBitRates = audioBitRates;
	}

	/**
	 * @return the audioCodecs
	 */
	public String getAudioCodecs() {
		return audioCodecs;
	}

	/**
	 * @param audioCodecs
	 *            the audioCodecs to set
	 */
	public void setAudioCodecs(String audioCodecs) {
		this.audioCodecs = audioCodecs;
	}

	/**
	 * @return the disksNumber
	 */
	public int getDisksNumber() {
		return disksNumber;
	}

	/**
	 * @param disksNumber
	 *            the disksNumber to set
	 */
	public void setDisksNumber(int disksNumber) {
		this.disksNumber = disksNumber;
	}

	/**
	 * @return the format
	 */
	public String getFormat() {
		return format;
	}

	/**
	 * @param format
	 *            the format to set
	 */
	public void setFormat(String format) {
		this.format = format;
	}

	/**
	 * @return the frameRate
	 */
	public String getFrameRate() {
		return frameRate;
	}

	/**
	 * @param frameRate
	 *            the frameRate to set
	 */
	public void setFrameRate(String frameRate) {
		this.frameRate = frameRate;
	}

	/**
	 * @return the length
	 */
	public String getLength() {
		return length;
	}

	/**
	 * @param length
	 *            the length to set
	 */
	public void setLength(String length) {
		this.length = length;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the otherData
	 */
	public String getOtherData() {
		return otherData;
	}

	/**
	 * @param otherData
	 *            the otherData to set
	 */
	public void setOtherData(String otherData) {
		this.otherData = otherData;
	}

	/**
	 * @return the resolution
	 */
	public String getResolution() {
		return resolution;
	}

	/**
	 * @param resolution
	 *            the resolution to set
	 */
	public void setResolution(String resolution) {
		this.resolution = resolution;
	}

	/**
	 * @return the size
	 */
	public String getSize() {
		return size;
	}

	/**
	 * @param size
	 *            the size to set
	 */
	public void setSize(String size) {
		this.size = size;
	}

	/**
	 * @return the videoBitRate
	 */
	public String getVideoBitRate() {
		return videoBitRate;
	}

	/**
	 * @param videoBitRate
	 *            the videoBitRate to set
	 */
	public void setVideoBitRate(String videoBitRate) {
		this.videoBitRate = videoBitRate;
	}

	/**
	 * @return the videoCodec
	 */
	public String getVideoCodec() {
		return videoCodec;
	}

	/**
	 * @param videoCodec
	 *            the videoCodec to set
	 */
	public void setVideoCodec(String videoCodec) {
		this.videoCodec = videoCodec;
	}

	/**
	 * @return the numberOfAudios
	 */
	public int getNumberOfAudios() {
		return numberOfAudios;
	}

	/**
	 * @param numberOfAudios
	 *            the numberOfAudios to set
	 */
	public void setNumberOfAudios(int numberOfAudios) {
		this.numberOfAudios = numberOfAudios;
	}

	/**
	 * Creates a row tied to the movie through movieID. No generated key is read back, so later
	 * updates find the row by movieID.
	 */
	public void insertMovieDataIntoDataBase(long movieNumberID) {
		Connection conn = DataBaseClass.conn;
		String sql = "INSERT INTO TechnicalData (movieID,name,disknumber,format,size,length"
				+ ",videocodec,videobitrate,framerate,resolution,audiocodecs,audiobitrate,"
				+ "audiosnumber,other)"
				+ " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
		try {
			// Parameter indexes follow the column list above. Adding or moving a column means
			// renumbering every set call after it.
			PreparedStatement prepared = conn.prepareStatement(sql);
			prepared.setLong(1, movieNumberID);
			prepared.setString(2, getName());
			prepared.setInt(3, getDisksNumber());
			prepared.setString(4, getFormat());
			prepared.setString(5, getSize());
			prepared.setString(6, getLength());
			prepared.setString(7, getVideoCodec());
			prepared.setString(8, getVideoBitRate());
			prepared.setString(9, getFrameRate());
			prepared.setString(10, getResolution());
			prepared.setString(11, getAudioCodecs());
			prepared.setString(12, getAudioBitRates());
			prepared.setInt(13, getNumberOfAudios());
			prepared.setString(14, getOtherData());
			prepared.executeUpdate();
			prepared.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rewrites every column except movieID in all rows whose movieID matches. If none matches,
	 * nothing changes and no error is raised.
	 */
	public void updateTechnicalData(long movieNumberID) {
		String sql = "UPDATE TechnicalData SET name=?,disknumber=?,format=?,size=?,length=?"
				+ ",videocodec=?,videobitrate=?,framerate=?,resolution=?,audiocodecs=?,audiobitrate=?,"
				+ "audiosnumber=?,other=?  WHERE movieID=?;";
		try {
			Connection conn = DataBaseClass.conn;
			PreparedStatement prepared = conn.prepareStatement(sql);
			// Indexes are one lower than in the insert because movieID moves to the last
			// placeholder, 14.
			prepared.setString(1, getName());
			prepared.setInt(2, getDisksNumber());
			prepared.setString(3, getFormat());
			prepared.setString(4, getSize());
			prepared.setString(5, getLength());
			prepared.setString(6, getVideoCodec());
			prepared.setString(7, getVideoBitRate());
			prepared.setString(8, getFrameRate());
			prepared.setString(9, getResolution());
			prepared.setString(10, getAudioCodecs());
			prepared.setString(11, getAudioBitRates());
			prepared.setInt(12, getNumberOfAudios());
			prepared.setString(13, getOtherData());
			prepared.setLong(14, movieNumberID);
			// The count of updated rows is ignored, so a missing row goes unnoticed.
			prepared.executeUpdate();
			prepared.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/*
	 * this method will be used to modify several date about the movie, the ones
	 * of type texts
	 */
	public void updateMovieField(String field, String value, long primaryKey) {
		// column names can't be bound as parameters, so only plain identifiers are accepted
		if (field == null || !field.matches("[A-Za-z_][A-Za-z0-9_]*"))
			return;
		// Reached only when field passed the check above; a null or non-identifier field returns
		// silently. Field "format" builds "UPDATE TechnicalData SET format=? WHERE movieID=?;".
		// Callers pass the movie's primary key, so the row is picked by movieID as in
		// updateTechnicalData.
		String sql = new StringBuilder("UPDATE TechnicalData SET ").append(
				field).append("=?").append(" WHERE movieID=?;").toString();
		try {
			Connection conn = DataBaseClass.conn;
			PreparedStatement prepared = conn.prepareStatement(sql);
			// value is bound as a parameter, so quotes or semicolons in it are stored as plain
			// text.
			prepared.setString(1, value);
			prepared.setLong(2, primaryKey);
			prepared.executeUpdate();
			prepared.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/*
	 * this method will be used to modify several date about the movie, the ones
	 * of type integer
	 */
	public void updateMovieField(String field, int value, long primaryKey) {
		// column names can't be bound as parameters, so only plain identifiers are accepted
		if (field == null || !field.matches("[A-Za-z_][A-Za-z0-9_]*"))
			return;
		// Same as the String version, except value is bound with setInt, so field has to name an
		// integer column.
		String sql = new StringBuilder("UPDATE TechnicalData SET ").append(
				field).append("=?").append(" WHERE movieID=?;").toString();
		try {
			Connection conn = DataBaseClass.conn;
			PreparedStatement prepared = conn.prepareStatement(sql);
			prepared.setInt(1, value);
			prepared.setLong(2, primaryKey);
			prepared.executeUpdate();
			prepared.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

}
