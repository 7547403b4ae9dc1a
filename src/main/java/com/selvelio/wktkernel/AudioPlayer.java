/*
 * Plays 16-bit PCM through an AudioTrack in streaming mode, pulling samples from the native side
 * through the bridger. Init builds the track; Start flushes it, sets playing and launches a feeder
 * thread; Pause clears playing so the thread idles; Stop joins the thread and releases the track.
 * Callers and the feeder thread share the volatile playing and exit flags, and the 10240-byte
 * audioBuffer with its resume offset audioBufferIndex.
 */
package com.selvelio.wktkernel;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

public class AudioPlayer {
    AudioPlayerBridger bridger = new AudioPlayerBridger(this);
    private int ref;

    public int getRef() {
        return ref;
    }

    private AudioTrack audioTrack;
    private Thread audioThread = null;
    /**
     * Chunk size asked of the native side per refill; audioBufferIndex counts the bytes of the
     * current chunk already written to the track.
     */
    private byte[] audioBuffer = new byte[10240];
    private int audioBufferIndex = 0;
    private volatile boolean playing = false;
    private volatile boolean exit = false;

    public AudioPlayer() {
        ref = bridger.Attach();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();

        // Stopping first joins the feeder thread, so no FillBuffer call reaches the native side
        // after Detach.
        Stop();

        if (ref != 0) {
            bridger.Detach(ref);
        }
    }

    public boolean Init(int audioFormat, int sampleRate, int channels) {
        // Any channel count other than 2 is treated as mono.
        int channelConfig = (channels == 2)? AudioFormat.CHANNEL_CONFIGURATION_STEREO : AudioFormat.CHANNEL_CONFIGURATION_MONO;

        if (audioFormat != AudioFormat.ENCODING_PCM_16BIT) {
            return false;
        }

        int frameSizeByte = 2 * channels;
        // Rounds the minimum buffer size up to whole frames, and the track gets five times that;
        // e.g. a 3529-byte minimum in stereo (4-byte frames) gives (3529+3)/4 = 883 frames, so
        // 883*4*5 = 17660 bytes.
        int numOfFrames = (AudioTrack.getMinBufferSize(sampleRate, channelConfig, audioFormat) + frameSizeByte - 1) / frameSizeByte;
        // A later Init keeps the existing track and its parameters and returns true.
        if (audioTrack == null) {
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig,
                    audioFormat, numOfFrames * frameSizeByte * 5, AudioTrack.MODE_STREAM);

            // Let's see if we have a successfully created Audio Track object
            if (audioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
                Log.e("SDL", "Failed during initialization of Audio Track");
                audioTrack = null;
                return false;
            }
        }

        return true;
    }

    public synchronized boolean Start() {
        if (playing) {
            return true;
        }

        if (audioTrack == null) {
            return false;
        }

        // Discards data written before this play session.
        audioTrack.flush();
        playing = true;

        // playing is set before the thread starts, so its first pass already fills the buffer.
        StartAudioThread();
        audioTrack.play();

        return true;
    }

    public synchronized boolean Pause() {
        if (!playing) {
            return true;
        }

        if (audioTrack == null) {
            return true;
        }

        // The feeder thread keeps running but stops writing and sleeps in 10 ms steps;
        // audioBufferIndex keeps the unfinished chunk.
        playing = false;
        audioTrack.pause();

        return true;
    }

    public synchronized boolean Stop() {
        // Pausing first makes FillBuffer's write loop see playing false and return, so the join in
        // StopAudioThread can finish.
        Pause();
        StopAudioThread();

        // The next session starts with a fresh native refill, not the rest of an old chunk.
        audioBufferIndex = 0;
        if (audioTrack != null) {
            audioTrack.stop();
            audioTrack.release();
            audioTrack = null;
        }

        return true;
    }

    private synchronized void StartAudioThread() {
        // Any previous feeder is joined first, so only one thread writes to the track.
        StopAudioThread();
        exit = false;
        audioThread = new Thread(new AudioRunnable());
        audioThread.start();
    }

    private synchronized void StopAudioThread() {
        if (audioThread != null) {
            // exit is checked only at the top of each pass, so join waits for the current
            // FillBuffer to return.
            exit = true;
            try {
                audioThread.join();
            }
            catch(InterruptedException e) {
                e.printStackTrace();
            }
            audioThread = null;
        }
    }

    class AudioRunnable implements Runnable {

        @Override
        public void run() {
            while(true) {
                if (exit) break;

                synchronized (audioBuffer) {
                    if (playing) {
                        FillBuffer();
                    }
                }

                try {
                    if (!playing) {
                        Thread.sleep(10);
                    }
                }
                catch(InterruptedException e) {
                }
            }
        }
    }

    private void FillBuffer() {
        // Only an empty chunk is refilled; a partly written chunk is resumed from its offset.
        if (audioBufferIndex == 0) {
            bridger.FillBuffer(ref, audioBuffer);
        }

        int offset = audioBufferIndex;
        while (playing && offset < audioBuffer.length) {
            // A result of 0 means the track took nothing yet, so the loop sleeps 1 ms and retries;
            // a negative result ends this pass.
            int n = audioTrack.write(audioBuffer, offset, (audioBuffer.length - offset));
            if (n > 0) {
                offset += n;
            }
            else if (n == 0) {
                try {
                    Thread.sleep(1);
                }
                catch(InterruptedException e) {
                }
            }
            else {
                break;
            }
        }

        // E.g. if playing turns false after 4096 of 10240 bytes, the index becomes 4096 and the
        // next call writes from there without refilling; a fully written chunk resets it to 0.
        if (offset < audioBuffer.length) {
            audioBufferIndex = offset;
        }
        else {
            audioBufferIndex = 0;
        }
    }
}
