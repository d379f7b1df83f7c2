/*
 * Forwards the list's load-more gesture to LoadMoreHelper together with NoticeUI's handler and
 * loadingMore flag, so any page load goes through LoadMoreHandler.
 */
package com.alsavex.dining.ui.message;

import com.alsavex.dining.ui.helper.LoadMoreHelper;
import com.alsavex.dining.ui.view.DropDownListView;

class LoadMoreListener implements DropDownListView.OnLoadMoreListener
{
	final NoticeUI owner;

	LoadMoreListener(NoticeUI owner)
	{
		this.owner = owner;
	}

	@Override
	public void onLoadMore()
	{
		LoadMoreHelper.sendLoadResult(owner.loadMoreHandler, owner.loadingMore);
	}
}
