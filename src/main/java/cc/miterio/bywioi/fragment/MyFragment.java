/*
 * Inflates fragment_my and wires the my_logout view so that a tap hands the log-out to the hosting
 * activity.
 */
package cc.miterio.bywioi.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cc.miterio.bywioi.R;
import cc.miterio.bywioi.activity.MainActivity;

/**
 * 我的: the tab's label and the log-out row, which MainActivity carries out.
 */
public class MyFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        // The cast requires the fragment to be attached to a MainActivity; under any other host a
        // tap throws ClassCastException.
        view.findViewById(R.id.my_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).logout();
            }
        });
        return view;
    }
}
