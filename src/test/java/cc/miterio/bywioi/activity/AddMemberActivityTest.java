/*
 * Feeds names into the add-member screen and checks which ones open the key list. Each attempt
 * goes through confirm, which waits out the click debounce, types the name and taps confirm. A
 * good name starts LockZTEKeyListActivity with type 1 and the trimmed name. A bad name shows a
 * toast and starts nothing.
 */
package cc.miterio.bywioi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import cc.miterio.bywioi.AppTest;
import cc.miterio.bywioi.R;
import cc.miterio.bywioi.mainframe.activity.LockZTEKeyListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AddMemberActivityTest extends AppTest {

    private AddMemberActivity start() {
        return Robolectric.buildActivity(AddMemberActivity.class, new Intent(app, AddMemberActivity.class)).setup().get();
    }

    private static void confirm(AddMemberActivity a, String name) throws InterruptedException {
        Thread.sleep(301); // xUtils drops a click within 300 ms of the last one
        ((EditText) a.findViewById(R.id.input_new_name)).setText(name);
        a.findViewById(R.id.confirm_safety).performClick();
    }

    @Test
    public void aGoodNameOpensTheKeyList() throws Exception {
        AddMemberActivity a = start();
        String name = "家人_Tom" + "1".repeat(18); // 24, the longest allowed
        // Spaces are padded around a 24-character name, giving 27 in all, so the name can only
        // pass if it is trimmed before its length is checked.
        confirm(a, "  " + name + " ");
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(LockZTEKeyListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("type", 0));
        assertEquals(name, intent.getStringExtra("name"));
    }

    @Test
    public void badNamesAreRefused() throws Exception {
        AddMemberActivity a = start();
        // Empty and blank names get the nickname alert; a "!", an inner space, or 25 characters
        // (one past the limit) get the format alert.
        String[][] cases = {{"", "nick_alert"}, {"   ", "nick_alert"}, {"Tom!", "check_alert"},
                {"To m", "check_alert"}, {"a".repeat(25), "check_alert"}};
        for (String[] c : cases) {
            confirm(a, c[0]);
            int id = c[1].equals("nick_alert") ? R.string.nick_alert : R.string.check_alert;
            // The input is passed as the assertion message so a failure names the case that broke.
            assertEquals(c[0], a.getString(id), ShadowToast.getTextOfLatestToast());
            // Every refused case must leave the started-activity queue empty.
            assertNull(shadowOf(a).getNextStartedActivity());
        }
    }
}
