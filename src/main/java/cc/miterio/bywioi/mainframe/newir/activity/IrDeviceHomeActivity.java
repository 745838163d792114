/*
 * Shows the IR devices stored under the current IR host sub-device, which is taken from
 * application.subDevInfo, and opens the matching remote-control screen for a tapped row. initView
 * reads the host's app ID, master UID and MAC, registers a broadcast receiver and binds the views.
 * Each onResume re-queries the DAO and switches between the list and an empty view. The add button
 * and row taps pass the chosen or new device to the next screen through application.info. The
 * title comes from the host name and can later change through the edit screen's result or a
 * broadcast.
 */
package cc.miterio.bywioi.mainframe.newir.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cc.miterio.bywioi.R;
import cc.miterio.bywioi.activity.BaseFragmentActivity;
import cc.miterio.bywioi.application.AppManager;
import cc.miterio.bywioi.application.MicroSmartApplication;
import cc.miterio.bywioi.mainframe.activity.MainframeControlMoreActivity;
import cc.miterio.bywioi.mainframe.dao.HostSubDevInfoDao;
import cc.miterio.bywioi.mainframe.model.HostSubDevInfo;
import cc.miterio.bywioi.mainframe.newir.adapter.IrDeviceHomeAdapter;
import cc.miterio.bywioi.mainframe.newir.air.IrAirControlActivity;
import cc.miterio.bywioi.mainframe.newir.air.IrOldAirControlActivity;
import cc.miterio.bywioi.mainframe.newir.box.IrBoxControlActivity;
import cc.miterio.bywioi.mainframe.newir.custom.IrCustomControlActivity;
import cc.miterio.bywioi.mainframe.newir.dao.IrInfoDao;
import cc.miterio.bywioi.mainframe.newir.dvd.IrDvdControlActivity;
import cc.miterio.bywioi.mainframe.newir.model.IrInfo;
import cc.miterio.bywioi.mainframe.newir.stb.IrStbControlActivity;
import cc.miterio.bywioi.mainframe.newir.tv.IrTVControlActivity;
import cc.miterio.bywioi.mainframe.util.DeviceTool;
import cc.miterio.bywioi.util.BroadcastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明 红外设备列表
 */
