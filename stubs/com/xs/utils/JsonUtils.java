// Stand-in for the speech-assessment SDK utilities (JsonUtils): reads the endpoint config JSON
// ({"gingerEndpoints":{"wss":[hosts]}}) with Gson; null when the text is not such JSON.
package com.xs.utils;

import com.core.entity.BasicUrlsEntity;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public final class JsonUtils {
    private JsonUtils() {
    }

    public static BasicUrlsEntity parseBasicJson(String json) {
        try {
            return new Gson().fromJson(json, BasicUrlsEntity.class);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
