package solbevel.common.net.netDSL

import java.io.File

/** One request of the DSL: where to post, what to send and what to call back (all on the main thread). */
class RequestWrapper {
    // The JVM setter is renamed so that the explicit setUrl(...) form below can exist too.
    @set:JvmName("assignUrl")
    var url: String = ""
    val params: MutableMap<String, String> = mutableMapOf()
    val imgs: MutableMap<String, File> = mutableMapOf()
    var IS_SHOW_MSG = true
    var SUCUUESSED_CODE = 200
    var _tokenLost: (String) -> Unit = {}

    internal var _success: ((String) -> Unit)? = null
    internal var _successWithMsg: ((String, String) -> Unit)? = null
    internal var _fail: ((Int, String) -> Unit)? = null
    internal var _finish: (() -> Unit)? = null

    fun setUrl(u: String) {
        url = u
    }

    fun onSuccess(block: (String) -> Unit) {
        _success = block
    }

    fun onSuccessWithMsg(block: (String, String) -> Unit) {
        _successWithMsg = block
    }

    fun onFail(block: (Int, String) -> Unit) {
        _fail = block
    }

    fun onFinish(block: () -> Unit) {
        _finish = block
    }

    /** Upload progress (written, total, done) is not reported: the one caller ignores it. */
    fun onUploadFile(block: (Long, Long, Boolean) -> Unit) {
    }
}
