/*
 * Drives screen recording and live streaming through a native library copied out of the app's
 * assets. initialize() copies the native files into a private directory and loads libluyou.so. It
 * then builds an AppRecorder, routes its callback to the base class's started, warning and failed
 * notices, reads the support level and starts the capture helper. startRecording and
 * startLiveRecording both go through recorderOrLive. That method starts a RootExec helper when
 * needed, takes a media projection on newer systems, passes the saved RecordConfig settings as
 * string parameters and calls Start. The pause, resume, stop and query methods forward to the same
 * AppRecorder and fall back to false, -1 or SDK_LOAD_FAILED when the library did not load.
 */
package com.dordero.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.ZaldaTo.common.utils.FileUtils;
import com.ZaldaTo.common.utils.LogUtils;
import com.ZaldaTo.common.utils.PreferencesUtils;
import com.ZaldaTo.core.ErrorCode;
import com.ZaldaTo.core.RecordManager;

import java.io.File;

@SuppressLint("NewApi")
public class AppRecordManager extends RecordManager {

	/**
	 * Holds the value returned by Support() once initialize() has loaded the library;
	 * isSupported() reads it again when its absolute value is above 1.
	 */
	private int isSupportRecord = Integer.MIN_VALUE;
	private Context mContext = null;
	private String mSDKBaseDir;
	private String mLibLuyouDstPath;
	private String mLuyoucapDstPath;
	private String mLibcapDstPath;

	/**
	 * True only when System.load succeeded, and recordJNI is created only in that case.
	 */
	private boolean mIsLoadSystemLib;
	/**
	 * Created lazily by recorderOrLive and stopped by release().
	 */
	private RootExec mExec;
	private AppRecorder recordJNI;

	/**
	 * Records whether the last start was a file recording or a live session; getType() maps this
	 * to 0 for a recording and 1 for live.
	 */
	private boolean mIsRec;

	AppRecordManager(Context context) {
		super(context);
		LogUtils.i("AppRecordManager start");
		mContext = context;
	}

	@SuppressLint("NewApi")
	@Override
	public void initialize() {
		Log.i("luyou", "os sdk = " + Build.VERSION.SDK + " ver = " + Build.VERSION.RELEASE);
		// 临时文件存放路径
		mSDKBaseDir = mContext.getFilesDir() + File.separator + "30200" + File.separator;
		mLibLuyouDstPath = mSDKBaseDir + "libluyou.so";
		mLuyoucapDstPath = mSDKBaseDir + "luyoucap";
		mLibcapDstPath = mSDKBaseDir + "libcap.so";
		// 创建一个临时存放文件夹
		File d = new File(mSDKBaseDir);
		if (!d.exists()) {
			d.mkdir();
		}
		// 根据不能版本加载
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			FileUtils.moveAssetsFile(mContext, "libcap17.so", mLibcapDstPath);
		} else {
			FileUtils.moveAssetsFile(mContext, "libcap16.so", mLibcapDstPath);
		}
		// 移动luyoucap文件到存放目录
		FileUtils.moveAssetsFile(mContext, "luyoucap", mLuyoucapDstPath);
		// 移动libluyou.so文件到存放目录
		FileUtils.moveAssetsFile(mContext, "libluyou.so", mLibLuyouDstPath);

		FileUtils.moveAssetsFile(mContext, "white_list_luyou.cfg", mSDKBaseDir + "white_list_luyou.cfg");
		
		// If the load fails, recordJNI stays null and the later methods take their library-missing
		// branches.
		mIsLoadSystemLib = loadCoreLibs(mContext, mLibLuyouDstPath);
		
