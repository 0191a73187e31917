/*
 * Plays one video chosen from four slots, with a VideoControlBar overlay whose buttons report back
 * as numbered messages to handleMessage. Callers supply the URIs and per-slot statuses, then call
 * startPlayback. That either plays the fourth slot directly or picks a slot by status and network
 * type, and playVideoAt falls back to lower indices when the chosen slot is not playable. The
 * control bar's current level is the shared index into both videoUris and videoStatuses, so both
 * arrays must be set before playback. Player callbacks then hide the loading state, size the video
 * and keep the progress bar in step.
 */
package cn.milalia.gui.layouts.port;

import android.app.AlertDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import cn.milalia.core.gui.layouts.OnProgressChangeListener;
import cn.milalia.core.gui.layouts.SrecVideoView;
import cn.milalia.gui.components.port.OnCloseListener;
import cn.milalia.gui.components.port.OnFullScreenListener;
import cn.milalia.recorder.Logger;

import com.mob.tools.utils.BitmapHelper;
import com.mob.tools.utils.DeviceHelper;
import com.mob.tools.utils.R;
import com.mob.tools.utils.UIHandler;

/** 简单视频播放器控件 */
public class SimpleVideoViewPort extends RelativeLayout
		implements MediaPlayer.OnCompletionListener,
		MediaPlayer.OnPreparedListener, Handler.Callback,
		OnProgressChangeListener {
	private SrecVideoView videoView; // 播放器
	/**
	 * Package-visible rather than private, as is closeListener, so other classes in this package
	 * can reach them.
	 */
	VideoControlBar controlBar;               // 控制条
	private Uri[] videoUris;          // 视频地址
	/**
	 * Always four entries once set, because setStatuses appends a fixed 1 for the fourth slot,
	 * matching the fourth URI.
	 */
	private int[] videoStatuses; // 视频状态，1表示可播放
	private boolean finished;        // 为true时不检查状态直接播放
	/**
	 * Applied once in onPrepared and then reset; 0 means no pending seek.
	 */
	private int seekPosition;        // 准备播放后需立即seek的位置
	OnCloseListener closeListener;
	private OnFullScreenListener fullScreenListener;
	
	public SimpleVideoViewPort(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}
	
	public SimpleVideoViewPort(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}
	
	public SimpleVideoViewPort(Context context) {
		super(context);
		initViews(context);
	}
	
	private void initViews(Context context) {
		setBackgroundColor(0xff000000);
		
		// 播放器
		videoView = new SrecVideoView(context);
		videoView.setOnPreparedListener(this);
		videoView.setOnProgressChangeListener(this);
		videoView.setOnCompletionListener(this);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(videoView, lp);
		
		// 控制条，各按钮通过handleMessage中的消息编号回调
		controlBar = new VideoControlBar(context);
		// Message codes are 1 back, 2 level change, 3 play/pause, 4 enter full screen, 6 leave
		// full screen and 5 seek, with the position in arg1. handleMessage switches on these same
		// numbers, so the two must stay in step.
		controlBar.setBackMessage(1, this);
		controlBar.setLevelChangeMessage(2, this);
		controlBar.setPlayPauseMessage(3, this);
		controlBar.setFullScreenMessages(4, 6, this);
		controlBar.setSeekMessage(5, this);
		controlBar.attachTo(this, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
	}
	
	/** 标记为可直接播放，无需检查视频状态 */
	public void markFinished() {
		finished = true;
	}
	
	/** 所有状态设为统一值 */
	public void setUniformStatus(int status) {
		setStatuses(status, status, status);
	}
	
	/** 设置视频宽高 */
	public void setVideoSize(int width, int height) {
		videoView.setVideoSize(width, height);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) controlBar.getBarLayoutParams();
		lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
		// The control bar's height follows the video height, so the overlay covers the same area
		// as the video.
		lp.height = height;
		controlBar.setBarLayoutParams(lp);
	}
	
	/** 设置前三个视频的状态，最后一个固定为可播放 */
	public void setStatuses(int hd, int sd, int src) {
		videoStatuses = new int[] { hd, sd, src, 1 };
	}
	
	/** 目前不做任何处理 */
	public void setErrorListener(MediaPlayer.OnErrorListener listener) {
	}
	
	/** 设置四个地址都相同的视频地址 */
	public void setVideoUri(Uri uri) {
		setVideoUris(uri, uri, uri, uri);
	}
	
	/** 设置四个视频地址 */
	public void setVideoUris(Uri hd, Uri sd, Uri srcFile, Uri preview) {
		videoUris = new Uri[] { hd, sd, srcFile, preview };
	}
	
	/** 设置返回(关闭)按钮监听器 */
	public void setOnCloseListener(OnCloseListener l) {
		closeListener = l;
	}
	
	/** 设置全屏按钮监听器 */
	public void setOnFullScreenListener(OnFullScreenListener l) {
		fullScreenListener = l;
	}
	
	/** 设置标题 */
	public void setTitle(String title) {
		controlBar.setTitle(title);
	}
	
	/** 设置控制条是否有效 */
	public void setControlsEnabled(boolean enabled) {
		controlBar.setControlsEnabled(enabled);
	}
	
	/** 设置完视频的状态后开始播放 */
	public void startPlayback() {
		if (finished) {
			// 直接播放
			controlBar.showLoading();
			try {
				// Skips the per-slot counting and goes straight to index 3, the fourth URI.
				playVideoAt(3);
			} catch (Throwable t) {
				// 不可播放的文件
				controlBar.hideLoading();
				Logger.getInstance().warn(t);
			}
		} else {
			// Counts the slots whose status is 1 and greys out the rest. The fourth slot is always
			// 1 after setStatuses, so waiting is at least 1. For example, statuses (2, 1, 3) leave
			// waiting = 2 and playback starts, while (2, 4, 3) leave 1 and the dialog appears.
			int waiting = videoStatuses.length;
			for (int i = 0; i < videoStatuses.length; i++) {
				if (videoStatuses[i] != 1) {
					controlBar.markLevelUnavailable(i);
					waiting--;
				}
			}
			
			if (waiting <= 1) {
				// 可播放的视频不超过一个时，询问用户
				ConfirmClickListener ccl = new ConfirmClickListener(this);
				AlertDialog.Builder b = new AlertDialog.Builder(getContext());
				b.setMessage(R.getStringRes(getContext(), "srec_video_processing"));
				b.setPositiveButton(R.getStringRes(getContext(), "srec_yes"), ccl);
				b.setNegativeButton(R.getStringRes(getContext(), "srec_cancel"), ccl);
				b.setCancelable(false);
				b.show();
			} else {
				// 有线或wifi网络下播放第2个，否则播放第0个
				controlBar.setLevelSelectable(true);
				controlBar.showLoading();
				try {
					String network = DeviceHelper.getInstance(getContext()).getNetworkType();
					// If the preferred index is not playable, playVideoAt steps down from it. For
					// example, index 2 with statuses (1, 3, 2) tries index 1, then settles on 0.
					if ("ethernet".equals(network) || "wifi".equals(network)) {
						playVideoAt(2);
					} else {
						playVideoAt(0);
					}
				} catch (Throwable t) {
					// 不可播放的文件
					controlBar.hideLoading();
					Logger.getInstance().warn(t);
				}
			}
		}
	}
	
	// 指定播放前检查视频并提示不可播的错误
	public void playVideoAt(int level) {
		int status;
		controlBar.setLevel(level);
		status = getCurrentStatus();
		if (status != 1) {
			// 选择的视频不可用，向前查找可用的视频
			int nextLevel = controlBar.getLevel();
			while (status != 1) {
				if (--nextLevel < 0) {
					// 没有可用的视频，恢复原来的选择
					nextLevel = controlBar.getLevel();
					break;
				}
				status = videoStatuses[nextLevel];
			}
			controlBar.setLevel(nextLevel);
		}
		
		if (status == 1) {
			videoView.setVideoUri(getCurrentUri());
			try {
				videoView.play();
			} catch (Throwable t) {
				Logger.getInstance().warn(t);
			}
		} else {
			// 所有尝试都无效，提示错误
			if (status > 5 || status < 0) {
				status = 0;
			}
			controlBar.showMessage();
			controlBar.setMessage(R.getStringRes(getContext(), "srec_video_status_" + status));
			controlBar.hideLoading();
		}
	}
	
	/** 切换播放暂停状态 */
	public void togglePlayPause() {
		// Posts code 3 through UIHandler, so the toggle runs in handleMessage exactly as the
		// control bar's play button does.
		UIHandler.sendEmptyMessage(3, this);
	}
	
	/** 释放播放器 */
	public void releasePlayer() {
		try {
			// The view is paused, then stopped, then released. An exception at any step is logged,
			// and the steps after it are skipped.
			if (videoView.isPlaying()) {
				videoView.pause();
			}
			// 手动释放VideoView的资源
			videoView.stopPlayback();
			videoView.release();
		} catch (Throwable t) {
			// 无法释放播放器
			Logger.getInstance().warn(t);
		}
	}
	
	/** 是否正在播放 */
	public boolean isPlaying() {
		return videoView.isPlaying();
	}
	
	/** 获取当前指定的视频地址 */
	public Uri getCurrentUri() {
		// Both getters index by the control bar's level, so they throw if the arrays were never
		// set or the level is outside 0 to 3.
		return videoUris[controlBar.getLevel()];
	}
	
	/** 获取当前选择视频的状态 */
	public int getCurrentStatus() {
		return videoStatuses[controlBar.getLevel()];
	}
	
	// 重置进度条时间
	public void resetProgress() {
		controlBar.resetProgress();
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1: { // 返回
			if (closeListener != null) {
				closeListener.onClose(this);
			}
		} break;
		
		case 3: { // 播放/暂停
			try {
				if (videoView.isPlaying()) {
					videoView.pause();
					controlBar.showPaused();
				} else {
					videoView.resume();
					controlBar.showPlaying();
				}
			} catch (Throwable t) {
				// 切换播放状态时出错，放弃并记录日志
				Logger.getInstance().warn(t);
			}
		} break;
		
		case 6: { // 退出全屏
			if (fullScreenListener != null) {
				fullScreenListener.onToView(this);
				controlBar.setFullScreen(false);
			}
		} break;
		
		case 2: { // 切换到当前选择的视频
			try {
				videoView.setVideoUri(getCurrentUri());
				// The new URI is set right away, but play is only called again when a video was
				// already playing; a paused player is not restarted here.
				if (videoView.isPlaying()) {
					videoView.play();
				}
			} catch (Throwable t) {
				// 切换视频时出错，放弃并记录日志
				Logger.getInstance().warn(t);
			}
		} break;
		
		case 5: { // 跳转到arg1指定的位置
			try {
				videoView.seekTo(msg.arg1);
			} catch (Throwable t) {
				// 跳转时出错，放弃并记录日志
				Logger.getInstance().warn(t);
			}
		} break;
		
		case 4: { // 全屏
			if (fullScreenListener != null) {
				fullScreenListener.onFullScreen(this);
				controlBar.setFullScreen(true);
			}
		} break;
		}
		// Always false, so the handler's own message handling may still run after this callback.
		return false;
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		// At the end the player is rewound to 0, the progress is reset, and the bar shows the
		// paused and completed states.
		if (mp.isPlaying()) {
			mp.pause();
		}
		controlBar.showPaused();
		mp.seekTo(0);
		controlBar.setProgress(0);
		controlBar.showCompleted();
	}
	
	@Override
	public void onPrepared(MediaPlayer mp) {
		controlBar.hideLoading();
		if (seekPosition != 0) {
			mp.seekTo(seekPosition);
			seekPosition = 0;
		}
		int w = mp.getVideoWidth();
		// This loop blocks the calling thread until the width is positive, polling every 10ms for
		// at most a second; a stream that never reports a width (audio only) keeps the view's size.
		for (int tries = 0; w <= 0 && tries < 100; tries++) {
			// 不能立即取到宽高，等一会儿
			try {
				Thread.sleep(10);
			} catch (Throwable t) {
			}
			w = mp.getVideoWidth();
		}
		
		// Progress and duration are read only after the wait, once a width is reported or the
		// tries run out.
		controlBar.setProgressAndDuration(mp.getCurrentPosition(), mp.getDuration());
		
		if (w > 0) {
			// fixRect receives the video's own size and this view's current size, and its result
			// becomes the video view's size.
			int[] rect = BitmapHelper.fixRect(new int[] { mp.getVideoWidth(), mp.getVideoHeight() },
					new int[] { getWidth(), getHeight() });
			videoView.setVideoSize(rect[0], rect[1]);
		}
	}
	
	// ---------- OnProgressChangeListener ----------
	
	@Override
	public void onProgressChange(int progress) {
		controlBar.setProgress(progress);
	}
	
}
