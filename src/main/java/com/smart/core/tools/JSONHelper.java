/*
 * Serializes any object to JSON with a new default Gson on each call.
 */
package com.smart.core.tools;

import com.google.gson.Gson;

public class JSONHelper {

    /**
     * 对象转JSON字符串
     */
    public static String toJSON(Object object) {
        return new Gson().toJson(object);
    }
}
