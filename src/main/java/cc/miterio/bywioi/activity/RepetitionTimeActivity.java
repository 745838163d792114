/*
 * Lets the user pick a repeat setting from preset names in the repetitionTime array, with the last
 * entry opening a custom picker. The incoming defineTime value is turned into a display name that
 * preselects a row. Each choice is turned back into the stored form and kept in selectTime. Going
 * back, through the title button or the back key, returns selectTime as the time extra with
 * RESULT_OK. TimeModel rows hold each name and the selected flag the adapter reads.
 */
package cc.miterio.bywioi.activity;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import cc.miterio.base.adapter.CommonAdapter;
import cc.miterio.base.adapter.ViewHolder;
import cc.miterio.bywioi.R;
import cc.miterio.bywioi.invite.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_repetition_time)
public class RepetitionTimeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Context context;
    @ViewInject(R.id.list)
    private ListView listView;
    /**
     * Preset names. Index i matches row i of timeModelList, which onItemClick relies on when it
     * reads times[position].
     */
    private String[] times;

    private List<TimeModel> timeModelList = new ArrayList<>();
    private CommonAdapter<TimeModel> adapter;
    /**
     * Last value returned by the custom picker.
     */
    private String defineTime = "";
    /**
     * Value sent back to the caller. It starts from the defineTime extra and changes with each
     * preset tap or custom result.
     */
    private String selectTime = "";
    /**
     * Display form of the incoming value, compared against preset names to tick the starting row.
     */
    private String showTime = "";
    private static final int REQ = 100;

    @Override
    protected Object setLeftId() {
        return R.drawable.title_btn_back;
    }

    @Override
    protected void onLeftTitleClick(View view) {
        // Returns selectTime with RESULT_OK even when nothing was changed.
        Intent intent = new Intent();
        intent.putExtra("time", selectTime);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected Object setRightId() {
        return "";
    }

    @Override
    protected String setTitle() {
        return getString(R.string.double_time);
    }

    @Override
    public void initView() {
        context = this;
        times = getResources().getStringArray(R.array.repetitionTime);
        selectTime = getIntent().getStringExtra("defineTime");
        // If no preset name equals showTime, every row starts unticked.
        showTime = Utils.fixTypeByTimes(context, selectTime);
        for (int i = 0; i < times.length; i++) {
            TimeModel timeModel = new TimeModel();
            timeModel.setName(times[i]);
            if (times[i].equals(showTime)) {
                timeModel.setSelect(true);
            } else {
                timeModel.setSelect(false);
            }
            timeModelList.add(timeModel);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ) {
            defineTime = data.getStringExtra("time");
            selectTime = defineTime;
            for (int i = 0; i < timeModelList.size(); i++) {
                TimeModel timeModel = timeModelList.get(i);
                // Uses the same match rule as initView: the row whose name equals the display form
                // of the custom value is ticked, and every other row is cleared.
                if (Utils.fixTypeByTimes(context, selectTime).equals(timeModel.getName())) {
                    timeModelList.get(i).setSelect(true);
                } else {
                    timeModelList.get(i).setSelect(false);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initData() {
        adapter = new CommonAdapter<TimeModel>(this, timeModelList, R.layout.item_list_time) {
            @Override
            protected void convert(ViewHolder viewHolder, TimeModel item, int position) {
                TimeModel timeModel = timeModelList.get(position);
                viewHolder.setText(R.id.tv_name, timeModel.getName());
                ImageView img = viewHolder.getView(R.id.img_select);
                // The tick image shows only on rows whose flag is set; hidden rows use GONE, so
                // they take up no space.
                if (timeModel.isSelect) {
                    img.setVisibility(View.VISIBLE);
                } else {
                    img.setVisibility(View.GONE);
                }
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The last row is the custom entry. It passes the current selectTime so the picker can
        // start from it, and the picker's result comes back through onActivityResult under REQ.
        if (position == timeModelList.size() - 1) {//自定义
            Intent intent = new Intent(this, UserDefinedTimeActivity.class);
            intent.putExtra("defineTime", selectTime);
            startActivityForResult(intent, REQ);
        } else {

            // Clears every tick first, so exactly one preset row ends up selected.
            for (int i = 0; i < timeModelList.size(); i++) {
                timeModelList.get(i).setSelect(false);
            }
            // Converts the display name at this position into the stored form returned to the
            // caller.
            selectTime = Utils.setDoubleTime(context, times[position]);
            timeModelList.get(position).setSelect(true);
            adapter.notifyDataSetChanged();
        }

    }

    @Event(R.id.ll_back)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key returns the same result as the title back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("time", selectTime);
            setResult(RESULT_OK, intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Row state for the list: the shown name and whether its tick is visible.
     */
    private class TimeModel {
        private String name;
        private boolean isSelect;
        private String selectName;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public String getSelectName() {
            return selectName;
        }

        public void setSelectName(String selectName) {
            this.selectName = selectName;
        }
    }
}
