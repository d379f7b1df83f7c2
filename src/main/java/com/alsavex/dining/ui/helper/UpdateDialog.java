/*
 * Shows the app-update prompt and installs downloaded packages. Callers set a CheckVersionBean
 * with setUpdateInfo and then call showUpdateDialog. That method lists the version with one row
 * per description item and wires the later and update buttons to LaterClickListener and
 * UpdateClickListener. Those listeners read updateInfo and activity directly from this object.
 * installApk is static and independent, and isWifiConnected is a plain network check.
 */
package com.alsavex.dining.ui.helper;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsavex.dining.R;
import com.alsavex.dining.model.CheckVersionBean;

import java.io.File;

public class UpdateDialog
{
	/**
	 * Package-private so UpdateClickListener can read the download URL; when it is null, the
	 * version and description are not filled in.
	 */
	CheckVersionBean updateInfo;
	Activity activity;

	public UpdateDialog(Activity activity) {
		this.activity = activity;
	}

	private ProgressDialog progressDialog;

	public void setUpdateInfo(CheckVersionBean bean) {
		this.updateInfo = bean;
	}

	/**
	 * 安装应用
	 *
	 * @param filePath 文件路径
	 */
	public static void installApk(String filePath, Context context) {
		File file = new File(filePath);
		// A missing file is only logged, and no installer is started.
		if (!file.exists()) {
			Log.i("DownLoadReceive", "文件不存在");
			return;
		}
		//执行动作
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
			"application/vnd.android.package-archive");
		// Needed because the context may not be an Activity, so the installer has to start in a
		// new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public void showUpdateDialog() {
		final Dialog dialog = new Dialog(activity,R.style.update_dialog_style);
		dialog.setCanceledOnTouchOutside(false);
		View contentView = LayoutInflater.from(activity).
			inflate(R.layout.update_remind_dialog, null);
		TextView tvVersion = contentView.findViewById(R.id.update_remind_dialog_text_version);
		LinearLayout linearLayout = contentView.findViewById(R.id.update_remind_dialog_lin_content);
		if (updateInfo != null) {
			tvVersion.setText("版本更新：" + updateInfo.data.version);
			String content = updateInfo.data.description;
			// Semicolons split the description into rows, so "a;b;c" gives three rows; a
			// description without a semicolon, or null, becomes a single row.
			if (content != null && content.contains(";")) {
				String[] items = content.split(";");
				for (int i = 0; i < items.length; i++) {
					View view = LayoutInflater.from(activity).inflate(R.layout.update_remind_dialog_content_item, null);
					((TextView) view.findViewById(R.id.update_remind_dialog_text_content)).setText(items[i]);
					linearLayout.addView(view);
				}
			} else {
				View view = LayoutInflater.from(activity).inflate(R.layout.update_remind_dialog_content_item, null);
				((TextView) view.findViewById(R.id.update_remind_dialog_text_content)).setText(updateInfo.data.description);
				linearLayout.addView(view);
			}
		}

		contentView.findViewById(R.id.update_remind_dialog_text_later).setOnClickListener(new LaterClickListener(this,dialog));
		contentView.findViewById(R.id.update_remind_dialog_text_update).setOnClickListener(new UpdateClickListener(this,dialog));
		dialog.setContentView(contentView);
		dialog.show();
		setDialogFullWidth(dialog);
	}

	public void setDialogFullWidth(Dialog dialog) {
		dialog.show();//show的顺序必须位于以下代码的前面
		Display display = activity.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// Display.getWidth reports pixels, so the dialog is 80 pixels narrower than the screen: a
		// 1080-pixel display gives 1000.
		lp.width = display.getWidth() - 80;
		dialog.getWindow().setAttributes(lp);
	}

	public boolean isWifiConnected() {
		ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo != null) {
			// True only when the active network is Wi-Fi; with no active network the method
			// returns false.
			return networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
		}
		return false;
	}
}
