/*
 * Wraps one shared Gson instance that turns JSON into objects, lists or maps, and lists back into
 * JSON.
 */
package com.jalvidor.lib.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GsonUtil {

    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    /**
     * Parses a JSON array; null or empty text gives an empty list.
     */
    public static <T> ArrayList<T> fromJson2List(String json, Class<T> type) {
        ArrayList<T> list = null;
        if (json != null && !json.isEmpty()) {
            // Gson needs the runtime type ArrayList<type>, built here by getParameterized, because
            // the class object alone loses the element type. The text "null" also parses to null
            // and is then replaced by an empty list.
            list = GSON.fromJson(json, TypeToken.getParameterized(ArrayList.class, type).getType());
        }
        return list == null ? new ArrayList<T>() : list;
    }

    public static Map<String, Object> fromJson2Map(String json) {
        return GSON.fromJson(json, new TypeToken<Map<String, Object>>() {
        }.getType());
    }

    public static String fromList2Json(List<?> list) {
        return GSON.toJson(list);
    }
}
