package com.telvara.document.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HandleUtils {
    /**
     * SharedPreferences file holding how often each action key of HandleConfig was done.
     */
    public static final String RECORDS = "handle_records";
    private static final Map<String, String> imgWhs = new ConcurrentHashMap<>();

    public static void addHandleRecord(Context context, String key) {
        SharedPreferences records = context.getSharedPreferences(RECORDS, Context.MODE_PRIVATE);
        records.edit().putInt(key, records.getInt(key, 0) + 1).apply();
    }

    /**
     * The one shared map of image url to "width,height".
     */
    public static Map<String, String> getImgWhs() {
        return imgWhs;
    }

    public static void addImgWh(String url, String wh) {
        imgWhs.put(url, wh);
    }
}
