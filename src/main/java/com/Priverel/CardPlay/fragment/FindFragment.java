/*
 * Shows a paged news list with an auto-rotating banner as its list header, fed by EnhancedCall,
 * which can deliver either a network response or cached JSON. onActivityCreated sets up a
 * StateView over the refresh layout, the load-more list and the banner. initData fetches page 1,
 * pull-to-refresh reloads it, and reaching the end of the list fetches currentPager. A
 * single-thread scheduler started in onStart and shut down in onPause advances currentItem off the
 * main thread, then posts to a Handler that moves the banner and its dot indicator. The banner
 * list data is shared between the network callbacks and that timer task.
 */
package com.Priverel.CardPlay.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.Priverel.CardPlay.R;
import com.Priverel.CardPlay.ScaleInTransformer;
import com.Priverel.CardPlay.activity.findmodule.NewsDetailActivity;
import com.Priverel.CardPlay.adapter.BannerAdapter;
import com.Priverel.CardPlay.adapter.FindAdapter;
import com.Priverel.CardPlay.base.App;
import com.Priverel.CardPlay.base.BaseFragment;
import com.Priverel.CardPlay.bean.NewsFind;
import com.Priverel.CardPlay.bean.Response;
import com.Priverel.CardPlay.customview.MySwipeRefreshLayout;
import com.Priverel.CardPlay.customview.listview.ListViewLoadMore;
import com.Priverel.CardPlay.net.cache.EnhancedCall;
import com.Priverel.CardPlay.net.cache.EnhancedCallback;
import com.Priverel.CardPlay.net.retrofit.ApiFactory;
import com.Priverel.CardPlay.net.retrofit.NewApi;
import com.Priverel.CardPlay.utils.ToastUtils;
import com.github.nukc.stateview.StateView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;

/**
 * Fragment that displays a news list with a banner header.
 */
public class FindFragment extends BaseFragment implements AdapterView.OnItemClickListener, ListViewLoadMore.IsLoadingListener {


    @BindView(R.id.listView)
    ListViewLoadMore listView;
    @BindView(R.id.activity_main)
    RelativeLayout activityMain;
    @BindView(R.id.reFresh)
    MySwipeRefreshLayout reFresh;


    private BannerAdapter adapter;
    private LinearLayout dots;
    ImageView mPreSelectedBt;
    private ViewPager viewPager;
    private int currentItem;
    private ScheduledExecutorService scheduledExecutorService;
    private List<NewsFind> data;
    List<NewsFind> news = new ArrayList<>();
    FindAdapter findAdapter;
    private View bannerView;
    /**
     * Next page number requested on load-more; a full reload fetches page 1 and resets this to 2.
     */
    private int currentPager = 2;
    /**
     * Load types carried through getNewdataAPI into setDataToListView: LOADMORE appends a page,
     * UPDATEDATA replaces the whole list.
     */
    private final int LOADMORE = 1;
    private final int UPDATEDATA = 0;
    /**
     * Number of news items requested per page.
     */
    private int loadNewNum = 10;

    public FindFragment() {
    }

