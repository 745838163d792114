/*
 * Tests the repeat-time picker, which turns a seven-character day string into one ticked preset
 * row and returns a string under "time" when back is pressed. start passes the string as
 * defineTime, ticked reads which rows show their tick, and back presses the title back button and
 * reads the result. The second test also drives the custom-days screen started from row 4 and
 * feeds its result back into the picker with receiveResult.
 */
package cc.miterio.bywioi.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cc.miterio.bywioi.AppTest;
import cc.miterio.bywioi.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RepetitionTimeActivityTest extends AppTest {

    /**
     * Each call builds a new activity, so no state carries over between calls.
     */
    private RepetitionTimeActivity start(String defineTime) {
        Intent intent = new Intent(app, RepetitionTimeActivity.class).putExtra("defineTime", defineTime);
        return Robolectric.buildActivity(RepetitionTimeActivity.class, intent).setup().get();
    }

    /** The names of the ticked rows. */
    private static String[] ticked(Activity a) {
        // Every row is built afresh through getView with no recycled view, so the tick state
        // reflects the adapter's current data rather than what is on screen.
        ListView list = a.findViewById(R.id.list);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (row.findViewById(R.id.img_select).getVisibility() == View.VISIBLE) {
                names.append(((TextView) row.findViewById(R.id.tv_name)).getText()).append(';');
            }
        }
        // split drops the trailing ';'. When nothing is ticked, the builder is empty and split
        // returns a one-element array holding an empty string.
        return names.toString().split(";");
    }

    private static String back(Activity a) {
        a.findViewById(R.id.title_back).performClick();
        // Both screens tested here set RESULT_OK on back, and the value is taken from the result
        // intent's "time" extra.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        return shadowOf(a).getResultIntent().getStringExtra("time");
    }

    @Test
    public void aPresetReturnsItsStoredValue() {
        // As the next assertion shows, "1111100" selects preset row 2.
        RepetitionTimeActivity a = start("1111100");
        String[] names = app.getResources().getStringArray(R.array.repetitionTime);
        assertEquals(names.length, ((ListView) a.findViewById(R.id.list)).getAdapter().getCount());
        assertArrayEquals(new String[] {names[2]}, ticked(a));
        ((ListView) a.findViewById(R.id.list)).performItemClick(null, 3, 3);
        assertArrayEquals(new String[] {names[3]}, ticked(a));
        // Tapping row 3 moves the single tick there, and back returns that row's stored string
        // "0000011" rather than the one passed in.
        assertEquals("0000011", back(a));
    }

    @Test
    public void theCustomDaysComeBackAndTickTheCustomRow() {
        RepetitionTimeActivity a = start("0000011");
        ((ListView) a.findViewById(R.id.list)).performItemClick(null, 4, 4);
        // Row 4 does not return straight away. It starts UserDefinedTimeActivity, and that intent
        // is reused below to build the activity.
        Intent custom = shadowOf(a).getNextStartedActivity();
        assertEquals(UserDefinedTimeActivity.class.getName(), custom.getComponent().getClassName());

        UserDefinedTimeActivity d = Robolectric.buildActivity(UserDefinedTimeActivity.class, custom).setup().get();
        LinearLayout days = d.findViewById(R.id.user_defined_days);
        assertEquals(7, days.getChildCount());
        // Child k matches character k of the string, so "0000011" checks children 5 and 6.
        assertTrue(((CheckBox) days.getChildAt(5)).isChecked());
        ((CheckBox) days.getChildAt(6)).performClick();
        ((CheckBox) days.getChildAt(0)).performClick();
        // Child 6 was checked and child 0 was not, so the two clicks turn "0000011" into
        // "1000010".
        String time = back(d);
        assertEquals("1000010", time);
        assertTrue(d.isFinishing());

        // receiveResult delivers the custom screen's result to the picker as onActivityResult,
        // matched to the intent the picker started.
        shadowOf(a).receiveResult(custom, Activity.RESULT_OK, shadowOf(d).getResultIntent());
        assertArrayEquals(new String[] {app.getResources().getStringArray(R.array.repetitionTime)[4]}, ticked(a));
        assertEquals(time, back(a));
    }
}
