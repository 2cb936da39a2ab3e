/*
 * Small string helpers: a null-or-empty test, and conversion of a string list to and from JSON
 * array text. Parsing never throws: a null, empty or malformed input gives an empty list and logs
 * the error.
 */
package com.elletor.zeropointwaves.Utility;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

public class StringUtils {

    public static boolean isEmpty(String s) {
        // Only null and "" count as empty; a string of spaces does not.
        return s == null || s.isEmpty();
    }

    // ["Monday","Friday"]
    public static String convertArrayListToJSONArrayString(ArrayList<String> list) {
        // Elements keep list order, e.g. [Monday, Friday] gives ["Monday","Friday"].
        return new JSONArray(list).toString();
    }

    // A null, empty or malformed string gives an empty list.
    public static ArrayList<String> convertJSONArrayStringToArrayList(String json) {
        ArrayList<String> list = new ArrayList<>();
        if (isEmpty(json)) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            // The error is logged rather than thrown, so the caller always gets a list back.
            Log.e(Constants.ZPW_LOG, "Error parsing " + json);
        }
        return list;
    }
}
