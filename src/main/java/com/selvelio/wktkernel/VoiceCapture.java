/*
 * Records 16-bit mono microphone audio at 44100 Hz on a worker thread and passes each filled
 * period of bytes, with this object's session handle, to the bridger's OnCaptured. Init rebuilds
 * the recorder and the buffer sizes. Start launches the thread, and Pause and Stop both join it.
 * Init must run before Start, because the thread uses audioRecord and the sizes Init sets.
 */
package com.selvelio.wktkernel;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

public class VoiceCapture{
	private int ref;
	VoiceCaptureBridger bridger;
	
	AudioRecord audioRecord;
	int recBufSize, periodBufSize;
	RecordThread recordThread;
	
	volatile boolean isRecording = false;
	
	public VoiceCapture(){
		bridger = new VoiceCaptureBridger(this);
		ref = bridger.Attach();		
	}
	
	public int getRef(){
		return ref;
	}
	
	@Override
	protected void finalize() throws Throwable{		
		super.finalize();
		Stop();			
		if(audioRecord != null)
			audioRecord.release();
		if(ref != 0)
			bridger.Detach(ref);
	}
	
	public boolean Init(int channels, int sampleRate, int bytesPerSample, int periodMills){		
		// Only bytesPerSample 1 with channels 2 is accepted; the sampleRate argument is not used
		// afterwards.
		if(bytesPerSample != 1 || channels != 2)
			return false;
		// The thread must end before the recorder it reads from is released.
		StopThread();
		if(audioRecord != null)
			audioRecord.release();
		recBufSize = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
		// Bytes per period at 2 bytes per sample: 20 ms gives 20*44100*2/1000 = 1764.
		periodBufSize = periodMills * 44100 * 2 / 1000;
		// The buffer must hold at least one period, or the period check below could never pass.
		if(recBufSize < periodBufSize)
			recBufSize = periodBufSize;
		audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, recBufSize);
		return true;
	}
	
	public boolean Start(){
		StartThread();
		return true;
	}
	
	public boolean Pause(){
		StopThread();
		return true;
	}
	
	public boolean Stop(){
		StopThread();
		return true;
	}
	
	class RecordThread extends Thread{
		public void run(){
			try{
				byte[] data = new byte[recBufSize];
				int bytesInBuf = 0;
				audioRecord.startRecording();
				while(isRecording){
					// Fills only the unused tail of the buffer. bytesInBuf stays below recBufSize
					// here, so the requested length is always positive.
					int n = audioRecord.read(data, bytesInBuf, recBufSize - bytesInBuf);
					if(n < 0)
						break;
					bytesInBuf += n;
					if(bytesInBuf >= periodBufSize){
						// Copies exactly the bytes read, so OnCaptured never sees stale data past
						// bytesInBuf.
						byte[] src = new byte[bytesInBuf];
						for(int i=0; i<bytesInBuf; i++)
							src[i] = data[i];
						bridger.OnCaptured(ref, src);
						bytesInBuf = 0;
					}else{
						try{
							// Below a full period, it waits briefly before reading again.
							Thread.sleep(1);
						}catch(InterruptedException ie){
						}
					}
				}
				audioRecord.stop();
			}catch(Throwable e){
				Log.e("VoiceCapture", "capture failed", e);
			}
		}
	}
	
	private void StartThread(){
		// Any running thread is joined first, so only one thread reads from audioRecord.
		StopThread();
		isRecording = true;
		recordThread = new RecordThread();
		recordThread.start();
	}
	
	private void StopThread(){
		if(null == recordThread){
			return;
		}
		// The loop exits on this flag; waits for the thread to end.
		isRecording = false;
		try{
			recordThread.join();
		}catch(InterruptedException ie){
		}
		recordThread = null;
	}
}
