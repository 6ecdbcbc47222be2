package org.TalnoNix;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.CollationKey;
import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;

import org.TalnoNix.Models.Movie;
import org.apache.commons.lang.StringUtils;

/**Class used to store an array with the movies to be shown*/
public class MoviesListClass {
	
	private LinkedList<Movie> list;
	private LinkedList<Movie> mainList;
	private String search=null;
	/**
	 * These values stay in place until the next call to setAdvancedSearchParameters, and every
	 * refresh with category ADVANCED_SEARCH reuses them.
	 */
	private int field;
	private String searchFor;
	private int type;
	private int format;
	private int seen;
	private GUI gui;
	/**
	 * aidedField picks one of six columns, 0 to 5, in case ASSISTED_SEARCH. aidedText has already been
	 * lowercased and had its quotes doubled.
	 */
	private int aidedField;
	private String aidedText;
	private int parameter;
	
	/**Constructor*/
	public MoviesListClass(GUI gui){
		this.gui=gui;
	}
	
	/**Gets called when we need to update the list visible on the GUI with the correct solicited results using the stored parameters*/
	public LinkedList<Movie> getListReadyToShow(){
		// The current category and sort choices are read from ProgramDataClass at each call.
		int category=ProgramDataClass.lastCategorySelected, selected=ProgramDataClass.sort, direction=ProgramDataClass.sortDirection;
				
		return getListReadyToShow(category, selected, direction);
	}
	
	/**Gets called when we need to update the list visible on the GUI with the correct solicited results using the given parameters*/
	public LinkedList<Movie> getListReadyToShow(int category,int selected,int direction){
		
		// list is a copy, so the clear, sort and reverse calls below never alter
		// ProgramDataClass.moviesList. mainList is the shared list and is only read.
		list=new LinkedList<Movie>(ProgramDataClass.moviesList);
		mainList=ProgramDataClass.moviesList;
		
		//Filtering by the corresponding selected category
		this.getListCategory(category);
		
		//Ordering by the corresponding selected kind of sorting
		this.getListSorted(selected);
		
		//If it's in descendant sorting type modify the position of the list
		if(direction==ProgramDataClass.SORT_DESC){
			// Reversing the ascending result gives descending order. Movies that compare equal
			// also come out in reverse of their ascending order.
			this.getListSortDesc();
		}
		
		// The same field object is returned and is replaced on the next call, so callers see each
		// result only until the list is rebuilt.
		return list;
	}
	
	/**Gets called when we need to sort the list of movies to display in the GUI*/
	private void getListSorted(int selected){
		
		switch(selected){
		case ProgramDataClass.SORT_ALPHABETICAL:
			this.getOrderTitle();
			break;
		case ProgramDataClass.SORT_ORDER_ENTERED:
			this.getOrderEnteredList();
			break;
		case ProgramDataClass.SORT_YEAR:
			this.getOrderYearList();
			break;
		case ProgramDataClass.SORT_NUMBER:
			this.getOrderNumeredList();
			break;
		}
		
	}
	
	public void setSearch(String search){
		// Lowercased with the same locale as the titles in the SEARCH case, so the match ignores case.
		this.search=search.toLowerCase(ProgramDataClass.locale);
	}
	
	/**Sets the parameters for an advanced search query in the database*/
	public void setAdvancedSearchParameters(int field, String search,int type, int format, int seen,int parameter){
		
		//An empty search on all fields is done on the title only, so we put field=1
		if(field==0 && search.equalsIgnoreCase("")){
			// With field 1 and a partial match, the query becomes LOWER (title) LIKE '%%', which
			// matches every title that is not null.
			field=1;
		}
		
		this.field=field;
		//Single quotes are doubled so the text can go inside the SQL literals
		this.searchFor=search.toLowerCase(ProgramDataClass.locale).replace("'", "''");
		this.type=type;
		this.format=format;
		this.seen=seen;
		this.parameter=parameter;
	}
	
	/**Sets the parameters for an aided search query in the database*/
	public void setAssistedSearchParameters(int fieldAidedSearch, String textAidedSearch) {
		this.aidedField=fieldAidedSearch;
		//Single quotes are doubled so the text can go inside the SQL literal
		this.aidedText=textAidedSearch.toLowerCase(ProgramDataClass.locale).replace("'", "''");
	}
	
