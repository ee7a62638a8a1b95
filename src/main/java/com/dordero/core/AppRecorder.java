/*
 * Wraps a native recording and streaming engine that Java code drives and that calls back into
 * this object. The constructor measures the real display size, which Start later hands to the
 * native start, and the capitalised public methods log and forward to private native methods. The
 * audio and video capture threads push their output into the native writeAudioData and
 * writeVideoData through callbacks. getRtmpURL fetches a push token over HTTP for the anchor id
 * set beforehand. startLuyoucap launches an external executable through RootExec, in the adb-shell
 * mode or with su.
 */
package com.dordero.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.ZaldaTo.common.Constants;
import com.ZaldaTo.common.utils.LogUtils;
import com.ZaldaTo.common.utils.OkHttpUtils;
import com.ZaldaTo.common.utils.Result;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

import org.apache.http.client.ClientProtocolException;

public class AppRecorder {

	private static final String TAG = "AppRecorder";

	public static final String VERSION = "30200";

	private final Context mContext;
	/**
	 * Used both as a prefix in getConfigPath, where no separator is added, and as the single
	 * argument passed to the external executable.
	 */
	private String mBaseDir;
	private String mLuyoucapPath;
	private RootExec mExec;

	/**
	 * Each start call replaces these references, so the stop methods only reach the thread created
	 * most recently.
	 */
	private AudioRecoderThread mAudioRecoderThread = null;
	private VideoRecorderThread mVideoRecorderThread = null;

	private final int mScreenWidth;
	private final int mScreenHeight;
	private Callback mCallback;
	/**
	 * Read only by getRtmpURL, which resets it to 0 after every attempt, whether or not the
	 * attempt succeeds.
	 */
	private int anchorId;

	private native int support();

	private native int supportUhd();

	/**
	 * onPublishing reports through this same callback with errno 0, so a receiver tells that state
	 * apart from errors by the code and the message.
	 */
	interface Callback {

		/**
		 * Receives error and state codes reported by the recorder.
		 */
		void onCallback(int errno, String errmsg);
	}

	private native int setJavaObject();

	private native int setParam(String key, String value);

	private native int start(int screenW, int screenH);

	private native int stop();

	private native boolean isRecording();

	private native boolean isPaused();

	private native int getDuration();

	private native int pause();

	private native int resume();

	/**
	 * Receives each audio buffer from AudioRecoderThread; a nonzero return makes that thread stop
	 * recording.
	 */
	final native int writeAudioData(final byte[] data, final int len);

	final native int writeVideoData(ByteBuffer framedata, final int framelen, final int ret, final long pts);

	/**
	 * getRealMetrics includes system decoration areas and needs API 17, hence the NewApi
	 * suppression; the size is fixed here for the object's lifetime.
	 */
	@SuppressLint("NewApi")
	protected AppRecorder(final Context context, String baseDir) {
		mContext = context;
		mBaseDir = baseDir;

		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager windowService = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		windowService.getDefaultDisplay().getRealMetrics(metrics);
		mScreenWidth = metrics.widthPixels;
		mScreenHeight = metrics.heightPixels;
		Log.i(TAG, "mScreenWidth=" + mScreenWidth + "      mScreenHeight=" + mScreenHeight);
	}

	/**
	 * For Live
	 * 
	 * @param anchorId
	 *            anchorId
	 */
	public void setAnchorId(int anchorId) {
		this.anchorId = anchorId;
	}

	/**
	 * A new thread is built on every call because a Java Thread can be started only once; any
	 * earlier instance is not stopped here.
	 */
	public void startAudioRecord() {
		Log.i(TAG, "startAudioRecord");
		mAudioRecoderThread = new AudioRecoderThread();
		mAudioRecoderThread.setCallback(new AudioRecoderThread.Callback() {

			@Override
			public int onCallback(byte[] audioData, int lenght) {
				return writeAudioData(audioData, lenght);
			}
		});
		mAudioRecoderThread.startRecording();
	}

	public void setExec(RootExec exec) {
		mExec = exec;
	}

