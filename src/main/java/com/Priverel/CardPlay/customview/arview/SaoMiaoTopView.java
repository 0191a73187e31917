/*
 * Overlays a camera activity with scan, screenshot and screen-recording controls, plus a share
 * panel for the result. The constructor inflates the layout, binds the views, builds the scan-line
 * animator, wires the click and timer listeners and creates the save folder. setActivity must run
 * before onCreate, any click or any timer tick, because it stores the activity and creates
 * mRecorderMananer and the vibrator. Each capture or recording writes a file named by a random
 * UUID into dirPath, and mFilename carries that name between steps. The chronometer's tick
 * listener drives the progress bar, stops recording at 90 seconds and decides whether the clip is
 * kept; showFloatShare then offers the file to other apps.
 */
package com.Priverel.CardPlay.customview.arview;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.Priverel.CardPlay.R;
import com.Priverel.CardPlay.activity.armodule.activity.ARCamActivity;
import com.Priverel.CardPlay.activity.othermodule.WebActivity;
import com.Priverel.CardPlay.bean.VideoHelp;
import com.Priverel.CardPlay.utils.AnimationUtils;
import com.Priverel.CardPlay.utils.Config;
import com.Priverel.CardPlay.utils.RecorderMananer;
import com.Priverel.CardPlay.utils.ScreenRecorderMananer;
import com.Priverel.CardPlay.utils.ToastUtils;
import com.Priverel.CardPlay.utils.Utils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * One listener serves the seven controls wired in initEvent, and onClick tells them apart by view
 * id.
 */
