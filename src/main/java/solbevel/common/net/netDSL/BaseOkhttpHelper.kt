/*
 * Each request ends on the main thread in one of two paths. fail handles network errors,
 * unreadable bodies and non-JSON replies. answer branches on errcode. Both paths call onFinish
 * last, after any other callback. One OkHttpClient is shared by all calls.
 */
package solbevel.common.net.netDSL

import android.os.Handler
import android.os.Looper
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONObject
import solbevel.common.EasyToast
import java.io.IOException

/**
 * Posts a RequestWrapper (form, or multipart when it has files) and answers on the main thread.
 * Reply: {"errcode":…,"errmsg":"…","msg":"…","data":…}; the whole body goes to onSuccess.
 */
object BaseOkhttpHelper {
    private val client = OkHttpClient()
    private val main = Handler(Looper.getMainLooper())

    fun baseOkhttp(w: RequestWrapper) {
        // Any file switches the body to multipart; otherwise params go as a url-encoded form. Each
        // file part is named by its map key and carries its own file name.
        val body: RequestBody = if (w.imgs.isEmpty()) {
            FormBody.Builder().apply { w.params.forEach { (k, v) -> add(k, v) } }.build()
        } else {
            MultipartBody.Builder().setType(MultipartBody.FORM).apply {
                w.params.forEach { (k, v) -> addFormDataPart(k, v) }
                w.imgs.forEach { (k, f) -> addFormDataPart(k, f.name, RequestBody.create(MediaType.parse("image/*"), f)) }
            }.build()
        }
        client.newCall(Request.Builder().url(w.url).post(body).build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                main.post { fail(w) }
            }

            override fun onResponse(call: Call, response: Response) {
                // The body is read on OkHttp's thread. A read failure becomes null so that the
                // failure path still runs on the main thread.
                val text = try {
                    response.body()?.string() ?: ""
                } catch (e: IOException) {
                    null
                }
                main.post { if (text == null) fail(w) else answer(w, text) }
            }
        })
    }

    private fun fail(w: RequestWrapper) {
        w._fail?.invoke(-1, "网络连接失败")
        w._finish?.invoke()
    }

    private fun answer(w: RequestWrapper, text: String) {
        val json = try {
            JSONObject(text)
        } catch (e: Exception) {
            return fail(w)
        }
        // A missing or non-numeric errcode becomes -1 and lands in the else branch. The message
        // falls back from errmsg to msg.
        val code = json.optInt("errcode", -1)
        val errmsg = json.optString("errmsg").ifEmpty { json.optString("msg") }
        when (code) {
            // SUCUUESSED_CODE is per request and 200 unless changed. Both success callbacks may
            // run, the second with the msg field.
            w.SUCUUESSED_CODE -> {
                w._success?.invoke(text)
                w._successWithMsg?.invoke(text, json.optString("msg"))
            }
            // 401 runs the token-lost hook before the failure callback and shows no toast,
            // whatever IS_SHOW_MSG says.
            401 -> {
                w._tokenLost(errmsg)
                w._fail?.invoke(code, errmsg)
            }
            else -> {
                w._fail?.invoke(code, errmsg)
                // show ignores an empty message, so a reply without errmsg or msg toasts nothing.
                if (w.IS_SHOW_MSG) EasyToast.DEFAULT.show(errmsg)
            }
        }
        w._finish?.invoke()
    }
}
