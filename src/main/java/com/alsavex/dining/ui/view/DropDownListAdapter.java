/*
 * Wraps another ListAdapter through BaseListAdapter and routes its menu hooks back to the owning
 * DropDownListView. Menu content comes from the list's menuCreator. A tap on a menu item goes to
 * the list's menuItemClickListener with the row position, the menu model and the item index, and
 * then any open swiped row is closed.
 */
package com.alsavex.dining.ui.view;

import android.content.Context;
import android.widget.ListAdapter;

import com.alsavex.dining.ui.adapter.BaseListAdapter;
import com.alsavex.dining.ui.helper.MenuModel;

class DropDownListAdapter extends BaseListAdapter {
    final DropDownListView listView;

    DropDownListAdapter(DropDownListView listView, Context context, ListAdapter adapter) {
        super(context, adapter);
        this.listView = listView;
    }

    @Override
    public void createMenu(MenuModel menuModel) {
        // menuCreator, which may be absent, fills the new row's menu.
        if (this.listView.menuCreator != null) {
            this.listView.menuCreator.onMenuUpdated(menuModel);
        }
    }

    @Override
    public void onItemChildClick(DropDownItemView itemView, MenuModel menuModel, int index) {
        if (this.listView.menuItemClickListener != null) {
            this.listView.menuItemClickListener.onItemClick(itemView.getPosition(), menuModel, index);
        }
        // This runs even when no click listener is set, so a menu-item tap closes the swiped row
        // whenever swipeItem is present.
        if (this.listView.swipeItem != null) {
            this.listView.swipeItem.closeMenu();
        }
    }
}
