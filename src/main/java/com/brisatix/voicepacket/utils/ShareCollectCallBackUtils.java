/*
 * Sends two POST requests through HttpClient: one to the share path and one to the collect path
 * under HttpConfig.SERVER, each carrying the caller's audio_id and type. Each response body is
 * parsed with JSONUtils into a list of maps, and the first map's code is compared with "200".
 * Nothing is returned to the caller, and the methods return without waiting for the request to
 * complete.
 */
package com.brisatix.voicepacket.utils;

import com.brisatix.voicepacket.http.HttpClient;
import com.brisatix.voicepacket.http.HttpConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ShareCollectCallBackUtils {

    public static void shareCallBack(String id ,String type) {
        String url = HttpConfig.SERVER + HttpConfig.SHARE;
        // A TreeMap keeps the parameters sorted by key, so HttpClient receives audio_id before
        // type.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("audio_id", id);
        params.put("type",type);
        HttpClient.post(url, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() consumes the body, so it can be read only once per response.
                String jsonData = response.body().string();
                ArrayList<Map<String, String>> datas = JSONUtils.getListMapByJson(jsonData);
                // Checking the size first keeps get(0) from failing when the body parses to an
                // empty list.
                if (datas.size() > 0 ) {
                    String resultCode = datas.get(0).get("code");
                    if ("200".equals(resultCode)) {
                    }
                }
            }
        });
    }

    public static void collectCallBack(String id ,String type) {
        // Same steps as shareCallBack; only the path differs, HttpConfig.collect instead of SHARE.
        String url = HttpConfig.SERVER + HttpConfig.collect;
        TreeMap<String, String> params = new TreeMap<>();
        params.put("audio_id", id);
        params.put("type",type);
        HttpClient.post(url, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String jsonData = response.body().string();
                ArrayList<Map<String, String>> datas = JSONUtils.getListMapByJson(jsonData);
                // The same guard on an empty parse result applies here before the first map's code
                // is read.
                if (datas.size() > 0 ) {
                    String resultCode = datas.get(0).get("code");
                    if ("200".equals(resultCode)) {
                    }
                }
            }
        });

    }
}
