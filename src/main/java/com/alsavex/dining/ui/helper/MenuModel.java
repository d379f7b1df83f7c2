/*
 * Ordered list of MenuItem entries plus a selected index, which is the type MenuCallback receives,
 * together with the Context that built it.
 */
package com.alsavex.dining.ui.helper;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MenuModel
{
	private List<MenuItem> items;
	private Context context;
	private int selectedIndex;

	public MenuModel(Context context) {
		this.context = context;
		items = new ArrayList<MenuItem>();
	}

	public Context getContext() {
		return context;
	}

	public void addItem(MenuItem item) {
		items.add(item);
	}

	public void removeItem(MenuItem item) {
		// List.remove(Object) removes the first equal item, and MenuItem does not override equals,
		// so only that same instance is removed.
		items.remove(item);
	}

	public List<MenuItem> getItems() {
		return items;
	}

	public MenuItem getItem(int index) {
		return items.get(index);
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void setSelectedIndex(int index) {
		selectedIndex = index;
	}
}
