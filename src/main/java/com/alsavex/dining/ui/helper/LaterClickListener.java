/*
 * Listener for the update dialog's "later" button: it only dismisses the dialog and, unlike
 * UpdateClickListener, starts no download.
 */
package com.alsavex.dining.ui.helper;

import android.app.Dialog;
import android.view.View;

class LaterClickListener implements View.OnClickListener
{
	final UpdateDialog updateDialog;
	private final Dialog dialog;

	LaterClickListener(UpdateDialog updateDialog,Dialog dialog) {
		this.updateDialog = updateDialog;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
};
