/*
 * Shows the downloadable AR resource packages. On create it shows a loading state over the list
 * and requests the list for the android platform. It fills an ArListAdapter from either the
 * network reply or a cached JSON copy, storing the item count in preferences. A failed request
 * switches to a retry view that repeats the request. A receiver for LoadActivity's finish action
 * sets one item's update flag by position and refreshes the adapter.
 */
package com.Priverel.CardPlay.activity.armodule.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;

import com.Priverel.CardPlay.R;
import com.Priverel.CardPlay.adapter.ArListAdapter;
import com.Priverel.CardPlay.base.BaseActivity;
import com.Priverel.CardPlay.bean.ArResourceInfo;
import com.Priverel.CardPlay.bean.LbsUpdateBean;
import com.Priverel.CardPlay.bean.Response;
import com.Priverel.CardPlay.net.cache.EnhancedCall;
import com.Priverel.CardPlay.net.cache.EnhancedCallback;
import com.Priverel.CardPlay.net.retrofit.ApiFactory;
import com.Priverel.CardPlay.utils.PrefUtils;
import com.Priverel.CardPlay.utils.ZipExtractorTask;
import com.github.nukc.stateview.FadeScaleAnimatorProvider;
import com.github.nukc.stateview.StateView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import retrofit2.Call;

/**
 * 下载通道列表页面
 */
public class ArListActivity extends BaseActivity {
    @BindView(R.id.arListView)
    ListView arListView;
    /**
     * Null until the first network reply or cache hit; the receiver checks this before touching
     * it.
     */
    public List<ArResourceInfo> arPackInfo;
    private ArListAdapter arListAdapter;
    private BroadCastFinish mReceiver = null;
    private ZipExtractorTask zipExtractorTask;
    private AsyncTask<String, Void, Void> mExecute;
    private LbsUpdateBean mData;
    private StateView mStateView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initStateView wraps arListView, so the view must already be bound when super.onCreate
        // returns. It runs before the request so the loading state shows first.
        initStateView();
        initData();
        register();
    }

    private void initStateView() {
        mStateView = StateView.inject(arListView,false);
        mStateView.setAnimatorProvider(new FadeScaleAnimatorProvider());
        mStateView.showLoading();
        mStateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                // Retry sends the same request again and goes through the same callbacks.
                getListService();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is removed first; the view, adapter and state view references are then
        // released.
        unRegister();
        if(arListView!=null){
            arListView= null;
        }
        if(arListAdapter!=null){
            arListAdapter = null;
        }

        if(mStateView!=null){
            mStateView.onDestory();
        }
    }

    private void initData() {
        getListService();
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_ar_list;
    }


    public static void launch(Activity fromActivity) {
        Intent intent = new Intent(fromActivity, ArListActivity.class);
        fromActivity.startActivity(intent);
    }

    private void getListService() {
        // The call is kept in the inherited responseCall field and wrapped so the callback can
        // also be served from cache.
        responseCall = ApiFactory.getResouceApiSingleton().getArList("android", getParmas());
        EnhancedCall<Response<List<ArResourceInfo>>> newcall = new EnhancedCall<>(responseCall);
        newcall.enqueue(new EnhancedCallback<Response<List<ArResourceInfo>>>() {
            @Override
            public void onResponse(Call<Response<List<ArResourceInfo>>> call, retrofit2.Response<Response<List<ArResourceInfo>>> response) {
                // The reply body is read directly, so a response without a body would fail here.
                mStateView.showContent();
                arPackInfo = response.body().getData();
                setDataToListView();
            }

            @Override
            public void onFailure(Call<Response<List<ArResourceInfo>>> call, Throwable t) {
                mStateView.showRetry();
            }

            // Cached JSON is parsed with the same generic type as the network reply, and both
            // paths end in setDataToListView.
            @Override
            public void onGetCache(String json) {
                mStateView.showContent();
                Type type = new TypeToken<Response<List<ArResourceInfo>>>(){}.getType();
                Response<List<ArResourceInfo>> jsonBean = new Gson().fromJson(json, type);
                arPackInfo = jsonBean.getData();
                setDataToListView();
            }

        });

    }

    private void setDataToListView() {
        // Each call builds a new adapter over the current list, replacing any earlier one.
        PrefUtils.putInt("resnum",arPackInfo.size(),mActivity);//存储下载资源数量
        arListAdapter = new ArListAdapter(arPackInfo, mActivity);
        arListView.setAdapter(arListAdapter);

    }
    /**
     * Takes a View so it can serve as a click handler; opens the offline resource list.
     */
    public void goResDown(View view) {
        ArResListActivity.launch(this);
    }

    private void register() {
        mReceiver = new BroadCastFinish();
        IntentFilter intentFilter = new IntentFilter();
        // Only LoadActivity's finish action is accepted.
        intentFilter.addAction(LoadActivity.ACTION_UPDATE_FINISH);
        // Registered in onCreate and removed in onDestroy, so finish broadcasts sent while the
        // download screen or the scanner is in front are received.
        registerReceiver(mReceiver, intentFilter);
    }

    private void unRegister(){
        if(mReceiver!=null)unregisterReceiver(mReceiver);
    }

    class BroadCastFinish extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(LoadActivity.ACTION_UPDATE_FINISH)) {
                if (arPackInfo != null){
                    // Missing extras default to position 0 and update state 1. The position must
                    // lie within arPackInfo, e.g. position 2 with update 0 clears item 2's flag
                    // before the adapter redraws.
                    int position = intent.getIntExtra(LoadActivity.INTENT_POSITION, 0);
                    int updateState = intent.getIntExtra(LoadActivity.ACTION_UPDATE, 1);
                    arPackInfo.get(position).setIsUpdate(updateState);
                    arListAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Takes a View so it can serve as a click handler.
     */
    public void closeActivity(View view) {
        finish();
    }

}