	protected void setErrorCallback(Callback callback) {
		mCallback = callback;
	}

	/* Forwards the error to the callback */
	@SuppressWarnings("unused")
	public void onError(int errno, String errmsg) {
		LogUtils.d(TAG, "onError [ errno=" + errno + ", errmsg=" + errmsg + "]");
		if (mCallback != null) {
			mCallback.onCallback(errno, errmsg);
		}
	}

	/**
	 * Not called from the Java code shown; when no callback is set the event is dropped without
	 * logging.
	 */
	@SuppressWarnings("unused")
	public void onPublishing() {
		if (mCallback != null) {
			LogUtils.d("jdoe", "onPublishing");
			mCallback.onCallback(0, "onPublishing");
		}
	}

	/**
	 * Only clears the thread's flag; the thread leaves its loop after its current blocking read
	 * returns and then releases the recorder.
	 */
	public void stopAudioRecord() {
		LogUtils.d(TAG, "stopAudioRecord");
		if (mAudioRecoderThread != null) {
			mAudioRecoderThread.stopRecording();
		}
	}

	/**
	 * Each encoded frame with its key-frame flag, size and timestamp is forwarded to the native
	 * writer, whose return value goes back to the video thread.
	 */
	public void startVideoRecord(int width, int height, int bitrate, int frame) {
		LogUtils.d(TAG, "startVideoRecord");
		mVideoRecorderThread = new VideoRecorderThread(width, height, bitrate, frame);
		mVideoRecorderThread.setCallback(new VideoRecorderThread.Callback() {
			@Override
			public int onCallback(ByteBuffer data, int keyFrame, int size, long timestamp) {
				Log.i(TAG, "video size:" + size + "pts:" + timestamp);
				return writeVideoData(data, keyFrame, size, timestamp);
			}
		});
		mVideoRecorderThread.startRecording();
	}

	public void stopVideoRecord() {
		LogUtils.d(TAG, "stopVideoRecord");
		if (mVideoRecorderThread != null) {
			mVideoRecorderThread.stopRecording();
		}
	}

	@SuppressWarnings("unused")
	public String getNetConfig(String key, String defval) {
		return "";
	}

	@SuppressWarnings("unused")
	public String getConfigPath() {
		return mBaseDir + "white_list_luyou.cfg";
	}

	@SuppressWarnings("unused")
	public String getLiveUrl() {
		return getRtmpURL();
	}

	/**
	 * Gson fills push_token by field name, so the field must match the key inside the JSON result
	 * data.
	 */
	public class RtmpToken {

		private String push_token;

		public String getPush_token() {
			return push_token;
		}

		public void setPush_token(String push_token) {
			this.push_token = push_token;
		}

	}

	/**
	 * Performs a blocking POST of the anchor id and returns the push token, or "" on a non-success
	 * HTTP status, an unsuccessful result, null result data, or any exception.
	 */
	public String getRtmpURL() {
		LogUtils.i("getRtmpURL() start");
		try {
			String url = Constants.API_HOST + "/anchor/get_push_token";
			FormEncodingBuilder params = new FormEncodingBuilder();
			params.add("anchor_id", String.valueOf(anchorId));
			RequestBody formBody = params.build();
			Request request = new Request.Builder()
					.url(url)
					.post(formBody)
					.build();
			Response response = OkHttpUtils.execute(request);
			int code = response.code();
			LogUtils.d("getRtmpURL() post request code = " + code);
			LogUtils.i("getRtmpURL() post request code = " + code);
			if (response.isSuccessful()) {
				String json = response.body().string();
				LogUtils.i("getRtmpURL() json received");
				LogUtils.d("getRtmpURL() json received");
				// The anonymous TypeToken subclass keeps the generic type Result<RtmpToken>
				// available at runtime for Gson.
				Result<RtmpToken> result = new Gson().fromJson(json,
						new TypeToken<Result<RtmpToken>>() {
						}.getType());
				if (result.isSuccess() && result.getResult_data() != null) {
					String pushToken = result.getResult_data().getPush_token();
					LogUtils.i("getRtmpURL() pushToken received");
					LogUtils.d("getRtmpURL() pushToken received");
					return pushToken;
				} else {
					LogUtils.i("getRtmpURL() code = " + result.getResult_code());
					LogUtils.d("getRtmpURL() code = " + result.getResult_code());
				}
			} else {
				// On success, reading the body with string() consumes it; this branch closes the
				// unread body instead.
				response.body().close();
			}
		} catch (UnsupportedEncodingException e) {
			LogUtils.w(LogUtils.getStackTraceString(e));
		} catch (ClientProtocolException e) {
			LogUtils.w(LogUtils.getStackTraceString(e));
		} catch (Exception e) {
			LogUtils.w(LogUtils.getStackTraceString(e));
		} finally {
			// Because of this reset, each token request needs a fresh setAnchorId call first.
			anchorId = 0;
		}
		LogUtils.i("getRtmpURL() return \"\"");
		return "";
	}

