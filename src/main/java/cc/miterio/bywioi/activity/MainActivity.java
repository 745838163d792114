/*
 * Runs the app's main screen, where a bottom RadioGroup swaps four fragments that are created on
 * first use inside one container, and ties that screen to background work. On creation it binds
 * the camera ConnectService, registers itself with CmdListenerManage for sync, token, welfare and
 * account-exit callbacks, and starts native setup, MinaService and push services. It also runs a
 * version check on a worker thread that reports back through the main-thread handler. Later
 * CmdListenerManage callbacks drive token refresh over HTTP, device-status polling after a sync,
 * and logout, which stops services and returns to LoginActivity. SharedPreferences flags limit the
 * guide images over the tabs to one showing each, and a double tap on the device tab moves to the
 * next family.
 */
package cc.miterio.bywioi.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cc.miterio.base.event.EventHelper;
import cc.miterio.base.utils.ThreadUtils;
import cc.miterio.bywioi.BuildConfig;
import cc.miterio.bywioi.R;
import cc.miterio.bywioi.application.AppManager;
import cc.miterio.bywioi.application.MicroSmartApplication;
import cc.miterio.bywioi.cameraGateway.util.CameraRequestUtil;
import cc.miterio.bywioi.constants.Constant;
import cc.miterio.bywioi.core.DeviceStatusManage;
import cc.miterio.bywioi.core.GatewayDeviceSynchronizationManage;
import cc.miterio.bywioi.core.PushKookongCode;
import cc.miterio.bywioi.core.PushManage;
import cc.miterio.bywioi.core.WebShopManage;
import cc.miterio.bywioi.fragment.EHomeFragment2;
import cc.miterio.bywioi.fragment.MessageFragment;
import cc.miterio.bywioi.fragment.MyFragment;
import cc.miterio.bywioi.fragment.MyZAJFragment;
import cc.miterio.bywioi.ir.internet.BaseRequestCallBack;
import cc.miterio.bywioi.ir.internet.HttpRequest;
import cc.miterio.bywioi.mainframe.dao.FamilyInfoDao;
import cc.miterio.bywioi.mainframe.model.FamilyInfo;
import cc.miterio.bywioi.mina.AccountExitService;
import cc.miterio.bywioi.mina.MinaService;
import cc.miterio.bywioi.update.UpdateApkManager;
import cc.miterio.bywioi.util.LogUtil;
import cc.miterio.bywioi.util.ToastUtil;
import cc.miterio.bywioi.wifioutlet.bo.User;
import cc.miterio.bywioi.wifioutlet.bo.WifiDevices;
import cc.miterio.bywioi.wifioutlet.dao.UserDao;
import cc.miterio.bywioi.wifioutlet.dao.WifiDevicesDao;
import cc.miterio.bywl.owl.application.App;
import cc.miterio.bywl.owl.event.DeviceStatusEvent;
import cc.miterio.bywl.owl.event.MessageSyncEvent;
import cc.miterio.bywl.owl.service.ConnectService;
import cc.miterio.bywl.owl.utils.CameraUtils;
import cc.miterio.bywl.owl.utils.net.PwNetUtil;
import cc.miterio.wioi.sdk.AESNewutil;
import cc.miterio.wioi.sdk.CmdListenerManage;
import cc.miterio.wioi.sdk.ICmdListener;
import cc.miterio.wioi.sdk.Native;

import com.alibaba.fastjson.JSONObject;
import com.jsyh.onlineshopping.config.ConfigValue;
import com.jsyh.onlineshopping.fragment.HomeMainFragment;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 主界面
 *
 */
public class MainActivity extends BaseFragmentActivity implements ICmdListener.RefreshTokenListener, ICmdListener.UserDeviceSyncFinishListener, ICmdListener.DPautoListener, RadioGroup.OnCheckedChangeListener, ICmdListener.AccountExit, View.OnTouchListener, ICmdListener.WelfareChange {

    private static String TAG = "MainActivity";
    /**
     * 注销接口地址
     */
    private static final String logoutUrl = Constant.NEWWEB + Constant.LOGOUT;
    /**
     * Frame animation of the guide image that pushImg currently shows; it is replaced and started
     * again each time a new guide drawable is set.
     */
    private AnimationDrawable animationDrawable;
    /**
     * Set in initView to the application object rather than this activity; DAOs, preferences,
     * toasts and service starts all go through it.
     */
    private Context context;
    private UpdateApkManager apkManager;
    /**
     * Same name as the file sharedPreferences opens, so sp and sharedPreferences read and write
     * one preference file.
     */
    private String FILE_NAME = Constant.FILE_NAME;
    private PwNetUtil mNetUtil;
    private MicroSmartApplication application;
    // 四个fragment
    /**
     * 通知
     */
    private Fragment message;
    /**
     * 设备
     */
    private Fragment device;

    /**
     * Tab 2 fragment; onTabSelcted picks its class by BuildConfig.FLAVOR the first time the shop
     * tab is opened.
     */
    private Fragment shop;
    /**
     * 我的
     */
    private Fragment setting;
    /**
     * 1-based tab number (1 message, 2 device, 3 shop, 4 setting), while onTabSelcted takes
     * 0-based indexes, so callers set both, e.g. onTabSelcted(1) together with currentIndex = 2.
     * checkView and the pushImg click only act when it is 2.
     */
    private int currentIndex = 1;
    /**
     * 通知按钮
     */
    private RadioButton radio_message;
    /**
     * 设备按钮
     */
    private RadioButton radio_device;

