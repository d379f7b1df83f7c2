/*
 * Wraps one ProgressDialog that is created in the constructor, with this object as its key
 * listener. showProgress sets the message and cancelability before showing, and dismissProgress or
 * any key event hides the dialog.
 */
package com.alsavex.dining.ui.helper;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

public class LoadingDialog implements DialogInterface.OnKeyListener
{
	private ProgressDialog progressDialog;
	private Context context;

	public LoadingDialog(Context context) {
		this.context = context;
		progressDialog = new ProgressDialog(context);
		progressDialog.setOnKeyListener(this);
	}

	public void showProgress(String info, boolean cancel) {
		progressDialog.setMessage(info);
		progressDialog.setCancelable(cancel);
		progressDialog.show();
	}

	/**
	 * Dismisses on every key event whatever the cancel flag, then returns false so the event still
	 * gets the dialog's default handling.
	 */
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		return false;
	}

	public void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
}
