/*
 * Backs a list of saved history entries, each a map whose "name" value is shown beside a delete
 * icon. Rows are built in code rather than inflated. Their sizes depend on AppConfig.surfaceType:
 * 1 or 2 gives larger 35dp rows, and anything else gives 30dp rows with smaller text. Tapping an
 * icon only reports the row position to the OnDeleteListener; the adapter itself never changes the
 * list.
 */
package com.veldezo.zendanix.sdk.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.util.AppConfig;
import com.veldezo.zendanix.sdk.util.DisplayUtil;

import java.util.List;
import java.util.Map;

public class ClearHistoryAdapter extends BaseAdapter {

    public interface OnDeleteListener {
        public void onDelete(int index);
    }

    Context context;

    List<Map<String, String>> list;

    public ClearHistoryAdapter(Context context, List<Map<String, String>> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ClearHistoryHolder holder;
        // Views are built only when nothing is recycled, and their holder is kept in the tag. A
        // reused row therefore keeps the sizes chosen when it was first made.
        if (convertView == null) {
            holder = new ClearHistoryHolder();
            convertView = new LinearLayout(context);
            AbsListView.LayoutParams layoutParams;
            // For surfaceType 1 or 2, the row is 35dp tall, the name is 245dp wide and the icon is
            // 35dp with 8dp padding, leaving 19dp for the image. Otherwise the row is 30dp, the
            // name 166dp with text size 10, and the icon 30dp with 10dp padding, leaving 10dp.
            if (AppConfig.surfaceType == 1 || AppConfig.surfaceType == 2) {
                layoutParams=new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 35));
            } else {
                layoutParams=new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DisplayUtil.getDip(context, 30));
            }
            convertView.setLayoutParams(layoutParams);
            ((LinearLayout) convertView).setOrientation(LinearLayout.HORIZONTAL);
            holder.nameView = new TextView(context);
            if (AppConfig.surfaceType == 1 || AppConfig.surfaceType == 2) {
                layoutParams=new AbsListView.LayoutParams(DisplayUtil.getDip(context, 245), DisplayUtil.getDip(context, 35));
                holder.nameView.setPadding(DisplayUtil.getDip(context, 5), 0,
                        DisplayUtil.getDip(context, 35), 0);
            } else {
                layoutParams=new AbsListView.LayoutParams(DisplayUtil.getDip(context, 166), DisplayUtil.getDip(context, 30));
                holder.nameView.setPadding(DisplayUtil.getDip(context, 2), 0,
                        0, 0);
                holder.nameView.setTextSize(10);
            }
            holder.nameView.setLayoutParams(layoutParams);
            holder.nameView.setGravity(Gravity.CENTER_VERTICAL);
            holder.nameView.setSingleLine(true);
            holder.nameView.setTextColor(0xff999999);
            ((LinearLayout) convertView).addView(holder.nameView);

            holder.deleteView = new ImageView(context);
            if (AppConfig.surfaceType == 1 || AppConfig.surfaceType == 2) {
                layoutParams=new AbsListView.LayoutParams(DisplayUtil.getDip(context, 35), DisplayUtil.getDip(context, 35));
                holder.deleteView.setPadding(DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8), DisplayUtil.getDip(context, 8));
                holder.deleteView.setImageDrawable(ResourceLoader.createDrawableFromResource("shoumeg_close_dele.png"));
            } else {
                layoutParams=new AbsListView.LayoutParams(DisplayUtil.getDip(context, 30),DisplayUtil.getDip(context, 30));
                holder.deleteView.setPadding(DisplayUtil.getDip(context, 10), DisplayUtil.getDip(context, 10), DisplayUtil
                        .getDip(context, 10), DisplayUtil.getDip(context, 10));
                holder.deleteView.setImageDrawable(ResourceLoader.createDrawableFromResource("zendanix_close_dele2.png"));
            }
            holder.deleteView.setLayoutParams(layoutParams);
            ((LinearLayout) convertView).addView(holder.deleteView);
            convertView.setTag(holder);
        } else {
            holder = (ClearHistoryHolder) convertView.getTag();
        }

        // Every map must hold a "name" entry; a null value there throws when toString is called.
        holder.nameView.setText(list.get(position).get("name").toString());
        // The click handler is replaced on every bind, so a recycled row reports its current
        // position. The listener is read only when the icon is tapped.
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDelete(position);
            }
        });

        return convertView;
    }

    private OnDeleteListener listener;

    public void setOnDeleteListener(OnDeleteListener listener) {
        this.listener = listener;
    }

    public  static class ClearHistoryHolder {
        public TextView nameView;
        public ImageView deleteView;
    }
}
