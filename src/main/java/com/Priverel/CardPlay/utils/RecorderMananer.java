package com.Priverel.CardPlay.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;

import com.Priverel.CardPlay.activity.armodule.activity.ARCamActivity;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Drives screen recording and screenshots for one activity through a single MediaProjection;
 * onCreate must run before any other method, since it creates the projection manager and the
 * recorder.
 */
public class RecorderMananer {
    public static final int REQUEST_CODE = 1;
    private final int REQUESTCAP_CODE = 2;

    private final String FILE_PATH = "/sdcard/" + "capture" + ".mp4";
    private final int DISPLAY_WIDTH = 720;
    private final int DISPLAY_HEIGHT = 1080;
    private MediaProjectionManager mMediaProjectionManager;
    private ImageReader mImageReader;
    private MediaProjection mMediaProjection;
    private VirtualDisplay mVirtualDisplay;
    private MediaRecorder mMediaRecorder;
    private MediaProjectionCallback mMediaProjectionCallback;
    private int mScreenDensity;
    private Context mContext;
    private Activity mActivity;
    private boolean isRecording = false;

    /**
     * The activity supplies the display metrics and receives the permission results, which must be
     * forwarded to onActivityResult.
     */
    public RecorderMananer(Context context, ARCamActivity activity) {
        this.mContext = context;
        this.mActivity = activity;
    }


    public void onCreate() {
        Log.d("zhangjunling", "onCreate()");
        initData();
        mMediaProjectionManager = (MediaProjectionManager)
                mContext.getSystemService(Context
                .MEDIA_PROJECTION_SERVICE);

        mMediaRecorder = new MediaRecorder();
        mMediaProjectionCallback = new MediaProjectionCallback();
    }

    private void initData() {
        //get density
        DisplayMetrics metrics = new DisplayMetrics();
        // Only densityDpi is used; the virtual display always has the fixed 720 by 1080 size
        // below.
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        mScreenDensity = metrics.densityDpi;
    }

    /**
     * 录屏
     */
    public void startRecorder(String path, String file) {
        // A second call while recording is ignored, so the recorder is never configured twice.
        if (!isRecording) {
            initRecorder(path + file);
            if (!prepareRecorder()) {
                return;
            }
            // The flag is set before permission is granted, so stopRecorder can run while the
            // recorder has not started yet.
            isRecording = true;
            // Without a projection, recording starts later in onActivityResult with REQUEST_CODE;
            // with one, it starts right away.
            if (mMediaProjection == null) {
                Intent permissionIntent = new Intent
                        (mMediaProjectionManager.createScreenCaptureIntent());
                mActivity.startActivityForResult(permissionIntent, REQUEST_CODE);
            } else {
                mVirtualDisplay = createVirtualDisplay(0);
                mMediaRecorder.start();
            }
        }
    }

    /**
     * Releases the virtual display but keeps the projection, so the next startRecorder needs no
     * new permission prompt. While the prompt is still open the recorder has not started: it is
     * only reset, and the later result starts nothing.
     */
    public void stopRecorder() {
        if (isRecording) {
            if (mMediaProjection == null) {
                mMediaRecorder.reset();
            } else {
                stopRecord();
                mVirtualDisplay.release();
            }
            isRecording = false;
        }
    }

    /**
     * The file is removed only after the recorder has stopped writing it; path and file must match
     * those given to startRecorder.
     */
    public void cancel(String path, String file) {
        if (isRecording) {
            stopRecorder();
            File recordTemp = new File(path, file);
            if (recordTemp.exists()) {
                recordTemp.delete();
            }
            isRecording = false;
        }
    }

    /**
     * reset puts the recorder back in its initial state, so initRecorder can set the sources again
     * for the next file.
     */
    private void stopRecord() {
        mMediaRecorder.stop();
        mMediaRecorder.reset();
    }


    /**
     * Asks with REQUESTCAP_CODE, so the result sets up the image reader; with a projection already
     * there, the image reader is set up at once.
     */
    public void startCapture() {
        if (mMediaProjection == null) {
            Intent permissionIntent = new Intent
                    (mMediaProjectionManager.createScreenCaptureIntent());
            mActivity.startActivityForResult(permissionIntent, REQUESTCAP_CODE);
        } else if (mImageReader == null) {
            // the projection came with a recording: the capture display is set up now
            mImageReader = ImageReader.newInstance(DISPLAY_WIDTH, DISPLAY_HEIGHT, PixelFormat.RGBA_8888, 2);
            mVirtualDisplay = createVirtualDisplay(1);
        }
    }

