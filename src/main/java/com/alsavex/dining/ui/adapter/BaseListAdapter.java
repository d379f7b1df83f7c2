/*
 * Decorates another ListAdapter for a DropDownListView. Counts, items, ids, view types and enabled
 * state all come from the wrapped adapter. getView wraps each row in a SwipeItemView paired with a
 * DropDownItemView menu. Subclasses override createMenu to add menu items and onItemChildClick to
 * react to taps, which arrive through onSwipeItemClick.
 */
package com.alsavex.dining.ui.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.alsavex.dining.ui.helper.MenuModel;
import com.alsavex.dining.ui.view.DropDownItemView;
import com.alsavex.dining.ui.view.DropDownListView;
import com.alsavex.dining.ui.view.SwipeItemView;

/**
 * Wraps a list's adapter: every call goes to the wrapped adapter, and each row it returns is put in a
 * SwipeItemView with a menu that createMenu fills. Data-set observers are registered on the
 * wrapped adapter, so its notifyDataSetChanged reaches the list.
 */
public class BaseListAdapter implements ListAdapter, DropDownItemView.OnSwipeItemClickListener {
    private ListAdapter adapter;
    private Context context;

    public BaseListAdapter(Context context, ListAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
    }

    @Override
    public int getCount() {
        return adapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return adapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The list recycles only views this method returned, so a non-null convertView is always a
        // SwipeItemView.
        SwipeItemView layout = (SwipeItemView) convertView;
        // The wrapped adapter is offered the inner content view to reuse, not the wrapper.
        View content = adapter.getView(position, layout == null ? null : layout.getContentView(), parent);
        // A new wrapper and menu are built when there is none, or when the wrapped adapter
        // returned a different view instead of reusing the content, because a SwipeItemView is
        // built around one content view.
        if (layout == null || content != layout.getContentView()) {
            MenuModel menu = new MenuModel(context);
            createMenu(menu);
            // The parent is cast to DropDownListView, so this adapter works in that list only; any
            // other parent throws ClassCastException.
            DropDownItemView menuView = new DropDownItemView(menu, (DropDownListView) parent);
            menuView.setOnSwipeItemClickListener(this);
            layout = new SwipeItemView(content, menuView);
        }
        // Set on every bind, whether the wrapper is reused or new, so a menu tap reports the row
        // the view shows now.
        layout.getMenuView().setPosition(position);
        return layout;
    }

    /**
     * Fills a new row's menu; no items by default.
     */
    public void createMenu(MenuModel menuModel) {
    }

    /**
     * A tap on the menu item at index of the row itemView.getPosition().
     */
    public void onItemChildClick(DropDownItemView itemView, MenuModel menuModel, int index) {
    }

    @Override
    public void onSwipeItemClick(DropDownItemView itemView, MenuModel menuConfig, int position) {
        onItemChildClick(itemView, menuConfig, position);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        adapter.unregisterDataSetObserver(observer);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return adapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return adapter.isEnabled(position);
    }

    @Override
    public boolean hasStableIds() {
        return adapter.hasStableIds();
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        // View type count and types pass through unchanged, so a recycled wrapper always holds
        // content made for the same type.
        return adapter.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
        return adapter.isEmpty();
    }
}
