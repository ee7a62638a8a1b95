/*
 * Confirm dialog that opens an installed app, or downloads its APK through the system
 * DownloadManager when the app isn't installed. The id of the last download is stored in
 * preferences under a fixed key. A second tap while that download is pending or running shows a
 * toast instead of queuing another. Cancel only closes the dialog.
 */
package com.ixsatro.gameshow.view;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ZaldaTo.common.utils.LogUtils;
import com.ZaldaTo.common.utils.PreferencesUtils;
import com.ixsatro.gameshow.tools.DownloadUtils;
import com.ixsatro.gameshow.tools.ToastUtil;
import com.ixsatro.rectools.R;

public class DownLoadDialog extends Dialog implements View.OnClickListener {
    private TextView mCancleBtn;
    private TextView mConfirmBtn;

    public DownLoadDialog(Context context) {
        super(context, R.style.dialog);
        this.setCanceledOnTouchOutside(false);
        initUI();
    }

    public void initUI() {
        this.setContentView(R.layout.download_dialog);
        mCancleBtn = (TextView)findViewById(R.id.cancel);
        mConfirmBtn = (TextView) findViewById(R.id.confirm);
        mCancleBtn.setOnClickListener(this);
        mConfirmBtn.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if(v == mCancleBtn) {
            dismiss();
        } else if(v == mConfirmBtn){
            // Returns null when the package is not installed or has no launcher entry, which
            // selects the download branch.
            Intent in = getContext().getPackageManager().getLaunchIntentForPackage(
                    "com.ixsatro.gameshow");
            if (in != null) {
                getContext().startActivity(in);
            } else {
                long downId = PreferencesUtils.getLong(getContext(),
                        "download_dashen_app");
                // A stored id of 0 is treated as no earlier download, so the status check is
                // skipped.
                if (downId != 0L) {
                    int status = DownloadUtils.getDownloadStatus(getContext(), downId);
                    if (status == DownloadManager.STATUS_PENDING
                            || status == DownloadManager.STATUS_RUNNING) {
                        ToastUtil.showToast(getContext(), "正在下载，不能重复下载", Toast.LENGTH_LONG);
                        // Returns without dismissing, so the dialog stays up after the
                        // duplicate-download toast.
                        return;
                    }
                }
                try {
                    downId = DownloadUtils.startDownload(getContext(),
                            new DownloadUtils.DownloadInfo("正在更新", "大神TV新版本...",
                                    "https://downloads.example/GameShow.apk"));
                    // The stored id is replaced only after startDownload returns; if it throws,
                    // the previous id stays.
                    PreferencesUtils.putLong(getContext(), "download_dashen_app",
                            downId);
                } catch (IllegalArgumentException e) {
                    LogUtils.e(LogUtils.getStackTraceString(e));
                    ToastUtil.showToast(getContext(), "链接错误", Toast.LENGTH_SHORT);
                }
                // Reached after both success and the caught error, so either way the dialog
                // closes.
                dismiss();
            }
        }
    }
}
