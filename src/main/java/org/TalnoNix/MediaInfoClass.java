package org.TalnoNix;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.WString;

import org.xvolks.jnative.exceptions.NativeException;

/**
 * Technical data of a video file, read with the MediaInfo library (libmediainfo, reached through
 * JNA). Used from worker threads, so it never touches SWT. Order of use: Open, execute, the
 * getters, Close, Delete. A failure is thrown as a NativeException.
 */
public class MediaInfoClass {

	/** Las funciones de la API en C de MediaInfo (MediaInfoDLL) que se usan aqui. */
	private interface MediaInfoDLL extends Library {
		Pointer MediaInfo_New();
		long MediaInfo_Open(Pointer handle, WString file);
		long MediaInfo_Count_Get(Pointer handle, int streamKind, long streamNumber);
		Pointer MediaInfo_Get(Pointer handle, int streamKind, long streamNumber, WString parameter, int infoKind, int searchKind);
		void MediaInfo_Close(Pointer handle);
		void MediaInfo_Delete(Pointer handle);
	}

	// Tipos de stream y de informacion de MediaInfo
	private static final int STREAM_GENERAL = 0;
	private static final int STREAM_VIDEO = 1;
	private static final int STREAM_AUDIO = 2;
	private static final int INFO_TEXT = 1;
	private static final int INFO_NAME = 0;

	private static MediaInfoDLL lib;

	private Pointer handle;
	private String file;
	private int opened;

	private String fileName = "";
	private String format = "";
	private String fileSize = "";
	private String playTime = "";
	private String videoCodec = "";
	private String videoRate = "";
	private String resolution = "";
	private String frameRate = "";
	private int numberOfAudioStreams = 0;
	private String audioCodecs = "";
	private String audioBitRates = "";

	/** Loads the library on first use and creates a MediaInfo handle. */
	public MediaInfoClass() throws NativeException {
		try {
			synchronized (MediaInfoClass.class) {
				if (lib == null)
					lib = Native.load("mediainfo", MediaInfoDLL.class);
			}
		} catch (LinkageError e) {
			throw new NativeException("MediaInfo library not found: " + e.getMessage());
		}
		handle = lib.MediaInfo_New();
		if (handle == null)
			throw new NativeException("MediaInfo_New failed");
	}

	/** Opens the file. Returns 1 when MediaInfo opened it, 0 when not. */
	public int Open(String path) throws NativeException {
		checkHandle();
		file = path;
		opened = (int) lib.MediaInfo_Open(handle, new WString(path));
		return opened;
	}

	/** Reads every value from the opened file. Fails when the file was not opened or not recognised. */
	public void execute() throws NativeException {
		checkHandle();
		if (opened == 0)
			throw new NativeException("MediaInfo could not open " + file);
		format = get(STREAM_GENERAL, 0, "Format");
		if (format.equals(""))
			throw new NativeException("MediaInfo does not recognise the format of " + file);
		fileName = get(STREAM_GENERAL, 0, "FileNameExtension");
		fileSize = get(STREAM_GENERAL, 0, "FileSize/String");
		playTime = get(STREAM_GENERAL, 0, "Duration/String3");
		if (lib.MediaInfo_Count_Get(handle, STREAM_VIDEO, -1) > 0) {
			videoCodec = get(STREAM_VIDEO, 0, "Format");
			videoRate = get(STREAM_VIDEO, 0, "BitRate/String");
			resolution = get(STREAM_VIDEO, 0, "Width") + "x" + get(STREAM_VIDEO, 0, "Height");
			frameRate = get(STREAM_VIDEO, 0, "FrameRate/String");
		}
		// Todas las pistas de audio, separadas por " / "
		numberOfAudioStreams = (int) lib.MediaInfo_Count_Get(handle, STREAM_AUDIO, -1);
		audioCodecs = "";
		audioBitRates = "";
		for (int i = 0; i < numberOfAudioStreams; i++) {
			String sep = i == 0 ? "" : " / ";
			audioCodecs += sep + get(STREAM_AUDIO, i, "Format");
			audioBitRates += sep + get(STREAM_AUDIO, i, "BitRate/String");
		}
	}

	private String get(int streamKind, int streamNumber, String parameter) {
		Pointer value = lib.MediaInfo_Get(handle, streamKind, streamNumber, new WString(parameter), INFO_TEXT, INFO_NAME);
		return value == null ? "" : value.getWideString(0);
	}

	private void checkHandle() throws NativeException {
		if (handle == null)
			throw new NativeException("MediaInfo handle already deleted");
	}

	public String getFileName() {
		return fileName;
	}

	public String getFormat() {
		return format;
	}

	public String getFileSize() {
		return fileSize;
	}

	public String getPlayTime() {
		return playTime;
	}

	public String getVideoCodec() {
		return videoCodec;
	}

	public String getVideoRate() {
		return videoRate;
	}

	public String getResolution() {
		return resolution;
	}

	public String getFrameRate() {
		return frameRate;
	}

	public int getNumberOfAudioStreams() {
		return numberOfAudioStreams;
	}

	public String getAudioCodecs() {
		return audioCodecs;
	}

	public String getAudioBitRates() {
		return audioBitRates;
	}

	/** Releases the file. */
	public void Close() throws NativeException {
		checkHandle();
		lib.MediaInfo_Close(handle);
	}

	/** Frees the MediaInfo handle; the object can no longer be used. */
	public void Delete() throws NativeException {
		checkHandle();
		lib.MediaInfo_Delete(handle);
		handle = null;
	}
}
