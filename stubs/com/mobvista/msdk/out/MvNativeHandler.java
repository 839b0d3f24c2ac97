/*
 * Stand-in for the Mobvista native handler (an ad service, not served): writes the template list
 * of a preload request.
 */
package com.mobvista.msdk.out;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class MvNativeHandler {

    public static String getTemplateString(List<NativeListener.Template> templates) {
        JSONArray array = new JSONArray();
        try {
            for (NativeListener.Template template : templates) {
                array.put(new JSONObject().put("id", template.getId()).put("ad_num", template.getAdNum()));
            }
        } catch (JSONException e) {
            return "[]";
        }
        return array.toString();
    }
}
