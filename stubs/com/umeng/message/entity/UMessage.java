/*
 * Stand-in for the Umeng push SDK's message class: a push message parsed from its JSON, shaped
 *   {"body": {"title": "...", "text": "..."},
 *    "extra": {"artId": "12", "tname": "觅食记", "tename": "FOOD"}}
 * "body" is required; "extra" is optional and its values are read as strings.
 */
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UMessage {
    public final String title;
    public final String text;
    public final Map<String, String> extra = new HashMap<String, String>();

    public UMessage(JSONObject json) throws JSONException {
        JSONObject body = json.getJSONObject("body");
        title = body.optString("title");
        text = body.optString("text");
        JSONObject extraJson = json.optJSONObject("extra");
        if (extraJson != null) {
            Iterator<String> keys = extraJson.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                extra.put(key, extraJson.optString(key));
            }
        }
    }
}
