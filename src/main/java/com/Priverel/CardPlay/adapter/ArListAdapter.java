/*
 * List adapter for AR resource packs. Each row shows the name, description, cover and an action
 * label, and a click either starts scanning directly or goes through LoadActivity. A pack counts
 * as local when its folder exists under Config.RES_ROOTDIR. Only a local pack with getIsUpdate()
 * == 0 scans at once, after App's current pack, directory and index.html URL have been set for
 * ARCamActivity.
 */
package com.Priverel.CardPlay.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Priverel.CardPlay.R;
import com.Priverel.CardPlay.activity.armodule.activity.ARCamActivity;
import com.Priverel.CardPlay.activity.armodule.activity.LoadActivity;
import com.Priverel.CardPlay.base.App;
import com.Priverel.CardPlay.bean.ArResourceInfo;
import com.Priverel.CardPlay.utils.Config;
import com.Priverel.CardPlay.utils.LoadImageUtils;
import com.Priverel.CardPlay.utils.UmAnalysis;
import com.Priverel.CardPlay.utils.Utils;

import java.util.List;

/**
 * AR扫描通道列表：已是最新的资源包直接打开扫描，否则下载（更新）后打开
 */
public class ArListAdapter extends BaseAdapter {
    private final List<ArResourceInfo> mPacks;
    private final Activity mActivity;

    public ArListAdapter(List<ArResourceInfo> packs, Activity activity) {
        mPacks = packs;
        mActivity = activity;
    }

    @Override
    public int getCount() {
        return mPacks.size();
    }

    @Override
    public ArResourceInfo getItem(int position) {
        return mPacks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.item_ar_list, parent, false);
        }
        final ArResourceInfo info = mPacks.get(position);
        // Checked on every bind, so a folder that is created or removed after a download shows up
        // the next time the row is drawn.
        final boolean local = Utils.isFolderExists(Config.RES_ROOTDIR + info.getFolderName());
        ((TextView) convertView.findViewById(R.id.tv_ar_name)).setText(info.getName());
        ((TextView) convertView.findViewById(R.id.tv_ar_descript)).setText(info.getDescript());
        ((TextView) convertView.findViewById(R.id.tv_ar_state)).setText(
                !local ? "下载" : info.getIsUpdate() == 0 ? "扫描" : "更新");
        LoadImageUtils.LoadImg(mActivity, info.getPackImagePath(), (ImageView) convertView.findViewById(R.id.iv_ar_image));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmAnalysis.itemClickScan(info.getName(), mActivity);
                // Uses the same test as the label. Example: a local pack whose getIsUpdate() is 1,
                // or any pack with no folder, goes to LoadActivity together with its row position.
                if (local && info.getIsUpdate() == 0) {
                    App.currentResInfo = info;
                    App.currentResDir = Config.RES_ROOTDIR + info.getFolderName();
                    App.currentWardPath = "file://" + App.currentResDir + "/index.html";
                    ARCamActivity.launch(mActivity);
                } else {
                    LoadActivity.launch(mActivity, info, position, LoadActivity.LAUNCH_ARACTIIVTY);
                }
            }
        });
        return convertView;
    }
}
