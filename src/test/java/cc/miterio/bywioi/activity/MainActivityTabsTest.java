/*
 * Checks MainActivity's bottom tabs and guide arrows, and switching family by double-tapping the
 * device tab. Each click is followed by idling the main looper so fragment transactions commit.
 * shown then reads the fragment manager's added list and asserts that exactly one fragment in
 * content_frame is unhidden and visible. Guide images are compared by the resource they were
 * created from. Each guide's preference flag turns false once that guide has been shown or tapped.
 */
package cc.miterio.bywioi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;

import cc.miterio.bywioi.AppTest;
import cc.miterio.bywioi.R;
import cc.miterio.bywioi.fragment.EHomeFragment2;
import cc.miterio.bywioi.fragment.MessageFragment;
import cc.miterio.bywioi.fragment.MyFragment;
import cc.miterio.bywioi.mainframe.model.HostStewardInfo;
import cc.miterio.bywioi.view.slidemenulistview.PullToRefreshSwipeMenuListView;

import com.jsyh.onlineshopping.fragment.HomeMainFragment;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

public class MainActivityTabsTest extends AppTest {

    private MainActivity start() {
        hostConnectService();
        // setup runs create through resume, and the extra idle lets posted fragment work finish
        // before the test reads anything.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static void tab(MainActivity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment shown(MainActivity a) {
        Fragment shown = null;
        // mAdded is a private field of the support FragmentManager, so it is read by reflection.
        List<Fragment> added = ReflectionHelpers.getField(a.getSupportFragmentManager(), "mAdded");
        for (Fragment f : added) {
            if (f.getId() == R.id.content_frame && !f.isHidden()) {
                // A second unhidden fragment in the frame fails here, which enforces one fragment
                // at a time.
                assertNull(shown);
                shown = f;
            }
        }
        // If no fragment is shown, shown is still null and this call throws.
        assertTrue(shown.isVisible());
        return shown;
    }

    private static int shownImage(ImageView img) {
        // Robolectric records the resource a drawable was created from, which lets the test tell
        // the guide images apart.
        return shadowOf(img.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tabsShowOneFragmentAtATimeAndGuidesFollowTheirFlags() {
        login();
        MainActivity a = start();
        ImageView push = a.findViewById(R.id.pushImg);
        assertEquals(View.VISIBLE, push.getVisibility());
        assertEquals(R.drawable.push_down_amy_anim, shownImage(push));
        assertTrue(((AnimationDrawable) push.getDrawable()).isRunning());
        // On first start the first guide shows at once and its flag is already cleared.
        assertFalse(prefs().getBoolean("isShowOne", true));
        assertEquals(MessageFragment.class, shown(a).getClass());

        tab(a, R.id.radio_device);
        assertEquals(EHomeFragment2.class, shown(a).getClass());
        // The device tab swaps the arrow to leftpush, keeps it visible and clears isShowTwo.
        assertEquals(R.drawable.leftpush, shownImage(push));
        assertEquals(View.VISIBLE, push.getVisibility());
        assertFalse(prefs().getBoolean("isShowTwo", true));
        tab(a, R.id.radio_shop);
        assertEquals(HomeMainFragment.class, shown(a).getClass());
        tab(a, R.id.radio_setting);
        assertEquals(MyFragment.class, shown(a).getClass());
        tab(a, R.id.radio_message);
        assertEquals(MessageFragment.class, shown(a).getClass());

        // next start: no first guide; with two families the device tab shows the third guide
        insert("family_info", "familyUid", "f1", "u_id", account.getUId(), "isDefault", 1);
        insert("family_info", "familyUid", "f2", "u_id", account.getUId(), "isDefault", 1);
        MainActivity b = start();
        push = b.findViewById(R.id.pushImg);
        // isShowOne is now false, so the arrow stays hidden until the device tab is opened.
        assertEquals(View.GONE, push.getVisibility());
        tab(b, R.id.radio_device);
        assertEquals(R.drawable.middle_push_anim, shownImage(push));
        assertTrue(((AnimationDrawable) push.getDrawable()).isRunning());
        // Tapping the third guide clears its flag.
        push.performClick();
        assertFalse(prefs().getBoolean("isShowThree", true));
    }

    /**
     * Builds the tap from raw touch events, a down then an up at (10, 10) with one timestamp, and
     * idles the looper so anything the tap posts runs.
     */
    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(t, t, action, 10, 10, 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The one steward listed (after the list's header row). */
    private static String steward(MainActivity a) {
        // Exactly two adapter rows, the header and one steward, are required, and row 1 is read as
        // a HostStewardInfo.
        ListAdapter ad = ((PullToRefreshSwipeMenuListView) a.findViewById(R.id.pull_refresh_scrollview))
                .getRefreshableView().getAdapter();
        assertEquals(2, ad.getCount());
        return ((HostStewardInfo) ad.getItem(1)).getStewardName();
    }

    @Test
    public void doubleTapOnTheDeviceTabMovesToTheNextFamily() throws Exception {
        login();
        String u = account.getUId();
        for (String f : new String[]{"f1", "f2", "f3"}) {
            // f3 is run by the user and is not default, while f1 and f2 have another administrator
            // and are default. Each family gets its own MF01 gateway with one steward named after
            // it, so the listed steward tells which family is current.
            insert("family_info", "familyUid", f, "familyName", f, "administrator", f.equals("f3") ? u : "x",
                    "u_id", u, "isDefault", f.equals("f3") ? 0 : 1);
            insert("wifi_devices", "uid", "g" + f, "u_id", u, "model", "MF01", "familyUid", f);
            insert("host_steward_info", "stewardNo", 1, "stewardName", "s" + f, "conditRelate", 0,
                    "stewardStatus", 0, "masterDevUid", "g" + f);
        }
        // Starts in f1, so the first double tap moves to f2 in the order f3, f1, f2.
        app.setFamilyUid("f1");
        MainActivity a = start();
        tab(a, R.id.radio_device);
        assertEquals("sf1", steward(a));
        View device = a.findViewById(R.id.radio_device);
        // the user's own non-default family comes first: f3, f1, f2
        tap(device);
        // Two taps in quick succession form a double tap, which moves one family on: f1 to f2,
        // then f2 to f3.
        tap(device);
        assertEquals("f2", app.getFamilyUid());
        assertEquals("sf2", steward(a));
        tap(device);
        tap(device);
        assertEquals("f3", app.getFamilyUid());
        assertEquals("sf3", steward(a));
        // a second tap 1.5 s later is a new first tap
        tap(device);
        Thread.sleep(1500);
        tap(device);
        assertEquals("f3", app.getFamilyUid());
        // This tap follows the one that became a new first tap, so the two form a double tap and
        // the order wraps from f3 back to f1.
        tap(device);
        assertEquals("f1", app.getFamilyUid());
    }
}
