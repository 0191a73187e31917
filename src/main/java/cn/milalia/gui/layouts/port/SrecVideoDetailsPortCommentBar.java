/*
 * Builds, in code, a horizontal bar for writing a comment: a fixed-height icon at each end and a
 * single-line text field stretched between them. All three constructors go through init, so the
 * child views exist as soon as the bar is constructed. The views are exposed as public fields for
 * the owning screen to wire up.
 */
package cn.milalia.gui.layouts.port;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.milalia.core.gui.ScreenUtils;
import com.mob.tools.utils.R;

public class SrecVideoDetailsPortCommentBar extends LinearLayout {
	public View dislikeView;
	public EditText commentEdit;
	public View showOksIcon;
	
	public SrecVideoDetailsPortCommentBar(Context context) {
		super(context);
		init(context);
	}
	
	public SrecVideoDetailsPortCommentBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public SrecVideoDetailsPortCommentBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context) {
		setBackgroundColor(0xfff1f1f1);
		
		dislikeView = new View(context);
		int res = R.getBitmapRes(context, "srec_video_detail_dislike");
		Bitmap bm = BitmapFactory.decodeResource(getResources(), res);
		// This height is shared by both end icons, and each icon's width comes from its own
		// bitmap. The width multiplies before dividing, so integer division truncates only once: a
		// size of 30 with a 60 by 40 bitmap gives 45.
		int size = ScreenUtils.scale(29);
		// keep the icon's aspect ratio at the fixed height
		int width = size * bm.getWidth() / bm.getHeight();
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				width, size);
		llp.gravity = Gravity.CENTER_VERTICAL;
		int margin = ScreenUtils.scale(8);
		llp.rightMargin = margin;
		llp.leftMargin = margin;
		dislikeView.setBackgroundResource(res);
		addView(dislikeView, llp);
		
		commentEdit = new EditText(context);
		llp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ScreenUtils.scale(34));
		llp.gravity = Gravity.CENTER_VERTICAL;
		// Weight 1 lets the field take all the width that the two icons and their margins leave
		// over.
		llp.weight = 1;
		commentEdit.setSingleLine();
		res = R.getBitmapRes(context, "srec_local_video_title_edit_et_back_base");
		commentEdit.setBackgroundResource(res);
		int padding = ScreenUtils.scale(3);
		commentEdit.setPadding(padding, padding, padding, padding);
		commentEdit.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		commentEdit.setTextColor(0xff000000);
		commentEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(16));
		// This only sets the keyboard's action key to send. The bar attaches no editor-action
		// listener, so handling the key falls to whoever holds commentEdit.
		commentEdit.setImeOptions(EditorInfo.IME_ACTION_SEND);
		addView(commentEdit, llp);
		
		showOksIcon = new View(context);
		res = R.getBitmapRes(context, "srec_show_oks");
		bm = BitmapFactory.decodeResource(getResources(), res);
		width = size * bm.getWidth() / bm.getHeight();
		llp = new LinearLayout.LayoutParams(width, size);
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.rightMargin = margin;
		llp.leftMargin = margin;
		showOksIcon.setBackgroundResource(res);
		addView(showOksIcon, llp);
	}

}
