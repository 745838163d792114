/*
 * Stand-in for the com.cmad.swipe swipe-to-refresh library, which no registry serves: a pull down
 * past a threshold while the content cannot scroll up refreshes, with a progress bar on top while
 * refreshing. Only the members the app calls.
 */
package com.cmad.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class SwipeRefreshLayout extends FrameLayout {
    /** the view whose top decides whether a pull counts; the first other child when null */
    protected View mTarget;
    protected final ProgressBar mProgressBar;
    private final int mTouchSlop, mThreshold;
    private OnRefreshListener mListener;
    private boolean mRefreshing, mPulling;
    private float mDownX, mDownY;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mThreshold = (int) (60 * getResources().getDisplayMetrics().density);
        mProgressBar = new ProgressBar(context);
        mProgressBar.setVisibility(GONE);
        addView(mProgressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        mProgressBar.setVisibility(refreshing ? VISIBLE : GONE);
        if (refreshing) {
            mProgressBar.bringToFront();
        }
    }

    private boolean canChildScrollUp() {
        View target = mTarget;
        for (int i = 0; target == null && i < getChildCount(); i++) {
            if (getChildAt(i) != mProgressBar) {
                target = getChildAt(i);
            }
        }
        return target != null && target.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return pull(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        pull(ev);
        return true;
    }

    private boolean pull(MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mPulling && !mRefreshing && dy > mTouchSlop && dy > Math.abs(ev.getX() - mDownX) && !canChildScrollUp()) {
                    mPulling = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                boolean pulled = mPulling;
                mPulling = false;
                if (pulled && dy > mThreshold) {
                    setRefreshing(true);
                    if (mListener != null) {
                        mListener.onRefresh();
                    }
                }
                return pulled;
            case MotionEvent.ACTION_CANCEL:
                mPulling = false;
                break;
        }
        return mPulling;
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
