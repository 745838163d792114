/*
 * Lists the device entries tied to the passed-in device's MAC address and app id, loaded through
 * HostSubDevInfoDao with the type string "304" and sorted by devPoint. Tapping a row opens
 * AirInControlActivity with that row's device info. The right title button opens
 * HangersSetActivity with the current device. The title-bar refresh reruns initData. setTitle and
 * onRightTitleClick both read hostSubDevInfo, so they rely on initData having set it from the
 * Intent first.
 */
package cc.miterio.bywioi.mainframe.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cc.miterio.bywioi.R;
import cc.miterio.bywioi.activity.BaseActivity;
import cc.miterio.bywioi.mainframe.adapter.SelectAirAdapter;
import cc.miterio.bywioi.mainframe.dao.HostSubDevInfoDao;
import cc.miterio.bywioi.mainframe.model.DeviceTypeEntity;
import cc.miterio.bywioi.mainframe.model.HostSubDevInfo;
import cc.miterio.bywioi.mainframe.util.DeviceTool;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_air_out)
public class AirOutControlActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	@ViewInject(R.id.title_more_r)
	private ImageView titleMoreR;
	@ViewInject(R.id.lv_air)
	private ListView airListView;
	@ViewInject(R.id.bg_empty)
	private RelativeLayout rlEmpty;

	private Context context;
	private HostSubDevInfo hostSubDevInfo;
	/**
	 * The adapter and onItemClick both use this same list, so a row's position is also its index
	 * here.
	 */
	private List<DeviceTypeEntity> hostSubDevInfos;//全部空调设备（外机）
	private SelectAirAdapter selectAirAdapter;
	private HostSubDevInfoDao hostSubDevInfoDao;
	/**
	 * 左边按钮图片的id
	 */
	@Override
	protected Object setLeftId() {
		return R.drawable.title_btn_back;
	}

	/**
	 * 右边按钮图片的id
	 */
	@Override
	protected Object setRightId() {
		return R.drawable.editmore;
	}

	/**
	 * 右边按钮的点击事件
	 */
	protected void onRightTitleClick(View v) {
		super.onRightTitleClick(v);
		Intent intent = new Intent(context, HangersSetActivity.class);
		intent.putExtra("type", 1);
		intent.putExtra("hostSubDevInfo", hostSubDevInfo);
		intent.putExtra("flag", 1);
		startActivity(intent);

	}

	/**
	 * 标题栏(中间文字)的内容
	 */
	@Override
	protected String setTitle() {
		// If the name is blank once trimmed, the title falls back to a string resource chosen by
		// the device type.
		String name = hostSubDevInfo.getDeviceName();
		if (TextUtils.isEmpty(name.trim())) {
			name = getString(DeviceTool.getName(hostSubDevInfo.getDeviceType()));
		}
		return name;
	}

	@Override
	public void initView() {
		context = this;
	}

	@Override
	protected void initData() {

		hostSubDevInfo = (HostSubDevInfo) getIntent().getSerializableExtra("hostSubDevInfo");
		hostSubDevInfoDao = new HostSubDevInfoDao(this);
		hostSubDevInfos = hostSubDevInfoDao.selAirOutContion(context, hostSubDevInfo.getMacAddr(),
				hostSubDevInfo.getDevAppId(), "304");
		Collections.sort(hostSubDevInfos, new Comparator<DeviceTypeEntity>() {
			public int compare(DeviceTypeEntity lhs, DeviceTypeEntity rhs) {
				// Sorts ascending on devPoint shifted right 8 bits, so the low byte is ignored.
				// For example, 0x0203 (515) gives 2 and 0x0101 (257) gives 1, so 257 sorts first.
				// Entries with equal high parts compare as 0, and Collections.sort keeps them in
				// query order.
				int i = (lhs.getDevInfo().getDevPoint() >> 8) - (rhs.getDevInfo().getDevPoint() >> 8);
				//  升序排列 
				if (i == 0) {
					return (lhs.getDevInfo().getDevPoint() >> 8) - (rhs.getDevInfo().getDevPoint() >> 8);
				}
				return i;
			}
		});
		selectAirAdapter = new SelectAirAdapter(context, hostSubDevInfos);
		airListView.setAdapter(selectAirAdapter);
		airListView.setOnItemClickListener(this);
		/**设备为0台时显示空页面*/
		if (hostSubDevInfos.size() == 0) {
			rlEmpty.setVisibility(View.VISIBLE);
			airListView.setVisibility(View.GONE);
		} else {
			rlEmpty.setVisibility(View.GONE);
			airListView.setVisibility(View.VISIBLE);
		}
	}

	@Event(value = { R.id.title_more_r })
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_more_r:
			// Reloads, sorts and hands the units to a new adapter, as on start.
			initData();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Passes the tapped entry's device info on under the key that AirInControlActivity reads.
		DeviceTypeEntity deviceTypeEntity = hostSubDevInfos.get(position);
		Intent intent = new Intent(context, AirInControlActivity.class);
		intent.putExtra("hostSubDevInfo", deviceTypeEntity.getDevInfo());
		intent.putExtra("flag", 1);
		startActivity(intent);
	}

}
