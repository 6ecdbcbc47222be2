/*
 * Persists the program's settings, which live as static fields of ProgramDataClass, in the user
 * Preferences node /org/TalnoNix and in an exported XML file. create() wipes the node, writes the
 * settings back from ProgramDataClass and exports the node to the file named by configFileName.
 * read() imports that file into the Preferences store and copies each key back into
 * ProgramDataClass, falling back to a default when a key is absent. The key strings are the only
 * link between the writing and reading sides, and several of them differ from the field names they
 * hold.
 */
package org.TalnoNix;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.prefs.BackingStoreException;
import java.util.prefs.InvalidPreferencesFormatException;
import java.util.prefs.Preferences;

/**
 * Keeps settings in the user Preferences node /org/TalnoNix and exports or imports them as a
 * preferences XML file. Keys written in createConfigurationFile must match those read in read().
 */
public class ConfigurationClass {

  /**
   * Handle to the settings node; create() replaces it because a removed node cannot be used again.
   */
  private Preferences prefs;

  public ConfigurationClass() {
    // node() creates the path in the backing store when it does not exist yet, so a fresh install
    // starts with an empty node.
    prefs = Preferences.userRoot().node("/org/TalnoNix");
  }

  /**
   * Comprueba si existe el fichero de configuracion.
   * 
   * @return true si existe,false en caso contrario
   */
  public boolean exist() {
    // This checks programDir joined with configFileName, while read() and the export open
    // configFileName alone.
    FileClass ficheros = new FileClass();
    return (ficheros.exist(ProgramDataClass.programDir + ProgramDataClass.configFileName));
  }

  public void create() { // create configuration file

    // remove stored values
    try {
      // Removing the node drops every stored key, so afterwards the node holds only the keys put
      // in createConfigurationFile.
      prefs.removeNode();

    } catch (BackingStoreException e) {
      LoaderClass.logger.logStack("No se ha podido crear el fichero de Configuracion.", e);
    }

    // Any access to a removed node throws IllegalStateException, so a new handle must be fetched
    // before writing.
    prefs = Preferences.userRoot().node("/org/TalnoNix");

    createConfigurationFile();
  }

