/*
 * Declares the native player functions used by Player, each taking the native player reference. It
 * turns state, file-state, timer, auto-stop and redraw callbacks into Messages on a Handler. That
 * Handler binds to the Looper of the thread that built the bridger, so listener methods run there
 * in posting order. handleMessage calls the listener without a null check, so a listener must be
 * set before the first event is handled.
 */
package com.selvelio.wktkernel;

import android.os.Handler;
import android.os.Message;

public class PlayerBridger {

	public native int Attach();
	public native void Detach(int iid);
	public native int Init(int iid, int dc_ref);
	public native int Close(int iid);
	public native int Play(int iid, int time);
	public native int Pause(int iid);
	public native int Seek(int iid, int time);
	public native int OpenUrl(int iid, String url, String dir, String guid, int file_size, int total_pages, int first_download_pages);
	public native int OpenCourse(int iid, int course_ref);
	public native int set_cache_manager(int iid, int course_cache_manager, int resource_cache_manager);
	public native int set_buffering(int iid, boolean buffering);
	public native float buffering_percent(int iid);
	public native int set_audio_player(int iid, int audio_player);
	public native int file_state(int iid);
	public native int state(int iid);
	public native int duration(int iid);
	public native int media_time(int iid);
	public native int buffer_time(int iid);

	private Player.PlayerListener listener;
	public void setListener(Player.PlayerListener listener){
		this.listener = listener;
	}
	
	PlayerBridger(){
		
	}
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

	final int kMessageStateChanged = 1;
	final int kMessageFileStateChanged = 2;
	final int kMessagePlayerTimer = 3;
	final int kMessageAutoStop = 4;
	final int kMessageInvalidateRect = 5;
	
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case kMessageStateChanged:
				listener.OnPlayerStateChanged(msg.arg1);
				break;
			case kMessageFileStateChanged:
				listener.OnPlayerFileStateChanged(msg.arg1, (String) msg.obj);
				break;
			case kMessagePlayerTimer:
				int time = msg.arg1;
				listener.OnPlayerTimer(time);
				break;
			case kMessageAutoStop:
				listener.OnPlayerAutoStop();
				break;
			case kMessageInvalidateRect:
				InvalidateRectObject param = (InvalidateRectObject) msg.obj;
				// Converts the native image and rect into an Android Bitmap and Rect for the
				// listener, then calls Dispose on the image right after the listener returns,
				// still on the handler thread.
				listener.OnPlayerInvalidateRect(param.image.getBitmap(), param.rect.GetRect());
				param.image.Dispose();
				break;
			default:
				break;
			}
		}
	};
	
	
	/**
	 * Only the int state goes in arg1; no object is attached to the message.
	 */
	void OnStateChanged(int state){
		Message msg = new Message();
		msg.what = kMessageStateChanged;
		msg.arg1 = state;
		handler.sendMessage(msg);
	}
	
	void OnFileStateChanged(int state, String bmp_file_pathname){
		Message msg = new Message();
		msg.what = kMessageFileStateChanged;
		msg.arg1 = state;
		msg.obj = bmp_file_pathname;
		handler.sendMessage(msg);
	}
	
	/**
	 * Each tick is a separate message, so ticks that arrive faster than the handler thread runs
	 * queue up instead of merging.
	 */
	void OnPlayerTimer(int media_time){
		Message msg = new Message();
		msg.what = kMessagePlayerTimer;
		msg.arg1 = media_time;
		handler.sendMessage(msg);
	}
	
	
	
	void OnAutoStop(){
		Message msg = new Message();
		msg.what = kMessageAutoStop;
		handler.sendMessage(msg);
	}

	/**
	 * The parameters are typed Object and cast here, so anything other than a WktImage and a
	 * WktRect throws ClassCastException on the calling thread before any message is posted.
	 */
	void OnInvalidateRect(Object image, Object rect){
		InvalidateRectObject param = new InvalidateRectObject();
		param.image = (WktImage) image;
		param.rect = (WktRect) rect;
		
		Message msg = new Message();
		msg.what = kMessageInvalidateRect;
		msg.obj = param;
		handler.sendMessage(msg);
	}
	
	
	/**
	 * Carries both values because a Message has a single obj slot.
	 */
	class InvalidateRectObject {
		public WktImage image;
		public WktRect rect;
	}
}
