/*
 * Shows the bound platforms as a list styled like the other settings pages; its rows are loaded by
 * a PlatformsLoader started during construction.
 */
package cn.milalia.gui.layouts.land;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ListView;

import cn.milalia.core.gui.ScreenUtils;

public class SrecProfileConfigPlatformsLand extends ListView {


	public SrecProfileConfigPlatformsLand(Context context) {
		super(context);
		initView(context);
	}

	public SrecProfileConfigPlatformsLand(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public SrecProfileConfigPlatformsLand(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		// A zero cache hint and an empty ColorDrawable selector keep the list transparent while
		// scrolling or pressed; rows are split by 1dp dividers in the shared divider colour.
		setCacheColorHint(0);
		setSelector(new ColorDrawable());
		setDivider(new ColorDrawable(0xff2378d5));
		setDividerHeight(ScreenUtils.dpToPx(1));
		int p = ScreenUtils.dpToPx(23);
		setPadding(p, 0, p, 0);

		new PlatformsLoader(this).start();
	}
}
