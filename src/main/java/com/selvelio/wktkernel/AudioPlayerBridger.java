package com.selvelio.wktkernel;

public class AudioPlayerBridger {
	private AudioPlayer audioPlayer = null;

	public AudioPlayerBridger(AudioPlayer audioPlayer) {
		this.audioPlayer = audioPlayer;
	}

	public native int Attach();
	public native void Detach(int ref);

	/**
	 * Fills the whole buffer with 16-bit PCM. Called from the AudioPlayer's streaming thread.
	 */
	public native void FillBuffer(int ref, byte[] audioBuffer);

	/**
	 * Native code drives the player through these, as it does VoiceCapture through
	 * VoiceCaptureBridger. They forward to the AudioPlayer given at construction.
	 */
	private boolean Init(int audioFormat, int sampleRate, int channels) {
		return audioPlayer.Init(audioFormat, sampleRate, channels);
	}

	private boolean Start() {
		return audioPlayer.Start();
	}

	private boolean Pause() {
		return audioPlayer.Pause();
	}

	private boolean Stop() {
		return audioPlayer.Stop();
	}
}
