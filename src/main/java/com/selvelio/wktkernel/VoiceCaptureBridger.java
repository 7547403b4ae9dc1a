/*
 * Links a VoiceCapture to native code: Attach and Detach manage a session handle, OnCaptured
 * delivers recorded bytes, and the private Init, Start, Pause and Stop forward to the linked
 * capture.
 */
package com.selvelio.wktkernel;

public class VoiceCaptureBridger{
	private VoiceCapture vclink = null;

	public VoiceCaptureBridger(VoiceCapture vc){
		vclink = vc;
	}
	
  public native int Attach();
  public native void Detach(int session);
  
  private boolean Init(int channels, int sampleRate, int bytesPerSample, int msPerCap){
  	return vclink.Init(channels, sampleRate, bytesPerSample, msPerCap);
  }
  
	private boolean Start(){
		return vclink.Start();
	}
	
	private boolean Pause(){
		return vclink.Pause();
	}
	
	private boolean Stop(){
		return vclink.Stop();
	}
	
  public native int OnCaptured(int session, byte[] data);
}
