/*
 * Declares native entry points for the recorder and sends its state and time callbacks through a
 * Handler. OnRecorderStateChanged and OnRecordingTime put the value in arg1 and post it.
 * handleMessage turns it back into a RecorderState or a time and passes it to the listener on the
 * Handler's Looper thread.
 */
package com.selvelio.wktkernel;

import android.os.Handler;
import android.os.Message;

public class RecorderBridger {

    public RecorderBridger() {
        kMessageRecorderStateChanged = 1;
        // Bound to the Looper of the thread that creates the bridger; a thread without a Looper
        // makes this throw.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                if (listener == null) {
                    return;
                }
                switch (msg.what) {
                    // kMessageRecorderStateChanged is a blank final set in the constructor, so it
                    // cannot be a case label, and its value 1 is written out here.
                    case 1: // kMessageRecorderStateChanged

                        // The constant matching the new state, as in Recorder.getState.
                        Recorder.RecorderState state = Recorder.RecorderState.kRecorderStateNone;
                        // Each constant's ordinal equals its constructor value (0, 1, 2). For
                        // example, arg1 2 picks kRecorderStateRecording, and a value outside 0 to
                        // 2 leaves kRecorderStateNone.
                        for (Recorder.RecorderState s : Recorder.RecorderState.values()) {
                            if (s.ordinal() == msg.arg1) {
                                state = s;
                            }
                        }
                        listener.OnRecorderStateChanged(state);
                        break;
                    // This label compiles because kMessageRecordingTime is a final field with a
                    // constant initializer, which makes it a constant expression.
                    case kMessageRecordingTime:
                        listener.OnRecordingTime(msg.arg1);
                        break;
                }
            }
        };
    }

    public native int Attach();

    public native void Detach(int ref);

    public native int AddRef(int ref);

    public native int Init(int ref, int course);

    public native int AppendPlugIn(int ref, int control);

    public native int Save(int ref);

    public native int SaveAs(int ref, int course);

    /**
     * Can be called from any thread; only the Handler's thread calls the listener.
     */
    public void OnRecorderStateChanged(int state) {
        Message message = new Message();
        message.what = kMessageRecorderStateChanged;
        message.arg1 = state;
        handler.sendMessage(message);
    }

    public native int recording_time(int ref);
    
    public native int set_recording_time(int ref, int value);

    public native int state(int ref);
    
    public native int StartRecord(int ref);
    
    public native int PauseRecord(int ref);
    
    public native int StopRecord(int ref);

    final int kMessageRecorderStateChanged;

    Recorder.RecorderListener listener = null;

    public void setListener(Recorder.RecorderListener l) {
        listener = l;
    }

    public void OnRecordingTime(int recordingTime) {
        Message message = new Message();
        message.what = kMessageRecordingTime;
        message.arg1 = recordingTime;
        handler.sendMessage(message);
    }

    /**
     * Must stay different from kMessageRecorderStateChanged, which is 1, or both messages would
     * reach the same case.
     */
    final int kMessageRecordingTime = 2;

    Handler handler;
}
