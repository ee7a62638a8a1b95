/*
 * Runs on its own thread to download the update package from manager.url into
 * UpdateAppManager.APK_PATH, sharing state with the manager: it reads the cancelled flag, writes
 * the progress percentage and posts MSG_PROGRESS after each chunk, then dismisses the progress
 * dialog and posts MSG_DISMISS once the file is complete. On any error the dialog is closed and
 * the partly written file removed.
 */
package com.ixsatro.gameshow.tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class ApkDownloadTask implements Runnable{
    final UpdateAppManager manager;
    ApkDownloadTask(UpdateAppManager manager) {
        this.manager = manager;
    }


    @Override
    public void run()
    {
        URL url;
        HttpURLConnection connection = null;
        FileOutputStream fos = null;
        InputStream is = null;
        try
        {
            url = new URL(manager.url);
            connection = (HttpURLConnection) url.openConnection();
            connection.connect();
            // getContentLength gives -1 when the server sends no length; the check after the loop
            // covers that case by finishing at the end of the stream.
            long fileSize = connection.getContentLength();
            is = connection.getInputStream();
            File dir = new File(UpdateAppManager.DOWNLOAD_DIR);
            if (!dir.exists())
            {
                // mkdir creates only the last folder level, so the storage directory above it has
                // to exist already.
                dir.mkdir();
            }
            fos = new FileOutputStream(new File(UpdateAppManager.APK_PATH));
            byte[] buf = new byte[1024];
            long downloadSize = 0;
            int c = 0;
            while ((c = is.read(buf)) != -1)
            {
                // Checked after a chunk is read, so the chunk read when cancel arrives is dropped
                // without being written.
                if (manager.cancelled) {
                    break;
                }
                fos.write(buf, 0, c);
                downloadSize += c;
                // Example: with fileSize 2048 and full 1024-byte reads, progress is 50 after the
                // first chunk and 100 after the second, which also meets the completion check
                // below.
                manager.progress = (int) (((float)downloadSize / fileSize) * 100);
                manager.handler.sendEmptyMessage(UpdateAppManager.MSG_PROGRESS);
                if (fileSize > 0 && downloadSize >= fileSize){
                	manager.progressDialog.dismiss();
                	manager.handler.sendEmptyMessage(UpdateAppManager.MSG_DISMISS);
                    break;
                }
            }
            fos.flush();
            // With no content length the download ends at the end of the stream.
            if (fileSize <= 0 && !manager.cancelled) {
                manager.progressDialog.dismiss();
                manager.handler.sendEmptyMessage(UpdateAppManager.MSG_DISMISS);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            manager.progressDialog.dismiss();
            // Removes the partial file after a failure.
            new File(UpdateAppManager.APK_PATH).delete();
        }
        finally
        {
            if (fos != null)
            {
                try
                {
                    fos.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            if (is != null)
            {
                try
                {
                    is.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            if (connection != null)
            {
                connection.disconnect();
            }
        }

    }
}
