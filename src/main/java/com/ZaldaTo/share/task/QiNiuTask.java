/*
 * Uploads to Qiniu with the resumable block protocol, filling in the hosts, auth header and checks
 * that the UploadTask base calls. Every request carries the server-issued token in an UpToken
 * header. Each block is begun at mkblk and continued at bput, using the host, context and offset
 * from the previous reply. notifyServer then posts all block contexts to mkfile, so the joined
 * file is stored under the video id.
 */
package com.ZaldaTo.share.task;

import android.util.Base64;

import com.ZaldaTo.common.Video;
import com.ZaldaTo.common.utils.OkHttpUtils;
import com.ZaldaTo.share.ShareManager;
import com.qiniu.conf.Conf;
import com.qiniu.rs.BlockInfo;
import com.qiniu.rs.CallRet;
import com.qiniu.rs.ChunkUploadCallRet;
import com.qiniu.rs.UploadCallRet;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Uploads through Qiniu's resumable protocol with the token the server gave: each block is made
 * with mkblk and filled with bput, then mkfile joins the blocks under the video's id.
 */
public class QiNiuTask extends UploadTask {
    private final String mToken;

    public QiNiuTask(ShareManager shareManager, Video video, String token) {
        super(shareManager, video);
        mToken = token;
    }

    @Override
    protected Map<String, String> getHeader() {
        Map<String, String> header = new HashMap<String, String>();
        header.put("Authorization", "UpToken " + mToken);
        return header;
    }

    @Override
    protected String getMkblkUrl(long size) {
        return Conf.UP_HOST + "/mkblk/" + size;
    }

    @Override
    protected String getBlkUrl(ChunkUploadCallRet putRet) {
        return putRet.getHost() + "/bput/" + putRet.getCtx() + "/" + putRet.getOffset();
    }

    @Override
    protected boolean validateCrc32(ChunkUploadCallRet putRet, long crc) {
        // A block whose returned crc32 differs from the locally computed value fails this check.
        return putRet.getCrc32() == crc;
    }

    @Override
    protected CallRet notifyServer(UploadCallRet info) {
        List<BlockInfo> blocks = new ArrayList<BlockInfo>(mExistsBlocks);
        // mkfile needs the contexts in block order, so a copy of the blocks is sorted by ascending
        // index.
        Collections.sort(blocks, new Comparator<BlockInfo>() {
            @Override
            public int compare(BlockInfo first, BlockInfo second) {
                return first.getIndex() - second.getIndex();
            }
        });
        StringBuilder ctxs = new StringBuilder();
        for (BlockInfo block : blocks) {
            // The contexts are joined with commas and no trailing comma, as in a,b,c.
            ctxs.append(ctxs.length() == 0 ? "" : ",").append(block.getCtx());
        }
        // The key goes into the URL path as URL-safe Base64 without line breaks, so it never
        // contains '/' or '+'.
        String key = Base64.encodeToString(mShareFile.getVideoId().getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP);
        Request.Builder post = new Request.Builder().url(Conf.UP_HOST + "/mkfile/" + mFileSize + "/key/" + key)
                .post(RequestBody.create(OkHttpUtils.STREAM, ctxs.toString().getBytes(StandardCharsets.UTF_8)));
        setHeaders(post);
        try {
            return handleResult(OkHttpUtils.execute(post.build()));
        } catch (Exception e) {
            // Any failure, including a network error, comes back as a CallRet with status 0 and
            // the exception instead of being thrown.
            return new CallRet(0, "", e);
        }
    }
}
