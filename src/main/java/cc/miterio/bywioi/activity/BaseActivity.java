package cc.miterio.bywioi.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.miterio.bywioi.R;

import org.xutils.x;

/**
 * Base of the xUtils screens: injects @ContentView, @ViewInject and @Event, runs initView() and
 * initData(), then sets up the shared title bar. setTitle is read after initData, so a title may
 * depend on what initData loaded. An Integer from setLeftId/setRightId is an image, "" hides it.
 */
public abstract class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initView();
        initData();
        initTitle();
    }

    private void initTitle() {
        ImageView left = (ImageView) findViewById(R.id.title_back);
        ImageView right = (ImageView) findViewById(R.id.title_more);
        TextView title = (TextView) findViewById(R.id.title_content);
        if (title != null) {
            title.setText(setTitle());
        }
        if (left != null) {
            setTitleButton(left, setLeftId());
            left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLeftTitleClick(v);
                }
            });
        }
        if (right != null) {
            setTitleButton(right, setRightId());
            right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRightTitleClick(v);
                }
            });
        }
    }

    private void setTitleButton(ImageView view, Object id) {
        if (id instanceof Integer) {
            view.setImageResource((Integer) id);
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.INVISIBLE);
        }
    }

    /** 左边按钮图片的id */
    protected abstract Object setLeftId();

    /** 右边按钮图片的id */
    protected abstract Object setRightId();

    /** 标题栏(中间文字)的内容 */
    protected abstract String setTitle();

    protected void onLeftTitleClick(View v) {
        finish();
    }

    protected void onRightTitleClick(View v) {
    }

    public abstract void initView();

    protected abstract void initData();
}