    private StateView mStateView;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initStateView();
        initListView();
        initRefresh();
    }

    private void initStateView() {
        // The state view covers the refresh layout and shows loading until the first list callback
        // switches it to content or to retry.
        mStateView = StateView.inject(reFresh,false);
        mStateView.showLoading();
        mStateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                //get data
                getBannerAPi();
                initData();

            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new scheduler is made on every start because onPause shuts the previous one down, and
        // a shut-down executor rejects new tasks.
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();


        viewPagerTask = new ViewPagerTask();


        // First banner advance comes 3 seconds after start, then one every 7 seconds.
        scheduledExecutorService.scheduleAtFixedRate(viewPagerTask, 3, 7, TimeUnit.SECONDS);
    }


    @Override
    public int getLayoutViewId() {
        return R.layout.fragment_find;
    }

    @Override
    public void initData() {
        getNewdataAPI(UPDATEDATA, 1);
    }

    @Override
    public void initEvent() {
        listView.setOnItemClickListener(this);
    }


    private void initListView() {
        listView.setOnLoadingListener(this);
        initBanner();
    }

    private void initRefresh() {
        reFresh.setTouchSlop(100);
        reFresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner stays visible for 1500 ms before it is stopped and page 1 is
                // requested again as a full replace.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reFresh.setRefreshing(false);
                        getNewdataAPI(UPDATEDATA, 1);
                    }
                }, 1500);
            }
        });
    }

    private void initBanner() {

        //获取Banner View对象 //
        bannerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_banner, null);
        viewPager = (ViewPager) bannerView.findViewById(R.id.viewpager);

        dots = (LinearLayout) bannerView.findViewById(R.id.ll_pager_num);

        viewPager.setPageMargin(20);
        viewPager.setOffscreenPageLimit(3);


        getBannerAPi();


        // Both manual swipes and the timer's setCurrentItem land here, so currentItem and the
        // highlighted dot follow the page actually shown.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {

                currentItem = position;
                selectItem();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Resets the previously highlighted dot, if any, before highlighting the dot at currentItem;
     * mPreSelectedBt is null until the first highlight.
     */
    private void selectItem() {
        if (mPreSelectedBt != null) {
            mPreSelectedBt.setBackgroundResource(R.drawable.circle_drawable);
        }
        selectNum(currentItem, dots);
    }

    /**
     * Highlights the dot at position and remembers it for the next reset; when the layout has no
     * child at that index, a short toast appears instead.
     */
    private void selectNum(int position, LinearLayout Layout) {
        ImageView currentBt = (ImageView) Layout.getChildAt(position);
        if (currentBt != null) {
            currentBt.setBackgroundResource(R.drawable.circle_drawanle_pressed);
            mPreSelectedBt = currentBt;
        } else {
            ToastUtils.showShort(getActivity(), "数据维护中..");
        }

    }

    /**
     * Requests page pager with loadNewNum items. Live and cached results both end in
     * setDataToListView with the same loadtype, so either source updates the list the same way; a
     * failure switches the state view to retry.
     */
    private void getNewdataAPI(final int loadtype, int pager) {

        NewApi newApiSingleton = ApiFactory.getNewApiSingleton();
        Call<Response<List<NewsFind>>> respone = newApiSingleton.getListNews(
                pager, loadNewNum);
        EnhancedCall<Response<List<NewsFind>>> enhancedCall = new EnhancedCall<>(respone);
        enhancedCall.enqueue(new EnhancedCallback<Response<List<NewsFind>>>() {
            @Override
            public void onResponse(Call<Response<List<NewsFind>>> call,
                                   retrofit2.Response<Response<List<NewsFind>>> response) {
                mStateView.showContent();
                List<NewsFind> newsFinds = response.body().getData();
                setDataToListView(newsFinds, loadtype);
            }

            @Override
            public void onFailure(Call<Response<List<NewsFind>>> call, Throwable t) {
                mStateView.showRetry();
            }

            @Override
            public void onGetCache(String json) {
                mStateView.showContent();
                // A TypeToken keeps the nested generic type that Gson needs to rebuild
                // Response<List<NewsFind>> from the cached JSON.
                Type type = new TypeToken<Response<List<NewsFind>>>() {
                }.getType();
                Response<List<NewsFind>> jsonBean = new Gson().fromJson(json, type);
                setDataToListView(jsonBean.getData(), loadtype);
            }
        });
    }

    /**
     * For LOADMORE, an empty page tells the list there is no more data, while a non-empty page is
     * appended and advances currentPager; for UPDATEDATA the list is replaced. Example: after a
     * refresh currentPager is 2, and a load-more returning 10 items appends them and sets it to 3.
     */
    private void setDataToListView(List<NewsFind> data, int loadtype) {

        if (loadtype == LOADMORE) {

            if (data.isEmpty()) {
                listView.noData();
                currentItem = 1;
            } else {
                news.addAll(data);
                findAdapter.notifyDataSetChanged();
                currentPager++;
            }
        } else if (loadtype == UPDATEDATA) {

            // The received list becomes the adapter's backing list, so later load-more pages are
            // added to it directly.
            news = data;
            findAdapter = new FindAdapter(news, getActivity());
            listView.setAdapter(findAdapter);
            currentPager = 2;
        }

    }

    /**
     * Loads banner items. A failure changes nothing, so data stays null or empty and the timer
     * task keeps returning early.
     */
    private void getBannerAPi() {

        Call<Response<List<NewsFind>>> respone = ApiFactory.getNewApiSingleton().getBanner();
        EnhancedCall<Response<List<NewsFind>>> enhancedCall = new EnhancedCall<>(respone);
        enhancedCall.enqueue(new EnhancedCallback<Response<List<NewsFind>>>() {
            @Override
            public void onResponse(Call<Response<List<NewsFind>>> call,
                                   retrofit2.Response<Response<List<NewsFind>>> response) {
                data = response.body().getData();
                setdataToBanner();
            }

            @Override
            public void onFailure(Call<Response<List<NewsFind>>> call, Throwable t) {

            }

            @Override
            public void onGetCache(String json) {
                Type type = new TypeToken<Response<List<NewsFind>>>() {
                }.getType();
                Response<List<NewsFind>> jsonBean = new Gson().fromJson(json, type);
                data = jsonBean.getData();
                setdataToBanner();
            }
        });
    }

    private void setdataToBanner() {

        // A new adapter is built each time banner data arrives, from the cached or the live copy.
        adapter = new BannerAdapter(getActivity(), data, dots);
        viewPager.setAdapter(adapter);
        viewPager.setPageTransformer(true, new ScaleInTransformer());
        // The guard stops repeated banner loads, such as after a retry, from adding the same
        // header twice.
        if (listView.getHeaderViewsCount() == 0)
            listView.addHeaderView(bannerView);
        // Highlights dot 1 and shows banner page 1 as the starting position.
        selectNum(1, dots);
        //设置图片播放位置为1
        viewPager.setCurrentItem(1);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The clicked item is passed on through a static field on App; the detail screen opens
        // only for a non-null item that is not in the list's last row.
        NewsFind newsFind = (NewsFind) parent.getItemAtPosition(position);
        App.newsFind = newsFind;

        if (newsFind != null && parent.getCount() != (position + 1))
            NewsDetailActivity.launch(getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onLoad() {


        // After 1500 ms, requests currentPager as a load-more and then tells the list that loading
        // is complete.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getNewdataAPI(LOADMORE, currentPager);
                listView.complateLoad();
            }
        }, 1500);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only drops the task reference; the periodic runs were already stopped when onPause shut
        // the scheduler down.
        if (viewPagerTask != null) {
            viewPagerTask = null;
        }
    }

    private ViewPagerTask viewPagerTask;

    /**
     * Runs on the scheduler thread and only computes the next index, leaving view changes to the
     * handler on its own thread. Example: with 4 banner items, currentItem 3 becomes (3 + 1) % 4 =
     * 0, so the banner wraps to the first page.
     */
    private class ViewPagerTask implements Runnable {


        @Override
        public void run() {
            // Banner not loaded yet; an exception here would cancel the scheduled task for good
            if (data == null || data.isEmpty()) {
                return;
            }
            currentItem = (currentItem + 1) % data.size();
            handler.obtainMessage().sendToTarget();
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the fragment, so
     * timer messages are handled there and not on the scheduler thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            selectItem();
            viewPager.setCurrentItem(currentItem);
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Stops further periodic banner advances while the fragment is paused; onStart builds a
        // fresh scheduler on return.
        scheduledExecutorService.shutdown();
    }

}