	/**Fills the list with the movies to be displayed in the GUI depending on the category selected*/
	private void getListCategory(int category){
		
		switch(category){
		
		/*This would show the whole list*/
		case ProgramDataClass.ALL:
			//list already has the whole list
			break;
		
		/*This would show only the movies*/
		case ProgramDataClass.MOVIES:
			list.clear();
			for(int i=0; i<mainList.size(); i++){
				if(mainList.get(i).getType()==0){
					list.add(mainList.get(i));
				}
			}
			break;
					
		/*This would show only the series*/
		case ProgramDataClass.SERIES:	
			list.clear();
			for(int i=0; i<mainList.size(); i++){
				if(mainList.get(i).getType()==1){
					list.add(mainList.get(i));
				}
			}
			break;
			
		/*This would show only the documentaries*/
		case ProgramDataClass.DOCUMENTARIES:
			list.clear();
			for(int i=0; i<mainList.size(); i++){
				if(mainList.get(i).getType()==2){
					list.add(mainList.get(i));
				}
			}
			break;
			
		/*This would search for coincidences on movie title*/
		case ProgramDataClass.SEARCH:
			// SEARCH needs setSearch to have been called first. While search is still null,
			// contains throws a NullPointerException.
			list.clear();
			for(int i=0; i<mainList.size(); i++){
				String title=mainList.get(i).getMovieTitle().toLowerCase(ProgramDataClass.locale);
				if(title.contains(search)){
					list.add(mainList.get(i));
				}
			}
			break;
			
		/*Advanced search in the database*/
		case ProgramDataClass.ADVANCED_SEARCH:{
			ResultSet result=null;
			
			// busqueda holds the operator and the closing quote. With parameter 0 the text becomes
			// LIKE '%abc%', and with any other value it becomes = 'abc'.
			String busqueda[]=getStringBusqueda(parameter);
			StringBuffer query=new StringBuffer();
				
			//We check the QUERY for the result
			query.append("SELECT ID FROM Movies WHERE LOWER (");
			
			//If the parameter selected was "All"
			switch(field){
				case 0:{
					query=null;
					query=new StringBuffer();
					query.append("SELECT ID FROM Movies ");
					query.append(giveMeResultCue());
					// giveMeResultCue writes WHERE only when type, format or seen filter
					// something. This check decides whether the text conditions start a new clause
					// or join the existing one.
					if(query.toString().contains("WHERE")){
						query.append(" AND ");
					}else{
						query.append("WHERE ");
					}
					query.append("(LOWER (title) LIKE '%");
					query.append(searchFor);
					query.append("%' OR ");
					query.append("LOWER (originaltitle) LIKE '%");
					query.append(searchFor);
					query.append("%' OR ");
					query.append("LOWER (category) LIKE '%");
					query.append(searchFor);
					query.append("%' OR ");
					query.append("LOWER (director) LIKE '%");
					query.append(searchFor);
					query.append("%' OR ");
					query.append("LOWER (producer) LIKE '%");
					query.append(searchFor);
					query.append("%' OR ");
					query.append("LOWER (writer) LIKE '%");
					query.append(searchFor);
					query.append("%' OR ");
					query.append("LOWER (music) LIKE '%");
					query.append(searchFor);
					query.append("%' OR ");
					query.append("LOWER (year) LIKE '%");
					query.append(searchFor);
					query.append("%' OR ");
					query.append("LOWER (length) LIKE '%");
					query.append(searchFor);
					query.append("%' OR ");
					query.append("LOWER (added) LIKE '%");
					query.append(searchFor);
					query.append("%' OR ");
					query.append("LOWER (reference) LIKE '%");
					query.append(searchFor);
					query.append("%' OR ");
					query.append("LOWER (country) LIKE '%");
					query.append(searchFor);
					query.append("%' OR ");
					query.append("LOWER (quality) LIKE '%");
					query.append(searchFor);
					query.append("%' OR ");
					query.append("LOWER (rating) LIKE '%");
					query.append(searchFor);
					query.append("%' OR ");
					query.append("LOWER (plot) LIKE '%");
					query.append(searchFor);
					query.append("%' OR ");
					query.append("LOWER (cast) LIKE '%");
					query.append(searchFor);
					query.append("%' OR ");
					query.append("LOWER (comments) LIKE '%");
					query.append(searchFor);
					query.append("%' OR ");
					// The last column is left open on purpose. The common tail below appends the
					// operator, the text and the closing quote, giving for example LOWER (key)
					// LIKE '%abc%'.
					query.append("LOWER (key) ");
					break;
				}
				
				case 1:{
					//title
					query.append("title)");
					break;
				}
				
				case 2:{
					//originaltitle
					query.append("originaltitle)");
					break;
				}
				
				case 3:{
					//category
					query.append("category)");
					break;
				}
				
				case 4:{
					//director
					query.append("director)");
					break;
				}
				
				case 5:{
					//producer
					query.append("producer)");
					break;
				}
				
				case 6:{
					//writer
					query.append("writer)");
					break;
				}
				
				case 7:{
					//music
					query.append("music)");
					break;
				}
				
				case 8:{
					//year
					query.append("year)");
					break;
				}
				
				case 9:{
					//length
					query.append("length)");
					break;
				}
				
				case 10:{
					//added
					query.append("added)");
					break;
				}
				
				case 11:{
					//reference
					query.append("reference)");
					break;
				}
				
				case 12:{
					//country
					query.append("country)");
					break;
				}
				
				case 13:{
					//quality
					query.append("quality)");
					break;
				}
				
				case 14:{
					//rating
					query.append("rating)");
					break;
				}
				
				case 15:{
					//cast
					query.append("cast)");
					break;
				}
				
				case 16:{
					//plot
					query.append("plot)");
					break;
				}
				
				case 17:{
					//comments
					query.append("comments)");
					break;
				}
				
				case 18:{
					//key
					query.append("key)");
					break;
				}
				
				case 19:{
					//url
					query.append("url)");
					break;
				}
				
				case 20:{
					//TechnicalDatas
					query=null;
					query=new StringBuffer();
					query.append("SELECT movieID AS ID FROM TechnicalData WHERE ");
					query.append("LOWER (name) LIKE '%");
					query.append(searchFor);
					query.append("%' OR ");
					query.append("LOWER (disknumber) LIKE '%");
					query.append(searchFor);
					query.append("%' OR ");
					query.append("LOWER (format) LIKE '%");
					query.append(searchFor);
					query.append("%' OR ");
					query.append("LOWER (size) LIKE '%");
					query.append(searchFor);
					query.append("%' OR ");
					query.append("LOWER (length) LIKE '%");
					query.append(searchFor);
					query.append("%' OR ");
					query.append("LOWER (videocodec) LIKE '%");
					query.append(searchFor);
					query.append("%' OR ");
					query.append("LOWER (videobitrate) LIKE '%");
					query.append(searchFor);
					query.append("%' OR ");
					query.append("LOWER (framerate) LIKE '%");
					query.append(searchFor);
					query.append("%' OR ");
					query.append("LOWER (resolution) LIKE '%");
					query.append(searchFor);
					query.append("%' OR ");
					query.append("LOWER (audiocodecs) LIKE '%");
					query.append(searchFor);
					query.append("%' OR ");
					query.append("LOWER (audiobitrate) LIKE '%");
					query.append(searchFor);
					query.append("%' OR ");
					query.append("LOWER (audiosnumber) LIKE '%");
					query.append(searchFor);
					query.append("%' OR ");
					// Left open like the key column in case 0, so that the tail after the switch
					// completes the comparison on this column.
					query.append("LOWER (other) ");
					break;
				}
				
				case 21:{
					//user datas
					query=null;
					query=new StringBuffer();
					query.append("SELECT movieID AS ID FROM UserData WHERE ");
					query.append("LOWER (data1) LIKE '%");
					query.append(searchFor);
					query.append("%' OR ");
					query.append("LOWER (data2) LIKE '%");
					query.append(searchFor);
					query.append("%' OR ");
					query.append("LOWER (data3) LIKE '%");
					query.append(searchFor);
					query.append("%' OR ");
					query.append("LOWER (data4) LIKE '%");
					query.append(searchFor);
					query.append("%' OR ");
					query.append("LOWER (data5) LIKE '%");
					query.append(searchFor);
					query.append("%' OR ");
					query.append("LOWER (data6) LIKE '%");
					query.append(searchFor);
					query.append("%' OR ");
					query.append("LOWER (data7) LIKE '%");
					query.append(searchFor);
					query.append("%' OR ");
					query.append("LOWER (data8) LIKE '%");
					query.append(searchFor);
					query.append("%' OR ");
					query.append("LOWER (data9) LIKE '%");
					query.append(searchFor);
					query.append("%' OR ");
					// Left open so that the tail after the switch completes the comparison on
					// data10.
					query.append("LOWER (data10) ");
					break;
				}
			}
			
			//Append second part
			query.append(busqueda[0]);
			query.append(searchFor);
			query.append(busqueda[1]);
			// The OR chain of field 0 is closed, so the filters below apply to all its columns
			if(field==0) query.append(")");
			// Technical and user data have no title, type, format or seen: the filters and the
			// order below are applied to the movies whose IDs they give
			if(field>=20) query.insert(0, "SELECT ID FROM Movies WHERE Movies.ID IN (").append(")");
			
			// As in giveMeResultCue, the selected value 1 to 3 is stored as type 0 to 2, and 0
			// adds no filter.
			switch(type){
				case 0:{
					query.append("");
					break;
				}
				
				case 1:{
					query.append(" AND type=0 ");
					break;
				}
				
				case 2:{
					query.append(" AND type=1 ");
					break;
				}
				
				case 3:{
					query.append(" AND type=2 ");
					break;
				}
			}
			
			// The selected value 1 to 7 is stored as format 0 to 6, and 0 adds no filter.
			switch(format){
				case 0:{
					query.append("");
					break;
				}
				
				case 1:{
					query.append(" AND format=0 ");
					break;
				}
				
				case 2:{
					query.append(" AND format=1 ");
					break;
				}
				
				case 3:{
					query.append(" AND format=2 ");
					break;
				}
				
				case 4:{
					query.append(" AND format=3 ");
					break;
				}
				
				case 5:{
					query.append(" AND format=4 ");
					break;
				}
				
				case 6:{
					query.append(" AND format=5 ");
					break;
				}
				
				case 7:{
					query.append(" AND format=6 ");
					break;
				}
			}
			
			switch(seen){
				case 0:{
					query.append("");
					break;
				}
				
				case 1:{
					query.append(" AND seen='TRUE' ");
					break;
				}
				
				case 2:{
					query.append(" AND seen='FALSE' ");
					break;
				}
			}
			
			// getListSorted re-sorts the list in memory afterwards. Whenever it is given a value
			// from 0 to 3, that sort replaces this SQL order. Collections.sort is stable, so the
			// SQL order then only decides ties.
			switch(ProgramDataClass.sort){
				case ProgramDataClass.SORT_ALPHABETICAL:{
					//title
					query.append(" ORDER BY title ");
					break;
				}
				
				case ProgramDataClass.SORT_ORDER_ENTERED:{
					//orderentered
					query.append(" ORDER BY orderentered ");
					break;
				}
				
				case ProgramDataClass.SORT_YEAR:{
					//year
					query.append(" ORDER BY year ");
					break;
				}
				
				case ProgramDataClass.SORT_NUMBER:{
					//key
					query.append(" ORDER BY key ");
					break;
				}
			}
			
			switch(ProgramDataClass.sortDirection){
				case ProgramDataClass.SORT_ASC:{
					//Ascending
					query.append(" ASC ");
					break;
				}
							
				case ProgramDataClass.SORT_DESC:{
					//Descending
					query.append(" DESC ");
					break;
				}
			}
			
			//Clear the list to show
			list.clear();
			
			//Execute query!
			try {
				Statement st = DataBaseClass.conn.createStatement();
				result=st.executeQuery(query.toString());
				
				while(result.next()){
					Movie pelicula;
					long id=result.getLong("ID");
					// Each matching ID is turned into its Movie object through the database class.
					// The list holds those objects in the order the rows came back.
					pelicula=gui.getDataBaseClass().getMovieObjetByIndex(id);
					list.add(pelicula);
				}
					
					result.close();
					st.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			
			
			
			break;
		}
		
		case ProgramDataClass.ASSISTED_SEARCH:{
			//Aided search
			Statement st;
			
			list.clear();
			StringBuffer query=new StringBuffer();
			query.append("SELECT ID FROM Movies WHERE LOWER (");
			
			switch(aidedField){
				case 0:{
					//category
					query.append("category)");
					break;
				}
				
				case 1:{
					//director
					query.append("director)");
					break;
				}
				
				case 2:{
					//producer
					query.append("producer)");
					break;
				}
				
				case 3:{
					//writer
					query.append("writer)");
					break;
				}
				
				case 4:{
					//music
					query.append("music)");
					break;
				}
				
				case 5:{
					//cast
					query.append("cast)");
					break;
				}
			}
			
			query.append(" LIKE '%");
			query.append(aidedText);
			query.append("%'");
			
			switch(ProgramDataClass.sort){
				case ProgramDataClass.SORT_ALPHABETICAL:{
					//title
					query.append(" ORDER BY title ");
					break;
				}
				
				case ProgramDataClass.SORT_ORDER_ENTERED:{
					//orderentered
					query.append(" ORDER BY orderentered ");
					break;
				}
				
				case ProgramDataClass.SORT_YEAR:{
					//year
					query.append(" ORDER BY year ");
					break;
				}
				
				case ProgramDataClass.SORT_NUMBER:{
					//key
					query.append(" ORDER BY key ");
					break;
				}
			}
			
			switch(ProgramDataClass.sortDirection){
				case ProgramDataClass.SORT_ASC:{
					//Ascending
					query.append(" ASC ");
					break;
				}
							
				case ProgramDataClass.SORT_DESC:{
					//Descending
					query.append(" DESC ");
					break;
				}
			}
			
			try {
				st = DataBaseClass.conn.createStatement();
				ResultSet result=st.executeQuery(query.toString());
				
				while(result.next()){
					Movie pelicula;
					long id=result.getLong("ID");
					pelicula=gui.getDataBaseClass().getMovieObjetByIndex(id);
					list.add(pelicula);
				}
					
					result.close();
					st.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			
			break;
		}
		
		case ProgramDataClass.SEARCHFORDUPLICATES:{
			//Search for duplicated movies queries
			list.clear();
			
			try {
				Statement st;
				st = DataBaseClass.conn.createStatement();
				
				// Lists every movie whose title appears on more than one row. Ordering by Title
				// keeps the copies of each title next to each other.
				String query = "SELECT DISTINCT Title,ID FROM Movies WHERE Title In (SELECT Title FROM Movies GROUP BY Title HAVING Count(*) > 1) ORDER BY Title";
				ResultSet result=st.executeQuery(query);
				
				while(result.next()){
					Movie pelicula;
					long id=result.getLong("ID");
					pelicula=gui.getDataBaseClass().getMovieObjetByIndex(id);
					list.add(pelicula);
				}
				
				result.close();
				st.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			break;
		}
		
		case ProgramDataClass.SEARCHFORLOANED:{
			//Search for loaned movies
			list.clear();
			try {
				Statement st;
				st = DataBaseClass.conn.createStatement();
				String query = "SELECT DISTINCT Title,ID FROM Movies WHERE loaned=true";
				ResultSet result=st.executeQuery(query);
				
				while(result.next()){
					Movie pelicula;
					long id=result.getLong("ID");
					pelicula=gui.getDataBaseClass().getMovieObjetByIndex(id);
					list.add(pelicula);
				}
				
				result.close();
				st.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			break;
		}
		
		case ProgramDataClass.SEARCHFORNOCOVER:{
			//Search for not cover movies (use covertoshow field of the database)
			list.clear();
			try {
				Statement st;
				st = DataBaseClass.conn.createStatement();
				String query = "SELECT DISTINCT Title,ID FROM Movies WHERE covertoshow=0";
				ResultSet result=st.executeQuery(query);
				
				while(result.next()){
					Movie pelicula;
					long id=result.getLong("ID");
					pelicula=gui.getDataBaseClass().getMovieObjetByIndex(id);
					list.add(pelicula);
				}
				
				result.close();
				st.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			break;
		}
	}
	}
	
	private String[] getStringBusqueda(int searchParameter){
		String busqueda[];
		busqueda=new String[2];
		
		//Partial match
		if(searchParameter==0){
			busqueda[0]="LIKE '%";
			busqueda[1]="%'";
		}
		//Exact match
		else{
			busqueda[0]="= '";
			busqueda[1]="'";
		}
		
		return busqueda;
	}
		
	/**Gives the cue results of the query*/
	private StringBuffer giveMeResultCue(){
		
		StringBuffer cue=new StringBuffer();
		boolean switchear;
		switchear=false;
		
		//type
		if(type==0){
			cue.append("");
		}else{
			cue.append("WHERE type="+(type-1));
			switchear=true;
		}
		//format
		if(format==0){
			cue.append("");
		}else{
			if(switchear){
				cue.append(" AND format="+(format-1));
			}else{
				cue.append(" WHERE format="+(format-1));
				switchear=true;
			}
		}
		//seen
		boolean seenW;
		// Only seen==1 maps to true. Every other nonzero value filters for seen=false.
		if(seen==1){
			seenW=true;
		}else{
			seenW=false;
		}
		if(seen==0){
			cue.append("");
		}else{
			if(switchear){
				cue.append(" AND seen="+seenW);
			}else{
				cue.append(" WHERE seen="+seenW);
				switchear=true;
			}
		}
		
		return cue;
	}
	
	/**Order list by title*/
	private  void getOrderTitle(){	 
		Comparator compTitle = new Comparator(){
			public int compare(Object o1, Object o2) {
				// The collator uses the default locale and compares collation keys, so titles are
				// ordered by that locale's rules rather than by character codes.
				Collator coleman=Collator.getInstance();
				Movie a = (Movie) o1;
				Movie b = (Movie) o2;
				
				CollationKey ck1 =coleman.getCollationKey(a.getMovieTitle());
			    CollationKey ck2 =coleman.getCollationKey(b.getMovieTitle());

			    return ck1.compareTo( ck2 );
			}
		};

		Collections.sort(list, compTitle); 
	}
	
	/**Order list by order entered*/
	private  void getOrderEnteredList(){
		Comparator compOrderEntered = new Comparator(){

			public int compare(Object o1, Object o2) {
				Movie a = (Movie) o1;
				Movie b = (Movie) o2;
				long keyA=a.getPrimaryKey();
				long keyB=b.getPrimaryKey();
				return (int) (keyA-keyB);
			}

		};

		Collections.sort(list, compOrderEntered);
		
	}

	/**Order list by key number*/
	private void getOrderNumeredList() {
		Comparator compNumber = new Comparator(){

			public int compare(Object o1, Object o2) {
				Movie a = (Movie) o1;
				Movie b = (Movie) o2;
				long keyA=a.getKey();
				long keyB=b.getKey();
				return (int) (keyA-keyB);
			}

		};

		Collections.sort(list, compNumber);
	}

	/**Order list by year*/
	private void getOrderYearList() {
		Comparator compYear = new Comparator(){

			public int compare(Object o1, Object o2) {
				int numeroA=0, numeroB=0;
				Movie a = (Movie) o1;
				Movie b = (Movie) o2;
				String yearA="", yearB="";
				yearA=a.getYear();
				yearB=b.getYear();
				
				//Empty or non numeric years count as 0000
				if(yearA.equals("")||!StringUtils.isNumeric(yearA)){
					yearA="0000";
				}
				if(yearB.equals("")||!StringUtils.isNumeric(yearB)){
					yearB="0000";
				}
				try{
				numeroA=Integer.valueOf(yearA);
				numeroB=Integer.valueOf(yearB);
				}catch(NumberFormatException e){
					// Digit strings too long for an int, such as "99999999999", reach here. Both
					// sides become 0, so that pair compares as equal.
					numeroA=0;
					numeroB=0;
				}
				// Valid years are at most a few digits, so this subtraction stays well inside int
				// range.
				return numeroA-numeroB;
			}

		};

		Collections.sort(list, compYear);
	}

	/**Uses the ordering desc value to know the way the list is going to be modified*/	
	private void getListSortDesc() {
		Collections.reverse(list);
		
	}

}
