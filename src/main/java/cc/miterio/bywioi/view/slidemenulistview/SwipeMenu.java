/*
 * Holds the ordered menu items of one row. SwipeMenuLayout creates one button per item, in this
 * order.
 */
package cc.miterio.bywioi.view.slidemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行的左滑菜单，由SwipeMenuCreator填充
 */
public class SwipeMenu {
    private List<SwipeMenuItem> mItems = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }
}
