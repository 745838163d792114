/*
 * Robolectric tests for EditFunctionView. Each test builds the view in a bare activity through
 * view(), filling it either from function names and value columns (setFunction) or as a timer
 * (setFunctionText). The value-change and cancel callbacks go into heard, and the last OK callback
 * goes into okValues and okTexts. info() packs names and columns into a BaseMachineMissonInfo.
 * picker() reaches a NumberPicker by its position in the picker layout, so the tests rely on
 * pickers being added there in column order.
 */
package cc.miterio.bywioi.mainframe.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import cc.miterio.bywioi.AppTest;
import cc.miterio.bywioi.R;
import cc.miterio.bywioi.mainframe.model.BaseMachineMissonInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class EditFunctionViewTest extends AppTest {
    /**
     * Callbacks in arrival order, value changes as "index:value" and cancel as "cancel";
     * assertions read entries by position, so their order matters.
     */
    private final List<String> heard = new ArrayList<>();
    /**
     * Arguments of the last onOkClick; both stay null until OK is clicked.
     */
    private int[] okValues;
    private String[] okTexts;

    private EditFunctionView view(BaseMachineMissonInfo info, boolean timer) {
        Activity activity = Robolectric.setupActivity(Activity.class);
        EditFunctionView view = new EditFunctionView(activity);
        if (timer) {
            view.setFunctionText(info);
        } else {
            view.setFunction(info);
        }
        // The listeners are set after the content, so nothing the setters might report is
        // recorded.
        view.setOnValueChangeListener((value, index) -> heard.add(index + ":" + value));
        view.setEditSceneListener(new EditFunctionView.EditSceneListener() {
            public void onCancelClick(View v) {
                heard.add("cancel");
            }

            public void onOkClick(View v, int[] values, String[] strings) {
                okValues = values;
                okTexts = strings;
            }
        });
        return view;
    }

    private static NumberPicker picker(EditFunctionView view, int i) {
        // Child i is cast straight to NumberPicker, so anything else at that position fails with a
        // ClassCastException.
        return (NumberPicker) ((LinearLayout) view.findViewById(R.id.view_edit_function_picker_layout)).getChildAt(i);
    }

    /**
     * Each vararg is one column of choices, in the same order as names; with no columns, as in the
     * timer test, the value list is empty.
     */
    private static BaseMachineMissonInfo info(String[] names, String[]... columns) {
        BaseMachineMissonInfo info = new BaseMachineMissonInfo();
        info.setFunctionName(names);
        info.setFunctionValues(Arrays.asList(columns));
        return info;
    }

    @Test
    public void buildsAPickerPerColumnAndReportsTheChoice() {
        // A three-entry column with "-" in the middle is expected to become a numeric range from
        // its first to its last entry, here 16 to 30, while Cool, Heat, Dry stay a list indexed 0
        // to 2.
        EditFunctionView view = view(info(new String[]{"Mode", "Temp"}, new String[]{"Cool", "Heat", "Dry"},
                new String[]{"16", "-", "30"}), false);
        assertEquals("Mode", ((TextView) view.mTextLayout.getChildAt(0)).getText().toString());
        assertEquals(2, view.mTextLayout.getChildCount());
        NumberPicker range = picker(view, 1);
        assertEquals(16, range.getMinValue());
        assertEquals(30, range.getMaxValue());
        NumberPicker mode = picker(view, 0);
        assertEquals(2, mode.getMaxValue());

        view.setValues(new int[]{1, 24});
        ((NumberPicker.OnValueChangeListener) view).onValueChange(range, 16, 24);
        // "1:24" is the range picker's column index and the new value, from onValueChange called
        // directly on the view as a NumberPicker.OnValueChangeListener rather than by scrolling.
        assertEquals(Arrays.asList("1:24"), heard);
        view.findViewById(R.id.view_edit_function_cancel).performClick();
        assertEquals("cancel", heard.get(1));
    }

    @Test
    public void okReportsValuesAndTheirTexts() {
        EditFunctionView view = view(info(new String[]{"Power", "Mode", "Temp"}, new String[]{"Off", "On"},
                new String[]{"Cool", "Heat", "Dry"}, new String[]{"16", "-", "30"}), false);
        // Selections are picker values: 24 on the 16..30 range reads back as text "24", while 1
        // and 2 index into Off/On and Cool/Heat/Dry to give On and Dry.
        view.setSelect(new int[]{1, 2, 24});
        view.findViewById(R.id.view_edit_function_ok).performClick();
        assertArrayEquals(new int[]{1, 2, 24}, okValues);
        assertArrayEquals(new String[]{"On", "Dry", "24"}, okTexts);
    }

    @Test
    public void timerOffersTimesSwitchAndAnEmptyColumn() {
        // A timer info with three names and no columns; the three pickers are expected to come
        // from the timer setup itself, the third name being empty.
        EditFunctionView view = view(info(new String[]{"Delay", "Switch", ""}), true);
        // The delay picker runs 0..126 in one list, entry 75 displayed as 16分 and the last, 126,
        // as 8时.
        assertEquals(126, picker(view, 0).getMaxValue());
        assertEquals("16分", picker(view, 0).getDisplayedValues()[75]);
        assertEquals("8时", picker(view, 0).getDisplayedValues()[126]);
        assertArrayEquals(new String[]{app.getString(R.string.device_close), app.getString(R.string.device_open)},
                picker(view, 1).getDisplayedValues());
        // The empty third name still gets a picker, holding the single value 0, whose text on OK
        // is empty.
        assertEquals(0, picker(view, 2).getMaxValue());
        view.setSelect(new int[]{75, 1, 0});
        view.findViewById(R.id.view_edit_function_ok).performClick();
        assertArrayEquals(new int[]{75, 1, 0}, okValues);
        assertArrayEquals(new String[]{"16分", app.getString(R.string.device_open), ""}, okTexts);
    }
}
