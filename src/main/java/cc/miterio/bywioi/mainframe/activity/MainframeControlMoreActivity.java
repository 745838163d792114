/*
 * xUtils annotations inflate the layout, bind etName and route the control_more_ok click to
 * onConfirm. initView fills the field from the HostSubDevInfo passed in the intent. onConfirm
 * writes the trimmed name to that object and to host_sub_dev_info before closing.
 */
package cc.miterio.bywioi.mainframe.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import cc.miterio.bywioi.R;
import cc.miterio.bywioi.activity.BaseActivity;
import cc.miterio.bywioi.mainframe.dao.HostSubDevInfoDao;
import cc.miterio.bywioi.mainframe.model.HostSubDevInfo;
import cc.miterio.bywioi.mainframe.newir.activity.IrDeviceHomeActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 主机重命名：保存后以 IrDeviceHomeActivity.RESULT_CODE 返回 deviceName
 */
@ContentView(R.layout.activity_mainframe_control_more)
public class MainframeControlMoreActivity extends BaseActivity {
    @ViewInject(R.id.control_more_name)
    private EditText etName;
    private HostSubDevInfo hostSubDevInfo;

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
        return getString(R.string.editname);
    }

    @Override
    public void initView() {
        // The starting intent must carry a HostSubDevInfo under this key; without one, the next
        // line throws NullPointerException.
        hostSubDevInfo = (HostSubDevInfo) getIntent().getSerializableExtra("hostSubDevInfo");
        etName.setText(hostSubDevInfo.getDeviceName());
    }

    @Override
    protected void initData() {
    }

    @Event(R.id.control_more_ok)
    private void onConfirm(View v) {
        String name = etName.getText().toString().trim();
        hostSubDevInfo.setDeviceName(name);
        // The update matches on subDevNo, macAddr and masterDevUid, so those must equal the stored
        // row's values. A blank entry is saved as an empty name.
        new HostSubDevInfoDao(this).updateDeviceName(hostSubDevInfo);
        Intent intent = new Intent();
        intent.putExtra("deviceName", name);
        setResult(IrDeviceHomeActivity.RESULT_CODE, intent);
        finish();
    }
}
