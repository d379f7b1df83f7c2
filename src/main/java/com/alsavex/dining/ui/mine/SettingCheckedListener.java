/*
 * Maps the settings toggle to the push setting inversely: checked turns push off and unchecked
 * turns it on. SettingUI sets the toggle to the opposite of isPushEnabled to match, and each
 * change calls refreshPushState.
 */
package com.alsavex.dining.ui.mine;

import android.widget.CompoundButton;

import com.alsavex.dining.ui.LaunchUI;

class SettingCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final SettingUI settingUI;

    SettingCheckedListener(SettingUI activity) {
        settingUI = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
        if (isChecked) {// 打开 开关
            LaunchUI.setPushEnabled(false);
            LaunchUI.refreshPushState();
        } else {
            LaunchUI.setPushEnabled(true);
            LaunchUI.refreshPushState();
        }
    }
}
