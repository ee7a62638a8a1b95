/*
 * Lists recorded videos from the SDK database in a ListView and handles rename, delete and share
 * requests coming back from the list adapter. Loading runs in an AsyncTask that keeps mFiles and
 * mVideoList parallel by position, and the rename and delete callbacks rely on that pairing. An
 * upload listener is registered in onResume and removed in onPause; upload events refresh the
 * list, and a completed upload triggers a full reload. The download row either opens an installed
 * companion package or starts a download whose id is kept in preferences to block a second
 * concurrent one.
 */
package com.ixsatro.gameshow.ui;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ZaldaTo.common.Video;
import com.ZaldaTo.common.utils.AndroidUtils;
import com.ZaldaTo.common.utils.FileUtils;
import com.ZaldaTo.common.utils.LogUtils;
import com.ZaldaTo.common.utils.MD5Utils;
import com.ZaldaTo.common.utils.PreferencesUtils;
import com.ZaldaTo.common.utils.StatUtils;
import com.ZaldaTo.core.RecPlay;
import com.ZaldaTo.core.SdkDbManager;
import com.ixsatro.gameshow.adapter.RecordVideoListAdapter;
import com.ixsatro.gameshow.tools.ArrayUtils;
import com.ixsatro.gameshow.tools.DownloadUtils;
import com.ixsatro.gameshow.tools.ToastUtil;
import com.ixsatro.gameshow.view.CommonDialog;
import com.ixsatro.rectools.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * 游戏录屏视频列表
 */
public class RecordVideoListActivity extends BaseActivity implements View.OnClickListener,CommonDialog.Callback,RecordVideoListAdapter.ShareCallback{
	private static final String TAG = RecordVideoListActivity.class
			.getSimpleName();
	RecordVideoListAdapter mVideoListAdapter;
	private ListView mVideoListView;
	private SdkDbManager mDbManager;
	private List<File> mFiles = new ArrayList<File>();
	private LoadDataTask mLoadDataTask;

	private Button mDownloadBtn;
	private LinearLayout mllDownload;
	private LinearLayout mllEmpty;
	private TextView mTvDownload;


	private ImageView header_left_img;
	@Override
	public void onClick(View view) {
		if (view == header_left_img) {
			finish();
		} else if (view == mDownloadBtn || view == mTvDownload) {
			// If the package is installed its launch intent opens it; otherwise a download is
			// started.
			Intent intent = getPackageManager().getLaunchIntentForPackage("com.ixsatro.gameshow");
			if (intent != null) {
				startActivity(intent);
			} else {
				// A stored id of 0 means no earlier download; a pending or running earlier one
				// stops here with a toast instead of queuing a second.
				long downloadId = PreferencesUtils.getLong(mContext, "download_dashen_app");
				if (downloadId != 0) {
					int status = DownloadUtils.getDownloadStatus(mContext, downloadId);
					if (status == DownloadManager.STATUS_PENDING || status == DownloadManager.STATUS_RUNNING ) {
						ToastUtil.showToast(mContext,"正在下载，不能重复下载", Toast.LENGTH_LONG);
						return;
					}
				}
				try {
					DownloadUtils.DownloadInfo downloadInfo = new DownloadUtils.DownloadInfo("正在更新","大神TV新版本...", "https://download.example/app.apk");
					// The new download id replaces the stored one, so the next click checks this
					// download's status.
					downloadId = DownloadUtils.startDownload(mContext,downloadInfo);
					PreferencesUtils.putLong(mContext, "download_dashen_app", downloadId);
				} catch (IllegalArgumentException e) {
					LogUtils.e(LogUtils.getStackTraceString(e));
					ToastUtil.showToast(mContext, "链接错误", Toast.LENGTH_SHORT);
				}
			}
		}
	}

	/**
	 * Returns the app cache directory plus a ".cache" subfolder with a trailing separator,
	 * creating the folders first.
	 */
	private static String getCacheFoler(Context context) {
		String folder = context.getCacheDir() + File.separator + ".cache"
				+ File.separator;
		FileUtils.makeFolders(folder);
		return folder;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, so this precedes
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record_video_list_activity);
		header_left_img=(ImageView)findViewById(R.id.header_left_img);
    	header_left_img.setOnClickListener(this);
		setBarTitle(getResources().getString(R.string.game_video_list));
		mVideoListView = (ListView) findViewById(R.id.video_list);
		mVideoListView.setFooterDividersEnabled(false);
		
		mDbManager =RecPlay.getSdkDbManager();

		mllDownload=(LinearLayout)findViewById(R.id.ll_download);
		// Hidden until updateVideoCount finds at least one listed video.
		mllDownload.setVisibility(View.GONE);

		mllEmpty=(LinearLayout)findViewById(R.id.ll_empty);

