/*
 * Controls a native media player through a PlayerBridger that each Player creates for itself; the
 * constructor attaches a native player and keeps its reference. Every call passes that reference
 * first, and status calls return true only for a native result of 0. Release and finalize both
 * detach the player. Release also zeroes the reference, so finalize skips a second detach.
 */
package com.selvelio.wktkernel;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class Player {

	public static final int PlayerFileStateClosed = 0;
	public static final int PlayerFileStateOpeging = 1;
	public static final int PlayerFileStateOpened = 2;
	public static final int PlayerFileStateOpenFailed = 3;
	
	public static final int PlayerStatePaused = 1;
	public static final int PlayerStateBuffering = 2;
	public static final int PlayerStatePlaying = 3;

	PlayerBridger bridger;
	/**
	 * Events are posted through the bridger's Handler, which is created together with the bridger
	 * in this Player's constructor, so the listener runs on that constructing thread.
	 */
	public void setListener(PlayerListener listener){
		bridger.setListener(listener);
	}

	public interface PlayerListener{
		void OnPlayerTimer(int media_time);
		void OnPlayerStateChanged(int state);
		void OnPlayerFileStateChanged(int state, String url);
		void OnPlayerAutoStop();
		void OnPlayerInvalidateRect(Bitmap image, Rect rect);
	}
	
	private int ref;
	
	public Player(){
		bridger = new PlayerBridger();
		ref = bridger.Attach();
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		if(this.ref != 0){
			bridger.Detach(this.ref);
		}
	}
	
	public boolean Init(WktSize size){
		// The size goes over as its native ref; true only when the native Init returns 0.
		return bridger.Init(ref, size.getRef()) == 0;
	}
	
	public void Release(){
		if(ref != 0){
			// Zeroing ref afterwards stops finalize from detaching again; any later call passes 0
			// to the bridger.
			bridger.Detach(ref);
			ref = 0;
		}
	}
	
	public void setAudioPlayer(AudioPlayer audioPlayer){
		bridger.set_audio_player(ref, audioPlayer.getRef());
	}
	
	public void setCacheManager(CourseManager courseCacheManager, CourseManager resourceCacheManager){
		bridger.set_cache_manager(ref, courseCacheManager.getRef(), resourceCacheManager.getRef());
	}
	
	public boolean OpenUrl(String player_url, String dir, String courseGuid, int courseVersion, int nPageCount, int wnd_id){
		return bridger.OpenUrl(ref, player_url, dir, courseGuid, courseVersion, nPageCount, wnd_id) == 0;
	}
	
	public boolean OpenCourse(Course course){
		return bridger.OpenCourse(ref, course.getRef()) == 0;
	}
	
	public boolean Close(){
		return bridger.Close(ref) == 0;
	}
	
	public int getFileState(){
		return bridger.file_state(ref);
	}
	
	public int getDuration(){
		return bridger.duration(ref);
	}
	
	public boolean Play(int start_time){
		return bridger.Play(ref, start_time) == 0;
	}
	
	public boolean Pause(){
		return bridger.Pause(ref) == 0;
	}
	
	public boolean Seek(int seek_to_time){
		return bridger.Seek(ref, seek_to_time) == 0;
	}
	
	public int getState(){
		return bridger.state(ref);
	}
	
	public int getMediaTime(){
		return bridger.media_time(ref);
	}

	public void setBuffering(boolean b){
		bridger.set_buffering(ref, b);
	}
	
	public int getBufferTime(){
		return bridger.buffer_time(ref);
	}

	public float buffering_percent(){
		return bridger.buffering_percent(ref);
	}
	
}
