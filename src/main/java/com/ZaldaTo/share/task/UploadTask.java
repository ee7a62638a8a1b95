/*
 * Uploads one video file in fixed-size blocks, each sent as an ordered run of chunks over HTTP,
 * and reports progress, pause, failure and completion to the ShareManager. startUpload calls
 * initBlocks, which queues the indexes of blocks not already done and then calls runTask on the
 * same thread. runTask drains that queue through uploadNextBlock, uploadBlock, upBlock and
 * uploadChunk down to upload, which posts one chunk and retries it. Progress is shared state:
 * bytes are added per finished chunk and rolled back per block on failure. Every event goes
 * through the UploadCallback field, by default SimpleCallback, and the cancel flag is checked
 * before each block, each later chunk and each request.
 */
package com.ZaldaTo.share.task;

import android.text.TextUtils;

import com.ZaldaTo.common.Video;
import com.ZaldaTo.common.utils.LogUtils;
import com.ZaldaTo.common.utils.OkHttpUtils;
import com.ZaldaTo.core.ErrorCode;
import com.ZaldaTo.share.ShareManager;
import com.qiniu.conf.Conf;
import com.qiniu.rs.BlockInfo;
import com.qiniu.rs.CallRet;
import com.qiniu.rs.ChunkUploadCallRet;
import com.qiniu.rs.UploadCallRet;
import com.qiniu.rs.UploadCallback;
import com.qiniu.utils.Crc32;
import com.qiniu.utils.RandomAccessInput;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class UploadTask extends BaseUploadTask {
    
    private static final int STHREADEXECUTORNUM = 5;

    private static final boolean IS_SINGLE_THREAD = true;

    /**
     * Byte length read in the constructor; it is 0 when the file could not be opened, which gives
     * zero blocks.
     */
    protected long mFileSize;
    /**
     * Total bytes counted as sent, including blocks reported by getFromUploadedBlocks; it changes
     * only through addUpLength, under lock.
     */
    private volatile long uploadLength = 0L;

    /**
     * Indexes of blocks still to send, queued in ascending order by initBlocks and taken one at a
     * time by uploadNextBlock.
     */
    private Queue<Integer> mUploadBlockQueue ;
    
    /**
     * Guards the progress total, the adds to mExistsBlocks in initBlocks, and each seek plus read
     * pair, so a block is read from its own offset.
     */
    private Object lock = new Object();
    /**
     * Set by cancel, stopUpload and a non-cancelled onFailure; read between blocks, between
     * chunks, before each request and in onProcess, which stops reporting progress once it is set.
     */
    private boolean mCancel;
    /**
     * For a block still in progress, the bytes of its finished chunks already added to the total;
     * upBlock subtracts this on failure, and onBlockSuccess drops the entry so those bytes stay
     * counted.
     */
    private final HashMap<Integer, Long> mUploadingBlocks = new HashMap<Integer, Long>();

    /**
     * Blocks that are done, whether found by getFromUploadedBlocks or sent now; runTask compares
     * its size with getTotalBlkCount to decide success.
     */
    protected final List<BlockInfo> mExistsBlocks = new ArrayList<BlockInfo>();

    /**
     * Receives every block, progress, success and failure event; replacing it with setCallback
     * also replaces the ShareManager reporting that SimpleCallback does.
     */
    private UploadCallback callback = new SimpleCallback();

    /**
     * getTotalBlkCount and the per-block size in initBlocks and uploadNextBlock both derive from
     * this, so changing it changes block indexes. A 10 MiB file gives 3 blocks of 4, 4 and 2 MiB.
     */
    protected int mBlockSize = 4 * 1024 * 1024;
    /**
     * Largest chunk sent in one request; a block is cut into chunks of this size, and only the
     * last may be shorter.
     */
    protected   int mChunkSize = Conf.CHUNK_SIZE;

    private RandomAccessInput fileInput;

    /**
     * Chunk counter passed as the index of each chunk after a block's first; initBlocks starts it
     * at the first queued block index and each successful chunk adds one, across blocks.
     */
    private int chunkIndex = 0;

    protected UploadTask(ShareManager shareManager, Video video) {
        super(shareManager, video);
        mUploadBlockQueue = new LinkedBlockingQueue<>();
        try {
            // If the file cannot be opened, fileInput stays null and the size is 0, so startUpload
            // reports -2 instead of uploading.
            fileInput = RandomAccessInput.fromFile(new File(mShareFile.getVideoUrl()));
            mFileSize = fileInput.length();
        } catch (FileNotFoundException e) {
            mFileSize = 0;
        }
    }

    public void setCallback(UploadCallback callback) {
        this.callback = callback;
    }   
    
    /**
     * Only raises the cancel flag: a request already in flight finishes, and the loop stops at its
     * next check.
     */
    public synchronized void stopUpload() {
        cancel();
    }
    /**
     * Runs the whole upload on the calling thread, because initBlocks calls runTask directly; it
     * returns only after success, failure, pause or an empty file.
     */
    public void startUpload() {
        if (fileInput == null) {
            mShareManager.onUploadFailed(mShareFile.getVideoId(), ErrorCode.SHARE_FILE_NOT_EXISTS, "orginIsa is null");
            return;
        }
        try {
            initBlocks();
        } catch (IOException e) {
            mShareManager.onUploadFailed(mShareFile.getVideoId(), -1, "IO 异常");
            return;
        }
    }
    public void cancel() {
        mCancel = true;
    }

    public boolean isCancelled() {
        return mCancel;
    }

    /**
     * Drains the block queue on the calling thread, one block at a time, until the queue is empty,
     * a block fails or cancel is seen. An IOException on one block fails the upload like a failed
     * block. Success is reported only when every block is in mExistsBlocks; otherwise the file
     * reader is closed.
     */
    public void runTask() {
        CallRet uploadBlockRet = null;
        while (true) {
            if (!isCancelled()) {
                try {
                    uploadBlockRet = uploadNextBlock();
                    if (uploadBlockRet == null) {
                        break;
                    }
                    if (uploadBlockRet.isOk()){
                        LogUtils.d("uploadBlock ret = " + (uploadBlockRet == null ? null : uploadBlockRet.toString()));
                    } else {
                        LogUtils.d("uploadBlock ret = " + uploadBlockRet.toString());
                        callback.onFailure(uploadBlockRet);
                        break;
                    }
                } catch (IOException e) {
                    LogUtils.w(LogUtils.getStackTraceString(e));
                    callback.onFailure(new CallRet(0, null, e));
                    break;
                }
                // A 10 ms pause separates consecutive blocks; an interrupt is swallowed and the
                // loop goes on.
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                }
            } else {
                // When the flag is seen between blocks, the upload is reported as paused rather
                // than failed.
                mShareManager.onUploadPaused(mShareFile.getVideoId());
                break;
            }

        }

        // An empty file never gets here, because initBlocks reports success for it without calling
        // runTask.
        if ((mExistsBlocks.size() == getTotalBlkCount()) && getTotalBlkCount() > 0){
            callback.onSuccess(null);
        } else if (fileInput != null) {
            fileInput.close();
            fileInput = null;
        }
    }

    /**
     * Returns null here, so every block is queued; an override that returns a BlockInfo for an
     * index marks that block done and adds its size to progress without sending it.
     */
    protected BlockInfo getFromUploadedBlocks(int blockIndex) {
        return null;
    }

    private void initBlocks() throws IOException {
        int blkCount = getTotalBlkCount();
        for(int i = 0; i < blkCount; ++i){
            // Every block is mBlockSize long except possibly the last: for a 9 MiB file, blocks 0
            // and 1 are 4 MiB and block 2 is 9 - 8 = 1 MiB.
            int size = (int)Math.min(mBlockSize, mFileSize - (long) i * mBlockSize);
            BlockInfo blk = getFromUploadedBlocks(i);
            if (blk != null){
                synchronized (lock){
                    mExistsBlocks.add(blk);
                }
                addUpLength(size);
            } else {
                mUploadBlockQueue.offer(i);
            }
        }

        final int needUploadBlockCounts = blkCount - mExistsBlocks.size();
        LogUtils.i("UploadBlockQueue = " + mUploadBlockQueue + ", needUploadBlockCounts = " + needUploadBlockCounts);
        // This branch is also taken for an empty file, where blkCount is 0, so success is reported
        // without any request.
        if (needUploadBlockCounts == 0 || mExistsBlocks.size() == blkCount) {
            callback.onSuccess(null);
        } else {
            // peek cannot be null here, since this branch needs at least one queued index.
            chunkIndex = mUploadBlockQueue.peek();
            final int maxThreads = 1;
            LogUtils.i("QN maxThreads = " + maxThreads);
            runTask();
        }
    }


    /**
     * Returns null when the reader is closed or the queue is empty, and that null ends runTask's
     * loop. For block 2 of a 9 MiB file it seeks to 8 MiB and reads 1 MiB.
     */
    private CallRet uploadNextBlock() throws IOException {
        if (fileInput == null) {
            return null;
        }

        Integer blockIndex = mUploadBlockQueue.poll();
        if (blockIndex == null) {
            return null;
        }

        int blk = blockIndex;
        int size = (int) Math.min(mBlockSize, mFileSize - (long) blk * mBlockSize);

        RandomAccessInput.Block block;
        // Seek and read must stay together under the lock, since both move the one shared reader
        // position.
        synchronized (lock) {
            fileInput.seek((long) blk * mBlockSize);
            block = fileInput.readBlock(size);
        }

        return uploadBlock(block, blk, size);

    }


    /**
     * On a good result it builds a BlockInfo from the response's context and CRC and passes it to
     * onBlockSuccess, which records the block in mExistsBlocks.
     */
    private CallRet uploadBlock(RandomAccessInput.Block block, int blk, int size) throws IOException {
        // try upload
        ChunkUploadCallRet putRet = upBlock(blk, size, block, Conf.RETRY_TIMES);

        if (putRet.isOk()) {
            BlockInfo blockInfo = new BlockInfo(blk, putRet.getCtx(), size, putRet.getCrc32());
            callback.onBlockSuccess(blockInfo);
        }
        return putRet;
    }

    /**
     * On failure it first rolls back the bytes this block added to progress. It then retries the
     * whole block only for status 701 while times is above 0, so a block is tried at most
     * Conf.RETRY_TIMES + 1 times; other failure codes return at once.
     */
    private ChunkUploadCallRet upBlock(int blk, int size, RandomAccessInput.Block block, int times) throws IOException {
        ChunkUploadCallRet putRet = uploadChunk(blk, block, size);

        // try next
        if ((!putRet.isOk())) {
            Integer blockIndex = blk;
            if (mUploadingBlocks.containsKey(blockIndex)) {
                addUpLength(-mUploadingBlocks.remove(blockIndex));
            }

            if (putRet.getStatusCode() == 701 && times > 0) {
                return upBlock(blk, size, block, times - 1);
            }
        }

        return putRet;
    }

    /**
     * The total changes under lock but is reported outside it; a negative len comes from the
     * rollback in upBlock.
     */
    private void addUpLength(long len) {
        synchronized (lock) {
            uploadLength += len;
        }
        callback.onProcess(uploadLength, mFileSize);
    }

    /**
     * Keeps a per-block tally in step with the global total, so the exact amount can be subtracted
     * if the block later fails.
     */
    private void addContentLength(int blockIndex, int len){
        Integer blockKey = blockIndex;
        if (mUploadingBlocks.containsKey(blockKey)){
            long contentLength = mUploadingBlocks.get(blockKey);
            mUploadingBlocks.put(blockKey, contentLength + len);
        } else {
            mUploadingBlocks.put(blockKey, (long) len);
        }
        addUpLength(len);
    }
    
    /**
     * The first chunk goes to the mkblk URL, and each later one to a URL built from the previous
     * result. For a 1000-byte block with 300-byte chunks: the first chunk is 300, remain is 700,
     * separateTimes is (700 + 299) / 300 = 3, and the chunks are 300, 300 and 100.
     */
    ChunkUploadCallRet uploadChunk(int blk, RandomAccessInput.Block block, int size) throws IOException {
        int uptSize = Math.min(size, mChunkSize);
        ChunkUploadCallRet returnRet = null;
        String mkblkUrl = getMkblkUrl(size);
        // When getMkblkUrl returns empty, no first chunk is sent: uptSize becomes 0, so the loop
        // covers the whole block and starts with a null previous result.
        if (!TextUtils.isEmpty(mkblkUrl)) { // 二级切片
            returnRet = uploadMkblk(mkblkUrl, size, block.nextChunk(uptSize));
            if (!returnRet.isOk()){
                return returnRet;
            } else {
                addContentLength(blk, uptSize);
                chunkIndex += 1;
            }
        } else {
            uptSize = 0;
        }

        if (size > uptSize) {
            int remain = size - uptSize;
            int offset = 0;
            int separateTimes = (remain + mChunkSize - 1) / mChunkSize;
            for (offset = 0; offset < separateTimes; ++offset) {
                // Cancelling between chunks returns status -1, which onFailure, seeing the flag
                // set, reports as a pause.
                if (isCancelled()) {
                    return new ChunkUploadCallRet(-1, "", Conf.CANCELLED_MSG);
                }
                uptSize = Math.min(remain - offset * mChunkSize, mChunkSize);
                // Each URL depends on the previous result, so a block's chunks must go in order,
                // and the first failure stops the block.
                returnRet = uploadChunk(chunkIndex, returnRet, block.nextChunk(uptSize));
                if (!returnRet.isOk()) {
                    break;
                }
                chunkIndex += 1;
                addContentLength(blk, uptSize);
            }
        }
        return returnRet;
    }

    private ChunkUploadCallRet uploadMkblk(String url, long progress, byte[] body) {
        return uploadMkblk(url, progress,  body, Conf.RETRY_TIMES);
    }

    /**
     * Passes -1 as the index, so buildHttpBody sees -1 for the first chunk of each block.
     */
    private ChunkUploadCallRet uploadMkblk(String blkUrl, long progress, byte[] body, int retry) {
        int blockIndex = -1;
        return upload(blockIndex, blkUrl, body, retry);
    }

    private ChunkUploadCallRet uploadChunk(int chunkIndex, ChunkUploadCallRet lastRet, byte[] body) {
        String blkUrl = getBlkUrl(lastRet);
        return upload(chunkIndex, blkUrl, body, Conf.RETRY_TIMES);
    }

    /**
     * Status codes come out as -1 for cancel, SHARE_NETWORK_NOT_ALLOW_UPLOAD for a refused
     * network, 0 for an exception, or the HTTP status. Retries come back into this method through
     * checkAndRetryUpload, so each attempt checks cancel and the network again.
     */
    protected ChunkUploadCallRet upload(int blockIndex, String url, byte[] body, int retry) {
        ChunkUploadCallRet putRet;
        try {
            if(isCancelled()) {
                retry -= Conf.RETRY_TIMES * 2;
                putRet = new ChunkUploadCallRet(-1, "", Conf.CANCELLED_MSG);
            } else {
                if (!mShareManager.checkNetwork(mShareFile.getVideoId())) {
                    // This result is not retried; onFailure maps it to its own failure code.
                    putRet = new ChunkUploadCallRet(ErrorCode.SHARE_NETWORK_NOT_ALLOW_UPLOAD, "", "SHARE_NETWORK_NOT_ALLOW_UPLOAD");
                } else {
                    Request.Builder post = new Request.Builder()
                            .url(url)
                            .post(buildHttpBody(blockIndex, body));
                    setHeaders(post);
                    Request request = post.build();
                    Response response = OkHttpUtils.execute(request);

                    putRet = new ChunkUploadCallRet(handleResult(response));

                    putRet = checkAndRetryUpload(blockIndex, url, body, retry, putRet);
                }
            }
        } catch (Exception e) {
            // An exception after cancel carries -1, so onFailure reports a pause rather than a
            // failure.
            int code = isCancelled() ? -1 : 0;
            putRet = new ChunkUploadCallRet(code, e);
        } 
        return putRet;
    }

    protected RequestBody buildHttpBody(int blockIndex, byte[] body) {
        return RequestBody.create(OkHttpUtils.STREAM, body);
    }

    /**
     * Reads the status, the X-Reqid header and the body as text. If any read throws, the result
     * has status 0 and keeps the request id if it had already been read.
     */
    public CallRet handleResult(Response response) {
        CallRet rpcRet = null;
        String reqId = null;
        try {
            int statusCode = response.code();
            reqId = response.header("X-Reqid");
            String result = response.body().string();
            rpcRet = new CallRet(statusCode, reqId, result);
        } catch (Exception e) {
            rpcRet  = new CallRet(0, reqId, e);
        }
        return rpcRet;
    }

    /**
     * No headers are added when getHeader returns null or empty, as it does here.
     */
    protected void setHeaders(Request.Builder post) {
        Map<String, String> header = getHeader();
        if (header == null || header.isEmpty()) {
            return;
        }
        Iterator<String> iterator = header.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            post.addHeader(key, header.get(key));
        }
    }

    protected Map<String, String> getHeader() {
        return null;
    }

    /**
     * Failures are retried only for codes accepted by needPutRetry. Successes are checked against
     * the CRC32 of the sent bytes and retried on a mismatch. Each retry passes retry minus one, so
     * starting from 3 there are at most 4 attempts, and a mismatch that is still there at the end
     * becomes status 0.
     */
    private ChunkUploadCallRet checkAndRetryUpload(int blockIndex, String url, byte[] body, int retry, ChunkUploadCallRet putRet) throws IOException {
        if (!putRet.isOk()) {
            if (retry > 0 && needPutRetry(putRet)) {
                return upload(blockIndex, url, body, retry - 1);
            }
        } else {
            long localFileCrc = Crc32.bytes(body);
            if (!validateCrc32(putRet, localFileCrc)) {
                if (retry > 0) {
                    return upload(blockIndex, url, body, retry - 1);
                } else {
                    putRet = new ChunkUploadCallRet(0, "", "local's crc32 do not match.");
                }
            }
        }
        return putRet;
    }

    /**
     * Returns true here, so the CRC branch never retries unless this is overridden.
     */
    protected boolean validateCrc32(ChunkUploadCallRet putRet, long crc) {
        return true;
    }

    private boolean needPutRetry(ChunkUploadCallRet putRet) {
        // Status 503 gives 503 / 100 = 5 and is retried, while 404 gives 4 and is not; 406 and 996
        // are also retried.
        return putRet.getStatusCode() == 406 || putRet.getStatusCode() == 996 || putRet.getStatusCode() / 100 == 5;
    }

    protected String getBlkUrl(ChunkUploadCallRet putRet) {
        return "";
    }

    protected String getMkblkUrl(long size) {
        return "";
    }

    protected int getTotalBlkCount() {
        // Ceiling division: exactly 4 MiB gives 1 block, 4 MiB plus one byte gives 2, and an empty
        // file gives 0.
        return (int) ((mFileSize + mBlockSize - 1)/ mBlockSize);
    }

    /**
     * Returns null here, so SimpleCallback.onSuccess reports a failure with code -1 unless this is
     * overridden.
     */
    protected CallRet notifyServer(UploadCallRet info) {
        return null;
    }

    /**
     * Turns upload events into ShareManager calls for this task's video.
     */
    class SimpleCallback extends UploadCallback {
        @Override
        public void onProcess(long current, long total) {
            if (!isCancelled()) {
                // Sends a percentage: 3 MiB sent of 12 MiB gives 25.0.
                mShareManager.onUploadProgress(mShareFile.getVideoId(), current * 100.0f / total);
            }
        }

        @Override
        public void onSuccess(UploadCallRet info) {
            // The reader is closed before the server is notified. Nulling it makes a second call
            // skip the close and makes uploadNextBlock return null.
            if (fileInput != null){
                fileInput.close();
                fileInput = null;
            }

            CallRet ret = notifyServer(info);
            String videoId = mShareFile.getVideoId();
            if (ret != null && ret.isOk()) {
                mShareManager.onUploadCompleted(videoId);
            } else {
                mShareManager.onUploadFailed(videoId, ret == null ? -1 : ret.getStatusCode(), ret == null ? "" : ret.toString());
            }
        }

        @Override
        public void onBlockSuccess(BlockInfo blockInfo) {
            // Dropping the in-flight entry keeps this block's bytes in the total, so a later
            // failure of another block cannot subtract them.
            super.onBlockSuccess(blockInfo);
            mExistsBlocks.add(blockInfo);

            Integer blockIndex = blockInfo.getIndex();
            LogUtils.d("onBlockSuccess blk = " + blockIndex);
            if (mUploadingBlocks.containsKey(blockIndex)) {
                mUploadingBlocks.remove(blockIndex);
            }
        }

        @Override
        public void onFailure(CallRet ret) {
            String videoId = mShareFile.getVideoId();
            // When not cancelled, a failure is reported and the flag is then raised, so later
            // progress and requests stop. Once cancelled, status -1 comes from a cancel check and
            // means pause, while any other code is still a failure.
            if (!isCancelled()) {
                if (ret.getStatusCode() == ErrorCode.SHARE_NETWORK_NOT_ALLOW_UPLOAD) {
                    mShareManager.onUploadFailed(videoId, ErrorCode.SHARE_NETWORK_NOT_ALLOW_UPLOAD, ret == null ? "" : ret.toString());
                } else {
                    mShareManager.onUploadFailed(videoId, -1, ret == null ? "" : ret.toString());
                }
                cancel();
            } else {
                if (-1 == ret.getStatusCode()) {
                    mShareManager.onUploadPaused(videoId);
                } else {
                    mShareManager.onUploadFailed(videoId, -1, ret == null ? "" : ret.toString());
                }
            }
        }
    }

    protected class SimpleResult {
        private String result;

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }
    }
}
