/*
 * Callback the list runs once for each newly created row to fill its menu.
 */
package cc.miterio.bywioi.view.slidemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
