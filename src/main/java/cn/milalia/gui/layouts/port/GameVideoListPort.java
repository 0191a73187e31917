/*
 * Wraps the video list in a pull-to-refresh view and forwards refresh, reload, load-more and
 * touch-down events to a VideoListAdapter. The adapter is only created in setActivity, so that
 * call must come first; before it, adapter is still null.
 */
package cn.milalia.gui.layouts.port;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.milalia.gui.activities.FAUser;
import cn.milalia.gui.components.port.VideoListAdapter;

import com.mob.tools.FakeActivity;
import com.mob.tools.gui.PullToRefreshView;

/** 游戏视频列表，可下拉刷新 */
public class GameVideoListPort extends PullToRefreshView implements FAUser {
	private VideoListAdapter adapter;
	
	public GameVideoListPort(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public GameVideoListPort(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public GameVideoListPort(Context context) {
		super(context);
	}
	
	/** 重新加载列表 */
	public void reloadList() {
		adapter.reloadList();
	}
	
	/** 把参数交给适配器后触发下拉刷新 */
	public void pullToRefresh(int timestamp) {
		adapter.refresh(timestamp);
		performPulling(true);
	}
	
	/** 上拉加载更多 */
	public void loadMoreItems() {
		adapter.loadMoreItems();
	}
	
	/** 按下时把触点的纵坐标交给适配器 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// Only ACTION_DOWN is forwarded, with its y coordinate. The event then continues
			// through normal dispatch, so the list still scrolls and pulls as usual.
			adapter.onTouchDown(ev.getY());
		}
		return super.dispatchTouchEvent(ev);
	}
	
	// ---------- FAUser ----------
	
	@Override
	public void setActivity(FakeActivity activity) {
		adapter = new VideoListAdapter(this);
		adapter.setActivity(activity);
		setAdapter(adapter);
	}
	
}
