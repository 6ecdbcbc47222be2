package org.TalnoNix;

import org.xvolks.jnative.exceptions.NativeException;

// PLACEHOLDER until the MediaInfo issue lands
public class MediaInfoClass {
	public MediaInfoClass() throws NativeException { throw new NativeException("MediaInfo"); }
	public int Open(String file) { return 0; }
	public void execute() {}
	public String getFileName() { return ""; }
	public String getFormat() { return ""; }
	public String getFileSize() { return ""; }
	public String getPlayTime() { return ""; }
	public String getVideoCodec() { return ""; }
	public String getVideoRate() { return ""; }
	public String getResolution() { return ""; }
	public String getFrameRate() { return ""; }
	public int getNumberOfAudioStreams() { return 0; }
	public String getAudioCodecs() { return ""; }
	public String getAudioBitRates() { return ""; }
	public void Close() {}
	public void Delete() {}
}
