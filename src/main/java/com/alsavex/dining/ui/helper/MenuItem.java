/*
 * Mutable description of one menu entry: title, id, icon, background, text color, text size and
 * width. The Context is kept only to resolve resource ids. The Res setters turn a string or
 * drawable resource into the stored value, which the plain getters then return.
 */
package com.alsavex.dining.ui.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class MenuItem
{
	private String title;
	private int menuId;
	private Drawable icon;
	private Drawable background;
	private int textColor;
	private int textSize;
	private int width;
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

	public int getTextSize() {
		return textSize;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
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

	/**
	 * Looks the string up now and stores only the text, so getTitle returns plain text and no
	 * resource id is kept.
	 */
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
		// Uses Resources.getDrawable(int) without a theme and replaces any icon set earlier
		// through setIcon.
		this.icon = context.getResources().getDrawable(iconRes);
	}

	public Drawable getBackground() {
		return background;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public void setBackgroundRes(int backgroundRes) {
		this.background = context.getResources().getDrawable(backgroundRes);
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}
}
