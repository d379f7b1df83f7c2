/*
 * Builds the one swipe menu item shown behind each notice row: a red button with a white title, 90
 * dp wide. The width is converted to pixels through NoticeUI.dipToPx, and taps on the item go to
 * DeleteMenuClickListener.
 */
package com.alsavex.dining.ui.message;

import android.graphics.Color;

import com.alsavex.dining.R;
import com.alsavex.dining.ui.helper.MenuCallback;
import com.alsavex.dining.ui.helper.MenuItem;
import com.alsavex.dining.ui.helper.MenuModel;

class DeleteMenuCreator implements MenuCallback
{
	final NoticeUI owner;

	DeleteMenuCreator(NoticeUI owner)
	{
		this.owner = owner;
	}

	@Override
	public void onMenuUpdated(MenuModel menu)
	{
		MenuItem deleteItem = new MenuItem(owner.getApplicationContext());
		deleteItem.setBackgroundRes(R.color.red);
		// The width is given in pixels, so the dp value must be converted before it is set.
		deleteItem.setWidth(owner.dipToPx(90));
		deleteItem.setTitle("删除");
		deleteItem.setTextSize(18);
		deleteItem.setTextColor(Color.WHITE);
		menu.addItem(deleteItem);
	}
}
