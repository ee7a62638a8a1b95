/*
 * Cuts a time range out of a media file by copying its encoded samples from a MediaExtractor
 * straight into an MP4 MediaMuxer, with every track included. The map array links each source
 * track index to the muxer's index. The finally block always releases the extractor and muxer,
 * also when an exception escapes.
 */
package com.ixsatro.gameshow.tools;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;

public class ClipUtil {

    /**
     * Copies the part of a video between start and end (seconds) into dst, without re-encoding.
     * False when nothing could be copied.
     */
    @SuppressLint("WrongConstant")
    public static boolean clipVideo(String src, double start, double end, String dst) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(src);
            muxer = new MediaMuxer(dst, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int tracks = extractor.getTrackCount();
            int[] map = new int[tracks];
            // The read buffer starts at 1 MiB and grows to the largest KEY_MAX_INPUT_SIZE any
            // track declares, so a sample up to that declared size fits.
            int bufferSize = 1024 * 1024;
            for (int i = 0; i < tracks; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                extractor.selectTrack(i);
                map[i] = muxer.addTrack(format);
                if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                }
            }
            if (tracks == 0) {
                return false;
            }
            // Seconds become microseconds, truncated; e.g. 2.5 gives 2500000.
            long startUs = (long) (start * 1000000);
            long endUs = (long) (end * 1000000);
            // Seeking to the sync sample at or before the start keeps the first copied frame
            // decodable. Samples before the start get time 0; e.g. with start 10.5 s, a sample at
            // 9.8 s is written at 0 and one at 11.0 s at 500000 us.
            extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            muxer.start();
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            int samples = 0;
            while (true) {
                info.size = extractor.readSampleData(buffer, 0);
                long time = extractor.getSampleTime();
                // A negative size marks the end of the stream. The first sample of any track past
                // the end stops the whole copy.
                if (info.size < 0 || time > endUs) {
                    break;
                }
                info.offset = 0;
                info.presentationTimeUs = time - startUs < 0 ? 0 : time - startUs;
                // Copying the flags keeps key frames marked in the output.
                info.flags = extractor.getSampleFlags();
                muxer.writeSampleData(map[extractor.getSampleTrackIndex()], buffer, info);
                samples++;
                extractor.advance();
            }
            muxer.stop();
            return samples > 0;
        } finally {
            extractor.release();
            if (muxer != null) {
                muxer.release();
            }
        }
    }
}
