/*
 * List view that appends a footer holding a progress bar and a label, and asks its listener for
 * more rows when scrolling stops with the footer in view. onScroll records the last visible
 * position and the total item count. onScrollStateChanged fires onLoad once, then locks until the
 * caller calls complateLoad or noData. noData keeps further loads off until setAdapter resets the
 * state.
 */
package com.Priverel.CardPlay.customview.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.Priverel.CardPlay.R;

/**
 * 滑到底部加载更多的 ListView；最后一行是加载提示
 */
public class ListViewLoadMore extends ListView implements AbsListView.OnScrollListener {

    public interface IsLoadingListener {
        void onLoad();
    }

    private final View mFooter;
    private final View mProgress;
    private final TextView mFooterText;
    private IsLoadingListener mListener;
    private boolean isLoading;
    private boolean isNoData;
    private int mLastVisible;
    private int mTotal;

    public ListViewLoadMore(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFooter = LayoutInflater.from(context).inflate(R.layout.layout_load_more_footer, this, false);
        mProgress = mFooter.findViewById(R.id.pb_load_more);
        mFooterText = (TextView) mFooter.findViewById(R.id.tv_load_more);
        // Added in the constructor, before any adapter is set, and not selectable; the footer
        // counts in totalItemCount.
        addFooterView(mFooter, null, false);
        setOnScrollListener(this);
    }

    public void setOnLoadingListener(IsLoadingListener listener) {
        mListener = listener;
    }

    /**
     * 新数据：可以重新加载更多
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        isLoading = false;
        isNoData = false;
        mProgress.setVisibility(GONE);
        mFooterText.setText("上拉加载更多");
        super.setAdapter(adapter);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The footer is the last item, so equal counts mean it is visible, e.g. first item 10, 8
        // items visible and 18 items in total.
        if (scrollState == SCROLL_STATE_IDLE && mLastVisible == mTotal && !isLoading && !isNoData
                && mListener != null) {
            // Setting isLoading before onLoad stops a second request from the next idle scroll.
            isLoading = true;
            mProgress.setVisibility(VISIBLE);
            mFooterText.setText("正在加载...");
            mListener.onLoad();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        mLastVisible = firstVisibleItem + visibleItemCount;
        mTotal = totalItemCount;
    }

    /**
     * 本次加载结束
     */
    public void complateLoad() {
        isLoading = false;
        mProgress.setVisibility(GONE);
        // Keeps the no-data text if noData was called first.
        if (!isNoData) {
            mFooterText.setText("上拉加载更多");
        }
    }

    public void noData() {
        noData("没有更多数据了");
    }

    public void noData(String info) {
        isNoData = true;
        isLoading = false;
        mProgress.setVisibility(GONE);
        mFooterText.setText(info);
    }
}
