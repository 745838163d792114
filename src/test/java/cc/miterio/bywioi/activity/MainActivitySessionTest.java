/*
 * Exercises the main screen's session handling against the test server and the native gateway
 * client: update checks, token refresh, logout forced from elsewhere, the back key, gateway sync
 * and the log-out row. Gateway callbacks are triggered directly through the CmdListenerManage
 * singleton. Results are then read from the database, preferences, Native, the account and toasts.
 * Tests that register this object on the event bus collect the posted status and sync event types
 * into events.
 */
package cc.miterio.bywioi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import cc.miterio.base.event.EventHelper;
import cc.miterio.bywioi.AppTest;
import cc.miterio.bywioi.R;
import cc.miterio.bywioi.constants.Constant;
import cc.miterio.bywioi.core.DeviceStatusManage;
import cc.miterio.bywioi.db.DBHelper;
import cc.miterio.bywioi.ir.internet.HttpRequest;
import cc.miterio.bywioi.mina.AccountExitService;
import cc.miterio.bywioi.mina.MinaService;
import cc.miterio.bywioi.wifioutlet.bo.User;
import cc.miterio.bywioi.wifioutlet.dao.UserDao;
import cc.miterio.bywl.owl.event.DeviceStatusEvent;
import cc.miterio.bywl.owl.event.MessageSyncEvent;
import cc.miterio.bywl.owl.utils.CameraUtils;
import cc.miterio.cloud.CloudServer;
import cc.miterio.wioi.sdk.AESNewutil;
import cc.miterio.wioi.sdk.CmdListenerManage;
import cc.miterio.wioi.sdk.Native;

import com.alibaba.fastjson.JSON;
import com.jsyh.onlineshopping.config.ConfigValue;
import com.lidroid.xutils.http.RequestParams;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

public class MainActivitySessionTest extends AppTest {
    /**
     * Event types in arrival order from both subscribers; it stays empty unless a test registers
     * this object.
     */
    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void on(DeviceStatusEvent e) {
        events.add(e.getEventType());
    }

    @Subscribe
    public void on(MessageSyncEvent e) {
        events.add(e.getEventType());
    }

    /**
     * Calls hostConnectService before building and setting up MainActivity, and returns the
     * controller so a test can drive later lifecycle steps.
     */
    private ActivityController<MainActivity> start() {
        hostConnectService();
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * Seeds one gateway: a wifi_devices row for the user in family f1, the uid added to Native,
     * and a t2 table write holding one Add record whose field 2 is the steward name. The JSON is
     * URL-encoded because it travels as the value of a t2= pair.
     */
    private void gateway(String uid, String model, String stewardName) throws Exception {
        insert("wifi_devices", "uid", uid, "u_id", account.getUId(), "model", model, "familyUid", "f1");
        Native.getInstance().addGateway(uid);
        String data = "{\"O\":\"Add\",\"Data\":[{\"1\":1,\"2\":\"" + stewardName + "\",\"3\":0,\"4\":1}]}";
        Native.getInstance().tableWrite(uid, "t2", "0", "t2=" + URLEncoder.encode(data, "UTF-8"));
    }

    /**
     * Counts host_steward_info rows for the gateway and name, so 1 means the sync stored the
     * steward and 0 means it has not yet.
     */
    private long stewards(String uid, String name) {
        return DatabaseUtils.queryNumEntries(DBHelper.getDb(app), "host_steward_info",
                "masterDevUid = ? AND stewardName = ?", new String[]{uid, name});
    }

    @Test
    public void aNewerVersionShowsTheMark() throws Exception {
        login();
        // Code 5 offers 3.1.0 as newer, so needUpdate becomes 1. In
        // anUnknownRefreshTokenChangesNothing, with no newer version set, the test waits for 2
        // instead.
        server.setVersion(5, "3.1.0", new byte[]{1});
        MainActivity activity = start().get();
        waitFor(() -> app.needUpdate == 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.welfareImg).getVisibility());
        // Waits for the update thread to end so it does not run on into the next test.
        waitFor(() -> !running(MainActivity.class.getName() + "$UpdateThread"));
    }

