/*
 * Read-only view of a native video record: the play URL, duration, and video and audio stream
 * parameters, each fetched from the native side on every call.
 */
package com.selvelio.wktkernel;

public class CourseBaiduVideo {
	CourseBaiduVideoBridger bridger = new CourseBaiduVideoBridger();
	private int ref;

	public int getRef() {
		return ref;
	}

	public CourseBaiduVideo(int theRef) {
		ref = theRef;
		// Every wrapper calls AddRef when built, and finalize pairs it with Release rather than
		// the Detach the other wrappers use.
		bridger.AddRef(ref);
	}
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		
		if (ref != 0) {
			bridger.Release(ref);
		}
	}
	
	public String getPlayUrl() {
		return bridger.play_url(ref);
	}
	
	public int getDuration() {
		return bridger.duration(ref);
	}
	
	public int getVideoWidth() {
		return bridger.video_width(ref);
	}
	
	public int getVideoHeight() {
		return bridger.video_height(ref);
	}
	
	public int getVideoFPS() {
		return bridger.video_fps(ref);
	}
	
	public int getVideoBPS() {
		return bridger.video_bps(ref);
	}
	
	public int getAudioSampleRate() {
		return bridger.audio_sample_rate(ref);
	}
	
	public int getAudioBPS() {
		return bridger.audio_bps(ref);
	}
	
	public int getAudioChannels() {
		return bridger.audio_channels(ref);
	}
}
