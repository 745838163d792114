/*
 * Tests the indoor and outdoor air-conditioner screens, each opened with a HostSubDevInfo passed
 * as hostSubDevInfo. The indoor test recomputes the layout margins and the pointer angle from the
 * display metrics. The outdoor tests store host_sub_dev_info rows and check which of them the list
 * shows, in what order, and what each row opens.
 */
package cc.miterio.bywioi.mainframe.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cc.miterio.bywioi.AppTest;
import cc.miterio.bywioi.R;
import cc.miterio.bywioi.mainframe.model.HostSubDevInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

public class AirControlActivityTest extends AppTest {

    /**
     * Builds an in-memory unit with gateway gw1, host mac1, app id 208 and type 304, the same
     * values store uses, so stored type-304 rows on mac1 belong to this unit's host.
     */
    private HostSubDevInfo unit(String name, int point) {
        HostSubDevInfo info = new HostSubDevInfo();
        info.setMasterDevUid("gw1");
        info.setMacAddr("mac1");
        info.setDevAppId(208);
        info.setDeviceType(304);
        info.setDevPoint(point);
        info.setDeviceName(name);
        return info;
    }

    /**
     * subDevNo is set equal to the point.
     */
    private void store(String mac, int type, String name, int point) {
        insert("host_sub_dev_info", "masterDevUid", "gw1", "macAddr", mac, "deviceName", name, "devAppId", 208,
                "deviceType", type, "devPoint", point, "subDevNo", point);
    }

    @Test
    public void indoorUnitOpensWithMarginsAndPointerAtThirty() {
        AirInControlActivity activity = Robolectric.buildActivity(AirInControlActivity.class,
                new Intent().putExtra("hostSubDevInfo", unit("In", 1))).setup().get();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        float density = activity.getResources().getDisplayMetrics().density;
        // Repeats the screen's sizing. dp values become pixels by adding 0.5f and truncating; the
        // width less 60 dp is split in four, and 50 dp is taken off. At width 480 and density 1
        // this gives (480-60)/4-50 = 55.
        int column = (width - (int) (60 * density + 0.5f)) / 4 - (int) (50 * density + 0.5f);
        LinearLayout.LayoutParams heat = (LinearLayout.LayoutParams) activity.findViewById(R.id.ll_heat).getLayoutParams();
        LinearLayout.LayoutParams dry = (LinearLayout.LayoutParams) activity.findViewById(R.id.ll_dry).getLayoutParams();
        // Each margin is a sixth of the column in integer division, for example 55/6 = 9.
        assertEquals(column / 6, heat.rightMargin);
        assertEquals(column / 6, dry.leftMargin);
        RotateAnimation pointer = (RotateAnimation) activity.findViewById(R.id.activity_sensor_point).getAnimation();
        // The rotation target for a value of 30 is (30-27.6)/0.05185185, about 46.29 degrees, read
        // from RotateAnimation's private field.
        assertEquals((30 - 27.6f) / 0.05185185f, ReflectionHelpers.<Float>getField(pointer, "mToDegrees"), 0.001f);
        activity.findViewById(R.id.title_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void outdoorListShowsTheHostsUnitsInPointOrder() throws Exception {
        login();
        // Rows are ordered by point: 0x0105 (261) comes before 0x0203 (515), so the blank-named
        // unit is row 0.
        store("mac1", 304, "Second", 0x0203);
        store("mac1", 304, " ", 0x0105);
        // mac2 is another host, and the next row is another device type, so neither is listed.
        store("mac2", 304, "Other host", 0x0001);
        store("mac1", 26, "Remote", 0x0002);
        AirOutControlActivity activity = Robolectric.buildActivity(AirOutControlActivity.class,
                new Intent().putExtra("hostSubDevInfo", unit("Outdoor", 0))).setup().get();
        assertEquals("Outdoor", ((TextView) activity.findViewById(R.id.title_content)).getText().toString());
        ListView list = activity.findViewById(R.id.lv_air);
        // Only the two type-304 rows of mac1 remain.
        assertEquals(2, list.getCount());
        shadowOf(list).populateItems();
        // A blank device name is shown as the outdoor-unit string.
        assertEquals(activity.getString(R.string.screens_air_out_unit),
                ((TextView) list.getChildAt(0).findViewById(R.id.select_air_name)).getText().toString());
        // Position 1 is the unit named Second, which is passed on whole.
        shadowOf(list).performItemClick(1);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(AirInControlActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Second", ((HostSubDevInfo) open.getSerializableExtra("hostSubDevInfo")).getDeviceName());
        activity.findViewById(R.id.title_more).performClick();
        assertEquals(HangersSetActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        Thread.sleep(301); // xUtils drops a click within 300 ms of the last one
        // After the reload, the same positions map to the same units.
        activity.findViewById(R.id.title_more_r).performClick(); // reload: rows and taps still match
        list = activity.findViewById(R.id.lv_air);
        shadowOf(list).performItemClick(1);
        assertEquals("Second", ((HostSubDevInfo) shadowOf(activity).getNextStartedActivity()
                .getSerializableExtra("hostSubDevInfo")).getDeviceName());
    }

    @Test
    public void outdoorListWithoutUnitsShowsTheEmptyView() {
        AirOutControlActivity activity = Robolectric.buildActivity(AirOutControlActivity.class,
                new Intent().putExtra("hostSubDevInfo", unit(" ", 0))).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bg_empty).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.lv_air).getVisibility());
        assertEquals(activity.getString(R.string.screens_air_out_unit),
                ((TextView) activity.findViewById(R.id.title_content)).getText().toString());
    }
}
