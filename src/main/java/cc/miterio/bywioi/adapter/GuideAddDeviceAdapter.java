/*
 * Shows an icon and a name for each row. The base adapter's list holds the drawable ids, and
 * titles is a second list read at the same position.
 */
package cc.miterio.bywioi.adapter;

import android.content.Context;
import android.widget.ImageView;

import cc.miterio.base.adapter.CommonAdapter;
import cc.miterio.base.adapter.ViewHolder;
import cc.miterio.bywioi.R;

import java.util.List;

/** 添加设备的图标与名称 */
public class GuideAddDeviceAdapter extends CommonAdapter<Integer> {
    private List<String> titles;

    public GuideAddDeviceAdapter(Context context, List<Integer> images, List<String> titles) {
        super(context, images, R.layout.item_guide_add_device);
        this.titles = titles;
    }

    @Override
    protected void convert(ViewHolder holder, Integer image, int position) {
        ImageView img = holder.getView(R.id.guide_add_device_img);
        img.setImageResource(image);
        // titles must be at least as long as the image list, or get throws for the later rows.
        holder.setText(R.id.guide_add_device_title, titles.get(position));
    }
}
