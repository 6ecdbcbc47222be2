/*
 * Records one file found during a directory import together with the user's choices for it. The
 * constructor derives the extension through FileNames and a default desired name without the last
 * extension. It also sets a movie flag by matching the extension case-insensitively against a
 * fixed list. Importing and technical-data import start enabled, type starts at 0 and association
 * starts off, and the setters change only those user choices.
 */
package org.TalnoNix.Models;

import org.TalnoNix.ProgramDataClass;

//This class holds the info of each file found when adding
//several files from a location.
public class AddingFromUbicacion {

	private String realFileName;
	private String desiredFileName;
	private boolean wantImport;
	private boolean importTecData;
	private String extension;
	private boolean isMovie;
	private String dir;
	private FileNames file;
	private int type;
	private boolean associate;

	public AddingFromUbicacion(String dir, String fileName) {
		file = new FileNames(fileName, ProgramDataClass.SEPARATOR.charAt(0));
		this.dir = dir;
		this.realFileName = fileName;
		// Must follow the realFileName assignment, since getNameWithoutExtension reads that field.
		this.desiredFileName = getNameWithoutExtension();
		this.wantImport = true;
		this.importTecData = true;
		extension = file.extension();
		// Needs extension set first, because checkIsMovie calls equalsIgnoreCase on it.
		isMovie = checkIsMovie();
		type = 0;
		associate = false;
	}

	/**
	 * A name with no dot has extension "", which matches nothing and gives false; "AVI" counts the
	 * same as "avi".
	 */
	private boolean checkIsMovie() {
		if (extension.equalsIgnoreCase("avi"))
			return true;
		else if (extension.equalsIgnoreCase("ogm"))
			return true;
		else if (extension.equalsIgnoreCase("mkv"))
			return true;
		else if (extension.equalsIgnoreCase("mpeg"))
			return true;
		else if (extension.equalsIgnoreCase("mpg"))
			return true;
		else if (extension.equalsIgnoreCase("mpg"))
			return true;
		else if (extension.equalsIgnoreCase("ifo"))
			return true;
		else if (extension.equalsIgnoreCase("mov"))
			return true;
		else if (extension.equalsIgnoreCase("rm"))
			return true;
		else if (extension.equalsIgnoreCase("mp4"))
			return true;
		else if (extension.equalsIgnoreCase("divx"))
			return true;
		else if (extension.equalsIgnoreCase("wmv"))
			return true;
		return false;
	}

	/**
	 * Cuts at the last dot, so "show.s01.mkv" gives "show.s01"; with no dot lastIndexOf is -1,
	 * substring throws, and the whole name is returned.
	 */
	public String getNameWithoutExtension() {
		try {
			int dot = realFileName.lastIndexOf(".");
			return realFileName.substring(0, dot);
		} catch (IndexOutOfBoundsException e) {
		}
		return realFileName;
	}

	public String getRealFileName() {
		return realFileName;
	}

	public String getDesiredFileName() {
		return desiredFileName;
	}

	public void setDesiredFileName(String desiredFileName) {
		this.desiredFileName = desiredFileName;
	}

	public boolean getWantImport() {
		return wantImport;
	}

	public void setWantImport(boolean wantImport) {
		this.wantImport = wantImport;
	}

	public boolean getImportTecData() {
		return importTecData;
	}

	public void setImportTecData(boolean importTecData) {
		this.importTecData = importTecData;
	}

	public boolean isMovie() {
		return isMovie;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getExtension() {
		return extension;
	}

	public String getDir() {
		return dir;
	}

	public boolean wantAssociate() {
		return associate;
	}

	public void setAssociate(boolean associate) {
		this.associate = associate;
	}
}
