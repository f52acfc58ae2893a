/* Stand-in for OkGo (com.lzy.okgo), not the original library: text and file parameters of a request. */
package com.lzy.okgo.model;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class HttpParams {
    public final LinkedHashMap<String, List<String>> urlParamsMap = new LinkedHashMap<>();
    public final LinkedHashMap<String, List<File>> fileParamsMap = new LinkedHashMap<>();

    public void put(String key, String value, boolean... isReplace) {
        if (key == null || value == null) return;
        add(urlParamsMap, key, value, isReplace.length == 0 || isReplace[0]);
    }

    public void put(String key, int value, boolean... isReplace) {
        put(key, String.valueOf(value), isReplace);
    }

    public void put(String key, long value, boolean... isReplace) {
        put(key, String.valueOf(value), isReplace);
    }

    public void put(String key, File file) {
        if (key != null && file != null) add(fileParamsMap, key, file, true);
    }

    public void put(HttpParams params) {
        if (params == null) return;
        for (String key : params.urlParamsMap.keySet()) urlParamsMap.put(key, new ArrayList<>(params.urlParamsMap.get(key)));
        for (String key : params.fileParamsMap.keySet()) fileParamsMap.put(key, new ArrayList<>(params.fileParamsMap.get(key)));
    }

    private static <V> void add(LinkedHashMap<String, List<V>> map, String key, V value, boolean replace) {
        List<V> list = map.get(key);
        if (list == null || replace) {
            list = new ArrayList<>();
            map.put(key, list);
        }
        list.add(value);
    }
}