public class IrDeviceHomeActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private Context context;
	private ImageView title_back;
	private TextView title_content;
	private ImageView title_more;
	private ProgressBar mPBLoading;
	private ListView listView;
	private LinearLayout addIr;
	private LinearLayout hiddenView;
	private MicroSmartApplication application;
	private IrDeviceHomeAdapter adapter; // 列表适配器
	/**
	 * The field is replaced on each onResume by the query result and handed to the adapter, so
	 * click positions index the same rows the adapter shows.
	 */
	private List<IrInfo> list = new ArrayList<IrInfo>();
	private IrInfoDao irInfoDao;
	private HostSubDevInfo hostSubDevInfo;
	private HostSubDevInfoDao hostSubDevInfoDao;
	private MyReceiver receiver;
	/**
	 * Request code for the edit screen; onActivityResult checks only the result code, not this
	 * value.
	 */
	public static final int REQ_CODE = 0x90;
	public static final int RESULT_CODE = 0X93;
	private String DeviceType;
	private String masterDevUid;
	private String devMac;
	/**
	 * Read from the launching intent with a default of 0 and passed unchanged to the edit screen.
	 */
	private int flag = 0;
	/**
	 * The host's app ID; it decides which air-conditioner screen a type 5 device opens.
	 */
	private int appId;

	@Override
	protected int getContentViewID() {
		return R.layout.ir_devicehome;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {

		super.initView(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		this.context = this;
		
		flag = getIntent().getIntExtra("flag", 0);
		application = MicroSmartApplication.getInstance();
		irInfoDao = new IrInfoDao(context);
		hostSubDevInfoDao = new HostSubDevInfoDao(context);
		// application.subDevInfo must be set before this activity starts, because the next line
		// dereferences it.
		hostSubDevInfo = application.subDevInfo;
		appId = hostSubDevInfo.getDevAppId();// 得到hostSubDevInfo 的AppID
		masterDevUid = hostSubDevInfo.getMasterDevUid();
		devMac = hostSubDevInfo.getMacAddr();// 获取红外主机的Mac
		if (receiver != null) {
			BroadcastUtil.unregisterBroadcast(receiver, context);
			receiver = null;
		}
		receiver = new MyReceiver();
		// Registered under the "IrDeviceHomeActivity" key and unregistered in onDestroy.
		BroadcastUtil.recBroadcast(receiver, context, "IrDeviceHomeActivity");

		// initLayout must run first because it binds title_content and mPBLoading. It also calls
		// setContentTitle itself, so the title is set twice.
		initLayout();
		setContentTitle();
	}

	@Override
	protected void onResume() {
		super.onResume();
		list.clear();
		
		// The query is keyed by host MAC, user ID and master UID. It runs on every resume, so
		// devices added or edited in other screens appear on return.
		list = irInfoDao.queryIrDevicesByMacAddr(hostSubDevInfo.getMacAddr(),
				application.getU_id(), masterDevUid);
		
		// The first resume creates the adapter, and later resumes pass the new list to the
		// existing one.
		if (adapter == null) {
			adapter = new IrDeviceHomeAdapter((Activity) context, list);
			listView.setAdapter(adapter);
		} else {
			adapter.setDate(list);
		}
		// An empty result shows hiddenView in place of the list.
		if (list.size() == 0) {
			hiddenView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			listView.setVisibility(View.VISIBLE);
			hiddenView.setVisibility(View.GONE);
		}
	}

	/**
	 * Hides the loading bar, then falls back to DeviceTool.getName(26) when the host is null or
	 * its name is null, empty or whitespace. For example, a name of "  " passes the first isEmpty
	 * check but fails the trimmed check, so the fallback is used.
	 */
	private void setContentTitle() {
		mPBLoading.setVisibility(View.GONE);
		if (hostSubDevInfo != null) {
			if (!TextUtils.isEmpty(hostSubDevInfo.getDeviceName())) {
				if (!TextUtils.isEmpty(hostSubDevInfo.getDeviceName().trim())) {
					title_content.setText(hostSubDevInfo.getDeviceName());
				} else {
					title_content.setText(DeviceTool.getName(26));
				}
			} else {
				title_content.setText(DeviceTool.getName(26));
			}
		} else {
			title_content.setText(DeviceTool.getName(26));
		}
	}

	private void initLayout() {
		title_content = (TextView) this.findViewById(R.id.title_content);
		title_back = (ImageView) this.findViewById(R.id.title_back);
		title_back.setOnClickListener(this);
		title_more = (ImageView) this.findViewById(R.id.title_more);
		title_more.setImageResource(R.drawable.editmore);
		title_more.setVisibility(View.VISIBLE);
		title_more.setOnClickListener(this);
		mPBLoading = (ProgressBar) this.findViewById(R.id.pb_loading);
		addIr = (LinearLayout) findViewById(R.id.addIr);
		addIr.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.deviceItems);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent controlintent = null;
				IrInfo irInfo = list.get(position);
				int value = list.get(position).getIrDevType();
				// Types 0 to 4 each map to one screen. For type 5, appId 10 opens the older air
				// screen and appId 208 opens the other one. Any other appId, or any type outside 0
				// to 5, leaves the intent null.
				switch (value) {
				case 0:
					controlintent = new Intent(context,
							IrCustomControlActivity.class);
					break;
				case 1:
					controlintent = new Intent(context,
							IrStbControlActivity.class);
					break;
				case 2:
					controlintent = new Intent(context,
							IrTVControlActivity.class);
					break;
				case 3:
					controlintent = new Intent(context,
							IrBoxControlActivity.class);
					break;
				case 4:
					controlintent = new Intent(context,
							IrDvdControlActivity.class);
					break;
				case 5:
					if (appId == 10) {
						controlintent = new Intent(context,
								IrOldAirControlActivity.class);
					} else {
						if(appId==208){
							controlintent = new Intent(context,
									IrAirControlActivity.class);
						}
					}
					break;
				}
				// A type or app ID with no control screen opens nothing.
				if (controlintent == null) return;
				// The selected device is handed over through the shared application.info field,
				// not as an intent extra. The "flag" extra is the string "HomePage" here, while
				// the edit screen receives an int flag.
				application.info = irInfo;
				controlintent.putExtra("flag", "HomePage");
				startActivity(controlintent);
			}
		});
		hiddenView = (LinearLayout) findViewById(R.id.hiddenView);
		setContentTitle();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:// 返回
			this.finish();
			break;
		case R.id.title_more:// 进入编辑区
			// Reloads the host from the DAO by sub-device number, MAC and master UID before
			// opening the edit screen. The result also replaces hostSubDevInfo, which later
			// onResume queries use.
			hostSubDevInfo = hostSubDevInfoDao.selDeviceBySubDevNo(
					application.subDevInfo.getSubDevNo(),
					application.subDevInfo.getMacAddr(),
					application.subDevInfo.getMasterDevUid());
			Intent intent = new Intent(context,
					MainframeControlMoreActivity.class);
			intent.putExtra("hostSubDevInfo", hostSubDevInfo);
			intent.putExtra("flag",flag);
			intent.putExtra("activity","IrDeviceHomeActivity");
			startActivityForResult(intent, REQ_CODE);
			break;
		case R.id.addIr:// 添加红外设备
			// Starts the chooser from a fresh IrInfo that carries only the host's master UID and
			// MAC, so no earlier selection carries over.
			application.info = null;
			application.info = new IrInfo();
			application.info.masterDevUid = masterDevUid;
			application.info.macAddr = devMac;
			startActivity(new Intent(context, IrChooseDeviceActivity.class));
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any request returning RESULT_CODE sets the title from the "deviceName" extra, and data
		// is read only in this branch.
		if (resultCode == RESULT_CODE) {
			String name = data.getStringExtra("deviceName");
			title_content.setText(name);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with addActivity in initView. The receiver is then unregistered and nulled.
		AppManager.getAppManager().finishActivity(this);
		if (receiver != null) {
			BroadcastUtil.unregisterBroadcast(receiver, context);
			receiver = null;
		}
	}

	/**
	 * 广播接收器
	 */
	private class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// This local flag shadows the field. Only broadcasts whose int "flag" is 0 rename the
			// title, and a missing extra defaults to -1 and is ignored.
			int flag = intent.getIntExtra("flag", -1);
			if (flag == 0) {
				String name = intent.getStringExtra("NAME");
				title_content.setText(name);
			}
		}
	}
}
