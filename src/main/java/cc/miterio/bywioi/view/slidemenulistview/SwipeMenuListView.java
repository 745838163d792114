/*
 * Wraps the caller's adapter so every row becomes a SwipeMenuLayout, and reads touches to decide
 * whether a gesture scrolls the list or swipes one row. dispatchTouchEvent runs a small state
 * machine for each gesture. Menu button clicks come back through onMenuItemClick, which reports
 * the row's adapter position and the item index, then closes the row. mTouchView is shared by both
 * paths and points at the row touched last.
 */
package cc.miterio.bywioi.view.slidemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 可左滑出菜单的ListView：横向滑动一行打开其菜单，点击菜单项回调OnMenuItemClickListener
 */
public class SwipeMenuListView extends ListView {
    /**
     * These are the modes of one gesture. NONE lasts until movement passes the touch slop; X means
     * a row swipe, Y means list scrolling, and SKIP means the down only closed an open menu.
     */
    private static final int STATE_NONE = 0, STATE_X = 1, STATE_Y = 2, STATE_SKIP = 3;

    /** 当前触摸或打开的行 */
    public SwipeMenuLayout mTouchView;
    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private OnSwipeListener mOnSwipeListener;
    private int mTouchSlop;
    private int mState;
    private float mDownX, mDownY;
    /**
     * This is the row's offset when a swipe starts: the menu width if the row was open, otherwise
     * 0. It lets a drag continue from where the row stands.
     */
    private int mBaseX;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The minimum distance in pixels a finger must travel before a move counts as a swipe or a
        // scroll.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        mOnSwipeListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A null adapter passes through unchanged; any other adapter is wrapped, so the list never
        // sees the caller's adapter directly.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    void onMenuItemClick(SwipeMenuLayout row, int index) {
        if (mOnMenuItemClickListener != null) {
            mOnMenuItemClickListener.onMenuItemClick(row.getPosition(), row.getMenu(), index);
        }
        // The row closes after every button click, whether or not a listener is set.
        row.smoothCloseMenu();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // This is computed before the switch, so on ACTION_DOWN it uses the previous gesture's
        // start and the result is not used.
        float dx = ev.getX() - mDownX, dy = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mState = STATE_NONE;
                // Over empty space pointToPosition returns -1. The resulting negative index makes
                // getChildAt return null.
                View v = getChildAt(pointToPosition((int) mDownX, (int) mDownY) - getFirstVisiblePosition());
                // 有打开的菜单时，点在菜单以外只关闭菜单
                if (mTouchView != null && mTouchView.isOpen()
                        && (v != mTouchView || mDownX < v.getWidth() - mTouchView.getMenuWidth())) {
                    // This branch is reached by a touch on an open row left of the menu, for
                    // example x 200 on a 400 px row with a 150 px menu; x 300 would hit the menu
                    // instead.
                    mTouchView.smoothCloseMenu();
                    mState = STATE_SKIP;
                    // Returning without calling super hides the whole gesture from the list, so no
                    // click or scroll follows.
                    return true;
                }
                if (v instanceof SwipeMenuLayout) {
                    mTouchView = (SwipeMenuLayout) v;
                } else {
                    // Headers and other non-menu rows can only scroll.
                    mState = STATE_Y;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mState == STATE_SKIP) {
                    return true;
                }
                if (mState == STATE_X) {
                    // The offset is mBaseX minus dx. From closed, dragging left 80 px gives offset
                    // 80; from open at 150, dragging right 40 px gives 110.
                    mTouchView.swipeTo((int) (mBaseX - dx));
                    return true;
                }
                if (mState == STATE_NONE && Math.abs(dy) > mTouchSlop) {
                    // Vertical movement is tested first, so a diagonal move past the slop on both
                    // axes counts as a scroll.
                    mState = STATE_Y;
                } else if (mState == STATE_NONE && Math.abs(dx) > mTouchSlop) {
                    mState = STATE_X;
                    if (mOnSwipeListener != null) {
                        mOnSwipeListener.onSwipeStart(mTouchView.getPosition());
                    }
                    mBaseX = mTouchView.isOpen() ? mTouchView.getMenuWidth() : 0;
                    // This stops the parent, such as the pull-to-refresh wrapper, from taking the
                    // gesture mid-swipe.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    // A synthetic cancel makes the list drop any pending press or click on the row
                    // before the swipe takes over. The copy is recycled right after.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    mTouchView.swipeTo((int) (mBaseX - dx));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mState == STATE_SKIP) {
                    return true;
                }
                if (mState == STATE_X) {
                    mState = STATE_NONE;
                    // 左滑打开，右滑关闭
                    if (dx < 0) {
                        // The result depends only on the net direction: any net leftward movement
                        // opens the menu, even if it is just past the slop.
                        mTouchView.smoothOpenMenu();
                    } else {
                        mTouchView.smoothCloseMenu();
                    }
                    if (mOnSwipeListener != null) {
                        mOnSwipeListener.onSwipeEnd(mTouchView.getPosition());
                    }
                    return true;
                }
                break;
        }
        // Every event not consumed above reaches the normal ListView handling.
        return super.dispatchTouchEvent(ev);
    }

    /** 把用户的adapter的每一行包进SwipeMenuLayout */
    private class MenuAdapter extends BaseAdapter {
        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled views are always SwipeMenuLayout, because this adapter returns nothing
            // else.
            SwipeMenuLayout row = (SwipeMenuLayout) convertView;
            if (row == null) {
                SwipeMenu menu = new SwipeMenu();
                if (mMenuCreator != null) {
                    // The creator runs only for new rows. A recycled row keeps its first menu, so
                    // menus cannot differ by position.
                    mMenuCreator.create(menu);
                }
                row = new SwipeMenuLayout(mAdapter.getView(position, null, parent), menu, SwipeMenuListView.this);
            } else {
                // The row is closed instantly, without animation, so a reused row never appears
                // half open with new data.
                row.closeMenu();
                // The old content goes back to the caller's adapter for reuse, and it is swapped
                // only if a different view comes back.
                row.setContentView(mAdapter.getView(position, row.getContentView(), parent));
            }
            // The position is set on every bind, so menu callbacks report the row's current
            // adapter position.
            row.setPosition(position);
            return row;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers register directly on the wrapped adapter, so its notifyDataSetChanged
            // refreshes this list.
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }
}
