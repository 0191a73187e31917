/*
 * Builds the portrait details screen: a full-size list of rows with a pinned header (the float
 * view) drawn on top of it. setVideoInfo fills the header from the video-info map and gives a new
 * VideoDetailsAdapter to the list. showFloatView places the header and starts scroll tracking, and
 * updateFloatViewPosition moves the header with the first row. One click handler serves the
 * header's icon, download button and three tabs. A tab click recolours the tabs and switches the
 * adapter to tab 0, 1 or 2.
 */
package cn.milalia.gui.layouts.port;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.milalia.biz.BizCallback;
import cn.milalia.biz.InstallManager;
import cn.milalia.core.gui.ScreenUtils;
import cn.milalia.gui.activities.DownloadDialog;
import cn.milalia.gui.activities.FAUser;
import cn.milalia.gui.activities.pages.DetailsActivity;
import cn.milalia.gui.components.port.VideoDetailsAdapter;

import com.mob.tools.FakeActivity;
import com.mob.tools.utils.R;

import java.util.HashMap;

public class SrecVideoDetailsPortBodyList extends RelativeLayout implements View.OnClickListener, FAUser {
	private ListView listView;
	private SrecVideoDetailsPortBodyListFloatView floatView;
	/**
	 * Null until setVideoInfo runs, so every method that uses it checks for null first.
	 */
	VideoDetailsAdapter adapter;
	/**
	 * Set this before setVideoInfo, because the adapter receives the reference when it is created.
	 * onClick casts it to DetailsActivity.
	 */
	private FakeActivity activity;
	/**
	 * Top offset passed to the last showFloatView call; updateFloatViewPosition measures from it.
	 */
	private int floatViewTop;
	private HashMap<String, Object> videoInfo;
	
	public SrecVideoDetailsPortBodyList(Context context) {
		super(context);
		initViews(context);
	}
	
	public SrecVideoDetailsPortBodyList(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}
	
