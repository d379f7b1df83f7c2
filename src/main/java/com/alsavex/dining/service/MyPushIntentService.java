/*
 * Receives push intents through the Umeng base service: onMessage lets the base class handle the
 * intent first, then reads the "body" string extra and builds a UMessage from it as JSON, catching
 * and dropping any exception thrown on the way.
 */
package com.alsavex.dining.service;

import android.content.Context;
import android.content.Intent;

import com.umeng.message.UmengBaseIntentService;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

/**
 * 继承UmengBaseIntentService类接收Push消息
 */

public class MyPushIntentService extends UmengBaseIntentService {
	private static final String TAG = MyPushIntentService.class.getName();

	@Override
	protected void onMessage(Context ctx, Intent intent) {
		super.onMessage(ctx, intent);
		try {
			String bodyString = intent.getStringExtra("body");
			UMessage msg = new UMessage(new JSONObject(bodyString));

		} catch (Exception e) {
		}
	}
}
