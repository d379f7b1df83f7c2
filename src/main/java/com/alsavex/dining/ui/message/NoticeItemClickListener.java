/*
 * Opens NoticeCUI for the tapped notice, passing its fields as extras. It also marks the row read
 * in the list at once, so the list shows it as read without waiting for the server.
 */
package com.alsavex.dining.ui.message;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alsavex.common.TransitionUtils;

class NoticeItemClickListener implements AdapterView.OnItemClickListener
{
	final NoticeUI owner;

	NoticeItemClickListener(NoticeUI owner)
	{
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// list positions are one ahead of the message index
		Intent intent = new Intent(owner, NoticeCUI.class);
		intent.putExtra("title", owner.messages.get(position - 1).title);
		intent.putExtra("content", owner.messages.get(position - 1).content);
		intent.putExtra("ctime", owner.messages.get(position - 1).ctime);
		intent.putExtra("msgId", owner.messages.get(position - 1).msgId);
		owner.startActivity(intent);
		TransitionUtils.slideInFromRight(owner);
		// The read flag is set after the new screen is started; the redraw below makes it visible
		// when the user returns to the list.
		owner.messages.get(position - 1).setReadStatus("true");
		owner.adapter.notifyDataSetChanged();
	}

}
