package org.cocos2dx.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects key/value pairs for a Lua callback and gives them as the text of one JSON object. A
 * later value for a key replaces the earlier one.
 */
public class ToLuaRes {
    private final JSONObject json = new JSONObject();

    public void setKeyValue(String key, String value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public String getJson() {
        return json.toString();
    }
}
