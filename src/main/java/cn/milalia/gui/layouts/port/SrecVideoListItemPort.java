/*
 * Builds, in code, the view for one video entry in a list, choosing a portrait or a landscape
 * arrangement once, at construction, from OrientationUtils.getOrientation(). Both arrangements
 * fill the cover, duration, title, subtitle, avatar and the play, comment and dislike count fields
 * for the owner to populate. nameText, likeContainer, dislikeIcon and showOksIcon are created only
 * in portrait and stay null in landscape. Each build method creates a container, adds it to its
 * parent, then hands it to a helper that fills it, with every size passed through
 * ScreenUtils.scale.
 */
package cn.milalia.gui.layouts.port;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.milalia.core.gui.OrientationUtils;
import cn.milalia.core.gui.ScreenUtils;
import com.mob.tools.gui.AsyncImageView;
import com.mob.tools.utils.R;

public class SrecVideoListItemPort extends LinearLayout {
	public AsyncImageView avatarImage;
	public TextView nameText;
	public TextView subtitleText;
	public AsyncImageView coverImage;
	public TextView durationText;
	public TextView titleText;
	public RelativeLayout likeContainer;
	public View dislikeIcon;
	public TextView dislikeCount;
	public TextView commentCount;
	public TextView playCount;
	public View showOksIcon;
	
	public SrecVideoListItemPort(Context context) {
		super(context);
		init(context);
	}
	
	public SrecVideoListItemPort(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public SrecVideoListItemPort(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	/**
	 * Orientation is read only here, so a view built in one orientation keeps that layout after
	 * rotation. Any value other than portrait, including undefined or square, takes the landscape
	 * path.
	 */
	private void init(Context context) {
		if (OrientationUtils.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
			buildPortraitLayout(context);
		} else {
			buildLandscapeLayout(context);
		}
	}
	
	/**
	 * Stacks four parts vertically: the header row, a fixed-height cover area, the title, then the
	 * stats row.
	 */
	private void buildPortraitLayout(Context context) {
		setBackgroundColor(0xffffffff);
		setOrientation(LinearLayout.VERTICAL);
		LinearLayout headerLayout = new LinearLayout(context);
		addView(headerLayout, new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
		addHeaderRow(headerLayout, context);
		RelativeLayout coverLayout = new RelativeLayout(context);
		// The cover box has a fixed height whatever the image, so images of different aspect
		// ratios are all framed by the same 202-unit box.
		int videoHeight = ScreenUtils.scale(202);
		coverLayout.setBackgroundColor(0xfff5f5f5);
		addView(coverLayout, new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, videoHeight));
		addCoverArea(coverLayout, context);
		titleText = new TextView(context);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
		llp.rightMargin = ScreenUtils.scale(13);
		llp.leftMargin = ScreenUtils.scale(13);
		titleText.setGravity(Gravity.CENTER_VERTICAL);
		// The minimum height stops short titles from shrinking the row, so entries keep consistent
		// spacing. Longer titles grow past it, keeping the 5-unit vertical padding.
		titleText.setMinHeight(ScreenUtils.scale(41));
		titleText.setPadding(0, ScreenUtils.scale(5), 0, ScreenUtils.scale(5));
		titleText.setTextColor(0xff000000);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(15));
		addView(titleText, llp);
		// A relative container lets the three stat badges be placed against one another in
		// addStatsRow.
		RelativeLayout bottomLayout = new RelativeLayout(context);
		llp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// These margins inset the stats row from both sides and leave 11 units below it at the
		// bottom of the item.
		llp.rightMargin = ScreenUtils.scale(13);
		llp.leftMargin = ScreenUtils.scale(13);
		llp.bottomMargin = ScreenUtils.scale(11);
		addView(bottomLayout, llp);
		addStatsRow(bottomLayout, context);
	}
	
	/**
	 * Fills the horizontal header with a square avatar, a name and subtitle column, and the show
	 * icon. The avatar and the icon share the same 13-unit side margins and 5-unit vertical
	 * margins.
	 */
	private void addHeaderRow(LinearLayout root, Context context) {
		avatarImage = new AsyncImageView(context);
		int size = ScreenUtils.scale(40);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(size, size);
		llp.gravity = Gravity.CENTER_VERTICAL;
		int margin = ScreenUtils.scale(13);
		int marginV = ScreenUtils.scale(5);
		llp.rightMargin = margin;
		llp.leftMargin = margin;
		llp.bottomMargin = marginV;
		llp.topMargin = marginV;
		root.addView(avatarImage, llp);
		
		LinearLayout nameLayout = new LinearLayout(context);
		llp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		// Weight 1 lets the name column absorb the spare width, which pushes showOksIcon against
		// the right edge.
		llp.weight = 1;
		nameLayout.setOrientation(LinearLayout.VERTICAL);
		root.addView(nameLayout, llp);
		nameText = new TextView(context);
		llp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		nameText.setTextColor(0xff63b997);
		nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(15));
		nameLayout.addView(nameText, llp);
		
		subtitleText = new TextView(context);
		llp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		subtitleText.setTextColor(0xffbac0c3);
		subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(10));
		nameLayout.addView(subtitleText, llp);
		
