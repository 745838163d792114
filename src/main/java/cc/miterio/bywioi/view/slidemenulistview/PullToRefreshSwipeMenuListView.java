/*
 * Plugs a SwipeMenuListView into the pull-to-refresh library as its refreshable view. It adds an
 * empty, unselectable header before handing the list over.
 */
package cc.miterio.bywioi.view.slidemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 下拉刷新的SwipeMenuListView。列表带一个(空的)头部行，所以列表的点击位置比数据位置大1，菜单回调的位置则是数据位置
 */
public class PullToRefreshSwipeMenuListView extends PullToRefreshBase<SwipeMenuListView> {

    public PullToRefreshSwipeMenuListView(Context context) {
        super(context);
    }

    public PullToRefreshSwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected SwipeMenuListView createRefreshableView(Context context, AttributeSet attrs) {
        SwipeMenuListView listView = new SwipeMenuListView(context);
        // The header is added before any adapter is set, because older ListView versions reject
        // addHeaderView after setAdapter.
        listView.addHeaderView(new FrameLayout(context), null, false);
        return listView;
    }
}
