/*
 * Takes screenshots and screen recordings through Android's MediaProjection API. startCapture and
 * startRecording show the system permission prompt, with request code 256 and 2. The activity
 * passes the result on to recordingResult, which builds an ImageReader-backed virtual display for
 * a capture or starts a ScreenRecorder for a recording. createVirtualEnvironment must run first so
 * the capture size is set. captureResult then reads frames, while stopRecord reports the file to
 * the ScreenListtenner and cancelRecord deletes it.
 */
package com.Priverel.CardPlay.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.CamcorderProfile;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

import java.io.File;
import java.nio.ByteBuffer;

public class ScreenRecorderMananer {

    private ImageReader mImageReader;  //用于截屏
    private int mWidth;
    private int mHeight;
    private int mScreenDensity;
    private Context context;
    private MediaProjectionManager mMediaProjectionManager;
    /**
     * Request code for the screenshot prompt; recording uses the literal 2, and recordingResult
     * tells the two apart only by this code.
     */
    private static final int REQUEST_CAPTURE = 256;
    private ScreenListtenner screenListtenner;
    private VirtualDisplay mVirtualDisplay;


    public ScreenRecorderMananer(Context context, ScreenListtenner screenListtenner) {
        this.context = context;
        this.mMediaProjectionManager = (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);//用于权限管理
        this.screenListtenner = screenListtenner;
    }

    /**
     * 申请和初始化截屏权限
     *
     * @param activity
     */
    public void startCapture(Activity activity) {
        Intent intent = new Intent(mMediaProjectionManager.createScreenCaptureIntent());
        activity.startActivityForResult(intent, REQUEST_CAPTURE);
    }

    private MediaProjection mediaProjection;

    public void recordingResult(int requestCode, int resultCode, Intent data) {
        mediaProjection = mMediaProjectionManager.getMediaProjection(resultCode, data); //必须在请求授权结果回调中调用（activity）的onActivityResult（）方法中
        switch (requestCode) {
            case REQUEST_CAPTURE://截屏
                // Only an accepted prompt builds a capture display; mWidth and mHeight must
                // already be set by createVirtualEnvironment, because ImageReader rejects a zero
                // size.
                if (resultCode == Activity.RESULT_OK) {
                    // a capture asked for again replaces the earlier one, which is released
                    if (mVirtualDisplay != null) {
                        mVirtualDisplay.release();
                        mImageReader.close();
                    }
                    mImageReader = ImageReader.newInstance(mWidth, mHeight, PixelFormat.RGBA_8888, 2);
                    mVirtualDisplay = mediaProjection.createVirtualDisplay("mediaprojection", mWidth, mHeight,
                            mScreenDensity, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mImageReader.getSurface(), null, null);
                }
                break;
            // Here the projection is checked instead of resultCode; without one only an error is
            // logged and no recorder is made, so startRecording can ask again.
            case 2://录屏
                if (mediaProjection == null) {
                    Log.e("@@", "media projection is null");
                } else {
                    CamcorderProfile profile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
                    // Width and height are swapped from the profile to record upright: a 1920 by
                    // 1080 profile gives a video 1080 wide and 1920 high.
                    int videoWidth = profile.videoFrameHeight;
                    int videoHeight = profile.videoFrameWidth;
                    File file = ScreenRecorder.createMFile();
                    mScreenRecorder = new ScreenRecorder(videoWidth, videoHeight, 800000, 3, mediaProjection, file.getAbsolutePath());

                    // start recorder
                    mScreenRecorder.start();
                }
                break;
        }
    }

    public Bitmap captureResult() {
        // Throws if captureResult is called before a capture display exists; gives null before a
        // frame has arrived.
        Image image = mImageReader.acquireLatestImage();//获取最新的Image
        if (image == null) {
            return null;
        }
        int width = image.getWidth();
        int height = image.getHeight();
        final Image.Plane[] planes = image.getPlanes();
        final ByteBuffer buffer = planes[0].getBuffer();
        int pixelStride = planes[0].getPixelStride();
        int rowStride = planes[0].getRowStride();
        // Rows can be padded past the visible pixels; width 720, pixel stride 4 and row stride
        // 2944 give 64 padding bytes, so the bitmap is made 736 wide to take the buffer as it is,
        // then cropped back to 720.
        int rowPadding = rowStride - pixelStride * width;
        Bitmap bitmap = Bitmap.createBitmap(width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888);//创建Bitmap
        bitmap.copyPixelsFromBuffer(buffer);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height);//裁剪
        // Closing returns the image to the reader; with only two slots, unclosed images would make
        // later acquires fail.
        image.close();
        return bitmap;
    }

    //录屏
    private ScreenRecorder mScreenRecorder;

    /**
     * Asks only while no recorder exists; the recording itself starts in recordingResult.
     */
    public void startRecording(Activity activity) {
        if (mScreenRecorder == null) {
            Intent captureIntent = mMediaProjectionManager.createScreenCaptureIntent();
            activity.startActivityForResult(captureIntent, 2);
        }
    }

    /**
     * Reports the path before quitting, and clears the field so a new recording can be requested.
     */
    public void stopRecord() {
        if (mScreenRecorder != null) {
            if (mScreenRecorder.getCurrentFileNamePath() != null) {
                screenListtenner.finishRecod(mScreenRecorder.getCurrentFileNamePath());
            }
            mScreenRecorder.quit();
            mScreenRecorder = null;
        }
    }

    public void cancelRecord() {
        if (mScreenRecorder != null) {
            deleteFile();
            mScreenRecorder.quit();
            mScreenRecorder = null;
        }
    }

    /**
     * Needs an existing recorder; cancelRecord checks this before calling.
     */
    public void deleteFile() {
        if (mScreenRecorder.getCurrentFileNamePath() != null) {
            File file = new File(mScreenRecorder.getCurrentFileNamePath());
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Must run before a capture result arrives, since it stores the width, height and density the
     * capture display is built with.
     */
    public void createVirtualEnvironment(Activity activity) {
        Display mDisplay = activity.getWindowManager().getDefaultDisplay();
        //get width and height
        mWidth = mDisplay.getWidth();
        mHeight = mDisplay.getHeight();

        DisplayMetrics metric = new DisplayMetrics();
        mDisplay.getMetrics(metric);
        mScreenDensity = (int) metric.density;
    }

    public interface ScreenListtenner {
        void finishRecod(String filePath);
    }
}
