/*
 * Subclasses the library's SwipeRefreshLayout to reach two of its inherited fields. One call
 * removes the progress view from the layout; the other replaces the target view.
 */
package cc.miterio.bywioi.mainframe.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.cmad.swipe.SwipeRefreshLayout;

/**
 * 下拉刷新布局：可隐藏进度条，并指定决定能否下拉的内容view
 */
public class MySwipeRefreshLayout extends SwipeRefreshLayout {

    public MySwipeRefreshLayout(Context context) {
        super(context);
    }

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void hideColorProgressBar() {
        // This class never adds the view back once it is removed.
        removeView(mProgressBar);
    }

    public void setContentView(View view) {
        mTarget = view;
    }
}
