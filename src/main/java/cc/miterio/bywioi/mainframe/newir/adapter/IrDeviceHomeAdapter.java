/*
 * Feeds IrInfo rows to a list through the CommonAdapter base, drawing each row from the
 * item_ir_device layout. setDate swaps in a new list and triggers a redraw.
 */
package cc.miterio.bywioi.mainframe.newir.adapter;

import android.app.Activity;

import cc.miterio.base.adapter.CommonAdapter;
import cc.miterio.base.adapter.ViewHolder;
import cc.miterio.bywioi.R;
import cc.miterio.bywioi.mainframe.newir.model.IrInfo;

import java.util.List;

/** 红外设备列表 */
public class IrDeviceHomeAdapter extends CommonAdapter<IrInfo> {

    public IrDeviceHomeAdapter(Activity activity, List<IrInfo> list) {
        super(activity, list, R.layout.item_ir_device);
    }

    public void setDate(List<IrInfo> list) {
        // The caller's list becomes the data itself, so later changes to it show after the next
        // refresh.
        mDatas = list;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(ViewHolder holder, IrInfo item, int position) {
        // Only the name is bound; type and MAC are not shown in the row.
        holder.setText(R.id.ir_device_name, item.getIrDevName());
    }
}
