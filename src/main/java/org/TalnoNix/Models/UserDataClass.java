/*
 * Holds up to ten pairs of a field name and its text, and copies them to or from one row of the
 * UserData table keyed by a movie's ID. Callers fill the pairs through the setters, then call
 * insertMovieDataIntoDataBase to add a row or updateUserData to overwrite one; updateUserDataField
 * changes one column in place. Every method takes its connection from the shared
 * DataBaseClass.conn, so that connection must already be open before any of them is called. SQL
 * errors are printed and swallowed, so the caller gets no sign that a write failed.
 */
package org.TalnoNix.Models;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.TalnoNix.DataBaseClass;

public class UserDataClass {
	/**
	 * Each fieldN Name and fieldN Data pair maps to the columns nameN and dataN. The names start
	 * as empty strings, so unused pairs are written as "" rather than as NULL.
	 */
	private String field1Name = "";
	private String field1Data;
	private String field2Name = "";
	private String field2Data;
	private String field3Name = "";
	private String field3Data;
	private String field4Name = "";
	private String field4Data;
	private String field5Name = "";
	private String field5Data;
	private String field6Name = "";
	private String field6Data;
	private String field7Name = "";
	private String field7Data;
	private String field8Name = "";
	private String field8Data;
	private String field9Name = "";
	private String field9Data;
	private String field10Name = "";
	private String field10Data;

	/**
	 * Creates the user data with all the field data empty
	 */
	public UserDataClass() {
		// The data strings also start empty, so a new instance inserted without any setter call
		// stores twenty empty strings beside the movie ID.
		field1Data = "";
		field2Data = "";
		field3Data = "";
		field4Data = "";
		field5Data = "";
		field6Data = "";
		field7Data = "";
		field8Data = "";
		field9Data = "";
		field10Data = "";
	}

	/**
	 * The setters store whatever they are given, null included; that value is then handed directly
	 * to the statement parameter on the next insert or update.
	 */
	public String getField10Data() {
		return field10Data;
	}

	public void setField10Data(String field10Data) {
		this.field10Data = field10Data;
	}

	public String getField10Name() {
		return field10Name;
	}

	public void setField10Name(String field10Name) {
		this.field10Name = field10Name;
	}

	public String getField1Data() {
		return field1Data;
	}

	public void setField1Data(String field1Data) {
		this.field1Data = field1Data;
	}

	public String getField1Name() {
		return field1Name;
	}

	public void setField1Name(String field1Name) {
		this.field1Name = field1Name;
	}

	public String getField2Data() {
		return field2Data;
	}

	public void setField2Data(String field2Data) {
		this.field2Data = field2Data;
	}

	public String getField2Name() {
		return field2Name;
	}

	public void setField2Name(String field2Name) {
		this.field2Name = field2Name;
	}

	public String getField3Data() {
		return field3Data;
	}

	public void setField3Data(String field3Data) {
		this.field3Data = field3Data;
	}

	public String getField3Name() {
		return field3Name;
	}

	public void setField3Name(String field3Name) {
		this.field3Name = field3Name;
	}

	public String getField4Data() {
		return field4Data;
	}

	public void setField4Data(String field4Data) {
		this.field4Data = field4Data;
	}

	public String getField4Name() {
		return field4Name;
	}

	public void setField4Name(String field4Name) {
		this.field4Name = field4Name;
	}

	public String getField5Data() {
		return field5Data;
	}

	public void setField5Data(String field5Data) {
		this.field5Data = field5Data;
	}

	public String getField5Name() {
		return field5Name;
	}

	public void setField5Name(String field5Name) {
		this.field5Name = field5Name;
	}

	public String getField6Data() {
		return field6Data;
	}

	public void setField6Data(String field6Data) {
		this.field6Data = field6Data;
	}

	public String getField6Name() {
		return field6Name;
	}

	public void setField6Name(String field6Name) {
		this.field6Name = field6Name;
	}

	public String getField7Data() {
		return field7Data;
	}

	public void setField7Data(String field7Data) {
		this.field7Data = field7Data;
	}

	public String getField7Name() {
		return field7Name;
	}

	public void setField7Name(String field7Name) {
		this.field7Name = field7Name;
	}

	public String getField8Data() {
		return field8Data;
	}

	public void setField8Data(String field8Data) {
		this.field8Data = field8Data;
	}

	public String getField8Name() {
		return field8Name;
	}

	public void setField8Name(String field8Name) {
		this.field8Name = field8Name;
	}

	public String getField9Data() {
		return field9Data;
	}

	public void setField9Data(String field9Data) {
		this.field9Data = field9Data;
	}

	public String getField9Name() {
		return field9Name;
	}

	public void setField9Name(String field9Name) {
		this.field9Name = field9Name;
	}