    @Test
    public void refreshedTokensAreStoredAndStartTheGatewayClient() throws Exception {
        login();
        start();
        String old = account.getAccessToken();
        // Fires the refresh-finished callback; the new tokens arrive asynchronously, hence the
        // polling.
        CmdListenerManage.getInstance().onRefreshTokenFinish();
        // The stored access token, decoded with Decode2str, must match the token Native now holds,
        // so the client was restarted with it.
        waitFor(() -> !old.equals(account.getAccessToken())
                && AESNewutil.Decode2str(account.getAccessToken(), 0).equals(Native.getInstance().getToken()));
        String token = Native.getInstance().getToken();
        User row = new UserDao(app).selectbyu_id(account.getUId());
        // The refreshed pair is written to the user row as well as kept on the account, and
        // getAccessToken(2) returns the same value.
        assertEquals(account.getAccessToken(), row.getAccessToken());
        assertEquals(account.getRefreshToken(), row.getRefreshToken());
        assertEquals(account.getAccessToken(), app.getAccessToken(2));
        // The decoded token is also published as ConfigValue.DATA_KEY.
        assertEquals(token, ConfigValue.DATA_KEY);
        assertEquals("u1", Native.getInstance().getClientId());
    }

    @Test
    public void anUnknownRefreshTokenChangesNothing() throws Exception {
        User user = login();
        // The user is saved with an encoded refresh token that the server never issued.
        user.setRefreshToken(CloudServer.encode("rt-unknown"));
        new UserDao(app).insertOrUpdate(user);
        start();
        // Waiting for needUpdate to reach 2 lets the startup update check settle before the
        // refresh is fired.
        waitFor(() -> app.needUpdate == 2);
        CmdListenerManage.getInstance().onRefreshTokenFinish();
        // Polls for up to five seconds until something is posted to the main looper, which means
        // the refresh answer has come back, and then idles to run it.
        long end = System.currentTimeMillis() + 5000;
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
        User row = new UserDao(app).selectbyu_id(account.getUId());
        // The row, the account and getAccessToken(2) must all still hold the tokens from before
        // the refused refresh.
        assertEquals(user.getAccessToken(), row.getAccessToken());
        assertEquals(user.getRefreshToken(), row.getRefreshToken());
        assertEquals(user.getAccessToken(), app.getAccessToken(2));
    }

    @Test
    public void loggedInElsewhereEndsTheSession() throws Exception {
        // Run 0 sends exit type 1 and run 1 sends type 2, both without overlay permission; run 2
        // repeats type 1 with the permission granted.
        for (int run = 0; run < 3; run++) {
            int type = run == 1 ? 2 : 1;
            ShadowSettings.setCanDrawOverlays(run == 2); // then type 1 goes through AccountExitService
            login();
            // Values the session end must clear; they are checked afterwards as empty strings.
            prefs().edit().putString("familyUid", "f1").putString("banner", "b").commit();
            sessionUp();
            MainActivity activity = start().get();
            // Set to true so the assertion below shows that the exit cleared it.
            MinaService.flag = true;
            ShadowToast.reset();
            // Cleared so that in run 2 the only started service read is the one the exit started.
            shadowOf(app).clearStartedServices();
            CmdListenerManage.getInstance().accountExit(type);
            if (run == 2) {
                Intent service = shadowOf(app).getNextStartedService();
                // Robolectric records a started service without running it, so the service is
                // created and its start command is run by hand.
                Robolectric.buildService(AccountExitService.class, service).create().startCommand(0, 1);
            }
            shadowOf(Looper.getMainLooper()).idle();
            // Every path shows exactly one toast, the logged-in-elsewhere message.
            assertEquals(1, ShadowToast.shownToastCount());
            assertEquals(app.getString(R.string.yidi), ShadowToast.getTextOfLatestToast());
            // The native client shuts down asynchronously, so the test polls.
            waitFor(() -> !Native.getInstance().isInitialized());
            assertFalse(MinaService.flag);
            assertTrue(activity.isFinishing());
            assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            // isAutoLogin is stored as the string "false", and familyUid and banner are reset to
            // empty strings.
            assertEquals("false", prefs().getString("isAutoLogin", null));
            assertEquals("", prefs().getString("familyUid", null));
            assertEquals("", prefs().getString("banner", null));
        }
    }

    @Test
    public void backGoesHomeAndDropsTheCamerasUntilResume() {
        login();
        insert("wifi_devices", "uid", "cam7", "u_id", account.getUId(), "model", "CA01");
        // Registers an activity that resolves the home intent, so the back key has a launcher to
        // start.
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = "home.pkg";
        home.activityInfo.name = "home.pkg.Launcher";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
        ActivityController<MainActivity> controller = start();
        assertTrue(CameraUtils.isConnected("cam7"));
        // Back does not finish the screen. It starts the home launcher with the launcher category
        // and disconnects the camera.
        controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals("home.pkg.Launcher", intent.getComponent().getClassName());
        assertTrue(intent.hasCategory(Intent.CATEGORY_LAUNCHER));
        assertFalse(CameraUtils.isConnected("cam7"));
        // Running through pause, stop, restart, start and resume connects the camera again.
        controller.pause().stop().restart().start().resume();
        assertTrue(CameraUtils.isConnected("cam7"));
    }

