/*
 * Splits a path string at its last '.' and its last separator character to give the extension,
 * base name, name with extension and directory part.
 */
package org.TalnoNix.Models;

public class FileNames {
	String path;
	char separador;
	public FileNames(String fileName,char separ){
		path=fileName;
		separador=separ;
	}

	public String extension() {
		int punto = path.lastIndexOf('.');
		if (punto == -1) {
			return "";
		}
		return path.substring(punto + 1);
	}

	/**
	 * For "dir/movie.avi" with '/' this gives "movie"; a name without a dot throws, which
	 * nombreCompleto catches to return "".
	 */
	public String NombreFichero() {
		int punto = path.lastIndexOf('.');
		int sep = path.lastIndexOf(separador);
		return path.substring(sep + 1, punto);
	}

	public String NombreFicheroSinExtension() {
		int punto = path.lastIndexOf(separador);
		return path.substring(punto + 1);
	}

	public String path() {
		int sep = path.lastIndexOf(separador);
		return path.substring(0, sep);
	}

	public String nombreCompleto() {
		try {
		return new StringBuilder(NombreFichero()).append(".").append(
				extension()).toString();
		} catch (StringIndexOutOfBoundsException e) {
			e.printStackTrace();
		}
		return "";
	}
}
