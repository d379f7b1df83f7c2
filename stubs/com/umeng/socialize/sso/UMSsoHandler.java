// Stand-in for the Umeng social SDK's SSO handler: takes an activity result back from the platform's app.
package com.umeng.socialize.sso;

import android.content.Intent;

public interface UMSsoHandler {

    void authorizeCallBack(int requestCode, int resultCode, Intent data);
}
