/*
 * Captures microphone PCM on its own thread, by default 8000 Hz mono 16-bit, and passes every
 * 8192-byte read to a Callback. startRecording sets a volatile flag and starts the thread, so one
 * instance records only once. The setters must run before startRecording because prepareAudio
 * reads the settings inside run. stopRecording only clears the flag; run checks it after each
 * read, then stops and releases the AudioRecord.
 */
package com.dordero.core;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Process;

import com.ZaldaTo.common.utils.LogUtils;

public class AudioRecoderThread extends Thread {
	private static final String TAG = "luyou";

	private int audioSource = MediaRecorder.AudioSource.MIC;
	private int sampleRate = 8000;
	private int channelConfig = AudioFormat.CHANNEL_IN_MONO;
	private int audioFormat = AudioFormat.ENCODING_PCM_16BIT;

	private volatile boolean recording = false;
	private AudioRecord audioRecord;

	private Callback callback = null;

	AudioRecoderThread() {
	}

	void setAudioSource(int source) {
		audioSource = source;
	}

	void setSampleRate(int rate) {
		sampleRate = rate;
	}

	void setChannelConfig(int config) {
		channelConfig = config;
	}

	void setAudioFormat(int format) {
		audioFormat = format;
	}

	void setCallback(Callback c) {
		callback = c;
	}

	void startRecording() {
		if (recording) {
			LogUtils.e(TAG, "audio already recording.");
			return;
		}

		LogUtils.i(TAG, "startRecording.");
		recording = true;
		start();
	}

	void stopRecording() {
		LogUtils.i(TAG, "stopRecording.");
		recording = false;
	}

	@SuppressLint("NewApi")
	private boolean prepareAudio() {
		try {
			int minbuffersize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
			// Integer arithmetic: with a minimum of 640 bytes, 8192/640 = 12, plus 3 gives 15,
			// times 640 gives 9600. A zero minimum makes the division throw, which the catch turns
			// into false.
			int cacheBufferSize = (8192 / minbuffersize + 3) * minbuffersize;
			LogUtils.i(TAG, "MinBufferSize = " + minbuffersize + ", cacheBufferSize = " + cacheBufferSize);
			audioRecord = new AudioRecord(audioSource, sampleRate, channelConfig, audioFormat, cacheBufferSize);
			return true;
		} catch (Exception e) {
			LogUtils.e(TAG, "prepareAudio failed." + e.getMessage());
		}
		return false;
	}

	@SuppressLint("NewApi")
	@Override
	public void run() {
		if (!prepareAudio()) {
			stopRecording();
			return;
		}

		// Gives the capture loop audio priority, which reduces the chance of buffer overruns while
		// reads block.
		Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
		try {
			audioRecord.startRecording();
		} catch (Exception e) {
			LogUtils.e(TAG, "audioRecord.startRecording failed." + e.getMessage());
			try {
				audioRecord.release();
			} catch (Exception e1) {
			}
			stopRecording();
			return;
		}

		long readCount = 0;
		int nReadBufferBytes = 8192;
		byte[] buffer = new byte[nReadBufferBytes];
		LogUtils.i(TAG, "nReadBufferSize = " + nReadBufferBytes);
		long startChkTime = System.currentTimeMillis();
		while (true) {
			try {
				// The read blocks, so a stop request takes effect only after the next read
				// returns.
				int nReadSize = audioRecord.read(buffer, 0, nReadBufferBytes);
				if (!recording) {
					LogUtils.i(TAG, "exit audio record.");
					break;
				}
				if (nReadSize > 0) {
					++readCount;
					// Checked once, at the 80th read: 80 × 8192 bytes is 655360 bytes, while 8000
					// Hz 16-bit mono yields 16000 bytes per second. Reaching that count within 1 s
					// therefore means the reads are not real capture, and recording stops.
					if (readCount == 80 && (System.currentTimeMillis() - startChkTime) < 1000) {
						LogUtils.e(TAG, "readCount > 80 in 1s.");
						stopRecording();
						break;
					}

					// 即时发送声音数据
					if ((callback != null) && callback.onCallback(buffer, nReadSize) != 0) {
						LogUtils.i(TAG, "callback ret != 0.");
						stopRecording();
					}
				}
			} catch (Exception e) {
				stopRecording();
				LogUtils.e(TAG, "" + e.getMessage());
			}
			// check recording
			if (!recording) {
				LogUtils.i(TAG, "exit audio record.");
				break;
			}
		}
		try {
			audioRecord.stop();
			LogUtils.i(TAG, "audioRecord.stoped.");
			audioRecord.release();
			LogUtils.i(TAG, "audioRecord.released.");
		} catch (Exception e) {
		}
		audioRecord = null;
	}

	public interface Callback {

		/**
		 * recoder audio Callback
		 */
		int onCallback(byte[] data, int size);
	}
}