    @Test
    public void enteringStartsTheGatewaySessionWhoseSyncFillsTheStewards() throws Exception {
        login();
        gateway("gw1", "GW01", "Morning");
        // Registering before start lets the subscriber see the sync-finish event from the session
        // start.
        EventHelper.registerEvent(this);
        start();
        // Each poll advances the main looper by 500 ms so posted work runs, and polling stops once
        // the Morning steward row exists.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return stewards("gw1", "Morning") == 1;
        });
        assertEquals("u1", Native.getInstance().getClientId());
        assertEquals(AESNewutil.Decode2str(account.getAccessToken(), 0), Native.getInstance().getToken());
        assertTrue(events.contains(MessageSyncEvent.EventType.TYPE_SYNC_FINISH));
        assertTrue(DeviceStatusManage.getDeviceStatus().containsKey("gw1"));
    }

    @Test
    public void deviceSyncPostsReconnectsAndSyncsLater() throws Exception {
        login();
        gateway("gw1", "GW01", "Morning");
        insert("wifi_devices", "uid", "cam1", "u_id", account.getUId(), "model", "CA01");
        sessionUp();
        start();
        // Registering after start leaves out startup events, so only events from the device-sync
        // callback are recorded.
        EventHelper.registerEvent(this);
        CameraUtils.disconnect("cam1");
        // The callback posts the status change and sync finish at once and reconnects the dropped
        // camera, before any looper time passes.
        CmdListenerManage.getInstance().onDeviceSyncFinish();
        assertTrue(events.contains(DeviceStatusEvent.EventType.TYPE_STATUS_CHANGE));
        assertTrue(events.contains(MessageSyncEvent.EventType.TYPE_SYNC_FINISH));
        assertTrue(CameraUtils.isConnected("cam1"));
        // At 1900 ms the gateway has no status entry yet; after 100 ms more (2000 ms in all) it
        // has one, and its stewards arrive about 2000 ms after that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertFalse(DeviceStatusManage.getDeviceStatus().containsKey("gw1"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(DeviceStatusManage.getDeviceStatus().containsKey("gw1"));
        assertEquals(0, stewards("gw1", "Morning"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(1, stewards("gw1", "Morning"));
        assertTrue(events.contains(DeviceStatusEvent.EventType.TYPE_SYNC_FINISH));
    }

    @Test
    public void theLogOutRowEndsTheSessionUnlessTheServerRefuses() throws Exception {
        login();
        // Kept so the test can show at the end that the server no longer accepts the old token.
        String token = account.getAccessToken();
        MainActivity activity = start().get();
        // Opens the settings tab, where the log-out row lives.
        activity.findViewById(R.id.radio_setting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowToast.reset();
        // The first tap gets error 1100 and the second gets no answer. Each leaves one toast, the
        // second one read as exitError, and the screen stays open with auto-login still "true".
        server.setError(1100);
        activity.findViewById(R.id.my_logout).performClick();
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        server.setError(0);
        server.setHang(true);
        activity.findViewById(R.id.my_logout).performClick();
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(app.getString(R.string.exitError), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals("true", prefs().getString("isAutoLogin", null));

        server.setHang(false);
        // The third tap succeeds: the screen finishes, login opens and auto-login becomes "false".
        activity.findViewById(R.id.my_logout).performClick();
        waitFor(activity::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("false", prefs().getString("isAutoLogin", null));
        // Posting a logout with the old token directly now answers 1122, so the server has dropped
        // the session.
        RequestParams params = new RequestParams("UTF-8");
        params.addQueryStringParameter("accessToken", token);
        String answer = HttpRequest.getInstance().post(server.base() + Constant.LOGOUT, params);
        assertEquals(1122, JSON.parseObject(answer).getIntValue("errorCode"));
    }

    @Test
    public void anLPropertySyncsAKnownGatewayButNotACamera() throws Exception {
        login();
        gateway("gw2", "GW01", "Night");
        gateway("cam2", "CA01", "Night");
        start();
        // Both uids get the same {"L":1} property. Only the GW01 gateway's steward is synced,
        // while the CA01 device's is not, even though both have a t2 record.
        CmdListenerManage.getInstance().onAutoDeviceProperty("gw2", new JSONObject("{\"L\":1}"));
        CmdListenerManage.getInstance().onAutoDeviceProperty("cam2", new JSONObject("{\"L\":1}"));
        assertEquals(1, stewards("gw2", "Night"));
        assertEquals(0, stewards("cam2", "Night"));
    }
}
