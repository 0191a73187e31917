/*
 * Shows a paged, pull-to-refresh list of entries of one type, each drawn as six digit images with
 * a memo and a time. getVideoList fetches one page as JSON and appends parsed BVideoInfo objects
 * to mBVideoLists, which MimaAdapter reads directly. Pulling down resets currentPage to 1 so the
 * callback clears the list first, and pulling up asks for the next page; isRefresh keeps the pull
 * gestures from starting a second request while one is pending. A tap opens MimaDetailActivity for
 * the entry, and a confirmed long press posts a delete and then reloads from page 1.
 */
package com.Priverel.CardPlay.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.Priverel.CardPlay.Constants;
import com.Priverel.CardPlay.MyAppliction;
import com.Priverel.CardPlay.R;
import com.Priverel.CardPlay.activity.MimaDetailActivity;
import com.Priverel.CardPlay.bean.BVideoInfo;
import com.Priverel.CardPlay.utils.BitMapUtils;
import com.Priverel.CardPlay.utils.DialogUtils;
import com.Priverel.CardPlay.utils.Helper;
import com.Priverel.CardPlay.utils.XiaoQianUtils;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment4Make extends Fragment implements
		View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	private PullToRefreshListView mPullRefreshListView;
	private MimaAdapter mAdapter;
	/**
	 * Digit images indexed by value: numImage[d] is the picture for digit d, so every index used
	 * must be 0 to 9.
	 */
	private int[] numImage = { R.drawable.ic_mima_item0,
			R.drawable.ic_mima_item1, R.drawable.ic_mima_item2,
			R.drawable.ic_mima_item3, R.drawable.ic_mima_item4,
			R.drawable.ic_mima_item5, R.drawable.ic_mima_item6,
			R.drawable.ic_mima_item7, R.drawable.ic_mima_item8,
			R.drawable.ic_mima_item9 };

	private FragmentActivity mActivity;
	private AQuery aQuery;
	private MyAppliction myApp;
	private TextView tvNoDataInfo, tvNoDataTittle, tvnoOrderInfo;

	/**
	 * Page last requested; pull-up raises it before asking, the callback lowers it again when a
	 * page fails, and a value of 1 makes the callback replace the list instead of appending.
	 */
	private int currentPage = 1;
	/**
	 * Page size sent to the server as pSize.
	 */
	private int pSize = 10;

	/**
	 * Taken from the arguments; 0 makes the callback derive the displayed number from the entry
	 * id, any other value reads it from bvideoId, and it is also sent with the list, detail and
	 * delete requests.
	 */
	private int mimaType = 0;

	/**
	 * Shared by the request callback, the adapter and the click handlers; its order is the row
	 * order.
	 */
	private ArrayList<BVideoInfo> mBVideoLists = new ArrayList<BVideoInfo>();

	/**
	 * Stores the type as a boxed Integer, which getInt in onCreate reads back; a fragment made
	 * without this factory has no arguments, and onCreate then throws a NullPointerException on
	 * getArguments().
	 */
	public static Fragment4Make newInstance(int type) {
		Fragment4Make f = new Fragment4Make();
		Bundle bundle = new Bundle();
		bundle.putSerializable("mimaType", type);
		f.setArguments(bundle);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = getActivity();
		myApp = (MyAppliction) mActivity.getApplication();
		mimaType = getArguments().getInt("mimaType");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		mActivity = getActivity();
		aQuery = new AQuery(mActivity);
		myApp = (MyAppliction) getActivity().getApplication();

		View layout = inflater.inflate(R.layout.fragment_list_mima, null);

		mPullRefreshListView = (PullToRefreshListView) layout
				.findViewById(R.id.pull_refresh_list);

		// BOTH enables pull-down (reload page 1) and pull-up (next page), both handled by
		// refreshListener.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
			}
		});
		mPullRefreshListView.setOnRefreshListener(refreshListener);
		ListView actualListView = mPullRefreshListView.getRefreshableView();
		mAdapter = new MimaAdapter();
		actualListView.setOnItemClickListener(this);
		actualListView.setOnItemLongClickListener(this);
		actualListView.setAdapter(mAdapter);

		// Loads the first page; the callback clears the list only when currentPage is 1, which it
		// is for a newly created fragment.
		getVideoList(1);
		return layout;
	}

	@SuppressWarnings({ "deprecation", "unused" })
	private void getVideoList(int page) {

		// Without a connection nothing is sent, so neither the progress dialog nor the refresh
		// indicator changes.
		if (Helper.checkConnection(mActivity)) {

			String vodeoUrl = Constants.VIDEO_ALL + "?userId="
					+ myApp.getUserData("userId", "");
			// For page 2 of type 0 the query ends in &p=2&pSize=10&type=0.
			vodeoUrl = vodeoUrl + "&p=" + page + "&pSize=" + pSize + "&type="
					+ mimaType;
			// Set before the call so pull gestures made while waiting are ignored by
			// refreshListener.
			isRefresh = true;
			DialogUtils.showProgress(mActivity, "数据加载中...");
			aQuery.ajax(vodeoUrl, JSONObject.class,
					new AjaxCallback<JSONObject>() {
						@Override
						public void callback(String url, JSONObject object,
											 AjaxStatus status) {
							try {
								// Cleared first so a JSON error or a null response further down
								// still allows later refreshes.
								isRefresh = false;
								DialogUtils.dismissProgress();
								mPullRefreshListView.onRefreshComplete();
								if (object != null) {
									// currentPage, not the page argument, decides whether the old
									// rows are dropped, so a reload must set currentPage to 1
									// first, as the pull-down and delete paths do.
									if (currentPage == 1) {
										mBVideoLists.clear();
										mAdapter.notifyDataSetChanged();
									}

									boolean statu = object.getBoolean("status");
									if (statu) {

										JSONArray dataArray = object
												.getJSONArray("data");

										for (int i = 0; i < dataArray.length(); i++) {
											JSONObject dataObject = dataArray
													.getJSONObject(i);
											// bvideoId is the number shown as digits; mimaId keeps
											// the server id that toPostDelete sends back.
											int bvideoId = 0;

											int mimaId = 0;
											if (dataObject.has("id")) {
												mimaId = dataObject
														.getInt("id");
											}

											// Type 0 computes the shown number from the id through
											// XiaoQianUtils.changeMima and converts the result
											// with Integer.valueOf; other types take bvideoId as a
											// string, leaving 0 when it is absent.
											if (mimaType == 0) {
												bvideoId = Integer
														.valueOf(XiaoQianUtils
																.changeMima(dataObject
																		.getInt("id")));
											} else {
												if (dataObject
														.has("bvideoId")) {
													bvideoId = Integer
															.valueOf(dataObject
																	.getString("bvideoId"));
												}
											}

											// A missing memo, createTime, videoPath, imagePath or
											// userId throws JSONException, which ends the loop;
											// rows already added stay in the list.
											String memo = dataObject
													.getString("memo");

											String createTime = dataObject
													.getString("createTime");
											String videoPath = dataObject
													.getString("videoPath");
											String imagePath = dataObject
													.getString("imagePath");

											int userId = dataObject
													.getInt("userId");
											BVideoInfo bVideoInfo = new BVideoInfo(
													bvideoId, userId, memo,
													createTime);
											bVideoInfo.setImagePath(imagePath);
											bVideoInfo.setVideoPath(videoPath);
											bVideoInfo.setMimaId(mimaId);
											mBVideoLists.add(bVideoInfo);
										}

										if (mBVideoLists.size() > 0) {
											mAdapter.notifyDataSetChanged();
										}

									} else {

										// A failed page is rolled back so the next pull-up asks
										// for the same page again; page 1 is never lowered.
										if (currentPage > 1)
											currentPage--;
										if (object.has("message")
												&& !"".equals(object
														.getString("message")))
											DialogUtils.showToast(mActivity,
													object.getString("message"));
									}
								} else if (currentPage > 1) {
									// No reply rolls the page counter back the same way.
									currentPage--;
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		}
	}

	@Override
	public void onClick(View v) {
	}

	private boolean isRefresh = false;
	/**
	 * Both handlers stamp the loading header with the current time and skip the request while
	 * isRefresh is set, so a pull during loading only updates the label.
	 */
	PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> mRefreshView) {
			String label = DateUtils.formatDateTime(mActivity,
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);

			mRefreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
					"上一次刷新时间为：" + label);
			if (!isRefresh) {
				currentPage = 1;
				getVideoList(currentPage);
			}
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> mRefreshView) {
			String label = DateUtils.formatDateTime(mActivity,
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);

			mRefreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
					"上拉刷新时间为：" + label);
			if (!isRefresh) {
				// The counter moves forward before the request and is moved back by the callback
				// if the server reports failure or gives no reply.
				currentPage++;
				getVideoList(currentPage);
			}
		}
	};

	/**
	 * Reads mBVideoLists directly; getItem and getItemId are not used by this fragment's click
	 * handlers, which index the list themselves.
	 */
	class MimaAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mBVideoLists.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater mInflater = getActivity().getLayoutInflater();
			ViewHolder viewHolder;
			// Rows are inflated once and their views cached in a ViewHolder tag, so rebinding only
			// sets text and images.
			if (convertView == null) {
				viewHolder = new ViewHolder();

				convertView = mInflater.inflate(R.layout.item_list_mima, null);
				viewHolder.memoView = (TextView) convertView
						.findViewById(R.id.tv_beizhu_info);

				viewHolder.timeView = (TextView) convertView
						.findViewById(R.id.tv_time);

				viewHolder.mimaView1 = (ImageView) convertView
						.findViewById(R.id.im_mima1);
				viewHolder.mimaView2 = (ImageView) convertView
						.findViewById(R.id.im_mima2);
				viewHolder.mimaView3 = (ImageView) convertView
						.findViewById(R.id.im_mima3);
				viewHolder.mimaView4 = (ImageView) convertView
						.findViewById(R.id.im_mima4);
				viewHolder.mimaView5 = (ImageView) convertView
						.findViewById(R.id.im_mima5);
				viewHolder.mimaView6 = (ImageView) convertView
						.findViewById(R.id.im_mima6);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			BVideoInfo bVideoInfo = mBVideoLists.get(position);
			// An empty or blank memo shows a placeholder prompt instead of nothing.
			if ("".equals(bVideoInfo.getMemo().trim())) {
				viewHolder.memoView.setText("请输入密码备注");
			} else {
				viewHolder.memoView.setText(bVideoInfo.getMemo());
			}

			viewHolder.timeView.setText(bVideoInfo.getCreateTime());

			int mimaID = bVideoInfo.getBvideoId();

			// Splits the number into six decimal digits, highest first on mimaView1: 123456 gives
			// 1,2,3,4,5,6 and 42 gives 0,0,0,0,4,2; digits above the hundred-thousands place are
			// not shown, so 1234567 displays as 234567.
			int units = mimaID % 10;// 个位
			int tens = (mimaID / 10) % 10;// 十位
			int hundreds = (mimaID / 100) % 10;// 百位
			int thousands = (mimaID / 1000) % 10;// 千位
			int wans = (mimaID / 10000) % 10;// 万位
			int shiwans = (mimaID / 100000) % 10;// 十万位
			viewHolder.mimaView1.setImageBitmap(BitMapUtils.readBitMap(
					mActivity, numImage[shiwans]));
			viewHolder.mimaView2.setImageBitmap(BitMapUtils.readBitMap(
					mActivity, numImage[wans]));
			viewHolder.mimaView3.setImageBitmap(BitMapUtils.readBitMap(
					mActivity, numImage[thousands]));
			viewHolder.mimaView4.setImageBitmap(BitMapUtils.readBitMap(
					mActivity, numImage[hundreds]));
			viewHolder.mimaView5.setImageBitmap(BitMapUtils.readBitMap(
					mActivity, numImage[tens]));
			viewHolder.mimaView6.setImageBitmap(BitMapUtils.readBitMap(
					mActivity, numImage[units]));

			return convertView;
		}

		/**
		 * Holds the memo and time texts and six digit images, mimaView1 for the hundred-thousands
		 * place through mimaView6 for units.
		 */
		class ViewHolder {
			TextView memoView;
			TextView timeView;

			ImageView mimaView1;
			ImageView mimaView2;
			ImageView mimaView3;
			ImageView mimaView4;
			ImageView mimaView5;
			ImageView mimaView6;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// position is offset by one for the pull-to-refresh header row
		BVideoInfo bVideoInfo = mBVideoLists.get(position - 1);
		if (bVideoInfo != null) {
			Intent intent = new Intent(mActivity, MimaDetailActivity.class);
			intent.putExtra("bVideoInfo", bVideoInfo);
			// The type goes along so the detail screen receives the same mimaType as this list.
			intent.putExtra("mimaType", mimaType);
			startActivity(intent);
		}
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position,
			long id) {
		// Deletion happens only after the positive button; the header offset is removed when that
		// button is pressed, using the position captured at long-press time.
		new AlertDialog.Builder(mActivity).setTitle(null).setMessage("是否删除本条记录？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					toPostDelete(position - 1);
				}
			}).setNegativeButton("取消", null)
			.show();
		// The long press is consumed, so the list does not also handle it as a normal click.
		return true;
	}
	
	private void toPostDelete(int position) {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		// The id sent is mimaId, the server id, not the displayed bvideoId; userId falls back to
		// "0" when none is stored.
		paramMap.put("userId", myApp.getUserData("userId", "0"));
		paramMap.put("id", ""+mBVideoLists.get(position).getMimaId());
		paramMap.put("type", ""+mimaType);
		
		aQuery.ajax(Constants.VIDEO_DELETE, paramMap, JSONObject.class,
				new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject object,
										 AjaxStatus status) {
						// A null reply leaves the list unchanged and shows no message.
						if (object != null) {
							try {
								boolean statu = object.getBoolean("status");
								// On success the list is reloaded from page 1 with currentPage
								// reset so the callback replaces the rows; on failure the list
								// stays as it is.
								if (statu) {
									currentPage = 1;
									getVideoList(1);
								} 
								// The server message, if present and non-empty, is shown whether
								// or not the deletion succeeded.
								if (object.has("message")
										&& !"".equals(object
												.getString("message")))
									DialogUtils.showToast(mActivity,
											object.getString("message"));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

				});
	}
}
