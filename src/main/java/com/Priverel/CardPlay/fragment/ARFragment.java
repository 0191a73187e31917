/*
 * Shows a horizontally paged carousel of AR entries and keeps a caption below it in step with the
 * selected page. The base class inflates the layout named by getLayoutViewId, onCreateView binds
 * the views with ButterKnife, and onActivityCreated then builds the pager, so the bound fields are
 * ready when initPager runs. initEvent adds the page listener that rewrites the caption, and the
 * view binding is released in onDestroyView.
 */
package com.Priverel.CardPlay.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.Priverel.CardPlay.R;
import com.Priverel.CardPlay.ScaleInTransformer;
import com.Priverel.CardPlay.adapter.ARPagerAdapter;
import com.Priverel.CardPlay.base.BaseFragment;

public class ARFragment extends BaseFragment {


    @BindView(R.id.viewpager)
    ViewPager pager;
    @BindView(R.id.AR_tv_info)
    TextView ARTvInfo;
    Unbinder unbinder;

    public ARFragment() {
        // Required empty public constructor
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initPager();
    }

    @Override
    public int getLayoutViewId() {
        return R.layout.fragment_ar;
    }

    @Override
    public void initData() {


    }

    @Override
    public void initEvent() {
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
               // Only pages 0 to 2 have captions; selecting any other index leaves the previous
               // caption showing.
               switch (position){
                   case 0:
                       ARTvInfo.setText("AR互动");
                       break;

                   case 1:
                       ARTvInfo.setText("AR扫描");
                       break;

                   case 2:
                       ARTvInfo.setText("AR导览");
                       break;
               }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    private void initPager() {
        PagerAdapter adapter = new ARPagerAdapter(getActivity());
        pager.setAdapter(adapter);
        pager.setPageMargin(1);
        pager.setOffscreenPageLimit(3);
        // This call replaces the limit of 3 set just above, so the pager keeps every page of the
        // adapter alive.
        pager.setOffscreenPageLimit(adapter.getCount());
        // The true flag draws pages in reverse order while ScaleInTransformer, built with 0.7f, is
        // applied to each page as it scrolls.
        pager.setPageTransformer(true, new ScaleInTransformer(0.7f));
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding happens after the base class has inflated the root view; the Unbinder is kept so
        // onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
