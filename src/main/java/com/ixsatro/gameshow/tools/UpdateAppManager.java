/*
 * Drives an in-app update: startUpdate stores the download url and shows a confirm dialog whose
 * buttons go to UpdatePositiveListener and UpdateNegativeListener. showProgressDialog opens a
 * dialog with a progress bar and starts ApkDownloadTask on a new thread. The task,
 * CancelClickListener and UpdateHandler work on this object's package-private fields (url,
 * progressDialog, progressBar, cancelled, progress) and its handler. installApk then opens the
 * downloaded file in the system installer.
 */
package com.ixsatro.gameshow.tools;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.ixsatro.rectools.R;

import java.io.File;

public class UpdateAppManager{
	final static String DOWNLOAD_DIR = Environment.getExternalStorageDirectory()+"/gameshowrectool/";
	final static String APK_PATH = DOWNLOAD_DIR + "录屏专家.apk";
	private static final String SEPARATOR = "/";
	private Context context;
	private String updateMessage="检测到本程序有新版本发布，建议您更新！";
	final Handler handler;
	String url;
	Dialog progressDialog;
	ProgressBar progressBar;
	boolean cancelled;
	int progress;
	/**
	 * Message codes the download task posts to handler, one for a progress step and one for
	 * completion.
	 */
	static final int MSG_PROGRESS = 41;
	static final int MSG_DISMISS = 49;

	public UpdateAppManager(Context context) {
		// Created here, on the thread that builds the manager, and given this instance so it can
		// reach the shared fields.
		handler = new UpdateHandler(this);
		this.context = context;
		
	}

	public void startUpdate(final String url) {
		this.url = url;
		showUpdateDialog();
	}

	private void showUpdateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("软件版本更新");
		builder.setMessage(updateMessage);
		builder.setPositiveButton("下载", new UpdatePositiveListener(this));
		builder.setNegativeButton("以后再说", new UpdateNegativeListener(this));
		builder.create().show();
	}

	final void showProgressDialog() {
		View view = LayoutInflater.from(context).inflate(R.layout.progressbar,
				null);
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("软件版本更新");
		builder.setView(view);
		builder.setNegativeButton("取消", new CancelClickListener(this));
		progressDialog = builder.create();
		progressDialog.show();
		startDownload();
	}

	private void startDownload() {
		new Thread(new ApkDownloadTask(this)).start();
	}
	/***
	 * 跳转安装界面
	 * */
	final void installApk() {
		File apkFile = new File(APK_PATH);
		// Does nothing when the file is missing, for example after a failed download removed it.
		if (apkFile.exists()) {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setDataAndType(Uri.parse("file://" + apkFile.toString()),
					"application/vnd.android.package-archive");
			context.startActivity(i);
		}
	}
}
