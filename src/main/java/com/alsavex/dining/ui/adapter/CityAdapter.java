/*
 * Grid adapter with four fixed city tiles. Four parallel arrays, indexed by position, hold each
 * tile's normal icon, selected icon, city id and display name. getView reuses rows through a
 * holder, highlights the tile whose id equals LaunchUI.getCityId(), and attaches a
 * CityClickListener that returns the chosen city to the caller.
 */
package com.alsavex.dining.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alsavex.dining.R;
import com.alsavex.dining.ui.LaunchUI;
import com.alsavex.dining.ui.view.MyImageView;

public class CityAdapter extends BaseAdapter {
    Activity activity;

    private int[] normalIcons = {R.drawable.beijing_normal, R.drawable.shenzhen_normal, R.drawable.shanghai_normal, R.drawable.guangzhou_normal};
    private int[] selectedIcons = {R.drawable.beijing_click, R.drawable.shenzhen_click, R.drawable.shanghai_click, R.drawable.guangzhou_click};
    /**
     * Ids do not follow position order: position 0 maps to id 3 and position 1 to id 1. All four
     * arrays must stay aligned and hold four entries each.
     */
    int[] cityIds = {3, 1, 4, 2}; // 北京 深圳 上海 广州
    String[] cityNames = {"北京", "深圳", "上海", "广州"}; // 北京 深圳 上海 广州

    public CityAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // Fixed count that must equal the length of each city array.
        return 4;
    }

    @Override
    public Object getItem(int position) {
        // There are no item objects, so the grid is driven by position alone.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityViewHolder holder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.city_gv_item,parent, false);
            holder = new CityViewHolder();
            holder.cityImageView = convertView.findViewById(R.id.city_item_iv);
            convertView.setTag(holder);
        } else {
            holder = (CityViewHolder) convertView.getTag();
        }

        // E.g. with current city id 4, only position 2 shows its selected icon.
        if (LaunchUI.getCityId() == cityIds[position]) {
            holder.cityImageView.setBackgroundResource(selectedIcons[position]);
        } else {
            holder.cityImageView.setBackgroundResource(normalIcons[position]);
        }

        holder.cityImageView.setMyImageViewListener(new CityClickListener(this, position));

        return convertView;
    }


    class CityViewHolder {
        private MyImageView cityImageView;
    }

}
