/*
 * Stand-in for the embedded online shop module, which no registry serves: its home tab, as a
 * plain page.
 */
package com.jsyh.onlineshopping.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cc.miterio.bywioi.R;

public class HomeMainFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(getActivity());
        view.setText(R.string.ui_tab_shop);
        return view;
    }
}
