/*
 * Flattens the caller's params into a signed form, sends it asynchronously and hands the outcome
 * to the listener through deliver. OkHttp runs both callbacks off the main thread; each builds an
 * HttpResultNew and leaves the thread switch to deliver. Connection errors and unusable replies
 * get what and errcode -1, so a caller knows a reply was parsed when what equals the value it
 * passed in.
 */
package baselibrary.karision.com.baselibrary.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bralevo.lib.http.HttpRequest;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import baselibrary.karision.com.baselibrary.dao.INetListenner;
import baselibrary.karision.com.baselibrary.model.HttpResultNew;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import solbevel.common.net.netDSL.SignKt;

/**
 * Signed form POSTs to the goods server. Sent: the params plus appid, timeline (unix seconds) and
 * sign (the app's one sign, getSign). Reply {"errcode":200,"msg":"…","data":…}; data becomes a
 * beanClass, or an ArrayList of beanClass when it is an array. The listener runs on the main thread.
 */
public class HttpUtils {

    /**
     * One client for every call, so all requests share its connection pool and threads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /** ctx and flag are the caller's; the request does not depend on them. */
    public static void post(String appId, String appKey, String url, Map<String, ?> params, Context ctx,
                            final Class<?> beanClass, final INetListenner l, final int what, boolean flag) {
        Map<String, String> all = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, ?> e : params.entrySet()) {
                // Values are stringified, and a null value is sent as an empty string; a null
                // params map sends only the three fields added below.
                all.put(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
            }
        }
        all.put("appid", appId);
        // Seconds, not milliseconds: 12345678 ms becomes 12345.
        all.put("timeline", String.valueOf(System.currentTimeMillis() / 1000));
        // Signed after appid and timeline are in the map and before sign itself is, so the
        // signature covers both of them but not itself.
        all.put("sign", SignKt.getSign(all, appKey));
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : all.entrySet()) {
            form.add(e.getKey(), e.getValue());
        }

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
                    // Any exception while reading or parsing lands here. A 2xx reply that isn't
                    // the expected JSON gets the parse-failure message and a non-2xx one the
                    // network message; a non-2xx reply whose body does parse goes through parse
                    // like any other.
                    result = new HttpResultNew(-1, -1, response.isSuccessful() ? "数据解析失败" : "网络连接失败，请稍后重试", null);
                } finally {
                    // Closed in every case, including when parse throws.
                    response.close();
                }
                deliver(l, result);
            }
        });
    }

    private static HttpResultNew parse(String body, Class<?> beanClass, int what) {
        JsonObject json = new JsonParser().parse(body).getAsJsonObject();
        int errcode = json.get("errcode").getAsInt();
        // A missing or JSON-null msg becomes an empty string, while a missing errcode throws and
        // ends in the catch of onResponse.
        String msg = json.has("msg") && !json.get("msg").isJsonNull() ? json.get("msg").getAsString() : "";
        return new HttpResultNew(what, errcode, msg, HttpRequest.beanOf(json.get("data"), beanClass));
    }

    private static void deliver(final INetListenner l, final HttpResultNew result) {
        // Listeners touch views, so delivery always moves to the main thread; a null listener just
        // drops the result.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onResult(result);
                }
            }
        });
    }
}
