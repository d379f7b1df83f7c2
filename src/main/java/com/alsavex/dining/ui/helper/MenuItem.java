package com.alsavex.dining.ui.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class MenuItem
{
	private String title;
	private int menuId;
	private Drawable icon;
	private Drawable selectedIcon;
	private int textColor;
	private int selectedTextColor;
	private int count;
	private Context context;

	public MenuItem(Context context) {
		this.context = context;
	}

	public int getMenuId() {
		return menuId;
	}

	public void setMenuId(int menuId) {
		this.menuId = menuId;
	}

	public int getTextColor() {
		return textColor;
	}

	public int getSelectedTextColor() {
		return selectedTextColor;
	}

	public void setSelectedTextColor(int selectedTextColor) {
		this.selectedTextColor = selectedTextColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleRes(int titleRes) {
		setTitle(context.getString(titleRes));
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public void setIconRes(int iconRes) {
		this.icon = context.getResources().getDrawable(iconRes);
	}

	public Drawable getSelectedIcon() {
		return selectedIcon;
	}

	public void setSelectedIcon(Drawable selectedIcon) {
		this.selectedIcon = selectedIcon;
	}

	public void setSelectedIconRes(int selectedIconRes) {
		this.selectedIcon = context.getResources().getDrawable(selectedIconRes);
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
