/*
 * Base for one video's upload: a subclass sends mShareFile and reports progress, pause, failure
 * and completion through mShareManager.
 */
package com.ZaldaTo.share.task;

import com.ZaldaTo.common.Video;
import com.ZaldaTo.share.ShareManager;

/**
 * One video's upload. It runs on the upload thread and reports through the ShareManager.
 */
public abstract class BaseUploadTask {
    protected final ShareManager mShareManager;
    protected final Video mShareFile;

    protected BaseUploadTask(ShareManager shareManager, Video video) {
        mShareManager = shareManager;
        mShareFile = video;
    }

    public abstract void startUpload();

    /** Asks a running upload to stop; it reports the pause when it does. */
    public abstract void stopUpload();
}
