/*
 * Models a season as chapters kept in a TreeMap ordered by chapter number, plus its cover,
 * availability and database key, and stores itself in the Seasons table through
 * DataBaseClass.conn. addChapter inserts each chapter with this season's key. The season must
 * therefore be inserted or given setPrimaryKey first, or the chapter rows get seasonID 0. Database
 * errors are printed and swallowed.
 */
package org.TalnoNix.Models;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.TreeMap;

import org.TalnoNix.DataBaseClass;

//This class is used to model a season of a series
public class Season implements Serializable {

	private static final long serialVersionUID = 22081971080L;
	private TreeMap<Integer,Chapter> capitulos;
	private int seasonNumber;
	private int primaryKey;
	private String seasonCover;
	private boolean available=true;
	
	public Season(){
		capitulos=new TreeMap<Integer,Chapter>();
	}
	
	/**
	 * A number already present replaces the map entry, while the earlier chapter's row stays in
	 * the database.
	 */
	public void addChapter (Integer number,Chapter chapter){
		capitulos.put(number,chapter);
		chapter.insertChapterIntoDataBase(getPrimaryKey(), number);
	}
	
	/**
	 * An absent number makes get return null and throws NullPointerException before the map
	 * changes; the row is deleted before the entry is dropped.
	 */
	public void removeChapter (Integer number){
		Chapter cha=capitulos.get(number);
		cha.deleteFromDataBase();
		capitulos.remove(number);
	}

	
	/**
	 * Returns the same live map as getCapitulos; changes made through it write nothing to the
	 * database.
	 */
	public TreeMap<Integer,Chapter> getChapters (){
		return capitulos;
	}
	
	public boolean hasNoChapters(){
		if (capitulos.size()==0)
			return true;
		else
			return false;
	}

	/**
	 * @return the seasonCover
	 */
	public String getSeasonCover() {
		return seasonCover;
	}

	/**
	 * @param seasonCover the seasonCover to set
	 */
	public void setSeasonCover(String seasonCover) {
		this.seasonCover = seasonCover;
	}

	/**
	 * @return the seasonNumber
	 */
	public int getSeasonNumber() {
		return seasonNumber;
	}

	/**
	 * @param seasonNumber the seasonNumber to set
	 */
	public void setSeasonNumber(int seasonNumber) {
		this.seasonNumber = seasonNumber;
	}

	public int getPrimaryKey() {
		return primaryKey;
	}

	public void setPrimaryKey(int primaryKey) {
		this.primaryKey = primaryKey;
	}
	
	/**
	 * The seasonnumber column takes the number argument, not the seasonNumber field; the new key
	 * is read back as in Chapter.insertChapterIntoDataBase and becomes 1 if no row returns.
	 */
	public void insertSeasonIntoDataBase(long primary,int number){
		Connection conn=DataBaseClass.conn;
		String sql="INSERT INTO Seasons (movieID,seasonnumber,cover,Available)" +
				" VALUES (?,?,?,?);";
		try {
			PreparedStatement prepared = conn.prepareStatement(sql);
			prepared.setLong(1,primary);
			prepared.setInt(2,number);
			prepared.setString(3,getSeasonCover());
			prepared.setBoolean(4,isAvailable());
			prepared.executeUpdate();
			prepared.close();
			String sql1="SELECT IDENTITY()"+ "FROM Seasons";
			Statement statement=conn.createStatement(); 
			ResultSet result=statement.executeQuery(sql1);
			int resultado=1;
			while(result.next()){
				resultado=result.getInt(1);
			}
			setPrimaryKey(resultado);
			statement.close();
			result.close();
		} catch (SQLException e) {
			e.printStackTrace();
  		}
	}

	/**
	 * @return the capitulos
	 */
	public TreeMap<Integer,Chapter> getCapitulos() {
		return capitulos;
	}

	/**
	 * @param capitulos the capitulos to set
	 */
	public void setCapitulos(TreeMap<Integer,Chapter> capitulos) {
		this.capitulos = capitulos;
	}
	
	public void update(){
		// Only cover and availability are written; the season number stays as inserted.
		String sql="UPDATE Seasons SET cover=?, Available=? WHERE ID=?;";
		try {
			Connection conn = DataBaseClass.conn;
			PreparedStatement prepared = conn.prepareStatement(sql);
			prepared.setString(1,getSeasonCover());
			prepared.setBoolean(2,isAvailable());
			prepared.setInt(3,getPrimaryKey());
			prepared.executeUpdate();
			prepared.close();
		} catch (SQLException e) {
			e.printStackTrace();  
		}
	}
	
	/**
	 * Deletes the season row alone; chapter rows and the in-memory map are left untouched.
	 */
	public void deleteFromDataBase(){
		String sql = "DELETE FROM Seasons  WHERE ID=?;";
		try {
			Connection conn = DataBaseClass.conn;
			PreparedStatement prepared = conn.prepareStatement(sql);
			prepared.setLong(1,getPrimaryKey());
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
