/*
 * Starts a load of the next page on the owner when it receives a message whose what is 2, first
 * switching NoticeUI into paging mode.
 */
package com.alsavex.dining.ui.message;

import android.os.Handler;
import android.os.Message;

class LoadMoreHandler extends Handler
{
	final NoticeUI owner;

	LoadMoreHandler(NoticeUI owner)
	{
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		if (msg.what == 2)
		{
			// load the next page, continuing after the last message shown
			owner.pageMode = 1;
			if (owner.messages.size() > 0)
			{
				// If the list is empty, the previous lastMsgId is kept; that value is 0 before any
				// page has arrived.
				owner.lastMsgId = owner.messages.get(owner.messages.size() - 1).msgId;
			}
			owner.loadMessages();
		}
	}
}
