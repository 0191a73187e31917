/*
 * Popup that pages through help images, one per VideoHelp entry, with left and right arrows, a
 * caption from the current entry's image name and a title counter. The constructor inflates the
 * layout, looks up the views, attaches the arrow listeners and builds the pager in that order,
 * because the later steps use the views found first. It then measures the content once to size the
 * placement. showPopupWindow toggles the popup above an anchor text view.
 */
package com.Priverel.CardPlay.customview.arview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.Priverel.CardPlay.R;
import com.Priverel.CardPlay.bean.VideoHelp;
import com.Priverel.CardPlay.utils.LoadImageUtils;

import java.util.ArrayList;
import java.util.List;

public class PopuHelpView extends PopupWindow implements View.OnClickListener{

	private View view;
	private ViewPager viewPager;
	private Activity context;
	private List<ImageView> helpImgs = new ArrayList<ImageView>();
	private TextView textView;
	private List<VideoHelp> helps;
	private ImageView imgLeft;
	private ImageView imgRight;
	private TextView titile;

	public PopuHelpView(Activity context, List<VideoHelp> helps) {

		this.helps = helps;
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.layout_popu_help_view, null);
		initView();
		initEvent();
		initViewPager();

		// 导入布局
		this.setContentView(view);
		// 设置宽度
		this.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		// 设置高度
		this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体不获取焦点
		this.setFocusable(false);
		this.setOutsideTouchable(false);
		this.update();
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);

		// Measuring with spec 0, which is UNSPECIFIED, yields the content's natural size;
		// showPopupWindow uses these numbers to center the popup above its anchor.
		view.measure(0, 0);
		popupHeight = view.getMeasuredHeight();
		popupWidth = view.getMeasuredWidth();

	}

	private void initEvent() {
		imgRight.setOnClickListener(this);
		imgLeft.setOnClickListener(this);
	}

	private void initView() {
		viewPager = (ViewPager) view.findViewById(R.id.viewpager);
		textView = (TextView) view.findViewById(R.id.tv_scan_tishi);
		imgLeft = (ImageView) view.findViewById(R.id.iv_sao_left);
		imgRight = (ImageView) view.findViewById(R.id.iv_sao_right);
		titile = (TextView)view.findViewById(R.id.tv_titile);

		// An empty list leaves the caption unset and gives the pager no pages.
		if(helps.size() != 0){
			textView.setText(helps.get(0).getImage_name());
		}
	}

	private void initViewPager() {

		// Creates one ImageView per entry, so index i in helpImgs matches index i in helps and the
		// adapter's page position.
		for(int i= 0;i< helps.size(); i++){
			String image_downloadPath = helps.get(i).getImage_downloadPath();
			ImageView img = new ImageView(context);
			ViewGroup.LayoutParams mParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			img.setLayoutParams(mParams);
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			LoadImageUtils.LoadImg(context, image_downloadPath, img);
			helpImgs.add(img);
		}

		setCurrentNum(1);

		// Pages are the prebuilt ImageViews: instantiateItem adds and returns the same instance,
		// so the identity check in isViewFromObject matches it.
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return helps.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
									Object object) {
				container.removeView(helpImgs.get(position));
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(helpImgs.get(position));

				return helpImgs.get(position);
			}
		});

	}
	

	private int popupWidth;
	private int popupHeight;

	/**
	 * Shows the popup if it is not showing and dismisses it otherwise, and the anchor's selected
	 * state follows. Example: an anchor at x 100 with width 60 and a popup width of 200 gives x =
	 * 100 + 30 - 100 = 30, while y sits popupHeight plus 20 px above the anchor's top.
	 */
	public void showPopupWindow(PopuHelpView popuhelpView, TextView v) {
		if (!popuhelpView.isShowing()) {

			v.setSelected(true);
			int[] location = new int[2];
			// 获取视图的位置
			v.getLocationOnScreen(location);
			// 使用showAtLocation()方法 实现点击视图的正上方显示PopupWindow

			showAtLocation(v, Gravity.NO_GRAVITY, location[0] + v.getWidth() / 2
					- popupWidth / 2, location[1] - popupHeight - 20);

		} else {
			
			v.setSelected(false);
			popuhelpView.dismiss();
		}
	}

	/**
	 * Index of the page reached through the arrows. Only the arrow buttons change it, and they
	 * keep it within 0 to helps.size() - 1.
	 */
	private int currentIndex = 0;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_sao_left:

			if (currentIndex > 0) {
				currentIndex--;
				viewPager.setCurrentItem(currentIndex);
				textView.setText(helps.get(currentIndex).getImage_name());
			}

			break;
		case R.id.iv_sao_right:

			if (currentIndex < helps.size() - 1) {
				currentIndex++;
				viewPager.setCurrentItem(currentIndex);
				textView.setText(helps.get(currentIndex).getImage_name());
			}
			break;
		default:
			break;
		}

		// Runs for every click, so the counter is refreshed even when an arrow is already at the
		// end. Example: with three entries, one right tap gives currentIndex 1 and counter 2/3.
		setCurrentNum(currentIndex + 1);

	}

	private void setCurrentNum(int currentNum) {

		titile.setText("扫描范例对象("+currentNum+"/"+helpImgs.size()+")");
	}

}