  private void createConfigurationFile() {
    // Preferences.put throws NullPointerException for a null value, so every String field written
    // here must be non-null; read() gives each of them a non-null default.
    prefs.put("Version", ProgramDataClass.VERSION);
    // Only the first two entries of contentSashWeights are stored, matching the two that read()
    // restores.
    prefs.putInt("SashContent0", ProgramDataClass.contentSashWeights[0]);
    prefs.putInt("SashContent1", ProgramDataClass.contentSashWeights[1]);
    prefs.putBoolean("wantSplash", ProgramDataClass.wantSplash);
    // Stored as Locale.toString(); read() passes this whole string to the Locale constructor as
    // the language.
    prefs.put("Locale", ProgramDataClass.locale.toString());
    prefs.putInt("ShellSizeX", ProgramDataClass.shellSizeX);
    prefs.putInt("ShellSizeY", ProgramDataClass.shellSizeY);
    prefs.putBoolean("ShellMaximized", ProgramDataClass.shellMaximized);
    prefs.put("DataBase", ProgramDataClass.dataBaseName);
    prefs.putBoolean("ShowToolBar", ProgramDataClass.showToolBar);
    prefs.putBoolean("NewSelectionMethod", ProgramDataClass.newSelectionMethod);
    prefs.putBoolean("DownloadTitle", ProgramDataClass.downloadTitle);
    prefs.putBoolean("DownloadOriginalTitle", ProgramDataClass.downloadOriginalTitle);
    prefs.putBoolean("DownloadCategory", ProgramDataClass.downloadCategory);
    prefs.putBoolean("DownloadDirector", ProgramDataClass.downloadDirector);
    prefs.putBoolean("DownloadProducer", ProgramDataClass.downloadProducer);
    prefs.putBoolean("DownloadWriter", ProgramDataClass.downloadWriter);
    prefs.putBoolean("DownloadMusic", ProgramDataClass.downloadMusic);
    prefs.putBoolean("DownloadYear", ProgramDataClass.downloadYear);
    prefs.putBoolean("DownloadLength", ProgramDataClass.downloadLength);
    prefs.putBoolean("DownloadCountry", ProgramDataClass.downloadCountry);
    prefs.putBoolean("DownloadRating", ProgramDataClass.downloadRating);
    prefs.putBoolean("DownloadCast", ProgramDataClass.downloadCast);
    prefs.putBoolean("DownloadPlot", ProgramDataClass.downloadPlot);
    prefs.putBoolean("DownloadComments", ProgramDataClass.downloadComments);
    prefs.putBoolean("DownloadImage", ProgramDataClass.downloadImage);
    prefs.put("LastScriptUsed", ProgramDataClass.lastScriptUsed);
    prefs.putInt("LastCategorySelected", ProgramDataClass.lastCategorySelected);
    prefs.putInt("Sort", ProgramDataClass.sort);
    prefs.putInt("SortDirection", ProgramDataClass.sortDirection);
    prefs.putInt("MoviesView", ProgramDataClass.moviesView);
    prefs.putInt("MoviesWithCoverView", ProgramDataClass.moviesWithCoverView);
    prefs.putBoolean("ShowCover", ProgramDataClass.showCover);
    prefs.putBoolean("wantCalendarInStatusBar", ProgramDataClass.wantCalendarInStatusBar);
    prefs.putInt("NumberFormat", ProgramDataClass.numberFormat);
    prefs.putInt("NumberOfCiphers", ProgramDataClass.numberOfCipherForNumbers);
    prefs.putInt("NumberFormatChapters", ProgramDataClass.numberFormatForChapters);
    prefs.putInt("NumberOfCiphersChapters", ProgramDataClass.numberOfCipherForChapters);
    // Several keys differ from their field names: LastOpenedPortablesDir, LastOpenedCoverManager,
    // LastTypeUsed and LastFormatUsed here, and SplitPanels, ProxyValue, ImportUrl and UseKeys
    // below; read() must use the same strings.
    prefs.put("LastOpenedPortablesDir", ProgramDataClass.ultimoDirPortablesUsado);
    prefs.put("LastOpenedCoverManager", ProgramDataClass.ultimoDirCoverManager);
    prefs.putInt("LastTypeUsed", ProgramDataClass.tipoUltimaPeliculaAdd);
    prefs.putInt("LastFormatUsed", ProgramDataClass.formatoUltimaPeliculaAdd);
    prefs.putBoolean("ShowDialogConfirmClose", ProgramDataClass.showDialogConfirmClose);
    prefs.putBoolean("SplitPanels", ProgramDataClass.wantSplitCommentsAndPlot);
    prefs.putInt("SelectedTab", ProgramDataClass.selectedTab);
    prefs.put("SelectedMovieCard", ProgramDataClass.selectedMovieCard);
    prefs.putBoolean("UseProxy", ProgramDataClass.useProxy);
    prefs.put("ProxyServer", ProgramDataClass.proxyServer);
    prefs.putInt("ProxyPort", ProgramDataClass.proxyPort);
    prefs.put("ProxyUserName", ProgramDataClass.proxyUserName);
    // The proxy password is stored under ProxyValue and so is also written into the exported XML
    // file.
    prefs.put("ProxyValue", ProgramDataClass.proxyPassword);
    prefs.putBoolean("ImportUrl", ProgramDataClass.fillURL);
    prefs.putBoolean("UseKeys", ProgramDataClass.useKeysInMoviesList);
    prefs.putBoolean("BoldActors", ProgramDataClass.boldActors);
    prefs.putBoolean("ShowToolTips", ProgramDataClass.showToolTips);

    try {
      // exportNode writes only this node's keys, without child nodes, in the preferences XML
      // format to the path in configFileName.
      prefs.exportNode(new FileOutputStream(ProgramDataClass.configFileName));
    } catch (IOException e) {
      LoaderClass.logger.log("IOException creando el fichero de configuracion"); //$NON-NLS-1$
    } catch (BackingStoreException e) {
      LoaderClass.logger.log("BackingStoreException creando el fichero de configuracion"); //$NON-NLS-1$
    }
    LoaderClass.logger.log("Fichero config creado correctamente"); //$NON-NLS-1$
    LoaderClass.logger.log("DataBase value=" + ProgramDataClass.dataBaseName);
  }

