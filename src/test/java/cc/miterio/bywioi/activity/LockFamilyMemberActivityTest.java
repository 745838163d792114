/*
 * Opens the family-member picker for one lock and checks its list, its result and its error
 * handling. The members come from the test server in the background. Only members of this gateway
 * uid and MAC are listed, and only members with a key can be chosen. Pressing back returns the
 * chosen member's name and id with RESULT_OK.
 */
package cc.miterio.bywioi.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import cc.miterio.bywioi.AppTest;
import cc.miterio.bywioi.R;
import cc.miterio.bywioi.mainframe.model.HostSubDevInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LockFamilyMemberActivityTest extends AppTest {

    private LockFamilyMemberActivity start() {
        // The extra carries the gateway uid and MAC the screen asks the server about, so members
        // added under another MAC must not appear.
        HostSubDevInfo lock = new HostSubDevInfo();
        lock.setMasterDevUid("gw1");
        lock.setMacAddr("00:11:22:33:44:55");
        Intent intent = new Intent(app, LockFamilyMemberActivity.class).putExtra("hostSubDevInfo", lock);
        return Robolectric.buildActivity(LockFamilyMemberActivity.class, intent).setup().get();
    }

    private static int shown(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    @Test
    public void membersWithKeysCanBeChosenAndTheChoiceReturns() throws Exception {
        login();
        server.addMember("gw1", "00:11:22:33:44:55", "m1", "Dad", "k1");
        server.addMember("gw1", "00:11:22:33:44:55", "m2", "Kid");
        // m3 belongs to another MAC and m2 was added without a key, so two rows are expected and
        // only Dad can be selected.
        server.addMember("gw1", "66:77:88:99:aa:bb", "m3", "Another lock's", "k3");
        LockFamilyMemberActivity a = start();
        ListView list = a.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // Row 1 is Kid, who has no key: the select mark is gone and an alert is shown instead.
        View kid = list.getAdapter().getView(1, null, list);
        assertEquals(View.GONE, kid.findViewById(R.id.img_select).getVisibility());
        assertEquals(View.VISIBLE, kid.findViewById(R.id.tv_alert).getVisibility());
        assertEquals(View.GONE, shown(a, R.id.ll_empty));

        // Dad is chosen and then Kid is tapped; the result still names Dad, so tapping a keyless
        // member does not replace the choice.
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 1, 1);
        // Back goes through onKeyDown, which sets the result read below.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent result = shadowOf(a).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("Dad", result.getStringExtra("name"));
        assertEquals("m1", result.getStringExtra("id"));
    }

    /** Each start asks twice (initData and onResume), so each case waits for both answers. */
    @Test
    public void serverErrorsAndNoAnswer() throws Exception {
        start(); // no login: the server refuses the token with 1122
        // Two dialogs, one per request, both with the invalid-token message.
        waitFor(() -> ShadowDialog.getShownDialogs().size() == 2);
        assertEquals(app.getString(R.string.token_invalid), message());
        login();
        // Error 1123 is shown as the expired-token dialog. The shown-dialog count is not reset
        // between starts, so it grows from 2 to 4.
        server.setError(1123);
        start();
        waitFor(() -> ShadowDialog.getShownDialogs().size() == 4);
        assertEquals(app.getString(R.string.token_expired), message());

        // Error 1100 is treated as a plain failure: a toast instead of a dialog, with the empty
        // view shown in place of the list.
        server.setError(1100);
        LockFamilyMemberActivity a = start();
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(app.getString(R.string.fail), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, shown(a, R.id.ll_empty));
        assertEquals(View.GONE, shown(a, R.id.list));

        // With the server hanging, both requests time out, adding two toasts (four in all) with
        // the timeout message while the empty view stays.
        server.setHang(true);
        a = start();
        waitFor(() -> ShadowToast.shownToastCount() == 4);
        assertEquals(app.getString(R.string.oper_timeout), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, shown(a, R.id.ll_empty));
        assertEquals(View.GONE, shown(a, R.id.list));
    }

    /**
     * Reads the message of the most recent alert dialog.
     */
    private static String message() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }
}
