package cc.miterio.bywioi;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import cc.miterio.bywioi.application.AppManager;
import cc.miterio.bywioi.application.MicroSmartApplication;
import cc.miterio.bywioi.constants.Constant;
import cc.miterio.bywioi.core.DeviceStatusManage;
import cc.miterio.bywioi.db.DBHelper;
import cc.miterio.bywioi.wifioutlet.bo.User;
import cc.miterio.bywioi.wifioutlet.dao.UserDao;
import cc.miterio.bywl.owl.application.App;
import cc.miterio.bywl.owl.service.ConnectService;
import cc.miterio.cloud.CloudServer;
import cc.miterio.wioi.sdk.CmdListenerManage;
import cc.miterio.wioi.sdk.ICmdListener;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The app as a phone holds it, with the stand-in cloud running. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected MicroSmartApplication app;
    protected CloudServer server;
    protected CloudServer.Account account;

    @Before
    public void startApp() {
        app = (MicroSmartApplication) RuntimeEnvironment.getApplication();
        server = CloudServer.start();
        server.reset();
    }

    /** Singletons live as long as the process; a new test is a new process. */
    @After
    public void endProcess() {
        AppManager.getAppManager().finishAllActivity();
        CmdListenerManage.removeAll();
        App.getInstance().getDeviceMap().clear();
        ConnectService.autoReconnect = true;
        ReflectionHelpers.setStaticField(DBHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // xUtils drops a click that comes within 300 ms of the last one, in any test
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(getClass().getClassLoader(),
                "org.xutils.view.EventListenerManager$DynamicHandler"), "lastClickTime", 0L);
    }

    /** Each test class may run in a sandbox of its own, with its own server. */
    @AfterClass
    public static void stopCloud() {
        CloudServer.stop();
    }

    /** A logged-in user with auto login, as the phone holds it after a login. */
    protected User login() {
        account = server.addAccount("u1", "Nick", null, null);
        User user = new User();
        user.setU_id(account.getUId());
        user.setAccessToken(account.getAccessToken());
        user.setRefreshToken(account.getRefreshToken());
        new UserDao(app).insertOrUpdate(user);
        prefs().edit().putString("u_id", user.getU_id()).putString("isAutoLogin", "true")
                .putBoolean("isShowGuide", false).commit();
        app.setAccessToken(user.getAccessToken());
        app.setCurrentUser(user);
        return user;
    }

    /** The user's gateway session is up already (its sync reported), so MainActivity's start reports none. */
    protected void sessionUp() throws Exception {
        List<Object> reports = new CopyOnWriteArrayList<>();
        ICmdListener.UserDeviceSyncFinishListener l = () -> reports.add(true);
        CmdListenerManage.getInstance().addUserDeviceSyncFinishListener(l);
        DeviceStatusManage.getInstance().initNativeLibrary(2);
        waitFor(() -> !reports.isEmpty());
        CmdListenerManage.getInstance().removeUserDeviceSyncFinishListener(l);
    }

    protected SharedPreferences prefs() {
        return app.getSharedPreferences(Constant.FILE_NAME, Context.MODE_PRIVATE);
    }

    /** A row as the login and sync store it. */
    protected void insert(String table, Object... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            values.put((String) pairs[i], String.valueOf(pairs[i + 1]));
        }
        DBHelper.getDb(app).insert(table, null, values);
    }

    /** Android binds ConnectService for MainActivity. */
    protected void hostConnectService() {
        ConnectService service = Robolectric.setupService(ConnectService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ConnectService.class), service.onBind(null));
    }

    /** Whether a thread of the given class still runs. */
    protected static boolean running(String threadClass) {
        return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getClass().getName().equals(threadClass));
    }

    /** Runs the main looper until the condition holds, as answers come from other threads. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
