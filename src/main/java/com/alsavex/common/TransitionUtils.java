/*
 * Applies slide animations to the pending activity transition, so each method is meant to run just
 * after startActivity or finish.
 */
package com.alsavex.common;

import android.app.Activity;

import com.alsavex.dining.R;

public class TransitionUtils {

    public static void slideInFromRight(Object object) {
        // instanceof is false for null and for any object that is not an Activity, so such calls
        // do nothing.
        if (object instanceof Activity) {
            ((Activity) object).overridePendingTransition(R.anim.default_translate_in_from_right, R.anim.defaut_translate_out_to_left);
        }
    }

    public static void slideInFromLeft(Object object) {
        if (object instanceof Activity) {
            ((Activity) object).overridePendingTransition(R.anim.default_translate_in_from_left, R.anim.defaut_translate_out_to_right);
        }
    }

    public static void slideInFromBottom(Object object) {
        if (object instanceof Activity) {
            ((Activity) object).overridePendingTransition(R.anim.in_from_down, R.anim.in_form_center);
        }
    }

}