    /**
     * Returns null until a capture display exists, or when no frame has arrived yet.
     */
    public Bitmap getCaptureBitmap() {
        Bitmap bitmap = null;
        if (mImageReader == null) {
            return null;
        }
        Image image = mImageReader.acquireLatestImage();
        if (image == null) {
            return null;
        }
        int width = image.getWidth();
        int height = image.getHeight();
        final Image.Plane[] planes = image.getPlanes();
        final ByteBuffer buffer = planes[0].getBuffer();
        int pixelStride = planes[0].getPixelStride();
        int rowStride = planes[0].getRowStride();
        // Rows can be wider than the image. For example, rowStride 2944 with pixelStride 4 and
        // width 720 gives padding 64, so the bitmap is 736 wide before cropping.
        int rowPadding = rowStride - pixelStride * width;
// create bitmap
        bitmap = Bitmap.createBitmap(width + rowPadding / pixelStride,
                height, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(buffer);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height);
        // Closing the image returns its buffer to the reader; it holds at most 2 images, and
        // acquiring more fails.
        image.close();
        return bitmap;
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result replaces the projection, whatever the request code. A declined prompt
        // gives none: nothing is captured, and a recording waiting for it is dropped.
        mMediaProjection = mMediaProjectionManager.getMediaProjection(resultCode, data);
        if (mMediaProjection == null) {
            if (requestCode == REQUEST_CODE) {
                mMediaRecorder.reset();
                isRecording = false;
            }
            return;
        }
        // Both uses register the stop callback: Android 14 refuses a capture without one.
        mMediaProjection.registerCallback(mMediaProjectionCallback, null);
        if (requestCode == REQUEST_CODE && isRecording) {
            mVirtualDisplay = createVirtualDisplay(0);
            mMediaRecorder.start();
        }
        if (requestCode == REQUESTCAP_CODE) {
            mImageReader = ImageReader.newInstance(DISPLAY_WIDTH, DISPLAY_HEIGHT, PixelFormat.RGBA_8888, 2);
            mVirtualDisplay = createVirtualDisplay(1);
        }

    }

    // type 0 renders into the recorder, type 1 into the image reader
    private VirtualDisplay createVirtualDisplay(int type) {
        Surface surface = null;
        if (type == 0) {
            surface = mMediaRecorder.getSurface();
        } else if (type == 1) {
            surface = mImageReader.getSurface();
        }
        // Both uses mirror the screen at the fixed size, so the recorder's video size must stay
        // the same as the display size.
        return mMediaProjection.createVirtualDisplay("MainActivity",
                DISPLAY_WIDTH, DISPLAY_HEIGHT, mScreenDensity,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                surface, null /*Callbacks*/, null
        /*Handler*/);
    }

    /**
     * If preparing fails, the activity is closed and false is returned, so the recorder that cannot
     * start is not started.
     */
    private boolean prepareRecorder() {
        try {
            mMediaRecorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            mActivity.finish();
            return false;
        }
        return true;
    }

    /**
     * MediaRecorder needs this order: sources first, then the output format, then the encoders,
     * size and file.
     */
    private void initRecorder(String videoName) {
        mMediaRecorder.setAudioSource(MediaRecorder
                .AudioSource.DEFAULT);
        mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
        mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.DEFAULT);
        mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
        // 2 * 1024 * 1024 = 2,097,152 bits per second.
        mMediaRecorder.setVideoEncodingBitRate(2 * 1024 * 1024);
        mMediaRecorder.setVideoFrameRate(40);
        mMediaRecorder.setVideoSize(DISPLAY_WIDTH, DISPLAY_HEIGHT);
        mMediaRecorder.setOutputFile(videoName);
    }

    public void onResume() {
        Log.d("zhangjunling", "onResume()");
    }

    public void onPause() {
        Log.d("zhangjunling", "onPause()");
    }


    /**
     * Releases in order: recorder, display, projection. Each field is set to null so a second call
     * does nothing.
     */
    public void onDestroy() {
        if (mMediaRecorder != null) {
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
        if (mVirtualDisplay != null) {
            mVirtualDisplay.release();
            mVirtualDisplay = null;
        }
        if (mMediaProjection != null) {
            mMediaProjection.unregisterCallback(mMediaProjectionCallback);
            mMediaProjection.stop();
            mMediaProjection = null;
        }
    }

    /**
     * Runs when the system stops the projection, and stops the recording that uses it, if one
     * runs.
     */
    private final class MediaProjectionCallback extends MediaProjection.Callback {
        @Override
        public void onStop() {
            Log.d("zhangjunling", "MediaProjectionCallback::onStop()");
            super.onStop();
            if (isRecording) {
                stopRecord();
                isRecording = false;
            }
            mVirtualDisplay.release();
            mMediaProjection.stop();
            mMediaProjection.unregisterCallback(mMediaProjectionCallback);
            mMediaProjection = null;
        }
    }

}
