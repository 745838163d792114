/*
 * Sets the layout that getContentViewID returns before calling initView, so the views already
 * exist when initView runs. onClick does nothing unless a subclass overrides it and registers this
 * activity as a listener.
 */
package cc.miterio.bywioi.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * Base of the fragment screens: sets the layout of getContentViewID(), then runs initView.
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewID());
        initView(savedInstanceState);
    }

    protected abstract int getContentViewID();

    protected void initView(Bundle savedInstanceState) {
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T getView(int id) {
        // The cast is unchecked, so a wrong target type throws ClassCastException at the caller's
        // assignment.
        return (T) findViewById(id);
    }

    @Override
    public void onClick(View v) {
    }
}
