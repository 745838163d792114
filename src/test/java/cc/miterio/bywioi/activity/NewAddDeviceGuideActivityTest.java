/*
 * Drives the add-device guide screen under Robolectric and checks which screen each grid tile and
 * each row opens, and what extras go with it. Each test stores wifi_devices rows for the logged-in
 * user and launches the screen for a family through start. It then clicks through tile or row, and
 * both helpers return the intent that the click started. The family id given at launch is expected
 * on the outgoing intents, and the serialized device lists are expected to hold only MF01 devices
 * of that family.
 */
package cc.miterio.bywioi.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import cc.miterio.bywioi.AppTest;
import cc.miterio.bywioi.R;
import cc.miterio.bywioi.adddevice.activity.AddDeviceGroupActivity;
import cc.miterio.bywioi.adddevice.activity.AddDevicesStartActivity;
import cc.miterio.bywioi.adddevice.activity.NoSearchDevicesActivity;
import cc.miterio.bywioi.cameraGateway.activity.CameraGatewayConfigureStepOneActivity;
import cc.miterio.bywioi.mainframe.activity.MainFrameGuideActivity;
import cc.miterio.bywioi.wifioutlet.bo.WifiDevices;
import cc.miterio.bywl.owl.activity.addevicebyap.AddDeviceActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NewAddDeviceGuideActivityTest extends AppTest {

    /**
     * Set by start and read by tile and row, so start must run before either helper.
     */
    private NewAddDeviceGuideActivity a;

    /**
     * Clicks a grid position with a null view and an id equal to the position.
     * getNextStartedActivity takes the intent off Robolectric's queue, so each call sees only what
     * its own click started, or null if nothing was started.
     */
    private Intent tile(int position) {
        ((GridView) a.findViewById(R.id.activity_add_devices_guide_all_gv)).performItemClick(null, position, position);
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Works like tile, but for a plain view found by its id.
     */
    private Intent row(int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    private void start(String familyId) {
        Intent intent = new Intent(app, NewAddDeviceGuideActivity.class).putExtra("familyId", familyId);
        // setup runs create, start and resume, so the grid is filled before any click.
        a = Robolectric.buildActivity(NewAddDeviceGuideActivity.class, intent).setup().get();
    }

    @Test
    public void tilesAndRowsOpenTheirScreens() {
        String uId = login().getU_id();
        // Of the three rows, only gw1 is an MF01 device in f1: cam1 has another model and gw2
        // belongs to f2. This is why the lists checked below hold a single entry.
        insert("wifi_devices", "uid", "gw1", "u_id", uId, "model", "MF01", "familyUid", "f1", "status", 1);
        insert("wifi_devices", "uid", "cam1", "u_id", uId, "model", "CA01", "familyUid", "f1", "status", 1);
        insert("wifi_devices", "uid", "gw2", "u_id", uId, "model", "MF01", "familyUid", "f2", "status", 1);
        start("f1");
        assertEquals(21, ((GridView) a.findViewById(R.id.activity_add_devices_guide_all_gv)).getAdapter().getCount());

        Intent intent = tile(2);
        assertEquals(AddDeviceActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("f1", intent.getStringExtra("familyId"));
        intent = tile(20);
        assertEquals(AddDevicesStartActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(16711937, intent.getIntExtra("devices_type", -1));
        assertEquals("f1", intent.getStringExtra("familyId"));
        // The cast is needed because getSerializableExtra returns a Serializable; the list holds
        // only gw1, as filtered above.
        @SuppressWarnings("unchecked")
        List<WifiDevices> frames = (List<WifiDevices>) intent.getSerializableExtra("wifi_devices_info_serializable");
        assertEquals(1, frames.size());
        assertEquals("gw1", frames.get(0).getUid());
        // Position 0 carries a different devices_type from position 20, so the type is chosen per
        // tile.
        assertEquals(103, tile(0).getIntExtra("devices_type", -1));

        assertEquals(MainFrameGuideActivity.class.getName(),
                row(R.id.activity_new_add_devices_guide_add_main_ll).getComponent().getClassName());
        assertEquals(CameraGatewayConfigureStepOneActivity.class.getName(),
                row(R.id.activity_new_add_devices_guide_add_camera_ll).getComponent().getClassName());
        intent = row(R.id.activity_new_add_devices_guide_add_group_ll);
        assertEquals(AddDeviceGroupActivity.class.getName(), intent.getComponent().getClassName());
        // The group row passes the same filtered list, with its one entry.
        assertEquals(1, ((List<?>) intent.getSerializableExtra("wifi_devices_info_serializable")).size());
    }

    @Test
    public void aFamilyWithOnlyACameraHasNoMainFrame() {
        String uId = login().getU_id();
        // cam1 is the family's only device, and it is not an MF01.
        insert("wifi_devices", "uid", "cam1", "u_id", uId, "model", "CA01", "familyUid", "f1", "status", 1);
        start("f1");
        // With no MF01 device in f1, tile 3 opens NoSearchDevicesActivity with type 41 and the
        // family id.
        Intent intent = tile(3);
        assertEquals(NoSearchDevicesActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(41, intent.getIntExtra("devices_type", -1));
        assertEquals("f1", intent.getStringExtra("familyId"));
        start(null); // no family: no main frames
        assertEquals(NoSearchDevicesActivity.class.getName(), tile(3).getComponent().getClassName());
    }
}
