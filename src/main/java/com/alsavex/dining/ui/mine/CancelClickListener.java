/*
 * Closes the logout confirmation dialog of SettingUI when its cancel button is tapped, leaving the
 * settings screen itself open.
 */
package com.alsavex.dining.ui.mine;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final SettingUI settingUI;

    CancelClickListener(SettingUI activity) {
        settingUI = activity;
    }

    @Override
    public void onClick(View view) {
        settingUI.logoutDialog.dismiss();
    }
}
