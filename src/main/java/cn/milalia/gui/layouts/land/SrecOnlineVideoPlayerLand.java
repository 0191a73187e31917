/*
 * Landscape player view that stacks a video view, a controller overlay and a hidden comments
 * layer, and picks one of several stream URIs to play from a parallel array of status codes.
 * Callers must supply the status codes and the URIs before calling checkProcessing. That method
 * either shows a processing dialog or chooses a start index by network type and passes it to
 * playAt, which searches downward for a playable stream. The controller auto-hides through message
 * 1 on the handler, which is re-posted every 3000 ms while the overlay helper or state tracker
 * reports activity. The pause button, onCompletion, resumeVideo and onPrepared share the completed
 * and pendingPause flags.
 */
package cn.milalia.gui.layouts.land;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.milalia.core.gui.ScreenUtils;
import cn.milalia.core.gui.layouts.SrecVideoView;
import cn.milalia.gui.activities.FAUser;
import cn.milalia.gui.components.player.AutoHideHelper;
import cn.milalia.gui.components.player.PlayerOverlayHelper;
import cn.milalia.recorder.Logger;

import com.mob.tools.FakeActivity;
import com.mob.tools.utils.BitmapHelper;
import com.mob.tools.utils.DeviceHelper;
import com.mob.tools.utils.R;

import java.util.HashMap;

/**
 * 横屏在线播放界面
 */
