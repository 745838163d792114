/*
 * Tests the steward list on MainActivity's device tab against a gateway simulated through Native.
 * The @Before step logs in and makes f1 the default family. gateway stores a gateway and its
 * stewards in the local database and, when online, in the gateway's t2 table too, so both sides
 * agree. openDeviceTab launches MainActivity, switches to the device tab and caches the
 * pull-to-refresh view and its list. Row gestures are built with touch and drag, and idle advances
 * the main looper so that animations and posted work finish before each assertion.
 */
package cc.miterio.bywioi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import cc.miterio.bywioi.AppTest;
import cc.miterio.bywioi.R;
import cc.miterio.bywioi.activity.MainActivity;
import cc.miterio.bywioi.db.DBHelper;
import cc.miterio.bywioi.mainframe.activity.StewardAddRuleActivity;
import cc.miterio.bywioi.mainframe.activity.StewardReNameActivity;
import cc.miterio.bywioi.mainframe.activity.StewardTipActivity;
import cc.miterio.bywioi.mainframe.dao.HostStewardInfoDao;
import cc.miterio.bywioi.mainframe.model.HostStewardInfo;
import cc.miterio.bywioi.mainframe.view.MySwipeRefreshLayout;
import cc.miterio.bywioi.view.slidemenulistview.PullToRefreshSwipeMenuListView;
import cc.miterio.bywioi.view.slidemenulistview.SwipeMenuListView;
import cc.miterio.wioi.sdk.CmdManager;
import cc.miterio.wioi.sdk.Native;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class StewardListFragmentTest extends AppTest {
    /**
     * Tables holding per-steward rules; deleting a steward is expected to remove its rows from all
     * three.
     */
    private static final String[] RULES = {"host_trigger_info", "host_limit_info", "mission_info"};
    private MainActivity a;
    private PullToRefreshSwipeMenuListView ptr;
    private SwipeMenuListView lv;

    @Before
    public void family() throws Exception {
        login();
        sessionUp();
        app.setFamilyUid("f1");
        insert("family_info", "familyUid", "f1", "u_id", account.getUId(), "isDefault", 1);
    }

    /** Gateway gw of family f1 with stewards (no, name, status), as stored by the last sync. */
    private void gateway(String gw, boolean online, Object... s) throws Exception {
        // s is read in triples of number, name and status, so its length must be a multiple of
        // three; a partial last triple throws ArrayIndexOutOfBoundsException.
        insert("wifi_devices", "uid", gw, "u_id", account.getUId(), "model", "MF01", "familyUid", "f1");
        // An offline gateway exists only in the database, which lets a test see an operation on it
        // fail.
        if (online) {
            Native.getInstance().addGateway(gw);
        }
        for (int i = 0; i < s.length; i += 3) {
            insert("host_steward_info", "stewardNo", s[i], "stewardName", s[i + 1], "conditRelate", 0,
                    "stewardStatus", s[i + 2], "masterDevUid", gw);
            if (online) {
                seed(gw, s[i], s[i + 1], s[i + 2]);
            }
        }
    }

    /**
     * Writes one steward into the gateway's t2 table as an Add whose Data keys "1", "2", "3" and
     * "4" hold the number, the name, a zero and the status; the tests read the status back from
     * key "4". The values are concatenated into the JSON, so a name must not contain a quote.
     */
    private static void seed(String gw, Object no, Object name, Object on) throws Exception {
        Native.getInstance().tableWrite(gw, "t2", "1", CmdManager.deviceProperty("t2",
                "{\"O\":\"Add\",\"Data\":[{\"1\":" + no + ",\"2\":\"" + name + "\",\"3\":0,\"4\":" + on + "}]}"));
    }

    private void openDeviceTab() {
        hostConnectService();
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.findViewById(R.id.radio_device).performClick();
        // Lets the tab switch and its posted loading run before the views are read.
        idle(100);
        ptr = a.findViewById(R.id.pull_refresh_scrollview);
        lv = ptr.getRefreshableView();
    }

    private static void idle(long ms) {
        // idleFor moves the paused main looper's clock forward by ms and runs every task that
        // falls due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void touch(View v, int x, int y, int... actions) {
        for (int action : actions) {
            // Each action gets a new event stamped with the current uptime, and the event is
            // recycled after dispatch.
            long t = SystemClock.uptimeMillis();
            MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    private static void drag(View v, int x0, int y0, int x1, int y1) {
        // Moves from the start point to the end point in a single MOVE, then lifts at the end
        // point.
        touch(v, x0, y0, MotionEvent.ACTION_DOWN);
        touch(v, x1, y1, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP);
    }

    private int rowY(int i) {
        // Adapter position 0 is not a steward, as names shows, so steward i is child i+1. The
        // result is the row's vertical centre in the coordinates of the list's parent, which is
        // where touches on ptr land.
        View row = lv.getChildAt(i + 1);
        return lv.getTop() + row.getTop() + row.getHeight() / 2;
    }

    /** Swipes row i open and taps its menu item (0 rename, 1 delete). */
    private void menu(int i, int item) {
        // The swipe starts 40 px from the right edge and moves 120 px left. The tap lands 20 px
        // from the right edge for item 1, and a further fifth of the width to the left for item 0:
        // at width 480 that is x 460 for delete and 364 for rename.
        int w = ptr.getWidth(), y = rowY(i);
        drag(ptr, w - 40, y, w - 160, y);
        idle(300);
        // mTouchView is the row the swipe opened; the tap is only meaningful on an open row.
        assertTrue(lv.mTouchView.isOpen());
        touch(ptr, w - 20 - (1 - item) * w / 5, y, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        idle(500);
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (int i = 1; i < lv.getAdapter().getCount(); i++) {
            names.add(((HostStewardInfo) lv.getAdapter().getItem(i)).getStewardName());
        }
        return names;
    }

    private long rows(String table, int no) {
        // Counts the rows in table whose stewardNo equals no.
        return DatabaseUtils.queryNumEntries(DBHelper.getDb(app), table, "stewardNo = ?", new String[]{"" + no});
    }

    private Intent next(Class<?> screen) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void switchRowAndAddWorkOnTheListedStewards() throws Exception {
        // Stewards a (off) and b (on), listed in that order.
        gateway("gs1", true, 1, "a", 0, 2, "b", 1);
        openDeviceTab();
        assertEquals(View.VISIBLE, ptr.getVisibility());
        assertEquals(List.of("a", "b"), names());
        // The first click on a's switch turns it on and the second turns it off. Each time, the
        // database, the gateway's t2 entry and the checkbox must all agree.
        for (int on : new int[]{1, 0}) {
            ((CheckBox) lv.getChildAt(1).findViewById(R.id.steward_switch)).performClick();
            // The database is polled with waitFor, so the update is not expected to happen
            // synchronously with the click.
            waitFor(() -> new HostStewardInfoDao(app).selHostStewardInfoByFamilyUid().get(0).getStewardStatus() == on);
            assertEquals(on, new JSONArray(Native.getInstance().readTable("gs1", "t2")).getJSONObject(0).getInt("4"));
            idle(100);
            assertEquals(on == 1, ((CheckBox) lv.getChildAt(1).findViewById(R.id.steward_switch)).isChecked());
        }
        // A plain tap with no swipe on row 1 (steward b) opens its rules screen with b's number
        // and name.
        touch(ptr, 100, rowY(1), MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        idle(200);
        Intent rule = next(StewardAddRuleActivity.class);
        assertEquals(2, rule.getIntExtra("stewardNo", 0));
        assertEquals("b", rule.getStringExtra("name"));
        a.findViewById(R.id.tv_add_steward).performClick();
        next(StewardTipActivity.class);
    }

    @Test
    public void swipeMenuRenamesAndDeletesWithTheStewardsRules() throws Exception {
        gateway("gs2", true, 1, "a", 0, 2, "b", 0);
        // zz is offline, so steward c exists only in the database.
        gateway("zz", false, 3, "c", 0);
        for (String t : RULES) {
            // Rules are stored for both stewards 1 and 2 in each table, so the checks below can
            // tell that only the deleted steward's rows go.
            insert(t, "stewardNo", 1, "masterDevUid", "gs2");
            insert(t, "stewardNo", 2, "masterDevUid", "gs2");
        }
        openDeviceTab();
        // Rename passes the whole HostStewardInfo of row 0, which is steward number 1.
        menu(0, 0);
        Intent rename = next(StewardReNameActivity.class);
        assertEquals(1, ((HostStewardInfo) rename.getSerializableExtra("hostStewardInfo")).getStewardNo());

        // Deleting row 0 removes a from the list, its rules from all three tables and its entry
        // from gs2's t2 table, while b's rows stay.
        menu(0, 1);
        waitFor(() -> names().equals(List.of("b", "c")));
        for (String t : RULES) {
            assertEquals(0, rows(t, 1));
            assertEquals(1, rows(t, 2));
        }
        assertEquals(1, new JSONArray(Native.getInstance().readTable("gs2", "t2")).length());
        // gateway zz does not answer
        menu(1, 1);
        // With no answer from the gateway, an oper_fail toast appears and c stays listed.
        waitFor(() -> a.getString(R.string.oper_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(List.of("b", "c"), names());
    }

    @Test
    public void anEmptyFamilyPullsItsStewardsFromTheGateways() throws Exception {
        // This gateway has no stewards stored locally; its steward exists only in the gateway
        // table, written by seed.
        gateway("gs3", true);
        seed("gs3", 1, "a", 0);
        openDeviceTab();
        MySwipeRefreshLayout refresh = a.findViewById(R.id.refresh);
        assertEquals(View.VISIBLE, refresh.getVisibility());
        // With no stewards, the empty-state refresh layout is shown instead of the list.
        assertEquals(View.GONE, ptr.getVisibility());
        // Pulling down from y 20 to y 300 starts a refresh, which loads a from gs3, shows the list
        // and hides the empty layout.
        drag(refresh, 100, 20, 100, 300);
        assertTrue(refresh.isRefreshing());
        waitFor(() -> ptr.getVisibility() == View.VISIBLE && names().equals(List.of("a")) && !refresh.isRefreshing());
        assertEquals(View.GONE, refresh.getVisibility());

        seed("gs3", 2, "b", 0);
        // Once the list is shown, pulling on it fetches the newly seeded b as well.
        drag(ptr, 100, 20, 100, 300);
        assertTrue(ptr.isRefreshing());
        waitFor(() -> names().equals(List.of("a", "b")) && !ptr.isRefreshing());
    }
}
