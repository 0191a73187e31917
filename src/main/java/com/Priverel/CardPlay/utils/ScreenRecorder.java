/*
 * Records the screen into an H.264 MPEG-4 file. run, on this thread, configures a MediaRecorder,
 * mirrors the MediaProjection into a virtual display drawn on the recorder's surface, and starts
 * recording; quit stops and releases both. run and quit are synchronized, so a quit issued during
 * setup waits until recording has started or setup has failed. createMFile supplies a new randomly
 * named file under the camera folder.
 */
package com.Priverel.CardPlay.utils;

import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

/**
 * 录屏线程：把 MediaProjection 的画面录成 mp4，quit 时结束（ScreenRecorderMananer 使用）
 */
public class ScreenRecorder extends Thread {
    private final int width;
    private final int height;
    private final int bitrate;
    private final int dpi;
    private final MediaProjection projection;
    private final String path;
    /**
     * Set by run; cleared when prepare fails or when quit stops it.
     */
    private MediaRecorder recorder;
    /**
     * Created only after a successful prepare, so it is non-null whenever recorder is.
     */
    private VirtualDisplay display;

    public ScreenRecorder(int width, int height, int bitrate, int dpi, MediaProjection projection, String path) {
        this.width = width;
        this.height = height;
        this.bitrate = bitrate;
        this.dpi = dpi;
        this.projection = projection;
        this.path = path;
    }

    /**
     * 相册目录下新的 mp4 文件
     */
    public static File createMFile() {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        // A random UUID name keeps a new recording from overwriting earlier files.
        return new File(dir, UUID.randomUUID() + ".mp4");
    }

    @Override
    public synchronized void run() {
        recorder = new MediaRecorder();
        // Video comes from the recorder's own input surface, which the virtual display below draws
        // into. Source, format, encoder, then size and output follow the order MediaRecorder
        // requires before prepare.
        recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        recorder.setVideoEncodingBitRate(bitrate);
        recorder.setVideoSize(width, height);
        recorder.setOutputFile(path);
        try {
            // If prepare fails, the recorder is released and nulled, so a later quit does nothing.
            recorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            recorder.release();
            recorder = null;
            return;
        }
        // Must follow prepare, because getSurface is only valid then. width, height and dpi size
        // the mirrored display to match the video.
        display = projection.createVirtualDisplay("ScreenRecorder", width, height, dpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, recorder.getSurface(), null, null);
        recorder.start();
    }

    public synchronized void quit() {
        // A null recorder means recording never started or was already stopped, so a second quit
        // is a no-op.
        if (recorder != null) {
            recorder.stop();
            recorder.release();
            recorder = null;
            display.release();
        }
    }

    public String getCurrentFileNamePath() {
        return path;
    }
}
