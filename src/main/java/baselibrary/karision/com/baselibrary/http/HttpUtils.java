package baselibrary.karision.com.baselibrary.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import baselibrary.karision.com.baselibrary.dao.INetListenner;
import baselibrary.karision.com.baselibrary.model.HttpResultNew;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Signed form POSTs to the goods server. Sent: the params plus appid, timeline (unix seconds) and
 * sign = md5(join("&", sorted "k=v") + appKey). Reply {"errcode":200,"msg":"…","data":…}; data
 * becomes a beanClass, or an ArrayList of beanClass when it is an array. The listener runs on the
 * main thread.
 */
public class HttpUtils {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Gson GSON = new Gson();

    /** ctx and flag are the caller's; the request does not depend on them. */
    public static void post(String appId, String appKey, String url, Map<String, ?> params, Context ctx,
                            final Class<?> beanClass, final INetListenner l, final int what, boolean flag) {
        TreeMap<String, String> all = new TreeMap<>();
        if (params != null) {
            for (Map.Entry<String, ?> e : params.entrySet()) {
                all.put(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
            }
        }
        all.put("appid", appId);
        all.put("timeline", String.valueOf(System.currentTimeMillis() / 1000));
        all.remove("sign");
        StringBuilder plain = new StringBuilder();
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : all.entrySet()) {
            if (plain.length() > 0) {
                plain.append('&');
            }
            plain.append(e.getKey()).append('=').append(e.getValue());
            form.add(e.getKey(), e.getValue());
        }
        form.add("sign", md5(plain + appKey));

        CLIENT.newCall(new Request.Builder().url(url).post(form.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(l, new HttpResultNew(-1, -1, "网络连接失败，请稍后重试", null));
            }

            @Override
            public void onResponse(Call call, Response response) {
                HttpResultNew result;
                try {
                    result = parse(response.body().string(), beanClass, what);
                } catch (Exception e) {
                    result = new HttpResultNew(-1, -1, response.isSuccessful() ? "数据解析失败" : "网络连接失败，请稍后重试", null);
                } finally {
                    response.close();
                }
                deliver(l, result);
            }
        });
    }

    private static HttpResultNew parse(String body, Class<?> beanClass, int what) {
        JsonObject json = new JsonParser().parse(body).getAsJsonObject();
        int errcode = json.get("errcode").getAsInt();
        String msg = json.has("msg") && !json.get("msg").isJsonNull() ? json.get("msg").getAsString() : "";
        JsonElement data = json.get("data");
        Object value = null;
        if (data != null && !data.isJsonNull()) {
            if (data.isJsonArray()) {
                List<Object> list = new ArrayList<>();
                for (JsonElement e : data.getAsJsonArray()) {
                    list.add(GSON.fromJson(e, beanClass));
                }
                value = list;
            } else {
                value = GSON.fromJson(data, beanClass);
            }
        }
        return new HttpResultNew(what, errcode, msg, value);
    }

    private static void deliver(final INetListenner l, final HttpResultNew result) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onResult(result);
                }
            }
        });
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
