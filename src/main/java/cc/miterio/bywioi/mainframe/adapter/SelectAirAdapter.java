/*
 * A CommonAdapter that fills one item_select_air row per DeviceTypeEntity, such as those from
 * HostSubDevInfoDao.selAirOutContion, by setting the select_air_name text in convert.
 */
package cc.miterio.bywioi.mainframe.adapter;

import android.content.Context;
import android.text.TextUtils;

import cc.miterio.base.adapter.CommonAdapter;
import cc.miterio.base.adapter.ViewHolder;
import cc.miterio.bywioi.R;
import cc.miterio.bywioi.mainframe.model.DeviceTypeEntity;
import cc.miterio.bywioi.mainframe.model.HostSubDevInfo;
import cc.miterio.bywioi.mainframe.util.DeviceTool;

import java.util.List;

/** 空调外机列表：名称为空时显示类型名 */
public class SelectAirAdapter extends CommonAdapter<DeviceTypeEntity> {

    public SelectAirAdapter(Context context, List<DeviceTypeEntity> list) {
        super(context, list, R.layout.item_select_air);
    }

    @Override
    protected void convert(ViewHolder holder, DeviceTypeEntity item, int position) {
        HostSubDevInfo info = item.getDevInfo();
        String name = info.getDeviceName();
        // Null, empty and whitespace-only names all fall back: "  " trims to "" and shows the
        // type's string. A non-blank name is shown untrimmed.
        if (name == null || TextUtils.isEmpty(name.trim())) {
            name = mContext.getString(DeviceTool.getName(info.getDeviceType()));
        }
        holder.setText(R.id.select_air_name, name);
    }
}