		mTvDownload = (TextView)findViewById(R.id.tv_download);
		mDownloadBtn=(Button)findViewById(R.id.btn_download);
		mTvDownload.setOnClickListener(this);
		mDownloadBtn.setOnClickListener(this);
		initData();
	}

	@Override
	protected void onResume() {
		// Redraws the existing rows so state that changed while paused is shown.
		if (mVideoListAdapter != null) {
			mVideoListAdapter.notifyDataSetChanged();
		}
		// Paired with the unregister in onPause, so upload events only reach the list while it is
		// in the foreground.
		RecPlay.Sharer.registerListener(mShareListener);
		LogUtils.d(TAG, "super.onResume");
		StatUtils.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		LogUtils.d(TAG, "onPause");
		StatUtils.onPause(this);
		RecPlay.Sharer.unRegisterListener(mShareListener);
		super.onPause();
	}

	/**
	 * 重命名
	 */
	@Override
	public void toRename(int position, String name) {
		// A target name that equals any listed file's name plus ".mp4" is refused, e.g. name
		// "clip" against an existing clip.mp4, and nothing changes.
		boolean flag = false;
		for (File s : mFiles) {
			if ((name + ".mp4").equals(s.getName())) {
				ToastUtil.showToast(this, name + ".mp4"
						+ getResources().getString(R.string.file_exists), Toast.LENGTH_SHORT);
				flag = true;
				break;
			}
		}

		if (!flag) {
			if (mDbManager == null) {
				LogUtils.d("DbManager", "mDbManager is not inited!");
				return;
			}
			// position indexes both mFiles and mVideoList, which the load task built in the same
			// order.
			File oldFile = mFiles.get(position);
			if (oldFile.exists()) {
				File newfile = new File(oldFile.getParent() + File.separator
						+ name + ".mp4");

				if (oldFile.renameTo(newfile)) {
					mFiles.remove(position);
					// The renamed file replaces the old one at the same position to keep the two
					// lists aligned.
					mFiles.add(position, newfile);
					ToastUtil.showToast(this, R.string.rename_successful,
							Toast.LENGTH_SHORT);
					// 删除文件包含的截图
					if (!mVideoList.isEmpty()) {
						Video v = mVideoList.get(position);
						if (v != null) {
							// The thumbnail is found by the old video name, since setVideoName
							// below changes it.
							File jpgfile = new File(oldFile.getParent()
									+ File.separator + v.getVideoName() + ".jpg");
							if (jpgfile.exists()) {
								jpgfile.delete();
							}
							// 删除原数据库记录
							 mDbManager.deleteAndUpdateDb(v.getVideoId());

							v.setVideoName(name);
							v.setVideoUrl(newfile.getAbsolutePath());
							v.setVideoIconUrl(AndroidUtils
									.getVideoThumbnail(v.getVideoUrl()));
							// The video id is the MD5 of the renamed file, so the record is
							// re-added under a new id after the old one is deleted.
							v.setVideoId(MD5Utils.getFileMd5(v.getVideoUrl()));
							mDbManager.addVideoFormSDCard(v);
							mDbManager.renameAndUpdateDb(v.getVideoId(), name);
							}
					}
					mVideoListAdapter.notifyDataSetChanged();
				} else {
					newfile.delete();
					ToastUtil.showToast(this, R.string.rename_failed,
							Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtil.showToast(this, R.string.file_not_exist, Toast.LENGTH_SHORT);
			}
		}
	}

	@Override
	public void toDelete(int position) {
		System.out.println("todelete , postion = " + position);
		// The adapter's deleteFile handles the entry; mFiles then drops the same position so the
		// two stay aligned.
		mVideoListAdapter.deleteFile(position);
		mFiles.remove(position);
		if (mVideoListAdapter.getCount() == 0) {
			// With no rows left the divider is hidden; onPostExecute sets it back to 1 when data
			// arrives.
			mVideoListView.setDividerHeight(0);
		}
		updateVideoCount();
	}
	@Override
	public void jumpToShareActivity(int positon,String path) {
		Bundle bundle = new Bundle();
		// The share screen reads the path under the "videopath" key; request code 0 is not checked
		// on return.
		bundle.putString("videopath", path);
		Intent intent = new Intent(this, ShareActivity.class);
		intent.putExtras(bundle);
		startActivityForResult(intent, 0);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Only result code 200 from the share screen reloads the list; other results leave it as
	    // is.
	    if (resultCode == 200) {
			initData();
	    }
	}

	private void updateVideoCount() {
		boolean isEmpty = false;
		if (mVideoListAdapter.getCount() == 0) {
			isEmpty = true;
		}
		// Download row and empty view are mutually exclusive: an empty list shows only the empty
		// view.
		mllDownload.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
		mllEmpty.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Repeats the onPause unregister at the end of the lifecycle.
		RecPlay.Sharer.unRegisterListener(mShareListener);
	}


	private RecPlay.Sharer.SharerListener mShareListener = new RecPlay.Sharer.SharerListener() {


		@Override
		public void onUploadStarted(final String aTaskId) {

			// Listener callbacks are moved onto the UI thread because adapter notifications must
			// run there.
			RecordVideoListActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {

					if (mVideoListAdapter != null) {
						mVideoListAdapter.notifyDataSetChanged();
					}
				}
			});

		}


		@Override
		public void onUploadPreparing(final String aTaskId) {
		}

		@Override
		public void onUploadPrepared(final String aTaskId, final String url) {
		}

		@Override
		public void onUploadProgress(final String aTaskId, final float percent) {
		}

		@Override
		public void onUploadPaused(final String aTaskId) {
		}


		@Override
		public void onUploadCompleted(final String aTaskId) {
			// Each completion has its own fileName; it stays null when no listed video has this
			// task id, and then nothing is shown.
			// The id lookup runs off the UI thread; the toast and reload are posted through
			// handler, which was created on the UI thread with the activity.
			new Thread(new Runnable() {
				@Override
				public void run() {
					String name = null;
					for (Video video : mVideoList) {
						// An upload is tied to a list entry by comparing its task id with the
						// video id.
						if (video.getVideoId().equals(aTaskId)) {
							name = video.getVideoName();
							break;
						}
					}
					final String fileName = name;
					handler.post(new Runnable() {

						public void run() {
							if (!TextUtils.isEmpty(fileName)) {
								String showMsg = String.format(getString(R.string.upload_file_name_success), fileName);
								ToastUtil.showToast(mContext, showMsg, Toast.LENGTH_SHORT);
								// initData starts a fresh load task, replacing the adapter when
								// the result is non-empty.
								initData();
							}
						}
					});
				}
			}).start();
		}

		@Override
		public void onUploadFailed(final String uploaderId, final int errorCode, final String message) {
			RecordVideoListActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {

					if (mVideoListAdapter != null) {
						mVideoListAdapter.notifyDataSetChanged();
					}
				}
			});

		}
	};
	Handler handler = new Handler();


	/**
	 * Videos in display order, aligned by position with mFiles; the adapter receives this list.
	 */
	List<Video> mVideoList=new ArrayList<Video>();

	

	/**
	 * An AsyncTask instance can execute only once, so each reload creates a new task, here on a
	 * newly created cached thread pool.
	 */
	void initData() {
		mLoadDataTask = new LoadDataTask();
		mLoadDataTask.executeOnExecutor(Executors.newCachedThreadPool());
	}

	class LoadDataTask extends AsyncTask<Void, Void, List<Video>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected List<Video> doInBackground(Void... params) {
			// Returned as null when there is no SD card or no database manager.
			List<Video> videoList = null;
			if (!AndroidUtils.hasSdcard()) {
				ToastUtil.showToast(RecordVideoListActivity.this, getResources().getString(R.string.no_sd_card),
						Toast.LENGTH_SHORT);
				LogUtils.d(TAG, "!AndroidUtils.hasSdcard()");
				return videoList;
			}

			if (mDbManager != null) {
				videoList = mDbManager.getVideoFromDb();
				// mFiles and the listed videos are rebuilt with only files that exist and whose
				// video id is not "0", in the same order.
				mFiles.clear();
				List<Video> listed = new ArrayList<Video>();
				int size = videoList.size();
				for (int i = 0; i < size; i++) {
					Video video = videoList.get(i);
					File file = new File(video.getVideoUrl());
					if (file.exists() && !video.getVideoId().equals("0")) {
						mFiles.add(file);
						listed.add(video);
					}
				}
				videoList = listed;
			} else {
				LogUtils.w("DbManager", "DbManager is not inited!");
				return videoList;
			}

			return videoList;
		}

		@Override
		protected void onPostExecute(List<Video> result) {
			super.onPostExecute(result);
			mVideoList.clear();

			// mVideoList becomes the result list itself, or an empty list for a null result.
			mVideoList = result != null ? result : new ArrayList<Video>();

			if (mVideoListView != null) {
				// A non-empty result gets a new adapter bound to mVideoList, a 1-pixel divider and
				// an updated count display.
				if (!ArrayUtils.isEmpty(result)) {
					mVideoListView.setDividerHeight(1);
					mVideoListAdapter = new RecordVideoListAdapter(RecordVideoListActivity.this,
							getPackageName(), mVideoList, RecordVideoListActivity.this,RecordVideoListActivity.this);

					mVideoListView.setAdapter(mVideoListAdapter);
					mVideoListAdapter.notifyDataSetChanged();
					updateVideoCount();
				}else{
					ToastUtil.showToast(RecordVideoListActivity.this, getResources().getString(R.string.no_data),
							Toast.LENGTH_LONG);
				}
			}
		}
	}


}
