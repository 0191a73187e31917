/*
 * Base fragment that inflates the subclass's layout and binds its views, then calls initData
 * before initEvent, so both can use the bound views.
 */
package com.Priverel.CardPlay.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Fragment 基类：加载布局并绑定，然后初始化数据与事件
 */
public abstract class BaseFragment extends Fragment {

    public abstract int getLayoutViewId();

    public abstract void initData();

    public abstract void initEvent();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutViewId(), container, false);
        ButterKnife.bind(this, view);
        initData();
        initEvent();
        return view;
    }
}
