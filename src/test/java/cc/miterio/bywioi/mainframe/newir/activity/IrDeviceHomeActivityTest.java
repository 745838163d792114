/*
 * Tests the IR device home screen for one remote sub-device. open stores the remote as subDevNo 7
 * on gateway gw1 and host mac1, puts it in app.subDevInfo, and starts the screen with no extras,
 * so the screen takes the remote from there. The tests check that only ir_info rows of that
 * gateway and host are listed, which control screen each row opens, and how app.info is filled.
 * They also check that a rename on the more screen updates both the database and the title.
 */
package cc.miterio.bywioi.mainframe.newir.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cc.miterio.bywioi.AppTest;
import cc.miterio.bywioi.R;
import cc.miterio.bywioi.mainframe.activity.MainframeControlMoreActivity;
import cc.miterio.bywioi.mainframe.dao.HostSubDevInfoDao;
import cc.miterio.bywioi.mainframe.model.HostSubDevInfo;
import cc.miterio.bywioi.mainframe.newir.air.IrAirControlActivity;
import cc.miterio.bywioi.mainframe.newir.tv.IrTVControlActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class IrDeviceHomeActivityTest extends AppTest {

    private IrDeviceHomeActivity open() {
        insert("host_sub_dev_info", "masterDevUid", "gw1", "macAddr", "mac1", "deviceName", "Remote",
                "devAppId", 208, "deviceType", 26, "devPoint", 1, "subDevNo", 7);
        // The row is read back through the DAO, so app.subDevInfo holds what the database holds.
        app.subDevInfo = new HostSubDevInfoDao(app).selDeviceBySubDevNo(7, "mac1", "gw1");
        return Robolectric.setupActivity(IrDeviceHomeActivity.class);
    }

    private String next(IrDeviceHomeActivity activity) {
        // Throws NullPointerException if nothing was started.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void listsTheHostsIrDevicesAndOpensTheirControls() {
        String u_id = login().getU_id();
        insert("ir_info", "masterDevUid", "gw1", "macAddr", "mac1", "u_id", u_id, "irDevName", "TV", "irDevType", 2);
        insert("ir_info", "masterDevUid", "gw1", "macAddr", "mac1", "u_id", u_id, "irDevName", "AC", "irDevType", 5);
        // This row is on the same host but gateway gw2, so it is left out.
        insert("ir_info", "masterDevUid", "gw2", "macAddr", "mac1", "u_id", u_id, "irDevName", "Else", "irDevType", 2);
        insert("ir_info", "masterDevUid", "gw1", "macAddr", "mac1", "u_id", u_id, "irDevName", "Fan", "irDevType", 6);
        IrDeviceHomeActivity activity = open();
        ListView list = activity.findViewById(R.id.deviceItems);
        // TV, AC and Fan on gw1 and mac1 remain, in that order.
        assertEquals(3, list.getCount());
        assertEquals("Remote", ((TextView) activity.findViewById(R.id.title_content)).getText().toString());
        shadowOf(list).performItemClick(0);
        assertEquals(IrTVControlActivity.class.getName(), next(activity));
        shadowOf(list).performItemClick(1);
        // Opening a control also sets app.info to the chosen row.
        assertEquals(IrAirControlActivity.class.getName(), next(activity));
        assertEquals("AC", app.info.getIrDevName());
        // a type with no control screen opens nothing
        shadowOf(list).performItemClick(2);
        // Position 2 is Fan, with irDevType 6.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Adding passes the gateway and host through app.info rather than through intent extras.
        activity.findViewById(R.id.addIr).performClick();
        assertEquals(IrChooseDeviceActivity.class.getName(), next(activity));
        assertEquals("gw1", app.info.masterDevUid);
        assertEquals("mac1", app.info.macAddr);
    }

    @Test
    public void renameOnTheEditScreenShowsInTheTitle() {
        login();
        IrDeviceHomeActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.hiddenView).getVisibility());
        activity.findViewById(R.id.title_more).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainframeControlMoreActivity.class.getName(), edit.getComponent().getClassName());

        // The edit screen is built from the intent the home screen started, so it edits the same
        // sub-device.
        ActivityController<MainframeControlMoreActivity> more = Robolectric.buildActivity(MainframeControlMoreActivity.class, edit).setup();
        ((EditText) more.get().findViewById(R.id.control_more_name)).setText("Living room");
        more.get().findViewById(R.id.control_more_ok).performClick();
        // Confirming writes the new name to host_sub_dev_info at once.
        assertEquals("Living room", new HostSubDevInfoDao(app).selDeviceBySubDevNo(7, "mac1", "gw1").getDeviceName());
        // The title updates once the edit screen's result is delivered back to the home screen.
        shadowOf(activity).receiveResult(edit, shadowOf(more.get()).getResultCode(), shadowOf(more.get()).getResultIntent());
        assertEquals("Living room", ((TextView) activity.findViewById(R.id.title_content)).getText().toString());
    }
}
