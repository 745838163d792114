/*
 * Shows an add-device screen with fixed tiles for a host, a camera gateway and a device group,
 * plus a four-column grid of device kinds. The grid's icons and titles are built as two parallel
 * lists, and the build flavor decides whether some entries are kept. The family id arrives as an
 * intent extra and is passed to every screen opened from here. Each resume reloads the family's
 * main-frame records from the local database, so the list sent onward is current. A grid tap turns
 * the position into a numeric device type, and judgeInfo then routes by that type and by whether
 * any record exists.
 */
package cc.miterio.bywioi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.miterio.bywioi.BuildConfig;
import cc.miterio.bywioi.R;
import cc.miterio.bywioi.adapter.GuideAddDeviceAdapter;
import cc.miterio.bywioi.adddevice.activity.AddDeviceGroupActivity;
import cc.miterio.bywioi.adddevice.activity.AddDevicesStartActivity;
import cc.miterio.bywioi.adddevice.activity.NoSearchDevicesActivity;
import cc.miterio.bywioi.application.AppManager;
import cc.miterio.bywioi.cameraGateway.activity.CameraGatewayConfigureStepOneActivity;
import cc.miterio.bywioi.mainframe.activity.MainFrameGuideActivity;
import cc.miterio.bywioi.wifioutlet.bo.WifiDevices;
import cc.miterio.bywioi.wifioutlet.dao.WifiDevicesDao;
import cc.miterio.bywl.owl.activity.addevicebyap.AddDeviceActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @description 设备引导页面
 */
