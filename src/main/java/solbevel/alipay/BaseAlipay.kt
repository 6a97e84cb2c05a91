package solbevel.alipay

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.alipay.sdk.app.PayTask
import com.solbevel.AtyTemp

/** Runs an Alipay payment off the main thread and reports its result on the main thread. */
object BaseAlipay {

    @JvmStatic
    fun tryPay(
        orderInfo: String,
        activity: Activity? = AtyTemp.current?.get(),
        cb: (resultInfo: String, resultStatus: String, isPay: Boolean) -> Unit
    ) {
        Thread {
            val result = PayTask(activity).payV2(orderInfo, true)
            val status = result["resultStatus"] ?: ""
            Handler(Looper.getMainLooper()).post { cb(result["result"] ?: "", status, status == "9000") }
        }.start()
    }
}
