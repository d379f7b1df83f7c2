/*
 * Collects feedback text and posts it with the user tag. The send button's listener calls
 * submitFeedback, which rejects blank input with a toast. Otherwise it shows a progress dialog and
 * posts, and FeedbackCallback then closes the dialog and reports the result.
 */
package com.alsavex.dining.ui.mine;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alsavex.common.TransitionUtils;
import com.alsavex.dining.R;
import com.alsavex.dining.net.HttpClient;
import com.alsavex.dining.ui.LaunchUI;
import com.alsavex.dining.ui.helper.LoadingDialog;
import com.alsavex.dining.ui.view.CustomToast;

import java.util.HashMap;

/**
 * 意见反馈界面
 *
 */
public class FeedbackUI extends Activity {

	/**
	 * Reused across submissions. Each send overwrites the same two keys, userTag and content, so
	 * no other entries build up.
	 */
	private HashMap<String, String> params = new HashMap<String, String>();
	private EditText contentEdit;
	private TextView sendButton;

	LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_main);

		initViews();
	}

    private void initViews() {
        loadingDialog = new LoadingDialog(this);

        contentEdit = findViewById(R.id.et_sendmessage);
        sendButton = findViewById(R.id.iv_emoticons_normal);
        sendButton.setOnClickListener(new FeedbackClickListener(this));
    }

    /**
	 * 返回按钮点击事件
	 *
	 * @param view
	 */
	public void back(View view) {
		this.finish();
		TransitionUtils.slideInFromLeft(this);
	}

	/***
	 * 意见反馈
	 */
	public void submitFeedback() {
		// The check trims first, so input made only of spaces counts as empty. For example, "   "
		// trims to "" and shows the toast instead of posting.
		if(contentEdit.getText().toString().trim()!=null&& !contentEdit.getText().toString().trim().equals("")) {
			params.put("userTag", LaunchUI.getUserTag());
			// The untrimmed text is sent, so leading and trailing whitespace typed by the user is
			// kept.
			params.put("content", contentEdit.getText().toString());
			loadingDialog.showProgress("正在提交反馈...", false);
			HttpClient.post("https://api.example/diningapi2.0/common/suggest/create.htm", new FeedbackCallback(this), params);

		} else {
			CustomToast.show(this, "输入的内容不能为空");
		}
	}

}