	public SrecVideoDetailsPortBodyList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}
	
	private void initViews(Context context) {
		// The list is built with a reference to this layout.
		listView = new VideoDetailsListView(this, context);
		listView.setCacheColorHint(0);
		listView.setDividerHeight(0);
		// Empty ColorDrawables have colour 0, so dividers and the pressed-row selector are
		// transparent.
		listView.setDivider(new ColorDrawable());
		listView.setSelector(new ColorDrawable());
		listView.setVerticalScrollBarEnabled(false);
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(listView, lp);
		
		// Added after the list, so the RelativeLayout draws it on top. It is 133dp tall and stays
		// hidden until showFloatView.
		floatView = new SrecVideoDetailsPortBodyListFloatView(context);
		lp = new LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.dipToPx(133));
		addView(floatView, lp);
		floatView.setVisibility(View.INVISIBLE);
		// All five header controls share this listener; onClick tells them apart by identity.
		floatView.iconView.setOnClickListener(this);
		floatView.downloadButton.setOnClickListener(this);
		floatView.popularTab.setOnClickListener(this);
		floatView.infoTab.setOnClickListener(this);
		floatView.commentsTab.setOnClickListener(this);
	}
	
	/**
	 * Keeps the header in line with the first row: topMargin is floatViewTop plus that row's top,
	 * so with floatViewTop 200 and the row scrolled up by 50 px the margin is 150. It never goes
	 * below 0, and once position 0 has scrolled off, it stays at 0.
	 */
	public void updateFloatViewPosition() {
		// With no child rows there is no row top to follow, so the header is left where it is.
		if (listView.getChildCount() < 1) {
			return;
		}
		
		LayoutParams lp = (LayoutParams) floatView.getLayoutParams();
		int firstPosition = listView.getFirstVisiblePosition();
		if (firstPosition > 0) {
			lp.topMargin = 0;
		} else {
			lp.topMargin = Math.max(0, floatViewTop + listView.getChildAt(firstPosition).getTop());
		}
		floatView.setLayoutParams(lp);
	}
	
	public void showFloatView(int top) {
		floatViewTop = top;
		floatView.setVisibility(View.VISIBLE);
		LayoutParams lp = (LayoutParams) floatView.getLayoutParams();
		lp.topMargin = top;
		floatView.setLayoutParams(lp);
		// The scroll listener is installed only here, so before the first call, scrolling leaves
		// the header in place. Each call replaces the previous listener.
		listView.setOnScrollListener(new VideoDetailsScrollListener(this));
	}
	
	public void setVideoInfo(HashMap<String, Object> videoInfo) {
		this.videoInfo = videoInfo;
		int radius = ScreenUtils.dipToPx(7);
		floatView.iconView.setRound(radius);
		floatView.iconView.execute((String) videoInfo.get("appicon"), 0);
		floatView.nameText.setText((String) videoInfo.get("appname"));
		
		int resid = R.getPluralsRes(getContext(), "srec_x_videos");
		// Unboxes the value, so a missing "appvideos" entry throws a NullPointerException.
		int num = (Integer) videoInfo.get("appvideos");
		// The plural form is chosen by num under the locale's rules, and num is then formatted
		// into it; for example, 3 picks the plural template and gives a "3 …" label.
		String template = getResources().getQuantityString(resid, num);
		floatView.countText.setText(String.format(template, num));
		
		adapter = new VideoDetailsAdapter(this);
		adapter.setActivity(activity);
		adapter.setGameInfo(videoInfo);
		// Starts on tab 0, which matches the popular tab that the float view highlights initially.
		adapter.switchTab(0);
		listView.setAdapter(adapter);
	}
	
	public void refreshAdapter() {
		if (adapter != null) {
			adapter.refresh();
		}
	}
	
	public void updateAdapterItem(HashMap<String, Object> video) {
		if (adapter != null) {
			adapter.updateItem(video);
		}
	}
	
	public void onClick(View v) {
		if (v.equals(floatView.iconView)) {
			// Only the icon branch needs the activity, and it must be a DetailsActivity here.
			DetailsActivity activity = (DetailsActivity) this.activity;
			DownloadDialog dialog = new DownloadDialog();
			dialog.setPreviousPage(activity.getPreviousPage());
			String packageName = (String) videoInfo.get("apppackagename");
			String appKey = (String) videoInfo.get("appkey");
			String appName = (String) videoInfo.get("appname");
			String iconUrl = (String) videoInfo.get("appicon");
			dialog.setAppInfo(appName, iconUrl, packageName, appKey);
			dialog.show(getContext(), null);
		} else if (v.equals(floatView.popularTab)) {
			// Selected tab: dark text and a blue indicator. The other two get grey text and a
			// transparent indicator. The same pattern repeats for each tab.
			floatView.popularTab.setTextColor(0xff343434);
			floatView.infoTab.setTextColor(0xff656565);
			floatView.commentsTab.setTextColor(0xff656565);
			floatView.popularIndicator.setBackgroundColor(0xff1f7ad7);
			floatView.infoIndicator.setBackgroundColor(0);
			floatView.commentsIndicator.setBackgroundColor(0);
			
			if (adapter != null) {
				adapter.switchTab(0);
			}
		} else if (v.equals(floatView.infoTab)) {
			floatView.popularTab.setTextColor(0xff656565);
			floatView.infoTab.setTextColor(0xff343434);
			floatView.commentsTab.setTextColor(0xff656565);
			floatView.popularIndicator.setBackgroundColor(0);
			floatView.infoIndicator.setBackgroundColor(0xff1f7ad7);
			floatView.commentsIndicator.setBackgroundColor(0);
			
			if (adapter != null) {
				adapter.switchTab(1);
			}
		} else if (v.equals(floatView.commentsTab)) {
			floatView.popularTab.setTextColor(0xff656565);
			floatView.infoTab.setTextColor(0xff656565);
			floatView.commentsTab.setTextColor(0xff343434);
			floatView.popularIndicator.setBackgroundColor(0);
			floatView.infoIndicator.setBackgroundColor(0);
			floatView.commentsIndicator.setBackgroundColor(0xff1f7ad7);
			
			if (adapter != null) {
				adapter.switchTab(2);
			}
		} else { // floatView.downloadButton
			InstallManager im = InstallManager.getInstance(getContext());
			BizCallback bc = new BizCallback(getContext());
			bc.setErrorMessage("srec_operation_failed");
			String packageName = (String) videoInfo.get("apppackagename");
			// Installs by package name. On failure, the callback is set to show the
			// "srec_operation_failed" message.
			im.install(packageName, bc);
		}
	}

	public void setActivity(FakeActivity activity) {
		this.activity = activity;
	}
	
}