	public int Support() {
		LogUtils.d(TAG, "Support");
		return support();
	}

	public int supportHDRecord() {
		LogUtils.d(TAG, "supportHDRecord");
		return supportUhd();
	}

	/**
	 * Only stores the projection through VideoRecorderThread's static setter and always returns 0;
	 * startVideoRecord comes after it.
	 */
	public int Init(MediaProjection mediaProjection) {
		VideoRecorderThread.setMediaProjection(mediaProjection);
		Log.d(TAG, "init1");
		return 0;
	}

	public int SetJavaObject() {
		return setJavaObject();
	}

	public int SetParam(String key, String value) {
		LogUtils.d(TAG, "SetParam   key=" + key + "    value=" + value);
		return setParam(key, value);
	}

	/**
	 * Passes the real screen dimensions measured in the constructor, not the width and height
	 * given to startVideoRecord.
	 */
	public int Start() {
		LogUtils.d(TAG, "start");
		return start(mScreenWidth, mScreenHeight);
	}

	public int Stop() {
		LogUtils.d(TAG, "===========================StopRecording");
		return stop();
	}

	public boolean IsRecording() {
		LogUtils.d(TAG, "IsRecording");
		return isRecording();
	}

	public boolean IsPaused() {
		LogUtils.d(TAG, "IsPaused");
		return isPaused();
	}

	public int GetDuration() {
		LogUtils.d(TAG, "GetDuration");
		return getDuration();
	}

	public int Pause() {
		LogUtils.d(TAG, "Pause");
		return pause();
	}

	public int Resume() {
		LogUtils.d(TAG, "Resume");
		return resume();
	}

	public void setLuyoucapPath(String path) {
		mLuyoucapPath = path;
	}
	
	@SuppressLint("NewApi")
	public int startLuyoucap() {
		if (!TextUtils.isEmpty(mLuyoucapPath) && mExec != null) {
			Log.i(TAG, "start luyoucap" + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? "17" : "16"));
			String capPath = mLuyoucapPath;
			boolean adbShellEnabled = mExec.isKeepAlive();
			LogUtils.d(TAG, "adbShellEnable = " + adbShellEnabled);
			// The file is made executable only if it is not already executable.
			if (!new File(capPath).canExecute()) {
				if (adbShellEnabled) {
					mExec.runCommand("adb shell \" chmod 777 " + capPath + " \"");
				} else {
					// Requests su before running the chmod when root has not yet been granted.
					if (!mExec.isRootGranted()) {
						mExec.runCommand("su");
					}
					mExec.runCommand("chmod 777 " + capPath);
				}
			}

			if (adbShellEnabled) {
				// The trailing & runs the executable in the background, with mBaseDir as its
				// argument.
				mExec.runCommand("adb shell \"" + capPath + " " + mBaseDir + "\" &");
			} else {
				if (!mExec.isRootGranted()) {
					mExec.runCommand("su");
				}
				mExec.runCommand(capPath + " " + mBaseDir + " &");
			}
			Log.i(TAG, "ready start  luyoucap");
		} else {
			return -1;
		}

		return 0;
	}
}
