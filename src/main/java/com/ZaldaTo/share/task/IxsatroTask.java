/*
 * Uploads a file to the app's own server in fixed-size chunks, sending only the indices in mParts.
 * startUpload runs on the caller's thread. Before each chunk it checks for a stop request and for
 * a permitted network, then posts the chunk with its index and the total count and reports
 * progress. Every way out ends in exactly one of pause, failure or completion.
 */
package com.ZaldaTo.share.task;

import com.ZaldaTo.common.Constants;
import com.ZaldaTo.common.Video;
import com.ZaldaTo.common.utils.LogUtils;
import com.ZaldaTo.common.utils.OkHttpUtils;
import com.ZaldaTo.common.utils.Result;
import com.ZaldaTo.core.ErrorCode;
import com.ZaldaTo.share.ShareManager;
import com.google.gson.Gson;
import com.qiniu.conf.Conf;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.List;

/**
 * Sends the parts of the file that the server still needs (Conf.CHUNK_SIZE bytes each, numbered
 * from 0) to the server, which joins them when the last one arrives.
 */
public class IxsatroTask extends BaseUploadTask {
    private final List<Integer> mParts;
    /**
     * The field is volatile because stopUpload is called from a different thread than the upload
     * loop.
     */
    private volatile boolean mCancel;

    public IxsatroTask(ShareManager shareManager, Video video, List<Integer> parts) {
        super(shareManager, video);
        mParts = parts;
    }

    @Override
    public void stopUpload() {
        mCancel = true;
    }

    @Override
    public void startUpload() {
        String videoId = mShareFile.getVideoId();
        File file = new File(mShareFile.getVideoUrl());
        long size = file.length();
        // The chunk count rounds up. A file 2.5 chunks long gives a total of 3, and the last chunk
        // holds half a chunk.
        int total = (int) ((size + Conf.CHUNK_SIZE - 1) / Conf.CHUNK_SIZE);
        // Chunks not listed in mParts are treated as already sent and counted at full size. With a
        // total of 3 and mParts [2], progress starts at 2 chunks.
        long sent = (long) (total - mParts.size()) * Conf.CHUNK_SIZE;
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            for (int part : mParts) {
                if (mCancel) {
                    mShareManager.onUploadPaused(videoId);
                    return;
                }
                if (!mShareManager.checkNetwork(videoId)) {
                    mShareManager.onUploadFailed(videoId, ErrorCode.SHARE_NETWORK_NOT_ALLOW_UPLOAD, "SHARE_NETWORK_NOT_ALLOW_UPLOAD");
                    return;
                }
                // The last chunk is shorter: for part 2 of a 2.5-chunk file it is half a chunk. If
                // the file has shrunk, readFully throws and the upload ends in the IOException
                // branch.
                byte[] data = new byte[(int) Math.min(Conf.CHUNK_SIZE, size - (long) part * Conf.CHUNK_SIZE)];
                in.seek((long) part * Conf.CHUNK_SIZE);
                in.readFully(data);
                String url = Constants.API_HOST + "/v2_video/upload_chunk?ysx_api_version=2.0&md5key=" + videoId
                        + "&chunk=" + part + "&chunks=" + total;
                Request request = new Request.Builder().url(url).post(RequestBody.create(OkHttpUtils.STREAM, data)).build();
                Response response = OkHttpUtils.execute(request);
                Result<?> result = response.isSuccessful() ? new Gson().fromJson(response.body().string(), Result.class) : null;
                if (result == null || !result.isSuccess()) {
                    // The error code is the HTTP status when the request itself failed, and the
                    // server's result code otherwise.
                    mShareManager.onUploadFailed(videoId, result == null ? response.code() : result.getResult_code(),
                            "SHARE_FAILED_UNKNOWN[part = " + part + "]");
                    return;
                }
                sent += data.length;
                // The clamp is needed because the starting estimate counts an already-sent last
                // chunk at full size. With a 2.5-chunk file and mParts [0], sent starts at 2
                // chunks and reaches 3, which is clamped to 2.5 and gives 100.
                mShareManager.onUploadProgress(videoId, Math.min(sent, size) * 100.0f / size);
            }
            // An empty mParts skips the loop and reports completion without sending any request.
            mShareManager.onUploadCompleted(videoId);
        } catch (IOException e) {
            LogUtils.w(LogUtils.getStackTraceString(e));
            // If a stop was requested, the I/O error is reported as a pause instead of a failure,
            // so the row does not become ERROR.
            if (mCancel) {
                mShareManager.onUploadPaused(videoId);
            } else {
                mShareManager.onUploadFailed(videoId, -1, "IO 异常");
            }
        }
    }
}
