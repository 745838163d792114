/*
 * Lets the user pick weekdays for a custom repeat. initView builds one CheckBox per entry of
 * screens_week_days, pre-checked from the "defineTime" extra. Both the title back button and the
 * Back key go through back(), which encodes the boxes as '1'/'0' characters and finishes with
 * RESULT_OK. BaseActivity injects daysLayout before initView runs, which is what lets initView add
 * the boxes to it.
 */
package cc.miterio.bywioi.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import cc.miterio.bywioi.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 自定义重复：勾选周一到周日，返回 "time"（7 位 0/1，见 invite.util.Utils）
 */
@ContentView(R.layout.activity_user_defined_time)
public class UserDefinedTimeActivity extends BaseActivity {
    @ViewInject(R.id.user_defined_days)
    private LinearLayout daysLayout;
    /**
     * Filled by initView in resource order, so index i is both the day index and the character
     * index of the result.
     */
    private CheckBox[] boxes;

    @Override
    protected Object setLeftId() {
        // BaseActivity shows an Integer as an image, so the back button is visible.
        return R.drawable.title_btn_back;
    }

    @Override
    protected Object setRightId() {
        // A non-Integer value hides the right-hand title button.
        return "";
    }

    @Override
    protected String setTitle() {
        String[] times = getResources().getStringArray(R.array.repetitionTime);
        // The title is the last entry of repetitionTime, which is the custom option of that list.
        return times[times.length - 1];
    }

    @Override
    public void initView() {
        String[] days = getResources().getStringArray(R.array.screens_week_days);
        String defineTime = getIntent().getStringExtra("defineTime");
        // Any other length, or a null extra, leaves every box unchecked instead of reading a
        // partial string.
        boolean valid = defineTime != null && defineTime.length() == days.length;
        boxes = new CheckBox[days.length];
        for (int i = 0; i < days.length; i++) {
            boxes[i] = new CheckBox(this);
            boxes[i].setText(days[i]);
            // With seven day names and "1000001", only the first and last boxes start checked.
            boxes[i].setChecked(valid && defineTime.charAt(i) == '1');
            daysLayout.addView(boxes[i]);
        }
    }

    @Override
    protected void initData() {
    }

    /**
     * Routes the title back button through back() so that a result is returned instead of a plain
     * finish.
     */
    @Override
    protected void onLeftTitleClick(View view) {
        back();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consuming the Back key here is what keeps the default finish from running without a
            // result.
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds one character per box in box order. With seven boxes and only the first and third
     * checked, the result is "1010000". The result is always RESULT_OK, even when nothing is
     * checked.
     */
    private void back() {
        StringBuilder time = new StringBuilder();
        for (CheckBox box : boxes) {
            time.append(box.isChecked() ? '1' : '0');
        }
        Intent intent = new Intent();
        intent.putExtra("time", time.toString());
        setResult(RESULT_OK, intent);
        finish();
    }
}
