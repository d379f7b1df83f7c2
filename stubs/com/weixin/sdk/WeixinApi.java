/*
 * Stand-in for the WeChat open SDK's API object (what WeixinLogin.getWeixinApi() returns): e()
 * says whether the WeChat client is installed; true unless setInstalled(false) says otherwise.
 */
package com.weixin.sdk;

public class WeixinApi {
    private static boolean installed = true;

    public static void setInstalled(boolean installed) {
        WeixinApi.installed = installed;
    }

    public boolean e() {
        return installed;
    }
}
