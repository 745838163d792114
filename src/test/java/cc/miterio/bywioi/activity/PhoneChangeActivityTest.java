/*
 * Launches the phone screen with a phone extra, then checks that the number is shown and that
 * tapping change starts ChangePhoneActivity.
 */
package cc.miterio.bywioi.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import cc.miterio.bywioi.AppTest;
import cc.miterio.bywioi.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PhoneChangeActivityTest extends AppTest {

    @Test
    public void showsThePhoneAndChangeOpensChangePhone() {
        Intent start = new Intent(app, PhoneChangeActivity.class).putExtra("phone", "13800000000");
        PhoneChangeActivity a = Robolectric.buildActivity(PhoneChangeActivity.class, start).setup().get();
        assertEquals("13800000000", ((TextView) a.findViewById(R.id.tvPhone)).getText().toString());
        // The started intent is read from Robolectric's queue; if the click starts nothing, the
        // chained call fails with a NullPointerException.
        a.findViewById(R.id.tvChange).performClick();
        assertEquals(ChangePhoneActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
