/*
 * Stand-in for the Umeng social SDK's config object (UMSocialService.getConfig()). The stand-in
 * signs in and shares without leaving the app, so no SSO handler ever waits for an activity
 * result: getSsoHandler() finds none for any request code.
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }
}
