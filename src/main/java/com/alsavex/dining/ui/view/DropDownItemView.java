/*
 * Builds a horizontal row of tappable cells, one per MenuItem of the given MenuModel, and reports
 * which cell was tapped. The constructor walks the items in list order and addItem gives each a
 * vertical, centred child whose id is the item's index, holding an optional icon above an optional
 * title. onClick passes the tapped child's id to the listener as the position, but only when a
 * listener is set and the attached SwipeItemView allows clicks.
 */
package com.alsavex.dining.ui.view;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsavex.dining.ui.helper.MenuItem;
import com.alsavex.dining.ui.helper.MenuModel;

public class DropDownItemView extends LinearLayout implements View.OnClickListener {
    private DropDownListView dropDownListView;
    private OnSwipeItemClickListener listener;//事件回调监听
    /**
     * Row position kept for callers through getPosition/setPosition; the position given to the
     * listener on click comes from the child's id, not from this field.
     */
    private int position;
    private MenuModel menuConfig;
    private SwipeItemView layout;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public DropDownItemView(MenuModel menuConfig, DropDownListView dropDownListView) {
        super(menuConfig.getContext());
        this.dropDownListView = dropDownListView;
        this.menuConfig = menuConfig;
        int i = 0;
        for (MenuItem item : menuConfig.getItems()) {
            addItem(item, i);
            i++;
        }
    }

    private void addItem(MenuItem item, int index) {
        // The item's width is in pixels, and the child fills the row's height.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(item.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout item_layout = new LinearLayout(getContext());
        // The id is the item's index, so the third item gets id 2, and onClick passes v.getId() on
        // as that position.
        item_layout.setId(index);
        item_layout.setGravity(Gravity.CENTER);
        item_layout.setOrientation(LinearLayout.VERTICAL);
        item_layout.setLayoutParams(lp);
        item_layout.setBackgroundDrawable(item.getBackground());
        item_layout.setOnClickListener(this);
        addView(item_layout);
        // An item with no icon and an empty title still yields an empty but clickable cell; with
        // both, the icon sits above the title because it is added first.
        if (item.getIcon() != null)
            item_layout.addView(createIconView(item));
        if (!TextUtils.isEmpty(item.getTitle()))
            item_layout.addView(createTextView(item));
    }

    private ImageView createIconView(MenuItem item) {
        ImageView icon = new ImageView(getContext());
        icon.setImageDrawable(item.getIcon());
        return icon;
    }

    private TextView createTextView(MenuItem item) {
        TextView tv = new TextView(getContext());
        tv.setText(item.getTitle());
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(item.getTextSize());
        tv.setTextColor(item.getTextColor());
        return tv;
    }

    @Override
    public void onClick(View v) {
        // setLayout must have been called before a click arrives while a listener is set, because
        // layout's isClickEnabled is read here; when it returns false the tap is dropped.
        if (listener != null && layout.isClickEnabled()) {
            listener.onSwipeItemClick(this, menuConfig, v.getId());
        }
    }

    public OnSwipeItemClickListener getOnSwipeItemClickListener() {
        return listener;
    }

    public void setOnSwipeItemClickListener(OnSwipeItemClickListener onItemClickListener) {
        this.listener = onItemClickListener;
    }

    public void setLayout(SwipeItemView layout) {
        this.layout = layout;
    }

    public interface OnSwipeItemClickListener {
        void onSwipeItemClick(DropDownItemView itemView, MenuModel menuConfig, int position);
    }
}
