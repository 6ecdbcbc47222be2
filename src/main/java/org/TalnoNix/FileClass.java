/*
 * Gathers the program's file-system helpers around plain java.io and SWT dialogs. All byte copying
 * goes through copy(InputStream, OutputStream). The manifest, cover and path-based copy methods
 * use it, and it closes both streams it is given. Several paths are built by joining
 * ProgramDataClass directory fields straight to child names, so those fields must end in a
 * separator. retrieveImage downloads a cover into the images directory, and showDialog wraps SWT
 * file dialogs for the open, CSV, portable save and portable import cases. deltree, deleteDir and
 * copyDirectory walk directory trees recursively.
 */
package org.TalnoNix;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;
import java.util.ResourceBundle;
import java.util.Vector;

import org.TalnoNix.Dialogs.DialogShowMessage;
import org.TalnoNix.Models.FileNames;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

public class FileClass 
{
Random generator = new Random();	
/**
 * Filter names and extensions go in pairs with the same index, because FileDialog matches each
 * name to the extension pattern at its position.
 */
String [] FILTER_NAMES = {"TalnoNix v.074 (*.vdx)"};
String[] FILTER_EXTS = {"*.vdx"};
String [] FILTER_NAMES_OPEN = {"TalnoNix DataBases"};
String[] FILTER_EXTS_OPEN = {"*.data.db"};
String [] FILTER_NAMES_OPENCSV = {"Ant Movie Catalog (*.csv)"};
String[] FILTER_EXTS_OPENCSV = {"*.csv"};
String [] FILTER_NAMES_PORTABLES = {"Portables TalnoNix (*.por)"};
String[] FILTER_EXTS_PORTABLES = {"*.por"};

public boolean exist(String file)
{
	return new File(file).exists();
}

/**
 * Creates only the last path element with mkdir, so the parent must already exist. Nothing happens
 * if the path exists or the write probe fails.
 */
public void createDir(String dir)
{
	File file = new File(dir);
	if (!file.exists())
	{
		if(isMediumWriteable(file))
		{
		file.mkdir();
		}
	}
}

/**
 * Probes writability by creating and then deleting the file itself. Only an IOException counts as
 * not writable, so createNewFile returning false, as when the file already exists, still reports
 * true.
 */
public boolean isMediumWriteable(File file)
{
	
	try {
		file.createNewFile();
		file.delete();
	}
	catch (IOException e) {LoaderClass.logger.log("No puedo escribir en el directorio...".concat(file.getPath())); return false; }
	return true;
}

public void copyManifest()
{
	// Targets the bin folder under ProgramDataClass.javaDir, and the resource is copied only when
	// no file is already there.
	String fichero = ProgramDataClass.javaDir + "bin" + ProgramDataClass.SEPARATOR +"javaw.exe.manifest";
	File file = new File(fichero);
	if (!file.exists())
	{
		InputStream input = this.getClass().getResourceAsStream("Manifest/javaw.exe.manifest");
		try {
			FileOutputStream fos = new FileOutputStream(fichero);
			copy(input, fos);
		} catch (FileNotFoundException e) {
			LoaderClass.logger.log("No se encuentra el Fichero javaw.exe.manifest");
		}
	catch(NullPointerException e)
	{
		// A missing resource gives a null input stream. copy then closes the output and lets the
		// read's NullPointerException reach this catch.
		LoaderClass.logger.log("No existe el fichero javaw.exe.manifest");
	}		
	}
	
}
public void copyCovers()
{
	// Seeds the two image folders with the placeholder covers, writing each one only when it is
	// absent.
	InputStream input = this.getClass().getResourceAsStream("Images/noCover.jpg");
	InputStream inputMini = this.getClass().getResourceAsStream("Images/noCoverMini.jpg");
	String fichero = ProgramDataClass.dataBaseImagesDir + "noCover.jpg"; 
	String ficheroMini = ProgramDataClass.dataBaseMiniImagesDir + "noCoverMini.jpg"; 
	File file = new File(fichero);
	File fileMini = new File(ficheroMini);
	if (!file.exists())
		try {
			FileOutputStream fos = new FileOutputStream(fichero);
			copy(input, fos);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	if (!fileMini.exists())
		try {
			FileOutputStream fos = new FileOutputStream(ficheroMini);
			copy(inputMini, fos);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	// copy closes the streams it uses; a cover already there leaves its stream to close here.
	try {
		input.close();
		inputMini.close();
	} catch (IOException e) {
		e.printStackTrace();
	}
	
}
/**
 * Copia el fichero ruta origen al destino
 * @param origen
 * @param destino
 * @return boolean True si consigue hacer la copia. False si no
 */
public boolean copy(String origen, String destino)
{
	// Returns true once both streams open, even if the byte copy later fails, because
	// copy(InputStream, OutputStream) only logs such failures.
	if(exist(origen)){
	FileInputStream fin = null;
	FileOutputStream fos = null;
	try {
		fin = new FileInputStream(origen);
		fos = new FileOutputStream(destino);
		copy(fin,fos);
		return true;
	} catch (FileNotFoundException e1) {
		//No se ha podido ejecutar la copia
		return false;
	}   
	}else return false; //Si el fichero original no existe, no podemos copiar.
}
	
/**
 * Copies until read returns -1 and closes both streams in finally, whether copying succeeded or
 * not. Read, write and close errors are logged and not rethrown, so callers cannot observe a
 * failure.
 */
public void copy(InputStream fis, OutputStream fos) 
{
   try {
	   // 0xFFFF gives a 65535-byte buffer. Each write sends only the nbytes just read, so a short
	   // final read writes no stale bytes.
	   byte[] buffer = new byte[0xFFFF];
	   for (int nbytes; (nbytes = fis.read(buffer)) != -1; )
		   fos.write(buffer, 0, nbytes);
	} catch (IOException e) {
		LoaderClass.logger.log("No se puede hacer la copia de ficheros");
	}
   finally
   {
	   if(fis != null)
	try {
		fis.close();
	} catch (IOException e) {
		LoaderClass.logger.log("No se puede cerrar el fichero antes de copiarlo");
	}
	   if(fos != null)
		try {
			fos.close();
		} catch (IOException e) {
			LoaderClass.logger.log("No se puede cerrar el fichero despues de copiarlo");
		} 
   }
	
}

		
		
public String[] scanDir(String dir)
{
	// dir is appended directly to programDir. File.list returns null when the result is not a
	// readable directory.
	String directory = ProgramDataClass.programDir + dir;
	File f = new File(directory);
	return f.list();
}

public String[] scanDirWithAbsolutePath(String dir)
{
	
	File f = new File(dir);
	return f.list();
}

/**
 * Returns the saved file name, not its full path. It returns null on a malformed URL, a network or
 * read error, or an image SWT cannot decode.
 */
public String retrieveImage(String direccionImagen)
{
	URL url = null;
	try {
		url = new URL(direccionImagen);
	} catch (MalformedURLException e1) {
	LoaderClass.logger.log("URL Malformada en FileClass.retrieveImage");
	return null;
	}
	
	InputStream stream = null;
	
	String urlfile = url.getFile();
	// The saved name is taken from the URL path through FileNames, split on '/'.
	FileNames nom = new FileNames(urlfile, '/'); //Obtenemos el nombre.
	
	try {
		stream = url.openStream();
		ImageLoader loader = new ImageLoader();
		loader.load(stream);
		
		String pathCompleto = ProgramDataClass.dataBaseImagesDir + nom.nombreCompleto();
		// The image is re-encoded as JPEG whatever its source format, overwriting any file of the
		// same name.
		loader.save(pathCompleto, SWT.IMAGE_JPEG);
		stream.close();
		
	} catch (FileNotFoundException e) {
		LoaderClass.logger.logStack("No se puede descargar la carátula.", e);
		return null;
	} catch (IOException e) {
		LoaderClass.logger.logStack("No se ha podido conectar a Internet.",e);
		return null;
	}
	catch (SWTException e)
	{
		LoaderClass.logger.log("Error SWTException en FileClass");
		return null;
	}
	
	
	return nom.nombreCompleto();
	
}

/**
 * type FILE_OPEN opens a database, FILE_OPENCSV a CSV, FILE_SAVEPORTABLE saves a portable,
 * IMPORT_PORTABLE imports a portable. Any other type, or a cancelled dialog, gives "". defaultName
 * is used only by FILE_SAVEPORTABLE.
 */
public String showDialog(Shell shell,int type, String defaultName)
{
	ResourceBundle msg = LanguageClass.messages;
	if(type == ProgramDataClass.FILE_OPEN)
	{
		FileDialog dlg = new FileDialog (shell, SWT.OPEN);
		dlg.setText(msg.getString("Dialogs.Files.Open"));
		dlg.setFilterPath(ProgramDataClass.programDir);
		dlg.setFilterNames(FILTER_NAMES_OPEN);
		dlg.setFilterExtensions(FILTER_EXTS_OPEN);
		String fn = dlg.open();
		// A cancelled dialog returns null, which maps to "". A chosen name that does not exist
		// shows an error and reopens the dialog by recursion, repeating until the user picks an
		// existing file or cancels.
		if (fn == null) return "";
		else 
		if(exists(fn)) return fn;
		else
		{
			String error = msg.getString("Dialogs.ErrorMsgs.FileImportNotExists");
			DialogShowMessage dialog = new DialogShowMessage(shell,error,ProgramDataClass.ERROR,false);
			dialog.open();
			return showDialog(shell,type, "");
			
		}}
	else if(type == ProgramDataClass.FILE_OPENCSV)
	{
		FileDialog dlg = new FileDialog (shell, SWT.OPEN);
		dlg.setText(msg.getString("Dialogs.Files.Open"));
		dlg.setFilterPath(ProgramDataClass.programDir);
		dlg.setFilterNames(FILTER_NAMES_OPENCSV);
		dlg.setFilterExtensions(FILTER_EXTS_OPENCSV);
		String fn = dlg.open();
		if (fn == null) return "";
		else 
		if(exists(fn)) return fn;
		else
		{
			String error = msg.getString("Dialogs.ErrorMsgs.FileImportNotExists");
			DialogShowMessage dialog = new DialogShowMessage(shell,error,ProgramDataClass.ERROR,false);
			dialog.open();
			return showDialog(shell,type, "");
			
		}
	}
	else if(type == ProgramDataClass.FILE_SAVEPORTABLE)
	{
		FileDialog dlg = new FileDialog (shell, SWT.SAVE);
		dlg.setText(msg.getString("Dialogs.Files.SavePortable"));
		dlg.setFilterPath(ProgramDataClass.ultimoDirPortablesUsado);
		dlg.setFilterNames(FILTER_NAMES_PORTABLES);
		dlg.setFilterExtensions(FILTER_EXTS_PORTABLES);
		dlg.setFileName(defaultName);
		String fn = dlg.open();
		// The folder is remembered even after a cancel, so the next portable save or import dialog
		// starts there.
		ProgramDataClass.ultimoDirPortablesUsado = dlg.getFilterPath();
		if (fn == null) return "";
		return fn;
	
	}
	else if (type == ProgramDataClass.IMPORT_PORTABLE)
	{
		FileDialog dlg = new FileDialog (shell, SWT.OPEN);
		dlg.setText(msg.getString("Dialogs.Files.ImportPortable"));
		dlg.setFilterPath(ProgramDataClass.ultimoDirPortablesUsado);
		dlg.setFilterNames(new String[] {
	            "Portable/s TalnoNix 0.80 (*.por)"
	            });
		dlg.setFilterExtensions(new String[] {"*.por"});
		String fn = dlg.open();
		ProgramDataClass.ultimoDirPortablesUsado = dlg.getFilterPath();
		if (fn == null) return "";
		return fn;
	}

		return "";
	
}

public boolean exists(String filename)
{
	// Treats null and the empty string as absent before touching the file system.
	if(filename == null || filename.equals(""))
		return false;
	else
	{
		File file = new File(filename);
		return file.exists();
	}
		
	
}

public String[] deltree(String dir)
{
	// Empties dir without removing it. Names are appended without a separator, so dir must end in
	// one, and dir must be an existing directory or list returns null. Returns every name found,
	// including any whose deletion failed.
	File f = new File(dir);
	String[] filenames = f.list();
	for(int i = 0; i<filenames.length; i++)
	{
	File file = new File(dir+filenames[i]);
	if(file.isDirectory())
		deleteDir(file);
	else file.delete();
	}
	return filenames;
}
// Deleting a directory recursively

public boolean deleteDir(File dir) {
    // Works depth-first, deleting children before their parent. The first failed delete stops the
    // walk and returns false, leaving later siblings and all ancestors in place. A plain file is
    // simply deleted.
    if (dir.isDirectory()) {
        String[] children = dir.list();
        for (int i=0; i<children.length; i++) {
        	boolean success = deleteDir(new File(dir, children[i]));
        	if (!success) {
        		return false;
        		}
        }
    }
    // The directory is now empty so delete it
    return dir.delete();
}
/**
 * Devuelve los nombres de los subdirectorios del directorio de plantillas
 * @return Vector de string con el nombre de cada directorio de plantilla
 */

public Vector<String> getTemplatesDir()
{
	// Only subdirectory names are collected. templatesDir is joined to each name directly, so it
	// must end with a separator.
	Vector<String> dirs = new Vector<String>();
	String generalDir = ProgramDataClass.templatesDir;
	File f = new File(generalDir);
	String[] filenames = f.list();
	for(int i = 0; i<filenames.length; i++)
	{
	File file = new File(generalDir+filenames[i]);
	if(file.isDirectory())
		dirs.add(file.getName());
	}
	return dirs;
}

public void copyDirectory(File sourceLocation , File targetLocation)
		throws IOException {

    // Mirrors a file or a tree. Each target folder is created by the parent call before its
    // children are copied into it, so mkdir only ever needs one level. Unlike the other copy
    // methods, I/O errors propagate to the caller.
    if (sourceLocation.isDirectory()) {
        if (!targetLocation.exists()) {
            targetLocation.mkdir();
        }

        String[] children = sourceLocation.list();
        for (int i=0; i<children.length; i++) {
            copyDirectory(new File(sourceLocation, children[i]),
                    new File(targetLocation, children[i]));
        }
    } else {

        InputStream in = new FileInputStream(sourceLocation);
        OutputStream out = new FileOutputStream(targetLocation);

        // Copy the bits from input stream to output stream
        byte[] buf = new byte[1024];
        int len;
        // read returns -1 at end of stream, and the > 0 test ends the loop then as well.
        while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
        }
        in.close();
        out.close();
    }
}
}
