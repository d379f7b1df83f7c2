/*
 * Confirms logout from SettingUI's dialog. It broadcasts the logout action that MeUI's
 * LikeReceiver listens for, then closes the dialog and the settings screen with a slide-back
 * transition.
 */
package com.alsavex.dining.ui.mine;

import android.content.Intent;
import android.view.View;

import com.alsavex.common.TransitionUtils;

class LogoutClickListener implements View.OnClickListener {
    final SettingUI settingUI;

    LogoutClickListener(SettingUI activity) {
        settingUI = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        // This action string must match the one MeUI registers in its IntentFilter, or the profile
        // screen never hears of the logout.
        intent.setAction("mine_out_login_receive_action");
        settingUI.sendBroadcast(intent);
        settingUI.logoutDialog.dismiss();
        settingUI.finish();
        TransitionUtils.slideInFromLeft(settingUI);
    }
}