public class SaoMiaoTopView extends RelativeLayout implements View.OnClickListener {
    @BindView(R.id.iv_saomiao_close)
    ImageView ivSaomiaoClose;
    @BindView(R.id.iv_saomiao_help)
    ImageView ivSaomiaoHelp;
    @BindView(R.id.iv_saomiao_deng)
    ImageView ivSaomiaoDeng;
    @BindView(R.id.saomiao_iv_san)
    ImageView saomiaoIvSan;
    @BindView(R.id.relayout_scan)
    RelativeLayout relayoutScan;
    @BindView(R.id.saomiao_reset)
    ImageView saomiaoReset;
    @BindView(R.id.tv_sao_tishi)
    TextView tvSaoTishi;
    @BindView(R.id.iv_capture)
    ImageView ivCapture;
    @BindView(R.id.iv_luzhi_cancel)
    ImageView ivLuzhiCancel;
    @BindView(R.id.iv_luzhi_stop)
    ImageView ivLuzhiStop;
    @BindView(R.id.iv_scan_luping)
    ImageView ivScanLuping;
    @BindView(R.id.relayoutstart)
    LinearLayout relayoutstart;
    @BindView(R.id.relayoutstop)
    RelativeLayout relayoutstop;
    @BindView(R.id.layout_top)
    RelativeLayout layoutTop;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.timer)
    Chronometer timer;
    @BindView(R.id.rl_float_share)
    RelativeLayout rlFloatShare;
    @BindView(R.id.iv_screent_img)
    ImageView ivScreentImg;
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    @BindView(R.id.ll_load_ui)
    LinearLayout llLoadUi;
    @BindView(R.id.layout_arsao_miao)
    RelativeLayout layoutArsaoMiao;
    @BindView(R.id.iv_black)
    ImageView ivBlack;

    /**
     * Built once in initSaoView; startOval and stopOval start and cancel this same instance.
     */
    private ObjectAnimator animation;
    private Context context;
    /**
     * Final and never cleared, so onDestory may run only once, since a second unbind throws.
     */
    private final Unbinder bind;
    /**
     * Null until setActivity; onClick, the help popup and the share panel all dereference it.
     */
    private ARCamActivity activity;

    private RecorderMananer mRecorderMananer;
    private Vibrator vibrator;

    /**
     * Not assigned in this class, so recordingResult needs it set from outside first.
     */
    public ScreenRecorderMananer screenRecorderMananer;
    /**
     * Read and flipped only by ScanChangeState.
     */
    private boolean isScanShown = true;
    private PopuHelpView popuHelpView;
    /**
     * Set by setPupuHelpData; tapping the hint text reads its size, so it must be set before that
     * tap.
     */
    private List<VideoHelp> helps;

    /**
     * Set when stop is pressed, by hand or by the 90-second limit, and cleared when a recording
     * starts; the tick listener uses it to choose between auto-stop and finishing the clip.
     */
    private boolean isStoprecord = false;

    public SaoMiaoTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View view = inflate(context, R.layout.activity_arsao_miao, this);
        bind = ButterKnife.bind(view);
        initSaoView();
        initEvent();
        initTimerListener();

        // dirPath is already set here because field initialisers run before the constructor body;
        // mkdirs also creates any missing parent folders.
        boolean folderExists = Utils.isFolderExists(dirPath);
        if (!folderExists) {
            File file = new File(dirPath);
            file.mkdirs();
        }
    }

    public void onCreate() {
        // Needs setActivity first, because that is where mRecorderMananer is created.
        mRecorderMananer.onCreate();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mRecorderMananer.onActivityResult(requestCode, resultCode, data);
        // Any result for the recorder's request code other than RESULT_OK is handled like a press
        // of cancel. That restores the start controls and passes the current file name to the
        // recorder's cancel.
        if (requestCode == RecorderMananer.REQUEST_CODE && resultCode != Activity.RESULT_OK) onClick(ivLuzhiCancel); // 录屏授权被拒
    }

    public void onResume() {
        Log.d("demo_user", "onResume()");

    }

    public void onPause() {
        Log.d("demo_user", "onPause()");
    }

    /**
     * unbind nulls every bound view, and removeAllViews detaches the inflated layout.
     */
    public void onDestory() { //资源清理
        if (bind != null) {
            bind.unbind();
            removeAllViews();
        }
        if (mRecorderMananer != null) {
            mRecorderMananer.onDestroy();
        }
    }

    private void initSaoView() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // Full display height in pixels. The line travels half of it, for example 960 px on a
        // 1920-px display, over 4 seconds, and a repeat count of 50 gives 51 passes in all.
        int height = wm.getDefaultDisplay().getHeight();
        animation = ObjectAnimator.ofFloat(saomiaoIvSan, "translationY", 0f, height / 2);
        animation.setDuration(4000);
        animation.setRepeatCount(50);

        // Max 90 matches the 90-second recording limit, because the tick listener sets progress to
        // the elapsed whole seconds.
        progressBar.setMax(90);

    }


    public void startOval() {
        animation.start();
    }

    public void stopOval() {
        // cancel stops the ObjectAnimator where it is, leaving translationY at its current value
        // rather than jumping to the end.
        saomiaoIvSan.clearAnimation();
        animation.cancel();
    }

    /**
     * Folder for every capture and recording. Joined with mFilename, it gives the path used to
     * save, delete and share the file.
     */
    private String dirPath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/";
    /**
     * Replaced at each capture or recording start. The delayed save, the tick listener and cancel
     * read whatever name it holds when they run.
     */
    private String mFilename;

    private void initEvent() {
        ivSaomiaoHelp.setOnClickListener(this);
        ivSaomiaoClose.setOnClickListener(this);
        tvSaoTishi.setOnClickListener(this);
        ivScanLuping.setOnClickListener(this);
        ivLuzhiStop.setOnClickListener(this);

        ivCapture.setOnClickListener(this);
        ivLuzhiCancel.setOnClickListener(this);
    }

    public void setActivity(ARCamActivity activity) {
        this.activity = activity;

        mRecorderMananer = new RecorderMananer(context, activity);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sao_tishi:
                // Returns early on an empty help list; helps and popuHelpView both come from
                // setPupuHelpData.
                if (helps.size() == 0) return;
                popuHelpView.showPopupWindow(popuHelpView, tvSaoTishi);
                break;
            case R.id.iv_saomiao_close:
                activity.finish();
                break;
            case R.id.iv_saomiao_help:
                WebActivity.launch(activity, "帮助", Config.help_url);
                break;
            case R.id.iv_capture:

                // Below API 21 the capture is refused with a toast and nothing else changes.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    ToastUtils.showShort(activity, "该机不支持此功能");
                    return;
                }
                // Both buttons stay disabled until one of two things happens: the delayed task
                // gets no bitmap, or the share panel hides 3 seconds after it appears.
                ivCapture.setEnabled(false);
                ivScanLuping.setEnabled(false);
                ScreenFlicker();

                // The name is fixed before the delay so that the saved file and the shared path
                // agree.
                mFilename = UUID.randomUUID() + ".PNG";
                mRecorderMananer.startCapture();

                // The bitmap is read 700 ms after startCapture. A null result only re-enables the
                // buttons and saves nothing.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap = mRecorderMananer.getCaptureBitmap();
                        if (bitmap != null) {
                            ivScreentImg.setImageBitmap(bitmap);
                            // Style 1 marks an image for sharing; the bitmap is written to dirPath
                            // right after the panel is shown.
                            showFloatShare(dirPath + mFilename, 1);
                            rlFloatShare.setVisibility(VISIBLE);
                            Utils.saveBitmap(dirPath, mFilename, bitmap);
                        } else {
                            ivCapture.setEnabled(true);
                            ivScanLuping.setEnabled(true);
                        }

                    }
                }, 700);

                break;
            case R.id.iv_scan_luping:
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    ToastUtils.showShort(activity, "该机不支持此功能");
                    return;
                }
                // Without RECORD_AUDIO the permission flow starts and no recording begins, so the
                // user has to press record again.
                if (activity.permissionsChecker.lacksPermissions(Manifest.permission.RECORD_AUDIO)) {
                    //  当android 6.0以上发现没有权限时的处理。
                    activity.permissionsChecker.checkPsOpen(activity, Manifest.permission.RECORD_AUDIO);
                    return;
                }


                mFilename = UUID.randomUUID() + ".mp4";
                ivScanLuping.setEnabled(false);
                ivCapture.setEnabled(false);
                // Cleared so that the tick listener treats the new recording as running.
                isStoprecord = false;
                mRecorderMananer.startRecorder(dirPath, mFilename);

                // Shows the stop and cancel bar, hides the start controls and the top bar, then
                // restarts the chronometer from zero.
                relayoutstop.setVisibility(View.VISIBLE);
                relayoutstart.setVisibility(View.GONE);
                layoutTop.setVisibility(GONE);

                timerStart();
                break;
            case R.id.iv_luzhi_cancel:
                // Cancel re-enables both buttons at once and hands the current file name to the
                // recorder's cancel.
                stopRecordUI();
                ivScanLuping.setEnabled(true);
                ivCapture.setEnabled(true);
                mRecorderMananer.cancel(dirPath, mFilename);
                break;
            case R.id.iv_luzhi_stop:
                // Only the record button is re-enabled here. The timer keeps running, and its next
                // tick re-enables capture at once for a short clip, or through showFloatShare's
                // 3-second task for a kept one.
                isStoprecord = true;
                ivScanLuping.setEnabled(true);
                mRecorderMananer.stopRecorder();

                break;
            default:
                break;
        }
    }

    private void stopRecordUI() {
        relayoutstop.setVisibility(View.GONE);
        relayoutstart.setVisibility(View.VISIBLE);
        layoutTop.setVisibility(VISIBLE);
        // Stopping the chronometer ends its ticks, so a stop is handled by only one tick.
        timer.stop();
    }


    public ImageView getIvDeng() {
        return ivSaomiaoDeng;
    }


    public ImageView getSaomiaoReset() {
        return saomiaoReset;
    }

    /**
     * Hides the scan area, shows the start controls and stops the scan-line animator; showScan
     * does the reverse.
     */
    public void hideSan() {
        relayoutScan.setVisibility(View.GONE);
        relayoutstart.setVisibility(View.VISIBLE);
        stopOval();
    }

    public void showScan() {
        relayoutScan.setVisibility(View.VISIBLE);
        relayoutstart.setVisibility(GONE);
        startOval();
    }

    /**
     * Toggles between the scan state and the start-button state; isScanShown starts true, so the
     * first call hides the scan line.
     */
    public void ScanChangeState() {
        if (isScanShown) {
            hideSan();
            isScanShown = false;
        } else {
            showScan();
            isScanShown = true;
        }
    }


    private void ScreenFlicker(){
        // A black overlay fades from opaque to transparent in 100 ms as a flash. fillAfter keeps
        // it transparent even though it stays VISIBLE.
        ivBlack.setVisibility(VISIBLE);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);

        alphaAnimation.setDuration(100);
        alphaAnimation.setFillAfter(true);
        ivBlack.startAnimation(alphaAnimation);
    }






    /**
     * Call after setActivity, because the popup is built with the stored activity, and before the
     * hint text is tapped.
     */
    public void setPupuHelpData(String info, List<VideoHelp> helps) {
        tvSaoTishi.setText(info);
        this.helps = helps;
        popuHelpView = new PopuHelpView(activity, helps);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that reaches this view closes an open help popup and unselects the hint text
        // before normal handling.
        if (popuHelpView != null && popuHelpView.isShowing()) {
            popuHelpView.dismiss();
            tvSaoTishi.setSelected(false);
        }
        return super.onTouchEvent(event);
    }


    public void recordingResult(int requestCode, int resultCode, Intent data) {
        screenRecorderMananer.recordingResult(requestCode, resultCode, data);
    }

    public void timerStart() {
        // Because the base is set just before, hour is always 0 here, so the format is always
        // "00:%s". With the Chronometer's "MM:SS" text this gives "00:00:04", which the tick
        // listener compares.
        timer.setBase(SystemClock.elapsedRealtime());//计时器清零
        int hour = (int) ((SystemClock.elapsedRealtime() - timer.getBase()) / 1000 / 60);
        timer.setFormat("0" + String.valueOf(hour) + ":%s");
        timer.start();
    }

    public void initTimerListener() {
        timer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                String time = chronometer.getText().toString();
                // The "00:" prefix from timerStart makes the text parse as HH:mm:ss; for example,
                // "00:00:45" sets progress to 45 of 90.
                progressBar.setProgress((int) getIntTime(time));
                // At 90 seconds, or the first tick past them (none come while the screen is hidden),
                // the recording stops as if stop were pressed; the next tick shows the clip.
                if (!isStoprecord && SystemClock.elapsedRealtime() - chronometer.getBase() >= 90 * 1000) {
                    // 设置手机震动

                    vibrator.vibrate(new long[]{1000, 10, 100, 10}, -1);//震动频率
                    onClick(ivLuzhiStop);

                } else {
                    if (isStoprecord) {
                        // A plain string comparison works because both sides are zero-padded
                        // "00:MM:SS". A stop before 4 seconds deletes the file and re-enables
                        // capture, since record was already re-enabled at stop.
                        if (time.compareTo("00:00:04") < 0) {
                            // 设置手机震动

                            vibrator.vibrate(new long[]{1000, 10, 100, 10}, -1);//震动频率

                            cancelLongPress();
                            new File(dirPath, mFilename).delete();

                            stopRecordUI();
                            ivCapture.setEnabled(true);

                            ToastUtils.showShort(activity, "请录制3s以上");
                        } else {
                            stopRecordUI();
                            // 300 ms after the bar resets, the share panel opens as a video (style
                            // 0), with a thumbnail read from the saved file.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showFloatShare(dirPath + mFilename, 0);
                                    ivScreentImg.setImageBitmap(Utils.getVideoThumbnail(dirPath + mFilename));
                                }
                            }, 300);
                        }
                    }
                }


            }
        });
    }


    /**
     * Converts "HH:mm:ss" text to whole seconds, e.g. "00:01:30" gives 90; both dates share the
     * same epoch day, so time-zone offsets cancel. If parsing fails, timeDate stays null and the
     * subtraction throws.
     */
    private static long getIntTime(String time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        Date timeDate = null;
        Date zeroDate = null;
        try {
            timeDate = simpleDateFormat.parse(time);
            zeroDate = simpleDateFormat.parse("00:00:00");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long diff = timeDate.getTime() - zeroDate.getTime();
        return diff / 1000;
    }


    private void showFloatShare(final String videoPath, final int shareStyle) {
        // Tapping the panel shares the file, resets the activity back to scanning and hides the
        // loading view. The listener is replaced on each call, so it always uses the latest path
        // and style.
        rlFloatShare.startAnimation(AnimationUtils.getAnimaDecelerate(activity, R.anim.pop_up_x_in));
        rlFloatShare.setVisibility(VISIBLE);

        rlFloatShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                shareLocaVideo(videoPath, shareStyle);

                activity.onReset();
                activity.showScan();
                showLoadUI(false, "");
            }
        });

        // After 3 seconds the panel slides out and both buttons are re-enabled, whether or not it
        // was tapped.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                rlFloatShare.startAnimation(AnimationUtils.getAnimaDecelerate(activity, R.anim.pop_up_x_out));
                rlFloatShare.setVisibility(GONE);
                ivCapture.setEnabled(true);
                ivScanLuping.setEnabled(true);
            }
        }, 3000);
    }

    public void shareLocaVideo(String url, int style) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // Below API 24 a file Uri is sent. From API 24 on, a MediaStore content Uri is sent
        // instead, and it is null if the file no longer exists.
        Uri uri = Uri.fromFile(new File(url));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            uri = getImageContentUri(new File(url), style);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Style 0 means video and any other value means image; the same value chooses the
        // MediaStore table in getImageContentUri.
        if (style == 0)
            intent.setType("video/*");
        else
            intent.setType("image/*");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);

    }


    /**
     * size is shown exactly as given; the share panel's click passes false and an empty string to
     * hide the view.
     */
    public void showLoadUI(boolean show, String size) {
        llLoadUi.setVisibility(show ? VISIBLE : GONE);
        tvProgress.setText(size);
    }

    public Uri getImageContentUri(File imageFile, int style) {
        String filePath = imageFile.getAbsolutePath();
        // Looks up the file's MediaStore id by its DATA path, in the videos table for a video
        // (style 0), else in the images table. If there is no row and the file exists, a new row is
        // inserted; otherwise null is returned. The cursor is never closed.
        Uri baseUri = style == 0 ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = activity.getContentResolver().query(baseUri,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        boolean found = false;
        Uri uri = null;
        if (cursor != null && cursor.moveToFirst()) {
           found = true;
            // The projection requests only the id column, so the index lookup finds it, and the id
            // is appended to the table Uri.
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            uri = Uri.withAppendedPath(baseUri, "" + id);
        }


        if (!found) {
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                // Only the file path is stored; insert returns null if the provider adds no row.
                values.put(MediaStore.Images.Media.DATA, filePath);
                uri = activity.getContentResolver().insert(baseUri, values);
            } else {
                uri = null;
            }
        }
        return uri;
    }

}
