package org.TalnoNix;

import org.eclipse.swt.widgets.Display;

/**
 * Clase principal del programa.<br>
 * Por aquí entra y sale todo...
 * 
 */

public class LoaderClass {
	/** Instancia única de cara a usarse en toda la aplicación. */
	public static LoggerClass logger;
	/** Display componente de la SWT de la aplicación. */
	private static Display display;

	/**
	 * Entrada principal de la aplicación.
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		/* 1-Creamos el main y le damos nombre. */
		Display.setAppName("TalnoNix");
		// setAppName must run before the Display is created, because SWT reads the name at
		// creation.
		display = new Display();

		/* 2-Establecemos el logger. */
		logger = new LoggerClass();

		logger.log("Sistema operativo detectado:" + System.getProperty("os.name"));
		// This is the same property that was just logged, stored for the rest of the program.
		ProgramDataClass.SistOp = System.getProperty("os.name");

		/* 3-Registramos la versión de java instalada. */
		logger.log("Version de Java instalada:"
				+ ProgramDataClass.javaVersion);

		/* 4- Comprobamos si existe la configuración de la aplicación. */
		boolean configurationExists = new ConfigurationClass().exist();

		/**
		 * Según exista previamente o no la configuración,o se ha arrancado
		 * antes el programa se ejecuta un flujo u otro.
		 */
		if (configurationExists) {
			/* Existe la configuración -> arranque normal. */
			logger.log("Detectado fichero configuracion");
			// The start path depends only on whether the configuration exists. The GUI object is
			// built the same way in both branches.
			GUI gui = new GUI();
			gui.initExistentApp();
		} else {
			/* No existe la configuración -> 1ª VEZ. */
			logger.log("NO Detectado fichero configuracion. Primer arranque");
			GUI gui = new GUI();
			gui.initFirstBoot();
		}
	}

	/**
	 * Devuelve el DISPLAY que contiene todo el árbol de componentes SWT de la
	 * aplicación.
	 */
	public static Display getDisplay() {
		// Returns null until main has created the Display.
		return display;
	}
}
