/*
 * Handles the comment-list response by writing straight into the CommentUI's loader, comments
 * list, adapter and errorState. onSuccess or onFailure sets errorState before onFinish calls
 * onLoadFinished, which passes that value to the refresh layout.
 */
package com.alsavex.dining.ui.comment;

import com.squareup.okhttp.Request;
import com.alsavex.dining.R;
import com.alsavex.dining.net.HttpClient;
import com.alsavex.dining.model.MyCommentBean;

class CommentLoadCallback extends HttpClient.ResponseCallback<MyCommentBean>
{
	final CommentUI ui;

	CommentLoadCallback(CommentUI ui) {
		this.ui = ui;
	}

	@Override
	public void onFailure(Request request, Exception e) {
		ui.loader.showMessage(R.drawable.ditanbar_prompt_not_data,-1);
		ui.errorState = 1;
	}

	@Override
	public void onFinish() {
		super.onFinish();
		ui.onLoadFinished();
	}

	@Override
	public void onSuccess(MyCommentBean response) {
		ui.errorState = 0;
		// A missing or empty page shows the empty image and leaves the list and adapter untouched.
		if (response.data != null && response.data.size() > 0) {
			ui.loader.hide();
			ui.comments.addAll(response.data);
			ui.adapter.notifyDataSetChanged();
		} else {
			ui.loader.showMessage(R.drawable.none,0);
		}
	}
}
