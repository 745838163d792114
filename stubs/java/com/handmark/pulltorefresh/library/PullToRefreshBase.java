/*
 * Stand-in for the Android-PullToRefresh library (com.handmark.pulltorefresh), which no registry
 * serves: a pull down past a threshold while the refreshable view is at its top refreshes, with
 * a progress bar above it while refreshing. Only the members the app calls.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    private final T mRefreshableView;
    private final ProgressBar mProgressBar;
    private final int mTouchSlop, mThreshold;
    private OnRefreshListener<T> mOnRefreshListener;
    private boolean mRefreshing, mPulling;
    private float mDownX, mDownY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mThreshold = (int) (60 * getResources().getDisplayMetrics().density);
        mProgressBar = new ProgressBar(context);
        mProgressBar.setVisibility(GONE);
        addView(mProgressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    /** The library's side indicators; this stand-in has none. */
    public void setShowIndicator(boolean showIndicator) {
    }

    public final boolean isRefreshing() {
        return mRefreshing;
    }

    public final void onRefreshComplete() {
        mRefreshing = false;
        mProgressBar.setVisibility(GONE);
    }

    /**
     * In the library this check is split into the abstract isReadyForPullStart and
     * isReadyForPullEnd that each subclass supplies; here one concrete check covers only a pull
     * from the top.
     */
    protected boolean isReadyForPull() {
        if (mRefreshableView instanceof AbsListView) {
            return !((AbsListView) mRefreshableView).canScrollList(-1);
        }
        return !mRefreshableView.canScrollVertically(-1);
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
                // Nothing moves while the finger pulls, and the progress bar shows only after
                // release past mThreshold, whereas the library's header follows the pull with its
                // pull and release labels.
                if (!mPulling && !mRefreshing && dy > mTouchSlop && dy > Math.abs(ev.getX() - mDownX) && isReadyForPull()) {
                    mPulling = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                boolean pulled = mPulling;
                mPulling = false;
                if (pulled && dy > mThreshold) {
                    mRefreshing = true;
                    mProgressBar.setVisibility(VISIBLE);
                    if (mOnRefreshListener != null) {
                        mOnRefreshListener.onRefresh(this);
                    }
                }
                return pulled;
            case MotionEvent.ACTION_CANCEL:
                mPulling = false;
                break;
        }
        return mPulling;
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }
}
