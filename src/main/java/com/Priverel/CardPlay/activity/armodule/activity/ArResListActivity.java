/*
 * Lists offline AR resource packages and routes a tapped item to its video list or to
 * LoadActivity. It goes to the video list when the package folder exists locally and the item's
 * update flag is 0, and to LoadActivity otherwise for download or update. The list is fetched from
 * the network reply or a cached JSON copy and kept in resInfos. The tapped item and its folder
 * path are published through static fields on App for the next screen. Each resume redraws the
 * visible rows' local cache counts, and a receiver for LoadActivity's finish action updates an
 * item's flag by position.
 */
package com.Priverel.CardPlay.activity.armodule.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.Priverel.CardPlay.R;
import com.Priverel.CardPlay.adapter.ArResAdapter;
import com.Priverel.CardPlay.base.App;
import com.Priverel.CardPlay.base.BaseActivity;
import com.Priverel.CardPlay.bean.ArResourceInfo;
import com.Priverel.CardPlay.bean.Response;
import com.Priverel.CardPlay.customview.NewTopLayout;
import com.Priverel.CardPlay.net.cache.EnhancedCall;
import com.Priverel.CardPlay.net.cache.EnhancedCallback;
import com.Priverel.CardPlay.net.retrofit.ApiFactory;
import com.Priverel.CardPlay.utils.Config;
import com.Priverel.CardPlay.utils.PrefUtils;
import com.Priverel.CardPlay.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import retrofit2.Call;

public class ArResListActivity extends BaseActivity {
    @BindView(R.id.toplayout)
    NewTopLayout toplayout;
    @BindView(R.id.resListView)
    ListView resListView;
    private ArResAdapter adapter;
    /**
     * Null until loaded; updateDatas and the receiver check this before use.
     */
    private List<ArResourceInfo> resInfos;
    private BroadCastFinish mReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTopLayout();
        initEvent();
        getListService();
        // The receiver stays registered until onDestroy, so finish broadcasts sent while
        // LoadActivity is in front still arrive.
        register();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so counts change after a download finishes
        // elsewhere.
        updateDatas();
    }

    private void initEvent() {
        resListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                goVideoList(position);
            }
        });
    }

    public void goVideoList(int position) {
        // Shared state read by the next screen; the folder path is the resource root joined
        // directly with the item's folder name.
        App.currentResInfo = resInfos.get(position);
        App.currentResDir = Config.RES_ROOTDIR + App.currentResInfo.getFolderName();
        // Both conditions are required: a folder that exists but is flagged for update still goes
        // to LoadActivity.
        if(Utils.isFolderExists(App.currentResDir)&&App.currentResInfo.getIsUpdate()==0){//本地缓存存在而且是最新的
            VideoListActivity.launch(this,App.currentResInfo.getScanner_objectInfo_List());
        }else{//未下载或需要更新
            // The list position is passed along so LoadActivity's finish broadcast can name the
            // same row.
            LoadActivity.launch(this,resInfos.get(position),position,LoadActivity.LAUNCH_VIDEOACTIIVTY);
        }
    }

    private void initTopLayout() {
        toplayout.setTv_title("离线AR内容");
        toplayout.close(this);
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_arres_list;
    }

    public static void launch(Activity fromActivity) {
        fromActivity.startActivity(new Intent(fromActivity, ArResListActivity.class));
    }

    private void getListService() {

        responseCall = ApiFactory.getResouceApiSingleton().getArList("android", getParmas());
        EnhancedCall<Response<List<ArResourceInfo>>> enhancedCall = new EnhancedCall<>(responseCall);
        enhancedCall.enqueue(new EnhancedCallback<Response<List<ArResourceInfo>>>() {
                                    @Override
                                    public void onResponse(Call<Response<List<ArResourceInfo>>> call, retrofit2.Response<Response<List<ArResourceInfo>>> response) {
                                        resInfos = response.body().getData();
                                        setDataToLv();
                                    }

                                    // Failure is ignored; resInfos stays null and the list stays
                                    // empty.
                                    @Override
                                    public void onFailure(Call<Response<List<ArResourceInfo>>> call, Throwable t) {
                                    }

                                    @Override
                                    public void onGetCache(String json) {
                                        Type type = new TypeToken<Response<List<ArResourceInfo>>>() {
                                        }.getType();
                                        Response<List<ArResourceInfo>> respone = new Gson().fromJson(json, type);
                                        resInfos = respone.getData();
                                        setDataToLv();
                                    }
                                }
        );
    }

    private void setDataToLv() {
        // Each call replaces the adapter with one built on the current list.
        PrefUtils.putInt("resnum", resInfos.size(), mActivity);//存储下载资源数量
        adapter = new ArResAdapter(resInfos, this);
        resListView.setAdapter(adapter);
    }

    /**
     * 注册广播 接收更新完成通知
     */
    private void register() {
        mReceiver = new BroadCastFinish();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(LoadActivity.ACTION_UPDATE_FINISH);
        registerReceiver(mReceiver, intentFilter);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegister();
    }

    private void unRegister() {
        if (mReceiver != null) unregisterReceiver(mReceiver);
    }

    /**
     * 刷新列表中已显示条目的本地缓存数量
     */
    private void updateDatas() {
        if (resInfos == null) return;
        // Converts a list index to a child index by subtracting the first visible position. With
        // the first visible row at 3, item 5 is child 2 and item 1 is child -2. getChildAt returns
        // null for rows off screen, and those are skipped.
        for (int i = 0; i < resInfos.size(); i++) {
            View view = resListView.getChildAt(i - resListView.getFirstVisiblePosition());
            if (view == null) continue;
            // The count is recomputed from local storage for each visible item rather than taken
            // from the adapter.
            String videNum = ArResAdapter.getLocalCacheNum(resInfos.get(i));
            TextView tvItemNum = (TextView) view.findViewById(R.id.tv_item_num);
            tvItemNum.setText(videNum);
        }
    }

    class BroadCastFinish extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(LoadActivity.ACTION_UPDATE_FINISH)) {
                // Missing extras default to position 0 and update state 1; the position must be a
                // valid index into resInfos.
                int position = intent.getIntExtra(LoadActivity.INTENT_POSITION, 0);
                int updateState = intent.getIntExtra(LoadActivity.ACTION_UPDATE, 1);
                // As in ArListActivity, a broadcast before the list has loaded is ignored.
                if (resInfos != null) {
                    resInfos.get(position).setIsUpdate(updateState);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
