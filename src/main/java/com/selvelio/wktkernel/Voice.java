/*
 * Holds a session handle from the bridger: the constructor attaches it, Init passes a capture's
 * handle and succeeds on zero, and finalization detaches it.
 */
package com.selvelio.wktkernel;

public class Voice{
	private int ref = 0;
	VoiceBridger bridger;
	
	public Voice(){
		bridger = new VoiceBridger();
		ref = bridger.Attach();
	}
	
	@Override
	protected void finalize() throws Throwable{		
		super.finalize();
		if(ref != 0)
			bridger.Detach(ref);
	}
	
	public boolean Init(VoiceCapture vc){
		return bridger.Init(ref, vc.getRef()) == 0;
	}
	
	public int getRecorderPlugIn(){
		return bridger.recorder_plugin_ref(ref);
	}
}