  public void read() {
    String file = ProgramDataClass.configFileName;
    LoaderClass.logger.log("Leyendo fichero de configuracion:" + file);
    InputStream is = null;
    try {
      is = new BufferedInputStream(new FileInputStream(file));
    } catch (FileNotFoundException e) {
      LoaderClass.logger.log("No se ha encontrado el fichero de configuracion " + file);
    }

    // An invalid file format is ignored without logging, and an IOException is only logged; either
    // way the gets below still run.
    try {
      // importPreferences writes the file's entries into the backing store at the node path
      // recorded in the file; prefs sees them because it points to that same node.
      Preferences.importPreferences(is);
    } catch (InvalidPreferencesFormatException ex) {
      /* do nothing */
    } catch (IOException exc) {
      LoaderClass.logger.log("No se tiene acceso al fichero " + file);
    }

    // The import above runs first so that values from the file win over the defaults here; if it
    // fails, values already in the backing store, or else these defaults, are used. Sash weights
    // default to 25 and 75.
    ProgramDataClass.contentSashWeights[0] = prefs.getInt("SashContent0", 25);
    ProgramDataClass.contentSashWeights[1] = prefs.getInt("SashContent1", 75);
    ProgramDataClass.wantSplash = prefs.getBoolean("wantSplash", true);
    ProgramDataClass.locale = new Locale(prefs.get("Locale", "en"));
    ProgramDataClass.shellSizeX = prefs.getInt("ShellSizeX", 800);
    ProgramDataClass.shellSizeY = prefs.getInt("ShellSizeY", 600);
    // With no stored values, the window opens maximized with a restored size of 800 by 600.
    ProgramDataClass.shellMaximized = prefs.getBoolean("ShellMaximized", true);
    // Defaults to "" when no value was ever stored (create() could not put a null back), so
    // callers must handle a missing database name.
    ProgramDataClass.dataBaseName = prefs.get("DataBase", "");
    // controlar erroneo
    ProgramDataClass.showToolBar = prefs.getBoolean("ShowToolBar", true);
    ProgramDataClass.newSelectionMethod = prefs.getBoolean("NewSelectionMethod", true);
    ProgramDataClass.downloadTitle = prefs.getBoolean("DownloadTitle", true);
    ProgramDataClass.downloadOriginalTitle = prefs.getBoolean("DownloadOriginalTitle", true);
    ProgramDataClass.downloadCategory = prefs.getBoolean("DownloadCategory", true);
    ProgramDataClass.downloadDirector = prefs.getBoolean("DownloadDirector", true);
    ProgramDataClass.downloadProducer = prefs.getBoolean("DownloadProducer", true);
    ProgramDataClass.downloadWriter = prefs.getBoolean("DownloadWriter", true);
    ProgramDataClass.downloadMusic = prefs.getBoolean("DownloadMusic", true);
    ProgramDataClass.downloadYear = prefs.getBoolean("DownloadYear", true);
    ProgramDataClass.downloadLength = prefs.getBoolean("DownloadLength", true);
    ProgramDataClass.downloadCountry = prefs.getBoolean("DownloadCountry", true);
    ProgramDataClass.downloadRating = prefs.getBoolean("DownloadRating", true);
    ProgramDataClass.downloadCast = prefs.getBoolean("DownloadCast", true);
    ProgramDataClass.downloadPlot = prefs.getBoolean("DownloadPlot", true);
    ProgramDataClass.downloadComments = prefs.getBoolean("DownloadComments", true);
    ProgramDataClass.downloadImage = prefs.getBoolean("DownloadImage", true);
    ProgramDataClass.lastScriptUsed = prefs.get("LastScriptUsed", "");
    // Sort, view and number-format defaults use the named constants of ProgramDataClass, so
    // changing a constant also changes the default for users with no stored value.
    ProgramDataClass.sort = prefs.getInt("Sort", ProgramDataClass.SORT_ORDER_ENTERED);
    ProgramDataClass.sortDirection = prefs.getInt("SortDirection", ProgramDataClass.SORT_DESC);
    ProgramDataClass.moviesView = prefs.getInt("MoviesView", ProgramDataClass.MOVIES_VIEW_ORDER_ENTERED);
    ProgramDataClass.moviesWithCoverView = prefs.getInt("MoviesWithCoverView", ProgramDataClass.MOVIES_VIEW_WITHCOVER_ORIGINAL_TITLE);
    ProgramDataClass.showCover = prefs.getBoolean("ShowCover", true);
    ProgramDataClass.wantCalendarInStatusBar = prefs.getBoolean("wantCalendarInStatusBar", true);
    ProgramDataClass.numberFormat = prefs.getInt("NumberFormat", ProgramDataClass.NUMBER_FORMAT_FILL_ZEROS);
    // Defaults are four digits for numbers and two for chapters.
    ProgramDataClass.numberOfCipherForNumbers = prefs.getInt("NumberOfCiphers", 4);
    ProgramDataClass.numberFormatForChapters = prefs.getInt("NumberFormatChapters", ProgramDataClass.NUMBER_FORMAT_CHAPTERS_INTERNET);
    ProgramDataClass.numberOfCipherForChapters = prefs.getInt("NumberOfCiphersChapters", 2);
    // These two directories default to portablesDir and programDir, so those fields must be set
    // before read() runs.
    ProgramDataClass.ultimoDirPortablesUsado = prefs.get("LastOpenedPortablesDir", ProgramDataClass.portablesDir);
    ProgramDataClass.ultimoDirCoverManager = prefs.get("LastOpenedCoverManager", ProgramDataClass.programDir);
    ProgramDataClass.tipoUltimaPeliculaAdd = prefs.getInt("LastTypeUsed", 0);
    ProgramDataClass.formatoUltimaPeliculaAdd = prefs.getInt("LastFormatUsed", 0);
    ProgramDataClass.showDialogConfirmClose = prefs.getBoolean("ShowDialogConfirmClose", true);
    ProgramDataClass.wantSplitCommentsAndPlot = prefs.getBoolean("SplitPanels", true);
    ProgramDataClass.selectedTab = prefs.getInt("SelectedTab", 0);
    ProgramDataClass.selectedMovieCard = prefs.get("SelectedMovieCard", "");
    // Proxy use defaults to off with an empty server and port 80, so CommClass connects directly
    // until a proxy is configured.
    ProgramDataClass.useProxy = prefs.getBoolean("UseProxy", false);
    ProgramDataClass.proxyServer = prefs.get("ProxyServer", "");
    ProgramDataClass.proxyPort = prefs.getInt("ProxyPort", 80);
    ProgramDataClass.proxyUserName = prefs.get("ProxyUserName", "");
    // Read from ProxyValue, the key under which createConfigurationFile stores the password.
    ProgramDataClass.proxyPassword = prefs.get("ProxyValue", "");
    ProgramDataClass.fillURL = prefs.getBoolean("ImportUrl", true);
    ProgramDataClass.useKeysInMoviesList = prefs.getBoolean("UseKeys", true);
    ProgramDataClass.boldActors = prefs.getBoolean("BoldActors", true);
    ProgramDataClass.showToolTips = prefs.getBoolean("ShowToolTips", true);
    LoaderClass.logger.log("Leido fichero de configuracion. Valor del campo Database=" + ProgramDataClass.dataBaseName);
  }
}
