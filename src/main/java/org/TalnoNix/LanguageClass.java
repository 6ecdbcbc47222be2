package org.TalnoNix;

import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import org.TalnoNix.Dialogs.DialogSelectLanguage;
import org.TalnoNix.Models.Language;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

/**
 * Holds the one ResourceBundle for the whole program in the static messages field. Every reader
 * sees whichever locale was loaded last.
 */
public class LanguageClass {

	/** Recursos de textos localizados. */
	public static ResourceBundle messages;

	/**
	 * Carga los recursos de textos localizados.
	 * 
	 * @param idioma
	 *            Idioma a cargar.
	 */
	private void loadResources(Locale idioma) {
		// getBundle throws MissingResourceException if no bundle with this base name exists.
		// Otherwise a locale without its own file falls back through the standard bundle lookup.
		messages = ResourceBundle.getBundle(
				"org.TalnoNix.Languages.Languages", idioma);
	}

	/**
	 * Construye un vector conteniendo todos los idiomas posibles traducidos.
	 */
	private Vector<Language> constructAllLanguagesVector() {
		// Arrancamos las imagenes de las banderas.
		new GraphicsClass().loadFlagsIcons();
		// messages must already be loaded, because every language name below is read from it in
		// the current interface language.
		Vector<Language> allLanguages = new Vector<Language>();

		Language catalan = new Language(
				messages.getString("Languages.Catalonian"),
				"Pablo Ortega",
				GraphicsClass.iconFlagCatalonian,
				"ca");

		Language english = new Language(
				messages.getString("Languages.English"),
				"Marcos Vidal",
				GraphicsClass.iconFlagEnglish,
				"en");

		Language french = new Language(
				messages.getString("Languages.French"),
				"Ramon Soler / Pierre Lambert",
				GraphicsClass.iconFlagFrench, "fr");

		Language galician = new Language(
				messages.getString("Languages.Galician"),
				"Julio Navarro",
				GraphicsClass.iconFlagGalician,
				"gl");

		Language spanish = new Language(
				messages.getString("Languages.Spanish"),
				"Marcos Vidal",
				GraphicsClass.iconFlagSpanish, "es");

		Language deutschland = new Language(
				messages.getString("Languages.Deutschland"),
				"Elena Ruiz Campos / Tomas B. Ferrer",
				GraphicsClass.iconFlagDeutschland,
				"de");

		Language portugues = new Language(
				messages.getString("Languages.Portugues"),
				"Marta Gil",
				GraphicsClass.iconFlagPortugal,
				"pt");

		// The insertion order here is the order of the vector handed to the dialog. Spanish comes
		// first, whatever the system default is.
		allLanguages.add(spanish);
		allLanguages.add(english);
		allLanguages.add(catalan);
		allLanguages.add(french);
		allLanguages.add(galician);
		allLanguages.add(deutschland);
		allLanguages.add(portugues);
		return allLanguages;
	}

	/**
	 * Obtenemos el locale por defecto basado en el correspondiente a SO.
	 */
	private Locale getLocale() {
		/* Obtenemos el idioma por defecto. */
		String defaultLanguage = Locale.getDefault().getLanguage();

		/* Por defecto lo ponemos en ingles. */
		Locale currentLanguage = new Locale("en");

		/* Comprobamos si existe el posible idioma en el listado de LOCALES. */
		for (int i = 0; i < ProgramDataClass.availableLocales.length; i++) {
			/* Existe el locale. */
			if (defaultLanguage
					.equalsIgnoreCase(ProgramDataClass.availableLocales[i])) {
				/* Usuario tiene disponibles sus recursos. */
				currentLanguage = new Locale(defaultLanguage);
			}
		}
		// Only the language part is compared, ignoring case. Any language missing from
		// availableLocales gives "en". For example, a system default of pt_BR yields "pt" if "pt"
		// is listed.
		return currentLanguage;
	}

	/**
	 * Muestra el diálogo de selección de idioma.
	 * 
	 * @param currentShell
	 *            Shell desde donde se invoca.
	 */
	public void selectLanguage(Shell currentShell) {
		// The bundle is loaded with the system language so the dialog itself appears in that
		// language before the user picks one.
		Locale currentLanguage = getLocale();
		messages = ResourceBundle.getBundle(
				"org.TalnoNix.Languages.Languages", currentLanguage);

		/* Construimos el vector con los idiomas traducidos. */
		Vector<Language> allLanguages = constructAllLanguagesVector();

		String strSelectLanguageTitle = messages
				.getString("Dialogs.SelectLanguage.Title")
				+ ".";
		String strSelectLanguageTitleText = messages
				.getString("Dialogs.SelectLanguage.TitleText")
				+ ".";
		String strMiniTitle = messages
				.getString("Dialogs.SelectLanguage.MiniTitle");

		/* Mostramos el dialogo de selección de idioma. */
		DialogSelectLanguage dialogo = new DialogSelectLanguage(currentShell,
				strSelectLanguageTitle, strSelectLanguageTitleText, false,
				strMiniTitle, allLanguages);
		dialogo.open();

		/* Determinamos el idioma de la interfaz. */
		if (dialogo.getReturnCode() == Window.OK) {
			/* Se ha seleccionado un idioma, lo establecemos. */
			currentLanguage = new Locale(dialogo.getSelectedLanguage());
		} else {
			/* Cancelada acción, usamos el idioma por defecto. */
			currentLanguage = getLocale();
		}
		// Both outcomes, selection or cancel, go through initLocale, so messages and the program's
		// locale fields are always updated.
		initLocale(currentLanguage);
	}

	/**
	 * Inicializa las variables programa para el nuevo idioma de interfaz.
	 * 
	 * @param locale
	 *            Idioma de interfaz.
	 */
	public void initLocale(Locale locale) {
		loadResources(locale);
		// This is the locale's name in its own language. For example, new Locale("de") gives
		// "Deutsch".
		ProgramDataClass.localeLanguage = locale.getDisplayName(locale);
		ProgramDataClass.locale = locale;
	}
}