	/**
	 * Insert into the database the user data
	 * 
	 * @param movieNumberID
	 *            the movie with wich the user data is related to
	 */
	public void insertMovieDataIntoDataBase(long movieNumberID) {
		// The shared connection is read once, at call time; this method does not open it, commit
		// it or close it.
		final Connection conn = DataBaseClass.conn;
		// The column list and the placeholder list must stay the same length and in the same
		// order, which is 21 each: movieID followed by ten name and data pairs.
		final String sql = "INSERT INTO UserData (movieID,name1,data1,name2,data2,"
				+ "name3,data3,name4,data4,name5,data5,name6,data6,name7,data7,name8,data8,name9,data9,"
				+ "name10,data10) VALUES (?,?,?,?,?," + "?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
		try {
			final PreparedStatement prepared = conn.prepareStatement(sql);
			// Parameter 1 is the movie ID, and pair N then takes positions 2N and 2N+1. For
			// example, field5's name is bound at 10 and its data at 11, and field10's data at 21.
			prepared.setLong(1, movieNumberID);
			prepared.setString(2, getField1Name());
			prepared.setString(3, getField1Data());
			prepared.setString(4, getField2Name());
			prepared.setString(5, getField2Data());
			prepared.setString(6, getField3Name());
			prepared.setString(7, getField3Data());
			prepared.setString(8, getField4Name());
			prepared.setString(9, getField4Data());
			prepared.setString(10, getField5Name());
			prepared.setString(11, getField5Data());
			prepared.setString(12, getField6Name());
			prepared.setString(13, getField6Data());
			prepared.setString(14, getField7Name());
			prepared.setString(15, getField7Data());
			prepared.setString(16, getField8Name());
			prepared.setString(17, getField8Data());
			prepared.setString(18, getField9Name());
			prepared.setString(19, getField9Data());
			prepared.setString(20, getField10Name());
			prepared.setString(21, getField10Data());
			// One row is inserted per call; calling it twice for the same movie adds two rows
			// unless the table schema rejects the duplicate.
			prepared.executeUpdate();
			prepared.close();
		} catch (SQLException e) {
			// The failure is only printed to standard error, and the method returns normally.
			e.printStackTrace();
		}
	}

	/**
	 * Update the user data in the database
	 * 
	 * @param movieNumberID
	 *            the movie with which the user data is related to
	 */
	public void updateUserData(long movieNumberID) {

		// The order differs from the insert: the ten pairs come first and movieID is bound last,
		// as the WHERE value.
		final String sql = "UPDATE UserData SET name1=?,data1=?,name2=?,data2=?,"
				+ "name3=?,data3=?,name4=?,data4=?,name5=?,"
				+ "data5=?,name6=?,data6=?,name7=?,data7=?,"
				+ "name8=?,data8=?,name9=?,data9=?,name10=?,data10=? " + "WHERE movieID=?;";
		try {
			final Connection conn = DataBaseClass.conn;
			final PreparedStatement prepared = conn.prepareStatement(sql);
			// Pair N is bound at positions 2N-1 and 2N here. For example, field3's name goes to 5
			// and its data to 6.
			prepared.setString(1, getField1Name());
			prepared.setString(2, getField1Data());
			prepared.setString(3, getField2Name());
			prepared.setString(4, getField2Data());
			prepared.setString(5, getField3Name());
			prepared.setString(6, getField3Data());
			prepared.setString(7, getField4Name());
			prepared.setString(8, getField4Data());
			prepared.setString(9, getField5Name());
			prepared.setString(10, getField5Data());
			prepared.setString(11, getField6Name());
			prepared.setString(12, getField6Data());
			prepared.setString(13, getField7Name());
			prepared.setString(14, getField7Data());
			prepared.setString(15, getField8Name());
			prepared.setString(16, getField8Data());
			prepared.setString(17, getField9Name());
			prepared.setString(18, getField9Data());
			prepared.setString(19, getField10Name());
			prepared.setString(20, getField10Data());
			// Every row whose movieID matches is overwritten; if none matches, executeUpdate
			// changes zero rows and no row is created.
			prepared.setLong(21, movieNumberID);

			prepared.executeUpdate();
			prepared.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Update a user data field
	 * 
	 * @param field
	 *            the user data field to be updated
	 * @param value
	 *            the value to add to the field
	 * @param primaryKey
	 *            the primary key of the movie the user data belongs to
	 */
	public void updateUserDataField(String field, String value, long primaryKey) {
		// the column name is put into the SQL text, so only plain identifiers are accepted
		if (field == null || !field.matches("[A-Za-z_][A-Za-z0-9_]*")) {
			// A rejected or null column name makes the method return silently. For example,
			// "data3" is accepted, but "data 3" and "3data" are not, and nothing is written.
			return;
		}
		// Only the checked column name is placed in the SQL text; the value is still bound as a
		// parameter. Like the other two methods, this statement selects by movieID.
		final String sql = new StringBuilder("UPDATE UserData SET ").append(field).append("=?")
				.append(" WHERE movieID=?;").toString();

		// This method uses only its arguments and not the ten pairs held in the instance, so it
		// works the same way on any instance.
		try {
			final Connection conn = DataBaseClass.conn;
			final PreparedStatement prepared = conn.prepareStatement(sql);
			prepared.setString(1, value);
			prepared.setLong(2, primaryKey);

			prepared.executeUpdate();
			prepared.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

}
