/*
 * Lays out one list row with the content filling the row's width and the menu buttons placed just
 * past its right edge. It reveals the menu by scrolling the whole row left. swipeTo follows a
 * finger and clamps the offset; smoothOpenMenu and smoothCloseMenu animate scrollX over 200 ms.
 * Each button reports its index to the owning list, which also sets the row's adapter position on
 * every bind.
 */
package cc.miterio.bywioi.view.slidemenulistview;

import android.animation.ObjectAnimator;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * SwipeMenuListView的一行：内容在左，菜单在其右侧，打开时整行向左滚动菜单的宽度
 */
public class SwipeMenuLayout extends ViewGroup {
    private View mContentView;
    private LinearLayout mMenuView;
    private SwipeMenu mMenu;
    private int mPosition;
    private boolean mOpen;
    private ObjectAnimator mAnim;

    SwipeMenuLayout(View content, SwipeMenu menu, final SwipeMenuListView listView) {
        super(content.getContext());
        mMenu = menu;
        mMenuView = new LinearLayout(getContext());
        for (int i = 0; i < menu.getMenuItems().size(); i++) {
            SwipeMenuItem item = menu.getMenuItems().get(i);
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setText(item.getTitle());
            tv.setTextColor(item.getTitleColor());
            if (item.getTitleSize() > 0) {
                tv.setTextSize(item.getTitleSize());
            }
            if (item.getBackground() != 0) {
                tv.setBackgroundResource(item.getBackground());
            }
            // The copy gives each listener its own index instead of the loop counter.
            final int index = i;
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listView.onMenuItemClick(SwipeMenuLayout.this, index);
                }
            });
            mMenuView.addView(tv, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
        }
        addView(mMenuView);
        // The menu is added first and the content is inserted at index 0, so the content is always
        // child 0.
        setContentView(content);
    }

    View getContentView() {
        return mContentView;
    }

    void setContentView(View content) {
        if (mContentView != content) {
            removeView(mContentView);
            mContentView = content;
            addView(content, 0);
        }
    }

    SwipeMenu getMenu() {
        return mMenu;
    }

    /** adapter data position of this row */
    public int getPosition() {
        return mPosition;
    }

    void setPosition(int position) {
        mPosition = position;
    }

    int getMenuWidth() {
        // This value is only valid after a measure pass. Before that it is 0, so opening an
        // unmeasured row shows nothing.
        return mMenuView.getMeasuredWidth();
    }

    public boolean isOpen() {
        return mOpen;
    }

    public void smoothOpenMenu() {
        // The flag is set before the animation starts, so isOpen reports the target state while
        // the row is still moving.
        mOpen = true;
        slideTo(getMenuWidth());
    }

    public void smoothCloseMenu() {
        mOpen = false;
        slideTo(0);
    }

    void closeMenu() {
        mOpen = false;
        swipeTo(0);
    }

    /** 跟随手指，x为向左滚动的距离 */
    void swipeTo(int x) {
        if (mAnim != null) {
            // A running slide is cancelled so it does not fight the finger.
            mAnim.cancel();
        }
        // For example, with a 300 px menu, swipeTo(450) scrolls to 300 and swipeTo(-20) scrolls to
        // 0.
        scrollTo(Math.max(0, Math.min(x, getMenuWidth())), 0);
    }

    private void slideTo(int x) {
        if (mAnim != null) {
            mAnim.cancel();
        }
        // The animator drives the view's setScrollX from the current offset to the target.
        mAnim = ObjectAnimator.ofInt(this, "scrollX", getScrollX(), x).setDuration(200);
        mAnim.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        // The content gets the exact row width and its own height request, and the row's height
        // then follows the content.
        mContentView.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                getChildMeasureSpec(heightMeasureSpec, 0, mContentView.getLayoutParams().height));
        int h = mContentView.getMeasuredHeight();
        // The menu is measured at its buttons' natural total width and at exactly the content's
        // height, so the buttons fill the row's height.
        mMenuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = getMeasuredWidth(), h = getMeasuredHeight();
        mContentView.layout(0, 0, w, h);
        // The menu sits outside the row's bounds until the row is scrolled left.
        mMenuView.layout(w, 0, w + mMenuView.getMeasuredWidth(), h);
    }
}
