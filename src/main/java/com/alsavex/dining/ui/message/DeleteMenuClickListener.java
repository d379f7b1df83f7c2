/*
 * Turns a tap on a swipe menu item into a delete request. It looks up the message id at the tapped
 * position and passes that position on, so DeleteCallback can capture the row.
 */
package com.alsavex.dining.ui.message;

import com.alsavex.dining.ui.helper.MenuModel;
import com.alsavex.dining.ui.view.DropDownListView;

class DeleteMenuClickListener implements DropDownListView.OnMenuItemClickListener
{

	final NoticeUI owner;

	DeleteMenuClickListener(NoticeUI owner)
	{
		this.owner = owner;
	}

	@Override
	public void onItemClick(int position, MenuModel menu, int index)
	{
		owner.deleteMessage(owner.messages.get(position).msgId, position);
	}
}
