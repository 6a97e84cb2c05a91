/*
 * post builds a form body from the params and sends it asynchronously with one shared
 * OkHttpClient. It turns every outcome into an HttpResult: parse reads errcode, errmsg and data,
 * while fail covers network and parse errors with errcode -1. deliver posts the result to the main
 * looper, so onBack never runs on OkHttp's thread.
 */
package com.bralevo.lib.http;

import android.os.Handler;
import android.os.Looper;

import com.bralevo.lib.BaseApplication;
import com.bralevo.lib.R;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Form POSTs to the account server (api_domain + path). Reply {"errcode":0,"errmsg":"…","data":…};
 * data becomes an ArrayList of beanClass (array), a beanClass (object) or, for String.class, the
 * text. The callback runs on the main thread.
 */
public class HttpRequest {

    private static final HttpRequest SINGLE = new HttpRequest();
    private static final Gson GSON = new Gson();
    private final OkHttpClient client = new OkHttpClient();

    public static HttpRequest getSingle() {
        return SINGLE;
    }

    /** Server root, ends with "/". */
    public String getApiDomain() {
        return BaseApplication.appContext.getString(R.string.api_domain);
    }

    public <T> void post(String path, Map<String, String> params, final Class<?> beanClass, final HttpCallBackListener<T> cb) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // A null value is sent as an empty field instead of being left out.
                form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        // The path is appended to the domain with no separator added; for example "need4/userinfo"
        // gives api_domain followed directly by need4/userinfo.
        Request request = new Request.Builder().url(getApiDomain() + path).post(form.build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(cb, fail("网络连接失败，请稍后重试"));
            }

            @Override
            public void onResponse(Call call, Response response) {
                HttpResult<T> result;
                try {
                    // Any exception lands in the catch, from reading the body or parsing it,
                    // including a non-JSON body or a non-numeric errcode. A 2xx reply that fails
                    // this way is reported as a parse error; any other status as a network error.
                    result = parse(response.body().string(), beanClass);
                } catch (Exception e) {
                    result = fail(response.isSuccessful() ? "数据解析失败" : "网络连接失败，请稍后重试");
                } finally {
                    // Closed in every case, whether the body was read or reading failed.
                    response.close();
                }
                deliver(cb, result);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private <T> HttpResult<T> parse(String body, Class<?> beanClass) {
        JsonObject json = new JsonParser().parse(body).getAsJsonObject();
        HttpResult<T> result = new HttpResult<>();
        // A reply without errcode gets -1, the same code as a failed request, so callers checking
        // errcode == 0 treat it as a failure. A missing or null errmsg becomes an empty string.
        result.errcode = json.has("errcode") ? json.get("errcode").getAsInt() : -1;
        result.errmsg = json.has("errmsg") && !json.get("errmsg").isJsonNull() ? json.get("errmsg").getAsString() : "";
        JsonElement data = json.get("data");
        // For String.class, a primitive value is taken as its text, and an object or array as its
        // JSON text. For example, data 12 gives "12", and data {"a":1} gives {"a":1}.
        if (beanClass == String.class && data != null && !data.isJsonNull()) {
            result.data = (T) (data.isJsonPrimitive() ? data.getAsString() : data.toString());
        } else {
            // The cast to T is unchecked here. The caller's T must match what beanOf returns for
            // the reply's shape: a bean, or an ArrayList when data is an array.
            result.data = (T) beanOf(data, beanClass);
        }
        return result;
    }

    /** Reply data as a beanClass, or an ArrayList of beanClass when it is an array; null when missing. */
    public static Object beanOf(JsonElement data, Class<?> beanClass) {
        if (data == null || data.isJsonNull()) {
            return null;
        }
        // For example, data [{…},{…}] with beanClass X gives an ArrayList of two X objects, while
        // {…} gives one X.
        if (!data.isJsonArray()) {
            return GSON.fromJson(data, beanClass);
        }
        List<Object> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray()) {
            list.add(GSON.fromJson(e, beanClass));
        }
        return list;
    }

    private <T> HttpResult<T> fail(String msg) {
        HttpResult<T> result = new HttpResult<>();
        result.errcode = -1;
        result.errmsg = msg;
        return result;
    }

    private <T> void deliver(final HttpCallBackListener<T> cb, final HttpResult<T> result) {
        // A new Handler on the main looper is made for each result; a null callback means the
        // result is dropped.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (cb != null) {
                    cb.onBack(result);
                }
            }
        });
    }
}