    private RadioButton radio_shop;
    /**
     * 我的按钮
     */
    private RadioButton radio_setting;
    /**
     * Opened on the same file as sp; exitApp resets the login-related values through this one.
     */
    private SharedPreferences sharedPreferences;
    /**
     * 获取 Fragment 管理器来执行 Fragment 事物
     */
    private FragmentManager fragmentManager;
    /**
     * Copy-on-write list that initDevices empties and refills from the DAO for the current user
     * id, so iterating it never sees a half-done change.
     */
    private List<WifiDevices> outlets = new CopyOnWriteArrayList<WifiDevices>();
    private RadioGroup main_tab_RadioGroup;

    private boolean isRegister = false;
    private WifiDevicesDao wifiDevicesDao;
    private View hiddenView;

    /**
     * Single callback set by setOnHandTouch; onTabSelcted calls it only when a fragment that
     * already exists is shown again.
     */
    private onHandTouch handTouch;

    /**
     * Number of stored families, read in checkView and in the pushImg click; onTabSelcted reads it
     * without refreshing, so there it holds the value from the last of those reads, or 0 before
     * any.
     */
    private int familyCount;
    private FamilyInfoDao familyInfoDao;

    /**
     * Double-tap state used only by onTouch: presses on the device tab since the last reset, and
     * the times in milliseconds of the first and second press.
     */
    private int clickCount = 0;
    private long firClick = 0;
    private long secClick = 0;
    private List<FamilyInfo> familyInfos;
    /**
     * In-memory copies of the first and second guide flags; each turns false once its guide has
     * been shown, and the pushImg click shows the third guide only when both are false.
     */
    private boolean isShowOne;
    private boolean isShowTwo;
    private SharedPreferences sp;
    private ImageView pushImg;
    private ImageView welfareImg;
    int h;
    int w;
    private final int interval = 1500;// 两次单击时间的时间间隔
    /**
     * Message codes for handler; code 0 is also used, for the forced-exit path, so these must stay
     * distinct from 0.
     */
    private final int needUpdatemsg = 1;
    private final int notNeedUpdatemsg = 2;
    private final int checkUpdateTimeOutMsg = 3;
    /**
     * Ten seconds: if the check thread has not reported by then, the timeout message sets
     * needUpdate to 2, the same value as no update.
     */
    private final int checkUpdateTimeOut = 10 * 1000;

    /**
     * Built during construction on the main thread, so every case runs there; the version-check
     * thread and accountExit post here so view and application changes happen on that thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (handler == null) {
                return;
            }
            switch (msg.what) {
                case needUpdatemsg:
                    // needUpdate 1 means an update was found and the welfare image becomes the
                    // visible cue; 2 is written both when none was found and when the check timed
                    // out.
                    MicroSmartApplication.getInstance().needUpdate = 1;
                    if (welfareImg != null) {
                        welfareImg.setVisibility(View.VISIBLE);
                    }
                    break;

                // If the timeout fired first, a later result still lands here and overwrites its 2
                // with the real answer.
                case notNeedUpdatemsg:
                    MicroSmartApplication.getInstance().needUpdate = 2;
                    break;
                case checkUpdateTimeOutMsg:
                    MicroSmartApplication.getInstance().needUpdate = 2;
                    break;
                // Sent by accountExit: shows the toast for a login elsewhere and logs out locally
                // through exitApp, without the server logout request.
                case 0:
                    ToastUtil.showToast(context, R.string.yidi);
                    exitApp();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onRefreshTokenFinish() {
        // Called by CmdListenerManage when the token needs refreshing; the request itself is built
        // and sent in updateToken.
        updateToken();
    }

    /**
     * 检查版本更新
     */
    private final class UpdateThread extends Thread {

        public UpdateThread() {
        }

        @Override
        public void run() {
            // A looper is prepared before the check, so anything the check queues on this thread's
            // looper has one to run on.
            Looper.prepare();
            try {
                // On either result the pending timeout is removed before the result message is
                // sent, so the timeout cannot overwrite it; removing the same result code first
                // keeps a single copy in the queue.
                if (apkManager.checkVersion()) {
                    handler.removeMessages(needUpdatemsg);
                    handler.removeMessages(checkUpdateTimeOutMsg);
                    handler.sendEmptyMessage(needUpdatemsg);

                } else {
                    handler.removeMessages(checkUpdateTimeOutMsg);
                    handler.removeMessages(notNeedUpdatemsg);
                    handler.sendEmptyMessage(notNeedUpdatemsg);

                }
            } catch (Exception e) {
                // A failed check sends nothing, so the timeout message queued in initView later
                // sets needUpdate to 2.
                e.printStackTrace();
            }
            // loop() runs what the check queued on this thread, then returns, as the looper
            // quits once its queue is empty.
            Looper.myLooper().quitSafely();
            Looper.loop();
        }
    }