		showOksIcon = new View(context);
		// The icon gets a fixed 25 by 30 box rather than a width derived from its bitmap, so the
		// image is scaled to fill that box.
		int width = ScreenUtils.scale(25);
		int height = ScreenUtils.scale(30);
		llp = new LinearLayout.LayoutParams(width, height);
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.rightMargin = margin;
		llp.leftMargin = margin;
		llp.bottomMargin = marginV;
		llp.topMargin = marginV;
		showOksIcon.setBackgroundResource(R.getBitmapRes(context, "srec_show_oks"));
		root.addView(showOksIcon, llp);
	}
	
	/**
	 * Layers three children in a relative container. Later children draw above earlier ones, so
	 * the play icon and the duration badge sit over the cover image.
	 */
	private void addCoverArea(RelativeLayout root, Context context) {
		coverImage = new AsyncImageView(context);
		root.addView(coverImage, new RelativeLayout.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT));
		View playVideoIcon = new View(context);
		int playIconSize = ScreenUtils.scale(67);
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
						playIconSize, playIconSize);
		rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
		playVideoIcon.setBackgroundResource(R.getBitmapRes(context, "srec_play_video_icon_base"));
		root.addView(playVideoIcon, rlp);
		
		durationText = new TextView(context);
		rlp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The duration badge is pinned to the bottom-right of the cover and lifted 9 units from
		// the bottom, with no right margin, so it meets the right edge.
		rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rlp.bottomMargin = ScreenUtils.scale(9);
		durationText.setBackgroundColor(0xff2b7aca);
		durationText.setGravity(Gravity.CENTER);
		int padding = ScreenUtils.scale(5);
		int paddingH = ScreenUtils.scale(7);
		durationText.setPadding(paddingH, padding, paddingH, padding);
		// Placeholder text; nothing in this view updates it.
		durationText.setText("00:00");
		durationText.setTextColor(0xffffffff);
		durationText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(12));
		root.addView(durationText, rlp);
	}
	
	/**
	 * Lays out three badges in one row: like on the left, comment immediately to its right, and
	 * plays pinned to the right edge. The comment and plays badges align their tops with the like
	 * badge, so the like badge decides where the row sits vertically.
	 */
	private void addStatsRow(RelativeLayout root, Context context) {
		likeContainer = new RelativeLayout(context);
		// id used by the sibling containers for relative positioning
		likeContainer.setId(1);
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		likeContainer.setBackgroundResource(R.getBitmapRes(context, "srec_like_back"));
		int vPadding = ScreenUtils.scale(5);
		int hPadding = ScreenUtils.scale(14);
		likeContainer.setPadding(hPadding, vPadding, hPadding, vPadding);
		root.addView(likeContainer, rlp);
		LinearLayout likeLayout = new LinearLayout(context);
		rlp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Centres the icon-and-count row inside the padded badge background; the comment and plays
		// badges repeat this same structure.
		rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
		likeContainer.addView(likeLayout, rlp);
		dislikeIcon = new View(context);
		// One icon size is shared by the dislike, comment and play icons in this row.
		int size = ScreenUtils.scale(11);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(size, size);
		llp.gravity = Gravity.CENTER_VERTICAL;
		dislikeIcon.setBackgroundResource(R.getBitmapRes(context, "srec_dislike"));
		likeLayout.addView(dislikeIcon, llp);
		
		dislikeCount = new TextView(context);
		llp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		// This value is used both as the gap between each icon and its count, through left
		// padding, and as the space between the like and comment badges.
		int margin = ScreenUtils.scale(7);
		dislikeCount.setPadding(margin, 0, 0, 0);
		dislikeCount.setText("0");
		dislikeCount.setTextColor(0xffbac0c3);
		dislikeCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(12));
		likeLayout.addView(dislikeCount, llp);
		
		RelativeLayout commentContainer = new RelativeLayout(context);
		rlp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// These rules refer to likeContainer by its id. RelativeLayout resolves ids among its own
		// children, so id 1 only has to be unique inside this stats container.
		rlp.addRule(RelativeLayout.ALIGN_TOP, likeContainer.getId());
		rlp.addRule(RelativeLayout.RIGHT_OF, likeContainer.getId());
		rlp.leftMargin = margin;
		commentContainer.setBackgroundResource(R.getBitmapRes(context, "srec_comment_back"));
		commentContainer.setPadding(hPadding, vPadding, hPadding, vPadding);
		root.addView(commentContainer, rlp);
		LinearLayout commentLayout = new LinearLayout(context);
		rlp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
		commentContainer.addView(commentLayout, rlp);
		View commentIcon = new View(context);
		llp = new LinearLayout.LayoutParams(size, size);
		llp.gravity = Gravity.CENTER_VERTICAL;
		commentIcon.setBackgroundResource(R.getBitmapRes(context, "srec_comments"));
		commentLayout.addView(commentIcon, llp);
		
		commentCount = new TextView(context);
		llp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		commentCount.setPadding(margin, 0, 0, 0);
		commentCount.setText("0");
		commentCount.setTextColor(0xffbac0c3);
		commentCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(12));
		commentLayout.addView(commentCount, llp);
		
		RelativeLayout playsContainer = new RelativeLayout(context);
		rlp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.ALIGN_TOP, likeContainer.getId());
		rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		playsContainer.setBackgroundResource(R.getBitmapRes(context, "srec_comment_back"));
		playsContainer.setPadding(hPadding, vPadding, hPadding, vPadding);
		root.addView(playsContainer, rlp);
		LinearLayout playsLayout = new LinearLayout(context);
		rlp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
		playsContainer.addView(playsLayout, rlp);
		View playIcon = new View(context);
		llp = new LinearLayout.LayoutParams(size, size);
		llp.gravity = Gravity.CENTER_VERTICAL;
		playIcon.setBackgroundResource(R.getBitmapRes(context, "srec_vp_play_base"));
		playsLayout.addView(playIcon, llp);
		
		playCount = new TextView(context);
		llp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		playCount.setPadding(margin, 0, 0, 0);
		playCount.setText("0");
		playCount.setTextColor(0xffbac0c3);
		playCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(12));
		playsLayout.addView(playCount, llp);
	}
	
	/**
	 * Places a fixed-size cover on the left and builds the right side from a top panel, a
	 * background band under it, the avatar at the bottom-right and a stats strip to the avatar's
	 * left. All of them are positioned by relative rules against ids 1, 2 and 3.
	 */
	private void buildLandscapeLayout(Context context) {
		RelativeLayout root = new RelativeLayout(context);
		int padding = ScreenUtils.scale(5);
		// Horizontal padding only, so the cover and the right-hand panels reach the top and bottom
		// of the item.
		root.setPadding(padding, 0, padding, 0);
		addView(root, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		RelativeLayout.LayoutParams rlp;
		RelativeLayout coverContainer = new RelativeLayout(context);
		// Ids 1 to 3 are read by later siblings' rules through getId() when each rule is added, so
		// each id must be set before those rules are built.
		coverContainer.setId(1);
		int w = ScreenUtils.scale(188);
		int h = ScreenUtils.scale(113);
		coverContainer.setBackgroundResource(R.getBitmapRes(context, "srec_video_item_left_bg_land"));
		rlp = new RelativeLayout.LayoutParams(w, h);
		root.addView(coverContainer, rlp);
		addSmallCoverArea(coverContainer, context);
		LinearLayout topRight = new LinearLayout(context);
		topRight.setId(2);
		// The top panel is shorter than the cover (79 against 113 units), which leaves a band
		// below it for the avatar and the stats.
		h = ScreenUtils.scale(79);
		rlp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, h);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// With both ALIGN_PARENT_RIGHT and RIGHT_OF, the wrap-content width is stretched to span
		// from the cover's right edge to the parent's right edge.
		rlp.addRule(RelativeLayout.RIGHT_OF, coverContainer.getId());
		topRight.setBackgroundResource(R.getBitmapRes(context, "srec_video_item_right_top_bg_land"));
		topRight.setOrientation(LinearLayout.VERTICAL);
		root.addView(topRight, rlp);
		addTitleRow(topRight, context);
		View bottomRightBg = new View(context);
		rlp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// BELOW the top panel plus ALIGN_BOTTOM with the cover stretches this view over the band
		// left under the panel. It is added before the avatar and the stats strip, so it draws
		// behind them.
		rlp.addRule(RelativeLayout.ALIGN_BOTTOM, coverContainer.getId());
		rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rlp.addRule(RelativeLayout.BELOW, topRight.getId());
		rlp.addRule(RelativeLayout.RIGHT_OF, coverContainer.getId());
		bottomRightBg.setBackgroundResource(R.getBitmapRes(context, "srec_video_item_right_bottom_bg_land"));
		root.addView(bottomRightBg, rlp);
		avatarImage = new AsyncImageView(context);
		avatarImage.setId(3);
		int avatarSize = ScreenUtils.scale(45);
		rlp = new RelativeLayout.LayoutParams(avatarSize, avatarSize);
		rlp.addRule(RelativeLayout.ALIGN_BOTTOM, coverContainer.getId());
		rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rlp.bottomMargin = ScreenUtils.scale(9);
		// The right margin copies the bottom margin, so the avatar sits the same distance from
		// both edges.
		rlp.rightMargin = rlp.bottomMargin;
		root.addView(avatarImage, rlp);
		LinearLayout bottomLeft = new LinearLayout(context);
		rlp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.ALIGN_BOTTOM, coverContainer.getId());
		rlp.addRule(RelativeLayout.BELOW, topRight.getId());
		// The strip is bounded by the cover on the left and by the avatar on the right, so it ends
		// where the avatar begins.
		rlp.addRule(RelativeLayout.LEFT_OF, avatarImage.getId());
		rlp.addRule(RelativeLayout.RIGHT_OF, coverContainer.getId());
		bottomLeft.setBackgroundResource(R.getBitmapRes(context, "srec_video_item_right_bottom_bg_land"));
		root.addView(bottomLeft, rlp);
		addStatLabels(bottomLeft, context);
	}
	
	/**
	 * Landscape counterpart of the portrait title, with a larger 18-unit size, followed by a
	 * subtitle in the same column that shares the 13-unit side margins.
	 */
	private void addTitleRow(LinearLayout root, Context context) {
		titleText = new TextView(context);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		int margin = ScreenUtils.scale(13);
		llp.rightMargin = margin;
		llp.leftMargin = margin;
		titleText.setGravity(Gravity.CENTER_VERTICAL);
		titleText.setMinHeight(ScreenUtils.scale(41));
		int padding = ScreenUtils.scale(5);
		titleText.setPadding(0, padding, 0, padding);
		titleText.setTextColor(0xff000000);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(18));
		root.addView(titleText, llp);
		subtitleText = new TextView(context);
		llp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		llp.rightMargin = margin;
		llp.leftMargin = margin;
		subtitleText.setTextColor(0xff919191);
		subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(14));
		root.addView(subtitleText, llp);
	}
	
	/**
	 * Writes one line of label and value pairs: the play label with playCount, the like label with
	 * dislikeCount, then the comments label with commentCount. Spacing comes only from margins: a
	 * left margin before the play and like labels, and a right margin after the dislike and
	 * comment counts, so no gap separates a label from its value.
	 */
	private void addStatLabels(LinearLayout root, Context context) {
		TextView label = new TextView(context);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		int margin = ScreenUtils.scale(13);
		llp.leftMargin = margin;
		label.setText(R.getStringRes(context, "srec_play_title"));
		label.setTextColor(0xff919191);
		int textSize = ScreenUtils.scale(12);
		label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		root.addView(label, llp);
		
		playCount = new TextView(context);
		llp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		playCount.setText("0");
		playCount.setTextColor(0xff919191);
		playCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		root.addView(playCount, llp);
		label = new TextView(context);
		llp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = margin;
		// The like label is followed by the value held in dislikeCount, the same field that the
		// portrait row places next to the dislike icon.
		label.setText(R.getStringRes(context, "srec_like_title"));
		label.setTextColor(0xff919191);
		label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		root.addView(label, llp);
		dislikeCount = new TextView(context);
		llp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.rightMargin = margin;
		dislikeCount.setText("0");
		dislikeCount.setTextColor(0xff919191);
		dislikeCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		root.addView(dislikeCount, llp);
		label = new TextView(context);
		llp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		label.setText(R.getStringRes(context, "srec_comments_title"));
		label.setTextColor(0xff919191);
		label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		root.addView(label, llp);
		commentCount = new TextView(context);
		llp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.rightMargin = margin;
		commentCount.setText("0");
		commentCount.setTextColor(0xff919191);
		commentCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		root.addView(commentCount, llp);
	}
	
	/**
	 * Same structure as addCoverArea, but with a smaller 36-unit play icon. The two methods are
	 * separate, so a change to the badge or icon styling in one is not picked up by the other.
	 */
	private void addSmallCoverArea(RelativeLayout root, Context context) {
		coverImage = new AsyncImageView(context);
		root.addView(coverImage, new RelativeLayout.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT));
		View playVideoIcon = new View(context);
		int playIconSize = ScreenUtils.scale(36);
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
						playIconSize, playIconSize);
		rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
		playVideoIcon.setBackgroundResource(R.getBitmapRes(context, "srec_play_video_icon_base"));
		root.addView(playVideoIcon, rlp);
		
		durationText = new TextView(context);
		rlp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rlp.bottomMargin = ScreenUtils.scale(9);
		durationText.setBackgroundColor(0xff2b7aca);
		durationText.setGravity(Gravity.CENTER);
		int padding = ScreenUtils.scale(5);
		int paddingH = ScreenUtils.scale(7);
		durationText.setPadding(paddingH, padding, paddingH, padding);
		durationText.setText("00:00");
		durationText.setTextColor(0xffffffff);
		durationText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(12));
		root.addView(durationText, rlp);
	}
}
