/*
 * Shows a tab page made of a single TextView whose text is the ui_tab_message string; onCreateView
 * builds a new view each time it is called, with no layout file.
 */
package cc.miterio.bywioi.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cc.miterio.bywioi.R;

/**
 * 通知: a plain tab.
 */
public class MessageFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(getActivity());
        view.setText(R.string.ui_tab_message);
        return view;
    }
}