    @Override
    protected int getContentViewID() {
        return R.layout.activity_mbased;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        context = MicroSmartApplication.getInstance();

        // Keeps the screen on while this activity is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        wifiDevicesDao = new WifiDevicesDao(context);

        // Empties the static synced-device, status and night caches before onDeviceSyncFinish asks
        // for fresh status, so no state from an earlier session is shown.
        DeviceStatusManage.getSynchronizedDeive().clear();
        DeviceStatusManage.getDeviceStatus().clear();
        DeviceStatusManage.getNightStatus().clear();

        familyInfos = new ArrayList<FamilyInfo>();
        sharedPreferences = context.getSharedPreferences(Constant.FILE_NAME, Context.MODE_PRIVATE);
        familyInfoDao = new FamilyInfoDao(context);
        // BIND_AUTO_CREATE creates ConnectService if needed; the instance arrives later in
        // CameraConnection.onServiceConnected, so cameraConnectService stays null until then.
        cameraConnectServiceIntent = new Intent(context, ConnectService.class);
        cameraConnection = new CameraConnection();
        bindService(cameraConnectServiceIntent, cameraConnection, Context.BIND_AUTO_CREATE);
        // Registers the CmdListenerManage callbacks; onDestroy removes the same set through
        // unRegister, so keep the two lists in step.
        register();
        // Starts native and server setup in a background task, using the stored user id and access
        // token.
        initLiB();

        application = MicroSmartApplication.getInstance();
        sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        mNetUtil = new PwNetUtil(context);
        // Tracked by AppManager so that exitApp's finishAllActivity also finishes this activity.
        AppManager.getAppManager().addActivity(this);
        PushKookongCode.createAndStart(context);
        WebShopManage.createAndStart(context);
        PushManage.getInstance().initPushPlatform();
        startService(new Intent(this, MinaService.class));

        familyInfoDao = new FamilyInfoDao(context);
        // findview must run before any tab switch, as the device-tab branch of onTabSelcted sets
        // images on pushImg.
        findview();
        // The fragment manager has to be set before the first onTabSelcted call, which begins a
        // transaction on it.
        fragmentManager = this.getSupportFragmentManager();
        if (apkManager == null) {
            apkManager = new UpdateApkManager(context);
        }
        onTabSelcted(0);
        currentIndex = 1;
        initDevices();
        // The timeout is queued before the thread starts, so a fast result always finds it queued
        // and can remove it.
        handler.removeMessages(checkUpdateTimeOutMsg);
        handler.sendEmptyMessageDelayed(checkUpdateTimeOutMsg, checkUpdateTimeOut);
        new UpdateThread().start();

        LogUtil.e("life", "onCreate");
    }

    private synchronized void initDevices() {
        // Emptied first so no device from an earlier load remains; the method is synchronized so
        // two reloads cannot interleave their clear and addAll.
        outlets.clear();
        outlets.addAll(wifiDevicesDao.queryAllOutlets(MicroSmartApplication.getInstance().getU_id()));
    }

    /**
     * 注册事件
     */
    private void register() {
        // Each add here is paired with a remove in unRegister.
        CmdListenerManage.getInstance().addUserDeviceSyncFinishListener(this);
        CmdListenerManage.getInstance().addDpautoListener(this);
        CmdListenerManage.getInstance().addRefreshTokenFinishListener(this);
        CmdListenerManage.getInstance().addWelfareChanges(this);

        CmdListenerManage.getInstance().addAccountExit(this);
    }

    /**
     * 注销事件
     */
    private void unRegister() {
        CmdListenerManage.getInstance().removeUserDeviceSyncFinishListener(this);
        CmdListenerManage.getInstance().removeDpautoListener(this);
        CmdListenerManage.getInstance().removeRefreshFinishListener(this);
        CmdListenerManage.getInstance().removeWelfareChanges(this);
        CmdListenerManage.getInstance().removeAccountExit(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * 页面控件初始化
     */
    private void findview() {

        pushImg = (ImageView) findViewById(R.id.pushImg);
        welfareImg = (ImageView) findViewById(R.id.welfareImg);
        // Tapping a guide hides it; then, if the first two guides are done, the stored third-guide
        // flag is still true, there are at least two families and the device tab is showing, the
        // third guide is shown and its flag stored as false, so this happens once.
        pushImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pushImg.setVisibility(View.GONE);
                // Re-read here so the test below uses the current family count rather than the
                // last cached one.
                familyCount = familyInfoDao.selFamilyInfoCount();
                boolean isShowThree = sp.getBoolean("isShowThree", true);
                if (!isShowOne && !isShowTwo && isShowThree && familyCount >= 2 && currentIndex == 2) {
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putBoolean("isShowThree", false);
                    // commit writes synchronously, so the flag is stored before the animation
                    // starts.
                    editor.commit();
                    // The flavor is amy, so the last comparison holds and middle_push_anim is used.
                    if (BuildConfig.FLAVOR.equals("zhianjia") || BuildConfig.FLAVOR.equals("zhijia") || BuildConfig.FLAVOR.equals("amy")) {
                        pushImg.setImageResource(R.drawable.middle_push_anim);
                    } else {
                        pushImg.setImageResource(R.drawable.middle_push_anim_zj);
                    }
                    pushImg.setVisibility(View.VISIBLE);
                    animationDrawable = (AnimationDrawable) pushImg.getDrawable();
                    animationDrawable.start();
                }
            }
        });
        // The first guide shows only while its stored flag is still at its default of true; the
        // flag is stored as false at once, so later launches skip it.
        isShowOne = sp.getBoolean("isShowOne", true);
        if (isShowOne) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("isShowOne", false);
            editor.commit();
            isShowOne = false;
            if (BuildConfig.FLAVOR.equals("amy")) {
                pushImg.setImageResource(R.drawable.push_down_amy_anim);
            } else {
                pushImg.setImageResource(R.drawable.push_down_anim);
            }
            pushImg.setVisibility(View.VISIBLE);

