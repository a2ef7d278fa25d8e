package com.brisatix.voicepacket.http;

import java.util.Map;
import java.util.TreeMap;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Asynchronous form POST. The callback runs on OkHttp's worker thread; a null value is sent as an
 * empty field.
 */
public class HttpClient {
    private static final OkHttpClient client = new OkHttpClient();

    public static void post(String url, TreeMap<String, String> params, Callback callback) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            body.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        client.newCall(new Request.Builder().url(url).post(body.build()).build()).enqueue(callback);
    }
}
