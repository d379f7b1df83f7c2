/*
 * Shows one notice passed in by NoticeItemClickListener and tells the server it was read. onCreate
 * reads the title, content, time and id from the intent extras before calling initViews. That
 * order matters because initViews fills the text views from those fields and then sends the
 * mark-read request through markAsRead. The reply to that request goes to MarkReadCallback.
 */
package com.alsavex.dining.ui.message;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsavex.common.TransitionUtils;
import com.alsavex.dining.R;
import com.alsavex.dining.net.HttpClient;
import com.alsavex.dining.ui.LaunchUI;

import java.util.HashMap;

public class NoticeCUI extends Activity implements View.OnClickListener
{
	private TextView titleView, timeView, contentView;

	private ImageView backButton;

	private RelativeLayout closeLayout;

	private String title, content, ctime;
	private int msgId;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.noticecui_main);
		title = this.getIntent().getStringExtra("title");
		content = this.getIntent().getStringExtra("content");
		ctime = this.getIntent().getStringExtra("ctime");
		// A missing id extra gives 0, which is then sent as the msgId.
		msgId = this.getIntent().getIntExtra("msgId", 0);
		initViews();
		bindListeners();

	}

	private void bindListeners()
	{
		closeLayout.setOnClickListener(this);
	}

	private void initViews()
	{
		backButton = findViewById(R.id.noticec_back);
		titleView = findViewById(R.id.notice_title_dt);
		timeView = findViewById(R.id.notice_time_dt);
		contentView = findViewById(R.id.notice_content_dt);
		closeLayout = findViewById(R.id.noticec_rl_close);
		titleView.setText(title);
		timeView.setText(ctime);
		// The content is parsed as HTML, and LinkMovementMethod makes any links in it respond to
		// taps.
		contentView.setText(Html.fromHtml(content));
		contentView.setMovementMethod(LinkMovementMethod.getInstance());
		// The request is sent only after the views are filled, once per creation of this activity.
		markAsRead();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.noticec_rl_close:
				this.finish();
				TransitionUtils.slideInFromLeft(this);
				break;

		}
	}

	private void markAsRead()
	{
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("userTag", LaunchUI.getUserTag());
		// The id is sent as a decimal string, beside the user tag, in the posted form fields.
		data.put("msgId", msgId + "");
		HttpClient.post("https://dining.example/diningapi2.0/message/update.htm", new MarkReadCallback(this), data);
	}
}
