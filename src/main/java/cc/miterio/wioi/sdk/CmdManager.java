package cc.miterio.wioi.sdk;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网关命令: "key=" followed by the URL-encoded JSON body.
 */
public class CmdManager {

    public static String deviceProperty(String key, String json) throws UnsupportedEncodingException {
        return key + "=" + URLEncoder.encode(json, "UTF-8");
    }

    /** The gateway's answer as JSON, or null when there is none. */
    static JSONObject answer(String text) {
        if (text == null) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }
}
