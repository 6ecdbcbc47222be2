package org.TalnoNix;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * Clase que gestiona todo lo relacionado con las trazas y el <logger> en la
 * aplicación.
 */
public class LoggerClass {
	/** Logger en el sistema. */
	public static Logger logger = Logger.getLogger("LoggerClass");
	/** Tamaño máximo logfile. 100kb (en bytes). */
	private int MAX_LOG_SIZE = 100000;

	/**
	 * Constructor por defecto.
	 */
	public LoggerClass() {
		super();
		/* Inicializar el filehandler. */
		initFileHandler();
		// This is set after initFileHandler, so an error while opening the file still goes out
		// through the parent handlers. From here on, records go only to the file handler.
		logger.setUseParentHandlers(false);
		// INFO and above pass, so both log (INFO) and logStack (WARNING) are written.
		logger.setLevel(Level.INFO);
	}

	/**
	 * Inicialización del FileHandler de logs.
	 */
	private void initFileHandler() {
		FileHandler logFileHandler = null;
		// With a file count of 1 there is a single log file. append false overwrites it at every
		// start, and it is started over once it passes MAX_LOG_SIZE bytes.
		try {
			// inicializar el filehandler (fichero, tamaño maximo en bytes,
			// numero maximo de logs rotados, append).
			logFileHandler = new FileHandler(ProgramDataClass.logFileName,
					MAX_LOG_SIZE, 1, false);
		} catch (SecurityException e) {
			logStack("Error SecurityException en " + "LoggerClass", e);
		} catch (IOException e) {
			logStack("Error IOException en " + "LoggerClass", e);
		}
		/* Sin fichero de log no hay handler que añadir. */
		if (logFileHandler != null) {
			logFileHandler.setFormatter(new Formatter() {
				public String format(LogRecord record) {
					// Only the message is written, with no time or level, followed by a newline.
					return "*** " + record.getMessage() + "\n";
				}
			});
			logger.addHandler(logFileHandler);
		}
	}

	/**
	 * Añadimos una linea de log.
	 * 
	 * @param msg
	 *            Mensaje de log a introducir.
	 */
	public void log(String msg) {
		logger.log(Level.INFO, msg);
	}

	/**
	 * Añadimos una linea de log de tipo excepción, con su consiguiente
	 * StackTrace.
	 * 
	 * @param msg
	 *            Mensaje de logger asociado al error.
	 * @param t
	 *            Excepción tratada.
	 */
	public void logStack(String msg, Throwable t) {
		String mensaje = msg + "\n" + getStackTrace(t);
		logger.log(Level.WARNING, mensaje);
	}

	/**
	 * Recupera el trace de la excepción.
	 * 
	 * @param aThrowable
	 *            Excepcion a recuperar.
	 * @return Texto del trace.
	 */
	private String getStackTrace(Throwable aThrowable) {
		Writer result = new StringWriter();
		PrintWriter printWriter = new PrintWriter(result);
		// The trace is captured as text so it travels in the same record as the message.
		aThrowable.printStackTrace(printWriter);
		return result.toString();
	}
}
