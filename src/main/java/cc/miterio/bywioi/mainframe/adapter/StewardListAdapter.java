/*
 * Renders HostStewardInfo rows through CommonAdapter and reports switch taps by list position to a
 * single OnSwitchChangeListener. After changing a steward's data, the owner calls setData, and
 * convert redraws every switch from stewardStatus.
 */
package cc.miterio.bywioi.mainframe.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import java.util.List;

import cc.miterio.base.adapter.CommonAdapter;
import cc.miterio.base.adapter.ViewHolder;
import cc.miterio.bywioi.R;
import cc.miterio.bywioi.mainframe.model.HostStewardInfo;

/**
 * 管家列表：名称和开关(状态0为关)。点击开关只通知监听者，显示的状态等数据更新后再变
 */
public class StewardListAdapter extends CommonAdapter<HostStewardInfo> {
    private OnSwitchChangeListener mListener;

    public StewardListAdapter(Context context, List<HostStewardInfo> datas) {
        super(context, datas, R.layout.item_steward_list);
    }

    public void setData(List<HostStewardInfo> datas) {
        // The given list is held as passed, not copied, and every row is redrawn.
        mDatas = datas;
        notifyDataSetChanged();
    }

    public void setOnSwitchChangeListener(OnSwitchChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void convert(ViewHolder holder, HostStewardInfo item, final int position) {
        holder.setText(R.id.tv_steward_name, item.getStewardName());
        CheckBox sw = holder.getView(R.id.steward_switch);
        // Any nonzero status shows as on, not only 1.
        sw.setChecked(item.getStewardStatus() != 0);
        sw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CheckBox已自行切换，恢复原状态
                CheckBox box = (CheckBox) v;
                box.setChecked(!box.isChecked());
                // With no listener set, a tap only restores the old state. position is the row
                // index captured when convert bound this view.
                if (mListener != null) {
                    mListener.onSwitch(position);
                }
            }
        });
    }

    public interface OnSwitchChangeListener {
        void onSwitch(int position);
    }
}
