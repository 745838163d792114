/*
 * Shows the phone number passed in the phone extra. Tapping the change label opens
 * ChangePhoneActivity for a result under MODIFY_PHONE.
 */
package cc.miterio.bywioi.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cc.miterio.bywioi.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 换绑手机
 */
@ContentView(R.layout.activity_phone_change)
public class PhoneChangeActivity extends BaseActivity {
    @ViewInject(R.id.tvPhone)
    private TextView tvPhone;
    @ViewInject(R.id.tvChange)
    private TextView tvChange;
    /**
     * Request code that ties the ChangePhoneActivity launch to its result.
     */
    private static final int MODIFY_PHONE = 101;
    private String phone = "";

    @Override
    protected Object setLeftId() {
        return R.drawable.title_btn_back;
    }

    @Override
    protected Object setRightId() {
        return "";
    }

    @Override
    protected String setTitle() {
        return getString(R.string.account_31);
    }

    @Override
    public void initView() {
        // The number is shown as received, with no formatting or checking.
        phone = getIntent().getStringExtra("phone");
        tvPhone.setText(phone);
    }

    @Override
    protected void initData() {

    }

    /**
     * xUtils binds this method to taps on tvChange through the Event annotation, so the tvChange
     * case is the one that fires.
     */
    @Event(R.id.tvChange)
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvChange:
                Intent intent = new Intent(this, ChangePhoneActivity.class);
                startActivityForResult(intent, MODIFY_PHONE);
                break;
            default:
                break;
        }
    }
}
