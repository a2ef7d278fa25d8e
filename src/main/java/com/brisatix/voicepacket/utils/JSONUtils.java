package com.brisatix.voicepacket.utils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class JSONUtils {

    /**
     * An object reply gives one map, an array reply one map per object; each map holds the
     * top-level fields as strings (nested objects and arrays as their JSON text). Text that is not
     * JSON gives an empty list.
     */
    public static ArrayList<Map<String, String>> getListMapByJson(String json) {
        ArrayList<Map<String, String>> result = new ArrayList<>();
        JsonElement root;
        try {
            root = JsonParser.parseString(json);
        } catch (RuntimeException e) {
            return result;
        }
        JsonArray items = new JsonArray();
        if (root.isJsonArray()) {
            items = root.getAsJsonArray();
        } else {
            items.add(root);
        }
        for (JsonElement item : items) {
            if (!item.isJsonObject()) {
                continue;
            }
            Map<String, String> map = new HashMap<>();
            for (Map.Entry<String, JsonElement> field : ((JsonObject) item).entrySet()) {
                JsonElement value = field.getValue();
                map.put(field.getKey(), value.isJsonNull() ? null : value.isJsonPrimitive() ? value.getAsString() : value.toString());
            }
            result.add(map);
        }
        return result;
    }
}
