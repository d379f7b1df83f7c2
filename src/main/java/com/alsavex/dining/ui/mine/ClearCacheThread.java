/*
 * Background job started from SettingUI. After a fixed wait it empties ImageLoader's disk cache
 * and deletes all cached articles through CacheDatabaseHelper, then dismisses SettingUI's loading
 * dialog.
 */
package com.alsavex.dining.ui.mine;

import com.alsavex.dining.cache.CacheDatabaseHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

class ClearCacheThread extends Thread {
    final SettingUI settingUI;

    ClearCacheThread(SettingUI settingUI) {
        this.settingUI = settingUI;
    }

    @Override
    public void run() {
        try {
            // Waits two seconds before clearing both caches; an interrupt during the wait skips
            // the clearing and leaves the dialog showing.
            sleep(2000);
            ImageLoader.getInstance().clearDiskCache();
            // The activity serves as the context for the database helper.
            CacheDatabaseHelper.getInstance(settingUI).deleteAllArticles();
            settingUI.loadingDialog.dismissProgress();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        super.run();
    }
}
