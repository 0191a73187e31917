/*
 * Builds the portrait local-video screen: a vertical stack of a dark title bar, a thin grey rule
 * and a list, with a hidden title-edit dialog laid over everything. The dialog is added to the
 * root after the stack, so once it is made visible it draws on top and dims the screen behind a
 * centred box holding a text field and cancel and OK buttons. The title and back controls, the
 * list and the dialog parts are public so calling code can fill and wire them.
 */
package cn.milalia.core.gui.videolist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import static cn.milalia.core.gui.ScreenUtils.dp;
import cn.milalia.recorder.Logger;

import com.mob.tools.utils.BitmapHelper;
import com.mob.tools.utils.R;

public class SrecLocalVideoPort extends RelativeLayout {

	public TextView titleText;
	public LinearLayout backLayout;
	public ListView listView;
	public RelativeLayout editDialog;
	public EditText titleEdit;
	public TextView cancelButton;
	public TextView okButton;

	public SrecLocalVideoPort(Context context) {
		super(context);
		init(context);
	}

	public SrecLocalVideoPort(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SrecLocalVideoPort(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		LinearLayout baseLayout = new LinearLayout(context);
		baseLayout.setOrientation(LinearLayout.VERTICAL);
		addView(baseLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		RelativeLayout titleLayout = new RelativeLayout(context);
		titleLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp(47, false)));
		baseLayout.addView(titleLayout);
		// The bar is attached before setupTitleBar fills it. Views land in the order they are
		// added, so the back group, added second, draws over the full-width title text.
		setupTitleBar(titleLayout, context);

		View bevelView = new View(context);
		bevelView.setBackgroundColor(0xffBBBBBB);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp(1));
		bevelView.setLayoutParams(lp);
		baseLayout.addView(bevelView);

		listView = new ListView(context);
		listView.setDivider(new ColorDrawable(0xffd3d3d3));
		listView.setDividerHeight(dp(1));
		lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		baseLayout.addView(listView, lp);
		// setupEditDialog is called last so the dialog becomes the root's topmost child and covers
		// the stack when it is shown.
		setupEditDialog(context);
	}

	private void setupTitleBar(RelativeLayout p, Context context) {
		titleText = new TextView(context);
		final int color = 0xff3d4a4e;
		// The title fills the whole bar and centres its text, so the text stays centred on screen
		// whatever the width of the back group.
		titleText.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		titleText.setBackgroundColor(color);
		titleText.setGravity(Gravity.CENTER);
		titleText.setTextColor(0xffffffff);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp(18, false));
		titleText.setTypeface(Typeface.DEFAULT_BOLD);
		p.addView(titleText);

		backLayout = new LinearLayout(context);
		// With no RelativeLayout rules, the back group sits at the bar's top-left, over the left
		// end of the title text.
		backLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		p.addView(backLayout);
		View imageView = new View(context);
		// One height drives both the back arrow's scaled bitmap and the back label's pixel text
		// size, which keeps the arrow and the text the same size.
		final int height = dp(17, false);
		try {
			int resId = R.getBitmapRes(context, "srec_back_arr_blue_base");
			Bitmap bm = BitmapHelper.scaleBitmapByHeight(context, resId, height);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(bm.getWidth(), bm.getHeight());
			lp.leftMargin = dp( 5, false);
			lp.rightMargin = lp.leftMargin;
			lp.gravity = Gravity.CENTER_VERTICAL;
			imageView.setLayoutParams(lp);
			imageView.setBackground(new BitmapDrawable(getResources(), bm));
			backLayout.addView(imageView, lp);
		} catch (Throwable t) {
			// If the arrow cannot be loaded or scaled, the error is logged and the back group
			// shows only the label.
			Logger.getInstance().w(t);
		}
		TextView title = new TextView(context);
		// The label is painted the bar colour so it hides any title text lying beneath it.
		title.setBackgroundColor(color);
		title.setGravity(Gravity.CENTER);
		int textId = R.getStringRes(context, "srec_back");
		title.setText(textId);
		title.setTextColor(0xff187deb);
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, height);
		title.setTypeface(Typeface.DEFAULT_BOLD);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER_VERTICAL;
		backLayout.addView(title, lp);
	}

	private void setupEditDialog(Context context) {
		editDialog = new RelativeLayout(context);
		editDialog.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		editDialog.setBackgroundColor(0x2B000000);
		addView(editDialog);
		// The dialog starts GONE, so it takes no space and catches no touches until its visibility
		// is changed. Its 0x2B-alpha black gives a faint dim over the screen.
		editDialog.setVisibility(View.GONE);

		LinearLayout container = new LinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);
		// The box has its own click listener, built with this view, so taps on the box itself are
		// routed to that listener.
		container.setOnClickListener(new OverlayClickListener(this));
		container.setBackgroundResource(R.getBitmapRes(context, "srec_local_video_title_edit_back_base"));
		LayoutParams lp = new LayoutParams(dp(280), dp(211));
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		editDialog.addView(container, lp);

		titleEdit = new EditText(context);
		titleEdit.setBackgroundResource(R.getBitmapRes(context, "srec_local_video_title_edit_et_back_base"));
		// The box is 211dp tall. The field takes 134dp plus 16dp above and 13dp below, the rule
		// takes 1dp, and the button row, weighted 1, gets what is left: at most 47dp, less any
		// padding the background adds.
		LinearLayout.LayoutParams lp7 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp( 134));
		int margin = dp( 13);
		int topMargin = dp( 16);
		lp7.leftMargin = lp7.rightMargin = lp7.bottomMargin = margin;
		lp7.topMargin = topMargin;
		int padding = dp( 3);
		titleEdit.setPadding(padding, padding, padding, padding);
		titleEdit.setGravity(Gravity.LEFT | Gravity.TOP);
		titleEdit.setTextColor(0xff343434);
		container.addView(titleEdit, lp7);

		View lineView = new View(context);
		lineView.setBackgroundColor(0xff9f9a96);
		lp7 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp(1));
		container.addView(lineView, lp7);

		LinearLayout buttonsLayout = new LinearLayout(context);
		lp7 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp7.weight = 1;
		container.addView(buttonsLayout, lp7);

		cancelButton = new TextView(context);
		// Cancel and OK both have weight 1 on either side of a 1dp divider, so each gets half of
		// the remaining width.
		lp7 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lp7.weight = 1;
		cancelButton.setGravity(Gravity.CENTER);
		cancelButton.setText(R.getStringRes(context, "srec_cancel"));
		cancelButton.setTextColor(0xff343434);
		cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp(16));
		buttonsLayout.addView(cancelButton, lp7);

		lineView = new View(context);
		lineView.setBackgroundColor(0xff9f9a96);
		lp7 = new LinearLayout.LayoutParams(dp(1), LayoutParams.MATCH_PARENT);
		buttonsLayout.addView(lineView, lp7);

		okButton = new TextView(context);
		lp7 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lp7.weight = 1;
		okButton.setGravity(Gravity.CENTER);
		okButton.setText(R.getStringRes(context, "srec_ok"));
		okButton.setTextColor(0xff326db9);
		okButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp(16));
		buttonsLayout.addView(okButton, lp7);
	}

}