public class NewAddDeviceGuideActivity extends BaseFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Context mContext;
    /**
     * Family id from the launching intent, replaced in onNewIntent; it may be null when the extra
     * is missing, and it is sent as the familyId extra with each screen started here.
     */
    private String familyId;
    private LinearLayout mainLl;
    private LinearLayout cameraLl;
    private LinearLayout codeLl;
    private LinearLayout groupLl;
    private TextView title_content;
    private ImageView title_back;
    private ImageView title_more;
    private GridView allDevicesGv;
    /**
     * Icon ids and titles for the grid tiles; both lists are filled in the same order, so index i
     * of each describes the same tile.
     */
    private List<Integer> bitmapList;
    private List<String> titleList;
    private GuideAddDeviceAdapter guideAddDeviceAdapter;
    /**
     * Device type chosen by the most recent grid tap, starting at -1. judgeInfo treats 0 specially
     * and passes any other value on as devices_type.
     */
    private int devicesType = -1;
    private WifiDevicesDao wifiDevicesDao;
    /**
     * Main-frame records of the current family. Its size decides which screen a grid tap opens,
     * and it is sent whole as a Serializable extra to the group and start screens.
     */
    private List<WifiDevices> wifiDevicesList;
    private ImageView img_camera, img_main;
    private TextView tv_camera, tv_main;

    @Override
    protected int getContentViewID() {
        return R.layout.newactivity_adddeviceguide;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Registers this screen with AppManager; onDestroy removes it again through
        // finishActivity.
        AppManager.getAppManager().addActivity(this);
        mContext = this;
        familyId = getIntent().getStringExtra("familyId");
        allDevicesGv = (GridView) findViewById(R.id.activity_add_devices_guide_all_gv);
        // Created empty here so the first initData call has a list to clear; the real contents
        // come from the DAO when the screen resumes.
        wifiDevicesList = new ArrayList<>();
        wifiDevicesDao = new WifiDevicesDao(mContext);
        initTitle();
        // findView ends in setAdapter, so the grid is filled before the first onResume loads any
        // records.
        findView();
    }

    /**
     * Clears the current list object and then replaces the field with a fresh query result, so
     * later taps see the new list.
     */
    private void initData() {
        wifiDevicesList.clear();
        wifiDevicesList = wifiDevicesDao.selAllMainFramesByFamilyUid(familyId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after every return from a child screen, so a host added there is counted on the
        // next tap.
        initData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance may receive a different family, so the id and the record list are both
        // refreshed here.
        familyId = intent.getStringExtra("familyId");
        wifiDevicesList = wifiDevicesDao.selAllMainFramesByFamilyUid(familyId);
    }

    private void initTitle() {
        title_back = (ImageView) findViewById(R.id.title_back);
        title_back.setOnClickListener(this);
        title_content = (TextView) findViewById(R.id.title_content);
        title_content.setText(R.string.add);
        title_more = (ImageView) findViewById(R.id.title_more);
        // The overflow button is hidden on this screen.
        title_more.setVisibility(View.GONE);
    }

    private void findView() {
        mainLl = (LinearLayout) findViewById(R.id.activity_new_add_devices_guide_add_main_ll);
        cameraLl = (LinearLayout) findViewById(R.id.activity_new_add_devices_guide_add_camera_ll);
        groupLl = (LinearLayout) findViewById(R.id.activity_new_add_devices_guide_add_group_ll);
        codeLl = (LinearLayout) findViewById(R.id.activity_new_add_devices_guide_add_code_ll);
        img_camera = (ImageView) findViewById(R.id.img_camera);
        img_main = (ImageView) findViewById(R.id.img_main);
        tv_camera = (TextView) findViewById(R.id.tv_camera);
        tv_main = (TextView) findViewById(R.id.tv_main);
        mainLl.setOnClickListener(this);
        cameraLl.setOnClickListener(this);
        groupLl.setOnClickListener(this);
        codeLl.setOnClickListener(this);

        setAdapter();
    }

    /**
     * Both lists must pass the same flavor checks in the same order, or titles and icons drift
     * apart and the positions in onItemClick stop matching the tiles. With both optional tiles
     * present the grid has 21 tiles at positions 0–20; without the camera and air conditioner
     * tiles it has 19.
     */
    private void setAdapter() {
        bitmapList = new ArrayList<Integer>();

        bitmapList.add(R.drawable.add_devices_capatity_door_lock);// 电容门锁
        bitmapList.add(R.drawable.add_devices_zx_door_lock);// 中心锁

        // The flavor is amy, so the camera tile always sits at position 2 and shifts every later
        // tile by one.
        if (BuildConfig.FLAVOR.equals("amy")) {
            bitmapList.add(R.drawable.yt_camera_amy);// 摄像头
        }
        bitmapList.add(R.drawable.add_devices_body_infared_sensor);// 人体红外传感器
        bitmapList.add(R.drawable.add_devices_door_window_sensor_amy); // 门窗传感器
        bitmapList.add(R.drawable.add_devices_somke_panel); // 烟感
        bitmapList.add(R.drawable.add_devices_combustible_sensor_amy); // 甲烷泄漏
        bitmapList.add(R.drawable.add_devices_air); // 空气检测
        bitmapList.add(R.drawable.add_devices_water_logging_sensor); // 水浸传感器
        bitmapList.add(R.drawable.add_devices_urgency_button_sensor_amy); // 紧急按钮
        bitmapList.add(R.drawable.add_devices_humiture_controller_amy); // 温度传感器
        bitmapList.add(R.drawable.add_deivces_switch_amy);// 开关
        bitmapList.add(R.drawable.add_devices_wall_socket_amy); // 墙壁插座开关
        bitmapList.add(R.drawable.add_devices_socket_amy);// 插座
        // The flavor is not zhianjia, so the air conditioner tile is always at position 14.
        if (!BuildConfig.FLAVOR.equals("zhianjia")) {
            bitmapList.add(R.drawable.add_devices_cloud_remote_amy); // 空调
        }
        bitmapList.add(R.drawable.add_devices_rgb); // RGB
        bitmapList.add(R.drawable.add_devices_chuang_amy); // 窗帘
        bitmapList.add(R.drawable.add_devices_jixie_amy); // 机械手
        bitmapList.add(R.drawable.add_devices_relay_amy); // relay
        bitmapList.add(R.drawable.add_devices_smart_scene); //智能情景
        bitmapList.add(R.drawable.bg_music);

        // Titles are looked up once, when the adapter is built, using the current locale's
        // strings.
        titleList = new ArrayList<String>();
        titleList.add(getString(R.string.add_devices_capatity_door_lock));// 电容门锁
        titleList.add(getString(R.string.add_devices_zx_door_lock));// 中心门锁
        if (BuildConfig.FLAVOR.equals("amy")) {
            titleList.add(getString(R.string.yt_camera)); // 摄像头
        }
        titleList.add(getString(R.string.add_devices_body_infared_sensor));// 人体红外传感器
        titleList.add(getString(R.string.add_devices_door_window_sensor));// 门窗传感器
        titleList.add(getString(R.string.sensor_smoke));// 烟感
        titleList.add(getString(R.string.sensor_gas));//甲烷泄漏
        titleList.add(getString(R.string.add_devices_air));//空气监测
        titleList.add(getString(R.string.add_devices_water_logging_sensor));// 水浸传感器
        titleList.add(getString(R.string.add_devices_jinji_button_sensor));// 紧急按钮
        titleList.add(getString(R.string.add_devices_humiture_controller));// 温湿度控制器
        titleList.add(getString(R.string.add_deivces_touch_switch));//触摸开关
        titleList.add(getString(R.string.add_devices_wall_socket));// 墙壁插座
        titleList.add(getString(R.string.add_devices_socket));// 插座

        if (!BuildConfig.FLAVOR.equals("zhianjia")) {
            titleList.add(getString(R.string.add_devices_cloud_remote));// 空调
        }
        titleList.add(getString(R.string.add_devices_RGB));// RGB灯
        titleList.add(getString(R.string.curtain));// 窗帘
        titleList.add(getString(R.string.jixie));// 机械手
        titleList.add(getString(R.string.relayBox));// relay
        titleList.add(getString(R.string.smart_scene));// 智能情景
        titleList.add(getString(R.string.bkMusic));

        // With four columns, 21 tiles fill five rows and put a single tile on a sixth.
        allDevicesGv.setNumColumns(4);
        guideAddDeviceAdapter = new GuideAddDeviceAdapter(this, bitmapList, titleList);
        allDevicesGv.setAdapter(guideAddDeviceAdapter);
        allDevicesGv.setOnItemClickListener(this);

    }

    /**
     * The camera and host tiles open their setup screens with only the family id. The group tile
     * also passes the current record list. Clicks on any other id do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:// 返回
                finish();
                break;
            case R.id.activity_new_add_devices_guide_add_camera_ll:// 添加摄像头
                Intent cameraIntent = new Intent(mContext, CameraGatewayConfigureStepOneActivity.class);
                cameraIntent.putExtra("familyId", familyId);
                mContext.startActivity(cameraIntent);
                break;
            case R.id.activity_new_add_devices_guide_add_main_ll:// 添加主机
                Intent main = new Intent(mContext, MainFrameGuideActivity.class);
                main.putExtra("familyId", familyId);
                mContext.startActivity(main);
                break;
            case R.id.activity_new_add_devices_guide_add_group_ll:// 添加分组
                Intent groupIntent = new Intent(mContext, AddDeviceGroupActivity.class);
                // The list object from the last query is sent as is, so it reflects the most
                // recent resume or new intent.
                groupIntent.putExtra("wifi_devices_info_serializable", (Serializable) wifiDevicesList);
                groupIntent.putExtra("familyId", familyId);
                mContext.startActivity(groupIntent);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Each else branch gives a position the type that the next position gets here, i.e. the
        // mapping for a grid without the camera tile. Since the flavor is a constant, only the
        // first branch ever runs. A position outside 0–20 leaves devicesType unchanged from the
        // previous click, or -1.
        switch (position) {
            case 0:// 电容门锁
                devicesType = 103;
                break;
            case 1:// 中心门锁
                devicesType = 104;
                break;
            // Example: when the flavor is amy, position 2 is the camera tile and gives 0, which
            // judgeInfo routes to the AP-based add screen. On other flavors, position 2 is the
            // body infrared tile and gives 41, the type amy gives at position 3.
            case 2:// 摄像头
                if (BuildConfig.FLAVOR.equals("amy")) {
                    devicesType = 0;
                } else {
                    devicesType = 41;
                }
                break;
            case 3:// 人体红外
                if (BuildConfig.FLAVOR.equals("amy")) {
                    devicesType = 41;
                } else {
                    devicesType = 40;
                }
                break;
            case 4:// 门窗传感器
                if (BuildConfig.FLAVOR.equals("amy")) {
                    devicesType = 40;
                } else {
                    devicesType = 18;
                }
                break;
            case 5:// 烟感
                if (BuildConfig.FLAVOR.equals("amy")) {
                    devicesType = 18;
                } else {
                    devicesType = 42;
                }
                break;
            case 6:// 燃气
                if (BuildConfig.FLAVOR.equals("amy")) {
                    devicesType = 42;
                } else {
                    devicesType = 45;
                }
                break;
            case 7:// 空气监测
                if (BuildConfig.FLAVOR.equals("amy")) {
                    devicesType = 45;
                } else {
                    devicesType = 46;
                }
                break;
            case 8:// 水浸传感器
                if (BuildConfig.FLAVOR.equals("amy")) {
                    devicesType = 46;
                } else {
                    devicesType = 60;
                }
                break;
            case 9:// 紧急按钮
                if (BuildConfig.FLAVOR.equals("amy")) {
                    devicesType = 60;
                } else {
                    devicesType = 37;
                }
                break;
            case 10:// 温湿度控制器
                if (BuildConfig.FLAVOR.equals("amy")) {
                    devicesType = 37;
                } else {
                    devicesType = 3;
                }
                break;
            case 11:// 触摸开关
                if (BuildConfig.FLAVOR.equals("amy")) {
                    devicesType = 3;
                } else {
                    devicesType = 101;
                }
                break;
            case 12://墙壁插座
                if (BuildConfig.FLAVOR.equals("amy")) {
                    devicesType = 101;
                } else {
                    devicesType = 100;
                }
                break;
            case 13:// 插座
                // Three-way case: with zhianjia neither optional tile is present, so the tile
                // after the socket (position 12) sits at 13. Here it gets 32, the value amy gives
                // that tile at 15.
                if (BuildConfig.FLAVOR.equals("zhianjia")) {
                    devicesType = 32;
                } else if (BuildConfig.FLAVOR.equals("amy")) {
                    devicesType = 100;
                } else {
                    devicesType = 26;
                }
                break;
            case 14:// 空调
                if (BuildConfig.FLAVOR.equals("zhianjia")) {
                    devicesType = 34;
                } else if (BuildConfig.FLAVOR.equals("amy")) {
                    devicesType = 26;
                } else {
                    devicesType = 32;
                }
                break;
            case 15:// rgb
                if (BuildConfig.FLAVOR.equals("zhianjia")) {
                    devicesType = 70;
                } else if (BuildConfig.FLAVOR.equals("amy")) {
                    devicesType = 32;
                } else {
                    devicesType = 34;
                }
                break;
            case 16:// 窗帘
                if (BuildConfig.FLAVOR.equals("zhianjia")) {
                    devicesType = 10;
                } else if (BuildConfig.FLAVOR.equals("amy")) {
                    devicesType = 34;
                } else {
                    devicesType = 70;
                }
                break;
            case 17:// 机械手
                if (BuildConfig.FLAVOR.equals("amy")) {
                    devicesType = 70;
                } else {
                    devicesType = 10;
                }
                break;
            case 18:// relay
                if (BuildConfig.FLAVOR.equals("amy")) {
                    devicesType = 10;
                } else {
                    devicesType = 105;
                }
                break;
            case 19://智能情景
                if (BuildConfig.FLAVOR.equals("amy")) {
                    devicesType = 105;
                } else {
                    devicesType = 16711937;
                }
                break;
            // Position 20 exists only when both optional tiles are in the grid, so no flavor check
            // is needed here.
            case 20:// bk音乐播放器
                devicesType = 16711937;
                break;
        }
        // judgeInfo reads the field rather than a parameter, so it must run after the switch has
        // set it.
        judgeInfo();

    }

    /**
     * Type 0 opens the AP-based add screen with only the family id. Any other type, including a
     * leftover -1, opens the start screen with the record list. When the family has no records, it
     * opens the no-devices screen without the list. Both of those get devices_type and familyId.
     */
    private void judgeInfo() {
        if (devicesType == 0) {
            Intent addDevice = new Intent(mContext, AddDeviceActivity.class);
            addDevice.putExtra("familyId", familyId);
            mContext.startActivity(addDevice);
        } else {
            Intent intent = new Intent(mContext, AddDevicesStartActivity.class);
            if (wifiDevicesList.size() == 0) {
                // Swapping the intent here loses no extras, because devices_type and familyId are
                // added after this branch.
                intent = new Intent(mContext, NoSearchDevicesActivity.class);
            } else {
                intent.putExtra("wifi_devices_info_serializable", (Serializable) wifiDevicesList);
            }
            intent.putExtra("devices_type", devicesType);
            intent.putExtra("familyId", familyId);
            mContext.startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this screen from AppManager's tracking, matching the addActivity call in
        // initView.
        AppManager.getAppManager().finishActivity(this);
    }
}
