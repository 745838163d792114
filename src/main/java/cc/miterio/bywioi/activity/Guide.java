/*
 * Builds the first-run pager. The constructor inflates every page once, gives only the last page a
 * visible button wired to the caller's listener, and installs an adapter that only adds and
 * removes those same views. A page-change listener repaints the dots, and a first repaint marks
 * the page the pager opens on.
 */
package cc.miterio.bywioi.activity;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cc.miterio.bywioi.R;

/**
 * 首次启动的三页引导：圆点跟随当前页，最后一页的按钮调用 listener
 */
public class Guide {
    /**
     * There is one page per drawable, so adding an image here adds a page.
     */
    private static final int[] IMAGES = {R.drawable.guide_page_1, R.drawable.guide_page_2, R.drawable.guide_page_3};
    /**
     * There is no check that the dots match the pages. Each dot is repainted, and a dot index with
     * no page stays off.
     */
    private final ImageView[] dots;

    public Guide(Context context, ViewPager viewPager, ImageView[] dots, View.OnClickListener listener) {
        this.dots = dots;
        // All pages are built up front and kept for the pager's life, so instantiateItem never
        // inflates anything.
        final View[] pages = new View[IMAGES.length];
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < pages.length; i++) {
            // The pager is passed only for layout params. The adapter attaches the view itself,
            // which is why attachToRoot is false.
            pages[i] = inflater.inflate(R.layout.guide_page, viewPager, false);
            ((ImageView) pages[i].findViewById(R.id.guide_page_img)).setImageResource(IMAGES[i]);
            // Only the last page gets the button. For the three images, that is i == 2.
            if (i == pages.length - 1) {
                View button = pages[i].findViewById(R.id.guide_page_btn);
                button.setVisibility(View.VISIBLE);
                button.setOnClickListener(listener);
            }
        }
        // The adapter returns each page view itself as its key object.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Identity comparison works because instantiateItem returns the same view that it
                // added.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The page must be out of the container before it is added again. destroyItem
                // ensures this when the pager moves the page off screen.
                container.addView(pages[position]);
                return pages[position];
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The view is only detached, not discarded, so pages[position] can be added again
                // later.
                container.removeView((View) object);
            }
        });
        // setOnPageChangeListener keeps a single listener, so this replaces any listener the pager
        // had before.
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
        // No page-selected event fires for the first page, so the dots are set by hand here,
        // normally for page 0.
        selectDot(viewPager.getCurrentItem());
    }

    private void selectDot(int position) {
        for (int i = 0; i < dots.length; i++) {
            // Only the dot whose index equals position is on. For position 1, dot 1 is on and all
            // the others are off.
            dots[i].setImageResource(i == position ? R.drawable.guide_dot_on : R.drawable.guide_dot_off);
        }
    }
}
