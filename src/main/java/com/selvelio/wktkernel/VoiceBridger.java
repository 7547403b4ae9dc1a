package com.selvelio.wktkernel;

public class VoiceBridger {
	public native int Attach();
	public native void Detach(int ref);

	/**
	 * vcRef is the VoiceCapture whose periods the voice consumes. Returns 0 on success.
	 */
	public native int Init(int ref, int vcRef);
	public native int recorder_plugin_ref(int ref);
}
