/*
 * Swipe-to-refresh layout that records where a touch went down. It gives the gesture up to its
 * child once the finger has moved sideways further than the touch slop and further than it moved
 * vertically.
 */
package com.Priverel.CardPlay.customview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 下拉刷新：横向滑动（如轮播图）超过 touchSlop 时不拦截
 */
public class MySwipeRefreshLayout extends SwipeRefreshLayout {
    private int mTouchSlop;
    private float mStartX;
    private float mStartY;

    public MySwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setTouchSlop(int touchSlop) {
        mTouchSlop = touchSlop;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = ev.getX();
                mStartY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - mStartX);
                // With a slop of 16, dx 30 and dy 10 returns false, so the child keeps the swipe;
                // dx 30 and dy 40 goes on to the normal refresh check.
                if (dx > mTouchSlop && dx > Math.abs(ev.getY() - mStartY)) {
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
