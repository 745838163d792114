/*
 * A LinearLayout that shows a title, a text row and a row of NumberPicker columns, with cancel and
 * ok buttons beneath them. Each column is built from one String array: a three-entry array whose
 * middle entry is "-" becomes a numeric range, and any other array becomes a list of labels picked
 * by index. Each picker change is reported as (new value, column index) to OnValueChangeListener.
 * Ok gathers every picker's value and text and passes them to EditSceneListener. addFunction, or
 * setFunction or setFunctionText, must run before ok is pressed, because ok reads the stored
 * columns.
 */
package cc.miterio.bywioi.mainframe.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import cc.miterio.bywioi.R;
import cc.miterio.bywioi.mainframe.model.BaseMachineMissonInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class EditFunctionView extends LinearLayout implements View.OnClickListener, NumberPicker.OnValueChangeListener {

    private Context mContext;
    private LinearLayout mRootView;
    private LinearLayout mPickerLayout;
    private TextView mTitleTv;
    public ShowFunctionVerticalView mTextLayout;// 选择器上面显示文字的控件
    private TextView mCancelTv;
    private TextView mOkTv;
    public View viewDivid;
    private EditSceneListener editSceneListener;
    private OnValueChangeListener onValueChangeListener;
    /**
     * Pickers in column order; a picker's position here is the index used for functionValue and
     * reported to listeners.
     */
    private List<NumberPicker> mPickers = new ArrayList<NumberPicker>();
    private BaseMachineMissonInfo info;
    /**
     * Columns passed to the last addFunction call; null until then.
     */
    private List<String[]> functionValue;

    public EditFunctionView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public EditFunctionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public EditFunctionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    public void setOnValueChangeListener(OnValueChangeListener onValueChangeListener) {
        this.onValueChangeListener = onValueChangeListener;
    }

    public void setEditSceneListener(EditSceneListener editSceneListener) {
        this.editSceneListener = editSceneListener;
    }

    public BaseMachineMissonInfo getInfo() {
        return info;
    }

    public void setInfo(BaseMachineMissonInfo info) {
        this.info = info;
    }

    private void initView() {
        // Inflated without a parent, so the root's XML layout params are not applied; it is added
        // with MATCH_PARENT params below.
        mRootView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.view_edit_machine_function, null);
        mPickerLayout = (LinearLayout) mRootView.findViewById(R.id.view_edit_function_picker_layout);
        mTextLayout = (ShowFunctionVerticalView) mRootView.findViewById(R.id.view_edit_function_name_layout);
        mCancelTv = (TextView) mRootView.findViewById(R.id.view_edit_function_cancel);
        mOkTv = (TextView) mRootView.findViewById(R.id.view_edit_function_ok);
        mTitleTv = (TextView) mRootView.findViewById(R.id.tv_title);
        viewDivid = mRootView.findViewById(R.id.view_divid);
        // Both buttons route to onClick, which tells them apart by view id.
        mCancelTv.setOnClickListener(this);
        mOkTv.setOnClickListener(this);
        addView(mRootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }


    /**
     * 添加一个功能的组合选择器
     *
     * @param values 一个功能的权值
     */
    public void addFunction(List<String[]> values) {
        // Kept so the ok button can turn picker values back into text.
        functionValue = values;
        // Clearing both the list and the row makes a repeated call replace the columns instead of
        // appending to them.
        mPickers.clear();
        mPickerLayout.removeAllViews();
        View v = new View(mContext);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 0.03f);
        v.setLayoutParams(params1);
        for (int i = 0; i < values.size(); i++) {
            NumberPicker np = new NumberPicker(mContext);
            String[] strs = values.get(i);
            // 此处判断条件不够，如果有其他日期格式的功能块
            if (isRange(strs)) {
                // Range column: for {"0","-","59"} the picker runs from 0 to 59 and getValue
                // returns the number itself. A non-numeric bound makes Integer.valueOf throw
                // NumberFormatException.
                np.setMinValue(Integer.valueOf(strs[0]));
                np.setMaxValue(Integer.valueOf(strs[2]));
            } else {
                // List column: the value is an index from 0 to length-1 into the labels, so
                // {"A","B","C"} gives values 0..2.
                np.setDisplayedValues(strs);
                np.setMaxValue(strs.length - 1);
                np.setMinValue(0);
            }
            // Without wrapping, scrolling stops at the first and last entry.
            np.setWrapSelectorWheel(false);
            // Keeps the picker's inner text field from taking focus, so tapping a column does not
            // open the soft keyboard.
            np.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            mPickerLayout.addView(np);
            mPickers.add(np);
            np.setGravity(Gravity.CENTER);
            setDividerColor(np);
            // Width 0 with equal weights makes every column take an equal share of the row.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 0.1f);
            np.setLayoutParams(params);
        }
        View v1 = new View(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 0.03f);
        v1.setLayoutParams(params);
        // Every picker reports to this view, which maps it back to its column index in
        // onValueChange.
        for (NumberPicker picker : mPickers) {
            picker.setOnValueChangedListener(this);
        }
        invalidate();
    }

    /** A column of the form {"a", "-", "b"}: the numbers a to b. */
    private static boolean isRange(String[] column) {
        // {"1","-","24"} is a range; {"1","24"} or {"关","开"} are lists.
        return column.length == 3 && column[1].equals("-");
    }

    public void addText(String[] content) {
        mTextLayout.removeAllViews();
        mTextLayout.addText(content, R.color.black);
    }

    /**
     * select needs at least one entry per picker, or indexing throws. Each entry is a number for a
     * range column and a label index for a list column.
     */
    public void setSelect(int[] select) {
        for (int i = 0; i < mPickers.size(); i++) {
            mPickers.get(i).setValue(select[i]);
        }
    }

    public void setTitle(String title) {
        mTitleTv.setText(title);
    }

    public void setValues(int[] values) {
        // Unlike setSelect, a null or too-short array is ignored as a whole and no picker changes.
        if (values != null && values.length >= mPickers.size()) {
            for (int i = 0; i < mPickers.size(); i++) {
                mPickers.get(i).setValue(values[i]);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // With no EditSceneListener set, both buttons do nothing.
        if (editSceneListener != null) {
            switch (view.getId()) {
                case R.id.view_edit_function_cancel:
                    editSceneListener.onCancelClick(view);
                    break;
                case R.id.view_edit_function_ok:
                    int[] values = new int[mPickers.size()];
                    for (int i = 0; i < mPickers.size(); i++) {
                        values[i] = mPickers.get(i).getValue();
                    }
                    String[] strings = new String[mPickers.size()];
                    for (int i = 0; i < mPickers.size(); i++) {
                        // Texts come from the columns the pickers were built from: a range column's
                        // text is its number, a list column's the entry at the chosen index.
                        String[] column = functionValue.get(i);
                        if (isRange(column)) {
                            strings[i] = String.valueOf(values[i]);
                        } else
                            strings[i] = column[values[i]];
                    }
                    // Example: columns {"0","-","23"} and {"关","开"} with pickers at 5 and 1 give
                    // values {5,1} and strings {"5","开"}.
                    editSceneListener.onOkClick(view, values, strings);
                    break;
            }
        }
    }

    /**
     * 设置功能的文本和值
     *
     * @param info
     */
    public void setFunction(BaseMachineMissonInfo info) {
        // Stores info for getInfo, then fills the text row before rebuilding the pickers.
        this.info = info;
        addText(info.getFunctionName());
        addFunction(info.getFunctionValues());
    }

    /**
     * @param info ，一个未知型号的计时器，临时处理
     */
    public void setFunctionText(BaseMachineMissonInfo info) {
        // Builds three fixed columns: 127 time labels, close/open, and a single empty label.
        List<String[]> values = new ArrayList<>();
        String[] times = new String[127];
        // Index to label: 0 is immediate, 1–59 are seconds, 60–118 are 1–59 minutes, and 119–126
        // are 1–8 hours (e.g. 60→1分, 119→1时).
        for (int i = 0; i < 127; i++) {
            if (i == 0) {
                times[i] = "立即";
            } else if (i < 60) {
                times[i] = i + "秒";
            } else if (i < 119) {
                times[i] = (i - 59) + "分";
            } else {
                times[i] = (i - 118) + "时";
            }
        }
        String[] str = new String[]{mContext.getString(R.string.device_close), mContext.getString(R.string.device_open)};
        // A one-entry list column, so the picker has only index 0, and ok reports its text as "".
        String[] text = new String[]{""};
        values.add(times);
        values.add(str);
        values.add(text);
        this.info = info;
        addText(info.getFunctionName());
        addFunction(values);
    }

    @Override
    public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
        // Position in mPickers is the column index; newVal is the number for a range column or the
        // label index for a list column.
        int index = mPickers.indexOf(numberPicker);
        if (onValueChangeListener != null) {
            onValueChangeListener.onValueChange(newVal, index);
        }
    }

    //这种方式不建议使用，在某些版本中是无效的
    private void setDividerColor(NumberPicker picker) {
        // Looks up NumberPicker's declared field named mSelectionDivider by reflection and
        // replaces it with a transparent drawable, hiding the divider lines. If no such field
        // exists, the loop ends and nothing changes; a failed set is only printed.
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    pf.set(picker, new ColorDrawable(getResources().getColor(R.color.transparent)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * onOkClick receives one value and one text per picker, in column order.
     */
    public interface EditSceneListener {
        public void onCancelClick(View view);

        public void onOkClick(View view, int[] values, String[] strings);
    }

    public interface OnValueChangeListener {
        /**
         * @param value 数值
         * @param index 选择器的下标
         */
        public void onValueChange(int value, int index);
    }

}
