/*
 * Holds the display settings for one menu button, read once when a row is built. A title size of
 * zero or a background of zero leaves that TextView default untouched. The width is in pixels and
 * becomes the button's layout width, so a width of 0 makes the button invisible.
 */
package cc.miterio.bywioi.view.slidemenulistview;

import android.content.Context;

/**
 * 左滑菜单中的一项
 */
public class SwipeMenuItem {
    private String title;
    private int titleColor;
    private int titleSize;
    private int background;
    private int width;

    public SwipeMenuItem(Context context) {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getTitleSize() {
        return titleSize;
    }

    /** in sp */
    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getBackground() {
        return background;
    }

    /** a colour or drawable resource id */
    public void setBackground(int resId) {
        this.background = resId;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
