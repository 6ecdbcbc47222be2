/*
 * Models one chapter of a season and stores it in the Chapters table through the shared static
 * DataBaseClass.conn. insertChapterIntoDataBase writes the row under a given season key and
 * chapter number, then stores the generated key. update and deleteFromDataBase address the row by
 * that key, so they only reach the right row after insertion or setPrimaryKey. Any SQLException is
 * printed and swallowed, leaving the object's fields as they were.
 */
package org.TalnoNix.Models;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.TalnoNix.DataBaseClass;

//This class is used to model a chapter
public class Chapter {

	private String title;
	private String commentsAndReferences;
	private String Plot;
	private boolean seen;
	private int primaryKey;
	/**
	 * Starts true, while seen starts false; both are written by insert and update.
	 */
	private boolean available=true;

	/**
	 * Leaves title, comments and plot null; the titled constructor sets comments and plot to empty
	 * strings.
	 */
	public Chapter() {

	}

	public Chapter(String title) {
		this.title = title;
		commentsAndReferences = "";
		Plot = "";
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCommentsAndReferences() {
		return commentsAndReferences;
	}

	public void setCommentsAndReferences(String commentsAndReferences) {
		this.commentsAndReferences = commentsAndReferences;
	}

	public String getPlot() {
		return Plot;
	}

	public void setPlot(String plot) {
		Plot = plot;
	}

	public boolean isSeen() {
		return seen;
	}

	public void setSeen(boolean seen) {
		this.seen = seen;
	}

	public void insertChapterIntoDataBase(long primary, int chapterNumber) {
		Connection conn = DataBaseClass.conn;
		String sql = "INSERT INTO Chapters (seasonID,chapternumber,title,comments,plot,seen, Available)"
				+ " VALUES (?,?,?,?,?,?,?);";
		try {
			PreparedStatement prepared = conn.prepareStatement(sql);
			prepared.setLong(1, primary);
			prepared.setInt(2, chapterNumber);
			prepared.setString(3, getTitle());
			prepared.setString(4, getCommentsAndReferences());
			prepared.setString(5, getPlot());
			prepared.setBoolean(6, isSeen());
			prepared.setBoolean(7, isAvailable());
			prepared.executeUpdate();
			prepared.close();
			// Reads back the key assigned by the insert; the loop keeps the last value returned,
			// and if no row comes back the key becomes 1.
			String sql1 = "SELECT IDENTITY()" + "FROM Chapters";
			Statement statement = conn.createStatement();
			ResultSet result = statement.executeQuery(sql1);
			int resultado = 1;
			while (result.next()) {
				resultado = result.getInt(1);
			}
			setPrimaryKey(resultado);
			statement.close();
			result.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public int getPrimaryKey() {
		return primaryKey;
	}

	public void setPrimaryKey(int primaryKey) {
		this.primaryKey = primaryKey;
	}

	public void update() {
		// Overwrites all five editable columns from the current fields; seasonID and chapternumber
		// are not changed.
		String sql = "UPDATE Chapters SET title=?,comments=?,plot=?,seen=?, Available=?  WHERE ID=?;";
		try {
			Connection conn = DataBaseClass.conn;
			PreparedStatement prepared = conn.prepareStatement(sql);
			prepared.setString(1, getTitle());
			prepared.setString(2, getCommentsAndReferences());
			prepared.setString(3, getPlot());
			prepared.setBoolean(4, isSeen());
			prepared.setBoolean(5, isAvailable());
			prepared.setLong(6, getPrimaryKey());
			prepared.executeUpdate();
			prepared.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes only the database row; Season.removeChapter calls this before dropping the map
	 * entry.
	 */
	public void deleteFromDataBase() {
		String sql = "DELETE FROM Chapters  WHERE ID=?;";
		try {
			Connection conn = DataBaseClass.conn;
			PreparedStatement prepared = conn.prepareStatement(sql);
			prepared.setLong(1, getPrimaryKey());
			prepared.executeUpdate();
			prepared.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public boolean isAvailable() {
		return available;
	}

	public void setAvailable(boolean available) {
		this.available = available;
	}
}
