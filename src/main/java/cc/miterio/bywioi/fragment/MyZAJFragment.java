package cc.miterio.bywioi.fragment;

/**
 * 我的, for the zhianjia flavour: a plain tab.
 */
public class MyZAJFragment extends MyFragment {
}
