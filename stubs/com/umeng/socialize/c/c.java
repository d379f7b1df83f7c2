// Stand-in for the Umeng social SDK's SSO handler: takes an activity result back from the platform's app.
package com.umeng.socialize.c;

import android.content.Intent;

public interface c {

    void a(int requestCode, int resultCode, Intent data);
}
