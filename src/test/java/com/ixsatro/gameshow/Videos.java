/*
 * Creates video files in RecPlay's video directory and registers them the way a recording is: a
 * Video row is added with its name and path, then RecPlay.updateDB completes it by path.
 */
package com.ixsatro.gameshow;

import com.ZaldaTo.common.Video;
import com.ZaldaTo.core.RecPlay;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Video files registered as the recorder registers a recording: a row on start, completed on stop. */
public final class Videos {
    private Videos() {
    }

    public static File recorded(String name) throws IOException {
        return recorded(name, 0);
    }

    /** A recording of at least the given size in bytes. */
    public static File recorded(String name, int size) throws IOException {
        File dir = new File(RecPlay.getVideoDir());
        dir.mkdirs();
        File file = new File(dir, name + ".mp4");
        // System.nanoTime makes each file's content differ, even for the same name.
        StringBuilder content = new StringBuilder("recording " + name + " " + System.nanoTime());
        // Appends " 0", " 1" and so on until the text reaches size characters, so size 0 keeps
        // just the header; the UTF-8 bytes are at least as many as the characters.
        for (int i = 0; content.length() < size; i++) {
            content.append(' ').append(i);
        }
        Files.write(file.toPath(), content.toString().getBytes(StandardCharsets.UTF_8));
        Video video = new Video();
        video.setVideoName(name);
        video.setVideoUrl(file.getPath());
        // The row is added first and updated second, in the order the recorder registers a start
        // and a stop.
        RecPlay.getSdkDbManager().addDataToDb(video);
        RecPlay.updateDB(file.getPath());
        return file;
    }
}
