/*
 * Static helpers that start a screen from the given activity and then request the
 * slide-in-from-right transition, one with no extras and one carrying an article's id and type
 * names. Both start the activity first and call TransitionUtils second.
 */
package com.alsavex.common;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens a screen with the slide-in-from-right transition, as the other openers do.
 */
public class ActivityNavigator {

    public static void startActivity(Activity activity, Class<?> cls) {
        activity.startActivity(new Intent(activity, cls));
        TransitionUtils.slideInFromRight(activity);
    }

    /**
     * Puts the article's id and type names in the extras artId, tname and tename.
     */
    public static void startActivityWithArticle(Activity activity, Class<?> cls, int artId, String tname, String tename) {
        Intent intent = new Intent(activity, cls);
        intent.putExtra("artId", artId);
        intent.putExtra("tname", tname);
        intent.putExtra("tename", tename);
        activity.startActivity(intent);
        TransitionUtils.slideInFromRight(activity);
    }
}
