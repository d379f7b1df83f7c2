/*
 * Stand-in for the Umeng social SDK's config object (UMSocialService.c()). The stand-in signs in
 * and shares without leaving the app, so no SSO handler ever waits for an activity result: a()
 * finds none for any request code.
 */
package com.umeng.socialize.controller;

import com.umeng.socialize.c.c;

public class SocializeConfig {

    public c a(int requestCode) {
        return null;
    }
}
