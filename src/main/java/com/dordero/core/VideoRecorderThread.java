/*
 * Records the screen into an H.264 encoder on its own thread. run mirrors the shared
 * MediaProjection onto a virtual display that draws into the encoder's input surface, then passes
 * encoded output to the callback until recording turns false. setMediaProjection must be called
 * before start, because run ends at once without a projection. The recording flag is the only stop
 * signal: stopRecording, a non-zero callback result or any error sets it false.
 */
package com.dordero.core;

import android.annotation.SuppressLint;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.projection.MediaProjection;
import android.view.Surface;

import com.ZaldaTo.common.utils.LogUtils;

import java.nio.ByteBuffer;

/**
 * Encodes the screen (through the MediaProjection the user granted) to H.264 and hands each
 * encoded buffer to the callback. Like AudioRecoderThread, a new instance is made per recording.
 */
public class VideoRecorderThread extends Thread {
	private static final String TAG = "luyou";
	/**
	 * Static, so a single projection set once serves every later instance.
	 */
	private static MediaProjection sMediaProjection;

	private final int width;
	private final int height;
	private final int bitrate;
	private final int frameRate;
	/**
	 * The flag is volatile because stopRecording runs on a different thread than the loop that
	 * reads it.
	 */
	private volatile boolean recording = false;
	private Callback callback;

	/**
	 * Receives each encoded buffer; a non-zero result stops the recording.
	 */
	public abstract static class Callback {
		public abstract int onCallback(ByteBuffer data, int keyFrame, int size, long timestamp);
	}

	VideoRecorderThread(int width, int height, int bitrate, int frameRate) {
		this.width = width;
		this.height = height;
		this.bitrate = bitrate;
		this.frameRate = frameRate;
	}

	static void setMediaProjection(MediaProjection mediaProjection) {
		sMediaProjection = mediaProjection;
	}

	void setCallback(Callback c) {
		callback = c;
	}

	void startRecording() {
		// A Thread can start only once, so calling this again after a recording has ended throws
		// IllegalThreadStateException instead of restarting.
		if (recording) {
			LogUtils.e(TAG, "video already recording.");
			return;
		}
		recording = true;
		start();
	}

	void stopRecording() {
		// This only clears the flag. The loop notices within one 10 ms dequeue timeout, and
		// cleanup happens on the recording thread.
		recording = false;
	}

	@SuppressLint("NewApi")
	@Override
	public void run() {
		if (sMediaProjection == null) {
			LogUtils.e(TAG, "no media projection.");
			recording = false;
			return;
		}
		MediaCodec encoder = null;
		VirtualDisplay display = null;
		try {
			MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
			format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
			format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
			format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
			// Asks for a key frame every second at the given frame rate.
			format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
			encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
			encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
			Surface surface = encoder.createInputSurface();
			encoder.start();
			// The display uses density 1 and the encoder surface as its target, so the screen is
			// mirrored at width × height.
			display = sMediaProjection.createVirtualDisplay("luyou", width, height, 1,
					DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC, surface, null, null);
			MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
			while (recording) {
				// Waits up to 10,000 µs for output. Negative results, such as try-again, are
				// ignored, and the loop checks the flag again.
				int index = encoder.dequeueOutputBuffer(info, 10000);
				if (index >= 0) {
					ByteBuffer data = encoder.getOutputBuffer(index);
					int keyFrame = (info.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0 ? 1 : 0;
					if (info.size > 0 && callback != null
							&& callback.onCallback(data, keyFrame, info.size, info.presentationTimeUs) != 0) {
						recording = false;
					}
					// The buffer goes back to the codec right after the callback returns, so the
					// callback must copy any data it keeps.
					encoder.releaseOutputBuffer(index, false);
				}
			}
		} catch (Exception e) {
			LogUtils.e(TAG, "video record failed." + e.getMessage());
		} finally {
			recording = false;
			// The display is released before the encoder, so nothing draws into a released
			// surface. stop may throw if the codec never started; that is ignored so release still
			// runs.
			if (display != null) {
				display.release();
			}
			if (encoder != null) {
				try {
					encoder.stop();
				} catch (Exception ignored) {
				}
				encoder.release();
			}
		}
	}
}
