package com.selvelio.wktkernel;

/**
 * Success here is any native result >= 0, unlike the == 0 checks in the question classes.
 */
public class Recorder {

	public Recorder() {
		bridger = new RecorderBridger();
		ref = bridger.Attach();
	}

	public Recorder(int ref) {
		// Each wrapper owns a separate bridger, so a listener set on one wrapper is not seen
		// through another wrapper of the same handle.
		bridger = new RecorderBridger();
		this.ref = ref;
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		if (ref != 0) {
			bridger.Detach(ref);
		}
	}

	RecorderBridger bridger;
	private int ref = 0;

	public int getRef() {
		return ref;
	}

	public boolean Init(Course course) {
		return bridger.Init(ref, course.getRef()) >= 0;
	}

	public boolean AppendPlugIn(int ctrl) {
		return bridger.AppendPlugIn(ref, ctrl) >= 0;
	}

	public boolean Save() {
		return bridger.Save(ref) >= 0;
	}

	public boolean SaveAs(Course course) {
		return bridger.SaveAs(ref, course.getRef()) >= 0;
	}

	public int getRecordingTime() {
		return bridger.recording_time(ref);
	}

	public boolean StartRecord() {
		return bridger.StartRecord(ref) >= 0;
	}

	public boolean PauseRecord() {
		return bridger.PauseRecord(ref) >= 0;
	}

	public boolean StopRecord() {
		return bridger.StopRecord(ref) >= 0;
	}

	public boolean setRecordingTime(int recordingTime) {
		return bridger.set_recording_time(ref, recordingTime) >= 0;
	}

	/**
	 * state holds the native value of the constant: 0, 1 or 2, as given to the constructor.
	 */
	public static enum RecorderState {

		kRecorderStateNone(0),
		kRecorderStatePaused(1), kRecorderStateRecording(2);

		RecorderState(int value) {
			state = value;
		}

		public int state;

		/**
		 * Package-private because it mutates the shared enum constant, so
		 * the state seen by other holders of that constant changes too.
		 * 
		 * @param value
		 */
		void setState(int value) {
			state = value;
		}
	};

	public static interface RecorderListener {
		void OnRecorderStateChanged(RecorderState state);

		void OnRecordingTime(int recordingTime);
	}

	public void setListener(RecorderListener l) {
		bridger.setListener(l);
	}

	public RecorderState getState() {
		// Returns the constant whose constructor value matches the native value, or
		// kRecorderStateNone when no constant matches.
		int value = bridger.state(ref);
		for (RecorderState state : RecorderState.values()) {
			if (state.ordinal() == value) {
				return state;
			}
		}
		return RecorderState.kRecorderStateNone;
	}

}