		if (mIsLoadSystemLib) {
			recordJNI = new AppRecorder(mContext, mSDKBaseDir);
			recordJNI.setLuyoucapPath(mLuyoucapDstPath);
			recordJNI.setErrorCallback(new AppRecorder.Callback() {
				@Override
				public void onCallback(int state, String message) {
					// map native states to recording error codes
					if (state == 0) {
						onRecordingStarted();
					} else if (state == 5) {
						onRecordingWarning(ErrorCode.LIVE_ON_PUBISHING, message);
					} else if (state == 1 || state == 2 || state == 3 || state == 7) {
						onRecordingFailed(ErrorCode.RECORDING_FAILED, message);
					} else if (state == 6) {
						onRecordingFailed(ErrorCode.AVAILABLE_SDCARD_TOO_LOW, message);
					} else if (state == 4) {
						onRecordingFailed(ErrorCode.LIVE_NETWORK_ERROR, message);
					} else {
						onRecordingFailed(state, message);
					}
				}
			});
			recordJNI.SetJavaObject();
			isSupportRecord = recordJNI.Support();
			recordJNI.startLuyoucap();
		}
	}

	private boolean loadCoreLibs(Context contex, String libPath) {
		boolean loadCLibOK = false;
		try {
			File f = new File(libPath);
			if (f.exists()) {
				// A missing file returns false without an attempt to load, and a load that fails
				// to link is caught and also returns false.
				System.load(libPath);
				loadCLibOK = true;
			} else {
				LogUtils.e("libluyou.so not exists. [path=" + libPath + "]");
			}
		} catch (UnsatisfiedLinkError ule) {
			LogUtils.e("UnsatisfiedLinkError message : " + ule.getMessage());
			loadCLibOK = false;
		}
		return loadCLibOK;
	}

	@Override
	public boolean isSdk() {
		return false;
	}

	@Override
	public void release() {
		if (null != mExec) {
			mExec.stop();
		}
	}

	@SuppressLint("NewApi")
	@Override
	public boolean startRecording(String file) {
		// The base class decides first whether recording may start; if native recording is already
		// running, the call reports success without restarting it.
		boolean start = super.startRecording(file);
		if (start) {
			if (isRecording()) {
				start = true;
			} else {
				start = recorderOrLive(file, true);
			}
		}
		return start;
	}

	@Override
	protected int getType() {
		return mIsRec ? 0 : 1;
	}

	@SuppressLint("NewApi")
	@Override
	public boolean startLiveRecording(int anchorId) {
		boolean iRet = false;
		if (recordJNI == null) {
			LogUtils.i("startLiveRecording system lib load failed.");
		} else {
			// The anchor id is set before recorderOrLive, so it is in place when Start() runs.
			recordJNI.setAnchorId(anchorId);
			iRet = recorderOrLive("", false);
		}
		return iRet;
	}

	@SuppressLint("NewApi")
	private boolean recorderOrLive(String file, boolean isRec) {
		this.mIsRec = isRec;
		boolean bRet = false;
		// Returns false without starting when the support level is out of range or the library did
		// not load.
		if (Math.abs(isSupportRecord) > 1 || !mIsLoadSystemLib) {
			LogUtils.i("isRecording isSupportRecord not initialize, maybe system lib load failed.");
		} else if (isRecording()) {
			LogUtils.i("Recording now !");
			bRet = true;
		} else {
			if (isRec) {
				Log.i("luyou", "startRecording " + file);
				if (TextUtils.isEmpty(file)) {
					return bRet;
				}
			} else {
				Log.i("luyou", "start living");
				file = "";
			}
			// A helper that has lost root is stopped and replaced; a new helper is always handed
			// to recordJNI.
			if (mExec != null && !mExec.isRootGranted()) {
				mExec.stop();
				mExec = null;
			}
			if (mExec == null) {
				mExec = new RootExec();
				mExec.start();

				// adbShellEnable, false when unset, decides whether the helper is kept alive.
				boolean adbShellEnable = PreferencesUtils.getBoolean(mContext, "adbShellEnable", false);
				mExec.setKeepAlive(adbShellEnable);

				recordJNI.setExec(mExec);
			}

			// Above API 20, capture needs a MediaProjection from the base class; without one this
			// returns false and calls no failure notice.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
				MediaProjection mMediaProjection = getMediaProjection();
				if (null == mMediaProjection) {
					return bRet;
				}
				VideoRecorderThread.setMediaProjection(mMediaProjection);
			}

			// Live and file recording differ only in quality, destination path and liveEnable;
			// every other setting comes from the same RecordConfig.
			RecordConfig config = RecordConfig.getConfig(mContext);

			// 设置录屏参数
			if (isRec) {
				recordJNI.SetParam(KEY_VIDEO_QUALITY, config.videoQuality);
			} else {
				recordJNI.SetParam(KEY_VIDEO_QUALITY, config.liveQuality);
			}
			recordJNI.SetParam("videoReverseColour", config.colorInverse ? "1" : "0");
			recordJNI.SetParam("videoCaptureMethod", config.recMethod);
			recordJNI.SetParam(KEY_BIT_RATE, String.valueOf(config.bitRate));
			recordJNI.SetParam("videoRotate", String.valueOf(config.rotate));
			recordJNI.SetParam(KEY_AUDIO_ENABLE, config.audioEnable ? "1" : "0");
			recordJNI.SetParam("videoDstFilePath", file);
			recordJNI.SetParam("liveEnable", isRec ? "0" : "1");
			recordJNI.SetParam("libcapPath", mLibcapDstPath);
			recordJNI.SetParam("sharedFilePath", mSDKBaseDir);

			int nReturn = recordJNI.Start();

			// Only file recording sends a start notice here; for a live session the native
			// callback's state 0 can send it.
			if (nReturn == 0) {
				if (isRec) {
					onRecordingStarted();
				}
				bRet = true;
			} else {
				onRecordingFailed(ErrorCode.RECORDING_STATE_ERROR, "RECORD_STATE_ERROR [" + nReturn + "]");
			}
		}
		return bRet;
	}

	@Override
	public boolean pauseRecording() {
		boolean bRet = false;
		if (recordJNI == null) {
			LogUtils.i("pauseRecording system lib load failed.");
			return bRet;
		}

		// The native pause runs only after the base class accepts the pause, and only a native
		// return of 0 counts as success.
		bRet = super.pauseRecording();
		if (bRet) {
			int nReturn = recordJNI.Pause();

			if (nReturn == 0) {
				bRet = true;
			} else {
				bRet = false;
			}
		}
		return bRet;
	}

	@Override
	public boolean resumeRecording() {
		// The same rule applies here: the base class must accept the resume first, then the native
		// Resume must return 0.
		boolean bRet = super.resumeRecording();
		if (bRet) {
			if (recordJNI == null) {
				LogUtils.i("resumeRecording system lib load failed.");
				return false;
			} else {
				int nReturn = recordJNI.Resume();

				if (nReturn == 0) {
					bRet = true;
				} else {
					bRet = false;
				}
			}
		}
		return bRet;
	}

	@Override
	public boolean stopRecording() {
		boolean bRet = false;
		if (recordJNI == null) {
			LogUtils.i("stopRecording system lib load failed.");
			onRecordingFailed(ErrorCode.RECORDING_FAILED, "system lib load failed");
			return bRet;
		}
		// The native Stop runs only when the base call returns false; a true result returns at
		// once without calling Stop or onRecordingStopped.
		bRet = super.stopRecording();
		if (!bRet) {
			int nReturn = recordJNI.Stop();
			if (nReturn == 0) {
				onRecordingStopped();
				bRet = true;
			} else {
				onRecordingFailed(ErrorCode.RECORDING_FAILED, "CODE_STOP_FAIL [" + nReturn + "]");
			}
		}
		return bRet;
	}

	@Override
	public boolean isRecording() {
		boolean bRet = false;
		if (Math.abs(isSupportRecord) > 1) {
			LogUtils.i("isRecording isSupportRecord not initialize");
		} else if (recordJNI == null) {
			LogUtils.i("isRecording system lib load failed.");
		} else {
			bRet = recordJNI.IsRecording();
		}
		return bRet;

	}

	@Override
	public boolean isPaused() {
		boolean bRet = false;
		if (Math.abs(isSupportRecord) > 1) {
			LogUtils.i("isPaused isSupportRecord not initialize");
		} else if (recordJNI == null) {
			LogUtils.i("isPaused system lib load failed.");
		} else {
			bRet = recordJNI.IsPaused();
		}
		return bRet;
	}

	@Override
	public int isSupported() {
		// Returns SDK_LOAD_FAILED when libluyou.so failed to load.
		if (!mIsLoadSystemLib) {
			return ErrorCode.SDK_LOAD_FAILED;
		} else {
			// An out-of-range value is read again from the library before it is returned.
			if (Math.abs(isSupportRecord) > 1) {
				isSupportRecord = recordJNI.Support();
			}
			return isSupportRecord;
		}
	}

	@Override
	public boolean isHDSupported() {
		boolean isSuport = false;
		if (mIsLoadSystemLib) {
			if (Math.abs(isSupportRecord) > 1) {
				LogUtils.i("isHDSupported isSupportRecord not initialize");
			} else {
				// Only a native return of 1 counts as HD support.
				int nReturn = recordJNI.supportHDRecord();
				if (nReturn == 1) {
					isSuport = true;
				} else {
					isSuport = false;
				}
			}
		}
		return isSuport;
	}

	@Override
	protected long getRecordTime() {
		long recTime = -1;
		if (mIsLoadSystemLib) {
			// The result is -1 when the library is not loaded; otherwise it is the duration
			// reported by the native side.
			recTime = recordJNI.GetDuration();
		}
		return recTime;
	}

}
