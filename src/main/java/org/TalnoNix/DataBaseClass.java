/*
 * Manages the program's H2 movie database. It creates a new database's folders and tables and
 * opens or closes the single static connection. It loads every movie, with its technical data,
 * user data, seasons and chapters, into both ProgramDataClass.moviesList and the treeMovies map
 * keyed by primary key, and keeps the two in step when movies are created or deleted. Movies are
 * sorted by title with a locale Collator. A connection must be open before any query, and
 * loadSortedListMovies must run before the create, delete and lookup methods, because treeMovies
 * is built there. actualizeDb upgrades the schema of databases written by older versions.
 */
package org.TalnoNix;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.CollationKey;
import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.ResourceBundle;
import java.util.TreeMap;
import java.util.Vector;

import org.TalnoNix.Dialogs.DialogCreateNewDataBase;
import org.TalnoNix.Models.Chapter;
import org.TalnoNix.Models.FileNames;
import org.TalnoNix.Models.Movie;
import org.TalnoNix.Models.Season;
import org.TalnoNix.Models.TechnicalDataClass;
import org.TalnoNix.Models.UserDataClass;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;
import org.h2.tools.Backup;

public class DataBaseClass {
	private Shell shell;
	private GUI gui;
	private FileClass fileClass;
	/**
	 * Shared connection used by every query method; it stays null until open succeeds.
	 */
	public static Connection conn;
	/**
	 * Reassigned by most query methods, so it only holds the most recently created statement.
	 */
	private Statement statement;
	
	/**
	 * Index of loaded movies by primary key; it is null until loadSortedListMovies creates it.
	 */
	private TreeMap <Long, Movie> treeMovies;
	
	private ResourceBundle msg;
	/**
	 * Path last passed to open; backup and actualizeNoCovers derive the database folder from it.
	 */
	private String openingDataBaseName;

	public DataBaseClass(GUI gui, Shell shell){
		this.gui=gui;
		this.shell=shell;
		// Taken from gui at construction, so the GUI must already have built its FileClass.
		fileClass=gui.getFileClass();
		msg=LanguageClass.messages;
	}

	//Crea la base de datos en el directorio indicado. Devuelve falso si se cancela la operacion.
	public boolean createNewDataBase(){
	    ResourceBundle msg=LanguageClass.messages;
		String title=msg.getString("Dialogs.CreateNewDataBase.Title");
		String header=msg.getString("Dialogs.CreateNewDataBase.TitleMsg");
		DialogCreateNewDataBase dialog=new DialogCreateNewDataBase(gui,shell,title,header);
		dialog.open();
		// Escape, a cancel return code or the Cancel button all count as cancelling; nothing is created.
		if (dialog.isEscaping()==true) return false;
		if (dialog.getReturnCode()==Window.CANCEL)	return false;
		if (dialog.getButtonPushed()==IDialogConstants.CANCEL_ID) return false;
		// This path becomes the database folder; createDirAndSubdirImages falls back to
		// dataBasesRootDir when it is null or empty.
		String name=dialog.getCompletePath();

		LoaderClass.logger.log("Database creation complete. Path:"+name);
		LoaderClass.logger.log("Database creation complete. Name:"+dialog.getDbName());

		// This call also opens the connection on the new path, so the tables below are created
		// inside the new database.
		createDirAndSubdirImages(name,dialog.getDbName());
		createAllTables();
		return true;
	}

	//Crea la tablas necesarias
	public void createAllTables(){
		// Movies comes first and alterTables runs only after every table exists, because the
		// foreign keys reference Movies and Seasons. Each step goes through executeUpdate, which
		// prints SQL errors and carries on.
		createDataBaseMovies();
		createDataBaseSeasons();
		createDataBaseChapters();
		createDataBaseTechnical();
		createDataBaseUserData();
		createDataBaseVersion();
		alterTables();
	    insertVersionNumber();
	}

