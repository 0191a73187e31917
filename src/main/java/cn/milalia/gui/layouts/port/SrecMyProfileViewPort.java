/*
 * Shows the profile as a pull-to-refresh view whose content comes from a ProfileAdapter. Nothing
 * is set up until setActivity creates the adapter for this view, gives it the activity and then
 * installs it.
 */
package cn.milalia.gui.layouts.port;

import android.content.Context;
import android.util.AttributeSet;

import cn.milalia.gui.activities.FAUser;
import cn.milalia.gui.components.port.ProfileAdapter;

import com.mob.tools.FakeActivity;
import com.mob.tools.gui.PullToRefreshView;

public class SrecMyProfileViewPort extends PullToRefreshView implements FAUser {

	public SrecMyProfileViewPort(Context context) {
		super(context);
	}

	public SrecMyProfileViewPort(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SrecMyProfileViewPort(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Null before the first setActivity call; each call creates a new adapter.
	 */
	private ProfileAdapter profileAdapter;

	@Override
	public void setActivity(FakeActivity activity) {
		profileAdapter = new ProfileAdapter(this);
		profileAdapter.setActivity(activity);
		setAdapter(profileAdapter);
	}

}
