/*
 * Listener for the update button: it closes the dialog and then downloads the package from the URL
 * in the UpdateDialog's updateInfo, using fixed title and description strings. updateInfo must be
 * set before a click.
 */
package com.alsavex.dining.ui.helper;

import android.app.Dialog;
import android.view.View;

import com.alsavex.common.ApkDownloader;

class UpdateClickListener implements View.OnClickListener
{
	final UpdateDialog updateDialog;
	private final Dialog dialog;

	UpdateClickListener(UpdateDialog updateDialog, Dialog dialog) {
		this.updateDialog = updateDialog;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		new ApkDownloader(updateDialog.activity, updateDialog.updateInfo.data.url, "潮生活", "版本升级").startDownload();
	}
};
