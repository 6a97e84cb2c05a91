/*
 * A one-constant enum used as a shared handle for short toasts that skip null or empty messages.
 */
package solbevel.common

import android.widget.Toast
import com.bralevo.lib.BaseApplication

/** Short toast on the application context. */
enum class EasyToast {
    DEFAULT;

    fun show(msg: String?) {
        if (msg.isNullOrEmpty()) return
        Toast.makeText(BaseApplication.appContext, msg, Toast.LENGTH_SHORT).show()
    }
}