            // getDrawable is cast to AnimationDrawable, so each resource set on pushImg before
            // such a cast must be an animation list.
            animationDrawable = (AnimationDrawable) pushImg.getDrawable();
            animationDrawable.start();
        }
        main_tab_RadioGroup = (RadioGroup) findViewById(R.id.main_tab_RadioGroup);

        radio_message = (RadioButton) findViewById(R.id.radio_message);
        // Each of the four tab buttons sends its touches to onTouch for the double-tap check; the
        // RadioGroup listener set below still handles the tab switch itself.
        radio_message.setOnTouchListener(this);
        radio_device = (RadioButton) findViewById(R.id.radio_device);
        radio_device.setOnTouchListener(this);
        radio_setting = (RadioButton) findViewById(R.id.radio_setting);
        radio_setting.setOnTouchListener(this);
        radio_shop = (RadioButton) findViewById(R.id.radio_shop);
        radio_shop.setOnTouchListener(this);
        hiddenView = findViewById(R.id.hiddenView);

        main_tab_RadioGroup.setOnCheckedChangeListener(this);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // A stored download flag of 2 is rewritten as 4 when this screen is destroyed; other
        // values are left alone. The flag is read through the application context and written
        // through this activity, and both open the same setting file.
        SharedPreferences settingPref = getSharedPreferences("setting", MODE_PRIVATE);
        SharedPreferences.Editor editor = settingPref.edit();
        int flag = context.getSharedPreferences("setting", MODE_PRIVATE).getInt("downloadFlag", -1);
        if (flag == 2) {
            editor.putInt("downloadFlag", 4);
            editor.commit();
        }
        super.onDestroy();
        AppManager.getAppManager().finishActivity(this);
        unRegister();
        // Unregisters the receiver added in registerBroadcastReceiver.
        unregisterReceiver(mBroadcastReseiver);
        // Unbinding and stopping the camera service are wrapped so an exception here does not stop
        // the rest of destruction.
        try {
            if (cameraConnection != null) {
                unbindService(cameraConnection);
            }
            stopService(new Intent(context, ConnectService.class));

        } catch (Exception e) {

        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press (repeat count 0) does not finish this activity: it tears down
        // cameras, turns off automatic reconnection, drops all camera connections and brings the
        // home launcher to the front. Other keys go to the default handling.
        PackageManager pm = getPackageManager();
        ResolveInfo homeInfo = pm.resolveActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), 0);
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // Camera teardown runs off the main thread.
            ThreadUtils.exec(new Runnable() {
                @Override
                public void run() {
                    CameraUtils.uninit();
                }
            });
            // autoReconnect false is what makes onResume call connectAll when the user returns.
            ConnectService.autoReconnect = false;
            ConnectService.disConnectAll();
            ActivityInfo ai = homeInfo.activityInfo;
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_LAUNCHER);
            i.setComponent(new ComponentName(ai.packageName, ai.name));
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 底部菜单点击监听
     *
     * @param group
     * @param checkedId
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps each button to its 0-based fragment index and 1-based currentIndex, e.g. the shop
        // button gives onTabSelcted(2) and currentIndex 3.
        switch (checkedId) {
            case R.id.radio_message:
                onTabSelcted(0);
                currentIndex = 1;
                break;
            case R.id.radio_device:
                onTabSelcted(1);
                currentIndex = 2;
                break;
            case R.id.radio_shop:
                onTabSelcted(2);
                currentIndex = 3;
                break;
            case R.id.radio_setting: // 我的
                onTabSelcted(3);
                currentIndex = 4;
                break;
            default:
                break;
        }
    }

    /**
     * Hides every fragment created so far, then adds the chosen one on first use or shows it
     * again, all in one transaction committed at the end. Fragments are hidden rather than
     * replaced, so each keeps its state across tab switches. handTouch gets 0 when the message
     * fragment is shown again and 1 for any other tab shown again; a first add does not notify it.
     */
    public void onTabSelcted(int index) {

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (index) {
            case 0:
                if (message == null) {
                    // 如果MessageFragment为空，则创建一个并添加到界面上
                    message = new MessageFragment();
                    transaction.add(R.id.content_frame, message);
                } else {
                    // 如果MessageFragment不为空，则直接将它显示出来
                    transaction.show(message);
                    if (handTouch != null) {
                        handTouch.handTouch(0);
                    }
                }
                break;
            case 1:
                if (device == null) {
                    device = new EHomeFragment2();
                    transaction.add(R.id.content_frame, device);
                    // When the device fragment is first created, the second guide shows if its
                    // stored flag is still true; otherwise the third guide may show when two or
                    // more families are counted.
                    isShowTwo = sp.getBoolean("isShowTwo", true);
                    if (isShowTwo) {
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putBoolean("isShowTwo", false);
                        editor.commit();
                        isShowTwo = false;
                        pushImg.setImageResource(R.drawable.leftpush);
                        pushImg.setVisibility(View.VISIBLE);
                    } else {
                        boolean isShowThree = sp.getBoolean("isShowThree", true);
                        if (isShowThree && familyCount >= 2) {
                            SharedPreferences.Editor editor = sp.edit();
                            // The third-guide flag is stored as true here; only the pushImg click
                            // stores it as false, so until then this guide can show again.
                            editor.putBoolean("isShowThree", true);
                            editor.commit();

                            if (BuildConfig.FLAVOR.equals("zhianjia") || BuildConfig.FLAVOR.equals("zhijia") || BuildConfig.FLAVOR.equals("amy")) {
                                pushImg.setImageResource(R.drawable.middle_push_anim);
                            } else {
                                pushImg.setImageResource(R.drawable.middle_push_anim_zj);
                            }
                            pushImg.setVisibility(View.VISIBLE);
                            animationDrawable = (AnimationDrawable) pushImg.getDrawable();
                            animationDrawable.start();
                        }
                    }
                } else {
                    transaction.show(device);
                    if (handTouch != null) {
                        handTouch.handTouch(1);
                    }
                }
                break;
            case 2:
                if (shop == null) {
                    // The flavor is amy, so shop is always a HomeMainFragment here.
                    if (!BuildConfig.FLAVOR.equals("zhianjia")) {
                        if (BuildConfig.FLAVOR.equals("zhijia")
                                || BuildConfig.FLAVOR.equals("amy")) {
                            shop = new HomeMainFragment();
                        }
                    }
                    transaction.add(R.id.content_frame, shop);
                } else {
                    transaction.show(shop);
                    if (handTouch != null) {
                        handTouch.handTouch(1);
                    }
                }
                break;
            case 3:
                if (setting == null) {
                    // The setting fragment class is chosen by flavor: one flavor gets
                    // MyZAJFragment and every other flavor gets MyFragment.
                    if (BuildConfig.FLAVOR.equals("zhianjia")) {
                        setting = new MyZAJFragment();
                    } else {
                        setting = new MyFragment();
                    }
                    transaction.add(R.id.content_frame, setting);
                } else {
                    transaction.show(setting);
                    if (handTouch != null) {
                        handTouch.handTouch(1);
                    }
                }
                break;
            default:
                break;
        }
        // commit schedules the transaction on the main thread, so the hide and show take effect
        // once it runs, not on return.
        transaction.commit();
    }

    /**
     * 隐藏Fragment
     *
     * @param transaction 用于对Fragment执行操作的事务
     */
    private void hideFragments(FragmentTransaction transaction) {
        // Fragments never created are still null and are skipped.
        if (message != null) {
            transaction.hide(message);
        }
        if (device != null) {
            transaction.hide(device);
        }
        if (shop != null) {
            transaction.hide(shop);
        }
        if (setting != null) {
            transaction.hide(setting);
        }
    }

    /**
     * Only one callback is kept; a later call replaces the earlier one.
     */
    public void setOnHandTouch(onHandTouch handTouch) {
        this.handTouch = handTouch;
    }

    /**
     * Receives 0 when the message tab is shown again and 1 for the other tabs.
     */
    public interface onHandTouch {
        void handTouch(int i);
    }


    /**
     * A registered listener gets every touch event this activity dispatches until
     * unregisterMyOnTouchListener removes it.
     */
    public void registerMyOnTouchListener(MyOnTouchListener myOnTouchListener) {
        onTouchListeners.add(myOnTouchListener);
    }

    public void unregisterMyOnTouchListener(MyOnTouchListener myOnTouchListener) {
        onTouchListeners.remove(myOnTouchListener);
    }

    public interface MyOnTouchListener {
        public boolean onTouch(MotionEvent ev);
    }

    /**
     * dispatchTouchEvent iterates this list directly, so listeners must not register or unregister
     * from inside their onTouch.
     */
    private ArrayList<MyOnTouchListener> onTouchListeners = new ArrayList<MyOnTouchListener>(10);

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Every listener sees the event before normal dispatch; their return values are ignored
        // and the event is always passed on.
        for (MyOnTouchListener listener : onTouchListeners) {
            listener.onTouch(ev);
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CameraUtils.init();
        // Reconnects only if onKeyDown turned autoReconnect off; either way it is switched back
        // on.
        if (!ConnectService.autoReconnect) {
            ConnectService.connectAll();
        }
        ConnectService.autoReconnect = true;
        // Reloads the family count and, on the device tab, may show a guide.
        checkView();
        // The receiver is registered again on each resume.
        registerBroadcastReceiver();

        // A pending request to open the shop tab is used up here. If the button was not already
        // checked, setChecked also fires onCheckedChanged, which calls onTabSelcted(2) a second
        // time; by then shop exists, so that pass only shows it.
        if (MicroSmartApplication.getInstance().isShowShop()) {
            onTabSelcted(2);
            currentIndex = 3;
            radio_shop.setChecked(true);
            MicroSmartApplication.getInstance().setShowShop(false);
        }

    }

    @Override
    protected void onStop() {
        super.onStop();

        LogUtil.e("life", "onStop");
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        LogUtil.e("life", "onRestart");
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.e("life", "onPause");

    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.e("life", "onStart");
    }

    private CameraConnection cameraConnection;

    /**
     * Null until the binding completes; onDeviceSyncFinish skips the camera reconnect while it is
     * null.
     */
    private ConnectService cameraConnectService;

    private Intent cameraConnectServiceIntent;

    // 摄像头连接服务的绑定回调
    class CameraConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast to ConnectService.MyBinder ties this connection to the in-process
            // ConnectService bound in initView.
            ConnectService.MyBinder myBinder = (ConnectService.MyBinder) service;
            cameraConnectService = myBinder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }

    /**
     * Same guide logic as the first creation of the device fragment in onTabSelcted, run from
     * onResume and after a device sync, and only while the device tab (currentIndex 2) is showing.
     */
    private void checkView() {
        familyCount = familyInfoDao.selFamilyInfoCount();
        if (currentIndex == 2) {
            isShowTwo = sp.getBoolean("isShowTwo", true);
            if (isShowTwo) {
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean("isShowTwo", false);
                editor.commit();
                isShowTwo = false;
                pushImg.setImageResource(R.drawable.leftpush);
                pushImg.setVisibility(View.VISIBLE);
            } else {
                boolean isShowThree = sp.getBoolean("isShowThree", true);
                if (isShowThree && familyCount >= 2) {
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putBoolean("isShowThree", true);
                    editor.commit();

                    if (BuildConfig.FLAVOR.equals("zhianjia") || BuildConfig.FLAVOR.equals("zhijia") || BuildConfig.FLAVOR.equals("amy")) {
                        pushImg.setImageResource(R.drawable.middle_push_anim);
                    } else {
                        pushImg.setImageResource(R.drawable.middle_push_anim_zj);
                    }

                    pushImg.setVisibility(View.VISIBLE);
                    animationDrawable = (AnimationDrawable) pushImg.getDrawable();
                    animationDrawable.start();
                }
            }
        }
    }

    @Override
    public void accountExit(int type) {
        if (type == 1) {
            if (Build.VERSION.SDK_INT >= 23) {// 判断是否为android6.0系统版本，如果是，需要动态添加权限

                if (!Settings.canDrawOverlays(context)) {
                    // Sent through the handler so exitApp runs on the main thread whatever thread
                    // this callback came from.
                    handler.sendEmptyMessage(0);
                } else {
                    Intent intent = new Intent(context, AccountExitService.class);
                    intent.putExtra("type", type);
                    context.startService(intent);
                }
            } else {
                Intent intent = new Intent(context, AccountExitService.class);
                intent.putExtra("type", type);
                context.startService(intent);
            }
        } else if (type == 2) {
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Logs out locally: native teardown runs in a background task, then session flags are cleared,
     * every CmdListenerManage listener removed, the camera and Mina services stopped, all tracked
     * activities finished and the login screen started. Login-related preferences are reset last.
     */
    private void exitApp() {
        new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                Native.getInstance().wioiUninit();

                return 0;
            }

            @Override
            protected void onPostExecute(Integer result) {
            }
        }.execute();

        App.getInstance().logout();
        MicroSmartApplication.getInstance().loginElsewhere = false;
        MinaService.flag = false;
        CmdListenerManage.removeAll();
        stopService(new Intent(this, ConnectService.class));
        stopService(new Intent(this, MinaService.class));
        AppManager.getAppManager().finishAllActivity();
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the application
        // object, not from an activity.
        Intent intent = new Intent(getBaseContext(), LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getApplication().startActivity(intent);
        // isAutoLogin is stored as the string false, not a boolean, so readers must use getString.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("isAutoLogin", "false");
        editor.putString("familyUid", "");
        editor.putString("familyName", "");
        editor.putBoolean("isHeadPasswordFirst", false);
        // 清空轮播图数据
        editor.putString("banner", "");
        editor.putString("link", "");
        editor.putString("ad", "");
        editor.putString("adLink", "");
        editor.commit();
        MicroSmartApplication.getInstance().setFamilyName("");
        MicroSmartApplication.getInstance().setFamilyUid("");
    }

    /**
     * 注销: posts logoutUrl with the session's ids, answered in logoutCallBack.
     */
    public void logout() {
        RequestParams params = CameraRequestUtil.tokenParams();
        params.addQueryStringParameter("uId", MicroSmartApplication.getInstance().getU_id());
        HttpRequest.getInstance().sendPostRequest(logoutCallBack, logoutUrl, params);
    }

    /**
     * 注销结果的处理
     */
    BaseRequestCallBack<JSONObject> logoutCallBack = new BaseRequestCallBack<JSONObject>(
            JSONObject.class) {

        @Override
        public void successCallBack(JSONObject jsonObject) {
            // errorCode 0 runs the local exitApp; any other code, or a failed request, only shows
            // the exit error toast and keeps the session.
            int code = jsonObject.getIntValue("errorCode");
            switch (code) {
                case 0:

                    exitApp();
                    break;
                default:
                    ToastUtil.showToast(context, R.string.exitError);
                    break;

            }
        }

        @Override
        public void failureCallBack(String result) {
            ToastUtil.showToast(context, R.string.exitError);
        }
    };
    /**
     * On errorCode 0 the new access and refresh tokens go to the stored user and the application,
     * ConfigValue.DATA_KEY is derived again, and initLiB reruns native and server setup. No stored
     * user for the id, another code, or a failed request leaves everything unchanged.
     */
    BaseRequestCallBack<JSONObject> refreshCallBack = new BaseRequestCallBack<JSONObject>(JSONObject.class) {

        @Override
        public void successCallBack(JSONObject jsonObject) {
            try {
                // Exceptions, such as a reply without a result object, are caught and printed so a
                // malformed reply does not escape the callback.
                int code = jsonObject.getIntValue("errorCode");
                switch (code) {
                    case 0:
                        JSONObject obj = jsonObject.getJSONObject("result");
                        String accessToken = obj.getString("accessToken");
                        String refreshToken = obj.getString("refreshToken");
                        UserDao userDao = new UserDao(context);
                        User user = userDao.selectbyu_id(MicroSmartApplication.getInstance().getU_id());
                        if (user != null) {
                            user.setAccessToken(accessToken);
                            user.setRefreshToken(refreshToken);
                            userDao.insertOrUpdate(user);
                            MicroSmartApplication.getInstance().setAccessToken(accessToken);
                            // Read back after setAccessToken, so DATA_KEY is derived from the new
                            // token.
                            ConfigValue.DATA_KEY = AESNewutil.Decode2str(MicroSmartApplication.getInstance()
                                    .getAccessToken(2), 0);
                            MicroSmartApplication.getInstance().setCurrentUser(user);
                            initLiB();
                        }
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();

            }

        }

        @Override
        public void failureCallBack(String result) {
        }
    };


    /**
     * Sends nothing when no user is stored or its refresh token is null or empty; otherwise a new
     * thread posts appId, uId and the refresh token to the refresh endpoint, and refreshCallBack
     * handles the reply.
     */
    private void updateToken() {
        String username = MicroSmartApplication.getInstance().getU_id();
        // username holds the user id, the same value used as uId in the request.
        User user = new UserDao(context).selectbyu_id(username);

        if (user != null && user.getRefreshToken() != null && !"".equals(user.getRefreshToken())) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    RequestParams params = new RequestParams("UTF-8");
                    params.addQueryStringParameter("appId", Constant.APPID);
                    params.addQueryStringParameter("uId", MicroSmartApplication.getInstance().getU_id());
                    params.addQueryStringParameter("refreshToken", user.getRefreshToken());
                    AESNewutil.Decode2str(user.getRefreshToken(), 0);

                    String refresh_url = Constant.NEWWEB + Constant.TOKEN_REFRESH;

                    HttpRequest.getInstance().sendPostRequest(refreshCallBack, refresh_url, params);
                }
            }).start();
        }
    }


    /**
     * 初始化
     */
    public void initLiB() {
        // Runs off the main thread: the stored user id and access token are each passed through
        // AESNewutil.Decode2str, native setup runs with the id, and server setup follows with the
        // token in the same task.
        new AsyncTask<Void, Void, Integer>() {
            //进入主页面后本地完成native+server初始化工作
            @Override
            protected Integer doInBackground(Void... params) {
                String clientId = MicroSmartApplication.getInstance().getU_id();
                String deClientId = AESNewutil.Decode2str(clientId, 0);

                Native.getInstance().nativeInitilize(deClientId);
                String tokeId = MicroSmartApplication.getInstance().getAccessToken(2);
                String origalTokeId = AESNewutil.Decode2str(tokeId, 0);
                Native.getInstance().serverInitilize(Constant.APPID, origalTokeId);

                return 0;
            }

            @Override
            protected void onPostExecute(Integer result) {
            }
        }.execute();
    }


    @Override
    public void onDeviceSyncFinish() {
        // After a device sync, status-change and sync-finished events go out through EventHelper,
        // and when the camera service is bound its device map is cleared and cameras reconnect.
        DeviceStatusEvent deviceEvent = new DeviceStatusEvent(DeviceStatusEvent.EventType.TYPE_STATUS_CHANGE);
        EventHelper.post(deviceEvent);
        MessageSyncEvent msgEvent = new MessageSyncEvent(MessageSyncEvent.EventType.TYPE_SYNC_FINISH);
        EventHelper.post(msgEvent);
        if (cameraConnectService != null) {
            App.getInstance().getDeviceMap().clear();
            cameraConnectService.clear();
            cameraConnectService.connect();
        }
        // Status polls are then scheduled on the main thread: all-device status after 2 s, then a
        // full device sync after 4 s.
        DeviceStatusManage.getInstance().initNativeLibrary(2);
        // Both delays count from now, so the full sync starts about 2 s after the status request.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DeviceStatusManage.getInstance().getAllDevicesStatus();
            }
        }, 2000);
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                DeviceStatusManage.getInstance().syncAllDevice();
            }
        }, 4000);
        // Runs at once, before the delayed polls, so a guide can show as soon as the family list
        // has synced.
        checkView();
    }

    @Override
    public void onAutoDeviceProperty(final String uid, final org.json.JSONObject obj) {
        // An update carrying key L starts a gateway device sync for that uid on the UI thread, but
        // only for a stored device whose model is non-empty and does not contain CA0.
        if (obj != null) {
            if (obj.has("L")) {
                WifiDevices wifiDevices = wifiDevicesDao.queryOutletByUid(uid, MicroSmartApplication.getInstance().getU_id());
                if (wifiDevices != null && wifiDevices.getModel() != null &&
                        !"".contains(wifiDevices.getModel())) {
                    if (!wifiDevices.getModel().contains("CA0")) {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                GatewayDeviceSynchronizationManage gatewayDeviceSynchronizationManage = new GatewayDeviceSynchronizationManage(context, uid, true);
                                gatewayDeviceSynchronizationManage.beginDeviceSync();
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * A double tap on the device tab, with two ACTION_DOWNs under 1500 ms apart, moves to the next
     * family. clickCount holds the taps seen so far, and this always returns false so the
     * RadioGroup still checks the button.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            if (v == radio_device) {
                clickCount++;
                if (1 == clickCount) {
                    firClick = System.currentTimeMillis();
                } else if (2 == clickCount) {
                    secClick = System.currentTimeMillis();
                    // E.g. presses at 1000 and 2200 ms differ by 1200 < 1500, a double tap;
                    // presses at 1000 and 2800 ms differ by 1800, so the second press becomes the
                    // new first press and clickCount stays 1.
                    if (secClick - firClick < interval) {
                        // 双击事件：切换到下一个家庭
                        familyInfos.clear();
                        familyInfos = familyInfoDao.selFamilyInfo();
                        // With no families, or before the device fragment exists, the double tap
                        // only shows the device tab and resets the count.
                        if (familyInfos.size() == 0) {
                            clickCount = 0;
                            onTabSelcted(1);
                            currentIndex = 2;
                            return false;
                        }
                        if (device == null) {
                            clickCount = 0;
                            onTabSelcted(1);
                            currentIndex = 2;
                            return false;
                        }
                        // Blank family names get the default home name, and each non-default
                        // family the user administers is moved to the front. Removing at i and
                        // inserting at 0 leaves every later position unchanged, so the loop still
                        // visits each family once.
                        for (int i = 0; i < familyInfos.size(); i++) {
                            if (TextUtils.isEmpty(familyInfos.get(i).getFamilyName())) {
                                familyInfos.get(i).setFamilyName(getString(R.string.E_home));
                            }
                            if (familyInfos.get(i).getIsDefault() == 0) {
                                if (familyInfos.get(i).getAdministrator().equals(MicroSmartApplication.getInstance().getU_id())) {
                                    FamilyInfo familyInfo = familyInfos.get(i);
                                    familyInfos.remove(i);
                                    familyInfos.add(0, familyInfo);

                                }
                            }

                        }
                        // p ends as the last index whose uid matches the current family, or 0 if
                        // none matches.
                        int p = 0;
                        for (int i = 0; i < familyInfos.size(); i++) {

                            if (familyInfos.get(i).getFamilyUid().equals(MicroSmartApplication.getInstance().getFamilyUid())) {
                                p = i;

                            }

                        }
                        // The next family follows, wrapping to the first: with three families and
                        // the current one at index 2, the order becomes 0; at index 0 it becomes
                        // 1.
                        if (p < familyInfos.size() - 1) {
                            application.setFamilyOrder(p + 1);
                        } else {
                            application.setFamilyOrder(0);
                        }

                        ((EHomeFragment2) device).changeFamily(application.getFamilyOrder());

                        // Reset after a completed double tap so a third press starts a new count.
                        clickCount = 0;
                        firClick = 0;
                    } else {

                        firClick = secClick;
                        clickCount = 1;

                    }
                    secClick = 0;
                }

            } else if (v == radio_message || v == radio_setting) {
                // Pressing the message or setting tab breaks a double tap in progress; the shop
                // tab does not reset the count.
                clickCount = 0;

            }


        }
        return false;
    }
    @Override
    public void refrshWelfareState() {
    }

    public RefreshCallback rc;

    public void setRefresh(RefreshCallback rc) {
        this.rc = rc;
    }

    public interface RefreshCallback {
        public void isRefresh(boolean fresh);
    }

    private BroadcastReceiver mBroadcastReseiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.jsyh.onlineshopping.activity.mainactivity")) {
                intent.getIntExtra("addGoodsNums", 0);
                String total = intent.getStringExtra("cartgoodsnum");

                intent.getIntExtra("home", 0);
                if (total != null && !total.equals("")) {

                }
            }
        }
    };

    /**
     * Listens for a single broadcast action; called from every onResume and unregistered in
     * onDestroy.
     */
    public void registerBroadcastReceiver() {
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("com.jsyh.onlineshopping.activity.mainactivity");
        registerReceiver(mBroadcastReseiver, mIntentFilter);
    }
}
