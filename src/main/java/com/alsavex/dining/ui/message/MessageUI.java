/*
 * Shows the message hub screen and routes taps: the notice row opens NoticeUI, the comment row
 * opens CommentUI, and the close row finishes this activity. Views must be looked up before
 * listeners are attached, which is why onCreate calls initViews before bindListeners.
 */
package com.alsavex.dining.ui.message;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alsavex.common.ActivityNavigator;
import com.alsavex.common.TransitionUtils;
import com.alsavex.dining.R;
import com.alsavex.dining.ui.comment.CommentUI;

public class MessageUI extends Activity implements View.OnClickListener
{
	private ImageView backButton;

	private RelativeLayout noticeLayout, closeLayout, myCommentLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.message_main);
		initViews();
		bindListeners();

	}

	private void bindListeners()
	{

		noticeLayout.setOnClickListener(this);
		myCommentLayout.setOnClickListener(this);
		closeLayout.setOnClickListener(this);
	}

	private void initViews()
	{
		backButton = findViewById(R.id.ms_back);
		noticeLayout = findViewById(R.id.mg_cm_rl);
		closeLayout = findViewById(R.id.mg_rl_close);
		myCommentLayout = findViewById(R.id.mg_mycomment_rl);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.mg_rl_close:
				this.finish();
				// The transition is requested right after finish, so leaving this screen uses the
				// slide-from-left animation.
				TransitionUtils.slideInFromLeft(this);
				break;
			case R.id.mg_cm_rl:
				ActivityNavigator.startActivity(this, NoticeUI.class);
				break;
			case R.id.mg_mycomment_rl:
				ActivityNavigator.startActivity(this, CommentUI.class);
				break;
		}
	}
}
