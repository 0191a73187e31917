/*
 * Builds a full-screen black landscape player from three stacked, parent-sized children: a video
 * view, an initially invisible cover and a controller, with later children drawn on top. The video
 * view reports prepared, progress and completion to this view, and the controller's seek bar
 * reports trim drags here. Preparing sets the seek bar and trim range to the clip's duration.
 * Progress updates the position text and stops playback at the trim end. Dragging a trim handle
 * pauses playback, and releasing it seeks to the new start. Playback reaching the end casts the
 * activity from setActivity to VideoPlaybackActivity, so that setter must be called with one
 * first.
 */
package cn.milalia.gui.layouts.land;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.milalia.biz.TimeFormatter;
import cn.milalia.core.gui.layouts.OnProgressChangeListener;
import cn.milalia.core.gui.layouts.SrecVideoView;
import cn.milalia.gui.activities.FAUser;
import cn.milalia.gui.activities.VideoPlaybackActivity;
import cn.milalia.gui.layouts.SrecOnTrimListener;
import cn.milalia.recorder.Logger;

import com.mob.tools.FakeActivity;
import com.mob.tools.utils.BitmapHelper;
import com.mob.tools.utils.R;

/** 横屏的本地播放器。 */
public class SrecLocalVideoPlayerLand extends RelativeLayout implements MediaPlayer.OnCompletionListener,MediaPlayer.OnPreparedListener,
        OnProgressChangeListener, FAUser,SrecOnTrimListener {
    public SrecVideoView videoView;
    public SrecLocalVideoControllerLand controller;
    public View cover;
    private FakeActivity activity;
    /**
     * Set true when playback reaches the clip end or the trim end; nothing in this class sets it
     * back to false.
     */
    public boolean completed;
    /**
     * True only between onStartTrim and onStopTrim.
     */
    public boolean trimming;

    public SrecLocalVideoPlayerLand(Context context) {
        super(context);
        initViews(context);
    }

    public SrecLocalVideoPlayerLand(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public SrecLocalVideoPlayerLand(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
    	setBackgroundColor(0xff000000);

        // 播放区域
        videoView = new SrecVideoView(context);
        // This view handles the prepared, progress and completion callbacks itself.
        videoView.setOnPreparedListener(this);
        videoView.setOnProgressChangeListener(this);
        videoView.setOnCompletionListener(this);
        RelativeLayout.LayoutParams flp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        flp.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(videoView, flp);

        // 遮罩
        cover = new View(context);
        flp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addView(cover, flp);
        cover.setVisibility(View.INVISIBLE);

        // 控制器
        controller = new SrecLocalVideoControllerLand(context);
        flp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addView(controller, flp);
        // Trim drags on the controller's seek bar come back to onStartTrim, onTrim and onStopTrim
        // below.
        controller.seekBar.setTrimListener(this);

    }

	@Override
	public void onCompletion(MediaPlayer mp) {
		// 图标需要置为暂停
		int res = R.getBitmapRes(getContext(), "srec_play_video_icon_base");
		controller.pauseIcon.setBackgroundResource(res);

		completed = true;
		// 进度要置为最大
		if(controller!=null && controller.seekBar!=null){
			// Passing the bar's maximum moves the position text to the full length. It also takes
			// onProgressChange's end branch whenever that maximum is at or past the trim end.
			onProgressChange(controller.seekBar.getMax());
		}

		// 播放完成以后通知页面
		VideoPlaybackActivity act = (VideoPlaybackActivity) activity;
		act.onPlayFinished();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Duration is in milliseconds and becomes both the bar's maximum and the initial trim end,
		// so the whole clip is selected at first.
		int duration = mp.getDuration();
		controller.seekBar.setMax(duration);
		controller.seekBar.setMinSpan((int) TimeFormatter.trimLimit);
		controller.seekBar.setTrim(0, duration);
        // 显示时间
		controller.totalTime.setText(TimeFormatter.formatTime(duration / 1000));

		int vw = mp.getVideoWidth();
		// Polls every 10 ms, for at most a second, until the player reports a positive width; a
		// clip that never reports one (audio only) keeps the view's size.
		for (int tries = 0; vw <= 0 && tries < 100; tries++) {
			try {
				Thread.sleep(10);
			} catch (Throwable t) {
			}
			vw = mp.getVideoWidth();
		}
		if (vw <= 0) {
			return;
		}
		int vh = mp.getVideoHeight();
		// 按规定的视频尺寸进行适配
		int[] size = BitmapHelper.fixRect(new int[] {vw, vh }, new int[] {getWidth(), getHeight() });
		videoView.setVideoSize(size[0], size[1]);
	}


	@Override
	public void onProgressChange(int position) {
		controller.positionTime.setText(TimeFormatter.formatTime(position / 1000));
		// Runs on every progress tick. With a trim of 0–30000 ms, a tick at 30020 ms pauses
		// playback and reports the finish.
		if (position >= controller.seekBar.getEndValue()) {
			completed = true;
			try {
				videoView.pause();

				// 图标需要置为暂停
				int res = R.getBitmapRes(getContext(), "srec_play_video_icon_base");
				controller.pauseIcon.setBackgroundResource(res);
			} catch (Throwable t) {
				Logger.getInstance().w(t);
			}

			// 播放完成以后通知页面
			VideoPlaybackActivity act = (VideoPlaybackActivity) activity;
			act.onPlayFinished();

		}
	}

	@Override
	public void onStartTrim() {
		trimming = true;
	}

	@Override
	public void onStopTrim() {
		trimming = false;

		try {
			// Jumps playback to the trim start that was just chosen, so a later play begins inside
			// the selected range.
			videoView.seekTo(controller.seekBar.getStartValue());
		} catch (Throwable t) {
			Logger.getInstance().w(t);
		}
	}

	@Override
	public void onTrim(int start, int end) {
		// Start and end arrive in milliseconds. Start is shown in trimStartTime and end in
		// trimEndTime.
		controller.trimStartTime.setText(TimeFormatter.formatTime(start / 1000));
        controller.trimEndTime.setText(TimeFormatter.formatTime(end / 1000));
        // After completion the player is already paused, so only a running, unfinished clip is
        // paused and gets its icon changed while a handle moves.
        if (!completed) {
            try {
                if (videoView.isPlaying()) {
                    // 图标需要置为暂停
                    int res = R.getBitmapRes(getContext(), "srec_play_video_icon_base");
                    controller.pauseIcon.setBackgroundResource(res);
                    videoView.pause();
                }
            } catch (Throwable t) {
                Logger.getInstance().w(t);
            }

        }
	}

	@Override
	public void setActivity(FakeActivity activity) {
		this.activity = activity;
	}

}
