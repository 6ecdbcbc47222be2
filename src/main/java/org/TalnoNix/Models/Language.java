package org.TalnoNix.Models;

import org.eclipse.swt.graphics.Image;

//These objects are used to hold info concerning different languages
public class Language {

	/**
	 * Values are stored as given. This class never disposes flag, so the Image stays owned by
	 * whoever created it.
	 */
	private String language;
	private String translator;
	private Image flag;
	private String locale;
	
	public Language (String language, String translator, Image flag,String locale){
		this.language=language;
		this.translator=translator;
		this.flag=flag;
		this.locale=locale;
	}
	
	/**
	 * @return the language
	 */
	public String getLanguage() {
		return language;
	}

	/**
	 * @return the translator
	 */
	public String getTranslator() {
		return translator;
	}

	/**
	 * @return the flag
	 */
	public Image getFlag() {
		return flag;
	}

	/**
	 * 
	 * @return the locale
	 */
	public String getLocale(){
		return this.locale;
	}
}