	private void insertVersionNumber(){
	    // Each call adds a row, so it is only called when the Version table has just been created
	    // or found empty.
	    String sql = "INSERT INTO Version (Number) VALUES (?);";
	    try {
			PreparedStatement prepared = conn.prepareStatement(sql);
			prepared.setString(1, ProgramDataClass.VERSION);
			prepared.executeUpdate();
			prepared.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	private void updateVersionNumber(){
		// There is no WHERE clause, so every row in Version gets the current program version.
		String sql="UPDATE Version SET Number=?";
		try {
			PreparedStatement prepared = conn.prepareStatement(sql);
			prepared.setString(1, ProgramDataClass.VERSION);
			prepared.executeUpdate();
			prepared.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	//Crea los directorios necesarios a partir del nombre base.
	private void createDirAndSubdirImages(String dir,String name){
		LoaderClass.logger.log("Creando directorios. Valor dir="+dir);
		LoaderClass.logger.log("Creando directorios. Valor name="+name);
		// Null or empty values fall back to defaults, so the paths below are always built from
		// non-empty strings.
		if (dir==null){
			dir=ProgramDataClass.dataBasesRootDir;
			LoaderClass.logger.log("directorio nulo. Poniendo valor="+dir);
		}
		if (dir.equalsIgnoreCase("")){
			dir=ProgramDataClass.dataBasesRootDir;
			LoaderClass.logger.log("directorio vacio. Poniendo valor="+dir);
		}
		if (name==null){
			name="Default";
			LoaderClass.logger.log("name detectado null. Aplico default");
		}
		if (name.equalsIgnoreCase("")){
			name="Default";
			LoaderClass.logger.log("name detectado vacio. Aplico default");
		}
		// Sets the global paths. For example, dir "/data", name "Films" and separator "/" give
		// dataBaseDir "/data/", images "/data/Images/", minis "/data/Images/Mini/" and
		// dataBaseName "/data/Films".
		ProgramDataClass.dataBaseDir           =dir+ProgramDataClass.SEPARATOR;
		ProgramDataClass.dataBaseImagesDir     =ProgramDataClass.dataBaseDir+"Images" +ProgramDataClass.SEPARATOR;
		ProgramDataClass.dataBaseMiniImagesDir =ProgramDataClass.dataBaseImagesDir+"Mini"+ProgramDataClass.SEPARATOR;
		ProgramDataClass.dataBaseName          =ProgramDataClass.dataBaseDir+name;
		// The Images folder is created before Mini, which sits inside it.
		fileClass.createDir(dir);
		fileClass.createDir(ProgramDataClass.dataBaseImagesDir);
		fileClass.createDir(ProgramDataClass.dataBaseMiniImagesDir);
		fileClass.copyCovers();
		// Opens the connection only after the folders and default covers exist.
		open(ProgramDataClass.dataBaseName);
	}

	//Abre la base de datos. Si no existe la crea vacia.
	public void open(String name){
		openingDataBaseName=name;
		try {
			// Loads the H2 driver class so DriverManager can resolve the jdbc:h2 URL.
			Class.forName("org.h2.Driver");
			// On failure the error is only printed, and conn keeps its previous value.
			conn = DriverManager.getConnection("jdbc:h2:" + name, "sa", "");
		} catch (ClassNotFoundException e) {e.printStackTrace();
		} catch (SQLException e) {e.printStackTrace();}
	}

	//Cierra la base de datos
	public void close(){
		try {
			conn.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}catch (NullPointerException e){}
	}

	//Toma un nombre de fichero y pone los directorios basados en el path de ese fichero
	public void setDirs(String path){
		// path() gives the directory part of the file name. The image folders are derived the same
		// way as in createDirAndSubdirImages, but dataBaseName is left unchanged.
		FileNames file=new FileNames(path,ProgramDataClass.SEPARATOR.charAt(0));
		ProgramDataClass.dataBaseDir            =file.path()+ProgramDataClass.SEPARATOR;
		ProgramDataClass.dataBaseImagesDir      =ProgramDataClass.dataBaseDir+"Images"+ProgramDataClass.SEPARATOR;
		ProgramDataClass.dataBaseMiniImagesDir  =ProgramDataClass.dataBaseImagesDir+"Mini"+ProgramDataClass.SEPARATOR;
	}

	//Carga la lista ordenada de peliculas en ProgramDataClass.moviesList
	public void loadSortedListMovies(){
		// A fresh map is needed because getListAllMovies adds each movie it reads to treeMovies.
		treeMovies=new TreeMap<Long, Movie>();
		LinkedList<Movie> sortedAllItems = getListAllMovies();
		// Sorted in place and only then published as the shared list.
		Collections.sort(sortedAllItems, getComparator());
		ProgramDataClass.moviesList=sortedAllItems;
	}

	//Devuelve un comparador para la ordenacion de las peliculas
	private Comparator getComparator(){
		ResourceBundle msg=LanguageClass.messages;
		return new Comparator(){
			Collator collator = Collator.getInstance();
			public int compare(Object o1, Object o2) {
				Movie a = (Movie) o1;
				Movie b = (Movie) o2;
				// A blank title is replaced on the Movie object itself, in memory only. Sorting
				// therefore also changes such titles to the NoTitle text without writing them to
				// the database.
				if (a.getMovieTitle().trim().equalsIgnoreCase("")){
					a.setMovieTitle(msg.getString("Messages.NoTitle"));
				}
				if (b.getMovieTitle().trim().equalsIgnoreCase("")){
					b.setMovieTitle(msg.getString("Messages.NoTitle"));
				}
				// Keys come from the default-locale Collator, so accents and case follow locale
				// rules rather than plain character order.
				CollationKey key1 = collator.getCollationKey(a.getMovieTitle());
				CollationKey key2 = collator.getCollationKey(b.getMovieTitle());
				return key1.compareTo(key2);
			}
		};
	}

	//Crea una pelicula escribiendo los datos en la base de datos
	public synchronized Movie createMovie(String movieAdded,int movieTypeSelected, int movieFormatSelected,boolean wantSort){
		//si el nombre esta en blanco pone "sin titulo"
		if(movieAdded.trim().equalsIgnoreCase("")){
			movieAdded=LanguageClass.messages.getString("Messages.NoTitle");
		}
		Movie movie=new Movie(movieAdded,movieTypeSelected,movieFormatSelected);
		// Key and order are both one above the current column maximum. For example, keys 1, 5 and
		// 7 give a new key of 8; an empty table gives 1.
		movie.setKey(getFreeKey());
		movie.setOrderEntered(getFreeOrder());
		movie.insertMovieIntoDataBase();
		ProgramDataClass.moviesList.add(movie);
		// The map entry is added after the insert and keyed by getPrimaryKey. This needs
		// treeMovies to exist.
		treeMovies.put(new Long(movie.getPrimaryKey()), movie);
		// Passing false lets a caller add several movies and sort once afterwards with sortMovies.
		if (wantSort){
			Collections.sort(ProgramDataClass.moviesList, getComparator());
		}
		return movie;
	}

	//Reordena la lista ProgramDataClass.moviesList
	public void sortMovies(){
		Collections.sort(ProgramDataClass.moviesList, getComparator());
	}

	//Devuelve un orden para la pelicula
	public long getFreeOrder(){
		// MAX on an empty table is SQL NULL, which getLong reads as 0, so the first movie gets
		// order 1.
		String sql="SELECT MAX(orderentered) FROM Movies";
		long numeroDeOrden=0;
		try {
			statement = conn.createStatement();
			ResultSet result=statement.executeQuery(sql);
			while (result.next()){
				numeroDeOrden=result.getLong(1);
			}
			result.close();
			statement.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// On an SQL error the result is also 1, since the counter stays 0.
		return numeroDeOrden+1;
	}

	public long getFreeKey(){
		// Same MAX-plus-one rule as getFreeOrder, applied to the key column.
		String sql="SELECT MAX(key) FROM Movies";
		long numeroDeOrden=0;
		try {
			statement = conn.createStatement();
			ResultSet result=statement.executeQuery(sql);
			while (result.next()){
				numeroDeOrden=result.getLong(1);
			}
			result.close();
			statement.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return numeroDeOrden+1;
	}

	//Crea varias peliculas a partir de un vector de nombres
	public Movie createMovie(Vector moviesList,int type, int format,long beginningNumberingNumber, boolean sameNumber) {
		Movie movie=null;
		for (int a=0;a<moviesList.size();a++){
			String name=(String)moviesList.get(a);
			// Here the type is stored as one less than the value passed, unlike the single-movie
			// overload.
			movie=new Movie(name,type-1,format);
			movie.setKey(beginningNumberingNumber);
			if (sameNumber==false){
				beginningNumberingNumber++;
			}
			movie.setOrderEntered(getFreeOrder());
			movie.insertMovieIntoDataBase();
			ProgramDataClass.moviesList.add(movie);
			treeMovies.put(new Long(movie.getPrimaryKey()), movie);
		}
		// One sort after the whole batch, instead of one per movie.
		Collections.sort(ProgramDataClass.moviesList, getComparator());
		return movie;
	}

	//Borra las peliculas con los datos que se pasan
	public void delMovies(Vector selectedMoviesId) {
		// The vector holds Long primary keys; ids with no loaded movie are skipped.
		for (int a=0;a<selectedMoviesId.size();a++){
			long id=(Long)selectedMoviesId.get(a);
			Movie movie=getMovieObjetByIndex(id);
			if (movie!=null){
				// Images go first, then the database row, then the in-memory copies, so the map
				// and list still hold the movie while its files and row are removed.
				movie.deleteAllImages();
				deleteMovie(movie.getPrimaryKey());
				treeMovies.remove(movie.getPrimaryKey());
				ProgramDataClass.moviesList.remove(movie);
			}
		}
	}

	//Borra la pelicula indicada por el primary key
	private void deleteMovie(long primaryKey) {
		// Only the Movies row is deleted; the cascading foreign keys from alterTables remove its
		// seasons, chapters, technical data and user data.
		String sql="DELETE FROM Movies WHERE ID="+primaryKey;
		executeUpdate(sql);
	}

	//Cambia el nombre a la pelicula seleccionada
	public void changeName(String newName) {
		// Acts on the globally selected movie, which must be set. It updates memory and then the
		// title column, and does not re-sort the list.
		ProgramDataClass.selectedMovieObject.setMovieTitle(newName);
		ProgramDataClass.selectedMovieObject.updateMovieField("title", newName);
	}

	//Devuelve la pelicula con ese id
	public Movie getMovieObjetByIndex(long number) {
		// The argument is autoboxed to Long to match the map keys; returns null when no movie has
		// that primary key.
		return treeMovies.get(number);
	}

	//Devuelve el id de esa pelicula
	public long getId(Movie movie){
		return movie.getPrimaryKey();
	}

	//Reordena la lista
	public void sortList(){
		Collections.sort(ProgramDataClass.moviesList, getComparator());
	}

	//Hace una actualizacion
	public int executeUpdate(String update){
		// Returns the affected row count, or 0 on error; DDL such as CREATE or ALTER also returns
		// 0. Closing the statement again in finally has no effect after a successful close.
		try{
			statement = conn.createStatement();
			int result=statement.executeUpdate(update);
			statement.close();
			return result;
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			try {
				statement.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return 0;
	}

	//Hace una consulta
	public int executeQuery(String query) {
		// Reads the column labelled "result", so the query must alias its value, for example
		// "SELECT COUNT(*) AS result FROM Movies". Returns 0 on any SQL error.
		int ResultCount = 0;
		try {
			Statement s = conn.createStatement();
			ResultSet r = s.executeQuery(query);
			r.next();
			ResultCount = r.getInt("result");
			r.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return ResultCount;
	}

	/**
	 * Returns the first column of the first row. Any SQLException gives null, including a missing
	 * table or an empty result where getString fails after next returns false. actualizeDb relies
	 * on this null.
	 */
	public String executeQueryString(String query) {
		String Result = "";
		try {
			Statement s = conn.createStatement();
			ResultSet r = s.executeQuery(query);
			r.next();
			Result = r.getString(1);
			r.close();
			return Result;
		} catch (SQLException e) {
			return null;
		}
	}

	/**
	 * Returns the first column of the first row as a long; an error gives 0, and SQL NULL also
	 * reads as 0.
	 */
	public long executeQueryLong(String query) {
		long Result = 0;
		try {
			Statement s = conn.createStatement();
			ResultSet r = s.executeQuery(query);
			r.next();
			Result = r.getLong(1);
			r.close();
			return Result;
		} catch (SQLException e) {
			return 0;
		}
	}

	//Devuelve una lista con todas las peliculas
	public LinkedList <Movie> getListAllMovies(){
		LinkedList <Movie> lista=new LinkedList<Movie>();
		try{
			// Columns are read by position below, so they must stay in the order of
			// createDataBaseMovies.
			String sql="SELECT * FROM Movies ";
			statement = conn.createStatement();
			ResultSet result=statement.executeQuery(sql);
			while (result.next()){
				Movie movie=new Movie();
				movie.setPrimaryKey(result.getLong(1));
				movie.setOrderEntered(result.getLong(2));
				movie.setKey(result.getLong(3));
				movie.setMovieTitle(result.getString(4));
				movie.setMovieOriginalTitle(result.getString(5));
				movie.setCategory(result.getString(6));
				movie.setDirector(result.getString(7));
				movie.setProducer(result.getString(8));
				movie.setWriter(result.getString(9));
				movie.setMusic(result.getString(10));
				movie.setType(result.getInt(11));
				movie.setFormat(result.getInt(12));
				movie.setSeen(result.getBoolean(13));
				movie.setYear(result.getString(14));
				movie.setLength(result.getString(15));
				movie.setAdded(result.getString(16));
				movie.setReference(result.getString(17));
				movie.setCountry(result.getString(18));
				movie.setUrl(result.getString(19));
				movie.setQuality(result.getString(20));
				movie.setRating(result.getString(21));
				movie.setCast(result.getString(22));
				movie.setPlot(result.getString(23));
				movie.setComments(result.getString(24));
				// Positions 25 to 34 are cover1 to cover10.
				String [] covers=new String[10];
				covers[0]=result.getString(25);
				covers[1]=result.getString(26);
				covers[2]=result.getString(27);
				covers[3]=result.getString(28);
				covers[4]=result.getString(29);
				covers[5]=result.getString(30);
				covers[6]=result.getString(31);
				covers[7]=result.getString(32);
				covers[8]=result.getString(33);
				covers[9]=result.getString(34);
				movie.setCoverList(covers);
				movie.setCoverToShow(result.getInt(35));
				// Each row triggers further queries for technical data, user data and seasons.
				// These reassign the statement field, but iteration continues on the local result.
				movie.setTechnicalData(loadTechnicalDataFromDataBase(movie.getPrimaryKey()));
				movie.setUserData(loadUserDataFromDataBase(movie.getPrimaryKey()));
				movie.setSeasons(loadAllSeasons((int)movie.getPrimaryKey()));
				// Loan columns 36 to 38 come after the covertoshow column read at position 35.
				movie.setLoanedTo(result.getString(36));
				movie.setLoanedData(result.getString(37));
				movie.setLoaned(result.getBoolean(38));
				lista.add(movie);
				// Fills the map as rows are read, which is how loadSortedListMovies rebuilds
				// treeMovies.
				treeMovies.put(new Long(movie.getPrimaryKey()), movie);
			}
			result.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return lista;
	}

	//Carga los datos tecnicos de una pelicula
	private TechnicalDataClass loadTechnicalDataFromDataBase(long number){
		// Without a matching row an empty object is returned; with several rows the last one wins.
		// An SQL error returns null.
		TechnicalDataClass tech=new TechnicalDataClass();
		try{
			String sql="SELECT * FROM TechnicalData WHERE movieID="+number;
			statement = conn.createStatement();
			ResultSet result=statement.executeQuery(sql);
			while (result.next()){
				tech.setName(result.getString("name"));
				tech.setDisksNumber(result.getInt("disknumber"));
				tech.setFormat(result.getString("format"));
				tech.setSize(result.getString("size"));
				tech.setLength(result.getString("length"));
				tech.setVideoCodec(result.getString("videocodec"));
				tech.setVideoBitRate(result.getString("videobitrate"));
				tech.setFrameRate(result.getString("framerate"));
				tech.setResolution(result.getString("resolution"));
				tech.setAudioCodecs(result.getString("audiocodecs"));
				tech.setAudioBitRates(result.getString("audiobitrate"));
				tech.setNumberOfAudios(result.getInt("audiosnumber"));
				tech.setOtherData(result.getString("other"));
			}
			result.close();
			statement.close();
		}catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
		return tech;
	}

	//Carga los datos de usuario de una pelicula
	private UserDataClass loadUserDataFromDataBase(long number){
		// Same rules as the technical data: no row gives an empty object, several rows leave the
		// last, and an error gives null.
		UserDataClass user=new UserDataClass();
		try{
			String sql="SELECT * FROM UserData WHERE movieID="+number;
			statement = conn.createStatement();
			ResultSet result=statement.executeQuery(sql);
			while (result.next()){
				user.setField1Name(result.getString("name1"));
				user.setField1Data(result.getString("data1"));
				user.setField2Name(result.getString("name2"));
				user.setField2Data(result.getString("data2"));
				user.setField3Name(result.getString("name3"));
				user.setField3Data(result.getString("data3"));
				user.setField4Name(result.getString("name4"));
				user.setField4Data(result.getString("data4"));
				user.setField5Name(result.getString("name5"));
				user.setField5Data(result.getString("data5"));
				user.setField6Name(result.getString("name6"));
				user.setField6Data(result.getString("data6"));
				user.setField7Name(result.getString("name7"));
				user.setField7Data(result.getString("data7"));
				user.setField8Name(result.getString("name8"));
				user.setField8Data(result.getString("data8"));
				user.setField9Name(result.getString("name9"));
				user.setField9Data(result.getString("data9"));
				user.setField10Name(result.getString("name10"));
				user.setField10Data(result.getString("data10"));
			}
			result.close();
			statement.close();
		}catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
		return user;
	}

	//Carga todas las temporadas de una pelicula
	private TreeMap <Integer,Season> loadAllSeasons(int number){
		// Seasons are keyed by seasonnumber and chapters by chapternumber, so a duplicated number
		// keeps only the last row read. On error the seasons loaded so far are returned.
		TreeMap <Integer,Season> tree=new TreeMap <Integer,Season> ();
		try{
			String sql="SELECT * FROM Seasons WHERE movieID="+number;
			statement = conn.createStatement();
			ResultSet result=statement.executeQuery(sql);
			while (result.next()){
				Season temporada=new Season();
				temporada.setPrimaryKey((int)result.getLong("ID"));
				TreeMap<Integer,Chapter> capitulos=new TreeMap<Integer,Chapter>();
				temporada.setSeasonCover(result.getString("cover"));
				temporada.setAvailable(result.getBoolean("Available"));
				// The season is stored before its chapters are read; setCapitulos later fills the
				// same object that is already in the tree.
				tree.put(new Integer(result.getInt("seasonnumber")), temporada);
				String sql1="SELECT * FROM Chapters WHERE seasonID="+result.getLong("ID");
				statement = conn.createStatement();
				ResultSet result1=statement.executeQuery(sql1);
				while (result1.next()){
					Chapter chapter=new Chapter();
					chapter.setPrimaryKey((int)result1.getLong("ID"));
					chapter.setTitle(result1.getString("title"));
					chapter.setPlot(result1.getString("plot"));
					chapter.setCommentsAndReferences(result1.getString("comments"));
					chapter.setSeen(result1.getBoolean("seen"));
					chapter.setAvailable(result1.getBoolean("Available"));
					capitulos.put(new Integer(result1.getInt("chapternumber")), chapter);
				}
				temporada.setCapitulos(capitulos);
			}
			result.close();
			statement.close();
		}catch (SQLException e) {
			e.printStackTrace();
		}
		return tree;
	}

	//Crea la tabla de peliculas
	private void createDataBaseMovies() {
		// ID IDENTITY is generated by the database. The column order here fixes the positions read
		// in getListAllMovies.
		String sql=          "CREATE TABLE Movies " +
		"(ID IDENTITY," +
		" orderentered BIGINT, " +
		" key BIGINT," +
		" title VARCHAR, " +
		" originaltitle VARCHAR, " +
		" category VARCHAR, " +
		" director VARCHAR, " +
		" producer VARCHAR, " +
		" writer VARCHAR, " +
		" music VARCHAR, " +
		" type INT, "+
		" format INT, "+
		" seen BOOLEAN, "+
		" year VARCHAR, " +
		" length VARCHAR, " +
		" added VARCHAR, " +
		" reference VARCHAR, " +
		" country VARCHAR, " +
		" url VARCHAR, " +
		" quality VARCHAR, " +
		" rating VARCHAR, " +
		" cast VARCHAR, " +
		" plot VARCHAR, " +
		" comments VARCHAR, " +
		" cover1 VARCHAR,"+
		" cover2 VARCHAR,"+
		" cover3 VARCHAR,"+
		" cover4 VARCHAR,"+
		" cover5 VARCHAR,"+
		" cover6 VARCHAR,"+
		" cover7 VARCHAR,"+
		" cover8 VARCHAR,"+
		" cover9 VARCHAR,"+
		" cover10 VARCHAR,"+
		" covertoshow INT,"+
		" loanedto VARCHAR, "+
		" loaneddata VARCHAR, "+
		" loaned BOOLEAN)";
		executeUpdate(sql);
	}

	//Crea la tabla de temporadas
	private void createDataBaseSeasons() {
		// Available was added later; actualizeDb adds it to older databases.
		String sql="CREATE TABLE Seasons (ID IDENTITY, movieID INT, seasonnumber INT, cover VARCHAR, Available BOOLEAN)";
		executeUpdate(sql);
	}
	
	//Crea la tabla de version
	private void createDataBaseVersion(){
		// IF NOT EXISTS lets actualizeDb call this when the table may already exist but is empty.
		String sql="CREATE TABLE IF NOT EXISTS Version (Number VARCHAR)";
		executeUpdate(sql);
	}

	//Crea la tabla de capitulos
	private void createDataBaseChapters() {
		String sql="CREATE TABLE Chapters (ID IDENTITY, seasonID INT, chapternumber INT, title VARCHAR, comments VARCHAR, plot VARCHAR," +
		"seen BOOLEAN, Available BOOLEAN )";
		executeUpdate(sql);
	}

	//Crea la tabla de datos tecnicos
	private void createDataBaseTechnical() {
		String sql="CREATE TABLE TechnicalData (ID IDENTITY, movieID INT, " +
		" name VARCHAR, " +
		" disknumber INT, " +
		" format VARCHAR," +
		" size VARCHAR," +
		" length VARCHAR," +
		" videocodec VARCHAR," +
		" videobitrate VARCHAR," +
		" framerate VARCHAR," +
		" resolution VARCHAR," +
		" audiocodecs VARCHAR," +
		" audiobitrate VARCHAR," +
		" audiosnumber INT," +
		" other VARCHAR )";
		executeUpdate(sql);
	}

	//Crea la tabla de datos de usuario
	private void createDataBaseUserData() {
		String sql="CREATE TABLE UserData (ID IDENTITY, movieID INT, " +
		" name1 VARCHAR, " +
		" data1 VARCHAR, " +
		" name2 VARCHAR," +
		" data2 VARCHAR," +
		" name3 VARCHAR," +
		" data3 VARCHAR," +
		" name4 VARCHAR," +
		" data4 VARCHAR," +
		" name5 VARCHAR," +
		" data5 VARCHAR," +
		" name6 VARCHAR," +
		" data6 VARCHAR," +
		" name7 VARCHAR," +
		" data7 VARCHAR," +
		" name8 VARCHAR," +
		" data8 VARCHAR," +
		" name9 VARCHAR," +
		" data9 VARCHAR," +
		" name10 VARCHAR," +
		" data10 VARCHAR)";
		executeUpdate(sql);
	}

	//Crea el cascade delete on
	private void alterTables() {
		// With these cascades, deleting a movie removes its seasons, technical data and user data,
		// and deleting a season removes its chapters.
		String sql="ALTER TABLE Seasons ADD CONSTRAINT sea FOREIGN KEY (movieID) REFERENCES Movies(ID) ON DELETE CASCADE";
		executeUpdate(sql);
		sql="ALTER TABLE Chapters ADD CONSTRAINT chap FOREIGN KEY (seasonID) REFERENCES Seasons(ID) ON DELETE CASCADE";
		executeUpdate(sql);
		sql="ALTER TABLE TechnicalData ADD CONSTRAINT td FOREIGN KEY (movieID) REFERENCES Movies(ID) ON DELETE CASCADE";
		executeUpdate(sql);
		sql="ALTER TABLE UserData ADD CONSTRAINT ud FOREIGN KEY (movieID) REFERENCES Movies(ID) ON DELETE CASCADE";
		executeUpdate(sql);
	}

	//Crea una copia de seguridad de la base de datos abierta, en su carpeta
	public void backup() {
		// Writes BackupDataBase.zip into the folder of the open database, using the database file
		// name without extension as the name H2 backs up.
		FileNames file=new FileNames(openingDataBaseName,ProgramDataClass.SEPARATOR.charAt(0));
		try {
			Backup.execute(file.path()+ProgramDataClass.SEPARATOR+"BackupDataBase.zip", file.path(), file.NombreFicheroSinExtension(), false);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	//Devuelve la lista Creada
	public TreeMap<Long, Movie> getTreeMovies() {
		return treeMovies;
	}

	//Fija la lista
	public void setTreeMovies(TreeMap<Long, Movie> treeMovies) {
		this.treeMovies = treeMovies;
	}
	
	//Cierra la base de datos
	public void shutDown(){
		// Stops the database immediately; conn cannot be used for queries afterwards.
		String sql="SHUTDOWN IMMEDIATELY ";
		executeUpdate(sql);
	}

	//Mira en la base de datos si esta actualizada o debe cambiar tablas
	public void actualizeDb(boolean isPortable){
		int numVersionDb=0;
		int currentVersion=0;
		String query="SELECT Number FROM Version";
		// A null result means the Version table or its row is missing.
		String result=executeQueryString(query);
		if(result!=null){//Si existe la tabla compara la version
			// Removes the second character before parsing. For example, a stored "0.81" becomes
			// "081", which parses to 81.
			String version=result.substring(0, 1)+result.substring(2);
			numVersionDb=Integer.parseInt(version);
			String current=ProgramDataClass.VERSION.substring(0, 1)+ProgramDataClass.VERSION.substring(2);
			currentVersion=Integer.parseInt(current);
			LoaderClass.logger.log("Version de la base de datos cargada: "+numVersionDb);
			LoaderClass.logger.log("Version del TalnoNix: "+currentVersion);
			// Versions 82 and 83 only get their number updated; any higher stored version returns
			// with no change at all.
			if(numVersionDb>=82){
				if (numVersionDb==82 || numVersionDb==83){
					updateVersionNumber(); //Si solo cambia el numero ese actualiza el numero y returna
					LoaderClass.logger.log("Se ha actualizado solo el numero de version.");
				}
				return;
			}
		}else{
			createDataBaseVersion();	//Crea la tabla de versiones
			// The table is new or empty, so the row is inserted here for the update below to set.
			insertVersionNumber();
			LoaderClass.logger.log("No existe la tabla Version. Se crea una nueva.");
		}
		// Reached for versions below 82 or when there is no Version table or row. Both Available
		// columns are added with DEFAULT TRUE, so existing seasons and chapters stay available.
		LoaderClass.logger.log("Actualizando de la version "+numVersionDb+" a la "+currentVersion);
		String sql="ALTER TABLE Seasons ADD Available BOOLEAN DEFAULT TRUE";
		// If the column already exists, the ALTER error is only printed and the steps after it
		// still run.
		executeUpdate(sql);
		String sqlBis = "ALTER TABLE Chapters ADD Available BOOLEAN DEFAULT TRUE";
		executeUpdate(sqlBis);
		// Records the current version so later starts take the early return.
		updateVersionNumber();
		actualizeNoCovers(isPortable);
		LoaderClass.logger.log("Actualizacion de la base de datos correcta.");
	}

	//Actualiza la imagen del no cover
	private void actualizeNoCovers(boolean isPortable){
		// Portable installs skip rewriting the default cover images.
		if (isPortable){return;}
		// Points the image folders at the open database before the files are written.
		setDirs(openingDataBaseName);
		// Resources are looked up relative to this class's package, under an Images folder.
		InputStream input = this.getClass().getResourceAsStream("Images/"+"noCover.jpg");
		InputStream inputMini = this.getClass().getResourceAsStream("Images/"+"noCoverMini.jpg");
		String fichero=ProgramDataClass.dataBaseImagesDir+"noCover.jpg";
		String ficheroMini=ProgramDataClass.dataBaseMiniImagesDir+"noCoverMini.jpg";
		try {
			// FileOutputStream replaces any existing file, so the default covers are overwritten.
			// Only a missing target folder is caught, and it is printed.
			FileOutputStream fos=new FileOutputStream(fichero);
			gui.getFileClass().copy(input, fos);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		try {
			FileOutputStream fos=new FileOutputStream(ficheroMini);
			gui.getFileClass().copy(inputMini, fos);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}
}