public class SrecOnlineVideoPlayerLand extends RelativeLayout implements MediaPlayer.OnCompletionListener,
		MediaPlayer.OnPreparedListener, Handler.Callback, View.OnClickListener, FAUser {

	SrecVideoView videoView;
	SrecOnlineVideoControllerLand controller;
	private PlayerOverlayHelper overlayHelper;
	private AutoHideHelper stateTracker;
	SrecOnlineVideoCommentsLand comments;
	/**
	 * One code per stream, parallel to videoUris; only 1 counts as playable, and other values
	 * choose the srec_video_status_N message.
	 */
	private int[] statusCodes;
	Uri[] videoUris;
	int currentIndex;
	private Dialog progressDialog;
	/**
	 * Set by onCompletion; resumeVideo seeks back to 0 and clears it so playback restarts from the
	 * beginning.
	 */
	private boolean completed;
	/**
	 * Read only in onPrepared, so it affects the next preparation rather than the video currently
	 * playing.
	 */
	private boolean pendingPause;
	String currentUrl;
	/**
	 * Only message 1 is ever posted; it means "check whether the controller can be hidden".
	 */
	Handler handler;
	FakeActivity activity;

	public SrecOnlineVideoPlayerLand(Context context) {
		super(context);
		initPlayer(context);
	}

	public SrecOnlineVideoPlayerLand(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPlayer(context);
	}

	public SrecOnlineVideoPlayerLand(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPlayer(context);
	}

	/** 从指定索引位置开始播放，如果该位置无法播放，则向前查找可播放的视频；都不可播放时提示状态信息 */
	private void playAt(int startIndex) {
		// Example: codes {1,0,2} with start 2 read 2, then 0 at index 1, then 1 at index 0, so
		// index 0 plays. The search never looks above the start index.
		setCurrentIndex(startIndex);
		int status = statusCodes[currentIndex];
		if (status != 1) {
			int index = currentIndex;
			while (status != 1) {
				index--;
				if (index < 0) {
					// No playable stream below the start, so the index returns to the start, but
					// status keeps the code of index 0, the last one read.
					index = currentIndex;
					break;
				} else {
					status = statusCodes[index];
				}
			}
			setCurrentIndex(index);
		}

		if (status != 1) {
			// 无可用视频，提示信息
			if (status > 5 || status < 0) {
				// Out-of-range codes fall back to 0, so the key is always srec_video_status_0 to
				// _5.
				status = 0;
			}
			String key = "srec_video_status_" + status;
			int rid = R.getStringRes(getContext(), key);
			Toast.makeText(getContext(), rid, Toast.LENGTH_SHORT).show();
			hideProgress();
		} else {
			// 有可用视频，播放之
			try {
				// A failure here is only logged and hideProgress is not called, so the progress
				// dialog stays until onPrepared runs.
				videoView.setVideoUri(videoUris[currentIndex]);
				videoView.prepare();
			} catch (Throwable t) {
				Logger.getInstance().w(t);
			}

			// The pause icon is set even when setting the URI or preparing threw.
			String resName = "srec_pause_video_icon_base";
			int rid = R.getBitmapRes(getContext(), resName);
			controller.pauseButton.setBackgroundResource(rid);
		}
	}

	private void initPlayer(Context context) {
		// Handler(Callback) routes message 1 to handleMessage on the looper of the thread that
		// builds the view.
		handler = new Handler(this);

		setBackgroundColor(0xff000000);
		setOnClickListener(this);

		// Children are added as video, controller, then comments, so each later layer is drawn
		// over the earlier ones.
		videoView = new SrecVideoView(context);
		videoView.setOnPreparedListener(this);
		videoView.setOnCompletionListener(this);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lp.addRule(CENTER_IN_PARENT);
		addView(videoView, lp);
		videoView.setOnClickListener(this);

		controller = new SrecOnlineVideoControllerLand(context);
		lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(controller, lp);

		// The overlay helper receives prepare, completion and info events and also keeps the
		// controller visible while its overlay shows.
		overlayHelper = new PlayerStateListener(this, controller);
		videoView.setOverlayHelper(overlayHelper);

		// Must exist before setCurrentIndex or checkProcessing runs, since both call into it.
		stateTracker = new ControllerVisibilityHelper(this, controller);

		controller.setOnClickListener(this);
		controller.pauseButton.setOnClickListener(this);

		comments = new SrecOnlineVideoCommentsLand(context);
		lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(comments, lp);
		comments.setVisibility(GONE);
	}

	final void setCurrentIndex(int nextIndex) {
		// The tracker is told the old index before the field changes, so it sees both values.
		stateTracker.onIndexChanged(currentIndex, nextIndex);
		currentIndex = nextIndex;
	}

	final void showProgress() {
		// A new dialog is created only when none is showing, so repeated calls do not stack
		// dialogs.
		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = ScreenUtils.createProgressDialog(getContext());
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
		}
	}

	final void hideProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public void checkProcessing() {
		// 计算可用的视频路数
		int usable = statusCodes.length;
		// Example: codes {1,0,1} mark index 1 unavailable and leave usable = 2, so playback
		// starts; {1,0} leave usable = 1.
		for (int i = 0; i < statusCodes.length; i++) {
			if (statusCodes[i] != 1) {
				stateTracker.markUnavailable(i);
				usable--;
			}
		}

		// A single playable stream is not enough here; it still gets the processing dialog.
		if (usable <= 1) {
			// 可用视频不足时，弹出视频处理中的提示
			ExitDialogListener l = new ExitDialogListener(this);
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			int id = R.getStringRes(getContext(), "srec_video_processing");
			builder.setMessage(id);
			id = R.getStringRes(getContext(), "srec_yes");
			builder.setPositiveButton(id, l);
			id = R.getStringRes(getContext(), "srec_cancel");
			builder.setNegativeButton(id, l);
			// The dialog cannot be dismissed with Back, so one of the two buttons, both handled by
			// the same listener, must be pressed.
			builder.setCancelable(false);
			builder.show();
		} else {
			// 有可用视频时，根据网络类型选择播放的视频
			showProgress();
			try {
				DeviceHelper dh = DeviceHelper.getInstance(getContext());
				String nt = dh.getNetworkType();
				// Index 2, or the last stream when there are only two, is where playAt starts its
				// search down for a playable stream.
				if ("ethernet".equals(nt) || "wifi".equals(nt)) {
					// 有线或wifi网络时，从索引2开始播放
					playAt(Math.min(2, statusCodes.length - 1));
				} else {
					// 其他网络时，播放第一路
					playAt(0);
				}

			} catch (Throwable t) {
				// Any failure in the network lookup or in playAt dismisses the progress dialog
				// before logging.
				hideProgress();
				Logger.getInstance().w(t);
			}
		}
	}

	public void setVideoUrl(String url) {
		currentUrl = url;
		stateTracker.setUrl(url);
		controller.setVisibility(VISIBLE);
		// No earlier message is removed here, so repeated calls queue several hide checks.
		handler.sendEmptyMessageDelayed(1, 3000);
	}

	public void updateInfo(HashMap<String, Object> info) {
		// Resets the button to the pause icon, then forwards the same map to both helpers.
		String resName = "srec_pause_video_icon_base";
		int rid = R.getBitmapRes(getContext(), resName);
		controller.pauseButton.setBackgroundResource(rid);

		overlayHelper.updateInfo(info);
		stateTracker.updateInfo(info);
	}

	/** 设置播放器的状态码 */
	public void setStatusCodes(int[] statusCodes) {
		this.statusCodes = statusCodes;
	}

	/** 设置视频uri数组 */
	public void setVideoUris(Uri[] uris) {
		videoUris = uris;
	}

	public void pauseVideo() {
		try {
			if (videoView.isPlaying()) {
				videoView.pause();
			}
		} catch (Throwable t) {
			Logger.getInstance().w(t);
		}

		// The play icon is shown even if the video was not playing or pause threw.
		String resName = "srec_play_video_icon_base";
		int rid = R.getBitmapRes(getContext(), resName);
		controller.pauseButton.setBackgroundResource(rid);
	}

	public void resumeVideo() {
		if (completed) {
			try {
				videoView.seekTo(0);
				// completed stays true if the seek throws, so the next resume tries the seek
				// again.
				completed = false;
			} catch (Throwable t) {
				Logger.getInstance().w(t);
			}
		}

		String resName = "srec_pause_video_icon_base";
		int rid = R.getBitmapRes(getContext(), resName);
		controller.pauseButton.setBackgroundResource(rid);

		try {
			if (!videoView.isPlaying()) {
				videoView.start();
			}
		} catch (Throwable t) {
			Logger.getInstance().w(t);
		}
	}

	public boolean isVideoPlaying() {
		// Returns false when the query throws, which makes the pause button take the resume
		// branch.
		boolean result = false;
		try {
			result = videoView.isPlaying();
		} catch (Throwable t) {
			Logger.getInstance().w(t);
		}
		return result;
	}

	public void pauseWhenReady() {
		pendingPause = true;
	}

	public void resumeWhenReady() {
		pendingPause = false;
		controller.setVisibility(VISIBLE);
		// Removing pending messages first leaves a single hide timer running.
		handler.removeMessages(1);
		handler.sendEmptyMessageDelayed(1, 3000);
	}

	public boolean handleMessage(Message msg) {
		// While either helper is busy the check re-posts itself every 3000 ms, so the controller
		// hides only once both are idle.
		if (overlayHelper.isOverlayVisible() || stateTracker.isActive()) {
			handler.sendEmptyMessageDelayed(1, 3000);
		} else {
			controller.setVisibility(INVISIBLE);
		}
		return false;
	}

	public void onClick(View v) {
		// Tapping the video shows the controller, tapping the controller hides it at once, and
		// tapping the background shows it only when it is hidden.
		if (v.equals(videoView)) {
			controller.setVisibility(VISIBLE);
			handler.removeMessages(1);
			handler.sendEmptyMessageDelayed(1, 3000);
		} else if (v.equals(controller.pauseButton)) {
			// Toggles playback; the hide timer restarts so the controller stays up for 3000 ms
			// after the tap.
			if (isVideoPlaying()) {
				pauseVideo();
			} else {
				resumeVideo();
			}
			handler.removeMessages(1);
			handler.sendEmptyMessageDelayed(1, 3000);
		} else if (v.equals(controller)) {
			controller.setVisibility(INVISIBLE);
		} else if (v.equals(this)) {
			if (controller.getVisibility() != VISIBLE) {
				controller.setVisibility(VISIBLE);
				handler.removeMessages(1);
				handler.sendEmptyMessageDelayed(1, 3000);
			}
		}
	}

	public void onCompletion(MediaPlayer mp) {
		String resName = "srec_play_video_icon_base";
		int rid = R.getBitmapRes(getContext(), resName);
		controller.pauseButton.setBackgroundResource(rid);

		// The flag makes the next resumeVideo restart from position 0 instead of calling start at
		// the end.
		completed = true;

		if (overlayHelper != null) {
			overlayHelper.onCompleted();
		}

		controller.setVisibility(VISIBLE);
		handler.removeMessages(1);
		handler.sendEmptyMessageDelayed(1, 3000);
	}

	public void onPrepared(MediaPlayer mp) {
		hideProgress();

		overlayHelper.onPrepared(mp);

		// fixRect derives a display size from the video's pixel size and this view's current size,
		// and the video view is resized to it.
		int vw = mp.getVideoWidth();
		int vh = mp.getVideoHeight();
		int[] videoSize = new int[] { vw, vh };
		vw = getWidth();
		vh = getHeight();
		int[] availableSize = new int[] { vw, vh };
		int[] realSize = BitmapHelper.fixRect(videoSize, availableSize);
		videoView.setVideoSize(realSize[0], realSize[1]);

		// A pauseWhenReady request made before preparation finished takes effect here through
		// hold.
		if (pendingPause) {
			videoView.hold();
		}
	}

	public void setActivity(FakeActivity a) {
		activity = a;
		// The activity is handed on to the overlay helper as well as kept here.
		overlayHelper.setActivity(a);
	}

}
